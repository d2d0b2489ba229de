/*
 * Lets the user edit a prefilled share text and post it through ShareSDK to the TencentWeibo
 * platform. onCreate initialises ShareSDK before inflating the layout and calling initView.
 * initView copies the content, image, url and title extras into a NewsContent and puts the
 * abstract in the edit box. Tapping the header send button builds the final text, hands the
 * NewsContent to ShareUtil.shareNews and finishes the screen through AppActivityManager.
 */
package com.teldero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.teldero.app.AppActivityManager;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsContent;
import com.teldero.util.ShareUtil;

/**
 * @描述：分享至腾讯微博
 */
public class TencentWeiboShareActivity extends BaseActivity implements OnClickListener{
	private EditText contentInput;
	private TextView sendButton;
	private NewsContent shareContent;
	private int shareType;
	
	/**
	 * @描述:初始化控件,并且解析数据
	 */
	private void initView() {
		sendButton = (TextView) findViewById(R.id.header_right_tv);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);
		sendButton.setText("发送");
		contentInput = (EditText) findViewById(android.R.id.edit);		

		shareType = getIntent().getIntExtra("type", 0);

		Intent intent = getIntent();
		if(intent!=null){
			shareContent =new NewsContent();
			shareContent.setShareAbstract(intent.getStringExtra("content"));
			shareContent.setShareImg(intent.getStringExtra("image"));
			shareContent.setShareUrl(intent.getStringExtra("url"));
			shareContent.setTitle(intent.getStringExtra("title"));
			contentInput.setText(shareContent.getShareAbstract());
		}
	
	}
	
	/**
	 * @描述:点击发布
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_right_tv:
			String content = contentInput.getText().toString().trim();
			// The URL is appended straight after the trimmed text with no separator, so text
			// "hello" and url "u" are shared as "hellou".
			shareContent.setShareAbstract(content+shareContent.getShareUrl());
			if(shareType == 0){
				ShareUtil.shareNews(this, shareContent, TencentWeibo.NAME);
			}else{
				ShareUtil.shareNews(this, shareContent, TencentWeibo.NAME);
			}
			AppActivityManager.getAppManager().finishActivity();
			break;
			default:break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_qq_share);
		initView();
	}
}
