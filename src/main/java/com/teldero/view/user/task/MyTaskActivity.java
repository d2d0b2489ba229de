/*
 * Lists the daily tasks and marks each one done or not done by toggling a pair of yes/no views per
 * task. init wires the row click listeners and fills two parallel seven-slot arrays;
 * refreshTaskStatus reads the cached task record and calls setTaskVisibility with each task's slot
 * index. The status is redrawn on every onResume and again when loadUserInfo's flush succeeds,
 * including after InviteActivity returns result code 2. A row click opens the matching task screen
 * or, on the friend and weixin rows, starts login when no user is logged in.
 */
package com.teldero.view.user.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.MyTask;
import com.teldero.bean.UserInfo;
import com.teldero.callback.LoginCallback;
import com.teldero.utils.LoginManager;

/**
 * 我的积分任务界面
 */
public class MyTaskActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.text_task_login)
	private TextView taskLoginText;
	@ViewInject(R.id.text_task_phone)
	private TextView taskPhoneText;
	@ViewInject(R.id.text_task_reply)
	private TextView taskReplyText;
	@ViewInject(R.id.text_task_share)
	private TextView taskShareText;
	@ViewInject(R.id.text_task_weixin)
	private TextView taskWeixinText;
	@ViewInject(R.id.text_yes_sign)
	private TextView yesSignText;
	@ViewInject(R.id.text_no_sign)
	private TextView noSignText;
	@ViewInject(R.id.text_yes_friend)
	private TextView yesFriendText;
	@ViewInject(R.id.text_no_friend)
	private TextView noFriendText;
	@ViewInject(R.id.text_yes_login)
	private TextView yesLoginText;
	@ViewInject(R.id.text_no_login)
	private TextView noLoginText;
	@ViewInject(R.id.text_yes_phone)
	private TextView yesPhoneText;
	@ViewInject(R.id.text_no_phone)
	private TextView noPhoneText;
	@ViewInject(R.id.text_yes_reply)
	private TextView yesReplyText;
	@ViewInject(R.id.text_no_reply)
	private TextView noReplyText;
	@ViewInject(R.id.text_yes_share)
	private TextView yesShareText;
	@ViewInject(R.id.text_no_share)
	private TextView noShareText;
	@ViewInject(R.id.text_yes_weixin)
	private TextView yesWeixinText;
	@ViewInject(R.id.text_no_weixin)
	private TextView noWeixinText;
	/** 进入方式，为1时点击签到项跳转到战斗中心 **/
	private int entryWay;
	/** 任务完成的UI控件 */
	private TextView[] yesViews = new TextView[7];
	/** 任务未完成的UI控件 */
	private TextView[] noViews = new TextView[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday_task);
		ViewUtils.inject(this);
		init();
		// onResume runs refreshTaskStatus after this too, so the cached state shows first and the
		// flushed state replaces it when the success callback fires.
		loadUserInfo();
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		if (!AppApplication.getApp().isLogin())
			return;
		// Asks LoginManager to refresh user info; only the success callback redraws, and an error
		// leaves the current display as it is.
		LoginManager.getInstence().flushUserInfo(this, false, true,
				new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo bean) {
						refreshTaskStatus();
					}

					@Override
					public void onLoginError() {
					}
				});
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		findViewById(R.id.linear_friend).setOnClickListener(this);
		findViewById(R.id.linear_login).setOnClickListener(this);
		findViewById(R.id.linear_phone).setOnClickListener(this);
		findViewById(R.id.linear_reply).setOnClickListener(this);
		findViewById(R.id.linear_share).setOnClickListener(this);
		findViewById(R.id.linear_sign).setOnClickListener(this);
		findViewById(R.id.linear_weixin).setOnClickListener(this);
		((TextView) findViewById(R.id.textView_apptitle)).setText("浏览任务");
		// This order defines the position argument used in refreshTaskStatus: 0 login, 1 sign-in,
		// 2 reply, 3 share, 4 weixin, 5 friend invite, 6 phone. Both arrays must keep the same
		// order.
		yesViews[0] = yesLoginText;
		yesViews[1] = yesSignText;
		yesViews[2] = yesReplyText;
		yesViews[3] = yesShareText;
		yesViews[4] = yesWeixinText;
		yesViews[5] = yesFriendText;
		yesViews[6] = yesPhoneText;
		noViews[0] = noLoginText;
		noViews[1] = noSignText;
		noViews[2] = noReplyText;
		noViews[3] = noShareText;
		noViews[4] = noWeixinText;
		noViews[5] = noFriendText;
		noViews[6] = noPhoneText;
		// Defaults to 0 when the launching intent has no "way" extra.
		entryWay = getIntent().getIntExtra("way", 0);
	}

	/**
	 * 刷新任务状态
	 * 进度为 "完成/需要完成"
	 */
	private void refreshTaskStatus() {
		if (AppApplication.getApp().isLogin()) {
			MyTask myTask = AppApplication.getApp().getUserInfo().getMyTask();
			if (myTask != null) {
				// Reached only with a logged-in user and a task record, so the login slot is
				// passed 1 and always shows as done.
				taskLoginText.setText(getResources().getString(
						R.string.mytaskactivity_award));
				// 登录
				setTaskVisibility(1, 1, 0);
				// 签到
				if("1".equals(AppApplication.getApp().getUserInfo().getSignIn())) {
					setTaskVisibility(1, 1, 1);
				} else {
					// Any sign-in value other than the string "1", null included, marks slot 1 as
					// not done.
					setTaskVisibility(0, 1, 1);
				}
				// 评论
				taskReplyText.setText(AppApplication.getApp().getString(R.string.mytaskactivity_tenjf) + Math.min(1, myTask.getReply()) + "/1)");
				// The reply label clamps the count with Math.min, so 3 replies show "1/1)", while
				// setTaskVisibility still compares the raw 3 against 1 and marks the slot done.
				setTaskVisibility(myTask.getReply(), 1, 2);
				// 分享
				taskShareText.setText(AppApplication.getApp().getString(R.string.mytaskactivity_fivejf) + myTask.getShare() + "/1)");
				setTaskVisibility(myTask.getShare(), 1, 3);
				// 微信
				setTaskVisibility(myTask.getWx(), 1, 4);
				// 邀请
				setTaskVisibility(myTask.getYaoqing(), 1, 5);
				// 手机
				setTaskVisibility(myTask.getMobile_stat(), 1, 6);
				
				// These two labels get fixed award strings, not counts.
				taskWeixinText.setText(getResources().getString(R.string.mytaskactivity_ycaward));
				taskPhoneText.setText(getResources().getString(R.string.mytaskactivity_ycawardmore));
			} else {
				// With no task record, every slot gets data 0 against condition 1 and shows as not
				// done.
				for (int i = 0; i < yesViews.length; i++) {
					setTaskVisibility(0, 1, i);
				}
			}
		} else {
			// Logged-out users see fixed description strings for reply, share and login, and all
			// seven slots as not done.
			taskReplyText.setText(getResources().getString(R.string.mytaskactivity_mcfiveten));
			taskShareText.setText(getResources().getString(R.string.mytaskactivity_mcfivefive));
			taskLoginText.setText(getResources().getString(R.string.mytaskactivity_mctenthree));
			
			for (int i = 0; i < yesViews.length; i++) {
				setTaskVisibility(0, 1, i);
			}
		}
	}
	

	/**
	 * 根据任务完成情况显示相应的view
	 * 达到设定条件的显示yesView；否则显示noView
	 * 
	 * @param data
	 *            所判断的数据（一般为1/0）
	 * @param condition
	 *            完成条件
	 * @param position
	 *            位置，指对应任务项目位置
	 */
	private void setTaskVisibility(int data, int condition, int position) {
		// A task counts as done once data reaches the condition, so with condition 1 any count of
		// 1 or more, e.g. 2, shows the yes view; INVISIBLE rather than GONE keeps the space of
		// both views reserved.
		if (data >= condition) {
			yesViews[position].setVisibility(View.VISIBLE);
			noViews[position].setVisibility(View.INVISIBLE);
		} else {
			yesViews[position].setVisibility(View.INVISIBLE);
			noViews[position].setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Read once per click; only the friend and weixin rows check it, and the other rows open
		// their screens either way.
		boolean isLogin = AppApplication.getApp().isLogin();
		switch (v.getId()) {
		case R.id.linear_friend:// 邀请好友
			if (isLogin) {
				// Request code 1 pairs with InviteActivity's back result of 2 in onActivityResult.
				startActivityForResult(new Intent(this, InviteActivity.class), 1);
			} else {
				LoginManager.getInstence().login(this);
			}
			break;
		case R.id.linear_reply:// 评论任务
			startActivity(new Intent(this, ReplyActivity.class));
			break;
		case R.id.linear_share:// 分享任务
			startActivity(new Intent(this, NewsShareActivity.class));
			break;
		case R.id.linear_weixin:// 微信关注
			if (isLogin) {
				startActivity(new Intent(this, WeixinFocusOnActivity.class));
			} else {
				LoginManager.getInstence().login(this);
			}
			break;
		case R.id.linear_sign:// 签到
			// entryWay 1 opens the fight center; any other value closes this screen through
			// onBackPressed.
			if (entryWay == 1) {
				startActivity(new Intent(this, FightCenterActivity.class));
			} else {
				this.onBackPressed();
			}
			break;
		case R.id.linear_login:
			startActivity(new Intent(this, AccountLoginActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The phone row and its divider are hidden on every resume, so slot 6's status is computed
		// but not shown.
		findViewById(R.id.linear_phone).setVisibility(View.GONE);
		findViewById(R.id.view_phone_line).setVisibility(View.GONE);
		refreshTaskStatus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an invite screen left with back (result 2 and a non-null intent) triggers a reload;
		// other returns rely on onResume redrawing the cached data.
		if (requestCode == 1 && resultCode == 2 && data != null) {
			loadUserInfo();
		}
	}
}
