/*
 * Collects a feedback message and an optional email and posts them as a form with xUtils
 * HttpUtils, decoding the response as GBK and handing it to FeedbackCallback. The email is stored
 * in SharedPreferences so the field is prefilled next time. ViewUtils.inject in onCreate fills the
 * annotated views before initView uses them. A tap on the finish button validates the message,
 * captures the email into mailBody and then calls submitFeedback.
 */
package com.teldero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.base.BaseActivity;
import com.teldero.config.AppConfig;
import com.teldero.g.ToastUtil;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.et_message)
	EditText message;
	@ViewInject(R.id.et_mail)
	private EditText mail;
	@ViewInject(R.id.finish)
	private TextView finishButton;
	@ViewInject(R.id.titlebar_name)
	private TextView nameView;
	ProgressDialog progressDialog;

	private void initView() {
		finishButton.setOnClickListener(this);
		nameView.setText("意见反馈");
		SharedPreferences sf = getSharedPreferences(AppConfig.spName, Context.MODE_PRIVATE);
		// A missing key returns "", and in that case the field is left as the layout set it.
		String mailBody = sf.getString(AppConfig.spKeyEmail, "");
		if(!"".equals(mailBody))
			mail.setText(mailBody);
	}

	/**
	 * Set in onClick just before submitFeedback reads it, so submitFeedback depends on that order.
	 */
	private String mailBody;

	private void submitFeedback() {
		RequestParams params = new RequestParams();
		// Fixed type "2" plus the trimmed message and email; an empty email is sent as an empty
		// string.
		params.addBodyParameter("type", "2");
		String message_ = message.getText().toString().trim();
		params.addBodyParameter("message", message_);
		params.addBodyParameter("email", mailBody.trim());
		HttpUtils http = new HttpUtils();
		// Response text is decoded as GBK rather than the library default.
		http.configResponseTextCharset("GBK");
		http.send(HttpMethod.POST, "http://bbs.forum.example/api/advice.php", params,
				new FeedbackCallback(this));
		// 将用户邮箱保存到本地，方便用户打开意见反馈界面时、邮箱是填好的
		SharedPreferences sf = getSharedPreferences(AppConfig.spName, Context.MODE_PRIVATE);
		// The email is saved right after the request is queued, whatever its outcome, and commit
		// writes it synchronously.
		SharedPreferences.Editor e = sf.edit();
		e.putString(AppConfig.spKeyEmail, mailBody.trim());
		e.commit();
	}

	final void showProgress() {
		// A new dialog is built on every call and replaces the field; touching outside does not
		// dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送,请稍后...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.finish:
			mailBody = mail.getText().toString().trim();
			String messageBody = message.getText().toString().trim();
			// Whitespace-only messages count as empty after trim and are rejected; the email is
			// not validated.
			if (TextUtils.isEmpty(messageBody))
				ToastUtil.makeText("意见不能为空");
			else
				submitFeedback();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_feedback);
		setNeedBackGesture(true);
		ViewUtils.inject(this);
		initView();
	}
}
