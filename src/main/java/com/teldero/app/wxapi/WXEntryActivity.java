/*
 * Handles results returned by the WeChat open SDK. onCreate registers this activity, as the
 * IWXAPIEventHandler, with WXLoginManager for the launching intent. onResp hides the shared
 * progress dialog. For a login authorization it exchanges the returned code through
 * WXLoginManager; for a share it reports success or failure to ShareHelper's listener. finish also
 * dismisses the dialog before closing.
 */
package com.teldero.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velbenix.account.ShareHelper;
import com.velbenix.account.escrowaccount.wx.WXLoginManager;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.utils.DialogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * A message with what 1 shows msg.obj as a short toast; the token-exchange failure callback
	 * posts through here rather than showing the toast itself.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), String.valueOf(msg.obj),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXLoginManager.getInstance(this).regResEvent(this, getIntent());
	}

	@Override
	public void finish() {
		//这个地方就把加载对话框隐藏掉
		DialogUtils.getInstance().dismissProgressDialog();
		super.finish();
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		resp.toBundle(new Bundle());
		//这个地方就把加载对话框隐藏掉
		DialogUtils.getInstance().dismissProgressDialog();
		// A cancel finishes without a message, ERR_OK branches on the response type, and any other
		// code shows a failure for login or share and finishes.
		switch (resp.errCode) {
		// 用户取消
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			//这个地方就把加载对话框隐藏掉
			DialogUtils.getInstance().dismissProgressDialog();
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {// 登录授权
				SendAuth.Resp resp1 = (SendAuth.Resp) resp;
				// Only auth responses whose state is mier_user are handled; an auth response with
				// any other state does not reach finish in this method.
				if (resp1.state.equals("mier_user")) {// 来源于登录
					String code = resp1.code;
					// A null or empty code finishes at once; otherwise finish waits for the token
					// callback, which calls it on both success and failure.
					if (code != null && code.length() > 0) {
						WXLoginManager.getInstance(this).getWeChatTokenInfo(
								code, new WXLoginManager.WXLoginCallback() {

									@Override
									public void success(WXUserInfo userInfo) {
										finish();
									}

									@Override
									public void faild(String errorMsg) {
										Message msg = Message.obtain();
										msg.what = 1;
										msg.obj = errorMsg;
										messageHandler.sendMessage(msg);
										finish();
									}

								});
					} else {
						finish();
					}
				}
			} else if (resp instanceof SendMessageToWX.Resp) {// 分享
				if (ShareHelper.getInstance().getWxShareListener() != null) {
					// A wxScene of 0 reports scene 0, and any other value reports 1; for example,
					// wxScene 1 yields success(1).
					if (ShareHelper.wxScene == 0) {
						ShareHelper.getInstance().getWxShareListener()
								.success(0);
					} else {
						ShareHelper.getInstance().getWxShareListener()
								.success(1);
					}
				}
				finish();
			}
			break;
		default:
			// A failed login only shows a fixed toast text. A failed share also notifies the
			// listener, if one is set, with scene 0 or 1 chosen as above.
			if (resp instanceof SendAuth.Resp) {
				Toast.makeText(getApplicationContext(), "\u767b\u5f55\u5931\u8d25", Toast.LENGTH_SHORT)
						.show();
			} else if (resp instanceof SendMessageToWX.Resp) {
				if (ShareHelper.getInstance().getWxShareListener() != null) {
					if (ShareHelper.wxScene == 0) {
						ShareHelper.getInstance().getWxShareListener()
								.faild(0, "\u5206\u4eab\u5931\u8d25");
					} else {
						ShareHelper.getInstance().getWxShareListener()
								.faild(1, "\u5206\u4eab\u5931\u8d25");
					}
				}
				Toast.makeText(getApplicationContext(), "\u5206\u4eab\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
			}
			finish();
		}

	}
}
