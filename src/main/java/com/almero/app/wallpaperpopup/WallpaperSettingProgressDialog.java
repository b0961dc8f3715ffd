/*
 * Shows a saving progress dialog that the user cannot cancel each time the activity resumes. It
 * closes the dialog and finishes on the first of two triggers: a
 * WALLPAPER_SETTING_CLOSE_PROGRESS_DIALOG broadcast or a two-second timer. The receiver is
 * registered in onResume and unregistered in onDestroy, where an unregistered receiver is
 * tolerated.
 */
package com.almero.app.wallpaperpopup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class WallpaperSettingProgressDialog extends Activity {

	protected ProgressDialog mProgressDialog = null;
	static final String WALLPAPER_SETTING_CLOSE_PROGRESS_DIALOG = "WALLPAPER_SETTING_CLOSE_PROGRESS_DIALOG";
	private dialogCloseReceiver mReceiver = new dialogCloseReceiver();
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("SSF","WallpaperSettingProgressDialog onResume");
		Show_Progress();

		IntentFilter mFilter = new IntentFilter(WALLPAPER_SETTING_CLOSE_PROGRESS_DIALOG);
		registerReceiver(mReceiver, mFilter);
		Log.d("SSF","WallpaperSettingProgressDialog after registerReceiver");

	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("SSF","WallpaperSettingProgressDialog onStop");

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("SSF","WallpaperSettingProgressDialog onDestroy");

		try{
			unregisterReceiver(mReceiver);
		}catch (Exception e) {
			// receiver may not be registered
		}
		
	}
	
	private class dialogCloseReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("SSF","WallpaperSettingProgressDialog dialogCloseReceiver");
			closeProgressDialog();
		}
	}
	
	protected void Show_Progress(){
		Log.d("SSF","WallpaperSettingProgressDialog Show_Progress");
		CharSequence c = getResources().getText(R.string.hold_saving_image);
		// Dismisses a dialog left from an earlier resume so only one is shown at a time.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		mProgressDialog = ProgressDialog.show(this, "", c, true, false);

		// After 2000 ms the task closes the dialog and cancels its own timer so the timer thread
		// ends.
		final Timer timer = new Timer();
		TimerTask closeD = new TimerTask() {
			public void run() {
				closeProgressDialog();
				timer.cancel();
			}			
		};
		
		timer.schedule(closeD,2000);
	}
	
	/**
	 * Synchronized because both the timer thread and the receiver on the main thread call it; the
	 * null check makes the second call skip the dismiss.
	 */
	private synchronized void closeProgressDialog(){
		Log.d("SSF","WallpaperSettingProgressDialog closeProgressDialog");
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		finish();
	}
}
