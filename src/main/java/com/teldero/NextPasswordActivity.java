/*
 * Only inflates the layout for the second registration step, password and confirmation entry.
 */
package com.teldero;

import android.os.Bundle;

import com.teldero.base.BaseActivity;

/**
 * 第二步 输入密码和确认密码
 * 
 */
public class NextPasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_next);
	}

}
