/*
 * Supplies the news channels shown to the user through a lazily created singleton backed by
 * preferences. getUserChannel returns a static default list holding one channel when configuration
 * is missing or unreadable. In simplify mode it builds a single channel from navVal; otherwise it
 * parses the JSON array that saveUserChannel stored under "news_channel_data".
 */
package com.teldero.bean;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.teldero.app.AppApplication;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.SharePrefUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelManage {

	// 单例模式
	public static ChannelManage channelManage;
	// 默认频道

	public static ArrayList<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	public static ArrayList<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();


	static {
		// The default user list holds this single channel, and every fallback in getUserChannel
		// returns that list.
		defaultUserChannels.add(new ChannelItem(4, "历史", 1, 1));
	}

	/**
	 * Becomes true once stored channel JSON parses and is never reset to false.
	 */
	private boolean userExist = false;

	private ChannelManage() {

	}


	/**
	 * 获取ChannleManage的实例
	 * @return
	 */
	public static ChannelManage getManage() {
		// Created on the first call and reused by every later call.
		if (channelManage == null) {
			channelManage = new ChannelManage();
		}
		return channelManage;
	}

	/**
	 * 获取用户频道
	 * @return
	 */
	public ArrayList<ChannelItem> getUserChannel() {
		SharedPreferences appConfigFile = AppApplication.getApp().getAppConfigFile();
		String isShow = appConfigFile.getString("isShow",null);
		String navVal = appConfigFile.getString("navVal", null);
		// Both "isShow" and "navVal" must be non-empty in the app config file; otherwise the
		// defaults are returned before any stored channel data is checked.
		if(TextUtils.isEmpty(isShow)||TextUtils.isEmpty(navVal)){
			// The shared static list itself is returned, so a caller that modifies it alters the
			// defaults seen by later calls.
			return defaultUserChannels;
		}
		//剥离模式
		if(ModeUtils.isSimplify()){
			ChannelItem channelItem = new ChannelItem();
			channelItem.setName("");
			channelItem.setOrderId(1);
			channelItem.setSelected(1);
			// In H5 tab mode the single channel gets id 10 and carries navVal as its extend_url;
			// otherwise navVal must be an integer id, e.g. "7" gives id 7 while "abc" falls back
			// to the defaults.
			if(ModeUtils.isH5Tab()){
				channelItem.setId(10);
				channelItem.extend_url = navVal;
			}else{
				try{
					channelItem.setId(Integer.parseInt(navVal));
				}catch(Exception e){
					e.printStackTrace();
					return defaultUserChannels;
				}
			}
			// This local list shadows the static field, so the one-channel result is a new list
			// and the shared defaults stay unchanged.
			ArrayList<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
			defaultUserChannels.add(channelItem);
			return defaultUserChannels;
		}else {                                                                                            //非剥离模式

			String data = SharePrefUtils.getSharePf("news_channel_data", "");
			if (TextUtils.isEmpty(data)) {
				return defaultUserChannels;
			}

			try {
				// Any parse failure goes to the catch below and returns the defaults. Keys missing
				// from an entry get id 1, orderId 1, selected 1 and an empty name and extend_url,
				// so {"name":"News"} becomes channel 1 named News.
				JSONArray jsonArray = new JSONArray(data);
				if (jsonArray != null) {
					userExist = true;
				}
				ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ChannelItem channelItem = new ChannelItem();
					channelItem.setId(jsonObject.optInt("id", 1));
					channelItem.setName(jsonObject.optString("name", ""));
					channelItem.setOrderId(jsonObject.optInt("orderId", 1));
					channelItem.setSelected(jsonObject.optInt("selected", 1));
					channelItem.setExtend_url(jsonObject.optString("extend_url", ""));
					if (channelItem != null) {
						list.add(channelItem);
					}
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return defaultUserChannels;
		}
	}

	/**
	 * 保存频道选中项
	 */
	
	public void saveUserChannel(String jsonData) {
		// Stores the JSON text as given, with no validation, so malformed text makes later
		// non-simplify reads return the defaults.
		SharePrefUtils.saveSharePf("news_channel_data", jsonData);
	}


	public void deleteAllChannel() {

	
	}
}
