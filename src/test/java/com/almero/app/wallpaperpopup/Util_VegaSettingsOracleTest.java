/*
 * Checks the settings store over the SkySettingsOracle provider. A stored name reads back its
 * latest value. A name that is not stored falls back to the system property
 * persist.sys.sso.<name>, then to the default, and that first fallback is stored, so later
 * property changes and defaults are ignored.
 */
package com.almero.app.wallpaperpopup;

import static org.junit.Assert.assertEquals;

import android.os.SystemProperties;

import com.almero.apps.SkySetting.SkySettingsOracle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings store. */
@RunWith(RobolectricTestRunner.class)
public class Util_VegaSettingsOracleTest {

	@Test
	public void setValuesReadBackAndMissingOnesFallBackAndAreStored() {
		Robolectric.setupContentProvider(SkySettingsOracle.class, Util_VegaSettingsOracle.AUTHORITY);
		Util_VegaSettingsOracle oracle = new Util_VegaSettingsOracle(RuntimeEnvironment.getApplication());

		// Written twice, once with the extra true argument and once without. The last write wins,
		// and the default "-1" is not used.
		oracle.setValue("HoldBgID", "7", true);
		oracle.setValue("HoldBgID", "3");
		assertEquals("3", oracle.getValue("HoldBgID", "-1"));

		SystemProperties.set("persist.sys.sso.HoldStyle", "1");
		assertEquals("1", oracle.getValue("HoldStyle", "0"));

		// Neither stored nor set as a property, so the default "0" is returned and stored. That is
		// why the property "2" and the default "1" set afterwards both give "0" below.
		assertEquals("0", oracle.getValue("Gesture3D", "0"));
		SystemProperties.set("persist.sys.sso.Gesture3D", "2");
		assertEquals("0", oracle.getValue("Gesture3D", "1"));
	}
}
