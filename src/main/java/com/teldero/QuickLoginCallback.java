package com.teldero;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldero.app.AppApplication;
import com.teldero.bean.UserInfo;
import com.teldero.util.ToastUtil;
import com.teldero.util.UserInfoStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Answer of Welcome's QQ / Weibo quick login: on success the user and the forum cookies are kept
 * (as LunchActivity does for a saved quick login).
 */
class QuickLoginCallback extends RequestCallBack<String> {
	private final Welcome activity;

	QuickLoginCallback(Welcome activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String jsonStr = responseInfo.result;
		if (!jsonStr.startsWith("(")) {
			return;
		}
		jsonStr = jsonStr.substring(jsonStr.indexOf("(") + 1).substring(0, jsonStr.length() - 2);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getBoolean("success")) {
				HashMap<String, String> cookieMap = new HashMap<String, String>();
				cookieMap.put("name", jsonObject.getString("cookieValue"));
				cookieMap.put("pass", jsonObject.getString("cookieSession"));
				AppApplication.getApp().setCookieMap(cookieMap);
				UserInfo useInfo = AppApplication.getApp().getUserInfo();
				useInfo.setUserId(jsonObject.getInt("uid") + "");
				useInfo.setUserImg(jsonObject.getString("image"));
				useInfo.setUserName(jsonObject.getString("username"));
				UserInfoStore.saveUserInfo(activity.preferences, useInfo, "");
				AppApplication.getApp().setUserInfo(useInfo);
				AppApplication.getApp().setLogin(true);
			} else {
				ToastUtil.makeText("登录失败,请注册账号登陆");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
