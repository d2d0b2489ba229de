/*
 * Inflates the SMS verification layout and turns on the base class's back gesture; nothing else
 * happens here.
 */
package com.teldero;

import android.os.Bundle;

import com.teldero.base.BaseActivity;

/**
 * 短信验证界面
 * 
 */
public class MessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_message);
		setNeedBackGesture(true);

	}

}
