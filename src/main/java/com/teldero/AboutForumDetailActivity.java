/*
 * Hosts a forum post and its comments as two swipeable pages: page 0 holds listFragment (a
 * ForumContentFragment) and page 1 holds detailFragment (a ForumCommentFragment). The post arrives
 * through sendResult and feeds the share actions; while it is missing, the Tencent Weibo path
 * shows a failure toast. changeUI makes the comment field clickable, and a tap there opens a
 * reused CommentDialog. That dialog's send button posts the ForumEntity from the launching intent,
 * tagged with the post's fid. Page changes swap the header and bottom bar and update
 * AppConfig.atFirstPage, and back on page 1 returns to page 0.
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

public class AboutForumDetailActivity extends BaseActivity implements
		OnPageChangeListener, OnClickListener,UiCallback,ForumContentListener {
	private MyViewPager viewPager;
	private TextView commentText;
	private View bottomBar;
	TextView titleLabel;
	private View shareIcon,toggleView;
	
	private CommentDialog commentDialog;
	/**
	 * Set by sendResult and null until then; the share cases and the send-comment case read it.
	 */
	private ForumContent forumContent;
	
	/**
	 * Passed to the comment dialog when sending and exposed through getHandler.
	 */
	private Handler handler = new ForumDetailHandler(this);
	
	/**
	 * Creates the dialog on first call and reuses it for later calls.
	 */
	public void showCommentDialog(){
		if (commentDialog == null)
			commentDialog = new CommentDialog(this,this);
		commentDialog.showDialog("");
	}
	
	ForumCommentFragment detailFragment;
	ForumContentFragment listFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_comment_pager);
		setNeedBackGesture(true);
		viewPager = (MyViewPager) findViewById(R.id.news_comment_pager);
		commentText = (TextView) findViewById(R.id.news_comment_q);
		toggleView = findViewById(R.id.comment_toggle);
		bottomBar = findViewById(R.id.tab_bottom_bar_parent);
		shareIcon = (ImageView)findViewById(R.id.share_icon);
		titleLabel = (TextView) findViewById(R.id.title_label);
		findViewById(R.id.back).setOnClickListener(this);
		// The insertion order fixes the page indices: listFragment is page 0 and detailFragment is
		// page 1, which the back click, onPageSelected and onKeyDown rely on.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		detailFragment = new ForumCommentFragment();
		listFragment = new ForumContentFragment();
		list.add(listFragment);
		list.add(detailFragment);
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), list);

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
	 * The post title fills both the content and title extras, and the type is 1, where the news
	 * screen sends 0.
	 */
	private void shareForum(){
		if(forumContent!=null){
			Intent intent = new Intent(this,TencentWeiboShareActivity.class);
			intent.putExtra("image", forumContent.getShareImg());
			intent.putExtra("content", forumContent.getTitle());
			intent.putExtra("title", forumContent.getTitle());
			intent.putExtra("url", forumContent.getShareUrl());
			intent.putExtra("type", 1);
			startActivity(intent);
		}else{
			ToastUtil.makeText("分享失败,请稍后重试");
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Recomputes the shared flag on every scroll callback, so it is true only while page 0 is
	 * current.
	 */
	@Override
	public void onPageScrolled(int currentItem, float arg1, int arg2) {
			AppConfig.atFirstPage=false;
			 if(viewPager.getCurrentItem()==0){
				 AppConfig.atFirstPage=true;
			 }   
	}

	/**
	 * Sets the flag true on every selection. Page 1 shows the share icon and hides the bottom bar
	 * and title, and page 0 reverses this.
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
		// Scrolls whichever fragment is visible to the top instead of leaving the screen.
		case R.id.back:
			if(viewPager.getCurrentItem()==0)
				listFragment.scrollToTop();
			else
				detailFragment.scrollToTop();
			break;
		case R.id.share_qz_img:
			ShareUtil.shareByQZ1(this,forumContent);
			break;
		case R.id.share_fr_img:
			ShareUtil.shareNews1(this,forumContent,WechatMoments.NAME);
			break;
		case R.id.share_xl_img:
			ShareUtil.shareNews1(this,forumContent,SinaWeibo.NAME);
			break;
		case R.id.share_tencent_img:
			if(forumContent==null){
				ToastUtil.makeText("分享失败,请稍后重试");
				return;
			}
			shareForum();
			break;
		case R.id.comment_toggle:
			toggleTab();
			break;
		// Here the "news" extra is a ForumEntity whose fid is overwritten from forumContent. This
		// needs forumContent to be set and commentDialog to have been created by
		// showCommentDialog.
		case R.id.send_comment_btn:
			ForumEntity new1 = (ForumEntity) activity.getIntent()
			.getSerializableExtra("news");
			new1.setFid(forumContent.getFid());
			
			
			commentDialog.sendForumComment(new1,activity,commentDialog,handler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if(commentDialog!=null)
			commentDialog.dismissDialog();
		super.onDestroy();
	}
	
	/**
	 * Back on page 1 returns to page 0 and consumes the key; otherwise default handling runs.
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

	/**
	 * Stores the post delivered through ForumContentListener for later sharing and commenting.
	 */
	@Override
	public void sendResult(ForumContent object) {
		this.forumContent = object;
	}

}
