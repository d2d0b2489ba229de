package com.teldero;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldero.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of MierRegisterActivity's sign-up request: errcode 0 closes the screen, anything else
 * stays with a toast.
 */
class RegisterCallBack extends RequestCallBack<String> {
	private final MierRegisterActivity activity;

	RegisterCallBack(MierRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		dismissProgress();
		String resultStr = responseInfo.result;
		// 去掉返回内容外层的括号
		if (resultStr.startsWith("(") && resultStr.endsWith(")")) {
			resultStr = resultStr.substring(1, resultStr.length() - 1);
		}
		try {
			if (new JSONObject(resultStr).getInt("errcode") == 0) {
				ToastUtil.makeText("注册成功");
				activity.finish();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToastUtil.makeText("注册失败");
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		dismissProgress();
		ToastUtil.makeText("注册失败");
	}

	private void dismissProgress() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
