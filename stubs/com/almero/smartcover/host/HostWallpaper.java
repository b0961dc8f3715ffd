package com.almero.smartcover.host;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the smart cover app's class that the popup loads by reflection: it opens the cover
 * wallpaper screen.
 */
public class HostWallpaper {

	public static final String ACTION_COVER_WALLPAPER = "com.almero.smartcover.host.action.COVER_WALLPAPER";

	public static boolean startCoverWallpapaer(Context context) {
		Intent intent = new Intent(ACTION_COVER_WALLPAPER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
