/*
 * Detail screen for a pushed news item, built on a two-page ViewPager with CommentFragment2 at
 * page 0 and CommentFragment at page 1. A tab button toggles pages, Back first returns from page 1
 * to page 0, and selecting a page swaps the bottom bar and comment count for the comment icon. The
 * loaded content arrives through sendResult and is what the share buttons pass on, while changeUI
 * makes the comment field tappable. A pending AppConfig.needAddIntegral flag is consumed on start
 * or resume to award points, and leaving relaunches MainActivity or LunchActivity.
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

import com.teldero.adapter.FragmentListAdapter;
import com.teldero.app.AppActivityManager;
import com.teldero.base.BaseActivity;
import com.teldero.view.MainActivity;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.UiCallback;
import com.teldero.config.AppConfig;
import com.teldero.d.CommentFragment;
import com.teldero.d.CommentFragment2;
import com.teldero.d.NewsContentListener;
import com.teldero.util.CommentDialog;
import com.teldero.util.ShareUtil;
import com.teldero.util.ToastUtil;
import com.teldero.customview.MyViewPager;

import java.util.ArrayList;

public class PushDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		UiCallback, NewsContentListener {
	/**
	 * Exposed through getHandler and handed to the comment dialog when a comment is sent.
	 */
	private Handler handler = new PushDetailsHandler(this);
	private NewsContent newsContent;
	private MyViewPager viewPager;
	private TextView commentText;
	private View switchButton, bottomBar;
	TextView commentHint;
	private View commentIcon;
	/**
	 * detailFragment sits at page 1 and commentFragment at page 0, following the order they are
	 * added in onCreate.
	 */
	CommentFragment detailFragment;
	CommentFragment2 commentFragment;
	private CommentDialog dialogHelper;
	private boolean integralPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_details);
		setNeedBackGesture(true);
		viewPager = (MyViewPager) findViewById(R.id.vp_details);
		commentText = (TextView) findViewById(R.id.tv_comment);
		bottomBar = findViewById(R.id.bottomLayout);
		commentIcon = (ImageView) findViewById(R.id.rb_tab_2);
		switchButton = findViewById(R.id.rb_tab_1);
		commentHint = (TextView) findViewById(R.id.tv_comment_num);
		viewPager.setOnPageChangeListener(this);
		findViewById(2131361820).setOnClickListener(this);
		ArrayList<Fragment> arrayList = new ArrayList<Fragment>();
		detailFragment = new CommentFragment();
		commentFragment = new CommentFragment2();
		arrayList.add(commentFragment);
		arrayList.add(detailFragment);
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), arrayList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		switchButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requires both flags; clearing them before addIntegral keeps a later resume from awarding
		// twice.
		if (AppConfig.needAddIntegral && integralPending) {
			AppConfig.needAddIntegral = false;
			integralPending = false;
			ShareUtil.addIntegral(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs before onResume, so on a fresh start this is the branch that consumes the
		// flag.
		if (AppConfig.needAddIntegral) {
			AppConfig.needAddIntegral = false;
			ShareUtil.addIntegral(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity.
		if (dialogHelper != null) {
			dialogHelper.dismissDialog();
		}
		super.onDestroy();
	}

	final void toggleViewPage() {
		if (viewPager.getCurrentItem() == 0) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	private void showLoadingDialog() {
		// One CommentDialog is created lazily and reused for later taps.
		if (dialogHelper == null) {
			dialogHelper = new CommentDialog(this, this);
		}
		// Not shown once the activity is finishing, when its window may already be going away.
		if (!isFinishing()) {
			dialogHelper.showDialog("");
		}
	}

	private void shareToTencentWeibo() {
		if (newsContent != null) {
			Intent intent = new Intent(this, TencentWeiboShareActivity.class);
			intent.putExtra("image", newsContent.getShareImg());
			intent.putExtra("content", newsContent.getShareAbstract());
			intent.putExtra("title", newsContent.getTitle());
			intent.putExtra("url", newsContent.getShareUrl());
			intent.putExtra("type", 0);
			startActivity(intent);
		} else {
			ToastUtil.makeText("分享失败,请稍后重试");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on page 1 only returns to page 0 and is consumed; on page 0 it reaches the base
			// class.
			if (viewPager.getCurrentItem() == 1) {
				viewPager.setCurrentItem(0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The view registered with this id in onCreate scrolls whichever page is showing back to
		// its top.
		if (i == 2131361820) {
			if (viewPager.getCurrentItem() == 0) {
				commentFragment.scrollToTop();
			} else {
				detailFragment.scrollToTop();
			}

		} else if (i == R.id.btn_share2_tentcen) {
			if (newsContent == null) {
				ToastUtil.makeText("分享失败,请稍后重试");
				return;
			}
			shareToTencentWeibo();

		} else if (i == R.id.btn_share2_qq) {
			ShareUtil.shareByQZ(newsContent, this);

		} else if (i == R.id.btn_share2_friends) {
			ShareUtil.shareActivity = this;
			ShareUtil.shareNews(this, newsContent, WechatMoments.NAME);

		} else if (i == R.id.btn_share2_sina) {
			ShareUtil.shareNews(this, newsContent, SinaWeibo.NAME);

		} else if (i == R.id.rb_tab_1) {
			toggleViewPage();

		} else if (i == R.id.tv_comment) {
			showLoadingDialog();

		} else if (i == R.id.send_comment_btn) {
			// dialogHelper is created only by showLoadingDialog, so this path assumes the comment
			// dialog was opened first; the "news" extra must be a NewsEntity.
			NewsEntity news = (NewsEntity) getIntent().getSerializableExtra("news");
			dialogHelper.sendComment(news.getId() + "", activity, dialogHelper, handler);

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// isFirstPage ends true only when the current item is page 0 at this scroll step.
		AppConfig.isFirstPage = false;
		if (viewPager.getCurrentItem() == 0) {
			AppConfig.isFirstPage = true;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Unlike onPageScrolled, selection sets isFirstPage true for either page.
		AppConfig.isFirstPage = true;
		if (viewPager.getCurrentItem() == 1) {
			commentIcon.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
			commentHint.setVisibility(View.GONE);
		} else {
			commentIcon.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			commentHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void changeUI() {
		commentText.setOnClickListener(this);
	}

	@Override
	public void sendResult(NewsContent newsContent) {
		// Stays null until delivered, and while it is null shareToTencentWeibo shows a failure
		// toast.
		this.newsContent = newsContent;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onBackPressed() {
		// Rather than simply finishing, it starts MainActivity when the activity manager still
		// tracks one, otherwise LunchActivity, then finishes through that manager.
		if (AppActivityManager.getAppManager().isHaveActivity(MainActivity.class)) {
			startActivity(new Intent(this, MainActivity.class));
			AppActivityManager.getAppManager().finishActivity();
			overridePendingTransition(0, 2130968588);
		} else {
			startActivity(new Intent(this, LunchActivity.class));
			AppActivityManager.getAppManager().finishActivity();
			overridePendingTransition(0, 2130968588);
		}
	}
}
