/*
 * Shows the system-message list for one service, whose summary arrives as the
 * "message_center_biz_msg" intent extra, newest messages at the bottom and older pages prepended
 * above. loadData posts to the message API; onLoadComplate and onLoadError then either use the
 * server result or fall back to pages read through Callbacks. Fresh server messages are stored,
 * marked read and re-read from that store before display, so the list normally comes from local
 * data. Pulling is disabled: scrolling to the very top while idle starts a refresh whose pull-down
 * handler advances pageNo and loads the next older page with flag 9.
 */
package com.teldero.view.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.app.AppApplication;
import com.teldero.ad.AdManager;
import com.teldero.adapter.SysMsgAdapter2;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.SysMsgData;
import com.teldero.bean.SysMsgEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.LoginManager;
import com.teldero.view.game.gameconfig.GameConfigManager;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.data.Callbacks;
import com.teldero.view.message.data.Callbacks.DataCallback;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.PayDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgOldActivity extends BaseListActivity<SysMsgData> {
	private BaseMsgSummaryData summaryData;
	private int firstVisibleItem;
	private SysMsgEntity sysMsgEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so summaryData is already set while the base class
		// initializes.
		summaryData = (BaseMsgSummaryData) getIntent().getExtras().getSerializable("message_center_biz_msg");
		super.onCreate(savedInstanceState);
		// Paging restarts at page 1 each time the screen is created.
		pageNo = 1;
		// Removes bottom-of-list paging, because older messages are loaded only at the top.
		listView.setOnLastItemVisibleListener(null);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Every top refresh moves one page further back; loadData with items present reads
				// that page through Callbacks instead of the network.
				pageNo = pageNo + 1;
				loadData(9);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		bindScrollListener();
		// Users cannot pull by hand; bindScrollListener enables the mode only briefly.
		listView.setMode(Mode.DISABLED);
		listView.setVerticalScrollBarEnabled(false);
		listView.setBackgroundColor(getResources().getColor(R.color.draw_line));
		try {
			// Guarded because the summary or its biz info may be missing, which leaves the default
			// title.
			TextView title = (TextView) findViewById(R.id.textView_apptitle);
			title.setText(summaryData.getBizInfoEntity().service_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initPageName() {
		mPageName = "编辑推荐";
	}

	@Override
	protected void loadData(int paraFlag) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "msg_detail_list");
		try {
			params.addBodyParameter("service_id", summaryData.getBizInfoEntity().service_id + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Flag 1 sends the stored last message id so only newer messages are requested; an empty
		// list sends an empty id instead.
		if (paraFlag == 1) {
			showState(2, null);
			params.addBodyParameter("last_msgid", MessageManager.getInstance().getLastMsgId("sys_msg"));
			netUtils.sendNocache(HttpMethod.POST, ApiUrls.messageUrl, params, new HttpResponseHandler() {
				@Override
				public void onError(HttpException error, String msg) {
					onLoadError(2);
				}

				@Override
				public void onSuccess(String t) {
					onLoadComplate(t, 2);
				}

			});

		} else {
			if (items == null || items.size() == 0) {
				showState(2, null);
				params.addBodyParameter("last_msgid", "");
				netUtils.sendNocache(HttpMethod.POST, ApiUrls.messageUrl, params, new HttpResponseHandler() {
					@Override
					public void onError(HttpException error, String msg) {
						onLoadError(2);
					}

					@Override
					public void onSuccess(String t) {
						onLoadComplate(t, 2);
					}

				});
			} else {
				Callbacks.getInstence().getSysMsgDataList(pageNo, new DataCallback<SysMsgData>() {
					@Override
					public void onSuccess(List<SysMsgData> list) {
						if (list == null || list.size() == 0) {
							// An empty older page only shows the no-data message and stops the
							// spinner, leaving the list unchanged.
							showState(3, getString(R.string.no_data));
							listView.onRefreshComplete();
						} else {
							// Reuses the entity from the last onLoadComplate, so its last_msgid is
							// kept for the prepended page.
							sysMsgEntity.setData(list);
							showData(sysMsgEntity, 9);
						}
					}
				});

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter positions run one ahead of items, so position 1 maps to items[0].
		SysMsgData msgData = (SysMsgData) items.get(position - 1);
		String msgType = msgData.getMsg_type();
		// Type "1" has no click action.
		if ("1".equals(msgType)) {

		} else if ("2".equals(msgType)) {
			Intent intent = new Intent(activity, PayDetailsActivity.class);
			NewsEntity newsEntity = new NewsEntity();
			newsEntity.getOtherData().setUrl(msgData.getUrl());
			intent.putExtra("news", newsEntity);
			activity.startActivity(intent);
		} else if ("3".equals(msgType)) {
			Intent intent = new Intent(activity, DetailsActivity.class);
			intent.putExtra("parameter1", "generalDetail");
			intent.putExtra("parameter2", "1017");
			intent.putExtra("news", toNewsEntity(msgData));

			activity.startActivity(intent);

		} else if ("4".equals(msgType)) {
			Intent intent = new Intent(activity, PayDetailsActivity.class);
			NewsEntity newsEntity = new NewsEntity();
			newsEntity.getOtherData().setUrl(msgData.getUrl());
			intent.putExtra("news", newsEntity);
			activity.startActivity(intent);
		} else if ("5".equals(msgType)) {
			// Type "5" hands the message URL to whichever app handles ACTION_VIEW.
			Uri uri = Uri.parse(msgData.getUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if ("6".equals(msgType)) {
			GameList game = msgData.getGameList();
			if (game == null) {
				return;
			}
			// Type "6" starts a game download; messages without game data are ignored above.
			GameConfigManager.getInstance().downloadGame(activity, "game_recommend", game);
		}
	}

	@Override
	protected void onLoadComplate(String result, int paraFlag) {
		super.onLoadComplate(result, paraFlag);
		try {
			// If parsing throws, sysMsgEntity keeps its previous value, which the next check then
			// judges.
			sysMsgEntity = JSONObject.parseObject(result, SysMsgEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An unparsable response or a nonzero error falls back to the stored page and builds a
		// fresh entity carrying the saved last id.
		if (sysMsgEntity == null || sysMsgEntity.error != 0) {
			Callbacks.getInstence().getSysMsgDataList(pageNo, new DataCallback<SysMsgData>() {
				@Override
				public void onSuccess(List<SysMsgData> list) {
					if (list == null || list.size() == 0) {
						showState(1, getString(R.string.no_data));
					} else {
						sysMsgEntity = new SysMsgEntity();
						sysMsgEntity.setLast_msgid(MessageManager.getInstance().getLastMsgId("sys_msg"));
						sysMsgEntity.setData(list);
						showData(sysMsgEntity, paraFlag);
						showState(3, null);
						MessageManager.getInstance(SystemMsgOldActivity.this).callbackReadBiz(summaryData,
								sysMsgEntity.getLast_msgid(), null);
					}
					listView.onRefreshComplete();
				}
			});
		} else {
			// When the server demands login and the user is not logged in, the login flow starts
			// and nothing is shown or completed.
			if (1 == sysMsgEntity.is_login && !AppApplication.getApp().isLogin()) {
				LoginManager.getInstence().login(this);
				return;
			} else {
				if (isInitData(paraFlag)) {
					// No new messages from the server: the stored page is shown instead, and the
					// read state is still reported.
					if (sysMsgEntity.getData() == null || sysMsgEntity.getData().size() == 0) {
						Callbacks.getInstence().getSysMsgDataList(pageNo, new DataCallback<SysMsgData>() {
							@Override
							public void onSuccess(List<SysMsgData> list) {
								if (list == null || list.size() == 0) {
									showState(1, getString(R.string.no_data));
								} else {
									sysMsgEntity.setData(list);
									showData(sysMsgEntity, paraFlag);
									showState(3, null);
								}
								listView.onRefreshComplete();
								MessageManager.getInstance(SystemMsgOldActivity.this).callbackReadBiz(summaryData,
										sysMsgEntity.getLast_msgid(), null);
							}
						});
						return;
					} else {
						// Marks the service read and saves the new last id before the messages are
						// stored, so the next flag-1 request asks only for newer ones.
						MessageManager.getInstance(this).callbackReadBiz(summaryData, sysMsgEntity.getLast_msgid(), null);
						MessageManager.getInstance().saveLastMsgId("sys_msg", sysMsgEntity.getLast_msgid());
						// 保存到数据库
						Callbacks.getInstence().saveSysMsg(sysMsgEntity.getData(), new DataCallback<SysMsgData>() {
							@Override
							public void onSuccess(List<SysMsgData> list) {
								// Re-reads the page after saving so the display matches storage;
								// an empty read keeps the server data.
								Callbacks.getInstence().getSysMsgDataList(pageNo, new DataCallback<SysMsgData>() {
									@Override
									public void onSuccess(List<SysMsgData> list) {
										if (list != null && list.size() != 0) {
											sysMsgEntity.setData(list);
										}
										showData(sysMsgEntity, paraFlag);
										showState(3, null);
										listView.onRefreshComplete();
									}
								});

							}
						});
						return;
					}

				} else {
					showData(sysMsgEntity, paraFlag);
					showState(3, null);
				}
			}
		}
		// Reached by the fallback and non-initial paths; the init branches above return and
		// complete the refresh in their callbacks.
		listView.onRefreshComplete();
	}

	@Override
	protected void onLoadError(int paraFlag) {
		super.onLoadError(paraFlag);
		// A failed initial load shows stored messages if any, otherwise the no-network state 0;
		// later failures only show a message.
		if (isInitData(paraFlag)) {
			Callbacks.getInstence().getSysMsgDataList(pageNo, new DataCallback<SysMsgData>() {
				@Override
				public void onSuccess(List<SysMsgData> list) {
					if (list == null || list.size() == 0) {
						showState(0, getString(R.string.newsfragment_nonetwork));
					} else {
						sysMsgEntity = new SysMsgEntity();
						sysMsgEntity.setLast_msgid(MessageManager.getInstance().getLastMsgId("sys_msg"));
						sysMsgEntity.setData(list);
						// Shown with flag 1 so showData treats it as initial content.
						showData(sysMsgEntity, 1);
					}
				}
			});
		} else {
			showState(3, getString(R.string.newsfragment_nonetwork));
			listView.onRefreshComplete();
		}
	}

	/**
	 * Initial data replaces the list and adapter; added data is prepended while the visible
	 * position is kept.
	 */
	private void showData(final SysMsgEntity entity, final int paraFlag) {
		if (entity == null) {
			return;
		}
		if (items == null) {
			items = new ArrayList<SysMsgData>();
		}
		// Ads and games are inserted into the incoming list from offset 0 before it is copied into
		// items.
		if (isInitData(paraFlag)) {
			items.clear();
			AdManager.getInstance().insertRecommendAd(entity.getData(), 0, 1004, this);
			GameConfigManager.getInstance().insertGame(entity.getData(), 0);
			items.addAll(entity.getData());
			// A new adapter is created each time, then the list jumps to its end so the newest
			// messages show.
			adapter = new SysMsgAdapter2(items, activity);
			listView.setAdapter(adapter);
			((ListView) listView.getRefreshableView()).setSelection(items.size());

		} else if (isAddData(paraFlag)) {
			// The current item count is passed as the insertion offset because the new page joins
			// a list that already has that many rows.
			AdManager.getInstance().insertRecommendAd(entity.getData(), items.size(), 1004, this);
			GameConfigManager.getInstance().insertGame(entity.getData(), items.size());
			items.addAll(0, entity.getData());
			if (adapter == null) {
				adapter = new SysMsgAdapter2(items, activity);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// Posted so it runs after the list lays out the prepended rows.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
					((ListView) listView.getRefreshableView()).setSelectionFromTop(entity.getData().size() + 1,
							DisplayUtils.dip2px(activity, 50.0f));
				}
			});

		}
	}

	private NewsEntity toNewsEntity(SysMsgData msgData) {
		NewsEntity newsEntity = new NewsEntity();
		try {
			// A non-numeric news_id leaves the entity's id and attribute at their defaults.
			int id = Integer.parseInt(msgData.getNews_id());
			newsEntity.setId(id);
			newsEntity.setNewsAttribute("is_news");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return newsEntity;
	}

	private void bindScrollListener() {
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the first row fully at the top, as
				// firstVisibleItem 0 and offset 0.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0 && getScrollOffset() == 0) {

					// Skipped while a refresh is already running so pages are not requested twice.
					if (listView.isRefreshing()) {
						return;
					}
					// The mode is enabled just for flushData, showing only the progress indicator,
					// then disabled again.
					listView.setMode(Mode.PULL_FROM_START);
					((LoadingLayoutProxy) listView.getLoadingLayoutProxy()).setOnlyProgressVisiby();
					flushData();
					listView.setMode(Mode.DISABLED);

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisible, int visibleItemCount, int totalItemCount) {
				// Cached here because onScrollStateChanged gets no position.
				firstVisibleItem = firstVisible;

			}

		});

	}

	/**
	 * Estimates the scrolled distance by treating every row as the first child's height.
	 */
	private int getScrollOffset() {
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition();
		int top = c.getTop();
		// Example: first visible position 2, top -30, height 100 gives 30 + 200 = 230; position 0
		// with top 0 gives 0.
		return -top + firstVisiblePosition * c.getHeight();

	}
}
