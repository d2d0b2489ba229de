/*
 * After sign-up, shows a highlighted search hint, offers to copy an invite code and can open the
 * com.tencent.mm app. onCreate injects the views and builds one HttpUtils with caching off and GBK
 * response text. It then requests the verification data for the current user's id. The copy button
 * copies the code when its text view is visible and otherwise repeats the request. Back returns
 * result code 100 to the caller.
 */
package com.teldero;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.common.ClipboardUtil;
import com.teldero.util.ToastUtil;

import java.io.File;

/**
 * @描述：注册后引导关注微信公众号界面
 */
public class WeixinFocusOnActivity extends BaseActivity implements OnClickListener{
	@ViewInject(R.id.tip_text)
	private TextView tipText;
	@ViewInject(R.id.invite_codeText)
	TextView inviteCodeText;
	@ViewInject(R.id.copy_button)
	TextView copyButton;
	@ViewInject(R.id.code_loading_bar)
	ProgressBar loadingBar;
	@ViewInject(R.id.wechat_button)
	ImageView wechatButton;
	
	private HttpUtils httpUtils;
	/**
	 * @描述：判断是否安装微信 返回true表示安装
	 */
	private boolean isPackageInstalled(String packagename) {
		// Checks for the package's directory under /data/data, and returns true only when that
		// path exists as seen by this app.
		File file = new File("/data/data/" + packagename);
		return file.exists();
	}

	private void initView(){
		String text="输入 “<font color='red'>examplenews</font>” 或 “<font color='red'>示例军事网</font>”";
		// Html.fromHtml renders the font tags so the two search terms show in red.
		tipText.setText(Html.fromHtml(text));
		copyButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
	}
	
	private void requestVerify(){
		// Needs a logged-in user in AppApplication; its id fills the %s in the query string.
		String uid =AppApplication.getApp().getUserInfo().getId();
		String url = String.format("http://bbs.forum.example/api/app_api.php?act=get_wx_verify&uid=%s",uid);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			}
		});
	}
	
	private void openWechat(){
		boolean isInstalled=isPackageInstalled("com.tencent.mm");
		if(isInstalled){
			// Reached only after the directory check. The launch intent runs in a new task, and
			// the slide animation is applied through the base class's activity field.
			Intent intent =getPackageManager().getLaunchIntentForPackage("com.tencent.mm"); 
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}else{
			ToastUtil.makeText("未检测到微信客户端,无法关注");
		}
	}
	
	@Override
	public void onBackPressed() {
		// Returns result code 100 with an intent aimed at SignInActivity, then finishes with the
		// popup animations.
		setResult(100,new Intent(WeixinFocusOnActivity.this,SignInActivity.class));
		finish();
		overridePendingTransition(R.anim.popupwindow_show, R.anim.popupwindow_hide);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.copy_button:
			if(inviteCodeText.getVisibility()==View.VISIBLE){
				ClipboardUtil.copy(inviteCodeText.getText().toString(), this);
				ToastUtil.makeText("邀请码已复制");
			}else{
				requestVerify();
			}
			break;
			case R.id.wechat_button:
			openWechat();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_weixin_focus_on);
		setNeedBackGesture(true);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configResponseTextCharset("GBK");
		initView();
		requestVerify();
	}
}
