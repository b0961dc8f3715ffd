/*
 * Loads a class by name and calls one of its static methods by reflection, caching classes,
 * loaders and methods in static maps. loadClassETC tries the caller's class loader first, then a
 * PathClassLoader over the installed APK named by the class's package part. getFuncMethod finds
 * the declared method, and invokeMethod chains the two. Failures are logged and yield null instead
 * of an exception.
 */
package com.almero.app.wallpaperpopup.reflection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Method;
import java.util.HashMap;

public class Util_Reflection
{
	private static final String tag = "Util_Reflection";

	/**
	 * Caches by class name; a failed load is stored as null, which the lookup treats as missing,
	 * so it is tried again on the next call.
	 */
	private static final HashMap<String, Class<?>> sClassMap = new HashMap<String, Class<?>>();
	private static final HashMap<String, ClassLoader> sClassLoaderMap = new HashMap<String, ClassLoader>();
	/**
	 * Keyed by method name alone, so a method cached for one class or parameter list is returned
	 * for any later request with that name.
	 */
	private static final HashMap<String, Method> methodMap = new HashMap<String, Method>();
	
	public static Class<?> loadClassETC(Context context, String cname)
	{
		Class<?> clazz = sClassMap.get(cname);
		if (clazz == null)
		{
			Log.e(tag, "not loaded class !! ");
			try
			{
				// try to load Class from context
				Log.e(tag, "load from context !! ");
				clazz = context.getClassLoader().loadClass(cname);
			}
			catch (ClassNotFoundException e1)
			{
				// on Exception, load the class from the APK of the
				// package named by the class name's package part
				Log.e(tag, "class not exist!! ");
				Log.e(tag, "load from ETC Context!! ");
				try
				{
					// The class name's package part, also used as the APK's package name:
					// "com.almero.smartcover.host.HostWallpaper" gives
					// "com.almero.smartcover.host". A name with no dot throws here and is caught
					// below.
					String pname = cname.substring(0, cname.lastIndexOf("."));
					Log.i(tag, "loadClassETC pname " + pname);
					ClassLoader cl = sClassLoaderMap.get(pname);
					if (cl == null)
					{
						Log.e(tag, "not loaded classLoader !! ");
						// Only an APK signed with this app's own key is loaded.
						if (context.getPackageManager().checkSignatures(context.getPackageName(),
								pname) != PackageManager.SIGNATURE_MATCH)
							throw new SecurityException("not signed as this app: " + pname);
						String sourceDexFile = context.getPackageManager()
								.getApplicationInfo(pname, 0).sourceDir;
						Log.i(tag, "loadClassETC sourceDexFile "
								+ sourceDexFile);
						// The parent is this app's own loader, so classes it already holds are
						// resolved there before the other APK.
						cl = new PathClassLoader(sourceDexFile,
								context.getClassLoader());
						sClassLoaderMap.put(pname, cl);
					}
					else
					{
						Log.i(tag, "loaded classLoader !! ");
					}
					Log.i(tag, "cl " + cl);
					clazz = cl.loadClass(cname);
				}
				catch (Exception e4)
				{
					Log.i(tag, "Exception " + e4.toString());
					e4.printStackTrace();
				}
			}
			Log.i(tag, "class " + clazz);
			sClassMap.put(cname, clazz);
		}
		else
		{
			Log.i(tag, "loaded class !! ");
			Log.i(tag, "clazz " + clazz);
		}

		return clazz;
	}
	
	static Method getFuncMethod(Class<?> c, String m, Class[] signer)
	{
		Method method = methodMap.get(m);
		if (method == null)
		{
			Log.e(tag, "not loaded method !! ");
			try
			{
				Log.i(tag, "funcName " + m);
				// Finds only methods declared on this class itself, not inherited ones; when none
				// matches, the error is logged and null is returned.
				method = c.getDeclaredMethod(m, signer);
				methodMap.put(m, method);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		else
		{
			Log.i(tag, "loaded method !! ");
		}
		Log.i(tag, "GET method = " + method);

		return method;
	}
	
	public static Object invokeMethod(Context context,
			String className, String methodName, Class[] signer, Object[] params)
	{
		Object o = null;
		try
		{
			Class<?> clazz = loadClassETC(context, className);
			if( clazz != null )
			{
				Method method = getFuncMethod(clazz, methodName, signer);
				// The null receiver means only a static method can run; an instance method throws,
				// which is caught below, so o stays null.
				if( method != null )
				o = method.invoke(null, params);
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * Registers a loader for a package; loadClassETC then reuses it and skips building one,
	 * including the signature check.
	 */
	public static void putClassLoader(String pname, ClassLoader cl)
	{
		sClassLoaderMap.put(pname, cl);
	}
	public static ClassLoader getClassLoader(String pname)
	{
		return sClassLoaderMap.get(pname);
	}
}
