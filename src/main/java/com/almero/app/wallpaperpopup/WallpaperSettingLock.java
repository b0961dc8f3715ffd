/*
 * Runs the wallpaper setting flow for the lock screen only, using the activity itself as the
 * dialog context.
 */
package com.almero.app.wallpaperpopup;

import android.content.Context;
import android.os.Bundle;

public class WallpaperSettingLock extends WallpaperSettingBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	}
	
	@Override
	int getType() {
		return LOCK_SCREEN_IMAGE;
	}

	@Override
	Context getContext() {
		return this;
	}

}
