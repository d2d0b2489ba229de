/*
 * Inflates the SMS-code registration layout; initViews and onDestroy add nothing beyond the base
 * class behavior.
 */
package com.teldero;

import android.os.Bundle;

import com.teldero.base.BaseActivity;

/**
 * 通过短信验证码注册
 * 
 */
public class RegistByPhoneActivity extends BaseActivity {

	private void initViews() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
