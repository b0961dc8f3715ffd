/*
 * Reads and writes named string settings through a content provider at a fixed authority, using a
 * persisted system property for keys the provider cannot return. The constants give each setting's
 * key name, its property flag (stored in the _isPro column), its default, and the integer codes
 * its value may take. getValue queries the row by _name. On any failure it takes the property
 * "persist.sys.sso." plus the key, or else the caller's default, and inserts that value with the
 * flag. setValue inserts a row directly.
 */
package com.almero.app.wallpaperpopup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.util.Log;

/**
 * All provider calls go through the ContentResolver of the Context passed to the constructor.
 */
public class Util_VegaSettingsOracle {

	static final String Tag = "Util_VegaSettingsOracle";

	// SSO Authority & Key names
	public static final String AUTHORITY = "com.almero.apps.SkySetting.SkySettingsOracle";
	private static final String KEY_ID = "_id";
	private static final String KEY_NAME = "_name";
	private static final String KEY_VALUE = "_value";
	/**
	 * Receives the text "true" or "false", built from the boolean bProp.
	 */
	private static final String KEY_ISPROP = "_isPro";

	static final String HoldBackgroundImageIDKeyName = "HoldBgID";
	static final boolean HoldBackgroundImageIDProp = true;
	/**
	 * Defaults are strings because getValue takes and returns strings.
	 */
	static final String HoldBackgroundImageIDDef = "-1";

	static final String HoldBackgroundCurImageKeyName = "HoldBgCurImage";
	static final String HoldBackgroundCurTypeKeyName = "HoldBgCurType";

	static final String HoldBackgroundKeyName = "HoldBackground";
	static final boolean HoldBackgroundKeyProp = true;
	/**
	 * Codes 0 to 3 for the HoldBackground setting.
	 */
	static final int HoldBackground_Background = 0;
	static final int HoldBackground_Home = 1;
	static final int HoldBackground_Gallery = 2;
	static final int HoldBackground_Weather = 3;

	static final String HoldBackgroundImagePathKeyName = "HoldBgPath";
	static final String HoldBackgroundImagePathDef = "/system/media/images/hold/home_default/wallpaper_001.jpg";
	static final boolean HoldBackgroundImagePathProp = true;

	static final String HoldBackgroundImagePath2KeyName = "HoldBgPath2";
	static final String HoldBackgroundImagePath2Def = "/system/media/images/hold/home_default/wallpaper_001_Land.jpg";
	static final boolean HoldBackgroundImagePath2Prop = true;

	static final String HoldEffectKeyName = "Gesture3D";
	static final boolean HoldEffectKeyProp = true;
	static final int HoldEffect_3D = 0;
	static final int HoldEffect_Light = 1;
	static final int HoldEffect_Cube = 2;

	static final String HoldStyleKeyName = "HoldStyle";
	static final boolean HoldStyleKeyProp = true;
	static final int HoldStyle_Basic = 0;
	static final int HoldStyle_Weather = 1;

	/**
	 * One flag covers all five short-app keys; ShortAppKeyName and HoldShortAppStr both hold five
	 * entries.
	 */
	static final boolean HoldShortAppProp = false;
	static final String[] ShortAppKeyName = { "HoldShortApp1", "HoldShortApp2",
			"HoldShortApp3", "HoldShortApp4",
			"HoldShortApp5"  };

	/**
	 * Each entry is Intent URI text running from "#Intent;" to ";end".
	 */
	static final String[] HoldShortAppStr = { "#Intent;action=android.intent.action.MAIN;" +
            		"category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.almero.app.sns/.activity.MainHomeActivity;end",
            	"#Intent;action=android.intent.action.MAIN;" +
            		"category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.android.contacts/.activities.PCUDialtactsActivity;end",
        		"#Intent;action=android.intent.action.MAIN;" +
        			"category=android.intent.category.LAUNCHER;launchFlags=0x34200000;component=com.almero.app.mms/.ui.EntryActivity;end",
        		"#Intent;action=android.intent.action.EMAIL_FOLDER;launchFlags=0x34200000;end",
    			"#Intent;action=android.intent.action.MAIN;" +
    				"category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.almero.app.music/.library.MusicLibraryTabHost;end"  };

	static final String PatternSizeKeyName = "PatternSize";
	static final boolean PatternSizeKeyProp = true;
	static final String PinSizeKeyName = "PinSize";
	static final boolean PinSizeKeyProp = true;
	/**
	 * These size codes apply to both PatternSize and PinSize.
	 */
	static final int Size_large = 0;
	static final int Size_small = 1;

	static final String WidgetUseKeyName = "WidgetUse";
	static final boolean WidgetUseKeyProp = true;
	static final int WidgetUse_hide = 1;
	static final int WidgetUse_show = 0;

	static final String HoldScreenLockKeyName = "HoldSCLock";
	static final boolean HoldScreenLockProp = true;
	/**
	 * The default equals HoldScreenLock_OFF, both 0.
	 */
	static final int HoldScreenLock_Def = 0;
	static final int HoldScreenLock_ON = 1;
	static final int HoldScreenLock_OFF = 0;

	static final String LensEffectKeyName = "LensEffect";
	static final boolean LensEffectKeyProp = true;
	/**
	 * As with WidgetUse, hide is 1 and show is 0.
	 */
	static final int LensEffect_hide = 1;
	static final int LensEffect_show = 0;

	static final String SimpleHomeKeyName = "SimpleHome";
	static final boolean SimpleHomeKeyProp = true;
	static final int SimpleHomeKeyValue_Normal = 0;
	static final int SimpleHomeKeyValue_Simple = 1;

	static final String HoldShowHelpKeyName = "GestureHelp";
	static final boolean HoldShowHelpKeyProp = true;
	static final int HoldHelp_Show = 0;
	static final int HoldHelp_Hide = 1;

	static final String UnlockWithVoiceOrder = "VoiceUnlock";
	static final boolean UnlockWithVoiceOrderProp = true;
	static final int VoiceOrder_Off = 0;
	static final int VoiceOrder_On = 1;

	static final boolean HSUnlockFingerprintProp = true;
	static final String HoldScreenUnlockFingerprintKeyName = "UnlockFinger";
	/**
	 * An int, unlike the string defaults that getValue accepts.
	 */
	static final int HoldScreenUnlockFingerprintDef = 1;

	Context Act;
	public Util_VegaSettingsOracle(Context act) {
		Act = act;
	}
	/**
	 * Passes bProp false, so a fallback row written by this call is flagged "false".
	 */
	String getValue(final String key, String defValue) {
		return getValue(key, defValue, false);
	}
	/**
	 * For example, getValue("HoldStyle", "0", true) with no stored row and an empty
	 * persist.sys.sso.HoldStyle property returns "0" and inserts _name "HoldStyle", _value "0",
	 * _isPro "true".
	 */
	String getValue(final String key, String defValue, final boolean bProp) {
		final String[] proj = { KEY_NAME, KEY_VALUE };
		// Matches rows whose _name equals the key exactly; no selection arguments are passed.
		final String where = KEY_NAME + "= '" + key + "'";

		final ContentResolver cr = Act.getContentResolver();
		String value = null;
		Cursor c = null;
		try {
			c = cr.query(Uri.parse("content://" + AUTHORITY), proj, where, null, null);
			// If there is no matching row, getString throws and control moves to the catch block.
			// A null cursor also ends up there, because moveToFirst on it throws.
			c.moveToFirst();
			value = c.getString(c.getColumnIndexOrThrow(KEY_VALUE));
		} catch (Exception e) {
			// Not stored yet: fall back to the system property or the default and store it
			String prop = SystemProperties.get("persist.sys.sso." + key);
			Log.e(Tag, "SystemProperties " + key + " = " + prop);
			// A property that is null or empty falls back to defValue.
			value = (prop != null && prop.length() > 0) ? prop : defValue;

			final ContentValues cv = new ContentValues();
			cv.put(KEY_NAME, key);
			cv.put(KEY_VALUE, "" + value);
			cv.put(KEY_ISPROP, "" + bProp);
			// Stores the fallback value so that a later query for this key can find a row.
			cr.insert(Uri.parse("content://" + AUTHORITY), cv);
		}
		// Reached on both paths: a queried cursor is closed whether or not it held the key.
		if (c != null)
			c.close();
		Log.e(Tag, "getValue " + key + " = " + value);
		return value;
	}
	/**
	 * Writes with bProp false.
	 */
	void setValue(final String key, final String value) {
		setValue(key, value, false);
	}
	/**
	 * Inserts without querying first; how an existing row for the same key is treated is up to the
	 * provider.
	 */
	void setValue(final String key, final String value, final boolean bProp) {
		Log.e(Tag, "setValue " + key + " = " + value + " prop=" + bProp);
		final ContentResolver cr = Act.getContentResolver();
		final ContentValues cv = new ContentValues();
		cv.put(KEY_NAME, key);
		cv.put(KEY_VALUE, value);
		cv.put(KEY_ISPROP, "" + bProp);
		cr.insert(Uri.parse("content://" + AUTHORITY), cv);
	}
}
