/*
 * Process-wide singleton that picks an identifier reader from the device manufacturer and then
 * returns that reader's id. isSupported must run first: it builds and stores the reader. Until a
 * reader exists, getOaid returns an empty string. Exceptions in either call become false or an
 * empty string.
 */
package com.obrilor.toolkits.android.tksdk.common.oaid;

import android.content.Context;
import android.os.Build;

public class OaidMgr {

	private static OaidMgr instance = new OaidMgr();
	private OaidBaseLine oaidBaseLine = null;
	private OaidMgr() {}
	public static OaidMgr getInstance() {
		return instance;
	}


	/**
	 * Building a reader can start a service bind, and for HUAWEI on older API levels it blocks for
	 * a second. Each call replaces the stored reader, even when the version check then returns
	 * false.
	 */
	public boolean isSupported(Context context) {
		try {
			ManuEnum mobileInfo = ManuEnum.isSupported(Build.MANUFACTURER);
			if (mobileInfo == ManuEnum.UNSUPPORT) {
				return false;
			}

			boolean isVersionValid = false;
			switch (mobileInfo) {
				case XIAOMI :
					oaidBaseLine = new OaidMi(context);
					isVersionValid = oaidBaseLine.isVersionValid();
					break;

				case REDMI :
					oaidBaseLine = new OaidMi(context);
					isVersionValid = oaidBaseLine.isVersionValid();
					break;

				case VIVO:
					oaidBaseLine = new OaidVivo(context);
					isVersionValid = oaidBaseLine.isVersionValid();
					break;

				case HUAWEI:
					oaidBaseLine = new OaidHuawei(context);
					isVersionValid = oaidBaseLine.isVersionValid();
					break;

				case ONEPLUS:
					oaidBaseLine = new OaidOppoOnePlus(context);
					isVersionValid = oaidBaseLine.isVersionValid();
					break;

				case OPPO:
					oaidBaseLine = new OaidOppoOnePlus(context);
					isVersionValid = oaidBaseLine.isVersionValid();
					break;
				default:
					break;
			}
			return isVersionValid;
		} catch (Exception e) {
			return false;
		}
	}

	public String getOaid(Context context) {
		try {
			if (oaidBaseLine != null) {
				return oaidBaseLine.getOaid();
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}
}
