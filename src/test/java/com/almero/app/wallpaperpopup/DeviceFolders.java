/*
 * Gives each test the absolute device paths that the wallpaper code reads and writes, and
 * afterwards deletes only those that were missing beforehand. writePng makes input pictures and
 * decode reads the results back.
 */
package com.almero.app.wallpaperpopup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.rules.ExternalResource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Makes the device folders that the code writes to, as a device has them, and afterwards removes
 * only the folders and files that were not there before.
 */
class DeviceFolders extends ExternalResource {

	static final File SETTINGS_FILES = new File(WallpaperSettingBase.HOLDDEF_DIR);
	static final File HOLDDEF = new File(WallpaperSettingBase.HOLDDEF_FILE_PATH);
	static final File HOLDDEF_TEMP = new File(WallpaperSettingBase.HOLDDEF_FILE_PATH_TEMP);
	static final File SYSTEM_WALLPAPER = new File("/data/system/users/0/wallpaper");

	/**
	 * Each folder comes before its children. before() reverses this order, so files and subfolders
	 * are deleted before the folders that hold them, and File.delete can remove those folders once
	 * they are empty.
	 */
	private static final File[] PATHS = { new File("/data"), new File("/data/data"),
			SETTINGS_FILES.getParentFile(), SETTINGS_FILES, HOLDDEF, HOLDDEF_TEMP,
			new File("/data/system"), new File("/data/system/users"), SYSTEM_WALLPAPER.getParentFile(),
			SYSTEM_WALLPAPER };
	private final List<File> made = new ArrayList<File>();

	@Override
	protected void before() {
		// This check has to run before the mkdirs calls, or the folders they create would already
		// exist and would never be deleted. The three files are recorded as well, so pictures
		// written during a test are removed unless they were there before it.
		for (File path : PATHS)
			if (!path.exists())
				made.add(0, path);
		SETTINGS_FILES.getParentFile().mkdirs();
		SYSTEM_WALLPAPER.getParentFile().mkdirs();
	}

	@Override
	protected void after() {
		for (File path : made)
			path.delete();
	}

	/** Writes a real PNG of vertical stripes of equal width, one for each colour given. */
	static void writePng(File file, int width, int height, Color... stripes) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// The stripe index is x * count / width. For width 960 and three colours, columns 0 to 319
		// get the first colour, 320 to 639 the second and 640 to 959 the third.
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, stripes[x * stripes.length / width].getRGB());
		ImageIO.write(image, "png", file);
	}

	static Bitmap decode(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}
}
