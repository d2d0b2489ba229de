package com.teldero.util;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.teldero.bean.MoreInfo;
import com.teldero.bean.UserInfo;
import com.velbenix.account.entity.AccountInformation;

/**
 * Keeps the signed-in user in the "useInfo" preferences: its account and profile parts as JSON, and
 * the name, picture and password under the keys that the login screens read back.
 */
public class UserInfoStore {

	public static void saveUserInfo(SharedPreferences sp, UserInfo userInfo, String password) {
		sp.edit().putString("password", password).commit();
		saveUserInfo(sp, userInfo);
	}

	public static void saveUserInfo(SharedPreferences sp, UserInfo userInfo) {
		sp.edit().putString("accountInfo", JSONObject.toJSONString(userInfo.getAccountInformation()))
				.putString("moreInfo", JSONObject.toJSONString(userInfo.getMoreInfo()))
				.putString("userName", userInfo.getUserName())
				.putString("userImg", userInfo.getUserImg())
				.commit();
	}

	/** The saved user; with nothing saved, a UserInfo without account or profile. */
	public static UserInfo getUserInfo(SharedPreferences sp) {
		UserInfo userInfo = new UserInfo();
		userInfo.setAccountInformation(JSONObject.parseObject(sp.getString("accountInfo", null), AccountInformation.class));
		userInfo.setMoreInfo(JSONObject.parseObject(sp.getString("moreInfo", null), MoreInfo.class));
		return userInfo;
	}
}
