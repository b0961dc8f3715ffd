package com.almero.providers.skysettings;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Stand-in for the device's vendor framework class: the vendor display settings, kept here as
 * name-value pairs in android.provider.Settings.System.
 */
public final class SKYDisplay {

	public static boolean putInt(ContentResolver cr, String name, int value) {
		return Settings.System.putInt(cr, name, value);
	}

	public static boolean putString(ContentResolver cr, String name, String value) {
		return Settings.System.putString(cr, name, value);
	}
}
