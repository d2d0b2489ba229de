/*
 * Wallet withdrawal screen that shows the withdrawable balance and the minimum amount, then posts
 * a withdrawal request for the entered amount. The minimum comes from the launching intent, and
 * the balance and bound account come from the shared user info, with onStart refreshing the
 * account each time the screen becomes visible. On submit, onClick checks both fields and then
 * calls submitWithdraw, which posts user id, name and amount. In the delayed success runnable,
 * parseResponse fills the newBalance field, which is then written back to the user info and the
 * balance text before a dialog that closes the screen.
 */
package com.teldero.view.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceGet extends BaseActivity implements View.OnClickListener {

	private EditText amountInput;
	private TextView submitButton;
	private TextView alterView;
	private TextView accountView;
	private TextView balanceView;
	private TextView detailsView;
	private TextView bindHintView;
	private ScrollView scrollView;
	/**
	 * Set only by parseResponse when a reply has error "0", and read right after parsing in the
	 * success runnable, so the parse has to come before the check on it.
	 */
	private String newBalance = "";
	public static String ALTER_TYPE = "alterType";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balanceget);
		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.textView_apptitle);
		title.setText(AppApplication.getApp().getString(R.string.balanceget_title));
		accountView = (TextView) findViewById(R.id.bala_userid);
		amountInput = (EditText) findViewById(R.id.bala_sum);
		alterView = (TextView) findViewById(R.id.bala_alter);
		submitButton = (TextView) findViewById(R.id.bala_button);
		balanceView = (TextView) findViewById(R.id.bala_countMoney);
		detailsView = (TextView) findViewById(R.id.bala_details);
		bindHintView = (TextView) findViewById(R.id.isBind);
		scrollView = (ScrollView) findViewById(com.milavia.ad.R.id.scrollView);
		scrollView.setVerticalScrollBarEnabled(false);
		submitButton.setOnClickListener(this);
		alterView.setOnClickListener(this);
		accountView.setOnClickListener(this);

		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The enabled flag and the background change together, so an empty amount field
				// makes the button unclickable and gives it the alternate background.
				if (amountInput.getText().length() > 0) {
					submitButton.setBackgroundResource(R.drawable.app_text_bg_select);
					submitButton.setEnabled(true);
				} else {
					submitButton.setBackgroundResource(R.drawable.app_text_bg_change);
					submitButton.setEnabled(false);
				}
			}
		});

		// Runs last in initViews because it writes into balanceView and detailsView, which must
		// already be bound.
		showBalanceInfo();
	}

	// 获取余额信息并显示
	private void showBalanceInfo() {
		Intent intent = getIntent();
		// 提现所需的最低余额
		String balance = intent.getStringExtra(WalletActivity.maxExtraKey);
		String money = "";
		// Without user info the amount part stays empty; otherwise ".00元" is always appended, so a
		// wallet money of "1100" displays as 1100.00.
		if (AppApplication.getApp().getUserInfo() != null) {
			money = AppApplication.getApp().getUserInfo().getWalletMoney();
		}
		balanceView.setText("可提现余额为" + money + ".00元");
		detailsView.setText("温馨提示:余额需不小于" + balance + "元才可以进行提现 ，提现审核通过后 ，提现金额会在3个工作日内打入您的支付宝账号。");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bala_button:
			// The account is read from the text that onStart copied from the user info. It is
			// checked before the amount, so when both are empty only the account prompt is shown.
			String alipayCount = accountView.getText().toString().trim();
			String exchangeScore = amountInput.getText().toString().trim();
			if (TextUtils.isEmpty(alipayCount)) {
				ToastUtils.makeText("请输入提现支付宝账号");
			} else if (TextUtils.isEmpty(exchangeScore)) {
				ToastUtils.makeText("请输入提现金额");
			} else {
				submitWithdraw();
			}
			break;
		default:
			break;
		}
	}

	private void submitWithdraw() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (userInfo == null) {
			ToastUtils.makeText("获取用户信息失败,请重新登录");
		} else {
			// The amount is sent as the trimmed field text. This method does no numeric or minimum
			// check on it.
			ApiRequestParams params = new com.teldero.utils.http.ApiRequestParams();
			params.addBodyParameter("userid", userInfo.getId());
			params.addBodyParameter("uname", userInfo.getUserName());
			String propose_money = amountInput.getText().toString().trim();
			params.addBodyParameter("propose_money", propose_money);
			// The progress dialog is dismissed in both callbacks, in onError directly and in
			// onSuccess after the delay.
			DialogUtils.getInstance().showProgressDialog(this, "正在提现");
			netUtils.postNoCache(params, new HttpResponseHandler() {

				@Override
				public void onError(HttpException error, final String msg) {
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText("连接服务器失败,请稍后重试");
				}

				@Override
				public void onSuccess(final String result) {
					// Dismissing the dialog and applying the reply wait half a second after the
					// response arrives.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							DialogUtils.getInstance().dismissProgressDialog();
							String message = parseResponse(result);
							// The success path requires both a logged-in user and a returned
							// wallet_balance. An error reply, or a success reply without that key,
							// leaves the screen open and only toasts the message.
							if (AppApplication.getApp().getUserInfo() != null && !TextUtils.isEmpty(newBalance)) {
								AppApplication.getApp().getUserInfo().setWalletMoney(newBalance);
								balanceView.setText("可提现余额为" + newBalance + ".00元");
								showSuccessDialog(message);
							} else {
								ToastUtils.makeText(message);
							}
						}
					}, 500);
				}
			});
		}
	}
	private void showSuccessDialog(String msg){
		DialogUtils.getInstance().showSimpleBtnDialog(this, "提现成功", msg, null, new DialogUtils.OnDialogSimpleBtnClick() {
			
			@Override
			public void onClick() {
				// Pressing the dialog's single button leaves the screen through onBackPressed.
				onBackPressed();
			}
		});
	}
	// {"error":"0","wallet_balance":"1100","res":"兑换笔记本电脑成功"}
	private String parseResponse(String result) {
		String message;
		try {
			if (result != null) {
				JSONObject obj = new JSONObject(result);
				// For the sample reply above, the message becomes the "res" text and newBalance
				// becomes "1100". Any other error value takes "msg" or a fallback and leaves
				// newBalance as it was. A null result or malformed JSON yields a fixed message
				// instead.
				if ("0".equals(obj.optString("error", ""))) {
					message = obj.optString("res", "兑换成功");
					newBalance = obj.optString("wallet_balance", null);
				} else {
					message = obj.optString("msg", "兑换失败");
				}
			} else {
				message = "返回数据为空";
			}
		} catch (JSONException e) {
			message = "数据解析失败";
		}
		return message;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AppApplication.getApp().getUserInfo()!=null) {
			accountView.setText(AppApplication.getApp().getUserInfo().getContribution());
			// The account counts as bound only when contribution is non-null and non-empty. In
			// that case the change link is shown and the account view's compound drawables are
			// removed.
			boolean bindAliPay = AppApplication.getApp().getUserInfo().getContribution()!=null && AppApplication.getApp().getUserInfo().getContribution().equals("") == false;
			if (bindAliPay) {
				bindHintView.setText("您已经绑定支付宝账号!");
				alterView.setVisibility(View.VISIBLE);
				accountView.setCompoundDrawables(null, null, null, null);
			} else {
				bindHintView.setText("您还未绑定支付宝账号!");
				alterView.setVisibility(View.GONE);
			}
		}
	}
}
