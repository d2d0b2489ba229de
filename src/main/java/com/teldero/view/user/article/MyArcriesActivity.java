/*
 * Shows the signed-in user's own articles in a pull-to-refresh list that loads one page at a time.
 * The page number is formatted into requestUrl together with the user id. If no user info is
 * present, onCreate finishes the activity at once. Otherwise it builds the page-1 URL, sets up the
 * views and sends the first request. Pull-down resets to page 1, pull-up moves to the next page,
 * and both rebuild the URL before sending. The edit button toggles the adapter's delete mode, and
 * a delete button opens a confirmation dialog. An article returned from the composer is put into
 * the list.
 */
package com.teldero.view.user.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.R;
import com.teldero.adapter.ArticleListAdapter;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.SendArticalResult;
import com.teldero.config.HttpUrls;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullRefreshUtils;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.circle.activity.SendArticleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章
 * 
 */
public class MyArcriesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	ArticleListAdapter adapter;
	PullToRefreshListView listView;
	TextView editButton;
	LoadView loadView;
	/**
	 * Rebuilt from MY_ARTICLES_URL, the user id and page each time page changes; both request
	 * methods read it.
	 */
	String requestUrl;
	List<ForumEntity> articles;
	/**
	 * Set to true when a refresh request is sent.
	 */
	boolean loading;
	/**
	 * One-based page number; pull-down sets it back to 1 and pull-up increments it.
	 */
	private int page=1;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_my_article);
        if (AppApplication.getApp().getUserInfo() != null) {
            requestUrl = String.format(HttpUrls.MY_ARTICLES_URL, AppApplication.getApp().getUserInfo()
                    .getId(), page);
            setupViews();
            loadArticles();
        } else {
            finish();
        }
	}

	private void setupViews() {
		((TextView) findViewById(R.id.center)).setText(getResources().getString(R.string.my_acrices));
		listView = (PullToRefreshListView) findViewById(R.id.mycollection_listview);
		// The empty view doubles as a button: clicking it opens the article composer through
		// onClick.
		View emptyView = findViewById(android.R.id.empty);
		emptyView.setOnClickListener(this);
		listView.setEmptyView(emptyView);
		editButton = (TextView) findViewById(R.id.edit);
		editButton.setOnClickListener(this);
		loadView = (LoadView) findViewById(R.id.loadview);
		loadView.setErrorPageClickListener(new ErrorRetryListener(this));
		listView.setOnItemClickListener(this);
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
		// respectively.
		listView.setMode(Mode.BOTH);
		com.teldero.utils.PullRefreshUtils.initPullToRefreshListView(this, listView);
		listView.setOnRefreshListener(this);
	}

	final void loadArticles() {
		// Sends only while no article list exists and a URL has been built. Once articles is
		// assigned, later calls do nothing.
		if (articles == null && requestUrl != null) {
			HttpHelper.sendNocache(HttpMethod.GET, requestUrl, null, new LoadArticlesCallback(this));
		}
	}

	/**
	 * 请求最近的文章列表
	 */
	private void requestArticles(boolean isRefresh) {
		loading = true;;
		HttpHelper.sendNocache(HttpMethod.GET, requestUrl, null, new RefreshArticlesCallback(this, isRefresh));
	}

	/**
	 * state : 0表示正常 1表示错误 2表示加载中
	 */
	final void showPageState(int state) {
		// State 1 shows the error page and state 2 the loading page. Any other value shows the
		// list, and only that case also reveals the edit button.
		if (state == 1) {
			loadView.showErrorPage(getString(R.string.add_article_load_article_failed));
			listView.setVisibility(View.INVISIBLE);
		} else if (state == 2) {
			loadView.showLoadPage();
			listView.setVisibility(View.INVISIBLE);
		} else {
			loadView.showSuccess();
			listView.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The offset of one assumes one row comes before the first article in the ListView's
		// positions. For example, clicking position 1 opens articles[0].
		ForumEntity mData = (ForumEntity) articles.get(position - 1);
		Intent intent = new Intent(context, CircleDetailActivity.class);
		intent.putExtra("news", ForumEntityFather.getForumFather(mData));
		intent.putExtra("isShowHeadCircle",true);
		context.startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, after two pull-ups page is 3, and a pull-down here returns it to 1.
		page=1;
		requestUrl = String.format(HttpUrls.MY_ARTICLES_URL, AppApplication.getApp().getUserInfo()
               .getId(), page);
		requestArticles(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the URL is rebuilt, so the request asks for the next page.
		page++;
		requestUrl = String.format(HttpUrls.MY_ARTICLES_URL, AppApplication.getApp().getUserInfo()
	               .getId(), page);
		requestArticles(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.empty: {
			// 去写文章
			startActivityForResult(new Intent(this, SendArticleActivity.class), 1);
			break;
		}

		case R.id.edit:
			if (adapter!=null) {
				// Toggles delete mode, and the button label switches between the edit text and the
				// completed text.
				if (adapter.getIsDelete()) {
					adapter.setIsDelete(false);
					editButton.setText(getResources().getString(R.string.user_xingbie_edit));
				}else {
					adapter.setIsDelete(true);
					editButton.setText(getResources().getString(R.string.Completed));
				}
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				
			}


			break;

		case R.id.tv_discuss_delete:{
			// The clicked delete view's tag is read as an Integer index into articles.
			int pos = (Integer) v.getTag();
			confirmDelete(articles.get(pos));
			break;
		}

		default:
			break;
		}
	}


	private void confirmDelete(final ForumEntity forumEntit) {
		// The confirm button is labelled "删除", and the chosen entity is handed to
		// DeleteArticleCallback.
		DialogUtils.getInstance().showTwoBtnDialog(context,
				getResources().getString(R.string.delete_arciese_title), getResources().getString(R.string.delete_arcies_msg), "删除",
				null, new DeleteArticleCallback(this, forumEntit));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				// A composed article may come back before any list has loaded, so the list is
				// created here.
				if (articles == null) {
					articles = new ArrayList<ForumEntity>();
				}
				// With an empty list the new article is appended. Otherwise it replaces the
				// element at index 0. In both cases nothing changes unless the extra and its
				// converted thread are non-null.
				if (articles.size() == 0) {
					if ((SendArticalResult) data.getSerializableExtra("sendArticl") != null &&  ForumEntityFather.getForum(((SendArticalResult) data.getSerializableExtra("sendArticl")).getThread())!=null) {
						
						articles.add(ForumEntityFather.getForum(((SendArticalResult) data.getSerializableExtra("sendArticl")).getThread()));
					}
				} else {
					if ( (SendArticalResult) data.getSerializableExtra("sendArticl") != null && ForumEntityFather.getForum(((SendArticalResult) data.getSerializableExtra("sendArticl")).getThread())!=null) {
						articles.set(0, ForumEntityFather.getForum(((SendArticalResult) data.getSerializableExtra("sendArticl")).getThread()));
					}
				
				}
				// If no adapter exists yet, one is created here around the same list; otherwise it
				// is only notified.
				if (adapter == null) {
					adapter = new ArticleListAdapter(articles, context, this);
					listView.setAdapter(adapter);
				
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While delete mode is on, back leaves delete mode and restores the edit label instead of
		// closing the screen.
		if (adapter!=null&&adapter.getIsDelete()) {
			adapter.setIsDelete(false);
			editButton.setText(getResources().getString(R.string.user_xingbie_edit));
			adapter.notifyDataSetChanged();
		}else {
			super.onBackPressed();
		}
	}

}
