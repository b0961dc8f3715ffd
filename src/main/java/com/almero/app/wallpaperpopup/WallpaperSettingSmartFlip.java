/*
 * Asks Util_Reflection to call startCoverWallpapaer on com.almero.smartcover.host.HostWallpaper
 * with this activity as its Context argument. It logs whether the call returned a non-null result,
 * then finishes at once.
 */
package com.almero.app.wallpaperpopup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.almero.app.wallpaperpopup.reflection.Util_Reflection;

public class WallpaperSettingSmartFlip  extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Class<?>[] argsType = { Context.class};
		Object[] args  = { this};
		Object result = Util_Reflection.invokeMethod(this,"com.almero.smartcover.host.HostWallpaper", "startCoverWallpapaer", argsType, args);
		
		if(result!=null)
			Log.i("spike","loading process is successful");
		else
			Log.i("spike","fail to load");
		
		finish();
		
	}

}
