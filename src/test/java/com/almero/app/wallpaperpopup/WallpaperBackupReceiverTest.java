/*
 * Sends the broadcasts that the pickers, the lock-screen backup and theme changes send, idles the
 * main looper so the receiver runs, then checks the settings store and Settings.System. picked
 * sends a selected_menu and DEFWALL_SEL_IDX pair, and backup sends LOCKSCREEN_IMAGE_BACKUP with a
 * to_do extra.
 */
package com.almero.app.wallpaperpopup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.almero.apps.SkySetting.SkySettingsOracle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.nio.file.Files;

/** The pickers' results, the lock-screen backup and the theme change. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBackupReceiverTest {

	@Rule
	public final DeviceFolders folders = new DeviceFolders();

	private final Application app = RuntimeEnvironment.getApplication();
	private Util_VegaSettingsOracle oracle;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(SkySettingsOracle.class, Util_VegaSettingsOracle.AUTHORITY);
		oracle = new Util_VegaSettingsOracle(app);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery. Idling runs the receiver so that the checks see its
		// writes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void picked(String action, int menu, int index) {
		send(new Intent(action).putExtra("selected_menu", menu).putExtra("DEFWALL_SEL_IDX", index));
	}

	private void backup(String toDo) {
		send(new Intent("android.intent.action.LOCKSCREEN_IMAGE_BACKUP").putExtra("to_do", toDo));
	}

	/**
	 * A default picture at index 4, for example, gives HoldBackground "0", HoldBgID "4",
	 * hold_screen_type 1 and the path DefImagePath[4][0].
	 */
	private void assertLockScreenDefault(int index) throws Exception {
		assertEquals("0", oracle.getValue("HoldBackground", null));
		assertEquals("" + index, oracle.getValue("HoldBgID", null));
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "hold_screen_type"));
		assertEquals(WallpaperSettingBase.DefImagePath[index][0],
				Settings.System.getString(app.getContentResolver(), "hold_screen_path"));
	}

	@Test
	public void defaultPictureForTheLockScreen() throws Exception {
		picked("ACTION_DEFAULTWALL_SELECTED", 103, 4);
		assertLockScreenDefault(4);
	}

	@Test
	public void homeAndLockChoiceIsRecordedAndRestored() throws Exception {
		// Menu 104 with a live wallpaper records the type, sets HoldBackground to "1" and sets
		// hold_screen_type to 2.
		picked("ACTION_LIVEWALL_SELECTED", 104, 0);
		assertEquals("ACTION_LIVEWALL_SELECTED", oracle.getValue("HoldBgCurType", null));
		assertEquals("1", oracle.getValue("HoldBackground", null));
		assertEquals(2, Settings.System.getInt(app.getContentResolver(), "hold_screen_type"));

		// A default picture on the home screen, while home and lock share a live wallpaper.
		picked("ACTION_DEFAULTWALL_SELECTED", 102, 6);
		// Menu 102 only records the home picture's type and index. The lock screen takes picture 6
		// only when set_image arrives, because HoldBackground is still "1".
		assertEquals("ACTION_DEFAULTWALL_SELECTED", oracle.getValue("HoldBgCurType", null));
		assertEquals("6", oracle.getValue("HoldBgCurImage", null));

		backup("set_image");
		assertLockScreenDefault(6);
	}

	@Test
	public void setImageDoesNothingUnlessHomeAndLockShareAPicture() {
		// A HoldBackground of "2", which a cropped lock picture leaves, makes set_image do nothing
		// even with a default picture recorded, so hold_screen_path stays unset.
		oracle.setValue("HoldBackground", "2");
		oracle.setValue("HoldBgCurType", "ACTION_DEFAULTWALL_SELECTED");
		oracle.setValue("HoldBgCurImage", "5");
		backup("set_image");
		assertEquals("2", oracle.getValue("HoldBackground", null));
		assertNull(Settings.System.getString(app.getContentResolver(), "hold_screen_path"));
	}

	@Test
	public void backUpCopiesAPortraitWallpaperAsItIs() throws Exception {
		// A 300 by 500 portrait wallpaper is copied byte for byte with no re-encoding. In
		// LockScreenPictureTest, the landscape wallpaper is cut down to 320 by 470 instead.
		DeviceFolders.writePng(DeviceFolders.SYSTEM_WALLPAPER, 300, 500, Color.ORANGE);
		backup("back_up_image");
		assertArrayEquals(Files.readAllBytes(DeviceFolders.SYSTEM_WALLPAPER.toPath()),
				Files.readAllBytes(DeviceFolders.HOLDDEF.toPath()));
		assertEquals("ACTION_IMAGE_CROPPED", oracle.getValue("HoldBgCurType", null));
	}

	@Test
	public void themeChangeSetsItsDefaultPicture() throws Exception {
		// theme_type 3 selects default picture 3, with the same settings as a picked default.
		send(new Intent("android.intent.action.MOBILE_THEME_SET_CHANGED").putExtra("theme_type", 3));
		assertLockScreenDefault(3);
	}
}
