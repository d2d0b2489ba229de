/*
 * Shows the current user's daily reply task from AppApplication user info: the reply count against
 * a target of 1, and a done message on the status button once the count equals 1. Views are
 * injected by ViewUtils before loadTask fills them.
 */
package com.teldero;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.bean.MyTask;

public class GodReplyActivity extends BaseActivity {
	@ViewInject(R.id.titlebar_name)
	private TextView titleView;

	@ViewInject(R.id.btn_finish)
	private TextView statusView;

	@ViewInject(R.id.tv_task2_reply)
	private TextView replyCountView;

	private MyTask task;

	private void loadTask() {
		titleView.setText("任务详情");
		task = AppApplication.getApp().getUserInfo().getMyTask();
		// With no task, the views keep their layout text.
		if (task != null) {
			// The target is fixed at 1, so a count of 0 shows "0/1".
			replyCountView.setText(task.getNBReply() + "/" + 1);
			if (task.getNBReply() == 1)
				statusView.setText("今日任务已做完");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);
		ViewUtils.inject(this);
		setNeedBackGesture(true);
		loadTask();
	}
}
