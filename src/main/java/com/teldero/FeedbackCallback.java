package com.teldero;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldero.g.ToastUtil;

/**
 * Answer of FeedbackActivity's send: a progress dialog while sending, then a toast; on success the
 * screen closes.
 */
class FeedbackCallback extends RequestCallBack<String> {
	private final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		ToastUtil.makeText("发送成功,感谢您的反馈");
		activity.finish();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		ToastUtil.makeText("发送失败,请稍后再试");
	}
}
