/*
 * Configuration target whose setters act as well as store. Each setter pushes its value into
 * another component before keeping the raw value. setDeviceLoginLog rebuilds the cached account
 * history. setKeyCode saves the key through RequestEncryptor. setRankList passes the rank data to
 * a new MilitaryRankManager. None of the fields are read back through a getter.
 */
package com.teldero.bean;

import com.velbenix.account.AccountManager;
import com.velbenix.account.entity.AccountInformation;
import com.teldero.app.AppApplication;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.RequestEncryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigData {

	private ChannelList newsChannels;
	private String deviceLoginLog;
	private String keyCode;
	private String rankList;

	public void setDeviceLoginLog(String deviceLoginLog)
			throws JSONException {
		
		// Parsing comes first, so malformed input throws JSONException before the history is
		// touched and before the field is assigned.
		JSONArray jsonArray = new JSONArray(deviceLoginLog);
		// History is cleared only for a non-empty array. An empty array "[]" keeps existing
		// accounts and still stores the string. If every entry is skipped below, the history stays
		// cleared with nothing added.
		if (jsonArray.length() > 0) {
			// 清理本地记录的数据，从新导入
			AccountManager.getInstance(AppApplication.getApp())
					.cleanHistorysAccount();
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			AccountInformation accountInformation = new AccountInformation();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			accountInformation.user_id = jsonObject.optString("user_id");
			// Entries with either of these two user ids are skipped and never cached.
			if ("1001205".equals(accountInformation.user_id)
					|| "1168417".equals(accountInformation.user_id)) {
				continue;
			}
			accountInformation.nick_name = jsonObject.optString("nick_name");
			accountInformation.avatar_url = jsonObject.optString("avatar_url");
			accountInformation.login_type = jsonObject.optString("login_type",
					"0");
			// Scales the value by 1000; for example, 1500000000 becomes 1500000000000. A missing
			// key yields 0.
			accountInformation.last_login_time = jsonObject.optLong(
					"last_login_time", 0) * 1000;
			AccountManager.getInstance(AppApplication.getApp())
					.cacheAccountInfo(accountInformation);
		}
		this.deviceLoginLog = deviceLoginLog;
	}

	

	public void setKeyCode(String keyCode) {
		 // The key is saved before the field is assigned, so a failure in saveKey leaves keyCode
		 // unchanged.
		 RequestEncryptor.saveKey(keyCode);
		this.keyCode = keyCode;

	}

	public void setNewsChannels(ChannelList newsChannels) {
		this.newsChannels = newsChannels;
	}

	public void setRankList(String rankList) {
		// A fresh manager is created on every call and given the raw string; nothing here keeps a
		// reference to it.
		MilitaryRankManager manager = new MilitaryRankManager();
		manager.asyRequestDatas(rankList);
		this.rankList = rankList;
	}

}
