/*
 * Shows a prompt naming the accounts to follow, fetches a verification code from the server, and
 * lets the user copy that code and launch the app with package com.tencent.mm. onResume picks the
 * path: with no user it does nothing; after returning from that app it reloads the task data,
 * which in turn re-requests the follow status; otherwise a cached wx value of 1 shows the finished
 * state directly, and any other value requests the follow status. The isBackFromWeixin flag links
 * the click path to onResume and is set only in openWeixin. The view fields are filled by
 * ViewUtils.inject in onCreate, so they are usable only after that call.
 */
package com.teldero.view.user.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.MyTask;
import com.teldero.bean.MyTaskBase;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 微信关注
 */

public class WeixinFocusOnActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.input_text_prompt)
	private TextView input_text_prompt;
	@ViewInject(R.id.invite_code)
	private TextView invite_code;
	@ViewInject(R.id.text_jinbi)
	private TextView text_jinbi;
	@ViewInject(R.id.copy_code)
	private TextView copy_code;// 复制
	@ViewInject(R.id.load_progress)
	private ProgressBar load_progress;
	/**
	 * Holds the code row; it is made visible while a request runs and hidden whenever no code can
	 * be shown.
	 */
	@ViewInject(R.id.linearLayout)
	private RelativeLayout linearLayout;
	@ViewInject(R.id.attention_btn)
	private TextView attention_btn;

	/**
	 * Becomes true once the launch intent has started; from then on each onResume refreshes
	 * mission data instead of checking the cached wx value.
	 */
	private boolean isBackFromWeixin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_focus);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning early when no user is logged in keeps the getMyTask chain below from running
		// on a null user.
		if (AppApplication.getApp().getUserInfo() == null) {
			return;
		} else if (isBackFromWeixin) {
			refreshMission();
		} else {
			// A wx value of 1 marks the follow task as done locally, so no request is made and
			// both controls are disabled with the same finished label.
			if (AppApplication.getApp().getUserInfo().getMyTask().getWx() == 1) {
				copy_code.setText(getResources().getString(R.string.follow_token3));
				copy_code.setEnabled(false);
				linearLayout.setVisibility(View.GONE);
				attention_btn.setText(getResources().getString(R.string.follow_token3));
				attention_btn.setEnabled(false);
				attention_btn.setBackgroundResource(R.drawable.weixin_focus_no);
			} else {
				requestFollowStatus();
			}
		}
	}

	private void initViews() {
		// Account names come from preferences as a comma-separated list, with a default used when
		// the key is absent.
		String accounts = getSharedPreferences(AppConstants.prefConfigFile,
				Context.MODE_PRIVATE).getString(AppConstants.prefWeixinHao, "示例公众号");
		String content = AppApplication.getApp().getString(R.string.weixinfocusonactivity_open);
		String[] accountNames = accounts.split(",");
		// Example: a stored value "A,B" yields the opening text, then A in quotes and blue, then
		// the "or" text, then B in blue, then the closing text; no separator is added after the
		// last name.
		for (int i = 0; i < accountNames.length; i++) {
			content = content + "<font color='#1C86EE'>" + "“" + accountNames[i] + "”"
					+ "</font>";
			if (i != accountNames.length - 1)
				content = content + AppApplication.getApp().getString(R.string.weixinfocusonactivity_or);
		}
		content = content + AppApplication.getApp().getString(R.string.weixinfocusonactivity_yesgz);
		// Html.fromHtml turns the font tags into colored spans.
		input_text_prompt.setText(Html.fromHtml(content));
		copy_code.setOnClickListener(this);
		attention_btn.setOnClickListener(this);

		((TextView) findViewById(R.id.textView_apptitle)).setText(AppApplication.getApp().getString(
				R.string.sign_winxin));
		String followText = AppApplication.getApp().getString(R.string.weixinfocusonactivity_gzweixin);
		text_jinbi.setText(Html.fromHtml(followText));

	}

	private void requestFollowStatus() {

		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("score", "follow_wechat");

		netUtils.post(params, new HttpResponseHandler() {
			@Override
			public void onStart() {
				// Runs before the request: the copy button is swapped for the progress bar, and
				// both the success and error callbacks restore it.
				copy_code.setVisibility(View.GONE);
				load_progress.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(String result) {
				copy_code.setVisibility(View.VISIBLE);
				load_progress.setVisibility(View.GONE);
				try {
					JSONObject json = new JSONObject(result);
					// getString throws JSONException when "error" is missing, which lands in the
					// catch block and shows the no-code label.
					String errorCode = json.getString("error");
					JSONObject data = json.optJSONObject("data");
					// When data is absent, is_follow defaults to "0", so an error response without
					// data falls into the failed branch.
					String is_follow = data == null ? "0" : data.optString("is_follow", "0");// 1,关注，

					// An error value of "0" means a code was returned; in that case is_follow is
					// not consulted.
					if ("0".equals(errorCode)) {
						// getString throws if verify_code is missing from data; a JSON null reads
						// back as the text "null", hence the third check.
						String verify_code = data == null ? null : data.getString("verify_code");
						if (verify_code == null || "".equals(verify_code)
								|| "null".equals(verify_code)) {

							copy_code.setText(AppApplication.getApp().getString(R.string.inviteactivity_yqcode));
							linearLayout.setVisibility(View.GONE);
							attention_btn.setEnabled(false);
							attention_btn.setText("获取失败");

							attention_btn.setTextColor(getResources().getColor(R.color.app_bule));
							attention_btn.setBackgroundResource(R.drawable.weixin_focus_no);
						} else {

							linearLayout.setVisibility(View.VISIBLE);
							invite_code.setText(verify_code);
							invite_code.setVisibility(View.VISIBLE);
							copy_code.setText(AppApplication.getApp().getString(R.string.weixinfocusonactivity_fzcode));
							copy_code.setEnabled(true);
							attention_btn.setEnabled(true);
							attention_btn.setText("立即关注");
							attention_btn.setBackgroundResource(R.drawable.weixin_fouce_select);
							// The text color follows the day/night mode constant.
							if (AppConstants.isDayMode) {
								attention_btn.setTextColor(getResources().getColor(com.app.sy.R.color.white));
							} else {
								attention_btn.setTextColor(getResources().getColor(R.color.white_night));
							}
						}

					} else {
						// A nonzero error with is_follow "1" counts as already followed: the
						// cached wx value is set to 1, so later onResume calls skip the request.
						if (is_follow.equals("1")) {// 1 关注了
							AppApplication.getApp().getUserInfo().getMyTask().setWx(1);

							copy_code.setText(getResources().getString(R.string.follow_token3));
							copy_code.setEnabled(false);
							linearLayout.setVisibility(View.GONE);
							attention_btn.setEnabled(false);
							attention_btn.setText(getResources().getString(R.string.follow_token3));
							attention_btn.setTextColor(getResources().getColor(R.color.app_bule));
							attention_btn.setBackgroundResource(R.drawable.weixin_focus_no);

						} else {
							copy_code.setText(AppApplication.getApp().getString(R.string.inviteactivity_yqcode));
							linearLayout.setVisibility(View.GONE);
							attention_btn.setEnabled(false);
							attention_btn.setText("获取失败");

							attention_btn.setTextColor(getResources().getColor(R.color.app_bule));
							attention_btn.setBackgroundResource(R.drawable.weixin_focus_no);
						}

					}
				} catch (JSONException e) {
					// On a parse failure only the label changes to the no-code text; the progress
					// bar was already hidden above.
					copy_code.setText(AppApplication.getApp().getString(R.string.inviteactivity_yqcodeno));
					linearLayout.setVisibility(View.GONE);

					e.printStackTrace();
				}
			}

			@Override
			public void onError(HttpException e, String content) {
				copy_code.setVisibility(View.VISIBLE);
				load_progress.setVisibility(View.GONE);
				// A network failure shows a toast and hides the code row but leaves the copy
				// button's label unchanged.
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				linearLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 刷新任务
	 */
	private void refreshMission() {
		// Does nothing when no user is logged in.
		if (AppApplication.getApp().isLogin()) {
			final ApiRequestParams params = new ApiRequestParams();
			params.addPublicParameter("user", "mission");
			netUtils.post(params, new HttpResponseHandler() {

				@Override
				public void onSuccess(String result) {
					MyTask data = null;
					MyTaskBase myTaskBase = null;
					// The follow status request is sent before parsing, so it runs whether or not
					// the mission response parses.
					requestFollowStatus();
					try {
						// If parsing fails, data stays null, so the guard below skips every
						// update.
						myTaskBase = JSON.parseObject(result, MyTaskBase.class);
						data = myTaskBase.getData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
						UserInfo userInfo = AppApplication.getApp()
								.getUserInfo();
						if (data != null && myTaskBase.error == 0) {
							// The user's level is stored as a String and compared as a number.
							// Example: a server level of 5 against a stored "4" sets the level to
							// "5", sets the rank name for 5, and shows the upgrade dialog; only
							// increases are applied.
							if (data.getLevel() > Integer.valueOf(userInfo
									.getLevel())) {
								userInfo.setLevel(String.valueOf(data
										.getLevel()));
								userInfo.setMilitaryRank(MilitaryRankManager
										.getRankName(data.getLevel()));
								PullToRefreshUtils.showUpgrade(activity,
										userInfo.getLevel());
							}
							userInfo.setIntegral(data.getScore());
							userInfo.setGold(String.valueOf(data.getGold()));

							// Saves the user object after its score and gold have been set.
							SharePrefUtils.saveUserInfo(userInfo);
						

					}


				}

				@Override
				public void onError(HttpException error, String content) {

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Any click without a user starts login instead of acting.
		if (AppApplication.getApp().getUserInfo() == null) {
			LoginManager.getInstence().login(this);
			return;
		}

		switch (v.getId()) {
		case R.id.copy_code:// 复制代码

			// The action depends on the button's current label: the copy label copies the shown
			// code, and the retry label re-runs the status request; any other label, such as the
			// finished text, does nothing.
			if (copy_code.getText()
					.equals(AppApplication.getApp().getString(R.string.weixinfocusonactivity_fzcode))) {
				AppUtils.copy(invite_code.getText().toString(), this);
				ToastUtils.makeText( AppApplication.getApp().getString(R.string.weixinfocusonactivity_yqcodeok));

			} else if (copy_code.getText()
					.equals(AppApplication.getApp().getString(R.string.inviteactivity_yqcode))) {
				requestFollowStatus();
			}
			break;
		case R.id.attention_btn:
			openWeixin();
			break;
		}
	}

	private void openWeixin() {
		try {
			// Whether the app is installed is judged by whether its data directory exists under
			// /data/data.
			boolean isInstallQQ = isAppInstalled("com.tencent.mm");
			if (isInstallQQ) {
				Intent sendIntent = getPackageManager()
						.getLaunchIntentForPackage("com.tencent.mm");
				// If getLaunchIntentForPackage returns null, this call throws; the catch below
				// prints the error, and the flag stays unchanged.
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(sendIntent);
				// The flag is set only after startActivity returns, so the next onResume reloads
				// mission data.
				isBackFromWeixin = true;
			} else {
				ToastUtils.makeText( AppApplication.getApp().getString(R.string.weixinfocusonactivity_nowenxin));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 判断应用是否安装 */
	private boolean isAppInstalled(String packageName) {
		File file = new File("/data/data/" + packageName);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}

	}
}
