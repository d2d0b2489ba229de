package com.teldero.view.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsContent;
import com.teldero.detail.NewsUiCallback;
import com.teldero.view.news.fragment.NewsDetailFragment.NewsContentCallback;
import com.teldero.view.news.original.NewsDetailFragment;

/**
 * Original ("is_original") article screen: hosts original.NewsDetailFragment, which reads the
 * "news" extra itself; replaceFragment rebuilds the article after the text size changed.
 */
public class DetailsOriginalActivity extends BaseActivity implements View.OnClickListener, NewsUiCallback,
		NewsContentCallback {

	private NewsDetailFragment newsDetailFragment;
	public NewsContent newsContent;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_detail);
		findViewById(R.id.newsDetail_comment_layout).setOnClickListener(this);
		findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
		replaceFragment();
	}

	public void replaceFragment() {
		newsDetailFragment = new NewsDetailFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.newsdetail_content, newsDetailFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.newsDetail_comment_layout:
			newsDetailFragment.scrollToComment();
			break;
		case R.id.detail_textview_comment:
			DetailsActivity.openComment(this);
			break;
		case R.id.newsDetail_include_title:
			newsDetailFragment.scrollToTop();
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

	@Override
	public void sendResult(NewsContent newsContent) {
		this.newsContent = newsContent;
	}

	@Override
	public void setUrl(String url) {
	}

	@Override
	public void changeUI() {
		findViewById(R.id.detail_textview_comment).setOnClickListener(this);
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public NewsContent getNewsContent() {
		return newsContent;
	}
}
