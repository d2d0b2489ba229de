/*
 * Shows a forum thread in a two-page pager, with content (contentFragment) on page 0 and comments
 * (commentFragment) on page 1, plus a bottom bar for commenting, paging, scrolling to top and
 * sharing. The ForumContentListener callback sendResult stores the loaded ForumContent, which the
 * share actions and the comment send read. changeUI makes the comment box clickable. Page
 * callbacks set AppConfig.canBackGesture and swap the bar's views. Back on the comments page
 * returns to the content page.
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
import com.teldero.callback.UiCallback;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ForumContent;
import com.teldero.bean.ForumEntity;
import com.teldero.d.ForumCommentFragment;
import com.teldero.d.ForumContentFragment;
import com.teldero.d.ForumContentListener;
import com.teldero.config.AppConfig;
import com.teldero.g.CommentDialog;
import com.teldero.g.ShareUtil;
import com.teldero.g.ToastUtil;
import com.teldero.customview.MyViewPager;

import java.util.ArrayList;

public class ForumDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		UiCallback, ForumContentListener {
	/**
	 * Exposed through getHandler and passed to sendForumComment; ForumHandler is given this
	 * activity.
	 */
	private Handler handler = new ForumHandler(this);

	/**
	 * type 1 marks a forum post. The title is sent as both "content" and "title".
	 */
	private void shareForum() {
		if (forumEntity != null) {
			Intent intent = new Intent(this, TencentWeiboShareActivity.class);
			intent.putExtra("image", forumEntity.getShareImg());
			intent.putExtra("content", forumEntity.getTitle());
			intent.putExtra("title", forumEntity.getTitle());
			intent.putExtra("url", forumEntity.getShareUrl());
			intent.putExtra("type", 1);
			startActivity(intent);
		} else
			ToastUtil.makeText("分享失败,请稍后重试");
	}

	/**
	 * Toggles between the two pages built in onCreate: 0 goes to 1, and anything else goes to 0.
	 */
	final void switchPage() {
		if (vp.getCurrentItem() == 0)
			vp.setCurrentItem(1);
		else
			vp.setCurrentItem(0);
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
			// Page 0 holds contentFragment, so the visible fragment is the one scrolled.
			if (vp.getCurrentItem() == 0)
				contentFragment.scrollToTop();
			else
				commentFragment.scrollToTop();
			break;
		case R.id.share_sinaweibo:
			ShareUtil.shareNews1(this, forumEntity, SinaWeibo.NAME);
			break;
		case R.id.share_qz:
			ShareUtil.shareByQZ1(this, forumEntity);
			break;
		case R.id.share_weixincircle:
			ShareUtil.shareNews1(this, forumEntity, WechatMoments.NAME);
			break;
		case R.id.share_tqweibo:
			if (forumEntity == null)
				ToastUtil.makeText("分享失败,请稍后重试");
			else
				shareForum();
			break;
		case R.id.btn_send_comment:
			// The forum is read from the intent's "news" extra, and its fid is copied from the
			// loaded forumEntity before sending, so this needs sendResult to have run and the
			// dialog to have been created in showCommentDialog.
			ForumEntity forum = (ForumEntity) activity.getIntent().getSerializableExtra("news");
			forum.setFid(forumEntity.getFid());
			commentDialog.sendForumComment(forum, activity, commentDialog, handler);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// During a scroll, the back gesture is allowed only while the current item is page 0.
		AppConfig.canBackGesture = false;// 禁止手势滑动
		if (vp.getCurrentItem() == 0)
			AppConfig.canBackGesture = true;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Selecting a page re-enables the gesture. Page 1 shows ib_more and hides ll and tv_more1,
		// and page 0 reverses that.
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
	ForumCommentFragment commentFragment;
	ForumContentFragment contentFragment;
	private CommentDialog commentDialog;
	private View ib_more;
	private ForumContent forumEntity;
	private boolean contentVisible = true;
	private boolean commentVisible = true;
	private boolean titleVisible = true;
	private boolean imageVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pagers);
		setNeedBackGesture(true);
		vp = (MyViewPager) findViewById(R.id.vp_details);

		et = (TextView) findViewById(R.id.tv_comment);
		more = findViewById(R.id.tv_more);
		ll = findViewById(R.id.ll);
		ib_more = (ImageView) findViewById(R.id.iv_more);
		tv_more1 = (TextView) findViewById(R.id.tv_more1);

		findViewById(R.id.tv_backtop).setOnClickListener(this);
		final ArrayList<Fragment> list = new ArrayList<Fragment>();
		commentFragment = new ForumCommentFragment();
		contentFragment = new ForumContentFragment();
		// Adding content first and comments second makes them indexes 0 and 1, which every
		// getCurrentItem check assumes.
		list.add(contentFragment);
		list.add(commentFragment);
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), list);
		vp.setAdapter(adapter);
		// Unlike DetailsActivity, the listener is registered only once here.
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
		// Back is consumed on the comments page and switches to content; everything else falls
		// through to the default.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && vp.getCurrentItem() == 1) {
			vp.setCurrentItem(0);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void changeUI() {
		// Until this runs, tapping the comment box does nothing.
		et.setOnClickListener(this);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void sendResult(final ForumContent forumEntity) {
		this.forumEntity = forumEntity;
	}

	/**
	 * Creates the dialog lazily and reuses it. It is shown without checking isFinishing, unlike
	 * DetailsActivity.
	 */
	public void showCommentDialog() {
		if (commentDialog == null)
			commentDialog = new CommentDialog(this, ForumDetailActivity.this);
		commentDialog.showDialog("");

	}

}
