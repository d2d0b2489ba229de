package com.teldero.util;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.teldero.bean.UserInfo;

/**
 * Keeps the signed-in user in the "useInfo" preferences: the whole UserInfo as JSON, and the name,
 * picture and password under the keys that the login screens read back.
 */
public class UserInfoStore {

	private static final String KEY_USER_INFO = "userInfo";

	public static void saveUserInfo(SharedPreferences sp, UserInfo userInfo, String password) {
		sp.edit().putString("password", password).commit();
		saveUserInfo(sp, userInfo);
	}

	public static void saveUserInfo(SharedPreferences sp, UserInfo userInfo) {
		sp.edit().putString(KEY_USER_INFO, JSONObject.toJSONString(userInfo))
				.putString("userName", userInfo.getUserName())
				.putString("userImg", userInfo.getUserImg())
				.commit();
	}

	/** The saved user, or an empty UserInfo when none is saved. */
	public static UserInfo getUserInfo(SharedPreferences sp) {
		String json = sp.getString(KEY_USER_INFO, "");
		if (json.length() == 0) {
			return new UserInfo();
		}
		return JSONObject.parseObject(json, UserInfo.class);
	}
}
