/*
 * Shows the comments other users left on the current user's posts, combining a server message feed
 * with a local cache reached through Callbacks. loadData sends each request through
 * loadCommentList: an initial load reads the cache first and calls the server only when the cache
 * is empty, a refresh always posts to the server, and other load types read the cache only. Server
 * replies go through onLoadComplate to handleLoadResult, which caches new items, records the
 * newest message id in MessageManager and re-reads the cached page before showing it. Network
 * failures fall back to cached data, and clicks open a profile, a post detail screen or a reply
 * screen.
 */
package com.teldero.view.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.adapter.CommentMineAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.CommentMineData;
import com.teldero.bean.CommentMineEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.utils.LoginManager;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.data.Callbacks;
import com.teldero.view.message.data.Callbacks.DataCallback;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsToGameActivity;
import com.teldero.view.news.activity.ImagesDetail;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

// 评论我的
public class CommentMineActivity extends BaseListActivity<CommentMineData> implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Holds the last parsed server reply, or an entity built from cache. Its last_msgid and data
	 * are read later inside async callbacks.
	 */
	private CommentMineEntity commentEntity;
	private CommentMineAdapter adapter;
	/**
	 * Taken from the launching intent. It supplies the screen title and the service_id request
	 * parameter, and is passed back to MessageManager when messages are marked read.
	 */
	private BaseMsgSummaryData msgSummary;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so paging already starts at 1 while the base class sets
		// itself up.
		pageNo = 1;	
		msgSummary = (BaseMsgSummaryData) getIntent().getExtras().getSerializable("message_center_biz_msg");
		super.onCreate(savedInstanceState);
		// Guarded so a summary without biz info keeps the layout's default title instead of
		// crashing.
		try {
			TextView textView_apptitle = (TextView) findViewById(R.id.textView_apptitle);
			textView_apptitle.setText(msgSummary.getBizInfoEntity().service_name);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initPageName() {
		mPageName = "评论我的";
	}

	/** 加载数据 */
	@Override
	protected void loadData(int loadType) {
		// Load types 5 and 1 restart at page 1. Every other type keeps the current pageNo.
		if (loadType == 5 || loadType == 1) {
			pageNo = 1;
		}
		loadCommentList(loadType);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// The position is offset by one because the pull-to-refresh list puts its header row at
		// position 0.
		CommentMineData data = (CommentMineData) adapter.getItem(position - 1);
		this.openPostDetail(data);
	}

	@Override
	protected void onLoadComplate(String json, int loadType) {
		super.onLoadComplate(json, loadType);
		this.handleLoadResult(json, loadType);
	}

	/** 处理加载到的数据 */
	private void handleLoadResult(String json, final int loadType) {
		// A null body returns at once and leaves the screen state as it was.
		if (json == null) {
			return;
		}
		try {  
			this.commentEntity = JSONObject.parseObject(json, CommentMineEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply that failed to parse shows a generic server error. A nonzero error code shows
		// the server's own msg text.
		if (this.commentEntity == null || this.commentEntity.error != 0) {
			if (this.commentEntity == null) {
				showState(1, "服务器异常");
			} else {
				showState(1, this.commentEntity.msg);
			}
		} else { 
			// When the server sets is_login to 1 and the app is not logged in, the login flow
			// starts and nothing is displayed.
			if (1 == this.commentEntity.is_login && ! AppApplication.getApp().isLogin()) { // 触发登录
				LoginManager.getInstence().login(this);
				return;
			}
			
			// An empty reply still updates the read marker below. Initial and refresh loads fall
			// back to the cached page, and other loads to loadFirstPageComments.
			if (this.commentEntity.getData() == null || this.commentEntity.getData().size() == 0) { // 无新数据，加载缓存数据
				if (this.isInitData(loadType) || this.isReflushData(loadType)) { // 首次加载数据
					this.pageNo = 1;
					this.loadCachedComments(loadType);
				} else { // 上拉加载更多
					this.loadFirstPageComments(loadType);
				}
				// 更新最新ID
				MessageManager.getInstance().callbackReadBiz(this.msgSummary, this.commentEntity.getLast_msgid(), null);
				return;
			}
			MessageManager.getInstance().callbackReadBiz(this.msgSummary, this.commentEntity.getLast_msgid(), null);
			// New items are cached first. Page pageNo is then re-read from the cache, so the list
			// shows cached order and content; if that re-read is empty, the raw server items are
			// shown instead.
			Callbacks.getInstence().saveCommentMsg(this.commentEntity.getData(), new DataCallback<CommentMineData>() {
				@Override
				public void onSuccess(List<CommentMineData> dataList) {
					// The stored last id is saved only after caching succeeds, and the next
					// refresh sends it as last_comment_id.
					saveLastCommentId(commentEntity.getLast_msgid());
					Callbacks.getInstence().getCommentMsgDataList(pageNo, 0, 10, new DataCallback<CommentMineData>() {// 重新获取数据，保证缓存数据够用
						@Override
						public void onSuccess(List<CommentMineData> dataList) {
							if (dataList != null && dataList.size() != 0) {
								commentEntity.setData(dataList);
							}
							showComments(loadType, commentEntity.getData());
							showState(3, null);
						}
					});
				}
			});
		}
	}
	
	/**
	 * An empty cache result shows error state 1 with the no-data text and stops the refresh
	 * spinner.
	 */
	private void loadCachedComments(final int loadType) {
		Callbacks.getInstence().getCommentMsgDataList(pageNo, 800, 10, new DataCallback<CommentMineData>() {
			@Override
			public void onSuccess(List<CommentMineData> dataList) {
				if (dataList == null || dataList.size() == 0) {
					showState(1, getString(R.string.no_data));
					listView.onRefreshComplete();
				} else {
					showComments(loadType, dataList);
					showState(3, null);
				}
			}
		});
	}
	
	private void loadFirstPageComments(final int loadType) {
		// Unlike loadCachedComments, an empty result here shows state 3 with the no-data text.
		Callbacks.getInstence().getCommentMsgDataList(pageNo, 10, 10, new DataCallback<CommentMineData>() {
			@Override
			public void onSuccess(List<CommentMineData> dataList) {
				if (dataList == null || dataList.size() == 0) {
					showState(3, getString(R.string.no_data));
					listView.onRefreshComplete();
				} else {
					showComments(loadType, dataList);
				}
			}
		});
	}

	/**
	 * The first call creates the adapter over the shared items list and attaches it. Later calls
	 * replace the data for initial and refresh loads and append it otherwise, then stop the
	 * refresh spinner.
	 */
	private void showComments(final int loadType, List<CommentMineData> commentList) {
		if (this.adapter == null) {
			if (items == null) {
				items = new ArrayList<CommentMineData>();
			}
			this.adapter = new CommentMineAdapter(this, items, this);
			items.addAll(commentList);
			listView.setAdapter(adapter);
		} else {
			if (this.isInitData(loadType) || this.isReflushData(loadType)) {
				this.adapter.setDatas(commentList);
			} else {
				this.adapter.addDatas(commentList);
			}
			this.adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onLoadError(final int loadType) {
		super.onLoadError(loadType);
		if (this.isInitData(loadType) || this.isReflushData(loadType)) {
			commentEntity = new CommentMineEntity();
			commentEntity.setLast_msgid(this.getLastCommentId());
			Callbacks.getInstence().getCommentMsgDataList(pageNo, 10, 10, new DataCallback<CommentMineData>() {
				@Override
				public void onSuccess(List<CommentMineData> dataList) {
					if (dataList == null || dataList.size() == 0) {
						showState(0, getString(R.string.newsfragment_nonetwork));
						listView.onRefreshComplete();
					} else {
						showComments(loadType, dataList);
						showState(3, null);
					}
				}
			});
		} else {
			// A failed load of any other type keeps the current list and shows the no-network text
			// with state 3.
			showState(3, getString(R.string.newsfragment_nonetwork));
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
			case R.id.comment_userinfo_layout: // 点击评论人用户信息
				// Each clickable view carries its row's data as a tag keyed by the view's own id.
				CommentMineData data = (CommentMineData) v.getTag(R.id.comment_userinfo_layout);
				String uid = data.getComment_data().getFrom_uid();
				String userName = data.getComment_data().getFrom_username();
				String userLogoUrl = data.getComment_data().getFrom_user_avatar();
				// The profile opens only when both the commenter's uid and name are non-empty.
				if (null != uid && ! TextUtils.isEmpty(uid) && null != userName && ! TextUtils.isEmpty(userName)) {
					openUserHomePage(uid, userName, userLogoUrl);
				}
				break;
			case R.id.comment_postinfo_layout: // 点击帖子信息，打开帖子详情
				data = (CommentMineData) v.getTag(R.id.comment_postinfo_layout);
				if (data == null) {
					return;
				}
				openPostDetail(data);
				break;
			case R.id.comment_recomment_tv:
			case R.id.re_recomment:
				// Both reply buttons store the data under the untagged getTag slot, unlike the two
				// layouts above.
				data = (CommentMineData) v.getTag();
				Intent intent = new Intent(this, RePlyCommentActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("data", data);
				intent.putExtras(b);
				startActivity(intent);
				break;
		}
	}
	
	private void loadCommentList(final int loadType) {
		final RequestParams params = new RequestParams();
		params.addBodyParameter("action", "msg_detail_list");
		try {
			// If the summary has no biz info, the request is still sent, just without service_id.
			params.addBodyParameter("service_id", msgSummary.getBizInfoEntity().service_id + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An initial load shows the cache first. The network is used only when the cached page is
		// empty.
		if (loadType == 1) {
			showState(2, null);
			Callbacks.getInstence().getCommentMsgDataList(pageNo, 0, 10, new DataCallback<CommentMineData>() {
				@Override
				public void onSuccess(List<CommentMineData> dataList) {
					if (dataList == null || dataList.size() == 0) {
						showState(2, null);
						// params is final so this callback can add last_comment_id to the same
						// request built above.
						params.addBodyParameter("last_comment_id", getLastCommentId());
						netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.messageUrl, params, new HttpResponseHandler(){
							@Override
							public void onError(HttpException arg0, String arg1) {
								// The network result of an initial load is reported as load type
								// 2.
								onLoadError(2);
							}
							@Override
							public void onSuccess(String arg0) {
								onLoadComplate(arg0, 2);
							}
						});
					} else {
						// The cached page is wrapped in a fresh entity whose last id comes from
						// storage, so later steps can read commentEntity as if a server reply had
						// arrived.
						commentEntity = new CommentMineEntity();
						List<CommentMineData> list = new ArrayList<CommentMineData>();
						commentEntity.setData(list);
						commentEntity.setLast_msgid(getLastCommentId()); // 记录最后一条评论ID
						if (dataList != null && dataList.size() != 0) {
							commentEntity.getData().addAll(dataList);
						}
						showComments(1, commentEntity.getData());
						showState(3, null);
						flushData();
					}
				}
			});
		} else if (loadType == 5) {
			// A refresh always goes to the server. Its success and failure are both reported with
			// load type 8.
			params.addBodyParameter("last_comment_id", getLastCommentId());
			netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.messageUrl, params, new HttpResponseHandler(){
				@Override
				public void onError(HttpException arg0, String arg1) {
					onLoadError(8);
				}
				@Override
				public void onSuccess(String arg0) {
					onLoadComplate(arg0, 8);
				}
			});
		} else {
			// Any other load type, such as loading more, reads the cache and makes no network
			// call.
			this.loadFirstPageComments(loadType);
		}
	}

	private void openUserHomePage(String userId, String nickName, String userIcon) {
		UserInfo info = AppApplication.getApp().getUserInfo();
		// A logged-out user is passed as an empty string rather than null.
		String myUserId = null;
		if (info != null) {
			myUserId = info.getId();
		}
		if (myUserId == null) {
			myUserId = "";
		}
		
		Intent intent = new Intent();
		intent.setClass(this, OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", userId);
		intent.putExtra("intent_key_str_my_user_id", myUserId); // 用户登录的ID
		// Nickname and icon are added together, and only when the nickname is non-empty.
		if (!TextUtils.isEmpty(nickName)) {
			intent.putExtra("intent_key_str_nick_name", nickName);
			intent.putExtra("intent_key_str_iconurl", userIcon);
		}
		startActivity(intent);
	}
	
	private void openPostDetail(CommentMineData data) {
		// Post type 1 opens news detail, 2 circle detail, 3 the image viewer and 4 game detail.
		// Any other value does nothing.
		if (1 == data.getPost_data().getPost_type()) {
			Intent intent = new Intent(this, DetailsActivity.class);
			intent.putExtra("parameter1", "generalDetail");
			intent.putExtra("parameter2", "1017");
			intent.putExtra("news", buildNewsEntity(data));
			startActivity(intent);
		} else if (2 == data.getPost_data().getPost_type()) {
			Intent intent = new Intent(this, CircleDetailActivity.class);
			intent.putExtra("news", buildForumEntity(data));
			intent.putExtra("isShowHeadCircle", true);
			startActivity(intent);
		} else if (3 == data.getPost_data().getPost_type()) {
			Intent intent = new Intent(this, ImagesDetail.class);
			intent.putExtra("imgList", buildImgList(data));
			startActivity(intent);
		} else if (4 == data.getPost_data().getPost_type()) {
			Intent intent = new Intent(activity, DetailsToGameActivity.class);
			intent.putExtra("parameter1", "generalDetail");
			intent.putExtra("parameter2", "1017");
			intent.putExtra("news", buildNewsEntity(data));
			activity.startActivity(intent);
		}
	}
	
	private ForumEntityFather buildForumEntity(CommentMineData data) {
		ForumEntityFather forumEntity = new ForumEntityFather();
		forumEntity.setFid(data.getPost_data().getCate_id());
		forumEntity.setTid(data.getPost_data().getPost_id());
		try {
			// If user_group is not numeric, the level keeps the entity's default value.
			forumEntity.setLevel(Integer.parseInt(data.getPost_data().getPost_userinfo().getUser_group()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return forumEntity;
	}
	
	private ImgList buildImgList(CommentMineData data) {
		ImgList list = new ImgList();
		list.setId(data.getPost_data().getPost_id());
		list.setTitle(data.getPost_data().getPost_title());
		// Builds a one-image gallery: the count is "1" and the url list holds only post_image.
		list.setImgSum("1");
		list.setType(1);
		list.setImageType("0");
		List<String> images = new ArrayList<String>();
		images.add(data.getPost_data().getPost_image());
		list.setImgurls(images);
		return list;
	}
	
	private NewsEntity buildNewsEntity(CommentMineData data) {
		NewsEntity news = new NewsEntity();
		try {
			// A non-numeric post_id throws before the attribute is set, so both fields keep their
			// defaults. A category id of "0" gives is_news, and any other value, null included,
			// gives is_video.
			news.setId(Integer.parseInt(data.getPost_data().getPost_id()));
			if ("0".equals(data.getPost_data().getNews_category_id())) {
				news.setNewsAttribute("is_news");
			} else {
				news.setNewsAttribute("is_video");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return news;
	}
	
	private String getLastCommentId() {
		// The same "user_comment" key is used by saveLastCommentId, so the two methods share one
		// stored id.
		return MessageManager.getInstance().getLastMsgId("user_comment");
	}
	
	private void saveLastCommentId(String lastCommentId) {
		MessageManager.getInstance().saveLastMsgId("user_comment", lastCommentId);
	}
	
}
