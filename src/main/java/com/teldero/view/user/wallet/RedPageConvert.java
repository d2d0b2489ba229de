/*
 * Screen where the user enters a red-packet code to redeem it. onClick checks the input and then
 * calls submitConvert, which posts user id, code and user name to redEnvelopeUrl. After a
 * half-second delay, parseResponse turns the reply into a toast message and, on success, stores
 * the returned balance in walletBalance. When that field is non-empty, the value is written to the
 * user info through setAllincome and the screen closes.
 */
package com.teldero.view.user.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPageConvert extends BaseActivity implements View.OnClickListener {

	/**
	 * Form field names sent in the request body.
	 */
	private final String userIdKey = "userid";
	private final String userNameKey = "uname";
	private final String redEnvelopeKey = "red_envelope";
	private EditText passwordInput;
	private TextView convertButton;
	/**
	 * Written by parseResponse only on an error "0" reply, and read right after parsing inside the
	 * delayed runnable.
	 */
	private String walletBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redpage_convert);
		initViews();
	}

	private void initViews() {
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.redpage_linear);
		passwordInput = (EditText) findViewById(R.id.command_edit);
		convertButton = (TextView) findViewById(R.id.convert_extview);
		TextView title = (TextView) findViewById(R.id.textView_apptitle);
		title.setText(AppApplication.getApp().getString(R.string.redpageconvert_title));
		ScreenUtils.changeW(rootLayout, 500);
		convertButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.convert_extview:
			if (passwordInput == null) {
				ToastUtils.makeText("兑换失败，请重新打开本页面");
			} else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
				ToastUtils.makeText("请输入红包口令");
			} else {
				// Only exceptions thrown while building and sending the request are caught here.
				// The callbacks run later, outside this try.
				try {
					submitConvert();
				} catch (Exception e) {
					ToastUtils.makeText("口令有误,请检查口令");
				}

			}
			break;
		default:
			break;
		}
	}

	private void submitConvert() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (userInfo == null) {
			ToastUtils.makeText("获取用户信息失败,请重新登录");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter(userIdKey, userInfo.getId());
			params.addBodyParameter(redEnvelopeKey, passwordInput.getText().toString().trim());
			params.addBodyParameter(userNameKey, userInfo.getUserName());

			DialogUtils.getInstance().showProgressDialog(this, "正在兑换");
			netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.redEnvelopeUrl, params, new HttpResponseHandler() {

				@Override
				public void onError(HttpException error, String msg) {
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText("请求服务器失败,请稍后重试");
				}

				@Override
				public void onSuccess(final String result) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							DialogUtils.getInstance().dismissProgressDialog();
							// Parsing runs inside the toast call, before the walletBalance check,
							// so that check sees the value from this reply.
							ToastUtils.makeText(parseResponse(result));
							// On failure, or when no balance is returned, the screen stays open so
							// the code can be entered again.
							if (!TextUtils.isEmpty(walletBalance) && AppApplication.getApp().getUserInfo() != null) {
								AppApplication.getApp().getUserInfo().setAllincome(walletBalance);
								onBackPressed();
							}
						}
					}, 500);
				}
			});
		}
	}

	// {"error":"0","wallet_balance":"1100","res":"兑换笔记本电脑成功"}
	private String parseResponse(String result) {
		String message;
		try {
			// An empty string counts as no data here, as well as null. For the sample reply, the
			// message is the "res" text and walletBalance becomes "1100". For
			// {"error":"1","msg":"x"} the message is "x" and walletBalance is unchanged.
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				if ("0".equals(obj.optString("error", ""))) {
					message = obj.optString("res", "兑换成功");
					walletBalance = obj.optString("wallet_balance", null);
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
}
