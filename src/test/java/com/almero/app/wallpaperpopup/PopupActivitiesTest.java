/*
 * Launches the popups with a call_from extra and checks which activity each one opens: the display
 * picker when it is installed, otherwise a chooser, then the smart flip cover and the progress
 * dialog. Apart from the smart flip case, these launches start their picker and finish at once.
 * They do not wait for a result as the attach path in LockScreenPictureTest does.
 */
package com.almero.app.wallpaperpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.almero.app.wallpaperpopup.reflection.Reflection_SmartFlip;
import com.almero.smartcover.host.HostWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The pickers the popups open, the smart flip cover and the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class PopupActivitiesTest {

	/**
	 * This component only resolves once installDisplayPicker has registered it. Tests that skip
	 * that step get the chooser instead.
	 */
	private static final ComponentName DISPLAY_PICKER = new ComponentName(
			"com.almero.app.displaypicker", "com.almero.app.displaypicker.FragmentTabsPager");

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent start(Class<? extends Activity> popup, String callFrom) {
		Intent intent = new Intent(app, popup).putExtra("call_from", callFrom);
		Activity activity = Robolectric.buildActivity(popup, intent).setup().get();
		assertTrue(activity.isFinishing());
		// Returns null if the popup started nothing, and the assertions that follow would then
		// fail with a NullPointerException.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void installDisplayPicker() {
		ActivityInfo picker = new ActivityInfo();
		picker.packageName = DISPLAY_PICKER.getPackageName();
		picker.name = DISPLAY_PICKER.getClassName();
		// Registers the activity with the shadow package manager so that the popup's lookup finds
		// it.
		shadowOf(app.getPackageManager()).addOrUpdateActivity(picker);
	}

	@Test
	public void fromDialogOpensTheDisplayPicker() {
		installDisplayPicker();
		Intent lock = start(WallpaperSettingLock.class, "from_dialog");
		assertEquals("ACTION_SETTING_BG", lock.getAction());
		assertEquals(DISPLAY_PICKER, lock.getComponent());
		// The same temp path is given twice, as an extra and as the data URI. The size of 320 by
		// 470 matches what the crop is asked for in LockScreenPictureTest.
		assertEquals(WallpaperSettingBase.HOLDDEF_FILE_PATH_TEMP, lock.getStringExtra("allapps_file_url"));
		assertEquals(WallpaperSettingBase.HOLDDEF_FILE_PATH_TEMP, lock.getData().getPath());
		assertEquals(320, lock.getIntExtra("allappsbg_width", 0));
		assertEquals(470, lock.getIntExtra("allappsbg_height", 0));
		assertEquals(103, lock.getIntExtra("selected_menu", 0));

		Intent homeAndLock = start(WallpaperSettingLockAndHome.class, "from_dialog");
		assertEquals("com.almero.app.displaypicker.intent.action.SET_WALLPAPER", homeAndLock.getAction());
		assertEquals(DISPLAY_PICKER, homeAndLock.getComponent());
		assertEquals(104, homeAndLock.getIntExtra("selected_menu", 0));
	}

	@Test
	public void fromDialogWithoutDisplayPickerOpensTheChooser() {
		// The array of raw Class values lets one loop check both popups. The selected_menu check
		// below expects 103 for the lock popup and 104 for home and lock.
		for (Class<? extends Activity> popup : new Class[] { WallpaperSettingLock.class, WallpaperSettingLockAndHome.class }) {
			Intent chooser = start(popup, "from_dialog");
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals(app.getText(R.string.chooser_wallpaper), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
			Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SET_WALLPAPER, target.getAction());
			// selected_menu is read from the chooser intent itself, not from the wrapped
			// ACTION_SET_WALLPAPER target.
			assertEquals(popup == WallpaperSettingLock.class ? 103 : 104, chooser.getIntExtra("selected_menu", 0));
		}
	}

	@Test
	public void homescreenOpensThePickerForTheHomeScreen() {
		installDisplayPicker();
		Intent picker = start(WallpaperSettingLock.class, "call_homescreen");
		assertEquals("com.almero.app.displaypicker.intent.action.SET_WALLPAPER", picker.getAction());
		// The same lock popup launched with call_homescreen passes 102 instead of the 103 that it
		// passes for from_dialog.
		assertEquals(102, picker.getIntExtra("selected_menu", 0));
	}

	@Test
	public void smartFlipOpensTheCoverWallpaper() {
		Intent intent = new Intent(app, WallpaperSettingLock.class).putExtra("call_from", "call_smartflip");
		Activity lock = Robolectric.buildActivity(WallpaperSettingLock.class, intent).setup().get();
		// For smart flip, the lock popup stays open and waits on request code 105.
		assertFalse(lock.isFinishing());
		IntentForResult flip = shadowOf(lock).getNextStartedActivityForResult();
		assertEquals("android.intent.action.WALLPAPER_SMART_FLIP", flip.intent.getAction());
		assertEquals(105, flip.requestCode);
		// Resolving the action through the package manager shows that WallpaperSettingSmartFlip is
		// the manifest's handler for it.
		assertEquals(WallpaperSettingSmartFlip.class.getName(),
				app.getPackageManager().resolveActivity(flip.intent, 0).activityInfo.name);

		// create() alone is enough: the activity starts the cover screen and finishes inside
		// onCreate.
		Activity smartFlip = Robolectric.buildActivity(WallpaperSettingSmartFlip.class, flip.intent).create().get();
		// The action comes from HostWallpaper.startCoverWallpapaer, which the smart flip activity
		// reaches. The intent is started on that activity's context, so its shadow records it.
		assertEquals(HostWallpaper.ACTION_COVER_WALLPAPER, shadowOf(smartFlip).getNextStartedActivity().getAction());
		assertTrue(smartFlip.isFinishing());

		// Reflection_SmartFlip, started with no intent at all, ends in the same cover-screen
		// launch.
		Activity reflection = Robolectric.buildActivity(Reflection_SmartFlip.class).setup().get();
		assertEquals(HostWallpaper.ACTION_COVER_WALLPAPER, shadowOf(reflection).getNextStartedActivity().getAction());
		assertTrue(reflection.isFinishing());
	}

	@Test
	public void progressDialogShowsAndClosesOnBroadcast() {
		ActivityController<WallpaperSettingProgressDialog> controller =
				Robolectric.buildActivity(WallpaperSettingProgressDialog.class).setup();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.hold_saving_image), shadowOf(dialog).getMessage());

		// The dialog activity's receiver only runs once the main looper is idled. After that, the
		// dialog is dismissed and the activity finishes.
		app.sendBroadcast(new Intent(WallpaperSettingProgressDialog.WALLPAPER_SETTING_CLOSE_PROGRESS_DIALOG));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(controller.get().isFinishing());
	}
}
