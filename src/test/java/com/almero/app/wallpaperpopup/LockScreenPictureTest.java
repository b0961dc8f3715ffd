/*
 * Starts the lock and home-and-lock popups with ACTION_ATTACH_DATA for a MediaStore picture, then
 * checks the picker intent each one starts. Each test plays the picker by writing a PNG where the
 * picker would leave its output and delivering a result. It then checks the saved file, the
 * settings store, Settings.System and the broadcasts. The DeviceFolders rule provides the device
 * paths, and setUp registers the settings provider before the store is built.
 */
package com.almero.app.wallpaperpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.almero.apps.SkySetting.SkySettingsOracle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.Color;

/** A picture from another app becomes the lock screen, or home and lock. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenPictureTest {

	@Rule
	public final DeviceFolders folders = new DeviceFolders();

	private final Application app = RuntimeEnvironment.getApplication();
	private Uri picture;
	private Util_VegaSettingsOracle oracle;

	@Before
	public void setUp() {
		// The provider has to be registered under the store's authority before the store is used,
		// or the resolver has nothing to send its reads and writes to.
		Robolectric.setupContentProvider(SkySettingsOracle.class, Util_VegaSettingsOracle.AUTHORITY);
		oracle = new Util_VegaSettingsOracle(app);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "picture.png");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The returned content URI is the picture that both popups must pass on unchanged, as the
		// getData checks show.
		picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
	}

	private Activity attach(Class<? extends Activity> popup) {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA, picture).setClass(app, popup);
		Activity activity = Robolectric.buildActivity(popup, intent).setup().get();
		// Unlike the call_from launches in PopupActivitiesTest, an attach keeps the popup open
		// while it waits for the picker's result.
		assertFalse(activity.isFinishing());
		return activity;
	}

	private boolean started(Class<?> component) {
		// Each getNextStartedActivity call removes that intent from the queue. A second call for
		// the same component finds nothing unless it was started again.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			if (component.getName().equals(i.getComponent().getClassName()))
				return true;
		return false;
	}

	private boolean broadcast(String action) {
		// getBroadcastIntents keeps every intent sent so far and removes none, so the order of the
		// checks does not matter.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (action.equals(i.getAction()))
				return true;
		return false;
	}

	@Test
	public void croppedPictureBecomesTheLockScreen() throws Exception {
		Activity activity = attach(WallpaperSettingLock.class);
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.CropImage"),
				crop.intent.getComponent());
		assertEquals(picture, crop.intent.getData());
		assertEquals("image/*", crop.intent.getType());
		assertEquals(320, crop.intent.getIntExtra("outputX", 0));
		assertEquals(470, crop.intent.getIntExtra("outputY", 0));
		// The crop writes into HOLDDEF_TEMP, so the test writes its picture there at the size
		// asked for (320 by 470) before reporting success.
		assertEquals(Uri.fromFile(DeviceFolders.HOLDDEF_TEMP), crop.intent.getParcelableExtra("output"));
		assertEquals(103, crop.intent.getIntExtra("selected_menu", 0));

		DeviceFolders.writePng(DeviceFolders.HOLDDEF_TEMP, 320, 470, Color.RED);
		// Delivers RESULT_OK for the request that started the crop. The popup finishes at once and
		// leaves the saving to other work.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertTrue(activity.isFinishing());
		// Runs what was posted to the main looper, then waits until the popup's work has removed
		// HOLDDEF_TEMP, for at most 100 × 50 ms = 5 s. It then idles again so that work posted
		// back in the meantime, such as the settings writes and broadcasts, has run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && DeviceFolders.HOLDDEF_TEMP.exists(); i++)
			Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap saved = DeviceFolders.decode(DeviceFolders.HOLDDEF);
		assertEquals(320, saved.getWidth());
		assertEquals(470, saved.getHeight());
		// The picture has a single red stripe, so any pixel will do.
		assertEquals(android.graphics.Color.RED, saved.getPixel(10, 10));
		assertTrue(started(WallpaperSettingProgressDialog.class));
		// A cropped lock picture leaves HoldBackground at "2", HoldBgID at "-1" and
		// hold_screen_type at 0. A home-and-lock picture leaves "1" and 2 instead (see the last
		// test).
		assertEquals("2", oracle.getValue("HoldBackground", null));
		assertEquals("-1", oracle.getValue("HoldBgID", null));
		assertEquals(WallpaperSettingBase.HOLDDEF_FILE_PATH, oracle.getValue("HoldBgPath", null));
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), "hold_screen_type"));
		assertEquals(WallpaperSettingBase.HOLDDEF_FILE_PATH,
				Settings.System.getString(app.getContentResolver(), "hold_screen_path"));
		assertTrue(broadcast("action_wallpaper_setting_result"));
		assertTrue(broadcast(WallpaperSettingProgressDialog.WALLPAPER_SETTING_CLOSE_PROGRESS_DIALOG));
	}

	@Test
	public void cancelledCropSavesNothing() throws Exception {
		Activity activity = attach(WallpaperSettingLock.class);
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		DeviceFolders.writePng(DeviceFolders.HOLDDEF_TEMP, 320, 470, Color.RED);
		// The cancel arrives with null data while a picture already waits in HOLDDEF_TEMP. Nothing
		// may be copied from it and no progress dialog may start.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertFalse(DeviceFolders.HOLDDEF.exists());
		assertFalse(started(WallpaperSettingProgressDialog.class));
	}

	@Test
	public void homeAndLockPictureBacksUpTheSystemWallpaper() throws Exception {
		Activity activity = attach(WallpaperSettingLockAndHome.class);
		IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper"),
				gallery.intent.getComponent());
		assertEquals(picture, gallery.intent.getData());
		assertEquals(104, gallery.intent.getIntExtra("selected_menu", 0));

		// The gallery has set a landscape system wallpaper: its middle is blue, its sides green.
		DeviceFolders.writePng(DeviceFolders.SYSTEM_WALLPAPER, 960, 480, Color.GREEN, Color.BLUE, Color.GREEN);
		// Here only the main looper is idled, with no wait: the backup is expected to be finished
		// once the posted work has run.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		Bitmap backup = DeviceFolders.decode(DeviceFolders.HOLDDEF);
		assertEquals(320, backup.getWidth());
		assertEquals(470, backup.getHeight());
		// The middle stripe covers x = 320 to 639 of the 960-pixel width, exactly 320 columns.
		// Blue at both opposite corners of the 320 by 470 backup shows that it holds only that
		// centre stripe and no green from either side.
		assertEquals(android.graphics.Color.BLUE, backup.getPixel(0, 0));
		assertEquals(android.graphics.Color.BLUE, backup.getPixel(319, 469));
		assertEquals("ACTION_IMAGE_CROPPED", oracle.getValue("HoldBgCurType", null));
		assertEquals("1", oracle.getValue("HoldBackground", null));
		assertEquals(2, Settings.System.getInt(app.getContentResolver(), "hold_screen_type"));
	}
}
