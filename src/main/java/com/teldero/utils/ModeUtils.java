/*
 * Reads display switches from the app config file, and each one falls back to a default when its
 * key is missing.
 */
package com.teldero.utils;

import android.text.TextUtils;

import com.velbenix.appupdate.utils.ChannelUtils;
import com.teldero.app.AppApplication;

public class ModeUtils {
	/*
	 * 精简模式
	 */
	public static boolean isSimplify() {
		String isShow = AppApplication.getApp().getAppConfigFile()
				.getString("isShow", null);
		// Simplified mode is on when isShow is missing or empty as well as when it is "1".
		return TextUtils.isEmpty(isShow) || "1".equals(isShow);
	}

	/**
	 * 是否使用H5底栏
	 */
	public static boolean isH5Tab() {
		String navType = AppApplication.getApp().getAppConfigFile()
				.getString("navType", null);
		// navType=0
		return "0".equals(navType);
	}

	/**
	 * 是否显示adtan
	 */
	public static boolean isAdtan() {
		int adtan = AppApplication.getApp().getAppConfigFile()
				.getInt("adtan", -1);
		// -1 means the key is missing; in that case only the market_vivo channel returns true.
		if (adtan == -1) {
			// 如果没取到参数就按渠道判断
			return "market_vivo".equals(ChannelUtils
					.getChannelName(AppApplication.getApp()
							.getApplicationContext()));// 只针对vivo渠道
		} else {
			return adtan == 1;
		}
	}
}
