package com.velbenix.account;

import com.velbenix.account.entity.AccountInformation;

/**
 * 登录成功或失败回调函数
 */
public interface VelbenixAccountLoginListener {

	/**
	 * Receives the logged-in account; failure and cancel are the other outcomes.
	 */
	public void onLoginSuccess(AccountInformation accountInfor);
	/**
	 * 接口:登录失败的原因 <br> 
	 * 说明:则调用该方法 <br>
	 * @param code
	 */
	public void onLoginFailure(int code,String msg);
	
	public void onLoginCancel();
}
