/*
 * Shows a task-detail screen whose status line reads that today's task is done when the app
 * reports a logged-in user.
 */
package com.teldero;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;

/**
 *  此类实现中，显示“任务已做完”的情况
 */
public class AccountLoginActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.tv_task_status)
	private TextView loginStatusText;

	/**
	 * When no user is logged in, the status view keeps whatever text the finnished_login layout
	 * gives it.
	 */
	private void initViews() {
		
		titleView.setText("任务详情");
		if (AppApplication.getApp().isLogin()) {
			loginStatusText.setText("今日任务已做完");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finnished_login);
		// Fills titleView and loginStatusText, so it must follow setContentView and precede
		// initViews.
		ViewUtils.inject(this);
		setNeedBackGesture(true);
		initViews();
	}
}
