/*
 * Shows a paged forum thread list in one of three modes picked by dataType, with a header holding
 * a notify bar. loadData posts to bbsIndexUrl, then parses and drops repeat threads on a plain
 * background thread, and hands the results back to the UI thread with runOnUiThread. Once a hot
 * list has loaded, pull-to-refresh goes to refreshNewest, which puts only unseen threads at the
 * top. showNotifyBar reveals the bar and queues message 4, and HeaderScrollTask then slides the
 * header back up by stepping its top padding. isLoading blocks overlapping loads, and isDestroyed
 * drops responses that arrive after onDestroy.
 */
package com.teldero.view.circle.forum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.ad.AdManager;
import com.teldero.adapter.ForumListAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListFragment;
import com.teldero.bean.ForumBestBean;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.service.LocationSvc;
import com.teldero.utils.ToastUtils;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.circle.activity.CircleListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CircleForumFragment extends BaseListFragment<ForumEntity> {

	/**
	 * getListType turns any value other than 0, 1 or 2 into "new". The default of 1 starts the
	 * fragment on the hot list.
	 */
	private int dataType = 1; // 0表示最新，1表示最热，2表示附近

	public int getDataType() {
		return dataType;
	}

	private View headerView;
	private LinearLayout hotLayout;
	private HorizontalScrollView scrollView;
	private LinearLayout circleLayout;
	private RelativeLayout notifyView2;
	private TextView notifyText2;
	private TextView moreButton;
	/**
	 * The negative height of the notify bar. Used as the header's top padding, it pushes the bar
	 * out of sight.
	 */
	private int hiddenOffset;
	LocationReceiver receiver; // LocationReceiver实例，用于获取来自LocationSvc的广播
	private MainActivity mainActivity;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host is not a MainActivity. The reference is kept so
		// onDestroy can unregister the receiver.
		mainActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void initView() {
		super.initView();
		getListType();
		// showNotifyBar returns early while headerView is still null, so the header has to be
		// built here before any load result can show a message.
		initHeader();
	}

	private String longitude;
	private String latitude;
	/**
	 * Set at the start of loadData and cleared in the error callbacks or when the background
	 * thread starts, so a second call during a request is ignored.
	 */
	private boolean isLoading = false;
	/**
	 * Set after a successful load that added threads, and on any successful refreshNewest
	 * response. Once true, refreshing the hot list takes the incremental path.
	 */
	private boolean hasBestLoaded = false;

	@Override
	protected void loadData(final boolean isRefresh) {
		if (isLoading) {
			return;
		}
		final String type = getListType();
		isLoading = true;
		if (isRefresh) {
			// A refresh of a hot list that is already loaded keeps the current items and only
			// pulls newer threads. refreshNewest is the one that clears isLoading.
			if (hasBestLoaded && type.equals("hot")) {
				refreshNewest();
				return;
			}
		}
		loadView.showLoadPage("情报正在获取中");
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("controller", "ThreadList");
		if ("hot".equals(type)) {
			requestParams.addBodyParameter("action", "bestThread");
		} else if ("new".equals(type)) {
			requestParams.addBodyParameter("action", "newThread");
		} else if ("near".equals(type)) {

			// With no usable longitude the request is not sent. isLoading is reset so the later
			// loadData(true) from LocationReceiver can go ahead.
			if (TextUtils.isEmpty(longitude)||"0".equals(longitude)) {
				loadView.showLoadPage("正在获取位置信息");
				isLoading = false;
				return;
			}
			requestParams.addBodyParameter("action", "nearThread");
			requestParams.addBodyParameter("longitude", longitude);
			requestParams.addBodyParameter("latitude", latitude);
		}
		requestParams.addBodyParameter("page", "" + pageIndex);
		httpClient.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.bbsIndexUrl,
				requestParams, new HttpResponseHandler() {
					@Override
					public void onError(HttpException exception, String msg) {
						showNetworkError(isRefresh);
						isLoading = false;
					};

					@Override
					public void onSuccess(final String response) {
						// Responses that arrive after onDestroy are dropped before any view is
						// touched.
						if (isDestroyed) {
							return;
						}
						// Parsing and the repeat check run off the main thread, and each view
						// update is posted back with runOnUiThread.
						new Thread() {
							@Override
							public void run() {
								super.run();

								// Cleared before parsing starts, so a new loadData may begin while
								// this result is still being processed.
								isLoading = false;

								ForumBestBean bestBean = null;
								try {
									bestBean = JSONObject.parseObject(response,
											ForumBestBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// A parse failure, missing data, an error code other than "0", or
								// a null or empty list all count as no threads.
								if (bestBean == null
										|| bestBean.getData() == null
										|| !"0".equals(bestBean.getError())
										|| bestBean.getData().getNewsList() == null
										|| bestBean.getData().getNewsList()
												.size() == 0) {

									activity.runOnUiThread(new Runnable() {

										@Override
										public void run() {

											// With nothing on screen, a full-page state is shown.
											// Otherwise a refresh gets the notify bar and paging
											// gets a toast.
											if (adapter == null
													|| adapter.getCount() == 0) {
												if ("near".equals(type)) {
													showStateView(
															1,
															"附近没有战友发帖");
												} else {
													showStateView(
															1,
															"暂时没有帖子");
												}
											} else {
												if (isRefresh) {
													showNotifyBar("没有更多帖子");
												} else {
													ToastUtils
															.makeText("没有更多帖子");
												}
											}
										}
									});

								} else {

									List<ForumEntity> threadList = new ArrayList<>();
									for (ForumEntity forumEntity : bestBean
											.getData().getNewsList()) {
										boolean isExist = false;
										// The repeat check runs only when a page is being
										// appended, because a refresh clears datas in
										// storeAndShowThreads. For example, if page 2 returns tids
										// A, B and C and A is already shown, only B and C are
										// kept.
										if (datas != null && !isRefresh) {
											for (ForumEntity data : datas) {
												if (data.getTid() != null
														&& data.getTid()
																.equals(forumEntity
																		.getTid())) {
													isExist = true;
													break;
												}
											}
										}
										if (!isExist) {
											threadList.add(forumEntity);
										}
									}
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A page made up only of repeats is treated as the end
											// of the list.
											if (threadList.size() == 0) {
												listView.onRefreshComplete();
												if (isRefresh) {
													showNotifyBar("没有更多帖子");
												} else {
													ToastUtils
															.makeText("没有更多帖子");
												}
												return;
											}
											storeAndShowThreads(threadList,
													isRefresh);
											// Set for every list type, but loadData reads it only
											// together with "hot".
											hasBestLoaded = true;
											showStateView(3, null);
											listView.onRefreshComplete();
										};
									});
								}
							};
						}.start();
					}
				});
		// Runs right after sendNocache returns, so it applies before either callback and is
		// replaced by them later.
		showStateView(2, null);
	}

	/**
	 * Asks for page 1 of the pull-down feed and puts only threads whose tid is not already in
	 * datas at the top of the list, never clearing it.
	 */
	private void refreshNewest() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("controller", "ThreadList");
		requestParams.addBodyParameter("action", "newPullDown");
		requestParams.addBodyParameter("apiVersion", "v1");
		requestParams.addBodyParameter("page", "1");
		httpClient.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.bbsIndexUrl,
				requestParams, new HttpResponseHandler() {
					@Override
					public void onError(HttpException exception, String msg) {
						showNetworkError(true);
						isLoading = false;
					};

					@Override
					public void onSuccess(final String response) {
						if (isDestroyed) {
							return;
						}
						new Thread() {
							@Override
							public void run() {
								super.run();
								hasBestLoaded = true;
								isLoading = false;
								ForumBestBean bestBean = null;
								try {
									bestBean = JSONObject.parseObject(response,
											ForumBestBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (!(bestBean == null
										|| bestBean.getData() == null
										|| !"0".equals(bestBean.getError()) || bestBean
											.getData().getNewsList() == null
										|| bestBean.getData().getNewsList()
												.size() == 0)) {
									List<ForumEntity> threadList = new ArrayList<>();
									for (ForumEntity forumEntity : bestBean
											.getData().getNewsList()) {
										boolean isExist = false;
										if (datas != null) {
											for (ForumEntity data : datas) {
												// An existing entry with an empty or null tid never
												// counts as a match here.
												if (!TextUtils.isEmpty(data
														.getTid())
														&& data.getTid()
																.equals(forumEntity
																		.getTid())) {
													isExist = true;
													break;
												}
											}
										}
										if (!isExist) {
											threadList.add(forumEntity);
										}
									}
									if (threadList.size() == 0) {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												listView.onRefreshComplete();
												showNotifyBar("没有更多帖子");
											};
										});
										return;
									}

									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showList(threadList);
											listView.onRefreshComplete();
											// The count shown is the number of new threads minus
											// one. For example, 5 new threads give "已为您推荐4条更新".
											showNotifyBar("已为您推荐"
													+ (threadList.size() - 1)
													+ "条更新");
										};
									});
									// Returning here skips the fallback "no more" message below.
									return;
								}
								// Reached when the response was invalid or had no threads.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										listView.onRefreshComplete();
										showNotifyBar("没有更多帖子");
									};
								});
							};
						}.start();

					}
				});
	}

	private void showList(List<ForumEntity> threads) {
		if (datas == null) {
			datas = new ArrayList<ForumEntity>();
		}
		// With an empty datas, index 0 falls to the append branch, which gives the same result as
		// inserting at the top.
		insertThreads(threads, 0);
		if (adapter == null) {
			String type = getListType();
			adapter = new ForumListAdapter(datas, activity, type);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resets the header padding to 0 so the bar is visible, restarts the show animation, and
	 * queues the hide message.
	 */
	private void showNotifyBar(String message) {
		if (headerView == null) {
			return;
		}
		headerView.setPadding(0, 0, 0, 0);
		if (!TextUtils.isEmpty(message)) {
			notifyText2.setText(message);
			notifyText2.setVisibility(View.VISIBLE);
			notifyText2.clearAnimation();
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.listview_notify_show);
			notifyText2.setAnimation(anim);
			notifyText2.startAnimation(anim);

			notifyView2.setVisibility(View.VISIBLE);
			// A new message pushes back a hide that is already pending, so the bar stays 2000 ms
			// after the latest message. This branch returns without calling onRefreshComplete.
			if (messageHandler.hasMessages(4)) {
				messageHandler.removeMessages(4);
				messageHandler.sendEmptyMessageDelayed(4, 2000);
				return;
			} else {
				messageHandler.sendEmptyMessageDelayed(4, 2000);
			}
		} else {
			// An empty message hides the bar at once, with no hide message queued.
			notifyView2.setVisibility(View.GONE);
		}
		listView.onRefreshComplete();
	}

	private void initHeader() {
		headerView = LayoutInflater.from(activity).inflate(
				R.layout.head_jinghua, null);
		hotLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_jignhua);
		moreButton = (TextView) headerView.findViewById(R.id.tv_more);
		scrollView = (HorizontalScrollView) headerView
				.findViewById(R.id.scrollview);
		circleLayout = (LinearLayout) headerView.findViewById(R.id.ll_circle);
		notifyView2 = (RelativeLayout) headerView
				.findViewById(R.id.head_notify_view);
		// Read from the layout params when the header is built. For example, a 60 px bar gives
		// -60.
		hiddenOffset = notifyView2.getLayoutParams().height * -1;
		notifyText2 = (TextView) headerView
				.findViewById(R.id.head_notify_view_text);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "1155", "最热圈子右边的更多");
				gotoMoreCircle();
			}
		});
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
	}

	public void gotoMoreCircle() {
		Intent intent = new Intent(activity, CircleListActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * A failed refresh shows state 0 with the network message. A failed page load uses state 3,
	 * the same state a successful load ends in, so existing items stay visible.
	 */
	private void showNetworkError(boolean refresh) {
		if (refresh) {
			showStateView(
					0,
					activity.getResources().getString(
							R.string.advertorialdetailsactivity_network));
		} else {
			showStateView(
					3,
					activity.getResources().getString(
							R.string.advertorialdetailsactivity_network));
		}
		listView.onRefreshComplete();
	}

	/**
	 * On refresh, datas is cleared first. AdManager then gets the incoming batch, the current item
	 * count and a slot id that depends on the list type, before the batch is appended. The adapter
	 * is created on first use.
	 */
	private void storeAndShowThreads(List<ForumEntity> threadlist,
			boolean isRefresh) {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		if (isRefresh) {
			datas.clear();
		}
		if ("hot".equals(getListType())) {
			AdManager.getInstance().insertForumListList(threadlist,
					datas.size(), 1002, activity);
		} else if ("near".equals(getListType())) {
			AdManager.getInstance().insertForumListList(threadlist,
					datas.size(), 1003, activity);
		} else {
			AdManager.getInstance().insertForumListList(threadlist,
					datas.size(), 1001, activity);
		}
		appendThreads(threadlist);
		if (adapter == null) {
			String type = getListType();
			adapter = new ForumListAdapter(datas, activity, type);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void appendThreads(List<ForumEntity> threads) {
		datas.addAll(threads);
	}

	/**
	 * An index of 0 or less on a non-empty list puts the batch at the top, and an index past the
	 * last item appends it. For example, with 3 items, index 5 appends and index 2 inserts before
	 * the third item.
	 */
	private void insertThreads(List<ForumEntity> threads, int index) {
		if (index <= 0 && datas.size() > 0) {
			datas.addAll(0, threads);
		} else {
			if (index > datas.size() - 1) {
				datas.addAll(threads);
			} else {
				datas.addAll(index, threads);
			}
		}
	}

	// 列表项被点击时
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The first two list positions do not map to datas, so position 2 is datas index 0.
		if (datas == null || datas.size() == 0) {
			return;
		}

		if (this.activity == null) {
			return;
		}
		if (position < 2) {
			return;
		}
		ForumEntity item;
		if (getListType().equals("hot")) {
			item = datas.get(position - 2);
		} else {
			item = datas.get(position - 2);
		}
		Intent intent = new Intent(this.activity, CircleDetailActivity.class);
		intent.putExtra("news", ForumEntityFather.getForumFather(item));

		intent.putExtra("isShowHeadCircle", true);
		// Request code 2 is handled in onActivityResult, where it can remove the opened thread.
		this.activity.startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 returns with RESULT_OK and a "tid" to have that thread removed. The loop breaks
		// right after the removal, because going on with the for-each after changing the list
		// would throw ConcurrentModificationException.
		switch (requestCode) {
		case 2:
			if ((resultCode == Activity.RESULT_OK) && data != null && datas != null && adapter != null) {
				String tid = data.getStringExtra("tid");
				for (ForumEntity forumEntity : datas) {
					if (forumEntity.getTid() != null && forumEntity.getTid().equals(tid)) {
						datas.remove(forumEntity);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		// Code 110 with result 50000 carries a newly sent post. It goes at the top only on the
		// "new" list.
		case 110:
			if (resultCode == 50000 && data != null) {
				ForumEntityFather forum = (ForumEntityFather) data.getSerializableExtra("sendArticl");
				if (forum != null && forum != null && getListType().equals("new")) {
					if (datas == null) {
						datas = new ArrayList<>();
					}
					datas.add(0, ForumEntityFather.getForum(forum));
					if (adapter == null) {
						String tag = getListType();
						adapter = new ForumListAdapter(datas, activity, tag);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
		}
	}

	/**
	 * Maps dataType to the string that picks the request action, the ad slot and the adapter type.
	 */
	private String getListType() {
		switch (dataType) {
		case 0:

			return "new";

		case 1:
			return "hot";
		case 2:
			return "near";
		default:
			return "new";
		}
	}

	/**
	 * Stores the broadcast coordinates as strings on the fragment, with 0.0 when an extra is
	 * missing. A longitude of 0 counts as failure: if nothing is shown, an error page offers to
	 * restart LocationSvc. Any other longitude starts a refresh.
	 */
	private class LocationReceiver extends BroadcastReceiver {
		CircleForumFragment fragment;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (LocationSvc.ACTION_LOCATION.equals(intent.getAction())) {
				double latitude = intent.getDoubleExtra(LocationSvc.EXTRA_LATITUDE,
						0.0D);
				double longitude = intent.getDoubleExtra(LocationSvc.EXTRA_LONGITUDE,
						0.0D);
				fragment.longitude = "" + longitude;
				fragment.latitude = "" + latitude;
				if (longitude == 0) {
					if (fragment.datas == null || fragment.datas.size() == 0) {
						fragment.loadView.showErrorPageForHtml("未能获取到位置信息<br><font color=\"#ff4A00\">重新获取</font>", R.drawable.no_network14);
						fragment.loadView.setErrorPageClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(fragment.activity, LocationSvc.class);
								fragment.activity.startService(intent);
							}
						});

					}
				} else {
					fragment.loadData(true);
				}
			}
		}
	}

	/**
	 * Checked only in the success callbacks, so network responses never update views after
	 * onDestroy.
	 */
	private boolean isDestroyed = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			mainActivity.unregisterReceiver(receiver);
		}
		isDestroyed = true;
	}

	/**
	 * Handles only message 4, the signal to hide the notify bar, which starts a new
	 * HeaderScrollTask each time.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4) {
				new CircleForumFragment.HeaderScrollTask().execute();
			}
		}
	};

	/**
	 * Sleeps the given number of milliseconds. An interruption is printed and ends the sleep
	 * early.
	 */
	private void sleepMillis(int second) {
		try {
			Thread.sleep(second);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 逐步把头部上移，隐藏提示条
	class HeaderScrollTask extends AsyncTask<Void, Integer, Integer> {
		HeaderScrollTask() {}

		@Override
		protected Integer doInBackground(Void... params) {
			int count = 0;
			while (true) {
				count -= 2;
				if (count <= hiddenOffset) {
					break;
				}
				publishProgress(new Integer[] { Integer.valueOf(count) });
				sleepMillis(3);
			}
			return Integer.valueOf(hiddenOffset);
		}

		@Override
		protected void onProgressUpdate(Integer... updates) {
			updateHeaderPadding(updates);
		}

		@Override
		protected void onPostExecute(Integer padding) {
			// Applies the exact offset, covering an odd height where the steps overshoot. For
			// example, with -61 the last published value is -60 and the final padding is -61.
			setHeaderPadding(padding.intValue());
		}

		protected void updateHeaderPadding(Integer... updates) {
			if (headerView != null)
				headerView.setPadding(0, updates[0].intValue(), 0, 0);
		}

		protected void setHeaderPadding(int padding) {
			if (headerView != null)
				headerView.setPadding(0, padding, 0, 0);
		}
	}
}
