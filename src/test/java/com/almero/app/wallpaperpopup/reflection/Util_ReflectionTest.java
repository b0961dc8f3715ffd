/*
 * Tests Util_Reflection. invokeMethod loads a class by name and calls a static method on it with
 * the given parameter types and arguments, giving null when the class or the method is missing. A
 * class that is not in the app is looked up in an installed package's APK, but only when that
 * package has the same signature as this app.
 */
package com.almero.app.wallpaperpopup.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import dalvik.system.PathClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading a class and calling its static method. */
@RunWith(RobolectricTestRunner.class)
public class Util_ReflectionTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Object call(String className, String methodName) {
		// Both helpers pass one String parameter with the value "42", so Integer.parseInt gives
		// the boxed Integer 42 that the first test expects.
		return Util_Reflection.invokeMethod(app, className, methodName, new Class[] { String.class },
				new Object[] { "42" });
	}

	@Test
	public void callsAStaticMethodAndReturnsItsResult() {
		assertEquals(42, call("java.lang.Integer", "parseInt"));
	}

	@Test
	public void missingClassOrMethodGivesNull() {
		// A missing class and a missing method both give null rather than an exception.
		assertNull(call("com.almero.nothing.Here", "parseInt"));
		assertNull(call("java.lang.Long", "noSuchMethod"));
	}

	private void install(String packageName, String signature) {
		PackageInfo cover = new PackageInfo();
		cover.packageName = packageName;
		cover.signatures = new Signature[] { new Signature(signature) };
		cover.applicationInfo = new ApplicationInfo();
		cover.applicationInfo.packageName = packageName;
		// No file is written at sourceDir, so the loader built for the package can't find Missing,
		// which is why loadClassETC gives null at 540 even though getClassLoader still returns a
		// loader.
		cover.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
		shadowOf(app.getPackageManager()).installPackage(cover);
	}

	@Test
	public void classNotInTheAppIsLookedUpInThePackagesApk() {
		// Gives this app the signature "0a0b", so the "other" package matches it and the "foreign"
		// package, signed "0c0d", does not.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0a0b") };
		install("com.almero.smartcover.other", "0a0b");
		install("com.almero.smartcover.foreign", "0c0d");

		assertNull(Util_Reflection.loadClassETC(app, "com.almero.smartcover.other.Missing"));
		ClassLoader apkLoader = Util_Reflection.getClassLoader("com.almero.smartcover.other");
		assertTrue(apkLoader instanceof PathClassLoader);
		// The app's own loader is the parent, so classes that the app already has are found
		// through it first.
		assertSame(app.getClassLoader(), apkLoader.getParent());

		// An APK signed with another key is not loaded.
		assertNull(Util_Reflection.loadClassETC(app, "com.almero.smartcover.foreign.HostWallpaper"));
		// With a different signature, no loader is made at all, not just no class.
		assertNull(Util_Reflection.getClassLoader("com.almero.smartcover.foreign"));
	}
}
