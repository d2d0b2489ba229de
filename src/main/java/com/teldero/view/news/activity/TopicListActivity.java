/*
 * Shows a topic page: a header with the topic's title, summary and image above a paged list of its
 * articles, loaded from the news API by the "sid" intent extra. loadTopic is the only request
 * path. It is called with isRefresh true for the first load, for pull-down and for error-page
 * retries, each resetting page to 1, and with false for pull-up, which advances page first. A
 * successful response refills the header only on refresh, marks articles already read, and either
 * replaces or extends newsList, which the adapter shows. Clicking an article records it as read,
 * dims the row and opens the detail screen.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.NewsListAdapter3;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.TopicBase;
import com.teldero.bean.TopicBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.news.NewsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页面
 */
public class TopicListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private NewsListAdapter3 adapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private List<NewsEntity> newsList;
	// 专题信息
	private TextView titleText, contentText;
	private ImageView topicImage;
	/**
	 * Latest parsed topic; it is null until a response parses, and onStart and onError use it to
	 * tell a first load from a later one.
	 */
	private TopicBean topic;
	private String sid;
	private LoadView loadView;
	/**
	 * 1-based page number sent with each request.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		Intent intent = getIntent();
		// Without an intent the activity returns before any views are set up or data is requested.
		if (intent == null) {
			return;
		}
		sid = intent.getStringExtra("sid");
		initViews();
		loadTopic(true);
	}

	private void initViews() {
		loadView = (LoadView) findViewById(R.id.loadView);
		loadView.setErrorPageClickListener(this);
		// The list is created before the adapter that wraps it.
		newsList = new ArrayList<NewsEntity>();
		adapter = new NewsListAdapter3(newsList, activity);
		listView = (PullToRefreshListView) findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		PullToRefreshUtils.initPullToRefreshListView(activity, listView);
		initHeader();
		((TextView) findViewById(R.id.page_head_title)).setText("专题");
		findViewById(R.id.title_line).setVisibility(View.GONE);
	}

	private void initHeader() {
		View head = getLayoutInflater().inflate(R.layout.topic_list_head, null);
		titleText = (TextView) head.findViewById(R.id.text_topic_title);
		contentText = (TextView) head.findViewById(R.id.text_topic_content);
		topicImage = (ImageView) head.findViewById(R.id.image_topic);
		ScreenUtils.changeH(topicImage, 240);
		((ListView) listView.getRefreshableView()).addHeaderView(head);
		// The header was added just before; setting the adapter after addHeaderView is the order
		// older ListView versions require.
		listView.setAdapter(adapter);
	}
	
	/**
	 * 
	 *@描述 : 显示专题头部信息
	 */
	private void showTopicHeader(boolean isRefresh, TopicBean topic) {
		// Header fields are set only on refresh, and a title or summary that comes back empty
		// leaves that view's visibility as it was.
		if (isRefresh) {
			if (!TextUtils.isEmpty(topic.getSpecInfo().getTitle())) {
				titleText.setText(topic.getSpecInfo().getTitle());
				titleText.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(topic.getSpecInfo().getSummary())) {
				contentText.setText(topic.getSpecInfo().getSummary());
				contentText.setVisibility(View.VISIBLE);
			}

			ImageLoaderHelper.getInstance().loadNormalImage(topicImage, topic.getSpecInfo().getPicOne());
		}
	}
	
	/**
	 * 
	 *@描述 : 加载专题数据
	 */
	private void loadTopic(final boolean isRefresh) {
		ApiRequestParams requestParams = new ApiRequestParams();
		requestParams.addPublicParameter("News", "specialSubject");
		requestParams.addBodyParameter("id", sid);
		requestParams.addBodyParameter("apiVersion", "v1");
		// The field's value at call time is sent, so callers adjust page before calling.
		requestParams.addBodyParameter("page", page);
		netUtils.post(requestParams, new HttpResponseHandler() {
			@Override
			public void onStart() {
				// 还没有专题数据时显示加载页
				if (topic == null) {
					loadView.showLoadPage();
				}
			}
			
			// 请求出现异常之后实现功能界面
			@Override
			public void onError(HttpException exception, String msg) {
				// With no articles shown yet, the full error page replaces the list; otherwise
				// only a toast appears and the list stays.
				if (topic == null || topic.getArticles() == null || topic.getArticles().size() == 0) {
					loadView.showErrorPage(getString(R.string.refresh_error2));
				} else {
					ToastUtils.makeText(getString(R.string.advertorialdetailsactivity_network));
				}
				// This undoes the increment made by onPullUpToRefresh; e.g. a failed request for
				// page 3 sets page back to 2, so the next pull-up asks for page 3 again.
				if (!isRefresh) {
					page--;
				}
				listView.onRefreshComplete();
			}
			
			// 获取数据之后成功回调
			@Override
			public void onSuccess(String response) {
				try {
					TopicBase json = JSONObject.parseObject(response, TopicBase.class);
					if (json != null) {
						// topic is replaced with the parsed data, and the emptiness check below
						// tests this latest response.
						topic = json.getData();
					}
				} catch (Exception e) {
				  e.printStackTrace();
				}
				// If rows are already listed, the toast marks the end of data; otherwise the error
				// page is shown.
				if (topic == null || topic.getArticles() == null || topic.getArticles().size() == 0) {
					if (adapter.getCount() > 0) {
						ToastUtils.makeText(getString(R.string.newsdetailfragment_nomoredate));
					} else {
						loadView.showErrorPage(getString(R.string.refresh_error2));
					}
				} else {
					// The articles go through setReadState before they are added, so their read
					// flags are set before the rows are drawn.
					loadView.showSuccess();
					showTopicHeader(isRefresh, topic);
					setReadState(topic.getArticles());
					// A refresh replaces the rows; a later page appends to them.
					if (isRefresh) {
						newsList.clear();
					}
					newsList.addAll(topic.getArticles());
					adapter.notifyDataSetChanged();
				}
				// Both the empty branch and the filled branch stop the refresh indicator.
				listView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 
	 *@描述 : 判断您已经阅读的新闻
	 */
	public void setReadState(List<NewsEntity> newList) {
		// If reading the list throws, readList stays null and no article is marked.
		List<String> readList = null;
		try {
			readList = NewsManager.getInstence().getReadList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (readList != null) {
			for (int i = 0; i < newList.size(); i++) {
				NewsEntity news = newList.get(i);
				// Ids are compared as strings, the form in which addReadState and
				// RecommendListActivity store them.
				if (readList.contains(news.getId() + "")) {
					news.setReadStatus(true);
				}
			}
		}
	}
	
	// 添加阅读状态
	public void addReadState(NewsEntity news, View view) {
		NewsManager.getInstence().addId(news.getId() + "");
		news.setReadStatus(true);
		TextView text1 = (TextView) view.findViewById(R.id.item_title);
		TextView text2 = (TextView) view.findViewById(R.id.item_abstract);
		// Disabling the clicked row's title and abstract changes their look at once, without
		// waiting for the adapter to rebind the row.
		text1.setEnabled(false);
		text2.setEnabled(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are treated as non-article rows, and position 2 maps to adapter item
		// 0.
		if (position <= 1) {
			return;
		}
		NewsEntity Kewsone = (NewsEntity) adapter.getItem(position - 2);
		addReadState(Kewsone, view);
		NavigationUtils.jumpToNewsDetailActivity(activity, Kewsone);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from the first page and replaces the rows.
		page = 1;
		loadTopic(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request and is reverted when the request fails.
		page++;
		loadTopic(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts login from the dialog's login button and then closes the dialog.
		case R.id.dialog_btn_login_now:
			LoginManager.getInstence().login(this);
			DialogUtils.getInstance().dismissDialog();
			break;
		// Reloads as a refresh from page one.
		case R.id.error_page:// 点击错误页面重新加载
			page = 1;
			loadTopic(true);
			break;
		default:
			break;
		}
	}
	
}
