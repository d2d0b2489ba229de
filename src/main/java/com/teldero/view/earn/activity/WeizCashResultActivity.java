/*
 * Submits a withdrawal using the amount, name and account passed in the launching intent, then
 * shows a success or failure result. initContentViews reads the extras, fills the summary fields
 * and calls submitWithdraw straight away, so every creation of this screen sends one request. A
 * response with error 0 and a non-empty paytime marks the result as changed. onBackPressed, which
 * the done button also calls, then returns RESULT_OK so WeizCashActivity deducts the amount.
 */
package com.teldero.view.earn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.WeizCashResultEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.http.HttpClient2;

public class WeizCashResultActivity extends BaseActivity {
	private LinearLayout contentLayout;
	private ImageView statusImage;
	private TextView titleText;//标题显示
	private TextView descText;//描述显示
	private TextView accountText;//支付宝账号文本控件
	private String alipayAccount;//支付宝账号
	private TextView moneyText;//提现金额文本控件
	private Button doneButton;//完成按钮
	private LoadView loadView;
	private int cashAmount;//提现金额
	private String userName;//用户真实姓名
	/**
	 * Set only by showSuccess. It decides whether the caller receives RESULT_OK.
	 */
	private boolean resultChanged;

	private String tag = WeizCashResultActivity.class.getSimpleName();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiz_cash_result_layout);
	}

	private void readIntentExtras() {
		alipayAccount = getIntent().getStringExtra("zfb_account");
		userName = getIntent().getStringExtra("name");
		// Falls back to 30 when the intent has no cash extra.
		cashAmount = getIntent().getIntExtra("cash", 30);
	}

	@Override protected void initContentViews() {
		readIntentExtras();
		contentLayout = (LinearLayout) findViewById(R.id.weiz_cash_result_parent);
		statusImage = (ImageView) findViewById(R.id.weiz_cash_result_image_status);
		titleText = (TextView) findViewById(R.id.weiz_cash_result_des1);
		descText = (TextView) findViewById(R.id.weiz_cash_result_des2);
		accountText = (TextView) findViewById(R.id.weiz_cash_result_account);
		moneyText = (TextView) findViewById(R.id.weiz_cash_result_money);
		doneButton = (Button) findViewById(R.id.weiz_cash_result_done);
		loadView = (LoadView) findViewById(R.id.weiz_cash_result_loadview);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});
		setTitleText("军费提现");
		if (alipayAccount != null) {
			accountText.setText(alipayAccount);
		}
		// The amount is shown as a plain integer, for example 50.
		moneyText.setText("" + cashAmount);
		submitWithdraw();
	}

	private void submitWithdraw() {
		showLoading();
		RequestParams params = new RequestParams();
		// Cash is sent as a string, such as "50". The name and account are sent as received,
		// without the trimming the caller already applied.
		params.addBodyParameter("cash", "" + cashAmount);
		params.addBodyParameter("uname", userName);
		params.addBodyParameter("alipay", alipayAccount);
		// Logged out: a failure message shows and no request is sent.
		if (AppApplication.getApp().isLogin()) {
			params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		} else {
			showFailure("请先登录！");
			return;
		}
		HttpClient2 client = new HttpClient2();
		client.sendNocache(HttpRequest.HttpMethod.POST, "http://wap.newsportal.example/microshare/withdraw.html?", params, new HttpResponseHandler() {
			@Override public void onError(HttpException e, String msg) {
				loadView.showErrorPage();
			}

			@Override public void onSuccess(String result) {
				if (result != null && !TextUtils.isEmpty(result)) {
					try {
						WeizCashResultEntity data = JSON.parseObject(result, WeizCashResultEntity.class);
						if (data != null) {
							// Success needs error 0 plus data with a non-empty paytime. Error 0
							// with null data, or any non-zero error, shows the server message, or
							// "未知错误！" when the message is empty.
							if (data.getError() == 0) {
								if (data.data != null) {
									if (data.data.paytime != null && !TextUtils.isEmpty(data.data.paytime)) {
										showSuccess(data.data.paytime);
									}
								} else {
									if (data.getMsg() != null && !TextUtils.isEmpty(data.getMsg())) {
										showFailure(data.getMsg());
									} else {
										showFailure("未知错误！");
									}
								}
							} else {
								if (data.getMsg() != null && !TextUtils.isEmpty(data.getMsg())) {
									showFailure(data.getMsg());
								} else {
									showFailure("未知错误！");
								}
							}
						} else {
							if (data.getMsg() != null && !TextUtils.isEmpty(data.getMsg())) {
								showFailure(data.getMsg());
							} else {
								showFailure("未知错误！");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showFailure("未知错误！");
					}
				} else {
					showFailure("未知错误！");
				}
			}
		});
	}

	private void showLoading() {
		loadView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		doneButton.setVisibility(View.GONE);
		loadView.showLoadPage();
	}

	/**
	 * Failure reuses the content layout with the fail icon and message, and hides both the load
	 * view and its loading page directly. A null message falls back to the no-data error page.
	 */
	private void showFailure(String msg) {
		if (msg != null) {
			contentLayout.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.VISIBLE);
			loadView.setVisibility(View.GONE);
			loadView.loadingPage.setVisibility(View.GONE);
			statusImage.setBackgroundResource(R.drawable.icon_earn_tixian_fail);
			titleText.setText(getText(R.string.weiz_cash_faild));
			descText.setText(msg);
		} else {
			loadView.showErrorPage(getString(R.string.no_data));
		}
	}

	private void showSuccess(String payTime) {
		// Set before the UI changes, so a back press at any later point reports success.
		resultChanged = true;
		contentLayout.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.VISIBLE);
		loadView.showSuccess();
		statusImage.setBackgroundResource(R.drawable.icon_earn_tixian_success);
		titleText.setText(getText(R.string.weiz_cash_success));
		descText.setText(getText(R.string.weiz_cash_success_time) + payTime);
	}

	@Override public void onBackPressed() {
		// Without success the activity keeps Android's default result, RESULT_CANCELED, so the
		// caller leaves its balance alone.
		if (resultChanged) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}
}
