/*
 * Shows the about-us screen, where tapping the license image opens AboutActivity with the license
 * agreement.
 */
package com.teldero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.base.BaseActivity;

public class AboutProtocolActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Stays null until ViewUtils.inject runs in onCreate, so initViews must come after that call.
	 */
	@ViewInject(R.id.img_license)
	private ImageView backButton;

	private void initViews() {
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("关于我们");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_license:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * The layout must be set before injection, and injection must run before initViews uses
	 * backButton.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_protocol);
		ViewUtils.inject(this);
		setNeedBackGesture(true);
		initViews();
	}

}
