package com.teldero.view.im.helper;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.login.YWLoginState;

/**
 * 即时通讯：保存当前用户的 IM kit 和登录状态。
 */
public class IMHelper {

	private static IMHelper instance;

	private YWIMKit imKit;
	private YWLoginState loginState = YWLoginState.idle;

	public static IMHelper getInstance() {
		if (instance == null) {
			instance = new IMHelper();
		}
		return instance;
	}

	/**
	 * 还没有初始化时为 null。
	 */
	public YWIMKit getIMKit() {
		return imKit;
	}

	public void initIMKit(String userId, String appKey) {
		imKit = new YWIMKit();
	}

	public YWLoginState getAutoLoginState() {
		return loginState;
	}

	/**
	 * The IM kit here offers no sign-in, so the state stays idle and chat stays closed.
	 */
	public void loginIM() {
	}
}
