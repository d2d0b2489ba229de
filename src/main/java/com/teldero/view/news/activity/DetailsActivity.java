package com.teldero.view.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsContent;
import com.teldero.bean.DraftsData;
import com.teldero.bean.NewsEntity;
import com.teldero.utils.LoginManager;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.detail.NewsUiCallback;
import com.teldero.view.news.fragment.NewsDetailFragment;

/**
 * Article screen: hosts NewsDetailFragment, which reads the "news" extra itself. Built like
 * DetailsToGameActivity; replaceFragment rebuilds the article, e.g. after the text size changed.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener, NewsUiCallback,
		NewsDetailFragment.NewsContentCallback {

	private NewsDetailFragment newsDetailFragment;
	public NewsContent newsContent;
	private TextView commentText;
	private ImageView topViewImage, bottomViewImage;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		changeMode();
	}

	public void changeMode() {
		setContentView(R.layout.activity_detail);
		commentText = (TextView) findViewById(R.id.detail_textview_comment);
		findViewById(R.id.newsDetail_comment_layout).setOnClickListener(this);
		findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
		topViewImage = (ImageView) findViewById(R.id.iv_topview);
		bottomViewImage = (ImageView) findViewById(R.id.iv_bottomview);
		topViewImage.setOnClickListener(this);
		bottomViewImage.setOnClickListener(this);
		replaceFragment();
	}

	public void replaceFragment() {
		newsDetailFragment = new NewsDetailFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.newsdetail_content, newsDetailFragment)
				.commitAllowingStateLoss();
	}

	/** Same hint as DetailsToGameActivity.setViewVisible; message 0 hides it after 2 s. */
	public void setViewVisible() {
		topViewImage.setVisibility(View.VISIBLE);
		topViewImage.setImageResource(R.drawable.detailtopview);
		if (topViewImage.getDrawable() instanceof AnimationDrawable)
			((AnimationDrawable) topViewImage.getDrawable()).start();
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	public void setBottomViewVisible() {
		bottomViewImage.setVisibility(View.VISIBLE);
		bottomViewImage.setImageResource(R.drawable.inside_collection);
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	/** Video articles have no title bar. */
	public void hintTitle() {
		findViewById(R.id.newsDetail_include_title).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.newsDetail_comment_layout:
			newsDetailFragment.scrollToComment();
			break;
		case R.id.detail_textview_comment:
			openComment(this);
			break;
		case R.id.iv_topview:
			topViewImage.setVisibility(View.GONE);
			newsDetailFragment.scrollToTop();
			break;
		case R.id.newsDetail_include_title:
			newsDetailFragment.scrollToTop();
			break;
		case R.id.iv_bottomview:
			bottomViewImage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (newsDetailFragment != null)
			newsDetailFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * As DetailsToGameActivity: the comment composer (signed in only), whose text comes back with
	 * request code 1 to the fragment, which sends it. DetailsOriginalActivity opens it the same way.
	 */
	static void openComment(Activity activity) {
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(activity);
			return;
		}
		NewsEntity news = (NewsEntity) activity.getIntent().getSerializableExtra("news");
		DraftsData draft = new DraftsData();
		draft.setTid(news.getId() + "");
		draft.setArtTitle(news.getTitle());
		Intent intent = new Intent(activity, SendCommentActivity.class);
		intent.putExtra("com_obj", draft);
		intent.putExtra("saveKey", "news_" + news.getId());
		activity.startActivityForResult(intent, 1);
	}

	@Override
	public void sendResult(NewsContent newsContent) {
		this.newsContent = newsContent;
	}

	@Override
	public void setUrl(String url) {
	}

	/** The comment text only becomes clickable once the article has loaded. */
	@Override
	public void changeUI() {
		commentText.setOnClickListener(this);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public NewsContent getNewsContent() {
		return newsContent;
	}

	/** what 0 pairs with setViewVisible and 1 with setBottomViewVisible, as in DetailsToGameActivity. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SharedPreferences.Editor editor = AppApplication.getApp().getAppConfigFile().edit();
			if (msg.what == 0) {
				topViewImage.setVisibility(View.GONE);
				editor.putBoolean("first_showtopview", true).commit();
			} else if (msg.what == 1) {
				bottomViewImage.setVisibility(View.GONE);
				editor.putBoolean("first_showbottomview", true).commit();
			}
		}
	};
}
