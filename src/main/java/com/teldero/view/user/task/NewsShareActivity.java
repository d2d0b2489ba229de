/*
 * Shows the share task's progress. After injection, refreshShareTask sets the title, stops for
 * logged-out users, and otherwise writes the cached share count as count/1 and, once there is at
 * least one share, the completed text. A null task record leaves the layout's defaults in place.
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
 * 新闻分享界面
 */
public class NewsShareActivity extends BaseActivity
{

	@ViewInject(R.id.complete_count)
	private TextView completeCount;
	private MyTask myTask;
	@ViewInject(R.id.task_condition)
	private TextView taskCondition;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_share);
		ViewUtils.inject(this);
		refreshShareTask();
	}

	/**
	 * 更新分享任务
	 */
	private void refreshShareTask() {
		((TextView)findViewById(R.id.textView_apptitle)).setText(getResources().getString(R.string.accountloginactivity_info));
		if(!AppApplication.getApp().isLogin()){
			return;
		}
		
		// Reads the application's cached task record without refreshing it, so the values reflect
		// the last user-info load.
		myTask = AppApplication.getApp().getUserInfo().getMyTask();
		if (myTask != null)
		{
			completeCount.setText(myTask.getShare() + "/1");
			// One or more shares show the completed text, while the count line shows the raw
			// value.
			if (myTask.getShare() >= 1)
			{
				taskCondition.setText(getResources().getString(R.string.newsshareactivity_todaytsakok));
			}
		}
	}
}
