/*
 * Shows the reply task's progress for the logged-in user. onCreate inflates the layout and injects
 * the annotated views, then loadReplyStatus sets the header and reads the cached task record from
 * the application's user info. Logged-out users see only the header, and a null task record leaves
 * the count and condition text as the layout defines them.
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
public class GodReplyActivity extends BaseActivity
{

	@ViewInject(R.id.complete_count)
	private TextView completeCount;
	/**
	 * Set in loadReplyStatus from the application's user info; it stays null when the user is
	 * logged out.
	 */
	private MyTask myTask;
	@ViewInject(R.id.task_condition)
	private TextView taskCondition;
	@ViewInject(R.id.page_head_title)
	private TextView pageHeadTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_god_reply);
		ViewUtils.inject(this);
		loadReplyStatus();
	}

	/**
	 * 加载评论任务状态
	 */
	private void loadReplyStatus() {
		pageHeadTitle.setText(getResources().getString(R.string.accountloginactivity_info));
		if(!AppApplication.getApp().isLogin()){
			return;
		}
		
		// Reads the cached record without refreshing it, so the figures are whatever the app last
		// loaded.
		myTask = AppApplication.getApp().getUserInfo().getMyTask();
		if (myTask != null)
		{
			completeCount.setText(myTask.getReply() + "/1");
			// A reply count of 1 or more shows the completed text, while the count line shows
			// the raw value, e.g. "2/1".
			if (myTask.getReply() >= 1)
			{
				taskCondition.setText(getResources().getString(R.string.newsshareactivity_todaytsakok));
			}
		}
	}
}
