package com.teldero.callback;

import com.teldero.bean.UserInfo;

/**
 * The outcome of a sign-in. Only onLoginSuccess is required; the others default to doing nothing.
 */
public abstract class LoginCallback {

	private UserInfo userInfo;

	public abstract void onLoginSuccess(UserInfo userInfo);

	public void onLoginError() {
	}

	public void onLoginCancle() {
	}

	/** The signed-in user, set before onLoginSuccess is posted. */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
