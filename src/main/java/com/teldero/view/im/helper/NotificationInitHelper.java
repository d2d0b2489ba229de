/*
 * Customizes how the IM SDK shows notifications. init switches notifications on for the kit held
 * by IMHelper, and the overridden callbacks answer the SDK for each incoming message. needQuiet
 * also posts a message-count refresh to the message-center fragment, then decides silence from a
 * stored timestamp and a stored preference. Vibration and sound come from static flags that the
 * instance setters write, so every instance shares them.
 */
package com.teldero.view.im.helper;

import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.config.AppConfig;
import com.teldero.utils.AppContext;
import com.teldero.utils.LogUtils;
import com.teldero.view.MainActivity;
import com.teldero.view.message.fragment.NewMsgCenterFragment;

/**
 * Im 通知栏设置
 */
public class NotificationInitHelper extends IMNotification {

	/**
	 * These are static, so a setter called on any instance changes the value for all instances;
	 * vibration and sound default to on.
	 */
	private static boolean mNeedQuiet = false;
	private static boolean mNeedVibrator = true;
	private static boolean mNeedSound = true;

	public NotificationInitHelper(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 使能通知栏的宏，通知栏所有设置依赖此属性的开启
	 */
	public static void init() {
		// If IMHelper has no kit yet, nothing is enabled, so this must run after the kit exists.
		YWIMKit kit = IMHelper.getInstance().getIMKit();
		if (kit != null) {
			kit.setEnableNotification(true);
		}
	}

	public void setNeedQuiet(boolean needQuiet) {
		this.mNeedQuiet = needQuiet;
	}

	public void setNeedVibrator(boolean needVibrator) {
		this.mNeedVibrator = needVibrator;
	}

	public void setNeedSound(boolean sound) {
		this.mNeedSound = sound;
	}

	/**
	 * @return 是否需要静默接收（关闭新消息提示音）,只针对默认提示音起效。
	 */
	@Override
	public boolean needQuiet(YWConversation conversation, YWMessage message) {
			//在消息中心显示
			MainActivity activity = (MainActivity) AppContext.getAppManager().getActivity(MainActivity.class);
			// The count refresh is skipped when MainActivity is not tracked or the fragment is not
			// attached; it is posted to the UI thread so the fragment is updated there whatever
			// thread the SDK calls from.
			if (activity != null) {
				final NewMsgCenterFragment f = activity.getNewMsgCenterFragment();
				if (f != null && f.isAdded()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							f.updateMsgCount();
						}
					});
				}
			}
		SharedPreferences config =AppApplication.getApp().getAppConfigFile();
		// With no stored timestamp the default "0" makes the elapsed time the whole current epoch
		// time, so the stored preference decides.
		String adTime = config.getString(AppConfig.KEY_QUIET_TIMESTAMP, "0");
		long time = System.currentTimeMillis();
		// 记录的时间60秒内保持静默，超过后按配置决定
		if(time - LogUtils.toLong(adTime) > 60*1000){
			// Example: stored 1,000,000 and now 1,030,000 gives 30,000 ms, so this returns true;
			// now 1,070,000 gives 70,000 ms, so this reads KEY_NEED_QUIET, which is false when
			// unset.
			return   config.getBoolean(AppConfig.KEY_NEED_QUIET, false);
		}else{
			return true;
		}
	}

	/**
	 * 自己组装Intent点击填充
	 */
	@Override
	public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int conversationCount) {
		return null;
	}

	/**
	 * @return 是否需要震动
	 */
	@Override
	public boolean needVibrator(YWConversation conversation, YWMessage message) {
		// Reads the shared static flag written by setNeedVibrator.
		return mNeedVibrator;
	}

	/**
	 * @return 是否需要提示音
	 */
	@Override
	public boolean needSound(YWConversation conversation, YWMessage message) {
		// Reads the shared static flag written by setNeedSound.
		return mNeedSound;
	}

	/**
	 * 设置自己的应用名称
	 */
	@Override
	public String getAppName() {
		return "示例资讯";
	}

	/**
	 * 返回null使用默认样式
	 */
	@Override
	public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int conversationCount,
			IMSmilyCache smilyCache) {
		return null;
	}

	/**
	 * 通知栏提示，返回null使用默认提示
	 */
	@Override
	public String getTicker(YWConversation conversation, YWMessage message, int conversationCount) {
		return null;
	}

	/**
	 * @return 状态栏通知图标
	 */
	@Override
	public int getNotificationIconResID() {
		return R.drawable.icon_small;
	}

	@Override
	public int getNotificationSoundResId() {
		return 0;
	}
}
