/*
 * Base fragment that keeps its host's context and activity and creates an HttpClient2 in onCreate.
 * It sends POST requests through a numeric type that picks one of four client methods. Either
 * outcome comes back to the subclass through onSuccess or onError, carrying the same type so the
 * subclass can tell its requests apart. It also adds slide animations when starting activities.
 */
package com.teldero.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

/**
 * Fragment基类
 *
 */

public class BaseFragment extends Fragment {
	private boolean requestFlag = false;

	public Context context;

	public Activity activity;

	protected HttpClient2 httpClient;

	protected String tag = "BaseActivity";

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The context is stored from this overload, while activity is stored only from the
		// Activity overload below; startActivity uses activity.
		this.context = activity;
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client exists only after onCreate, so request must not be called before that.
		initHttpClient();
	}

	private void initHttpClient() {
		httpClient = new HttpClient2();
	}

	/**
	 * -------------------------------- 请求相关 开始 ----------------------------------
	 */

	/**
	 * 
	 * 请求方式 1,5,9 为post，2,6,10 为postNoCache，3,7,11 为postDelay，
	 * 4,8,12 为postDelayNoCache
	 * 
	 * @param params
	 *            请求参数
	 * @param type
	 *            请求方式
	 */
	protected void request(ApiRequestParams params,final int type) {
		// 请求成功回调处理
		switch (type) {
		// Types are grouped by their remainder: 1, 5 and 9 use plain post. For example,
		// request(params, 5) calls post, and its callbacks report 5. A type outside 1 to 12
		// matches no case, so no request is sent and no callback ever fires.
		case 1:
		case 5:
		case 9:
			httpClient.post(params, new HttpResponseHandler() {

				@Override
				public void onSuccess(String s) {
					handleSuccess(s, type);
				}

				@Override
				public void onError(HttpException e, String s) {
					BaseFragment.this.onError(type);
				}
			});
			break;


		// 2, 6 and 10 select postNoCache.
		case 2:
		case 6:
		case 10:
			httpClient.postNoCache(params, new HttpResponseHandler() {

				@Override
				public void onSuccess(String s) {
					handleSuccess(s, type);
				}

				@Override
				public void onError(HttpException e, String s) {
					BaseFragment.this.onError(type);
				}
			});
			break;

		// 3, 7 and 11 select postDelay.
		case 3:
		case 7:
		case 11:
			httpClient.postDelay(params, new HttpResponseHandler() {

				@Override
				public void onSuccess(String s) {
					handleSuccess(s, type);
				}

				@Override
				public void onError(HttpException e, String s) {
					BaseFragment.this.onError(type);
				}
			});
			break;


        // 4, 8 and 12 select postDelayNoCache.
        case 4:
        case 8:
        case 12:
			httpClient.postDelayNoCache(params, new HttpResponseHandler() {

				@Override
				public void onSuccess(String s) {
					handleSuccess(s, type);
				}

				@Override
				public void onError(HttpException e, String s) {
					BaseFragment.this.onError(type);
				}
			});
			break;
		}

	}

	/**
	 * Every success path goes through here to the overridable onSuccess with the original type.
	 */
	private void handleSuccess(String s, int type) {
		BaseFragment.this.onSuccess(s, type);
	}

	// 请求失败
	protected void onError(int httpType) {
    }

	// 成功回调
	protected void onSuccess(String data, int httpType) {
	}

	/**
	 * -------------------------------- 请求相关 结束 ----------------------------------
	 */

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Runs after the launch so the new screen slides in from the right while this one stays in
		// place; it needs activity set by onAttach(Activity).
		activity.overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Gives no enter animation and slides the outgoing screen out to the right.
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}



}
