/*
 * Hosts a news article and its comments as two swipeable pages: page 0 is the article fragment and
 * page 1 is the comment list. The article arrives through sendResult and feeds the share buttons;
 * while it is missing, the Tencent Weibo path shows a failure toast. changeUI makes the comment
 * field clickable, and a tap there opens a reused CommentDialog. That dialog's send button posts a
 * comment for the news entity passed in the launching intent, through this activity's handler.
 * Page changes swap the header and bottom bar and update the shared AppConfig.atFirstPage flag,
 * and the back key on the comment page returns to the article.
 */
package com.teldero;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.teldero.adapter.FragmentListAdapter;
import com.teldero.callback.UiCallback;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.d.CommentFragment;
import com.teldero.d.CommentFragment2;
import com.teldero.d.NewsContentListener;
import com.teldero.config.AppConfig;
import com.teldero.g.CommentDialog;
import com.teldero.g.ShareUtil;
import com.teldero.g.ToastUtil;
import com.teldero.customview.MyViewPager;

import java.util.ArrayList;

/**
 * 这个Activity包括新闻detail页和评论页
 */
public class AboutDetailActivity extends BaseActivity implements
		OnPageChangeListener, OnClickListener,UiCallback,NewsContentListener {
	private MyViewPager viewPager;
	private TextView commentText;
	private View bottomBar;
	TextView titleLabel;
	private View shareIcon,toggleView;
	
	private CommentDialog commentDialog;
	private boolean shareNeedsCredit;

	/**
	 * Set by sendResult and null until then; sharing reads it.
	 */
	private NewsContent newsContent;
	
	/**
	 * Passed to the comment dialog when sending and exposed through getHandler.
	 */
	private Handler handler = new AboutDetailHandler(this);
	
	/**
	 * Creates the dialog on first call and reuses it afterwards; it is not shown once the activity
	 * is finishing.
	 */
	private void showCommentDialog(){
		if (commentDialog == null)
			commentDialog = new CommentDialog(this,this);
		if(!isFinishing())
		commentDialog.showDialog("");
	}
	
	CommentFragment listFragment;
	CommentFragment2 detailFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_comment_pager);
		setNeedBackGesture(true);
		viewPager = (MyViewPager) findViewById(R.id.news_comment_pager);
		commentText = (TextView) findViewById(R.id.news_comment_q);
		bottomBar = findViewById(R.id.tab_bottom_bar_parent);
		shareIcon = (ImageView)findViewById(R.id.share_icon);
		toggleView = findViewById(R.id.comment_toggle);
		titleLabel = (TextView) findViewById(R.id.title_label);
		viewPager.setOnPageChangeListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// The insertion order fixes the page indices: detailFragment is page 0 and listFragment is
		// page 1, which toggleTab, onPageSelected, the back click and onKeyDown all depend on.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		listFragment = new CommentFragment();
		detailFragment = new CommentFragment2();
		
		list.add(detailFragment);
		list.add(listFragment);
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(),list);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		toggleView.setOnClickListener(this);
	}

	/**
	 * Flips between the two pages; any index other than 0 goes back to 0.
	 */
	final void toggleTab() {
		if(viewPager.getCurrentItem()==0)
			viewPager.setCurrentItem(1);
		else
			viewPager.setCurrentItem(0);
	}
	/**
	 * Sends the article's share image, abstract, title and url to the Tencent Weibo share screen
	 * with type 0; the forum screen sends 1.
	 */
	private void shareToTencent(){
		if(newsContent!=null){
		
			Intent intent = new Intent(this,TencentWeiboShareActivity.class);
			intent.putExtra("image", newsContent.getShareImg());
			intent.putExtra("content", newsContent.getShareAbstract());
			intent.putExtra("title", newsContent.getTitle());
			intent.putExtra("url", newsContent.getShareUrl());
			intent.putExtra("type", 0);
			startActivity(intent);
		}else{
			ToastUtil.makeText("分享失败,请稍后重试");
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	/**
	 * Recomputes the shared flag on every scroll callback, so it is true only while the pager's
	 * current item is page 0.
	 */
	@Override
	public void onPageScrolled(int currentItem, float arg1, int arg2) {
		AppConfig.atFirstPage=false;
		 if(viewPager.getCurrentItem()==0){
			 AppConfig.atFirstPage=true;
		 } 
	}

	/**
	 * Sets the flag true on every selection. The comment page shows the share icon and hides the
	 * bottom bar and title, and the article page reverses this.
	 */
	@Override
	public void onPageSelected(int currentItem) {
		AppConfig.atFirstPage=true;
		if (viewPager.getCurrentItem() == 1) {
			
			shareIcon.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
			titleLabel.setVisibility(View.GONE);
			
		} else {
			shareIcon.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			titleLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_comment_q:
			showCommentDialog();
			break;
		// On this screen the back view scrolls the visible page's fragment to the top instead of
		// leaving.
		case R.id.back:
			if(viewPager.getCurrentItem()==0)
				detailFragment.scrollToTop();
			else
				listFragment.scrollToTop();
			break;
		case R.id.share_qz_img:
			ShareUtil.shareByQZ(newsContent, this);
			break;
		case R.id.share_fr_img:
			// Stores this activity in ShareUtil's static field before sharing to WeChat Moments;
			// the Sina Weibo case does not.
			ShareUtil.shareActivity = this;
			ShareUtil.shareNews(this,newsContent,WechatMoments.NAME);
			break;
		case R.id.share_xl_img:
			
			ShareUtil.shareNews(this,newsContent,SinaWeibo.NAME);
			break;
		case R.id.share_tencent_img:
			if(newsContent==null){
				ToastUtil.makeText("分享失败,请稍后重试");
				return;
			}

			shareToTencent();
			break;
		case R.id.comment_toggle:
			toggleTab();
			break;
		// Reads the news entity from the "news" extra and sends the comment by its id. This relies
		// on commentDialog having been created by showCommentDialog.
		case R.id.send_comment_btn:
			NewsEntity new1 = (NewsEntity) this.getIntent()
			.getSerializableExtra("news");
	
			commentDialog.sendComment(new1.getId()+"",activity,commentDialog,handler);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses the dialog, if one was ever created, before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if(commentDialog!=null)
			commentDialog.dismissDialog();
		super.onDestroy();
	}
	
	/**
	 * Back on the comment page returns to the article and consumes the key; otherwise default
	 * handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& viewPager.getCurrentItem() == 1) {
			viewPager.setCurrentItem(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Consumes the static pendingIntegral flag once: it clears the flag before calling
	 * addIntegral, so coming back to this screen does not credit twice.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(AppConfig.pendingIntegral){
			AppConfig.pendingIntegral  =false;
			ShareUtil.addIntegral(this);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(AppConfig.pendingIntegral && shareNeedsCredit){
			AppConfig.pendingIntegral  =false;
			shareNeedsCredit = false;
			ShareUtil.addIntegral(this);
		}
	}
	
	/**
	 * The comment entry field reacts to taps only after this callback runs.
	 */
	@Override
	public void changeUI() {
		commentText.setOnClickListener(this);
	}
	@Override
	public Handler getHandler() {
		return handler;
	}
	@Override
	public void sendResult(NewsContent object) {
		this.newsContent = object;
	}
}
