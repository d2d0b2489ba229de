/*
 * Edits the logged-in user's nickname. onCreate fills the text field with the cached nickname, and
 * the button runs submitNickname. That method trims the input, rejects empty input, and posts the
 * uid and nickname. When the server returns error code "0", it stores the returned nickname in the
 * cached user info, sets RESULT_OK and closes the screen.
 */
package com.teldero.view.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONObject;

public class UpdateNickName extends BaseActivity implements View.OnClickListener {
	private EditText nicknameEdit;
	/**
	 * Taken from the app in onCreate; both the prefilled text and the uid sent in the request come
	 * from it.
	 */
	private UserInfo userInfo;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_nick_name);
		userInfo = AppApplication.getApp().getUserInfo();
		submitButton = (Button) findViewById(R.id.reg_nixkname_bt);
		nicknameEdit = (EditText) findViewById(R.id.up_nickname_et);
		submitButton.setOnClickListener(this);
		nicknameEdit.setText(userInfo.getNickname());
		nicknameEdit.setSelection(nicknameEdit.getText().length()); // 锁定光标到最后
		TextView tv_title = (TextView) findViewById(R.id.page_head_title);
		tv_title.setText("修改昵称");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.reg_nixkname_bt:
				submitNickname();
				break;
			default:
				break;
		}

	}

	private void submitNickname() {
		// The input is trimmed, so "  Bob " is sent as "Bob" and input of only spaces is rejected
		// as empty.
		final String nickname = nicknameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			ToastUtils.makeText("昵称不能为空");
			return;
		}
		DialogUtils.getInstance().dismissEditDialog();
		ApiRequestParams params = new ApiRequestParams();
		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("nickname", nickname);
		params.addPublicParameter("user", "edit_nickname");
		netUtils.post(params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException error, String msg) {
				ToastUtils.makeText(getString(R.string.net_error));
			}

			@Override
			public void onSuccess(String result) {
				// Starts as "1" so that a body that cannot be parsed is treated as a failure.
				String errorCode = "1";
				// Starts as the local input and is replaced by data.nickname only when the server
				// reports success.
				String savedNickname = nickname;
				String tipMsg;
				try {
					JSONObject json = new JSONObject(result);
					errorCode = json.getString("error");
					if ("0".equals(errorCode)) {
						JSONObject object = json.optJSONObject("data");
						savedNickname = object.getString("nickname");
					}
					if (json.has("msg")) {
						tipMsg = json.getString("msg");
					} else {
						tipMsg = "";
					}
				} catch (Exception e) {
					tipMsg = getResources().getString(R.string.userinfoactivity_updatefail);
					e.printStackTrace();
				}
				if ("0".equals(errorCode)) {
					ToastUtils.makeText(getResources().getString(R.string.userinfoactivity_uptateok));
					if (AppApplication.getApp().isLogin()) {
						AppApplication.getApp().getUserInfo().setNickname(savedNickname);
					}
					// The result is set before onBackPressed so that the calling screen receives
					// RESULT_OK.
					Intent intent = new Intent();
					intent.setClass(UpdateNickName.this, UserInfoActivity.class);
					setResult(RESULT_OK, intent);
					onBackPressed();
				} else {
					// Shows the server's msg, an empty string when msg is absent, or the
					// update-failed text after a parse exception.
					ToastUtils.makeText(tipMsg);
				}
			}
		});
	}

}
