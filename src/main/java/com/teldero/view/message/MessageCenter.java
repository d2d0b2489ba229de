package com.teldero.view.message;

import android.content.Context;

import java.util.Observable;

/**
 * 消息中心的通知者：观察者（主界面）在这里登记，收到消息中心的变化。
 */
public class MessageCenter extends Observable {

	private static MessageCenter instance;

	private MessageCenter() {
	}

	public static MessageCenter getInstance(Context context) {
		if (instance == null) {
			instance = new MessageCenter();
		}
		return instance;
	}
}
