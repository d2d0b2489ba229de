/*
 * Runs the invite-friends task screen. onCreate resets two AppConstants values, injects the views
 * and fills in the rules text and title; the invite button then opens a custom share dialog. The
 * dialog's share buttons route back into this activity's onClick, which dismisses the dialog
 * through the DialogUtils singleton and hands off to ShareUtils for the friend share or the Sina
 * share. Leaving with back returns result code 2, which MyTaskActivity uses to reload user info.
 */
package com.teldero.view.user.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsContent;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.utils.ShareUtils;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.rules1)
	private TextView rulesText;
	@ViewInject(R.id.btn_invite)
	private TextView inviteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		// Both are static fields on AppConstants, so their values outlive this screen; onDestroy
		// clears inviteShared again.
		AppConstants.inviteShared = false;
		AppConstants.shareType = "4";
		ViewUtils.inject(this);
		setupViews();
	}

	/**
	 * 初始化界面
	 */
	private void setupViews() {
		// Builds HTML with the number in a red font tag, e.g. dayshare text + <font
		// color='red'>8</font> + dayone text, and Html.fromHtml renders it so only the 8 shows in
		// red.
		String text = AppApplication.getApp().getString(
				R.string.inviteactivity_dayshare)
				+ "<font color= 'red'>" + 8 + "</font>"
				+ AppApplication.getApp().getString(R.string.inviteactivity_dayone);
		inviteButton.setOnClickListener(this);
		rulesText.setText(Html.fromHtml(text));
		((TextView) findViewById(R.id.textView_apptitle)).setText(AppApplication.getApp().getString(R.string.sign_yaoqing));

		String text2 = AppApplication.getApp().getString(
				R.string.inviteactivity_yqwin)
				+ "<font color= 'red'>" + "+8"+ "</font>"
				+ AppApplication.getApp().getString(R.string.inviteactivity_yqwinmore);
		inviteButton.setOnClickListener(this);
		((TextView) findViewById(R.id.textView_apptitle)).setText(AppApplication.getApp().getString(R.string.sign_yaoqing));
		// The button's enabled state and background are set in code here, not left to the layout.
		inviteButton.setEnabled(true);
		inviteButton.setBackgroundResource(R.drawable.weixin_fouce_select);
	}

	@Override
	public void onClick(View view) {
		// Handles the invite button and the two dialog image buttons, because showShareDialog
		// registers this activity as their listener; any other id does nothing.
		switch (view.getId()) {
		case R.id.btn_invite:
			showShareDialog();//打开分享界面
			break;
		case R.id.sign_friend_img:
			// Closes the dialog opened by showShareDialog before the share begins.
			DialogUtils.getInstance().dismissDialog();
			ShareUtils.shareNewsForInvite(activity, AppConstants.inviteShareValue);
			break;
		case R.id.sign_xinlang_img:
			DialogUtils.getInstance().dismissDialog();
			shareToSina();
			break;			
		default:
			break;
		}
	}


	/**
	 * 分享到新浪微博
	 */
	private void shareToSina() {
		// The Sina share uses fixed content: the same invite text as title and abstract, an empty
		// image, and the download URL in all three share URL fields.
		NewsContent content = new NewsContent();
		content.setTitle(AppApplication.getApp().getString(R.string.inviteactivity_tj));
		content.setShareImg("");
		content.setShareAbstract(AppApplication.getApp().getString(R.string.inviteactivity_tj));
		content.setShareUrl(ApiUrls.shareDownloadUrl);
		content.setShareUrl_share(ApiUrls.shareDownloadUrl);
		content.setShareUrl_wx(ApiUrls.shareDownloadUrl);
		ShareUtils.shareBySina(activity, content,2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConstants.inviteShared = false;
	}

	/**
	 * 分享dialog
	 */
	private void showShareDialog() {
		// Inflated with a null root, so the dialog view's root layout params do not come from a
		// parent.
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.dialog_invite_share, null);
		TextView cancleView = (TextView) view.findViewById(R.id.text_cancle);
		cancleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissDialog();
			}
		});

		ImageButton btnWxFriend = (ImageButton) view.findViewById(R.id.sign_friend_img);
		btnWxFriend.setOnClickListener(this);

		ImageButton btnWxXinlang = (ImageButton) view.findViewById(R.id.sign_xinlang_img);
		btnWxXinlang.setOnClickListener(this);

		DialogUtils.getInstance().showCoustomDialog(this, view);
	}

	@Override
	public void onBackPressed() {
		// Result code 2 with a non-null intent matches the check in
		// MyTaskActivity.onActivityResult (request 1, result 2, data not null), which then reloads
		// user info.
		setResult(2,new Intent());
		super.onBackPressed();
	}
}
