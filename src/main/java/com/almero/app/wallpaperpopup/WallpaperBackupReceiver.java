/*
 * Keeps the lock-screen ("hold") background in step with wallpaper choices made for the home
 * screen, the lock screen or both. onReceive sets mContext and oracle, then dispatches on the
 * action and, for the backup action, on the to_do extra. It can copy the current system wallpaper
 * into holddef.png as a backup, reapply a backup recorded earlier, or decode a temp image and
 * write it to holddef.png on a SetWallpaperThread. The branches share state through the oracle
 * keys HoldBackground, HoldBgCurType, HoldBgCurImage, HoldBgID and HoldBgPath, plus the
 * hold_screen_* provider values and persist.sky.kg.pref.* properties. While the worker runs,
 * mHandler opens the progress activity and later broadcasts its close.
 */
package com.almero.app.wallpaperpopup;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemProperties;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.almero.providers.skysettings.SKYDisplay;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

//LockScreen backUp 및 저장,설정 관련 루틴
public class WallpaperBackupReceiver extends BroadcastReceiver{

	/**
	 * Reassigned on every onReceive; every helper that reaches a system service, content resolver
	 * or PendingIntent reads it.
	 */
	private Context mContext;
	/**
	 * Store for the hold-screen settings, rebuilt from mContext for each broadcast.
	 */
	private Util_VegaSettingsOracle oracle;
	/**
	 * saveLockscreenBackupImage points this at holddef.png as a copy target. saveLockScreenImage
	 * creates the temp png only while it is still null, and the worker deletes whatever file it
	 * was given.
	 */
	private File mfileTemp;
	
	/**
	 * Message codes for mHandler: SHOW_PROGRESS opens the progress activity, while FINISH and
	 * FINISH_Background both close it.
	 */
	final static int SHOW_PROGRESS = 0;
	final static int FINISH = 1;
	final static int FINISH_Background = 2;
	
	String toDo ;
	final String FLAG_DO = "to_do"; //MSG Sender 가 쥐고 있는 Flag값  ( Event에 따라 Working이 달라진다 )
	final String BACKUP_LOCKSCREEN_IMAGE = "back_up_image"; // LockScreen backup 만 진행한다
	final String SET_BACKUP_LOCKSCREEN_IMAGE = "set_image";// 백업된 이미지를 set 하기 위한 Flag ( setLockscreenBackupImage() 실행 )
	final String SAVE_LOCKSCREEN_IMAGE = "savelockimage";// 단일 이미지 Crop 진행 ( Lockscreen Crop Img Save Call 용 )
	
	/**
	 * Filled from selected_menu; -1 when the extra is absent, so none of the menu branches run.
	 */
	int whitchMenu; // 메뉴 구분
	
	/**
	 * Index into DefImagePath used by Finish_DB(int) for non-gallery types. For the gallery type
	 * it is only stored as HoldBgID, and it stays -1 unless the two-argument Finish_DB set it in
	 * this instance.
	 */
	int defBGID = -1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both fields must be set before dispatch, because every branch below reads or writes
		// through oracle.
		mContext = context;
		oracle = new Util_VegaSettingsOracle(mContext);
		
		//백업 설정을 위한 Receiver
		if(intent.getAction().equalsIgnoreCase("android.intent.action.LOCKSCREEN_IMAGE_BACKUP")){
			// 수신되는 flag에 따라 동작을 구분한다
			toDo = intent.getExtras().getString(FLAG_DO);
			
			// back_up_image is recorded as the ACTION_IMAGE_CROPPED type, so a later restore takes
			// the gallery branch of setLockscreenBackupImage.
			if(toDo.equals(BACKUP_LOCKSCREEN_IMAGE)){//백업용 Flag가 넘어오는 경우 backup 용만 수행하도록
				saveLockscreenBackupImage("ACTION_IMAGE_CROPPED"); 
			}else if(toDo.equals(SET_BACKUP_LOCKSCREEN_IMAGE)){//백업된 이미지를 set하는 경우
				// A restore happens only while HoldBackground says home and lock share one image.
				if(isHomeAndLock()){
					setLockscreenBackupImage(); 
				}
			}else if(toDo.equals(SAVE_LOCKSCREEN_IMAGE)){//단일 이미지 세팅 및 Crop Img Save 관련 Msg 활성
				saveLockScreenImage(); 
			}else{//나머지는 그대로 진행
				// Any other to_do string becomes the backup type itself and is stored in
				// HoldBgCurType, where setLockscreenBackupImage later matches it by substring.
				saveLockscreenBackupImage(toDo); 
			}
		}else if(intent.getAction().equalsIgnoreCase("android.intent.action.MOBILE_THEME_SET_CHANGED")) {
			// theme_type is used as the DefImagePath index for a default lock background.
			// HoldBackground is then overwritten with 0 through the three-argument setValue.
			int theme_type = intent.getExtras().getInt("theme_type");
			//기본 Theme
			Finish_DB(Util_VegaSettingsOracle.HoldBackground_Background,theme_type);
			oracle.setValue("HoldBackground", "0",true);	
		}
		//수신받는 Action 명에 따라 처리한다
		else if(intent.getAction().equalsIgnoreCase("ACTION_DEFAULTWALL_SELECTED") ||  
		intent.getAction().equalsIgnoreCase("ACTION_LIVEWALL_SELECTED") || 
		intent.getAction().equalsIgnoreCase("ACTION_IMAGE_CROPPED")) {
					
			// 메뉴 구분
			whitchMenu = intent.getIntExtra("selected_menu", -1);
			// A home-only change touches the lock screen only when HoldBackground says home and
			// lock are shared.
			if(whitchMenu == WallpaperSettingBase.HOME_SCREEN_IMAGE){
				// If the last shared type was a live wallpaper, the new home choice becomes the
				// lock backup: default picks record their index, and other actions copy the
				// current system wallpaper. Otherwise the recorded backup is reapplied.
				String bgCurType = oracle.getValue("HoldBgCurType", "0");
				
				//Home&Lock  일 경우만 Value Change
				if(getBackgroundValue() == Util_VegaSettingsOracle.HoldBackground_Home && bgCurType.contains("ACTION_LIVEWALL_SELECTED" )) {
					if(intent.getAction().equalsIgnoreCase("ACTION_DEFAULTWALL_SELECTED" )){
						oracle.setValue("HoldBgCurType", ""+intent.getAction() );
						
						// Default의 Img index값을 받아 오도록 한다
						int idx = intent.getExtras().getInt("DEFWALL_SEL_IDX");
						Log.e("SSF","idx : "+idx);
						oracle.setValue("HoldBgCurImage", ""+idx );
					}else{
						saveLockscreenBackupImage(intent.getAction());
					}
				}else if(getBackgroundValue() == Util_VegaSettingsOracle.HoldBackground_Home){ //잠금화면에 설정된 화면이있어야 설정가능한다
					setLockscreenBackupImage();
				}
			}
			else if(whitchMenu == WallpaperSettingBase.LOCK_SCREEN_IMAGE){
				
				// Lock-only: default picks go straight to Finish_DB with their index, and crops
				// are decoded from the temp file and written on the worker thread.
				if(intent.getAction().equalsIgnoreCase("ACTION_DEFAULTWALL_SELECTED") ){
					// Default의 Img index값을 받아 오도록 한다
					int idx = intent.getExtras().getInt("DEFWALL_SEL_IDX");
					Log.e("SSF","idx : "+idx);
					Finish_DB( Util_VegaSettingsOracle.HoldBackground_Background, idx );
				} 
				else if(intent.getAction().contains("ACTION_IMAGE_CROPPED") ) {
					saveLockScreenImage();
				}
			}
			else if(whitchMenu == WallpaperSettingBase.HOME_LOCK_SCREEN_IMAGE){
				// Home and lock together: live and default choices only record the type (and
				// index), while a crop also copies the system wallpaper into holddef.png.
				if(intent.getAction().equalsIgnoreCase("ACTION_LIVEWALL_SELECTED" ) ) {
					oracle.setValue("HoldBgCurType", ""+intent.getAction() );
				} 
				else if(intent.getAction().equalsIgnoreCase("ACTION_DEFAULTWALL_SELECTED" ) ) {
					oracle.setValue("HoldBgCurType",""+intent.getAction());
					
					int idx = intent.getExtras().getInt("DEFWALL_SEL_IDX");
					Log.e("SSF","idx : "+idx);
					oracle.setValue("HoldBgCurImage", ""+idx );
				}else if(intent.getAction().equalsIgnoreCase("ACTION_IMAGE_CROPPED" ) ) {
					//크롭되었을 경우는 이미지역 역시 저장된 부분을 백업받도록 한다
					saveLockscreenBackupImage("ACTION_IMAGE_CROPPED");
				}
				// Every home-and-lock case ends in HoldBackground_Home, with the stored path
				// cleared and hold type 2 sent with no path.
				setBackgroundValue(Util_VegaSettingsOracle.HoldBackground_Home);
				setBackgroundImagePath(null);
				setHoldTypeInfoToProvider(2,null);
			}
		}
	}
	
	//잠금화면 배경 설정값
	int getBackgroundValue(){
		// Reads the stored string, which is 0 when the value is unset.
		return Integer.parseInt(oracle.getValue("HoldBackground", "0"));
	}
	//임시 파일의 이미지를 잠금화면 이미지로 저장한다.
	private void saveLockScreenImage() {
		try {
			// Created empty if it is missing and set to mode 0600 (owner read/write). If the
			// directory cannot be made, the open below throws FileNotFoundException, which is
			// caught at the end.
			if(mfileTemp == null) mfileTemp = createTempFile("/data/data/com.android.settings/files/holddef_temp.png");
			if(mfileTemp != null){
				InputStream tmpIs = new FileInputStream(mfileTemp);
				try {
					// decodeStream gives null for an empty or undecodable file; the method then
					// returns, and the finally still closes the stream.
					Bitmap tmpBitmap = BitmapFactory.decodeStream(tmpIs);
					if (tmpBitmap == null) {
						Log.e("SSF", "Failed to set wallpaper. Couldn't get bitmap for path ");
						return;
					}
					if(tmpBitmap!=null)
					{
						if(createDir()){
							Log.e("SSF","   createDir() : true ");
							// SHOW_PROGRESS is queued before the worker starts; the worker later
							// posts FINISH, which closes the dialog.
							mHandler.sendEmptyMessage(SHOW_PROGRESS);
							// From here the worker owns the bitmap: it writes it to holddef.png,
							// recycles it and deletes the temp file.
							new SetWallpaperThread(tmpBitmap, mHandler, mContext, mfileTemp).start();
						}
						else
						{
							Log.e("SSF","   createDir() : false ");
						}
					}
				} finally {
					closeSilently(tmpIs);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	//잠금화면 백업 이미지 저장
	void saveLockscreenBackupImage(String backupType) {
		
		/**
		 * "/data/system/users/0/wallpaper" 파일을 "/data/data/com.android.settings/files/holddef.png"에 저장
		 * (가로 이미지는 화면 크기에 맞게 잘라서 저장)
		 */

		oracle.setValue("HoldBgCurType", backupType);
		
		// HoldBgCurType has already been written, so the recorded type changes even when no new
		// backup file is made.
		if(createDir()) //createFile하기 전에 createDir값을 한번 확인하도록 한다
		{
			mfileTemp = new File("/data/data/com.android.settings/files/", "holddef.png"); 	// Default 이미지 복사받을 이름값 지정
			
			// Source is the current system wallpaper file for user 0.
			File backgroundFile = new File("/data/system/users/0/","wallpaper");
			
			/* 실행중인 해상도 Check */
			Bitmap image_bitmap = null;
			// True only for a landscape or square source. Portrait sources are copied byte for
			// byte.
			boolean bCrop = false; //  이미지를 설정시에 각각의 이미지에 맞게 조정이 필요한목록을 구분 해 주기위한 장치로 사용된다
			try {
				InputStream backgroundInputStream;
				backgroundInputStream = new FileInputStream(backgroundFile);
				Bitmap bitmap = BitmapFactory.decodeStream(backgroundInputStream);
				closeSilently(backgroundInputStream);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				
				// Example: a 1440x1280 source on a 720x1280 portrait display gives w=720 and
				// h=1280, and the crop starts at x=(1440-720)/2=360, which takes the centre strip.
				if(width>=height)
				{
					Log.d("SSF","landscape image");
					bCrop = true;
					WindowManager mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
					Display display = mWindowManager.getDefaultDisplay();
					int w, h;
					// At 90 or 270 degrees the display reports swapped sizes, so they are swapped
					// back to portrait width and height.
					if( Surface.ROTATION_0 == display.getRotation() || Surface.ROTATION_180 == display.getRotation() ) {
						w = display.getWidth();
						h = display.getHeight();
					}
					else {
						w = display.getHeight();
						h = display.getWidth();
					}
					// If decoding gave null, or the strip runs past the source (for example a
					// source shorter than h), the exception is caught and image_bitmap stays null.
					// copyToFile then falls back to a raw byte copy even though bCrop is true.
					image_bitmap = Bitmap.createBitmap(bitmap, (width-w)/2,0, w, h);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
			// Runs even after a failed decode. If the wallpaper file is missing, copyFile's own
			// open fails and it returns false.
			copyFile(backgroundFile, mfileTemp, image_bitmap, bCrop);	
		}else{
			Log.d("onActivityResult", "createDir () == false");
		}
	}
	
	//홈&잠금화면에 설정되었던 백업 이미지로 되셋팅
	void setLockscreenBackupImage() {
		// The default "0" matches neither branch, so nothing is restored when no type was
		// recorded.
		String bgCurType = oracle.getValue("HoldBgCurType", "0");
		//백업에 대한 처리부분
		if(bgCurType.contains("ACTION_DEFAULTWALL_SELECTED" ) ){
			// Index saved by the default-wallpaper branches of onReceive; it becomes defBGID.
			int idx = Integer.parseInt(oracle.getValue("HoldBgCurImage", "-1"));

			Finish_DB(Util_VegaSettingsOracle.HoldBackground_Background,idx);
			Log.e("onActivityResult","aaaaa ACTION_DEFAULTWALL_SELECTED : "+idx );
			oracle.setValue("HoldBgCurType", "ACTION_DEFAULTWALL_SELECTED");
		}
		else if(bgCurType.contains("ACTION_IMAGE_CROPPED" ) ){
			Log.e("onActivityResult","aaaaa ACTION_IMAGE_CROPPED" );
			// A gallery restore reuses the stored HoldBgID, and Finish_DB(int) publishes
			// holddef.png as the path.
			Finish_DB(Util_VegaSettingsOracle.HoldBackground_Gallery,getBackgroundImageID());
			oracle.setValue("HoldBgCurType", "ACTION_IMAGE_CROPPED");
			
		}
	}
	
	//Progress dialog Activity 실행
	protected void Show_Progress() {	
		Intent tmpIntent = new Intent(mContext ,WallpaperSettingProgressDialog.class);
		// Launched through a one-shot PendingIntent, so this intent object can be sent only once.
		PendingIntent tmpPIntent = PendingIntent.getActivity(mContext, 0, tmpIntent, PendingIntent.FLAG_ONE_SHOT);
		try {
			tmpPIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
		
	//Handler로 무거운 작업을 다른 쓰레드에서 처리하고, Handler로 메시지를 날려서 UI만 처리함.
	private final Handler mHandler = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		        	switch (msg.what) {
		        	case SHOW_PROGRESS:	//프로그레스 다이얼로그 켬.			
		        		Show_Progress();
		        		break;
		        	case FINISH:	//프로그레스 다이얼로그 끔.
		        		Finish_UI(0);
		        		break;
					case FINISH_Background: // Lock만 Setting되었을 경우 처리부
						Finish_UI(0);
						break;		 
		            }
	        	}
		};
	
	//잠금화면 이미지를 별도 쓰레드에서 저장
	class SetWallpaperThread extends Thread{
		
		private Bitmap mBitmap;
		private Bitmap mBitmap2;
		private final Handler mHandler;
		private final File mFile;
		
		public SetWallpaperThread(Bitmap bitmap, final Handler handler, Context context, final File file) {
		       mBitmap = bitmap;
		       mHandler = handler;
		       mFile = file;
		        
		}	

        @Override
        public void run() {
        	try {
        		// Points the settings at holddef.png first, then setBitmap writes the image into
        		// that file.
        		Finish_DB(Util_VegaSettingsOracle.HoldBackground_Gallery);
            	if(mBitmap!=null)
            	{
            		setBitmap(mBitmap);
            	}
            	if(mBitmap2!=null)
            	{
            		setBitmap2(mBitmap2);
            	}
            	
        	} catch(IOException e) {
        		Log.e("", "Failed to set wallpaper." + e);
        	} finally {
        		// The finally block makes sure the dialog is closed and the temp file deleted,
        		// even when writing fails.
        		mHandler.sendEmptyMessage(FINISH);
        		mFile.delete();
        	}
        }
	}
	//종료 시점에 메시지를 처리하도록 한다
	private void Finish_UI(int indx) {
		closeProgressDialog();
		
	}
	
	//Progress dialog 종료 Broadcast
	private void closeProgressDialog (){
		// Closing is done by sending this action as a one-shot broadcast.
		Intent tmpIntent = new Intent("WALLPAPER_SETTING_CLOSE_PROGRESS_DIALOG");
		PendingIntent tmpPIntent = PendingIntent.getBroadcast(mContext, 0, tmpIntent, PendingIntent.FLAG_ONE_SHOT);
		try {
			tmpPIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
	
	
	/************* Common Function*****************************/

	private File createTempFile(String strFileName) {
		// The result of createDir is ignored. If createNewFile or the permission change fails, the
		// error is printed and the File is still returned.
		createDir();
		File file = new File(strFileName);
		try {
				file.createNewFile(); // File생성
				changePermissons(strFileName, 0600);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * Accepts null and swallows any Throwable from close.
	 */
	private void closeSilently(Closeable c) {
		try {
			if (c == null)
				return;
			c.close();
		} catch (Throwable t) {
			// do nothing
		}
	}
	
	//Wallpaper Directory 생성 
	private  boolean createDir() {
		File filedir = new File("/data/data/com.android.settings/files/");
		
		// An existing directory returns true without its read or execute bits changing. Only a
		// newly made one is opened to read and execute for all users.
		filedir.setWritable(true);
		if(!filedir.exists()) {
		 	boolean isSuccess = filedir.mkdir();
		 	if(isSuccess) {
		 		 filedir.setReadable(true ,false); //다른 사용자에 대한 read 권한 부여
				 filedir.setExecutable(true ,false); //다른 사용자에 대한 execute 권한 부여
			} else {
			 	return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Copies a file from srcFile to destFile.
	 * 
	 * @param srcFile
	 * @param destFile
	 * @return whether the copy is successful or not.
	 */
	public static boolean copyFile(final File srcFile, final File destFile, Bitmap bitmap, boolean bCrop) {
		Log.d("onActivityResult", "aaaaa copyFile +");
		boolean result = false;
		try {
			InputStream in = new FileInputStream(srcFile);
			try {
				result = copyToFile(in, destFile, bitmap, bCrop);
			} finally {
				in.close();
			}
			try {
				// Mode 0704 (owner rwx, others read) is always applied to holddef.png, whatever
				// destFile is.
				changePermissons("/data/data/com.android.settings/files/holddef.png", 0704);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("onActivityResult", "aaaaa copyFile - : return :" + Boolean.toString(result));
		return result;
	}

	/**
	 * Copy inputstream content to the file.
	 * 
	 * @param inputStream
	 * @param destFile
	 * @return whether the copy is successful or not.
	 */
	private static boolean copyToFile(InputStream inputStream, File destFile, Bitmap bitmap, boolean bCrop) {
		Log.d("onActivityResult", "aaaaa copyToFile");
		boolean result = false;
		try {
			OutputStream out = new FileOutputStream(destFile);
			try {
				// A raw stream copy runs unless a cropped bitmap is given. PNG output is lossless,
				// so the quality value 100 has no effect.
				if(bitmap==null || bCrop == false)
				{
					byte[] buffer = new byte[4096];
					int bytesRead;
					// read returns -1 at end of stream; a 0 return writes nothing and the loop
					// continues.
					while ((bytesRead = inputStream.read(buffer)) >= 0) {
						out.write(buffer, 0, bytesRead);
					}
				}
				else
				{
					Log.d("onActivityResult", "aaaaa compress");
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				// Set only when the copy or compress finished without an exception.
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//DB 세팅(배경 이미지 Type 변경)
	private void Finish_DB(int bgType) {
		
		// Writes the mode and HoldBgID, then hold type 0 with holddef.png for the gallery type, or
		// type 1 with the first column of DefImagePath[defBGID] otherwise.
		setBackgroundValue(bgType);
		setBackgroundImageID(defBGID);
		if(bgType==Util_VegaSettingsOracle.HoldBackground_Gallery)
		{
			setHoldTypeInfoToProvider (0, "/data/data/com.android.settings/files/holddef.png");//기본위치 + 파일명
			setBackgroundImagePath("/data/data/com.android.settings/files/holddef.png");
		}
		else {
			// Callers must set defBGID first, through the two-argument overload.
			setHoldTypeInfoToProvider (1, WallpaperSettingBase.DefImagePath[defBGID][0]);
		}
	}	
	
	private void Finish_DB( int bgType, int defid) {
		defBGID = defid;
		Finish_DB(bgType);
	}

	int getBackgroundImageID() {
		// -1 when no ID has been stored.
		return Integer.parseInt(oracle.getValue("HoldBgID", "-1"));
	}
	
	void setBackgroundValue(int value) {
		oracle.setValue("HoldBackground", ""+value);
	}
	
	void setBackgroundImageID(int value) {
		oracle.setValue("HoldBgID", ""+value,true);
	}

	void setBackgroundImagePath(String path) {
		oracle.setValue("HoldBgPath", path,true);
	}
	
	private void setHoldTypeInfoToProvider(int nHoldScrType, final String strHoldPath) {
		// The same hold type goes to the provider and, as a decimal string, to
		// persist.sky.kg.pref.src.
		SKYDisplay.putInt(mContext.getContentResolver(), "hold_screen_type", nHoldScrType );
		
		SystemProperties.set("persist.sky.kg.pref.src", String.valueOf(nHoldScrType));
		
 		if( strHoldPath != null) {
 			SKYDisplay.putString(mContext.getContentResolver(), "hold_screen_path", strHoldPath);
 		}
 		else {
 			//Default Wallpaper 설정. 이렇게 안하면 들어오는 값이 같을 때 변경되지 않는 듯
 			SKYDisplay.putString(mContext.getContentResolver(), "hold_screen_path", "/system/media/images/hold/home_default/wallpaper_001.jpg");
 			SKYDisplay.putString(mContext.getContentResolver(), "hold_screen_path", strHoldPath);
 		}
 		SystemProperties.set("persist.sky.kg.pref.path", strHoldPath);
	}
	
	/**
	 * Calls FileUtils.setPermissions by reflection. Any lookup or invoke failure propagates as
	 * Exception, and every caller catches and prints it. Modes are octal literals.
	 */
	private static int changePermissons(String dir, int mode) throws Exception { 
		Class<?> fileUtils = Class.forName("android.os.FileUtils"); 
		Method setPermissions = fileUtils.getMethod("setPermissions", new Class[] { String.class, int.class, int.class, int.class }); 

		// Static method, so the receiver argument is null.
		Object retObj = setPermissions.invoke(null, new Object[] {dir, mode, -1, -1 }); 
		return ((Integer) retObj).intValue();
	}
	
	boolean isHomeAndLock(){
		int holdBackground = Integer.parseInt(oracle.getValue("HoldBackground", "0"));
		// Same parse as getBackgroundValue, compared against the shared home-and-lock mode.
		return (holdBackground == Util_VegaSettingsOracle.HoldBackground_Home );
	}
	public void setBitmap(Bitmap bitmap) throws IOException {
		// Opens holddef.png for writing and creates it if needed. A null descriptor means the open
		// failed and nothing is written.
		ParcelFileDescriptor fd = setHoldWallpaper(null);
		if (fd != null) {
			// Set to 1 while writing and back to 0 afterwards. An IOException from close
			// propagates to run() before the reset is reached.
			SystemProperties.set("persist.sky.kg.pref.hold", "1");
			FileOutputStream fos = null;
			try  {
				try {
					// Closing this stream also closes the descriptor.
					fos = new ParcelFileDescriptor.AutoCloseOutputStream(fd);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				} catch (Exception e) {
					Log.e("", "setBitmap " + e.toString());
					e.printStackTrace();
				}
			} finally {
				if (fos != null) {
					fos.close();
				}
				// Recycled on every path, so callers must not use the bitmap afterwards.
				bitmap.recycle();
			}
			try {
				changePermissons("/data/data/com.android.settings/files/holddef.png", 0704);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			SystemProperties.set("persist.sky.kg.pref.hold", "0");
		}
	}
	
	public void setBitmap2(Bitmap bitmap) throws IOException {
		// Same steps as setBitmap, but it targets holddef_land.png and does no permission change.
		ParcelFileDescriptor fd = setHoldWallpaper2(null);
		if (fd != null) {
			SystemProperties.set("persist.sky.kg.pref.hold", "1");
			FileOutputStream fos = null;
			try {
				try {
					fos = new ParcelFileDescriptor.AutoCloseOutputStream(fd);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				} catch (Exception e) {
					Log.e("", "setBitmap " + e.toString());
					e.printStackTrace();
				}
			} finally {
				if (fos != null) {
					fos.close();
				}
				bitmap.recycle();
			}
			SystemProperties.set("persist.sky.kg.pref.hold", "0");
		}
		
	}
	
	private ParcelFileDescriptor setHoldWallpaper(String name) {
		return updateWallpaperBitmap(name);
	}
	
	private ParcelFileDescriptor setHoldWallpaper2(String name) {
		return updateWallpaperBitmap2(name);
	}
	ParcelFileDescriptor updateWallpaperBitmap(String name) {
		File holddef = new File("/data/data/com.android.settings/files/holddef.png");
		Log.e("", "updateWallpaperBitmap holddef " + holddef);
		ParcelFileDescriptor fd = null;
		try {
			// Opens read-write, creates the file if missing and marks it world-readable.
			// FileNotFoundException is logged and null is returned.
			fd = ParcelFileDescriptor.open(
					holddef, ParcelFileDescriptor.MODE_READ_WRITE |
					ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WORLD_READABLE);
		} catch (FileNotFoundException e) {
			Log.e("", "Error setting wallpaper " + e.toString());
		}
		return fd;
	}
	
	ParcelFileDescriptor updateWallpaperBitmap2(String name) {
		File holddef = new File("/data/data/com.android.settings/files/holddef_land.png");
		Log.e("", "updateWallpaperBitmap holddef " + holddef);
		ParcelFileDescriptor fd = null;
		try {
			fd = ParcelFileDescriptor.open(
					holddef, ParcelFileDescriptor.MODE_READ_WRITE |
					ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WORLD_READABLE);
		} catch (FileNotFoundException e) {
			Log.e("", "Error setting wallpaper " + e.toString());
		}
		return fd;
	}
	
}
