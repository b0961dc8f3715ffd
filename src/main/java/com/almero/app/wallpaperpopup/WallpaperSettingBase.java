/*
 * Hosts a short-lived activity that uses the launching intent's extras to send the user to a
 * wallpaper picker, the gallery wallpaper screen or a crop screen, then records the outcome for
 * the lock or home screen. onCreate reads the caller and the subclass's screen type, builds the
 * settings helpers, and calls sendIntent, which picks callHomePicker, callGallery or
 * callSmartFlipPicker. Screens started for a result keep the activity alive until onActivityResult
 * stores background settings, broadcasts the backup and result actions, and finishes. Before a
 * crop or picker launch, createTempFile makes a shared temp file under HOLDDEF_DIR, opens it to
 * all users and points the output there.
 */
package com.almero.app.wallpaperpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemProperties;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.android.internal.widget.LockPatternUtils;
import com.almero.providers.skysettings.SKYDisplay;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

@SuppressLint("SdCardPath")
public abstract class WallpaperSettingBase extends Activity {

	protected final String TAG = "WallpaperSetting";
	//Extra Type
	protected final String CALL_FROM = "call_from";
	protected final String FROM_DIALOG = "from_dialog";	
	protected final String FROM_GALLERY = "from_gallery";
	protected String CALL_HOMESCREEN = "call_homescreen";
	protected String CALL_SMARTFLIP = "call_smartflip";
	
	/**
	 * Broadcast sent from onActivityResult just before finishing, carrying BOOLEAN_RESULT.
	 */
	protected final String ACTION_WALLPAPER_SETTING_RESULT = "action_wallpaper_setting_result";
	protected final String BOOLEAN_RESULT = "boolean_result";

	/**
	 * Menu values passed to callHomePicker and callGallery; for callGallery the same value comes
	 * back as requestCode in onActivityResult.
	 */
	protected final int CALL_VISUAL_FOLDER = 51;
	protected final int SET_LOCK_IMAGE_FROM_DEFAULT_WALLPAPER = 52;
	protected final int SET_LOCK_IMAGE_FROM_GALLERY = 53;
	protected final int SET_LOCK_HOME_IMAGE_FROM_DEFAULT_WALLPAPER = 54;
	protected final int SET_LOCK_HOME_IMAGE_FROM_GALLERY = 55;
	/**
	 * Dialog kinds accepted by callWarningDialog; any other value shows nothing.
	 */
	protected final int CALL_WARNING_DIALOG_VISUAl_LOCK = 64;
	protected final int CALL_WARNING_DIALOG_VISUAl_LOCK_HOME = 65;
	protected final int CALL_WARNING_DIALOG_SIMPLE_LOCK_HOME = 66;	
	protected final int CALL_WARNING_DIALOG_LIVE_WALLPAPER = 67;

	/**
	 * Extra key and task value sent with the LOCKSCREEN_IMAGE_BACKUP broadcast.
	 */
	final String FLAG_DO = "to_do";
	final String BACKUP_LOCKSCREEN_IMAGE = "back_up_image";
	final String SET_BACKUP_LOCKSCREEN_IMAGE = "set_image";

	/**
	 * Subclasses supply the Context used for dialogs and the screen type that sendIntent branches
	 * on; the shown subclasses return LOCK_SCREEN_IMAGE or HOME_LOCK_SCREEN_IMAGE.
	 */
	abstract Context getContext();
	abstract int getType();

	/**
	 * Image Uri from the launching intent, set only when call_from is absent, and handed to the
	 * gallery activities in callGallery.
	 */
	private Uri attachedUri = null;
	protected LockPatternUtils mLockPatternUtils;
	protected Context mContext;
	protected Intent mIntent = null;
	protected Util_VegaSettingsOracle oracle;
	protected int mType = -1;
	protected String mFrom = null;
	protected int lockScreenType_LockPattern;
	protected int lockScreenType_SKYDisplay;

	/**
	 * Order matters here: mType, oracle and mContext must be set before sendIntent, because it
	 * branches on mType and the later result path writes through oracle. When sendIntent returns
	 * true, nothing is waiting for a result, so the activity closes at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no call_from extra, the intent is treated as a gallery launch and its data Uri
		// becomes the image to use.
		if ((mFrom = getIntent().getStringExtra(CALL_FROM)) == null) {
			mFrom = FROM_GALLERY;
			attachedUri = getIntent().getData();
		}

		mType = getType();

		mLockPatternUtils = new LockPatternUtils(getApplicationContext());
		oracle = new Util_VegaSettingsOracle(getApplicationContext());
		mContext = getContext();
		

		if(sendIntent())
			finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Default hold-screen images, one row per image with the portrait path first and the landscape
	 * path second; only DefImagePath[0][0] is read here.
	 */
	static String[][] DefImagePath = {
		{ "/system/media/images/hold/home_default/wallpaper_001.jpg", "system/media/images/hold/home_default/wallpaper_001_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_002.jpg", "system/media/images/hold/home_default/wallpaper_002_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_003.jpg", "system/media/images/hold/home_default/wallpaper_003_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_004.jpg", "system/media/images/hold/home_default/wallpaper_004_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_005.jpg", "system/media/images/hold/home_default/wallpaper_005_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_006.jpg", "system/media/images/hold/home_default/wallpaper_006_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_007.jpg", "system/media/images/hold/home_default/wallpaper_007_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_008.jpg", "system/media/images/hold/home_default/wallpaper_008_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_009.jpg", "system/media/images/hold/home_default/wallpaper_009_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_010.jpg", "system/media/images/hold/home_default/wallpaper_010_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_011.jpg", "system/media/images/hold/home_default/wallpaper_011_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_012.jpg", "system/media/images/hold/home_default/wallpaper_012_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_013.jpg", "system/media/images/hold/home_default/wallpaper_013_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_014.jpg", "system/media/images/hold/home_default/wallpaper_014_land.jpg" },
		{ "/system/media/images/hold/home_default/wallpaper_015.jpg", "system/media/images/hold/home_default/wallpaper_015_land.jpg" },
	};

	/**
	 * Returns whether the activity can finish right away. The gallery and smart flip paths use
	 * startActivityForResult, so they return false and keep the activity alive for
	 * onActivityResult. callHomePicker uses startActivity, so those paths return true. A
	 * FROM_DIALOG or FROM_GALLERY call whose type matches neither screen type launches nothing and
	 * also returns true.
	 */
	protected boolean sendIntent() {
		boolean bIsFinish = true;
		if(mFrom != null){

			if(mFrom.equals(CALL_HOMESCREEN)){
				callHomePicker(HOME_SCREEN_IMAGE);
			}else if(mFrom.equals(CALL_SMARTFLIP)){
				callSmartFlipPicker();
				bIsFinish = false;
			}else if(mFrom.equals(FROM_DIALOG)){
				if(mType == LOCK_SCREEN_IMAGE)
					callHomePicker(SET_LOCK_IMAGE_FROM_DEFAULT_WALLPAPER);
				else if(mType == HOME_LOCK_SCREEN_IMAGE)
					callHomePicker(SET_LOCK_HOME_IMAGE_FROM_DEFAULT_WALLPAPER);
			}else if(mFrom.equals(FROM_GALLERY)){
				if(mType == LOCK_SCREEN_IMAGE){
					callGallery(SET_LOCK_IMAGE_FROM_GALLERY);
					bIsFinish = false;				
				}else if(mType == HOME_LOCK_SCREEN_IMAGE){
					callGallery(SET_LOCK_HOME_IMAGE_FROM_GALLERY);
					bIsFinish = false;
				}
			}
		}

		return bIsFinish;
	}

	/**
	 * Looks up the title and message strings for the dialog kind and shows a dialog whose OK
	 * action depends on that kind. SIMPLE_LOCK_HOME opens the lock-only crop, LIVE_WALLPAPER opens
	 * the home-and-lock picker, VISUAl_LOCK_HOME re-routes by mFrom, and VISUAl_LOCK just
	 * finishes. Cancelling the dialog always finishes.
	 */
	protected void callWarningDialog(final int dialogType){
		int title = 0;
		int message = 0;

		switch(dialogType){
		case CALL_WARNING_DIALOG_VISUAl_LOCK: {
			title = R.string.dialog_lock_home_title;
			message =  R.string.warning_dialog_message_visual_lock;
			break;
		}
		case CALL_WARNING_DIALOG_VISUAl_LOCK_HOME: {
			title = R.string.dialog_lock_home_title;
			message =  R.string.warning_dialog_message_visual_lock_home;	
			break;
		}
		case CALL_WARNING_DIALOG_SIMPLE_LOCK_HOME: {
			title = R.string.dialog_lock_home_title;
			message =  R.string.warning_dialog_message_simplemode;
			break;
		}
		case CALL_WARNING_DIALOG_LIVE_WALLPAPER: {
			title = R.string.dialog_home_title;
			message =  R.string.warning_dialog_message_live_wallpaper;
			break;
		}
		default: {
			return;			
		}

		}

		AlertDialog.Builder warningDialogBuilder = new AlertDialog.Builder(mContext)
		.setTitle(getResources().getString(title))
		.setMessage(getResources().getString(message))
		.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog, int whichButton) {
				if(dialogType == CALL_WARNING_DIALOG_SIMPLE_LOCK_HOME){
					callGallery(SET_LOCK_IMAGE_FROM_GALLERY);
				}
				else if(dialogType == CALL_WARNING_DIALOG_LIVE_WALLPAPER){
					callHomePicker(SET_LOCK_HOME_IMAGE_FROM_DEFAULT_WALLPAPER);
				}
				else{
					// Repeats the home-and-lock launch that sendIntent makes for the same mFrom;
					// any other mFrom does nothing and leaves the activity open.
					if(dialogType == CALL_WARNING_DIALOG_VISUAl_LOCK_HOME){
						if(mFrom.equals(FROM_DIALOG)){	
							callHomePicker(SET_LOCK_HOME_IMAGE_FROM_DEFAULT_WALLPAPER);
						}else if(mFrom.equals(FROM_GALLERY)){ 
							callGallery(SET_LOCK_HOME_IMAGE_FROM_GALLERY);
						}
					}
					else{
						finish();
					}
				}
			}
		}
				).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});

		// Only the three kinds that go on into a picker get a Cancel button; VISUAl_LOCK offers OK
		// alone.
		if(dialogType == CALL_WARNING_DIALOG_VISUAl_LOCK_HOME || dialogType == CALL_WARNING_DIALOG_SIMPLE_LOCK_HOME
				|| dialogType == CALL_WARNING_DIALOG_LIVE_WALLPAPER){
			warningDialogBuilder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}

		warningDialogBuilder.create().show();
	}

	/**
	 * Launches the displaypicker activity if it is installed, otherwise a system chooser for
	 * ACTION_SET_WALLPAPER, and tags the intent with the screen type in SELECTED_MENU. It uses
	 * startActivity, so no result comes back here.
	 */
	protected void callHomePicker(int MenuType) {

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int p_width;
		int p_height;
		
		// Size is normalised to portrait: at ROTATION_90, a display reporting 1280x720 gives
		// p_width 720 and p_height 1280.
		if(display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180) {
			p_width = display.getWidth();
			p_height = display.getHeight();	
		}
		else {
			p_width = display.getHeight();
			p_height = display.getWidth();
		}
		
		Intent chooser;
		PackageManager pm = getPackageManager();
		ComponentName cn = new ComponentName("com.almero.app.displaypicker", "com.almero.app.displaypicker.FragmentTabsPager");
		
		if(MenuType == SET_LOCK_HOME_IMAGE_FROM_DEFAULT_WALLPAPER || MenuType == HOME_SCREEN_IMAGE) {			
			try{
				// Throws NameNotFoundException when the displaypicker activity is absent, which
				// selects the chooser fallback.
				pm.getActivityInfo(cn, 0);
				chooser = new Intent("com.almero.app.displaypicker.intent.action.SET_WALLPAPER");
				chooser.setComponent(cn);
				chooser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}catch(PackageManager.NameNotFoundException e){
				Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
				chooser = Intent.createChooser(pickWallpaper, getText(R.string.chooser_wallpaper));
			}
		} 
		else { 
			// On the lock-only path, displaypicker writes into the temp file; it is passed the
			// file's path, its Uri and the portrait size.
			mfileTemp = createTempFile(HOLDDEF_FILE_PATH_TEMP);
			
			if (mfileTemp == null) return;
			
			try{								
				pm.getActivityInfo(cn, 0);
				 chooser = new Intent("ACTION_SETTING_BG");
				 chooser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 chooser.setComponent(cn)				 
				 .putExtra("allappsbg_width", p_width)
				 .putExtra("allappsbg_height", p_height)
				 .putExtra("allapps_file_url", HOLDDEF_FILE_PATH_TEMP)
				 .setData(Uri.fromFile(mfileTemp));				 
			}catch(PackageManager.NameNotFoundException e){
				Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
				 chooser = Intent.createChooser(pickWallpaper, getText(R.string.chooser_wallpaper));
			}
		}				
		// Maps the menu value to a screen type, e.g. SET_LOCK_IMAGE_FROM_DEFAULT_WALLPAPER (52)
		// becomes LOCK_SCREEN_IMAGE (103); other values add no extra.
		switch (MenuType) {
		case HOME_SCREEN_IMAGE:
			chooser.putExtra(SELECTED_MENU, HOME_SCREEN_IMAGE);
			break;
		case SET_LOCK_IMAGE_FROM_DEFAULT_WALLPAPER:
			chooser.putExtra(SELECTED_MENU, LOCK_SCREEN_IMAGE);
			break;
		case SET_LOCK_HOME_IMAGE_FROM_DEFAULT_WALLPAPER:
			chooser.putExtra(SELECTED_MENU, HOME_LOCK_SCREEN_IMAGE);
			break;
		default:
			break;
		}
		startActivity(chooser);
	}

	/**
	 * Opens a gallery3d activity on attachedUri: the Wallpaper screen for home-and-lock, or
	 * CropImage for lock-only. MenuType doubles as the request code so onActivityResult can tell
	 * the two apart.
	 */
	protected void callGallery(int MenuType) {

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int p_width;
		int p_height;
		
		if(display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180) {
			p_width = display.getWidth();
			p_height = display.getHeight();
		}
		else {
			p_width = display.getHeight();
			p_height = display.getWidth();
		}

		// Created on every call, though only the crop path sends its output here.
		mfileTemp = createTempFile(HOLDDEF_FILE_PATH_TEMP);

		if(mfileTemp == null) return;

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);

		if (MenuType == SET_LOCK_HOME_IMAGE_FROM_GALLERY || MenuType == HOME_SCREEN_IMAGE) {
			intent.setComponent(new ComponentName("com.android.gallery3d","com.android.gallery3d.app.Wallpaper"));
			intent.setData(attachedUri);
		}
		else if (MenuType == SET_LOCK_IMAGE_FROM_GALLERY) {
			// The crop aspect equals the portrait screen size, so on a 720x1280 display the output
			// is 720x1280, saved as PNG into the temp file.
			intent.setComponent(new ComponentName("com.android.gallery3d","com.android.gallery3d.app.CropImage"));
			intent.setDataAndType(attachedUri, "image/*");
			intent.putExtra("crop", "true");			
			intent.putExtra("outputX", p_width);
			intent.putExtra("outputY", p_height);
			intent.putExtra("aspectX", p_width);
			intent.putExtra("aspectY", p_height);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("output", Uri.fromFile(mfileTemp));			
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());

		}

		switch (MenuType) {
		case HOME_SCREEN_IMAGE:
			intent.putExtra(SELECTED_MENU, HOME_SCREEN_IMAGE);
			break;
		case SET_LOCK_IMAGE_FROM_GALLERY:
			intent.putExtra(SELECTED_MENU, LOCK_SCREEN_IMAGE);
			break;
		case SET_LOCK_HOME_IMAGE_FROM_GALLERY:
			intent.putExtra(SELECTED_MENU, HOME_LOCK_SCREEN_IMAGE);
			break;
		default:
			break;
		}

		startActivityForResult(intent, MenuType);
	}

	/**
	 * Request code SMART_FLIP_IMAGE matches no branch in onActivityResult, which then only
	 * broadcasts the result and finishes.
	 */
	private void callSmartFlipPicker(){		
		Intent intent = new Intent("android.intent.action.WALLPAPER_SMART_FLIP");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SMART_FLIP_IMAGE);
	}

	/**
	 * Both methods broadcast LOCKSCREEN_IMAGE_BACKUP with a task string under FLAG_DO; the work
	 * itself is left to whatever receives that action.
	 */
	void saveLockscreenBackupImage(String doTask) {
		Intent i = new Intent("android.intent.action.LOCKSCREEN_IMAGE_BACKUP");
		i.putExtra(FLAG_DO, doTask);
		sendBroadcast(i);
	}

	void setLockscreenBackupImage() {
		Intent i = new Intent("android.intent.action.LOCKSCREEN_IMAGE_BACKUP");
		i.putExtra(FLAG_DO, SET_BACKUP_LOCKSCREEN_IMAGE);
		sendBroadcast(i);
	}

	/**
	 * On RESULT_OK from the home-and-lock gallery screen, it broadcasts a backup task, records the
	 * type in oracle, sets HoldBackground to home, clears the path and, unless isNewHold is set,
	 * writes hold type 2 to the provider. A lock-only crop only triggers a savelockimage backup.
	 * Every outcome, cancel included, then broadcasts the result action with false and finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("SSF","requestCode : " + requestCode);
		Log.e("SSF","resultCode : " + resultCode);
		if (resultCode == RESULT_OK) {
			if (requestCode == SET_LOCK_HOME_IMAGE_FROM_GALLERY) {
				saveLockscreenBackupImage("ACTION_IMAGE_CROPPED");
				oracle.setValue("HoldBgCurType", "ACTION_IMAGE_CROPPED");
			}

			if(requestCode == SET_LOCK_IMAGE_FROM_GALLERY)
				saveLockscreenBackupImage("savelockimage");

			else if(requestCode == SET_LOCK_HOME_IMAGE_FROM_GALLERY){
				setBackgroundValue(Util_VegaSettingsOracle.HoldBackground_Home);
				setBackgroundImagePath(null);

				if(!isNewHold)
					setHoldTypeInfoToProvider(2, null);
			}
		}

		Intent intent = new Intent(ACTION_WALLPAPER_SETTING_RESULT);		
		intent.putExtra(BOOLEAN_RESULT, false);		
		sendBroadcast(intent);
		finish();
	}
	private File mfileTemp;

	/**
	 * Creates only the last directory level and, on success, grants read and execute to all users.
	 * Returns false only when mkdir fails; an existing directory counts as success.
	 */
	private boolean createDir() 
	{   	

		boolean bSuccess = true;
		File filedir = new File(HOLDDEF_DIR);
		filedir.setWritable(true);    
		if(!filedir.exists())    
		{
			if(filedir.mkdir())    
			{   
				filedir.setReadable(true, false); 
				filedir.setExecutable(true, false);
			}
			else	
				bSuccess = false;
		}

		return bSuccess;
	}

	/**
	 * HoldBackground is stored as the decimal string of the int.
	 */
	void setBackgroundValue(int result) {
		oracle.setValue("HoldBackground", result + "");		
	}
	void setBackgroundImagePath(String path){
		oracle.setValue("HoldBgPath", path,true);
	}

	/**
	 * Writes the type to the SKYDisplay hold_screen_type setting and the persist.sky.kg.pref.src
	 * system property, then writes the path setting and the pref.path property.
	 */
	private void setHoldTypeInfoToProvider(int mHoldScrType, String mHoldScrPath) 
	{
		Log.d("SSF", "setHoldTypeInfoToProvider mHoldScrType="+mHoldScrType);
		Log.d("SSF", "setHoldTypeInfoToProvider mHoldScrPath="+mHoldScrPath);	
		SKYDisplay.putInt(getContentResolver(), "hold_screen_type", mHoldScrType);
		SystemProperties.set("persist.sky.kg.pref.src", String.valueOf(mHoldScrType));
		if (mHoldScrPath != null) {
			SKYDisplay.putString(getContentResolver(), "hold_screen_path", mHoldScrPath);
		}else{
			SKYDisplay.putString(getContentResolver(), "hold_screen_path", DefImagePath[0][0]);
			SKYDisplay.putString(getContentResolver(), "hold_screen_path", mHoldScrPath);
		}
		SystemProperties.set("persist.sky.kg.pref.path", mHoldScrPath);

	}

	/**
	 * Fixed files in the settings app's data directory; HOLDDEF_FILE_PATH_TEMP receives crop and
	 * picker output.
	 */
	static final String HOLDDEF_FILE_PATH = "/data/data/com.android.settings/files/holddef.png";
	static final int SHOW_PROGRESS = 0 ;
	static final int FINISH = 1 ;
	static final int FINISH_Background = 2 ;
	static final String HOLDDEF_FILE_LAND_PATH = "/data/data/com.android.settings/files/holddef_land.png";
	static final String HOLDDEF_FILE_PATH_TEMP = "/data/data/com.android.settings/files/holddef_temp.png";
	static final String HOLDDEF_DIR = "/data/data/com.android.settings/files/";
	static final String HOLDDEF = "holddef.png";
	/**
	 * Screen types carried in SELECTED_MENU and compared with getType(); SMART_FLIP_IMAGE also
	 * serves as a request code.
	 */
	static final int HOME_SCREEN_IMAGE = 102;
	static final int LOCK_SCREEN_IMAGE = 103;
	static final int HOME_LOCK_SCREEN_IMAGE = 104;
	static final int SMART_FLIP_IMAGE = 105;

	static final String SELECTED_MENU = "selected_menu";
	boolean isNewHold = false;

	boolean isCallRunning = false;

	/**
	 * Makes sure HOLDDEF_DIR exists, creates the file if it is missing and sets its mode to 0777.
	 * Failures are only printed, and the File is returned in every case.
	 */
	private File createTempFile(String path){
		createDir();

		File file = new File(path);
		try {

			file.createNewFile();
			changePermissons(path, 0777);
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * Returns true only when every byte was copied; the input stream is closed whether or not the
	 * copy succeeds.
	 */
	public static boolean copyFile(File src, File out) {
		boolean ret = false;
		try {
			final InputStream in = new FileInputStream(src);

			try {
				ret = copyToFile(in, out);
			} finally {
				in.close();
			}
		} catch(IOException e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * Copies in 4 KB chunks until read returns -1. A failed read or write leaves ret false, and
	 * the output stream is closed in finally.
	 */
	private static boolean copyToFile(InputStream inputStream, File destFile) {
		boolean ret = false;
		try {
			final OutputStream out = new FileOutputStream(destFile);
			try{
				final byte[] buffer = new byte[4096];
				int bytesRead;
				while((bytesRead = inputStream.read(buffer)) >= 0) {
					out.write(buffer, 0, bytesRead);
				}
				ret = true;
			}catch(Exception e){
				e.printStackTrace();
			} finally{
				out.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return ret;
	}



	/**
	 * Calls the hidden android.os.FileUtils.setPermissions through reflection, with -1 for both
	 * the owner and group arguments, and returns its int result. Lookup or invocation failures
	 * propagate to createTempFile, which prints them.
	 */
	@SuppressWarnings("unchecked")
	private int changePermissons(String path, int mode) throws Exception {

		Class fileUtils = Class.forName("android.os.FileUtils");
		Method setPermissions =
				fileUtils.getMethod("setPermissions", String.class, int.class, int.class, int.class);
		Object ret = setPermissions.invoke(null, path, mode, -1, -1);
		return (Integer) ret;       
	}

}
