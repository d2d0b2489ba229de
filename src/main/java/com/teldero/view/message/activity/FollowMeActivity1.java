/*
 * Shows the follow notifications of one message-center service as a paged list, backed by a local
 * database store and refreshed from the message server. A load starts in requestData. The initial
 * load reads the cached page first, and only goes to the server when the cache is empty. Type 5
 * always goes to the server. Any other type pages through the local store. Server replies pass
 * through handleResponse, which saves new rows, records the newest message id under the
 * "user_follow" key, and re-reads the page from the store. The list is therefore always drawn from
 * stored rows, through showData.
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
import com.teldero.adapter.FollowMineAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.CommentMineData;
import com.teldero.bean.FollowMineData;
import com.teldero.bean.FollowMineEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.d.DbDataStore;
import com.teldero.utils.LoginManager;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.message.MessageManager;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsToGameActivity;
import com.teldero.view.news.activity.ImagesDetail;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FollowMeActivity1 extends BaseListActivity<FollowMineData> implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Service summary passed in by the message center; it supplies the service id and title and is
	 * handed back when messages are marked read.
	 */
	private BaseMsgSummaryData bizMsg;
	/**
	 * Most recent entity parsed or rebuilt from the cache; its last message id is reported back to
	 * MessageManager after each load.
	 */
	private FollowMineEntity followEntity;
	private DbDataStore<FollowMineData> dataManager;
	private FollowMineAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageNo = 0;
		// bizMsg and the data store are set before super.onCreate, so both exist before any
		// base-class setup runs.
		bizMsg = (BaseMsgSummaryData) getIntent().getExtras().getSerializable("message_center_biz_msg");
		initDataManager();
		super.onCreate(savedInstanceState);
		// A missing service summary only leaves the title unset instead of stopping the screen.
		try {
			((TextView) findViewById(R.id.textView_apptitle)).setText(bizMsg.getBizInfoEntity().service_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initPageName() {
		mPageName = "关注我的";
	}

	@Override
	protected void loadData(int type) {
		requestData(type);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.comment_postinfo_layout:
			// The tag is stored under the layout id as its key; a view with no tag is ignored.
			CommentMineData data1 = (CommentMineData) v.getTag(R.id.comment_postinfo_layout);
			if (null == data1) {
				return;
			}
			openPostDetail(data1);
			break;

		case R.id.comment_recomment_tv:
		case R.id.re_recomment:
			CommentMineData data = (CommentMineData) v.getTag();

			Intent intent = new Intent(this, RePlyCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", data);
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		case R.id.comment_userinfo_layout:
			CommentMineData data2 = (CommentMineData) v.getTag(R.id.comment_userinfo_layout);
			// Both user id and user name must be non-empty before the profile opens; the avatar is
			// read but not passed on.
			String userId = data2.getComment_data().getFrom_uid();
			String userName = data2.getComment_data().getFrom_username();
			String userIcon = data2.getComment_data().getFrom_user_avatar();
			if (userId == null || TextUtils.isEmpty(userId)) {
				return;
			}
			if (userName == null || TextUtils.isEmpty(userName)) {
				return;
			}
			openUserHomePage(userId, userName, userIcon);
		}

	}

	private void requestData(int type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "msg_detail_list");
		try {
			// If the service summary is missing, the request goes out without a service_id.
			params.addBodyParameter("service_id", bizMsg.getBizInfoEntity().service_id + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (type == 1) {
			// Initial load: a non-empty cached page is shown at once, and flushData follows. With
			// an empty cache, the server is asked for entries newer than the stored last id, and
			// the reply is handled as type 2.
			dataManager.findData(pageNo, AppApplication.getApp().getUserId_2(), new DbDataStore.DataCallback<FollowMineData>() {
				@Override
				public void onSuccess(List<FollowMineData> cachedList) {
					if (cachedList == null || cachedList.size() == 0) {
						// 读取服务器端
						params.addBodyParameter("last_follow_id", getLastMsgId2());
						netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.messageUrl, params, new HttpResponseHandler() {
							@Override
							public void onError(HttpException e, String res) {
								onLoadError(2);
							}

							@Override
							public void onSuccess(String res) {
								onLoadComplate(res, 2);
							}
						});

					} else {
						followEntity = new FollowMineEntity();
						ArrayList<FollowMineData> data = new ArrayList<FollowMineData>();
						followEntity.setData(data);
						followEntity.setLast_msgid(getLastMsgId2());
						// This check repeats the branch condition, so the cached rows are always
						// added here.
						if (cachedList != null && cachedList.size() != 0) {
							followEntity.getData().addAll(cachedList);
						}
						showData(followEntity.getData(), 1);
						showState(3, null);

						flushData();
					}
				}
			});

		} else if (type == 5) {
			params.addBodyParameter("last_follow_id", getLastMsgId2());
			netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.messageUrl, params, new HttpResponseHandler() {
				@Override
				public void onError(HttpException arg0, String arg1) {
					onLoadError(8);
				}

				@Override
				public void onSuccess(String result) {
					onLoadComplate(result, 8);
				}
			});
		} else {
			loadLocalPage(type);
		}
	}

	@Override
	protected void onLoadComplate(String response, int type) {
		super.onLoadComplate(response, type);
		handleResponse(response, type);
	}

	/**
	 * On success with rows, the new rows are saved, the newest id is stored, and page pageNo is
	 * re-read from the store, so new and old rows show in the store's order. An empty reply falls
	 * back to stored rows, and either way MessageManager is told the last message id.
	 */
	private void handleResponse(String response, final int type) {
		if (null == response) {
			return;
		}
		try {
			// If parsing fails, followEntity keeps its earlier value, and the error branch reads
			// from that.
			followEntity = JSONObject.parseObject(response, FollowMineEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (followEntity != null && followEntity.error == 0) {
			// A reply flagged as needing login, while the app has no logged-in user, opens the
			// login flow and shows nothing.
			if (1 == followEntity.is_login && !AppApplication.getApp().isLogin()) {
				LoginManager.getInstence().login(this);
				return;
			} else if (null == followEntity.getData() || 0 == followEntity.getData().size()) {
				// Nothing new: an init or refresh restarts at page 0 of the store; any other type
				// shows the next stored page.
				if (isInitData(type) || isReflushData(type)) {// 如果是初始化或者是下来刷新
					pageNo = 0;
					loadFromLocal(type);
				} else {
					loadLocalPage(type);
				}
				MessageManager.getInstance().callbackReadBiz(bizMsg, followEntity.getLast_msgid(), null);

			} else {
				final int type1 = type;
				dataManager.saveData(followEntity.getData(), AppApplication.getApp().getUserId_2(), new DbDataStore.DataCallback<FollowMineData>() {

					@Override
					public void onSuccess(List<FollowMineData> onSaveData) {
						saveLastMsgId2(followEntity.getLast_msgid());
						dataManager.findData(pageNo, AppApplication.getApp().getUserId_2(), new DbDataStore.DataCallback<FollowMineData>() {

							@Override
							public void onSuccess(List<FollowMineData> onFindData) {
								if (onFindData != null && onFindData.size() != 0) {
									// 展数据
									followEntity.setData(onFindData);
									showData(onFindData, type1);
									showState(3, null);
								} else {// 展示无数据
									showState(1, getString(R.string.no_data));
								}
								listView.onRefreshComplete();
								MessageManager.getInstance().callbackReadBiz(bizMsg, followEntity.getLast_msgid(), null);
							}
						});
					}
				});

			}
		} else {
			if (null == followEntity) {
				showState(1, "服务器异常");
				return;
			} else {
				showState(1, followEntity.msg);
				return;
			}
		}

	}

	/**
	 * Used after an empty init or refresh reply. It shows the stored page, or the no-data state
	 * (1) when the store has none, then ends the refresh animation.
	 */
	private void loadFromLocal(final int type) {
		dataManager.findData(pageNo, AppApplication.getApp().getUserId_2(), new DbDataStore.DataCallback<FollowMineData>() {

			@Override
			public void onSuccess(List<FollowMineData> onFindData) {
				if (onFindData != null && onFindData.size() != 0) {
					// 展数据
					followEntity.setData(onFindData);
					showData(onFindData, type);
					showState(3, null);
				} else {// 展示无数据
					showState(1, getString(R.string.no_data));
				}
				listView.onRefreshComplete();
				MessageManager.getInstance().callbackReadBiz(bizMsg, followEntity.getLast_msgid(), null);
			}
		});

	}

	/**
	 * Paging path: an empty page keeps the list visible (state 3) with the no-data text, rather
	 * than replacing it with an empty screen.
	 */
	private void loadLocalPage(final int type) {
		dataManager.findData(pageNo, AppApplication.getApp().getUserId_2(), new DbDataStore.DataCallback<FollowMineData>() {

			@Override
			public void onSuccess(List<FollowMineData> onFindData) {
				if (onFindData != null && onFindData.size() != 0) {
					// 展数据
					showData(onFindData, type);
				} else {// 展示无数据
					showState(3, getString(R.string.no_data));
					listView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * The first call creates the adapter over items and fills it. Later calls replace the rows for
	 * an init or refresh and append them otherwise, for example a page of 10 after 20 rows gives
	 * 30.
	 */
	private void showData(List<FollowMineData> onFindData, int type) {
		if (listAdapter == null) {
			if (items == null) {
				items = new ArrayList<FollowMineData>();
			}
			listAdapter = new FollowMineAdapter(this, items, this);
			items.addAll(onFindData);
			listView.setAdapter(listAdapter);
		} else {
			if (isInitData(type) || isReflushData(type)) {
				listAdapter.setDatas(onFindData);
			} else {
				listAdapter.addDatas(onFindData);
			}
			listAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	protected void onLoadError(int type) {
		super.onLoadError(type);
		// When an initial load fails, stored rows are shown in reversed order as type 1; only an
		// empty store shows the no-network state.
		if (isInitData(type)) {
			dataManager.findData(pageNo, AppApplication.getApp().getUserId_2(), new DbDataStore.DataCallback<FollowMineData>() {

				@Override
				public void onSuccess(List<FollowMineData> onFindData) {
					if (onFindData != null && onFindData.size() != 0) {
						followEntity = new FollowMineEntity();
						followEntity.setLast_msgid(getLastMsgId2());
						Collections.reverse(onFindData);
						followEntity.setData(onFindData);
						showData(onFindData, 1);
					} else {
						showState(0, getString(R.string.newsfragment_nonetwork));
					}
				}
			});
		} else {
			showState(3, getString(R.string.newsfragment_nonetwork));
			listView.onRefreshComplete();
		}
	}

	private void openUserHomePage(String userId, String userName, String userIcon) {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		String myUserId = null;
		if (userInfo != null) {
			myUserId = userInfo.getId();
		}
		// An empty string stands for "not logged in" so the extra is never null.
		if (myUserId == null) {
			myUserId = "";
		}
		Intent intent = new Intent();
		intent.setClass(this, OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", userId);
		intent.putExtra("intent_key_str_my_user_id", myUserId);
		startActivity(intent);
	}

	/**
	 * 打开评论所属内容的详情
	 */
	private void openPostDetail(CommentMineData data) {
		// Post type selects the screen: 1 article, 2 forum post, 3 image set, 4 game; any other
		// value opens nothing.
		if (1 == data.getPost_data().getPost_type()) {// 图文/文章
			Intent i = new Intent(this, DetailsActivity.class);
			String parameter1 = "generalDetail";
			String parameter2 = "1017";
			i.putExtra("parameter1", parameter1);
			i.putExtra("parameter2", parameter2);
			i.putExtra("news", buildNewsEntity(data));
			startActivity(i);
		} else if (2 == data.getPost_data().getPost_type()) {// 贴子
			Intent i = new Intent(this, CircleDetailActivity.class);
			i.putExtra("news", buildForumFather(data));
			i.putExtra("isShowHeadCircle", true);
			startActivity(i);
		} else if (3 == data.getPost_data().getPost_type()) {// 图集
			Intent i = new Intent(this, ImagesDetail.class);
			i.putExtra("imgList", buildImgList(data));
			startActivity(i);

		} else if (4 == data.getPost_data().getPost_type()) {// 游戏
			Intent i = new Intent(activity, DetailsToGameActivity.class);

			String parameter1 = "generalDetail";
			String parameter2 = "1017";
			i.putExtra("parameter1", parameter1);
			i.putExtra("parameter2", parameter2);

			i.putExtra("news", buildNewsEntity(data));
			activity.startActivity(i);
		}

	}

	private ForumEntityFather buildForumFather(CommentMineData data) {
		ForumEntityFather forum = new ForumEntityFather();
		forum.setFid(data.getPost_data().getCate_id());
		forum.setTid(data.getPost_data().getPost_id());
		try {
			// If the user group is not numeric, the level is left at its default.
			forum.setLevel(Integer.parseInt(data.getPost_data().getPost_userinfo().getUser_group()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return forum;
	}

	private ImgList buildImgList(CommentMineData data) {
		ImgList list = new ImgList();
		list.setId(data.getPost_data().getPost_id());
		list.setTitle(data.getPost_data().getPost_title());
		// Only the post's single cover image is passed, so the image count is fixed at 1.
		list.setImgSum("1");
		list.setType(1);
		list.setImageType("0");
		List<String> mImageUrls = new ArrayList<String>();
		mImageUrls.add(data.getPost_data().getPost_image());
		list.setImgurls(mImageUrls);
		return list;
	}

	private NewsEntity buildNewsEntity(CommentMineData data) {
		NewsEntity entity = new NewsEntity();
		int id;
		try {
			// A non-numeric post id leaves the entity with neither an id nor a news attribute.
			id = Integer.parseInt(data.getPost_data().getPost_id());
			entity.setId(id);
			// Category "0" marks plain news; any other category, including null, is treated as
			// video.
			if ("0".equals(data.getPost_data().getNews_category_id())) {
				entity.setNewsAttribute("is_news");
			} else {
				entity.setNewsAttribute("is_video");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * The follow list's read position is kept in MessageManager under "user_follow", shared with
	 * anything else that uses that key.
	 */
	private String getLastMsgId2() {
		return MessageManager.getInstance().getLastMsgId("user_follow");
	}

	private void saveLastMsgId2(String lastmsg) {
		MessageManager.getInstance().saveLastMsgId("user_follow", lastmsg);
	}

	/**
	 * The store returns rows newest-first by time, 10 per page; pageNo selects which block of 10.
	 */
	private void initDataManager() {
		dataManager = new DbDataStore<FollowMineData>(FollowMineData.class);
		dataManager.setOrderByTime(true);
		dataManager.setOrderByDes(true);
		dataManager.setLimit(10);
	}

}
