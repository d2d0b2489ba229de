package com.teldero.utils.okhttplib.util;

import com.teldero.utils.StringUtils;

public class Md5Utils {

	/** The 32 hex digit md5 of text, in upper case when asked. */
	public static String MD5StringTo32Bit(String text, boolean upperCase) {
		String md5 = StringUtils.md5(text);
		return upperCase ? md5.toUpperCase() : md5;
	}
}
