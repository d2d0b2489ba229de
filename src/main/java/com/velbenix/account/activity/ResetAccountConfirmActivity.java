/*
 * Collects an account name for a password reset and asks the server for the mobile number tied to
 * it. On the expected response code it passes the number and the account name to
 * ResetPasswordActivity and closes. onClick checks that the field is not empty, then resetPassword
 * sends the request with an empty password and verification code.
 */
package com.velbenix.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.customview.ClearEditText;
import com.google.gson.JsonParser;
import com.velbenix.account.R;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;

import java.util.HashMap;
import java.util.Map;

public class ResetAccountConfirmActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText accountInput;

	private Button submitButton;

	@Override
	protected void initView(View view) {
		setMiddleTitle("重置密码");
		setContentLayout(R.layout.activity_reset_account_confirm);
		accountInput = (ClearEditText) findViewById(R.id.reset_acc_account);
		submitButton = (Button) findViewById(R.id.reset_acc_subimt);

		submitButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// Only a non-empty account field sends the request.
			if (validateInput(true))
				resetPassword(accountInput.getText().toString(), "", "");
		}

	}

	private void resetPassword(final String username, String xpath, String verifycode) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("controller", "user");
		paramMap.put("username", "" + username);
		// At this step the password and verification code are sent as empty strings.
		paramMap.put("password", "" + xpath);
		paramMap.put("verifycode", "" + verifycode);

		HttpClient.getInstance().request(this, "mier_resetpass", paramMap, true, new HttpRequestStateListener(this) {
			@Override
			public void requestSuccess(String errorCode, final String json) {
				// A null code is mapped to "" before the comparison. Any code other than "200201"
				// leaves the screen open, and this method does nothing more.
				if ("200201".equals(errorCode == null ? "" : errorCode)) {
					// JsonElement.getAsString() gives the plain value, without the JSON quotes.
					String mobileNum = new JsonParser().parse(json).getAsJsonObject().get("mobile").getAsString();
					Intent resetIntent = new Intent(ResetAccountConfirmActivity.this, ResetPasswordActivity.class);
					resetIntent.putExtra("mobileNumber", mobileNum);
					resetIntent.putExtra("account", username);
					startActivity(resetIntent);
					ResetAccountConfirmActivity.this.finish();
				}
			}

		});
	}

	private boolean validateInput(boolean verifyAccountPassword) {
		// An empty or null field takes focus and shakes, and no request is sent.
		if (accountInput.getText() == null || accountInput.getText().toString().length() == 0) {
				accountInput.requestFocus();
				accountInput.setShakeAnimation();
				return false;

		}
		return true;

	}

}
