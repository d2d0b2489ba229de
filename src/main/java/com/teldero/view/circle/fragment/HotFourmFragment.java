/*
 * Shows a paged list of forum threads in one of three feeds (hot, new or nearby), selected by the
 * int in mDataType and turned into a request action string by getDataTypeParam. initView adds a
 * horizontal circle header for the hot feed, or starts LocationSvc and registers a receiver for
 * the nearby feed. That receiver stores the coordinates and calls loadData, which posts the action
 * and page number to the forum endpoint. On success, adapterHeadData rebuilds the header and
 * adapterData merges the threads into the shared datas list behind a single HotForumAdapter.
 * onItemClick opens a thread, and onActivityResult later removes deleted threads or prepends newly
 * posted ones.
 */
package com.teldero.view.circle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.ad.AdManager;
import com.teldero.adapter.HotForumAdapter;
import com.teldero.config.ApiUrls;
import com.teldero.app.R;
import com.teldero.base.BaseListFragment;
import com.teldero.bean.BoardListBean;
import com.teldero.bean.ForumBestBean;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.listener.HttpCallback;
import com.teldero.service.LocationSvc;
import com.teldero.utils.AppImageLoader;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.MathUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.circle.activity.CircleActivity;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.circle.activity.CircleListActivity;
import com.teldero.view.circle.activity.CommunityActivity;

import java.util.ArrayList;
import java.util.List;

public class HotFourmFragment extends BaseListFragment<ForumEntity>{

	/**
	 * Values for mDataType; getDataTypeParam maps any value other than these three to NEW.
	 */
	public static final int DATA_TYPE_NEW = 0;
	public static final int DATA_TYPE_HOT = 1;
	public static final int DATA_TYPE_NERE = 2;

	/**
	 * Feed keys that choose the request action in loadData and are handed to HotForumAdapter when
	 * it is created.
	 */
	public static final String NEAR = "near";
	public static final String NEW = "new";
	public static final String HOT = "hot";
	
	/**
	 * Defaults to the hot feed, so a fragment that never calls setDataType shows the circle
	 * header.
	 */
	private int mDataType = DATA_TYPE_HOT;
	private View mHeadView;
	private HotForumAdapter mAdapter;

	private CommunityActivity mActivity;
	
	public int getDataType() {
		return mDataType;
	}

	/**
	 * Call before initView, because initView reads the type; the adapter keeps the type string it
	 * was created with, so a later change does not reach it.
	 */
	public void setDataType(int dataType) {
		mDataType = dataType;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a CommunityActivity or this cast throws; the reference is kept so
		// onDestroy can unregister the location receiver.
		mActivity  =(CommunityActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void initView() {
		super.initView();
		String dataTypeParam = getDataTypeParam();
		// The hot feed gets its header before any data arrives; the nearby feed waits for a
		// location broadcast; the new feed does neither and relies on the base class to load.
		if (dataTypeParam.equals(HOT)) {
			addHeadCircleView();
		}else if (dataTypeParam.equals(NEAR)) {
			getAddress();
		}
	}

	/**
	 * Loading for the nearby feed is driven by the broadcast, not by this call; the receiver stays
	 * registered until onDestroy, so every later location broadcast reloads the list.
	 */
	private void getAddress() {
		Intent intent = new Intent(activity, LocationSvc.class);
		activity.startService(intent);

		myAddressReceive = new MyAddressReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LocationSvc.ACTION_LOCATION);
		activity.registerReceiver(myAddressReceive, filter);
	}
	
	MyAddressReceive myAddressReceive;
	
	/**
	 * Handles LocationSvc results for the nearby feed only, since it is registered only from
	 * getAddress.
	 */
	private class MyAddressReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (LocationSvc.ACTION_LOCATION.equals(action)) {
				double latitude = intent.getDoubleExtra(LocationSvc.EXTRA_LATITUDE, 0);
				double longitude = intent.getDoubleExtra(LocationSvc.EXTRA_LONGITUDE, 0);
				LogUtils.log("zhh", "-------getLatitude------" + latitude); 
				LogUtils.log("zhh", "-------getLongitude------" + longitude); 
				// Stored as strings because loadData sends them directly as body parameters.
				HotFourmFragment.this.longitude = longitude+"";
				HotFourmFragment.this.latitude = latitude+"";
				// A longitude of 0 is also the default when the extra is missing, so it is treated
				// as a failed lookup; an error page appears only if nothing is listed yet,
				// otherwise the current list stays.
				if (longitude==0) {
					if (datas == null || datas.size() == 0) {
						loadView.showErrorPageForHtml("未能获取到位置信息<br><font color=\"#ff4A00\">重新获取</font>", R.drawable.no_network14);
						loadView.setErrorPageClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only restarts the service; the still-registered receiver
								// performs the reload when the next broadcast arrives.
								Intent intent = new Intent(activity, LocationSvc.class);
								activity.startService(intent);
							}
						});
					}
				}else {
					loadData(true);
				}
			}
		}
	}

	@Override
	protected void loadData(final boolean isRefresh) {
		final String dataType = getDataTypeParam();
		// Every load first shows the loading page; the nearby branch below may replace its text
		// and return early.
		loadView.showLoadPage("情报正在获取中");
		RequestParams params = new RequestParams();
		params.addBodyParameter("controller", "ThreadList");
		
		if (HOT.equals(dataType)) {
			params.addBodyParameter("action", "bestThread");
		}else if (NEW.equals(dataType)) {
			params.addBodyParameter("action", "newThread");
		}else if (NEAR.equals(dataType)) {
			// Without coordinates no request is sent; the receiver calls loadData again once a
			// location arrives.
			if (TextUtils.isEmpty(longitude) || "0".equals(longitude)) {
				loadView.showLoadPage("正在获取位置信息");
				return;
			}
			params.addBodyParameter("action", "nearThread");
			params.addBodyParameter("longitude", longitude);
			params.addBodyParameter("latitude", latitude);
		}
		// pageIndex comes from the base class, which controls paging.
		params.addBodyParameter("page", ""+pageIndex);
		
		httpClient.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.FORUM_URL, params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.log("TAG==result=" + result);
				ForumBestBean data = null;
				try {
					// A parse failure leaves data null, so malformed JSON falls into the
					// empty-result branch below.
					data = JSONObject.parseObject(result, ForumBestBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// A response counts as data only when it parsed, its error field is "0" and the
				// thread list is non-empty; anything else is handled as no more results.
				if (data != null && data.getData() != null&& "0".equals(data.getError()) && data.getData().getNewsList() != null && data.getData().getNewsList().size() != 0) {
					// Only the hot feed has the header views, so the board list is ignored for the
					// other feeds.
					if (dataType.equals(HOT)) {
						List<BoardListBean> headList = data.getData().getBoardList();
						if (headList!=null && headList.size() != 0) {
							adapterHeadData(headList);
						}
					}
					adapterData(data.getData().getNewsList(), isRefresh);
					showStateView(3, null);
				} else {
					// The feed-specific empty page appears only when nothing is listed yet; on a
					// later page the existing list stays and a toast reports the end.
					if (mAdapter ==null || mAdapter.getCount()==0 ) {
						if (NEAR.equals(dataType)) {
							showStateView(1, "附近没有战友发帖");
						} else {
							showStateView(1, "暂时没有帖子");
						}
					}else{
						ToastUtils.makeText("没有更多帖子");
					}
				}
				// Both outcomes of a successful HTTP call end the pull-to-refresh state here.
				listView.onRefreshComplete();
			}

			@Override
			public void onError(HttpException error, String errorMsg) {
				onLoadError(isRefresh);
			}
		});
		// Runs right after the request is queued, before either callback fires.
		showStateView(2, null);
	}

	/**
	 * Inflates the hot feed header and adds it to the list; ll_head_jignhua becomes visible only
	 * once adapterHeadData has boards to show.
	 */
	private void addHeadCircleView() {
		mHeadView = LayoutInflater.from(activity).inflate(R.layout.head_jinghua, null);
		ll_head_jignhua = (LinearLayout) mHeadView.findViewById(R.id.ll_head_jignhua);
		tv_more = (TextView) mHeadView.findViewById(R.id.tv_more);
		scrollview = (HorizontalScrollView) mHeadView.findViewById(R.id.scrollview);
		ll_circle = (LinearLayout) mHeadView.findViewById(R.id.ll_circle);
		tv_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(activity,"1166","最热圈子右边的更多",1);
				gotoMoreCircle();				
			}
		});
		listView.getRefreshableView().addHeaderView(mHeadView);
	}

	public void gotoMoreCircle() {
		Intent intent = new Intent(activity, CircleListActivity.class);
		activity.startActivity(intent);
	}
	private LinearLayout ll_circle;
	private HorizontalScrollView scrollview;
	private TextView tv_more;
	private LinearLayout ll_head_jignhua;
	

	/**
	 * Rebuilds the circle row from scratch on each call; removeAllViews keeps refreshes and later
	 * pages from stacking duplicate rows. Each board becomes a vertical cell with image, name and
	 * thread count, and tapping a cell opens CircleActivity with the board read back from the
	 * cell's tag.
	 */
	private void adapterHeadData(List<BoardListBean> headList) {
		scrollview.setTag(headList);
		ll_circle.setTag(headList);
		ll_circle.removeAllViews();
		LinearLayout ll = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtils.dip2px(activity, 10), 0, DensityUtils.dip2px(activity, 10), 0);
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < headList.size(); i++) {
			LinearLayout childll = new LinearLayout(activity);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			if (i==0) {
				layoutParams2.setMargins(DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 7), DensityUtils.dip2px(activity, 5.5f), DensityUtils.dip2px(activity, 29.5f));
			}else{
				layoutParams2.setMargins(DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 7), DensityUtils.dip2px(activity, 5.5f), DensityUtils.dip2px(activity, 29.5f));
			}
			childll.setLayoutParams(layoutParams2);
			childll.setGravity(Gravity.CENTER);
			childll.setOrientation(LinearLayout.VERTICAL);
			childll.setTag(R.id.tag_goods, headList.get(i));
			childll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BoardListBean entity = (BoardListBean) v.getTag(R.id.tag_goods);
					Intent intent = new Intent(activity, CircleActivity.class);
					intent.putExtra("dataEntity", entity);
					activity.startActivity(intent);
				}
			});
			ImageView imageView = new ImageView(activity);
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParams3.setMargins(0, 0, 0, DensityUtils.dip2px(activity, 7));
			imageView.setLayoutParams(layoutParams3);
			ScreenUtils.changeViewAuto1080(imageView, 193, 193);
			imageView.setBackgroundResource(R.drawable.order_negative_line_image_bg);
			imageView.setPadding(DensityUtils.dip2px(activity, 10), DensityUtils.dip2px(activity, 10),DensityUtils.dip2px(activity, 10), DensityUtils.dip2px(activity, 10));
			AppImageLoader.getInstance().loadSmallImage(headList.get(i).getImg(), imageView);
			childll.addView(imageView);
			
			TextView tv_circlename = new TextView(activity);
			TextView tv_post = new TextView(activity);
			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParams4.setMargins(0, 0, 0, DensityUtils.dip2px(activity, 1));
			tv_circlename.setLayoutParams(layoutParams4);
			tv_post.setLayoutParams(layoutParams5);
			tv_circlename.setText(headList.get(i).getName());
			String postNum = "";
			// Counts of 1000 or more are shortened, dropping a trailing ".0": 2500 becomes 2.5 and
			// shows as "2.5千帖", 3000 becomes "3千帖", 10000 becomes "1万帖", and 999 stays "999帖".
			int threadNum = LogUtils.toInt(headList.get(i).getThreads());
			if (threadNum >= 1000 && threadNum < 10000) {
				double div = MathUtils.div(threadNum, 1000.0, 1);
				postNum = div+"";
				if (!TextUtils.isEmpty(postNum) && postNum.endsWith(".0")) {
					postNum =postNum.substring(0, postNum.length()-2);
				}
				postNum += "千帖";
			} else if (threadNum >= 10000) {
				double div = MathUtils.div(threadNum, 10000.0, 1);
				postNum = div+"";
				if (!TextUtils.isEmpty(postNum) && postNum.endsWith(".0")) {
					postNum =postNum.substring(0, postNum.length()-2);
				}
				postNum += "万帖";
			} else {
				postNum = threadNum + "";
				postNum += "帖";
			}
			tv_post.setText(postNum);
			tv_circlename.setTextSize(15);
			tv_post.setTextSize(12);
			tv_circlename.setTextColor(Color.rgb(0x22, 0x22, 0x22));
			tv_post.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			childll.addView(tv_circlename);
			childll.addView(tv_post);
			ll.addView(childll);
		}
		ll_circle.addView(ll);
		ll_head_jignhua.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A failed refresh and a failed next page are reported with different state views, but both
	 * use the same network message.
	 */
	private void onLoadError(boolean isRefresh){
		if (isRefresh) {
			showStateView(0, activity.getResources().getString(R.string.advertorialdetailsactivity_network));
		}else{
			showStateView(3, activity.getResources().getString(R.string.advertorialdetailsactivity_network));
		}
	}
	/**
	 * Clearing on refresh happens before the ad insertion, so the offset passed to AdManager is 0
	 * on a refresh and the current item count when appending; each feed passes its own id.
	 */
	private void adapterData(List<ForumEntity> dateList, boolean isRefresh) {
		
		if (datas == null) {
			datas = new ArrayList<ForumEntity>();
		}
		if (isRefresh) {
			datas.clear();
		}
		if (HOT.equals(getDataTypeParam())) {
			AdManager.getInstance().insertForumListList(dateList, datas.size(), 1002,activity);
		}else if (NEAR.equals(getDataTypeParam())) {
			AdManager.getInstance().insertForumListList(dateList, datas.size(), 1003,activity);
		}else{
			AdManager.getInstance().insertForumListList(dateList, datas.size(), 1001,activity);
		}
		
		addList(dateList);
		// The adapter wraps the datas list itself, so later changes to datas need only
		// notifyDataSetChanged.
		if (mAdapter == null) {
			String type = getDataTypeParam();
			mAdapter = new HotForumAdapter(datas, activity,type);
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void addList(List<ForumEntity> dateList) {
		datas.addAll(dateList);
	}

	/**
	 * Opens the tapped thread in CircleDetailActivity with request code 2, which onActivityResult
	 * uses to drop a thread the detail screen reports.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (datas != null && datas.size() != 0 && activity != null) {
			ForumEntity entity = null;
			if (getDataTypeParam().equals(HOT)) {
				// The hot feed has one extra list header (the circle row added in
				// addHeavyCircleView) on top of the pull-to-refresh header, so positions are
				// shifted by 2 instead of 1; taps on a header row itself are ignored
				// here.
				if (position < 2) {
					return;
				}
				entity = datas.get(position - 2);
			}else{
				// Other feeds have only the pull-to-refresh header above the rows, so the offset
				// is 1.
				entity = datas.get(position - 1); // 去除listview头部的
			}
			
			Intent intent = new Intent(activity, CircleDetailActivity.class);
			ForumEntityFather forumEntityFather = ForumEntityFather.getForumFather(entity);
			
			intent.putExtra("news", forumEntityFather);
			intent.putExtra("isShowHeadCircle", true);
			activity.startActivityForResult(intent,2);
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 carries the tid of a thread to remove; the loop breaks right after the
		// removal, because continuing a for-each over a list that was just modified would throw
		// ConcurrentModificationException.
		switch(requestCode){
		case 2:
			
			if (resultCode == Activity.RESULT_OK && data!= null) {
				if (datas!= null && mAdapter != null) {
					String id = data.getStringExtra("tid");
					for (ForumEntity entity : datas) {
						if (entity.getTid() != null && entity.getTid().equals(id)) {
							datas.remove(entity);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
			break;
			// Request code 110 with result 50000 returns a newly posted thread; it is placed at
			// the top only in the new feed, and an adapter is created if the list was still empty.
			case 110:
				if (resultCode == 50000 && data!= null) {
					ForumEntityFather sendArticlForum = (ForumEntityFather) data.getSerializableExtra("sendArticl");
					if (sendArticlForum!= null && sendArticlForum != null && getDataTypeParam().equals(NEW)) {
						if (datas == null)  datas = new ArrayList<ForumEntity>();
						
						datas.add(0, ForumEntityFather.getForum(sendArticlForum));

						if (mAdapter == null) {
							String type = getDataTypeParam();
							mAdapter = new HotForumAdapter(datas, activity,type);
							listView.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				
				break;
		}
		
	}
	
	/**
	 * Maps mDataType to the feed key used by requests, the header choice, ad ids and row offsets;
	 * unknown values fall back to NEW.
	 */
	private String getDataTypeParam() {
		String type = "new";
		switch (mDataType) {
		case DATA_TYPE_NEW:
			type = NEW;
			break;
		case DATA_TYPE_HOT:
			type = HOT;
			break;
		case DATA_TYPE_NERE:
			type = NEAR;
			break;
		default:
			type = NEW;
		}
		return type;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the nearby feed registers the receiver, so the other feeds skip unregistering.
		if (myAddressReceive != null) {
			mActivity.unregisterReceiver(myAddressReceive);
		}
	}
	private boolean flag=true;
	
	/**
	 * Written by the location receiver and read by loadData for the nearby request; null until the
	 * first broadcast arrives.
	 */
	private String longitude;
	private String latitude;
}
