/*
 * Shows the reply task's progress from the cached task record. The title is set first and
 * logged-out users stop there; otherwise the count line shows the reply count over 1, and the
 * condition text switches to the completed message once the count reaches 1.
 */
package com.teldero.view.user.task;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.MyTask;

/**
 * 评论页面
 */
public class ReplyActivity extends BaseActivity {

	@ViewInject(R.id.complete_count)
	private TextView completeCount;
	private MyTask myTask;
	@ViewInject(R.id.task_condition)
	private TextView taskCondition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		ViewUtils.inject(this);
		refreshReplyTask();
	}

	/**
	 * 刷新评论任务
	 */
	private void refreshReplyTask() {
		((TextView) findViewById(R.id.textView_apptitle)).setText(getResources().getString(R.string.accountloginactivity_info));
		if (!AppApplication.getApp().isLogin()) 
			return;

		myTask = AppApplication.getApp().getUserInfo().getMyTask();
		if (myTask != null) {
			// The count is not clamped, e.g. 2 replies show "2/1" and still count as done.
			completeCount.setText(myTask.getReply() + "/1");
			if (myTask.getReply() >= 1) {
				taskCondition.setText(getResources().getString(R.string.newsshareactivity_todaytsakok));
			}
		}
	}
}
