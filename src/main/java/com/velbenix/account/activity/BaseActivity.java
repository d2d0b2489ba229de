package com.velbenix.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbenix.account.R;

/**
 * Base of the account screens: a title bar (back view, middle title, right title) above a content
 * area. Subclasses build their screen in initView and fill the content area with setContentLayout.
 * Each screen is kept on ScreenManager's stack while it lives, so popAllActivityExcept can close it.
 */
public abstract class BaseActivity extends FragmentActivity {
	protected View leftBackView;
	protected TextView middleTitleView;
	protected TextView rightTitleView;
	protected View contentView;
	private ViewGroup contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getInstance().pushActivity(this);
		View rootView = LayoutInflater.from(this).inflate(R.layout.activity_base_account, null);
		setContentView(rootView);
		leftBackView = findViewById(R.id.account_title_back);
		middleTitleView = (TextView) findViewById(R.id.account_title_middle);
		rightTitleView = (TextView) findViewById(R.id.account_title_right);
		contentLayout = (ViewGroup) findViewById(R.id.account_content);
		leftBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initView(rootView);
	}

	@Override
	protected void onDestroy() {
		ScreenManager.getInstance().popActivity(this);
		super.onDestroy();
	}

	protected abstract void initView(View contentView);

	protected void setContentLayout(int layoutResId) {
		contentLayout.removeAllViews();
		contentView = LayoutInflater.from(this).inflate(layoutResId, contentLayout, false);
		contentLayout.addView(contentView);
	}

	protected void setMiddleTitle(String title) {
		middleTitleView.setText(title);
	}

	protected void setMiddleTitle(int titleResId) {
		middleTitleView.setText(titleResId);
	}

	protected void setRightTitle(String title) {
		rightTitleView.setText(title);
	}

	protected void setRightTitle(int titleResId) {
		rightTitleView.setText(titleResId);
	}
}
