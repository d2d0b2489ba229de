/*
 * Shows, on a user's home page, a paged list of replies fetched with the homepage getUpdate
 * request, keyed by from_uid. Only the constructor that takes topPadding calls initView; the other
 * two leave the adapter, list and load view unset. Requests go out through HttpSender with
 * CommentsLoadCallback or CommentsRefreshCallback. The static parseNewsUpdate and parseData turn a
 * response into CommentItems, and setData hands them to the adapter while the load view switches
 * between error and success states.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.R;
import com.teldero.utils.http.HttpSender;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.user.homepage.BaseHomeFraLayout;
import com.teldero.view.user.homepage.HomeItem;
import com.teldero.view.user.homepage.HomeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复我的界面
 *
 */
public class CommentsView extends BaseHomeFraLayout implements View.OnClickListener {

	private TextView emptyPageTextView;

	CommentsAdapter commentsAdapter;
	/**
	 * First page number used by initData; loadMoreData asks for the page after it.
	 */
	int pageIndex = 1;


	private int topPadding;
	private Context context;

	public CommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setIsMine(boolean isMine) {
		super.setIsMine(isMine);
		// Reaches the adapter, so initView must have run first.
		commentsAdapter.setIsMine(isMine);
	}

	public CommentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentsView(Context context, int topPadding) {
		super(context);
		this.context = context;
		// topPadding must be stored before initView, which applies it to the load view.
		this.topPadding = topPadding;
		initView(context);
	}

	@Override
	protected void setPageTitle(String error) {
		// An error hides the list so the load view's error page shows in its place.
		listView.setVisibility(View.GONE);
		loadView.setVisibility(View.VISIBLE);
		loadView.showErrorPage(error);

	}

	private void initView(Context context) {
		View view = inflate(context, R.layout.comment_my_view, this);
		listView = ((HomeListView) view.findViewById(R.id.listView));
		emptyPageTextView = (TextView) view.findViewById(R.id.error_page_textview);
		commentsAdapter = new CommentsAdapter(context);
		listView.setAdapter(commentsAdapter);
		loadView = (LoadView) findViewById(R.id.homepage_load_view);
		loadView.setPadding(0, topPadding, 0, 0);
		loadView.setErrorPageClickListener(new CommentsErrorPageClickListener(this));
		listView.setOnRefreshListener(new CommentsRefreshListener(this));



	}

	/**
	 * 设置空页面的提示文字
	 */
	public void setEmptyPageText(String msg) {
		emptyPageTextView.setText(msg);

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_error:
			// Tapping the error image reloads from the current pageIndex.
			initData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void setData(List<? extends HomeItem> data) {
		loadView.showSuccess();
		commentsAdapter.setData(data);
		commentsAdapter.notifyDataSetChanged();
	}

	@Override
	public void initData() {
		RequestParams rp = getRequestParams();
		HttpSender sender = new HttpSender();
		rp.addPublicParameter("homepage", "getUpdate");
		// initData sends page as an int, while refreshData sends it as a string.
		rp.addBodyParameter("page", pageIndex);
		sender.post(rp, new CommentsLoadCallback(this));
	}



	public void refreshData(int pageIndex) {
		// Page 0 means a refresh, and the flag is taken before the parameter, which shadows the
		// field, is turned into 1. refreshData(0) posts page 1 with isRefresh true; loadMoreData
		// with pageIndex 1 posts page 2 with isRefresh false.
		boolean isRefresh = pageIndex == 0;
		RequestParams rp = getRequestParams();
		rp.addPublicParameter("homepage", "getUpdate");
		if (pageIndex == 0) {
			pageIndex = 1;
		}
		rp.addBodyParameter("page", pageIndex + "");
		HttpSender sender = new HttpSender();
		sender.post(rp, new CommentsRefreshCallback(this, isRefresh));

	}

	private RequestParams getRequestParams() {
		RequestParams rp = new RequestParams();
		// The profile's userId from the base class is sent as from_uid.
		rp.addBodyParameter("from_uid", userId);
		return rp;
	}

	/**
	 * Returns null for an empty string, invalid JSON, or a response without a newsUpdate array;
	 * the JSONException is swallowed.
	 */
	static JSONArray parseNewsUpdate(String json) {
		JSONArray array = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject resultObject = new JSONObject(json);
				array = resultObject.getJSONArray("newsUpdate");
			} catch (JSONException e) {
			}
		}
		return array;
	}

	/**
	 * 解析最新回复的数据
	 * @param userNickName 用户昵称
	 * @param userHeadIcon 用户头像
	 */
	public static List<CommentItem> parseData(JSONArray newsUpdate, String userNickName, String userHeadIcon) {
		List<CommentItem> data = null;

		// Null input gives null. A JSONException part way through discards the items already
		// parsed and also gives null; otherwise the list may be empty.
		if (newsUpdate == null) {
			data = null;
		} else {
			try {
				data = new ArrayList<CommentItem>();

				for (int i = 0; i < newsUpdate.length(); i++) {
					JSONObject tempObj = (JSONObject) newsUpdate.get(i);
					if (tempObj == null) {
						continue;
					}
					// Entries without all five keys are skipped. commentId, pic_type and ischeck
					// are optional and read as empty strings when absent.
					if (tempObj.has("userId") && tempObj.has("comment") && tempObj.has("publishTime") && tempObj.has("arcId") && tempObj.has("arctitle")) {
						CommentItem item = new CommentItem();
						item.userId = tempObj.optString("userId");
						// Every item gets the same nickname and avatar, taken from the arguments.
						item.nickName = userNickName;
						item.headIconUrl = userHeadIcon;
						item.publishTime = tempObj.optString("publishTime");
						item.comment = tempObj.optString("comment");//回复消息
						item.arcId = tempObj.optString("arcId");//文章id
						item.arcTitle = tempObj.optString("arctitle");//文章标题
						item.commentId = tempObj.optString("commentId");//评论id
						item.picType = tempObj.optString("pic_type");//文章类型
						item.isCheck = tempObj.optString("ischeck");
						// 未审核的回复只对本人可见
						if("0".equals(item.isCheck)){
							String userId = AppApplication.getApp().getLoginUserId();
							if(userId.equals(item.userId)){
								data.add(item);
							}
						}else if("1".equals(item.isCheck)){
							data.add(item);
						}


					}
				}
			} catch (JSONException e) {
				data = null;
			}
		}
		return data;
	}


	@Override
	public void loadMoreData() {
		// Requests the page after pageIndex without changing the field.
		refreshData(pageIndex + 1);
	}
}
