/*
 * Shows one article in a two-page pager, with the article body (newsFragment) on page 0 and its
 * comments (commentFragment) on page 1, plus a bottom bar for commenting, switching pages,
 * scrolling to top and sharing. The NewsContentListener callback sendResult stores the loaded
 * NewsContent, and every share action reads it; until it arrives, the Tencent Weibo share only
 * shows a toast. Page callbacks update the global AppConfig.canBackGesture and swap the bar's
 * views. The back key on page 1 returns to page 0. onStart and onResume award points through
 * ShareUtil.addIntegral when AppConfig.needAddIntegral is set.
 */
package com.teldero;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.teldero.a.DetailPagerAdapter;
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
import com.teldero.view.MyViewPager;

import java.util.ArrayList;

public class DetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		UiCallback, NewsContentListener {
	/**
	 * Returned by getHandler and passed to CommentDialog.sendComment; DetailsHandler is given this
	 * activity.
	 */
	private Handler handler = new DetailsHandler(this);

	/**
	 * The pager has exactly two pages (built in onCreate), so this toggles between them: 0 goes to
	 * 1, and anything else goes to 0.
	 */
	final void switchPage() {
		if (vp.getCurrentItem() == 0)
			vp.setCurrentItem(1);
		else
			vp.setCurrentItem(0);
	}

	/**
	 * The dialog is created once and reused. The isFinishing check stops it from showing over an
	 * activity that is closing, where showing a window can fail.
	 */
	private void showCommentDialog() {
		if (commentDialog == null)
			commentDialog = new CommentDialog(this, DetailsActivity.this);
		if (!isFinishing())
			commentDialog.showDialog("");

	}

	/**
	 * Passes the share fields as extras; type 0 marks an article (the forum screen sends 1).
	 */
	private void shareArticle() {
		if (news != null) {
			Intent intent = new Intent(DetailsActivity.this, TencentWeiboShareActivity.class);
			intent.putExtra("image", news.getShareImg());
			intent.putExtra("content", news.getShareAbstract());
			intent.putExtra("title", news.getTitle());
			intent.putExtra("url", news.getShareUrl());
			intent.putExtra("type", 0);
			startActivity(intent);
		} else
			ToastUtil.makeText("分享失败,请稍后重试");
	}

	/**
	 * The comment box has no click listener until this runs, so taps on it do nothing before then.
	 */
	@Override
	public void changeUI() {
		et.setOnClickListener(this);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_comment:
			showCommentDialog();
			break;
		case R.id.tv_more:
			switchPage();
			break;
		case R.id.tv_backtop:
			// Scrolls whichever fragment is on screen, relying on the page order set in onCreate.
			if (vp.getCurrentItem() == 0)
				newsFragment.scrollToTop();
			else
				commentFragment.scrollToTop();
			break;
		case R.id.share_sinaweibo:
			ShareUtil.shareNews(this, news, SinaWeibo.NAME);
			break;
		case R.id.share_qz:
			ShareUtil.shareByQZ(news, this);
			break;
		case R.id.share_weixincircle:
			// For WeChat Moments the activity is also stored in the static
			// ShareUtil.currentActivity before sharing.
			ShareUtil.currentActivity = this;
			ShareUtil.shareNews(this, news, WechatMoments.NAME);
			break;
		case R.id.share_tqweibo:
			if (news == null)
				ToastUtil.makeText("分享失败,请稍后重试");
			else
				shareArticle();
			break;
		case R.id.btn_send_comment:
			// The article id comes from the launching intent's "news" extra and is turned into a
			// String by concatenation. commentDialog is created only in showCommentDialog, so this
			// relies on the dialog having been shown.
			NewsEntity article = (NewsEntity) getIntent().getSerializableExtra("news");
			commentDialog.sendComment(article.getId() + "", activity, commentDialog, handler);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// While a scroll is in progress, the back gesture is allowed only when the current item is
		// the article page.
		AppConfig.canBackGesture = false;// 禁止手势滑动
		if (vp.getCurrentItem() == 0) {
			AppConfig.canBackGesture = true;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// Any settled page re-enables the gesture. The comments page shows ib_more and hides ll
		// and tv_more1, and the article page does the reverse.
		AppConfig.canBackGesture = true;
		if (vp.getCurrentItem() == 1) {// 详情切换到评论
			ib_more.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
			tv_more1.setVisibility(View.GONE);
		} else {
			ib_more.setVisibility(View.GONE);
			ll.setVisibility(View.VISIBLE);
			tv_more1.setVisibility(View.VISIBLE);
		}
	}

	private TextView et;
	TextView tv_more1;
	private MyViewPager vp;
	private View ll;
	private View more;
	CommentFragment commentFragment;
	CommentFragment2 newsFragment;
	private CommentDialog commentDialog;
	private View ib_more;
	private NewsContent news;// 文章信息（用来分享）
	/**
	 * onResume acts only when this is true; it starts false and is reset there.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pagers);
		setNeedBackGesture(true);
		vp = (MyViewPager) findViewById(R.id.vp_details);
		et = (TextView) findViewById(R.id.tv_comment);
		ll = findViewById(R.id.ll);
		ib_more = (ImageView) findViewById(R.id.iv_more);
		more = findViewById(R.id.tv_more);
		tv_more1 = (TextView) findViewById(R.id.tv_more1);
		vp.setOnPageChangeListener(this);
		findViewById(R.id.tv_backtop).setOnClickListener(this);
		// List order sets the page indexes (newsFragment 0, commentFragment 1), and every
		// getCurrentItem check in this class depends on it.
		final ArrayList<Fragment> list = new ArrayList<Fragment>();
		commentFragment = new CommentFragment();
		newsFragment = new CommentFragment2();
		list.add(newsFragment);
		list.add(commentFragment);
		DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager(), list);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(this);
		more.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (commentDialog != null)
			commentDialog.dismissDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back on the comments page is consumed and returns to the article; every other key, and
		// back on the article page, goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && vp.getCurrentItem() == 1) {
			vp.setCurrentItem(0);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void sendResult(NewsContent news) {
		this.news = news;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppConfig.needAddIntegral && flag) {
			AppConfig.needAddIntegral = false;
			flag = false;
			ShareUtil.addIntegral(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs before onResume and clears needAddIntegral here, so onResume's branch runs
		// only if the flag is set again in between.
		if (AppConfig.needAddIntegral) {
			AppConfig.needAddIntegral = false;
			ShareUtil.addIntegral(this);
		}
	}
}
