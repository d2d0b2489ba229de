/*
 * Wallet home screen that shows the balance and opens the redemption, cash, detail and help
 * screens. When created, it posts user id and name to walletBalanceUrl once. The reply writes the
 * wallet money and the bound account (contribution) into the shared UserInfo, which BalanceGet
 * later reads, and it shows or hides the red-packet row. onResume shows the profit value while
 * logged in, and the reply's success callback then replaces that text with the wallet money.
 */
package com.teldero.view.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.customview.SetRelativeLayout;
import com.teldero.utils.ToastUtils;
import com.teldero.view.earn.activity.WeizCashActivity;

import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

	private final String userIdKey = "userid";
	private final String userNameKey = "uname";
	/**
	 * Public keys shared with other screens; BalanceGet reads the minimum withdrawal amount from
	 * an intent extra under maxExtraKey.
	 */
	public static String accountBindKey = "account_binde";
	public static String maxExtraKey = "max";

	private TextView moneyView;
	private SetRelativeLayout convertOption;
	private View convertLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		initViews();
	}

	private void initViews() {
		moneyView = (TextView) findViewById(R.id.money);
		convertLine = findViewById(R.id.view_convert_line);
		TextView title = (TextView) findViewById(R.id.textView_apptitle);
		title.setText(AppApplication.getApp().getString(R.string.walletactivity_title));
		TextView help = (TextView) findViewById(R.id.page_head_function);
		help.setVisibility(View.VISIBLE);
		help.setText(AppApplication.getApp().getString(R.string.walletactivity_help));
		convertOption = (SetRelativeLayout) findViewById(R.id.option_convert);
		SetRelativeLayout getCashOption = (SetRelativeLayout) findViewById(R.id.option_get);
		SetRelativeLayout detailOption = (SetRelativeLayout) findViewById(R.id.option_detail);
		convertOption.setOnClickListener(this);
		getCashOption.setOnClickListener(this);
		detailOption.setOnClickListener(this);
		help.setOnClickListener(this);
		loadWalletInfo();
	}

	@Override
	public void onClick(View v) {
		// One intent is built and each case only chooses its target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.option_convert:
			intent.setClass(this, RedPageConvert.class);
			break;
		case R.id.option_get:
			intent.setClass(this, WeizCashActivity.class);
			break;
		case R.id.option_detail:
			intent.setClass(this, ConvertDetail.class);
			break;
		case R.id.page_head_function:
			intent.setClass(this, RedPageHelp.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (AppApplication.getApp().isLogin()) {
			moneyView.setText(AppApplication.getApp().getUserInfo().getProfit());
		}
	}

	private void loadWalletInfo() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (userInfo == null) {
			ToastUtils.makeText("获取用户信息失败,请重新登录");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter(userIdKey, userInfo.getId());
			params.addBodyParameter(userNameKey, userInfo.getUserName());
			netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.walletBalanceUrl, params, new HttpResponseHandler() {
				@Override
				public void onError(HttpException error, String msg) {
					ToastUtils.makeText(getString(R.string.net_error));
				}

				@Override
				public void onSuccess(String result) {
					if (userInfo != null) {
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObject = new JSONObject(result);
								// getJSONObject and getString throw on missing keys, which the
								// catch below swallows. Values set before the throw stay applied:
								// a reply without redPacketsButtonDisplay still updates balance
								// and account but leaves the row's visibility unchanged.
								JSONObject resObj = jsonObject.getJSONObject("res");
								userInfo.setWalletMoney(resObj.optString("wallet_balance", "0"));
								// The account defaults to an empty string, which BalanceGet's
								// onStart treats as not bound.
								userInfo.setContribution(resObj.optString("account_binde", ""));
								String option = resObj.getString("redPacketsButtonDisplay");
								// Only the value "1" shows the row and its divider; any other
								// value hides both.
								if ("1".equals(option)) {
									convertOption.setVisibility(View.VISIBLE);
									convertLine.setVisibility(View.VISIBLE);
								} else {
									convertOption.setVisibility(View.GONE);
									convertLine.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs even when parsing failed, showing whatever wallet money the user info
					// already holds.
					moneyView.setText(userInfo.getWalletMoney());
				}
			});
		}
	}
}
