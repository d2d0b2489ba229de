/*
 * Shows the user's invite screen: a title text, a QR image and an invite code fetched from the
 * server for the signed-in user's id. The code is requested in onCreate and again whenever the
 * code view is tapped, and the callback receives this activity. Tapping the QR image opens a
 * dialog with two WeChat targets, and each shares the code currently shown, but only when that
 * text is non-empty.
 */
package com.teldero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.utils.ShareUtil;

public class InviteActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.invite_qr_title)
	private TextView titleView;

	@ViewInject(R.id.invite_qr)
	ImageView qrImageView;
	
	@ViewInject(R.id.invite_code)
	TextView inviteCodeView;

	@ViewInject(R.id.invite_loading)
	ProgressBar progressBar;

	private HttpUtils httpUtils;

	private void loadInviteCode() {
		// The current user's id fills the %s placeholder, so a signed-in user must exist before
		// this runs.
		String inviteUrl = String.format("http://bbs.forumsite.example/api/app_api.php?act=get_reg_verify&uid=%s",
				AppApplication.getApp().getUserInfo().getId());
		httpUtils.send(HttpMethod.GET, inviteUrl, new InviteCodeCallback(this));
	}

	private void initViews() {
		qrImageView.setOnClickListener(this);
		inviteCodeView.setOnClickListener(this);
		// Html.fromHtml renders the "+8" points figure in red inside the otherwise plain title.
		titleView.setText(Html.fromHtml("每成功邀请一个小伙伴得"
				+ "<font color= 'red'>+8</font>积分，"
				+ "邀请的越多，得到的越多~"));

	}

	private void showQrDialog() {
		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_my_qrcode, null);
		popupView.findViewById(R.id.qrcode_wechat).setOnClickListener(this);
		popupView.findViewById(R.id.qrcode_wechat_timeline).setOnClickListener(this);

		Dialog popupDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is set, so the dialog's own layout, built
		// during show(), does not replace popupView.
		popupDialog.show();
		popupDialog.setCanceledOnTouchOutside(true);

		Window dialogWindow = popupDialog.getWindow();
		dialogWindow.setContentView(popupView);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qrcode_wechat:
			if (inviteCodeView != null) {
				String inviteCode = inviteCodeView.getText().toString();
				// Nothing is shared while the code view is still empty, for example before the
				// request has filled it in.
				if (inviteCode != null && !"".equals(inviteCode)) {
					ShareUtil.shareNewsForInvite(context,Wechat.NAME,inviteCode);
				}
			}
			break;
		case R.id.invite_code:
			loadInviteCode();
			break;
		case R.id.qrcode_wechat_timeline:
			if (inviteCodeView != null) {
				String inviteCode = inviteCodeView.getText().toString();
				if (inviteCode != null && !"".equals(inviteCode)) {
					ShareUtil.shareNewsForInvite(context,WechatMoments.NAME,inviteCode);
				}
			}
			break;
		case R.id.invite_qr:
			showQrDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		setNeedBackGesture(true);

		ViewUtils.inject(this);

		// A cache expiry of 0 makes each request, including retries from tapping the code, fetch
		// fresh text, decoded as GBK.
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.configResponseTextCharset("GBK");
		initViews();

		loadInviteCode();
	}

}
