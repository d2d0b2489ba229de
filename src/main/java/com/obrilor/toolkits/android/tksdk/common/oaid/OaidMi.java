/*
 * Fetches the identifier by reflection on a platform provider class that is loaded once in the
 * static initializer. Support is checked by reading a version system property through a getprop
 * process. If the class, instance or method cannot be obtained, the static fields stay null and
 * getOaid returns an empty string.
 */
package com.obrilor.toolkits.android.tksdk.common.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OaidMi implements OaidBaseLine{

	private static Class<?> idProImpl;
	private static Object idProviderInstance;
	private static  Method getOAID;
	private Context _cxt;

	public OaidMi(Context context) {
		_cxt = context;
	}

	@Override
	public String getOaid() {
		try {
			String oaid = getID(_cxt, getOAID);
			return oaid != null ? oaid : "";
		} catch (Exception e) {
			return "";
		}
	}

	private static String getID(Context context, Method getOAID) {
		if (idProviderInstance == null || getOAID == null) {
			return null;
		}
		try {
			// The provider instance is shared by every OaidMi object. A null result or a failed
			// invoke makes getID return null.
			String result =  (String) getOAID.invoke(idProviderInstance, context);
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean isVersionValid() {

		try {
			String brand = Build.MANUFACTURER;
			String dstName = Build.MODEL;
			// Only an exact, case-sensitive manufacturer match passes. A missing property gives
			// null, and the exception that follows yields false, as does a non-numeric suffix. For
			// example, "V12" gives 12 and passes, while "V9" gives 9 and fails.
			if (TextUtils.isEmpty(brand) || !(brand.equals("Xiaomi"))) {
				return false;
			}

			// MIUI version names look like "V10"; strip the leading letter.
			return Integer.valueOf(getSystemProperty("ro.miui.ui.version.name").substring(1)) >= 10;
		} catch (Exception e) {
			return false;
		}
	}


	static {
		try {
			idProImpl = Class.forName("com.android.id.impl.IdProviderImpl");
			idProviderInstance = idProImpl.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (idProImpl != null)
				getOAID = idProImpl.getMethod("getOAID", Context.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getSystemProperty(String propName) {

		BufferedReader input = null;
		try {
			// Returns only the first line of the command's output, or null if there is none. Any
			// error also returns null.
			Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			String line = input.readLine();
			input.close();
			return line;
		} catch (IOException ex) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

}
