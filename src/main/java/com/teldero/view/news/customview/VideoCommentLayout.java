/*
 * Shows paged comments for the news item passed in the hosting Activity's intent, sorted either
 * hot or by time, in a list whose footer shows loading, error or end messages. getCommentData
 * posts a request for the page of the adapter's current order. On success it builds the adapter
 * once and merges the parsed response; on error it shows a footer message or a toast. More pages
 * are requested when the last item becomes visible or the footer is tapped, and an order switch
 * reloads page 1 of that order. The loading, hasComments, page and end-of-list fields gate these
 * requests, and CommentHandler lets the adapter report new comments and redraws.
 */
package com.teldero.view.news.customview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.CommentAdapter2;
import com.teldero.app.R;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsCommentBase;
import com.teldero.bean.NewsCommentData;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.CheckedChangeListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ZanListener;
import com.teldero.customview.NewsCommentListView;
import com.teldero.utils.CommentUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import groupviewrolling.ArticleDetailsViewGroup;
import groupviewrolling.ScrollableView;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentLayout extends LinearLayout implements View.OnClickListener, ScrollableView {

	/**
	 * The context must be an Activity, because the constructor casts it.
	 */
	private Activity activity;
	private Handler handler;
	private NewsCommentListView listView;
	private boolean hasComments;
	private NewsContent newsContent;
	/**
	 * Set when a request starts and cleared in both callbacks; the last-item and footer triggers
	 * skip while it is true.
	 */
	private boolean loading;

	private HttpClient2 requester;
	private CommentAdapter2 commentAdapter;
	private LinearLayout footContainer;
	private View footView;
	private boolean hotListEnd;
	private boolean timeListEnd;
	/**
	 * Each order keeps its own page, starting at 1; it resets to 1 when that order is selected
	 * again.
	 */
	private int hotPage = 1;
	private int timePage = 1;
	private NewsCommentData commentData;
	private NewsEntity newsEntity;
	private boolean commentRequested;
	private Context context;
	private ArticleDetailsViewGroup viewGroup;

	public NewsContent getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(NewsContent newsContent) {
		this.newsContent = newsContent;
		if (commentAdapter != null) {
			commentAdapter.setNewsContent(newsContent);
		}
	}

	public VideoCommentLayout(Context context, ArticleDetailsViewGroup viewGroup) {
		super(context);
		this.context = context;
		activity = (Activity) context;
		this.viewGroup = viewGroup;
		// With no "news" extra an empty entity is used, so getId can still be called when building
		// the request.
		newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra("news");
		if (newsEntity == null) {
			newsEntity = new NewsEntity();
		}
		handler = new CommentHandler();
		initView();
	}

	/**
	 * 获取评论数据
	 * 
	 * @param refresh
	 */
	public void getCommentData(final boolean refresh, final boolean showDialog) {
		loading = true;
		// In the shown code, showDialog is true only for an order switch, which shows a modal
		// spinner instead of the footer loader.
		if (showDialog) {
			DialogUtils.getInstance().showProgressDialog(activity, "正在切换");
		} else {
			showFootLoading();
		}
		// 評論數據
		commentRequested = true;
		final ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("feedback", "cms_list_new");
		params.addBodyParameter("aid", newsEntity.getId());

		if (commentAdapter != null) {
			if ("hot".equals(commentAdapter.getCurrentType())) {
				params.addBodyParameter("order_type", "hot");
				params.addBodyParameter("page", hotPage);
			} else {
				params.addBodyParameter("order_type", "time");
				params.addBodyParameter("page", timePage);
			}
		} else {
			params.addBodyParameter("order_type", "hot");
			params.addBodyParameter("page", hotPage);
		}
		requester = new HttpClient2();
		requester.postByVolley(context, params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException error, String msg) {
				loading = false;
				hasComments = false;
				if (showDialog) {
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
				} else {
					// The adapter is still built on error, so the retry message appears under the
					// placeholder row.
					initAdapter();
					showFootMessage(null);
				}
			}

			@Override
			public void onSuccess(String json) {
				// 触发ListView
				if (showDialog)
					DialogUtils.getInstance().dismissProgressDialog();
				// Must run before handleCommentResponse, which dereferences commentAdapter.
				initAdapter();
				handleCommentResponse(requester, params, json, refresh);
				loading = false;
			}

		});
	}

	/***
	 * 初始化请求下来的评论
	 */
	private void initAdapter() {
		// Built only once; later calls do nothing, so the listeners below are attached a single
		// time.
		if (commentAdapter == null) {
			// 设置ListView数据
			List<Integer> list = new ArrayList<Integer>();
			// The list starts with a single -1 placeholder; showFootLoading and the empty-refresh
			// branch rely on this shape.
			list.add(-1);
			commentAdapter = new CommentAdapter2(list, activity, 0, handler, 0);
			commentAdapter.setNewsContent(newsContent);
			Comment comment = new Comment();
			comment.setShowType(1);
			commentAdapter.getCommentsMap().put(0, comment);
			commentAdapter.isReadOnly = false;
			commentAdapter.setNewsEntity(newsEntity);
			commentAdapter.setActivity(activity);
			commentAdapter.setZanListener(new ZanListener() {
				@Override
				public void onZan(Object obj) {
					commentAdapter.notifyDataSetChanged();
				}
			});
			commentAdapter.setOnListOrderListener(new CheckedChangeListener() {
				@Override
				public void onChange(boolean isHot) {
					// Only the chosen order's page and end flag are reset; the other order keeps
					// its position.
					if (isHot) {
						hotPage = 1;
						hotListEnd = false;
						getCommentData(true, true);
					} else {
						timePage = 1;
						timeListEnd = false;
						getCommentData(true, true);
					}
				}
			});
			listView.setAdapter(commentAdapter);
		}
	}

	public void scrollToCommentTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	private void showFootMessage(String msg) {
		if (TextUtils.isEmpty(msg)) {
			// A null or empty message falls back to the generic error string.
			msg = activity.getResources().getString(R.string.refresh_error2);
		}
		footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
		TextView textView = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
		textView.setText(msg);
		// Makes the text tappable, so onClick can retry the load.
		textView.setOnClickListener(this);
	}

	private void handleCommentResponse(HttpClient2 requester, ApiRequestParams params, String json, boolean refresh) {
		NewsCommentBase base = null;
		try {
			base = JSONObject.parseObject(json, NewsCommentBase.class);
			commentData = base.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any parse exception, missing data or nonzero error code takes this branch: the raw
		// response is reported and the generic retry message is shown.
		if (commentData == null || base == null || base.error != 0) {
			if (requester != null && params != null) {
				requester.commitErrorResult(activity, requester, "http://api.news.example/api/apps/index.php?" + params.getNameValuesString(), json);
			}
			showFootMessage(null);
		} else {
			// The user's own comments go at the front, and myCommentIndex records how many there
			// are; for example, 2 own and 10 others give 12 rows with index 2. Refresh is forced,
			// so the list is replaced rather than appended.
			if (commentData.getMyCommentList() != null && commentData.getMyCommentList().size() != 0) {
				CommentUtils.selectComment(commentData.getMyCommentList());
				for (Comment comment : commentData.getMyCommentList()) {
					comment.setMyNewCom(true);
				}
				commentAdapter.myCommentIndex = commentData.getMyCommentList().size();
				commentData.getCommentList().addAll(0, commentData.getMyCommentList());
				refresh = true;
			}
			if (commentData.getCommentList() != null && commentData.getCommentList().size() != 0) {
				CommentUtils.selectComment(commentData.getCommentList());
				// Duplicates are removed only when appending a later page; a refresh replaces the
				// list anyway.
				if (!refresh) {
					CommentUtils.deleteRepeatComment(commentAdapter, commentData);
				}
			}
			if (commentData.getCommentList() != null && commentData.getCommentList().size() != 0) {
				hasComments = true;
				commentAdapter.addCommentListAndNotify(commentData.getCommentList(), refresh);
				int padding = DisplayUtils.dip2px(activity, 15);
				footContainer.setPadding(padding, padding, padding, padding);
				// A refreshed page with fewer than 10 comments shows the end message without
				// setting the end flag. Appended pages set the end flag only when a page comes
				// back empty.
				if (refresh && commentData.getCommentList().size() < 10) {// 下拉刷新到最后啦
					showFootMessage("没有更多评论了");
				}
			} else {
				hasComments = false;
				if (refresh) {
					// The list goes back to the single -1 placeholder, as when it was first built.
					commentAdapter.getList().clear();
					commentAdapter.getList().add(-1);
					commentAdapter.notifyDataSetChanged();
				}
				// Marks the current order as finished, which blocks further last-item loads until
				// that order is selected again.
				if ("hot".equals(commentAdapter.getCurrentType())) {
					hotListEnd = true;
				} else {
					timeListEnd = true;
				}
				showFootMessage("没有更多评论了");
			}
		}
	}

	private void showFootLoading() {
		// 底部正在加载
		int padding = DisplayUtils.dip2px(activity, 15);
		// When only the -1 placeholder is present, the top padding is dropped.
		if (commentAdapter != null && commentAdapter.getCount() == 1 && (Integer) commentAdapter.getItem(0) == -1) {
			footContainer.setPadding(padding, 0, padding, padding);
		} else {
			footContainer.setPadding(padding, padding, padding, padding);
		}
		footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
		TextView textView = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
		textView.setText("正在加载评论");
	}

	public void initView() {
		LayoutInflater.from(context).inflate(R.layout.article_list_comment, this, true);
		listView = (NewsCommentListView) findViewById(R.id.mListView);
		listView.init();
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if ("hot".equals(commentAdapter.getCurrentType())) {
					if (hotListEnd || loading) {
						return;
					}
					// 表面已经获取过评论了
					if (hasComments) {
						if ("hot".equals(commentAdapter.getCurrentType())) {
							hotPage++;
						} else {
							timePage++;
						}
					}
					getCommentData(false, false);
				} else {
					if (timeListEnd || loading) {
						return;
					}
					// 表面已经获取过评论了
					if (hasComments) {
						if ("hot".equals(commentAdapter.getCurrentType())) {
							hotPage++;
						} else {
							timePage++;
						}
					}
					getCommentData(false, false);
				}
			}
		});
		initFootView();
	}

	private void initFootView() {
		// Inflated without a parent, then attached as the list footer below.
		footView = LayoutInflater.from(activity).inflate(R.layout.news_detail_list_foot_view, null);
		footContainer = (LinearLayout) footView.findViewById(R.id.lin_foot_view);
		listView.addFooterView(footView);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A footer tap while a request is in flight is ignored, so no duplicate page
				// request is sent.
				if (loading) {
					return;
				}
				getCommentData(false, false);
			}
		});
	}

	@Override
	public boolean isFirstViewTop() {
		// Delegates to the list so the enclosing view group can tell whether the comment list is
		// scrolled to its top.
		return listView.isFirstViewTop();
	}

	@Override
	public void setIsScroll(boolean canScroll) {
		listView.setIsScroll(canScroll);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pull_to_refresh_text) {
			getCommentData(false, false);
		}
	}

	public NewsCommentListView getListView() {
		return listView;
	}

	public void setListView(NewsCommentListView listView) {
		this.listView = listView;
	}

	public CommentAdapter2 getNewNewsCommentAdapter() {
		return commentAdapter;
	}

	public void setNewNewsCommentAdapter(CommentAdapter2 newNewsCommentAdapter) {
		commentAdapter = newNewsCommentAdapter;
	}

	public Handler getMhandler() {
		return handler;
	}

	public void setMhandler(Handler mhandler) {
		this.handler = mhandler;
	}

	public class CommentHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// For 10020, msg.obj must be a Comment. It is marked as the user's own, added, and
			// counted in myCommentIndex, so the front block of own comments stays in step. 10021
			// only redraws the list.
			switch (msg.what) {
			case 10020:// 自己发表的新评论
				Comment commentBean = (Comment) msg.obj;
				commentBean.setMyNewCom(true);
				if (commentAdapter != null) {
					commentAdapter.addComment(commentBean);
					commentAdapter.myCommentIndex++;
					commentAdapter.notifyDataSetChanged();
				}
				break;
			case 10021:
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	}

}
