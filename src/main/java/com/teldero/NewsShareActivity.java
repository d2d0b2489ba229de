/*
 * Shows the share-task progress from the logged-in user's MyTask as a count out of 1, and marks
 * the task done when that count is 1.
 */
package com.teldero;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.bean.MyTask;

/**
 * 新闻分享界面
 * 
 */
public class NewsShareActivity extends BaseActivity {
	@ViewInject(R.id.tv_share)
	private TextView shareCountText;
	@ViewInject(R.id.tv_task_status)
	private TextView statusText;
	@ViewInject(R.id.tv_title)
	private TextView titleText;
	private MyTask task;

	private void bindTask() {
		titleText.setText("任务详情");
		task = AppApplication.getApp().getUserInfo().getMyTask();
		// With no task the views keep their layout text.
		if (task != null) {
			shareCountText.setText(task.getShare() + "/1");
			if (task.getShare() == 1) {
				statusText.setText("今日任务已做完");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegral_share);
		// Fills the @ViewInject fields, so it must follow setContentView and come before bindTask,
		// which writes to them.
		ViewUtils.inject(this);
		setNeedBackGesture(true);
		bindTask();
	}
}
