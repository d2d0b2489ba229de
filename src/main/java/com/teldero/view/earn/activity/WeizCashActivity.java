/*
 * Shows the user's withdrawable balance, takes a payee name and account and one of three fixed
 * amounts, and hands them to WeizCashResultActivity, which submits the request. loadBalance
 * fetches the balance with a POST when the user is logged in and shows zero without a request
 * otherwise, switching among loading, error and content states. The submit handler runs its checks
 * in order before it launches the result screen, and a RESULT_OK return lowers the balance
 * locally. Name and account are saved to shared preferences on every edit and restored at startup.
 * onResume reloads the balance once the user has logged in after the last load.
 */
package com.teldero.view.earn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.AccountSdk;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.bean.WeizCashData;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpClient2;

public class WeizCashActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout contentLayout;
	private TextView rankText;//军衔等级
	private TextView moneyText;//可提现金额
	private EditText accountInput;//支付宝账号
	private EditText nameInput;//用户姓名
	private RadioGroup radioGroup;//提现金额选择组
	private RadioButton radioButton30, radioButton50, radioButton100;//提现金额选项
	private Button submitButton;//提现按钮

	/**
	 * Balance in yuan, set by loadBalance and lowered locally after a successful withdrawal.
	 * Submit rejects any value under 30.
	 */
	private double balance; //当前余额
	private LoadView loadView;
	/**
	 * HTML built from the weiz_cash_maxMoney string plus the amount inside a colored font tag, and
	 * shown through Html.fromHtml.
	 */
	private String maxMoneyText;
	/**
	 * Login state captured at the start of the last loadBalance. onResume compares it with the
	 * current state to decide whether to reload.
	 */
	private boolean loadedLoggedIn;

	private String tag = WeizCashActivity.class.getSimpleName();
	/**
	 * Changed only by the radio-group listener. It stays at 30 until another option is checked.
	 */
	private int cashAmount = 30;//默认30元

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weiz_cash_layout);
	}

	@Override protected void initContentViews() {
		setTitleText("提现");
		setRightTitleText("提现记录");
		contentLayout = (LinearLayout) findViewById(R.id.weiz_cash_parent);
		loadView = (LoadView) findViewById(R.id.weiz_cash_loadview);
		rankText = (TextView) findViewById(R.id.weiz_cash_junx);
		moneyText = (TextView) findViewById(R.id.weiz_cash_money);
		accountInput = (EditText) findViewById(R.id.weiz_cash_account);
		nameInput = (EditText) findViewById(R.id.weiz_cash_name);
		submitButton = (Button) findViewById(R.id.weiz_cash_submit);
		radioGroup = (RadioGroup) findViewById(R.id.weiz_cash_radiogroup);
		radioButton30 = (RadioButton) findViewById(R.id.weiz_cash_v1);
		radioButton50 = (RadioButton) findViewById(R.id.weiz_cash_v2);
		radioButton100 = (RadioButton) findViewById(R.id.weiz_cash_v3);
		//显示军衔等级
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		String rankName = null;
		if (userInfo != null) {
			// The level string must parse as an integer, or parseInt throws here.
			rankName = MilitaryRankManager.getRankName(Integer.parseInt(userInfo.getLevel()));
		}
		// When no rank name is found, the rank text keeps whatever the layout gives it.
		if (rankName != null) {
			rankText.setText(rankName + getString(R.string.weiz_cash_des));
		}

		// Submit, title-bar and error-page clicks all go to onClick, which dispatches on the view
		// id.
		submitButton.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);

		// Maps the checked option to the amount that submit sends. For example, checking
		// weiz_cash_v2 makes cashAmount 50.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.weiz_cash_v1:
						cashAmount = 30;
						break;
					case R.id.weiz_cash_v2:
						cashAmount = 50;
						break;
					case R.id.weiz_cash_v3:
						cashAmount = 100;
						break;
				}
			}
		});
		nameInput.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Saves the field on every change, so the last typed value is restored the next time
			// this screen opens.
			@Override public void afterTextChanged(Editable s) {
				SharePrefUtils.saveSharePf("casj_name", nameInput.getText().toString());
			}
		});
		accountInput.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override public void afterTextChanged(Editable s) {
				SharePrefUtils.saveSharePf("cash_account", accountInput.getText().toString());
			}
		});
		// The fields are restored after the watchers are attached, so each setText fires
		// afterTextChanged and writes the same stored value back.
		nameInput.setText(SharePrefUtils.getSharePf("casj_name", ""));
		accountInput.setText(SharePrefUtils.getSharePf("cash_account", ""));
		loadBalance();
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.weiz_cash_submit:
				// The checks run in this order: name, account, login, balance, phone binding. The
				// first check that fails shows a toast or redirects, then stops.
				if (TextUtils.isEmpty(nameInput.getText().toString())) {
					ToastUtils.makeText("姓名不能为空");
					return;
				}
				if (TextUtils.isEmpty(accountInput.getText().toString())) {
					ToastUtils.makeText("账号不能为空");
					return;
				}
				if (!AppApplication.getApp().isLogin()) {
					LoginManager.getInstence().login(this);
					return;
				}
				// The threshold is the smallest option. A balance of 29.5 is rejected here.
				if (balance < 30) {
					ToastUtils.makeText("账户余额不足");
					return;
				}
				// A withdrawal needs an account with a valid bound phone. Otherwise the SDK's
				// bind-phone screen opens and nothing is submitted.
				boolean b = AccountSdk.getInstance(this).effectivePhoneCurrAccount(this);
				if (!b) {
					AccountSdk.getInstance(this).jumpBindPhone(this);
					return;
				}
				Intent intent = new Intent(this, WeizCashResultActivity.class);
				int cash=cashAmount;
				intent.putExtra("zfb_account", accountInput.getText().toString().trim()).putExtra("cash",cash).putExtra("name", nameInput.getText().toString().trim());
				// onActivityResult looks only at resultCode, so any RESULT_OK return deducts
				// cashAmount, whatever the request code.
				startActivityForResult(intent, 112);
				break;
			case R.id.page_head_function:
				startActivity(new Intent(this,WeizCashRecoredActivity.class));
				break;
			case R.id.error_page:
				loadBalance();
				break;
		}
	}

	private void loadBalance() {
		showLoading();
		// Captured before branching, so onResume can tell whether a logged-out load should be
		// redone after login.
		loadedLoggedIn = AppApplication.getApp().isLogin();
		RequestParams params = new RequestParams();
		if (loadedLoggedIn) {
			params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		}else{
			// Logged out: the screen shows 0.00 and makes no network call.
			balance = 0;
			maxMoneyText = getText(R.string.weiz_cash_maxMoney) + "<font color=#ef5829>0.00</font>元";
			moneyText.setText(Html.fromHtml(maxMoneyText));
			showContent();
			return;
		}

		HttpClient2 client = new HttpClient2();
		client.sendNocache(HttpRequest.HttpMethod.POST, "http://wap.newsportal.example/microshare/getcashinfo.html?", params, new HttpResponseHandler() {
			@Override public void onError(HttpException e, String msg) {
				showError();
			}

			@Override public void onSuccess(String result) {
				if (result != null && !TextUtils.isEmpty(result)) {
					try {
						WeizCashData data = JSON.parseObject(result, WeizCashData.class);
						// Content appears only when the error code is 0 and data is non-null. An
						// empty data string shows 0.00.
						if (data.getError() == 0) {
							if (data.data != null) {
								showContent();
								if (!TextUtils.isEmpty(data.data)) {
									// A non-numeric data string makes parseDouble throw, and the
									// catch below shows the error page. The displayed amount is
									// the raw server string.
									balance=Double.parseDouble(data.data);
									maxMoneyText = getText(R.string.weiz_cash_maxMoney) + "<font color=#ef5829>" + data.data + "</font>元";
								} else {
									balance = 0;
									maxMoneyText = getText(R.string.weiz_cash_maxMoney) + "<font color=#ef5829>0.00</font>元";
								}
								moneyText.setText(Html.fromHtml(maxMoneyText));
							} else {
								showError();
							}
						} else {
							showError();
						}
					} catch (Exception e) {
						e.printStackTrace();
						showError();
					}
				} else {
					showError();
				}
			}
		});
	}

	private void showLoading() {
		loadView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		loadView.showLoadPage();
	}

	/**
	 * Leaves the load view's visibility alone and relies on showLoading having made it visible.
	 * Tapping the error page calls loadBalance again.
	 */
	private void showError() {
		contentLayout.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		loadView.showErrorPage(getString(R.string.no_data));
	}

	private void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		loadView.showSuccess();
	}

	@Override protected void onLoadError(int failedCode) {
		loadView.showErrorPage();
	}

	@Override protected void onResume() {
		super.onResume();
		// loadView is null until initContentViews has run, which keeps this reload from running
		// before the views exist.
		if (!loadedLoggedIn && loadView != null && AppApplication.getApp().isLogin()) {
			loadBalance();
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Example: a balance of 80 with 50 withdrawn leaves 30.0. A balance of 30 with 50
		// withdrawn goes to -20 and is clamped to 0.
		balance = balance - cashAmount;
		if (balance < 0) {
			balance = 0;
		}
		// The double is concatenated directly, so the text shows one decimal, such as 30.0, unlike
		// the 0.00 format used elsewhere.
		maxMoneyText = getText(R.string.weiz_cash_maxMoney) + "<font color=#ef5829>" + balance + "</font>元";
		moneyText.setText(Html.fromHtml(maxMoneyText));
		if (AppApplication.getApp().isLogin()) {
			// Copies the new balance, as a string, into the cached user info's allincome.
			AppApplication.getApp().getUserInfo().setAllincome(balance + "");
		}
	}
}
