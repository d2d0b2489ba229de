/*
 * Keeps the forum's channel layout in the channel_second table through ChannelDao. A selected
 * value of 1 marks channels the user has chosen and 0 marks the rest. getUserChannel reads the
 * chosen rows; when none exist, it wipes the table and reseeds it from the two static default
 * lists. getOtherChannel depends on the userExist flag that getUserChannel sets, so it gives the
 * intended result only when called after getUserChannel on the same instance. The save methods
 * renumber and flag the given items in place before writing each one.
 */
package com.teldero.bean;

import android.util.Log;

import com.teldero.db.ContextHolder;
import com.teldero.db.dao.ChannelDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 论坛频道管理类
 *
 */
public class ForumChannelManage {

	/** 默认的用户选择频道列表 **/
	public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	/** 默认的用户未选择的频道列表 **/
	public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();
	/**
	 * Shared instance made on the first getManage call; later calls return it and ignore the
	 * contextHolder they pass.
	 */
	public static ForumChannelManage channelManage;
	static {
		// The orderId given here is overwritten with the list index when saveUserChannel seeds the
		// table, so 今日热门 is stored with 0 and 每日签到 with 12.
		defaultUserChannels.add(new ChannelItem(1, "今日热门", 1, 1));
		defaultUserChannels.add(new ChannelItem(2, "最新发帖", 2, 1));
		defaultUserChannels.add(new ChannelItem(3, "最新回复", 3, 1));
		defaultUserChannels.add(new ChannelItem(682, "海军军团", 2, 1));
		defaultUserChannels.add(new ChannelItem(681, "陆军军团", 3, 1));
		defaultUserChannels.add(new ChannelItem(680, "空军军团", 4, 1));
		defaultUserChannels.add(new ChannelItem(5, "军事茶馆", 5, 1));
		defaultUserChannels.add(new ChannelItem(12, "军事贴图", 6, 1));
		defaultUserChannels.add(new ChannelItem(683, "军事原创", 7, 1));
		defaultUserChannels.add(new ChannelItem(671, "天下聊吧", 8, 1));
		defaultUserChannels.add(new ChannelItem(700, "灌水乐园", 9, 1));
		defaultUserChannels.add(new ChannelItem(333, "历史风云", 10, 1));
		defaultUserChannels.add(new ChannelItem(696, "每日签到", 11, 1));

		// Selected 0 keeps these out of the user's chosen channels; when seeded, saveOtherChannel
		// renumbers them 0 to 7.
		defaultOtherChannels.add(new ChannelItem(763, "军旅岁月", 1, 0));
		defaultOtherChannels.add(new ChannelItem(762, "文学原创", 2, 0));
		defaultOtherChannels.add(new ChannelItem(753, "原创摄影", 3, 0));
		defaultOtherChannels.add(new ChannelItem(675, "文学专区", 4, 0));
		defaultOtherChannels.add(new ChannelItem(35, "唯美贴图", 5, 0));
		defaultOtherChannels.add(new ChannelItem(754, "搞笑贴图", 6, 0));
		defaultOtherChannels.add(new ChannelItem(746, "军事学院", 7, 0));
		defaultOtherChannels.add(new ChannelItem(703, "新兵连", 8, 0));

	}

	private ChannelDao channelDao;
	/** 判断数据库中是否存在用户数据 */
	private boolean userExist = false;

	private ForumChannelManage(final ContextHolder contextHolder) {
		// channelDao is always null while the constructor runs, so each instance builds its DAO
		// once here.
		if (channelDao == null) {
			channelDao = new ChannelDao(contextHolder.getContext());
		}		
	}
	/**
	 * 初始化频道管理类
	 * 
	 * @return ForumChannelManage
	 */
	public static ForumChannelManage getManage(final ContextHolder contextHolder) {
		if (channelManage == null){
			channelManage = new ForumChannelManage(contextHolder);
		}

		return channelManage;
	}

	/**
	 * 删除数据库中用户栏目的所有数据
	 */
	public void deleteAllChannel() {
		// Clears every row of the table, chosen and unchosen alike.
		channelDao.clearFeedTable("channel_second");
	}

	/**
	 * 获取用户选择的频道,包含数据库存取逻辑
	 * 
	 * @return List<ChannelItem>
	 */
	public List<ChannelItem> getUserChannel() {
		List<ChannelItem> userList = null;
		List<Map<String, String>> cacheList = channelDao.listCache("selected= ?", new String[] { "1" }, "channel_second");
		// With no chosen rows the table is reseeded and the static default list itself is
		// returned, so a caller that edits the result edits the defaults too.
		if (cacheList == null || cacheList.isEmpty()) {
			initDefaultChannel();
			userList = defaultUserChannels;
		} else {
			userExist = true;
			String[] nums = new String[] { "id", "name", "orderId", "selected" };
			int count = cacheList.size();
			userList = new ArrayList<ChannelItem>();
			for (int i = 0; i < count; i++) {
				ChannelItem navigate = new ChannelItem();
				// Integer.valueOf throws NumberFormatException if a stored id, orderId or selected
				// value is null or not numeric.
				navigate.setId(Integer.valueOf(cacheList.get(i).get(nums[0])));
				navigate.setName(cacheList.get(i).get(nums[1]));
				navigate.setOrderId(Integer.valueOf(cacheList.get(i).get(nums[2])));
				navigate.setSelected(Integer.valueOf(cacheList.get(i).get(nums[3])));
				userList.add(navigate);
			}
		}
		return userList;
	}

	/**
	 * 获取其他的频道
	 * 
	 * @return List<ChannelItem>
	 */
	public List<ChannelItem> getOtherChannel() {
		List<ChannelItem> otherList = new ArrayList<ChannelItem>();
		List<Map<String, String>> cacheList = channelDao.listCache("selected= ?", new String[] { "0" }, "channel_second");
		if (cacheList == null || cacheList.isEmpty()) {
			// With no unchosen rows, the defaults are offered only while userExist is still false;
			// once stored chosen rows have been seen, an empty list is returned.
			if (!userExist) {
				otherList = defaultOtherChannels;
			}
		} else {
			String[] nums = new String[] { "id", "name", "orderId", "selected" };
			int count = cacheList.size();
			for (int i = 0; i < count; i++) {
				ChannelItem navigate = new ChannelItem();
				navigate.setId(Integer.valueOf(cacheList.get(i).get(nums[0])));
				navigate.setName(cacheList.get(i).get(nums[1]));
				navigate.setOrderId(Integer.valueOf(cacheList.get(i).get(nums[2])));
				navigate.setSelected(Integer.valueOf(cacheList.get(i).get(nums[3])));
				otherList.add(navigate);
			}
		}
		return otherList;
	}

	/**
	 * 保存用户频道到数据库
	 * 
	 * @param userList
	 */
	public void saveUserChannel(List<ChannelItem> userList) {
		// Each item is changed in place: orderId becomes its position and selected becomes 1, so a
		// list of three is written with orderIds 0, 1 and 2.
		for (int i = 0; i < userList.size(); i++) {
			ChannelItem channelItem = userList.get(i);
			channelItem.setOrderId(i);
			channelItem.setSelected(1);
			channelDao.addCache(channelItem, "channel_second");
		}

	}

	/**
	 * 保存其他频道
	 * 
	 * @param otherList
	 */
	public void saveOtherChannel(List<ChannelItem> otherList) {
		// Same in-place renumbering as saveUserChannel, but each item is flagged 0.
		for (int i = 0; i < otherList.size(); i++) {
			ChannelItem channelItem = otherList.get(i);
			channelItem.setOrderId(i);
			channelItem.setSelected(0);
			channelDao.addCache(channelItem, "channel_second");
		}
	}

	/**
	 * 初始化数据库
	 */
	private void initDefaultChannel() {
		Log.d("deleteAll", "deleteAll");
		// Clearing first keeps the reseed from adding to rows already in the table.
		deleteAllChannel();
		saveUserChannel(defaultUserChannels);
		saveOtherChannel(defaultOtherChannels);
	}

	/**
	 * 用给定的频道替换数据库中的所有频道
	 * 
	 * @param mList
	 */
	public void updateServicesChannel(List<ChannelItem> mList) {
		// Unlike the save methods, each item is written with the orderId and selected values it
		// already carries.
		deleteAllChannel();
		for (int i = 0; i < mList.size(); i++) {
			ChannelItem channelItem = mList.get(i);
			channelDao.addCache(channelItem, "channel_second");
		}
	}

}
