/*
 * Shows the sign-in task's state: after injection, refreshSignInTask sets the title and, for a
 * logged-in user whose sign-in field equals the string "1", writes "1/1" and the completed
 * message.
 */
package com.teldero.view.user.task;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;

/**
 * 签到任务页面
 */
public class SignInTaskActivity extends BaseActivity
{

	@ViewInject(R.id.sigin_task_count)
	private TextView signInCount;
	@ViewInject(R.id.task_signin)
	private TextView signInText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin_task);
		ViewUtils.inject(this);
		refreshSignInTask();
	}

	/**
	 * 刷新签到任务信息
	 */
	private void refreshSignInTask() {
		((TextView)findViewById(R.id.textView_apptitle)).setText(getResources().getString(R.string.accountloginactivity_info));
		if(!AppApplication.getApp().isLogin()){
			return;
		}
		
		// The equality test is called on the constant, so a null sign-in value just fails it; in
		// that case, and when logged out, the layout's default texts stay.
		if("1".equals(AppApplication.getApp().getUserInfo().getSignIn())){
			signInCount.setText("1/1");
			signInText.setText(getResources().getString(R.string.newsshareactivity_todaytsakok));
		}
	}
}
