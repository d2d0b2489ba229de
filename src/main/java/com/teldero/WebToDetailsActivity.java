/*
 * Hosts a two-page pager for a news item opened from a web link: page 0 is detailFragment and page
 * 1 is commentFragment. The toggle view and the back key switch pages, and a header tap scrolls
 * the current page to its top. parseNewsId runs before the layout so that the newsid query
 * parameter is stored as a NewsEntity extra, which comment_send later reads. Fragments deliver
 * share data through sendResult, and the share buttons pass it to ShareUtil or
 * TencentWeiboShareActivity. A posted comment reports back through the handler.
 */
package com.teldero;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.teldero.app.AppActivityManager;
import com.teldero.config.AppConfig;
import com.teldero.base.BaseActivity;
import com.teldero.view.MainActivity;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.adapter.DetailPagerAdapter;
import com.teldero.callback.UiCallback;
import com.teldero.fragment.CommentFragment;
import com.teldero.fragment.CommentFragment2;
import com.teldero.fragment.NewsContentListener;
import com.teldero.util.CommentDialog;
import com.teldero.util.ShareUtil;
import com.teldero.util.ToastUtil;
import com.teldero.view.MyViewPager;

import java.util.ArrayList;

/**
 * @描述：跳转到H5界面返回详情
 */
public class WebToDetailsActivity extends BaseActivity implements OnPageChangeListener, OnClickListener,UiCallback,NewsContentListener {
	private NewsContent shareContent;
	private MyViewPager viewPager;
	private View toggleView;
	private TextView commentButton;
	private View bottomBar;
	private View shareIcon;
	TextView hintText;
	private boolean pendingIntegral;
	private CommentDialog loadingDialog;
	CommentFragment commentFragment;
	CommentFragment2 detailFragment;
	
	//处理发表评论UI更新的Handler
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			//发布成功
			case Contact.MESSAGE_COMMENT_SUCCESS:
				//发布成功后更改评论数
				int count= Integer.valueOf(commentFragment.bottomBar_comment.getText().toString().trim());
				commentFragment.bottomBar_comment.setText((count+1)+"");
				//更新新闻列表和收藏评论数
				if(AppConfig.isUserRefresh){
					AppConfig.isCommentCollection=true;
				}else{
					AppConfig.isAddCommentCount=true;
				}
				break;
			}
		}
	};
	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * @描述:切换到到评论页面
	 */
	final void switchPage() {
		if (viewPager.getCurrentItem() == 0) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	/**
	 * @描述:显示评论窗口
	 */
	private void showLoadingDialog() {
		// The dialog is built once and reused, and it is not shown while the activity is
		// finishing.
		if (loadingDialog == null) {
			loadingDialog = new CommentDialog(this, this);
		}
		if (!isFinishing()) {
			loadingDialog.showDialog("");
		}
	}
	
	private void openWeiboShare() {
		if(shareContent!=null){
			// Copies the four share fields into the extras with type 0, under the same keys that
			// TencentWeiboShareActivity reads.
			Intent intent = new Intent(this, TencentWeiboShareActivity.class);
			intent.putExtra("image", shareContent.getShareImg());
			intent.putExtra("content", shareContent.getShareAbstract());
			intent.putExtra("title", shareContent.getTitle());
			intent.putExtra("url", shareContent.getShareUrl());
			intent.putExtra("type", 0);
			startActivity(intent);
		}else{
			ToastUtil.makeText("分享失败,请稍后重试");
		}
	}
	
	/**
	 * @描述：从url中解析新闻id
	 */
	private void parseNewsId(){
		Uri uri = getIntent().getData();
		String id = "";
		if (uri != null) {
			// For example, ?newsid=42 stores a NewsEntity with id 42, while ?newsid=abc or no
			// newsid at all stores nothing.
			id = uri.getQueryParameter("newsid");
			try {
				NewsEntity news=new NewsEntity();
				news.setId(Integer.valueOf(id));
				getIntent().putExtra("news", news);
			} catch (NumberFormatException e) {
				// id缺失或非数字时不设置新闻
			}
		}
	}
	@Override
	public void changeUI() {
		// The comment button gets its listener only here, so showLoadingDialog cannot be reached
		// through it until changeUI is called.
		commentButton.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Returns to MainActivity when AppActivityManager still tracks one, otherwise starts
		// LunchActivity, then finishes this screen with the hide animation.
		if (AppActivityManager.getAppManager().isHaveActivity(MainActivity.class)) {
			startActivity(new Intent(WebToDetailsActivity.this,MainActivity.class));
			AppActivityManager.getAppManager().finishActivity();
			overridePendingTransition(0,R.anim.popupwindow_hide);
		} else {
			startActivity(new Intent(WebToDetailsActivity.this, LunchActivity.class));
			AppActivityManager.getAppManager().finishActivity();
			overridePendingTransition(0,R.anim.popupwindow_hide);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_iv:
			if (viewPager.getCurrentItem() == 0) {
				detailFragment.scrollToTop();
			} else {
				commentFragment.scrollToTop();
			}
			break;
		// 分享
		case R.id.share_tencent:
			if (shareContent != null) {
				openWeiboShare();
			} else {
				ToastUtil.makeText("分享失败,请稍后重试");
			}

			break;

		case R.id.share_sina:
			ShareUtil.shareNews(this, shareContent, SinaWeibo.NAME);
			break;
		case R.id.share_qq:
			ShareUtil.shareByQZ(shareContent, this);
			break;

		case R.id.share_friend:
			// Only the moments share registers this activity as ShareUtil's UI callback.
			ShareUtil.uiCallback = this;
			ShareUtil.shareNews(this, shareContent, WechatMoments.NAME);
			break;
		case R.id.bottom_bar_comment:
			showLoadingDialog();
			break;
		case R.id.comment_send:
			NewsEntity news = (NewsEntity) getIntent().getSerializableExtra("news");
			// Needs the news extra set by parseNewsId and a dialog created by showLoadingDialog.
			// The id is sent as a string.
			loadingDialog.sendComment(news.getId() + "", activity, loadingDialog,handler);
			break;
		case R.id.toggle_layout:
			switchPage();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Runs before anything else reads the intent, so the news extra already exists.
		parseNewsId();
		setContentView(R.layout.activity_web_to_details);
		setNeedBackGesture(true);
		viewPager = (MyViewPager) findViewById(R.id.content_pager);
		commentButton = (TextView) findViewById(R.id.bottom_bar_comment);
		bottomBar = findViewById(R.id.bottom_bar);
		shareIcon=(ImageView) findViewById(R.id.share_icon);
		toggleView = findViewById(R.id.toggle_layout);
		hintText = (TextView) findViewById(R.id.hint_text);
		viewPager.setOnPageChangeListener(this);
		findViewById(R.id.header_iv).setOnClickListener(this);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		commentFragment = new CommentFragment();
		detailFragment = new CommentFragment2();
		// The order of adding fixes the page indices: detailFragment is 0 and commentFragment is
		// 1.
		fragments.add(detailFragment);
		fragments.add(commentFragment);
		DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		toggleView.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		if(loadingDialog!=null){
			loadingDialog.dismissDialog();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the comment page returns to page 0 and consumes the key; on page 0 the
			// default handling applies.
			if (viewPager.getCurrentItem() == 1) {
				viewPager.setCurrentItem(0);
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Reset first so the flag stays true only while page 0 is current during scrolling.
		AppConfig.isOnDetailPage = false;
		if (viewPager.getCurrentItem() == 0) {
			AppConfig.isOnDetailPage = true;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		AppConfig.isOnDetailPage = true;
		// Page 1 shows the share icon and hides the bottom bar and hint; page 0 does the reverse.
		if (viewPager.getCurrentItem() == 1) {
			shareIcon.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
		} else {
			shareIcon.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppConfig.needAddIntegral) {
			if (pendingIntegral) {
				pendingIntegral = false;
				AppConfig.needAddIntegral = false;
				ShareUtil.addIntegral(this);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (AppConfig.needAddIntegral) {
			// onStart runs before onResume, so this clears needAddIntegral before adding points,
			// and the onResume check then finds the flag already false.
			AppConfig.needAddIntegral = false;
			ShareUtil.addIntegral(this);
		}
	}

	@Override
	public void sendResult(NewsContent newsContent) {
		shareContent=newsContent;
	}
}
