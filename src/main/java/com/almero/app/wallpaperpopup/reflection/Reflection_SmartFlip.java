/*
 * Each time it resumes, calls a static method of a class from another package through
 * Util_Reflection, passing itself as the Context, logs whether a value came back, then closes.
 */
package com.almero.app.wallpaperpopup.reflection;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Reflection_SmartFlip extends Activity
{
	@Override
	protected void onResume()
	{
		super.onResume();
		Class[]  cla = new Class[1];
		cla[0] = Context.class;
		Object[] arg = new Object[1];
		arg[0] = this;
		
		Object o = Util_Reflection.invokeMethod(this, "com.almero.smartcover.host.HostWallpaper", "startCoverWallpapaer", cla, arg);
		if( o != null )
			Log.i("spike", "loading process is successful");
		else
			Log.i("spike", "fail to load");
		
		// Finishes whether or not the call returned a value.
		this.finish();
	}
}
