/*
 * Shows the account-login task screen: once the layout is inflated and the annotated views are
 * injected, it sets the header title and, when the app reports a logged-in user, swaps the
 * task-condition text for the completed message.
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
 * 账户登录页面
 */
public class AccountLoginActivity extends BaseActivity{

	@ViewInject(R.id.task_condition)
	private TextView taskCondition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login);
		// Injection has to follow setContentView so taskCondition is found in the inflated layout
		// before refreshTaskView uses it.
		ViewUtils.inject(this);
		refreshTaskView();
	}

	private void refreshTaskView(){
		((TextView)findViewById(R.id.textView_apptitle)).setText(getResources().getString(R.string.accountloginactivity_info));
		// Logged-out users keep the layout's default condition text.
		if(!AppApplication.getApp().isLogin()){
			return;
		}
		if(AppApplication.getApp().isLogin()){
			taskCondition.setText(getResources().getString(R.string.newsshareactivity_todaytsakok));
		}
	}
}
