package com.velbenix.account;

import android.os.Bundle;

/**
 * 支付回调接口
 *
 */
public interface VelbenixPayListener {
	/**
	 * 接口:支付成功后调用的方法 <br> 
	 */
	public void onSuccess(Bundle bundle);

	/**
	 * 接口:支付失败后调用的方法 <br> 
	 */
	public void onFail();
}
