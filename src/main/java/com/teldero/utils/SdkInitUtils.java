package com.teldero.utils;

import com.teldero.app.AppApplication;

/** Ad SDK keys from the app's config file, as the toutiao key is read. */
public class SdkInitUtils {

	public static String getGDTKey() {
		return AppApplication.getApp().getAppConfigFile().getString("gdt_key", "");
	}
}
