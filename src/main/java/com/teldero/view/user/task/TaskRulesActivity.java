/*
 * Displays the task rules screen: it inflates the layout, injects the header title view and sets
 * that title from a string resource.
 */
package com.teldero.view.user.task;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;

/**
 * 任务规则介绍界面
 */
public class TaskRulesActivity extends BaseActivity {

	@ViewInject(R.id.page_head_title)
	private TextView pageHeadTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_rule);
		// Injection runs before showRules so pageHeadTitle is bound when its text is set.
		ViewUtils.inject(this);
		showRules();
	}

	/**
	 * 显示任务规则
	 */
	private void showRules() {
		pageHeadTitle.setText(getResources().getString(R.string.taskrulesactivity_taskrules));
	}
}
