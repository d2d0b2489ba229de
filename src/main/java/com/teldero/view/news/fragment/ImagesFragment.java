/*
 * Shows a channel's image albums in a pull-to-refresh list with an added header view, an
 * in-fragment notice bar and a go-to-top button owned by the host. The first load reads a cached
 * response file for the current page and falls back to the network when it is empty. Pull-down
 * reloads page 1, or asks for an update list once a network refresh has succeeded and the config
 * flag allows it. Pull-up, or reaching the list end, appends the next page. Handler messages time
 * the hiding of notices and start a background task that slides the header away. Once
 * onDestroyView clears the views, isDestory() makes every later callback return early.
 */
package com.teldero.view.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.ad.AdManager;
import com.teldero.adapter.ImagesAdapter;
import com.teldero.app.R;
import com.teldero.bean.ImageBase;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConfig;
import com.teldero.customview.LoadView;
import com.teldero.db.DBManger;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.ApkFileUtils;
import com.teldero.utils.AppViewUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.MainActivity;
import com.teldero.view.news.activity.ImagesDetail_h5;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as handler callback, click, scroll, item-click and two-way refresh listener, so
 * all list events and delayed messages arrive at the methods below.
 */
public class ImagesFragment extends Fragment implements Handler.Callback, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Message code that only hides notify_view in handleMessage.
	 */
	public static final int DISMMISS_NOTITY = 3;
	@ViewInject(R.id.img_listview)
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Backing list shared with ImagesAdapter, so changes to it appear after notifyDataSetChanged;
	 * it is null after cleanAllView.
	 */
	private List<ImgList> list;
	
	private ImagesAdapter imagesAdapter;
	/**
	 * First-visible position above which onScroll shows the go-to-top button.
	 */
	private int screenCount = 5;
	/**
	 * Read once in onCreate; together with isInitData it switches pull-down to the update-list
	 * request.
	 */
	private boolean shouldFlush;
	/**
	 * 1-based page sent to the server; pull-up increments it, a failed append with no cache
	 * decrements it, and values above 100 send no request.
	 */
	private int pageNum = 1;
	/**
	 * False means loadData1 ran before the view existed, so the next onCreateView runs initData;
	 * it starts true so view creation alone does not load.
	 */
	private boolean isLoadData = true;
	/**
	 * With lastItemTime, detects fast scrolling: the first visible item changing within 200 ms of
	 * the last change.
	 */
	private int currentItemPosition;

	/**
	 * Defaults to 7 and is replaced by the "id" argument; Bundle.getInt gives 0 when that key is
	 * absent.
	 */
	private int channel_id = 7;
	private LoadView loadView;
	private View mContentView;
	private HttpPoster netUtils;
	private Handler handler;
	/**
	 * Set when the list is scrolled within one row of its end; onScrollStateChanged uses it to
	 * start an automatic append.
	 */
	private boolean isStop;
	/**
	 * True while a loadData request is in flight, which blocks the automatic append until either
	 * callback clears it.
	 */
	private boolean isReflush;

	/**
	 * Last visible position recorded when scrolling goes idle; upper bound for loadListShowImage.
	 */
	private int lastItemPosition;
	private ImageView imageGoTop;

	private Animation goTopImageStart;
	private Animation goTopImageEnd;

	@ViewInject(R.id.notify_view) // 通知栏
	private RelativeLayout notify_view;
	@ViewInject(R.id.notify_view_text)
	private TextView notify_view_text;

	@ViewInject(R.id.notify_view_cancel) // 取消通知
	private TextView notify_view_cancel;
	/**
	 * Load modes naming the source (network or cached file) and whether setAdapterData clears the
	 * list (init, refresh) or appends (add).
	 */
	private static final int GET_DATA_WAY_NET_INIT = 0;
	private static final int GET_DATA_WAY_NET_FLUSH = 1;
	private static final int GET_DATA_WAY_NET_ADD = 2;
	private static final int GET_DATA_WAY_ADDRESS_INIT = 3;
	private static final int GET_DATA_WAY_ADDRESS_FLUSH = 4;
	private static final int GET_DATA_WAY_ADDRESS_ADD = 5;
	private MainActivity activity;
	private long lastItemTime;
	private View picView;
	/** headview start */
	private RelativeLayout head_notify_view;// 未阅读通知view
	private RelativeLayout re_header;
	private TextView head_notify_view_text; // 通知的view
	/**
	 * Whether a type-5 marker row has been put into the list by adapterRandomData.
	 */
	private boolean isHasReadView; // 是否显示未阅读按钮
	/**
	 * First visible list position saved at scroll idle, not a pixel offset; exchangeData jumps
	 * back to it.
	 */
	int currentScrollY ; // 当前滚动条位置
	/**
	 * Negative height of the header notice, e.g. a height of 60 gives -60; HeaderSlideTask moves
	 * the header's top padding from 0 down to this value.
	 */
	private int headHight;
	/**
	 * Set only by a successful network refresh, never by cached data; enables the update-list path
	 * in onPullDownToRefresh.
	 */
	private boolean isInitData;

	@Override
	public void onAttach(Activity activity) {
		// The host must be MainActivity, or this cast throws; its refreshButton, progressBar and
		// fragment index are used throughout.
		this.activity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shouldFlush = AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig.KEY_SHOULD_FLUSH, false);
		// Asks the ad manager to prepare image-detail ads as soon as the fragment is created.
		AdManager.getInstance().loadImgDetailAd(activity);
		Bundle arguments = getArguments();
		if(arguments!=null){
			channel_id = arguments.getInt("id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is reused on later onCreateView calls until onDestroyView clears
		// mContentView, after which views, adapter and handler are all rebuilt.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_images, container, false);
			initView(mContentView);
			initHeadData();
			netUtils = new HttpPoster();
			handler = new Handler(this);
			// Runs a load that loadData1 deferred because it was called before the view existed.
			if (!isLoadData) {
				isLoadData = true;
				initData();
			}
		}
		return mContentView;
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return pullToRefreshListView;
	}

	public void setPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
		this.pullToRefreshListView = pullToRefreshListView;
	}

	private void initView(View contentView) {
		if(isDestory()){
			return;
		}
		// Fills the @ViewInject fields, so it must run before notify_view_cancel gets its
		// listener.
		ViewUtils.inject(this, contentView);
		loadView = (com.teldero.customview.LoadView) mContentView.findViewById(R.id.loadView);
		loadView.setErrorPageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageNum = 1;
				loadData(true);
			}
		});
		pullToRefreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.img_listview);
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		notify_view_cancel.setOnClickListener(this);
		pullToRefreshListView.setOnScrollListener(this);
		AppViewUtils.initPullToRefreshListView(this.getActivity(), pullToRefreshListView);
		// A fresh list and adapter are made each time the view is built, since cleanAllView
		// discards both.
		list = new ArrayList<ImgList>();
		imagesAdapter = new ImagesAdapter(list, getActivity());
		imagesAdapter.setLoadImage(true);
		pullToRefreshListView.setAdapter(imagesAdapter);
	}

	private void initHeadData() {
		picView = activity.getLayoutInflater().inflate(R.layout.news_list_header, null);
		re_header = (RelativeLayout) picView.findViewById(R.id.re_header);
		// The header starts with re_header hidden; adapterRandomData hides it again when it is
		// showing.
		re_header.setVisibility(View.GONE);
		head_notify_view = (RelativeLayout) picView.findViewById(R.id.head_notify_view);
		// Reads the layout height before layout has run, so it comes from the XML layout params.
		headHight = head_notify_view.getLayoutParams().height*-1;
		head_notify_view_text = (TextView) picView.findViewById(R.id.head_notify_view_text);
		TextView text1 = (TextView) picView.findViewById(android.R.id.text1);
		// With this header placed before the data rows, onItemClick subtracts 2 from the clicked
		// position to reach the list index.
		pullToRefreshListView.getRefreshableView().addHeaderView(picView);
	}

	public void setImageGoTop(ImageView imageGoTop) {
		this.imageGoTop = imageGoTop;
	}

	private void initData() {
		if(isDestory()){
			return;
		}
		try {
		
			// A failure here leaves the animations null; showImageTop and hintImageTop then change
			// visibility without animating.
			goTopImageStart = android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.listview_top_btn);
			goTopImageEnd = android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.listview_top_hint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadView.showLoadPage();
		// Tries the cached file for pageNum first; loadAddressData turns to the network when that
		// file is empty.
		loadAddressData(GET_DATA_WAY_NET_INIT);
	}

	private void loadData(final boolean isRefresh) {
		if(isDestory()){
			return;
		}
		// A refresh with nothing shown gets the full-page loader; otherwise only the host's
		// spinner changes, and only while this fragment is at index 0.
		if (isRefresh && list.size() == 0) {
			updateLoadView(2);
		} else {
			if(activity.getCurrentFragmentIndex()==0){
				activity.refreshButton.setVisibility(View.INVISIBLE);
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}
		isReflush = true;
		RequestParams requestParams = new RequestParams();
		requestParams.addPublicParameter("album", "cms_album_list");
		requestParams.addBodyParameter("page", pageNum);
		netUtils.postByVolley(this, requestParams, new HttpCallback() {
			@Override
			public void onSuccess(String date) {
				if(isDestory()){
					return;
				}
				isReflush = false;
				// A refresh replaces the list and an append adds to it; both go through
				// adapterData as network results.
				if (isRefresh) {
					adapterData(false, date, GET_DATA_WAY_NET_FLUSH);
				} else {
					adapterData(false, date, GET_DATA_WAY_NET_ADD);
				}
			}

			// http连接失败
			@Override
			public void onError(HttpException error, String msg) {
				if(isDestory()){
					return;
				}
				isReflush = false;
				// On network failure the cached file for the same page is shown instead, in the
				// same mode.
				if (isRefresh) {
					loadAddressData(GET_DATA_WAY_NET_FLUSH);
				} else {
					loadAddressData(GET_DATA_WAY_NET_ADD);
				}
			}
		});
	}

	private void adapterData(boolean isCache, String date, int type) {
		if(isDestory()){
			return;
		}
		ImageBase fromJson = null;
		try {
			fromJson = JSONObject.parseObject(date, ImageBase.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Data is used only if parsing worked, error is 0 and data is present; the raw text is
		// then written back to the cache file.
		if (fromJson != null && fromJson.error==0 && fromJson.getData() != null) {
			setAdapterData(type, fromJson.getData().getNewsLists());
			saveData(date);
			if(!isCache&&type==GET_DATA_WAY_NET_FLUSH){
				isInitData = true;
			}
		} else {
			// On bad data, rows already shown are kept and a notice appears; with none, the error
			// page with its retry click is shown.
			if (list != null && list.size() != 0) {
				showToast(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				updateLoadView(3);
			} else {
				updateLoadView(1);
			}
		}
	}

	/**
	 * Network modes record item ids and insert ads before appending; init and refresh clear the
	 * list first, add keeps it.
	 */
	private void setAdapterData(int type, List<ImgList> data) {
		if(list==null){
			list = new ArrayList<ImgList>();
		}
		switch (type) {
		case GET_DATA_WAY_NET_INIT:
			list.clear();
			updateLoadView(3);
			saveNewId(data);
			// Passes the current list size as the offset, so after a clear ads are placed from 0
			// and on an append after the existing rows.
			addAdItem(data);
			break;
		case GET_DATA_WAY_NET_FLUSH:
			list.clear();
			updateLoadView(3);
			saveNewId(data);
			addAdItem(data);
			break;
		case GET_DATA_WAY_NET_ADD:
			updateLoadView(3);
			saveNewId(data);
			addAdItem(data);
			break;
		case GET_DATA_WAY_ADDRESS_INIT:
			list.clear();
			break;
		case GET_DATA_WAY_ADDRESS_FLUSH:
			list.clear();
			showToast(AppApplication.getApp().getString(R.string.forumfragment_offlindate));
			updateLoadView(3);
			break;
		case GET_DATA_WAY_ADDRESS_ADD:
			updateLoadView(3);
			showToast(AppApplication.getApp().getString(R.string.forumfragment_offlindate));
			break;

		}
		// Every new row, ads included, is marked type 1 before joining the shared list.
		addType(data);
		list.addAll(data);
		onAdapterSuccess();
	}

	private void addAdItem(List<ImgList> data) {
		AdManager.getInstance().insertImgListAd(data, list.size(), channel_id, activity,false);
	}

	/**
	 * The adapter is null only if cleanAllView ran; otherwise notifying is enough because it
	 * shares the list.
	 */
	private void onAdapterSuccess() {
		if (imagesAdapter == null) {
			imagesAdapter = new ImagesAdapter(list, getActivity());
			imagesAdapter.setLoadImage(true);
			pullToRefreshListView.setAdapter(imagesAdapter);
		} else {
			imagesAdapter.notifyDataSetChanged();
		}
		updateLoadView(3);
	}

	/**
	 * Rows without image URLs get a one-element placeholder list, so later reads of getImgurls()
	 * see a non-empty list; every row's type becomes 1.
	 */
	private void addType(List<ImgList> data) {
		for (int i = 0; i < data.size(); i++) {
			ImgList imgList = data.get(i);
			if (imgList.getImgurls() != null && imgList.getImgurls().size() != 0) {

			} else {
				List<String> urls = new ArrayList<String>();
				urls.add("http");
				imgList.setImgurls(urls);
			}
			imgList.setType(1);
		}
	}

	/**
	 * State 1 shows the error page, 2 the loading page, and any other value hides the loader;
	 * states 1 and others also end the pull refresh.
	 */
	private void updateLoadView(int state) {
		if(isDestory()){
			return;
		}
		if (state == 1) {
			loadView.showErrorPage(getString(R.string.refresh_error2));
			if(activity.getCurrentFragmentIndex()==0){
				activity.refreshButton.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.INVISIBLE);
			}
			pullToRefreshListView.onRefreshComplete();
		} else if (state == 2) {
			loadView.showLoadPage();
			if(activity.getCurrentFragmentIndex()==0){
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.refreshButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if(activity.getCurrentFragmentIndex()==0){
				activity.refreshButton.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.INVISIBLE);
			}
			pullToRefreshListView.onRefreshComplete();
			loadView.showSuccess();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(isDestory()){
			return;
		}
		// Clicks on the two leading header rows give a negative index and are clamped to the first
		// item; position 2 maps to item 0.
		int pos = position-2;
		if(pos < 0){pos = 0;}
		// Type 5 is the marker row from adapterRandomData and starts a refresh; image type "0"
		// opens the native detail, anything else the H5 page, which needs ImgList to be
		// Serializable or Parcelable for putExtra.
		if (list.get(pos).getType() == 5) {
			flushData();
		}else if(list.get(pos).getImageType().equals("0"))
		{
			NavigationUtils.jumpImageDetail(getActivity(), list.get(pos));
		} else {
			Intent intent=new Intent(getActivity(), ImagesDetail_h5.class);
			intent.putExtra("imgList", list.get(pos));
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry view reloads page 1 as a refresh.
		case R.id.no_net_biaoqing:
			if(isDestory()){
				return;
			}
			pageNum = 1;
			loadData(true);
			break;
		case R.id.notify_view_cancel:
			if(isDestory()){
				return;
			}
			hintToast();
			break;
		}
	}

	/**
	 * Shows the in-fragment notice and hides it after 2 seconds via message 0.
	 */
	private void showToast(String msg) {
		notify_view.setVisibility(View.VISIBLE);
		notify_view_text.setText(msg);
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private void hintToast() {
		if (notify_view != null) {
			notify_view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this isDestory() is true, so network, database and handler callbacks that arrive
		// later return without touching views.
		cleanAllView();
		System.gc();
	}

	private void cleanAllView() {
		pullToRefreshListView = null;
		imagesAdapter = null;
		if (list != null) {
			list.clear();
			list = null;
		}
		pageNum = 1;
		mContentView = null;

		isReflush = false;
		notify_view = null;
		notify_view_text = null;
		notify_view_cancel = null;
		if (handler != null) {
			// Only pending hide messages are removed; other queued messages still reach
			// handleMessage, which returns early once the view is gone.
			handler.removeMessages(0);
			handler = null;
		}
		loadView = null;

	}

	/**
	 * Tests only whether the view was cleared, not whether the fragment itself is destroyed.
	 */
	private boolean isDestory() {
		return mContentView == null;
	}

	public static final int SHOW_NOTITY1 = 4;
	@Override
	public boolean handleMessage(Message msg) {
		if(isDestory()){
			return false;
		}
		switch (msg.what) {
		// 0 hides the notice, 2 reports that no more pages exist, 3 hides the notice, and
		// SHOW_NOTITY1 slides the header away.
		case 0:
			hintToast();
			break;
		case 2:
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_nomoredate));
			pullToRefreshListView.onRefreshComplete();
			break;

		case DISMMISS_NOTITY:
			if (notify_view != null) {
				notify_view.setVisibility(View.GONE);
			}
			break;
		case SHOW_NOTITY1:
			new HeaderSlideTask().execute();
			break;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Skipped while a refresh runs; setRefreshing shows the refreshing header and, through the
	 * registered listener, leads to onPullDownToRefresh.
	 */
	public void flushData() {
		if(isDestory()){
			return;
		}
		if (pullToRefreshListView != null && !pullToRefreshListView.isRefreshing()) {
			pullToRefreshListView.onRefreshComplete();
			pullToRefreshListView.setRefreshing();
			pullToRefreshListView.getRefreshableView().setSelection(0);
			hintImageTop();
		}
	}

	/**
	 * Toggles between the top and the position saved at the last scroll idle: away from the top it
	 * jumps up, at the top it jumps back.
	 */
	public void exchangeData() {
		if(isDestory()){
			return;
		}
		if (pullToRefreshListView != null && pullToRefreshListView.getRefreshableView() != null) {
			if(pullToRefreshListView.getRefreshableView().getFirstVisiblePosition() != 0){
				pullToRefreshListView.getRefreshableView().setSelection(0);
			}else {
				pullToRefreshListView.getRefreshableView().setSelection(currentScrollY); //滑动到刚才浏览的位置
			}
			hintImageTop();
		}
	}

	/**
	 * Far down, the list first jumps to row 5 at most so the smooth scroll stays short; from row
	 * 40 it jumps to 5, then glides to 0.
	 */
	public void scrollTop() {
		if(isDestory()){
			return;
		}
		if (pullToRefreshListView != null && pullToRefreshListView.getRefreshableView() != null) {
			if(pullToRefreshListView.getRefreshableView().getFirstVisiblePosition()>5){
				pullToRefreshListView.getRefreshableView().setSelection(Math.min(imagesAdapter.getCount(), 5));
			}
			pullToRefreshListView.getRefreshableView().smoothScrollToPosition(0);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(isDestory()){
			return;
		}
		// The update-list request is used only after a network refresh succeeded and the config
		// flag is on; otherwise page 1 is reloaded.
		if (isInitData&&shouldFlush) {
			getRandomRefreshNews();
		} else {
			pageNum = 1;
			loadData(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(isDestory()){
			return;
		}
		// At page 100 a pull-up makes 101, so no request is sent and the "no more data" message
		// follows after one second.
		pageNum++;
		if (pageNum > 100) {
			handler.sendEmptyMessageDelayed(2, 1000);
		} else {
			loadData(false);
		}
	}

	/**
	 * Asks for the update list through a separate HttpPoster using its delayed post; failures and
	 * bad data show a header notice, not the error page.
	 */
	private void getRandomRefreshNews() {
		if(isDestory()){
			return;
		}
		if(activity.getCurrentFragmentIndex()==0){
			activity.refreshButton.setVisibility(View.INVISIBLE);
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addPublicParameter("album", "cms_update_list");
		new HttpPoster().postByVolleyDelay(this, requestParams, new HttpCallback() {
			@Override
			public void onError(HttpException error, String msg) {
				if(isDestory()){
					return;
				}
				updateNotify1(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				updateLoadView(3);
			}

			@Override
			public void onSuccess(String date) {
				if(isDestory()){
					return;
				}
				ImageBase fromJson = null;
				try {
					fromJson = JSONObject.parseObject(date, ImageBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(fromJson != null && fromJson.error==0 && fromJson.getData() != null){
					adapterRandomData(fromJson.getData().getNewsLists());
				}else{
					updateNotify1("服务器错误");
				}
				updateLoadView(3);
			}
		});
	}

	/**
	 * Puts the rows the database callback reports at the top, keeps a type-5 marker row below
	 * them, trims the list to 100, re-inserts ads, reports the count and records the new ids.
	 */
	private void adapterRandomData(final List<ImgList> newList) {
		DBManger.getInstance().hasLoadImgs(activity, newList, new DBManger.QueryDBCallBack3() {
			@Override
			public void onSuccess(List<ImgList> unReadList) {
				if(isDestory()){
					return;
				}
				if(unReadList!=null && unReadList.size()!=0){
				
					// An existing marker is searched in the first 20 rows and moved to the front;
					// otherwise a new marker is created there.
					if(isHasReadView){
						for (int i = 0; i < list.size()&&i<20; i++) {
							if(list.get(i).getType() == 5){
								ImgList readView = list.remove(i);
								list.add(0, readView);
								isHasReadView = true;
								break;
							}
						}
					}else{
						ImgList readView = new ImgList();
						readView.setType(5);
						list.add(0, readView);
						isHasReadView = true;
					}
					if (re_header != null && re_header.getVisibility() != View.GONE) {
						head_notify_view.setVisibility(View.VISIBLE);
						re_header.setVisibility(View.GONE);
					}
					AdManager.getInstance().insertImgListFlushAd(unReadList, activity);
					if(unReadList.size()!=0){
						// Inserted ahead of the marker, so the marker divides the new rows from
						// those already shown.
						list.addAll(0, unReadList);
					}else if(list.get(0).getType()==5){
						list.remove(0);
					}
					// Removing at index 100 while stepping back keeps the index fixed, so 130 rows
					// lead to 30 removals.
					if(list.size()>100){
						for (int i = 100; i < list.size(); i++) {
							list.remove(i);
							i--;
						}
					}
					AdManager.getInstance().insertImgListAd(list, list.size(), channel_id, activity,true);
					onAdapterSuccess();
					updateNotify1("已为您推荐"+unReadList.size()+"条更新");
					saveNewId(unReadList);
				}else{
					updateNotify1("暂无最新数据，请稍后再试");
					onAdapterSuccess();
				}
			}
		});
	}

	/**
	 * Stores each item's id, converted with LogUtils.toInt, as a NewsEntity row in the database.
	 */
	private void saveNewId(List<ImgList> newList) {
		List<NewsEntity> infoEntityList = new ArrayList<NewsEntity>();
		for (ImgList img : newList) {
			NewsEntity news = new NewsEntity();
			news.setId(LogUtils.toInt(img.getId()));
			infoEntityList.add(news);
		}
		DBManger.getInstance().saveNewsList(activity, infoEntityList);
	}

	/**
	 * Resets the header padding so it is visible, shows the message with an animation and
	 * schedules the slide-away for 2 seconds later; an empty message hides the notice.
	 */
	private void updateNotify1(String msg) {
		if (picView == null) {
			return;
		}
		if(activity.getCurrentFragmentIndex() == 0){
			activity.refreshButton.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
		picView.setPadding(0, 0, 0, 0);
		if (!TextUtils.isEmpty(msg)) {
			head_notify_view_text.setText(msg);
			head_notify_view_text.setVisibility(View.VISIBLE);
			head_notify_view_text.clearAnimation();
			Animation scaleAnimation = android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.listview_notify_show);
			head_notify_view_text.setAnimation(scaleAnimation);
			head_notify_view_text.startAnimation(scaleAnimation);
			head_notify_view.setVisibility(View.VISIBLE);
			// A pending slide is replaced so the header stays 2 seconds after the newest message;
			// this branch returns without ending the pull refresh.
			if (handler.hasMessages(SHOW_NOTITY1)) {
				handler.removeMessages(SHOW_NOTITY1);
				handler.sendEmptyMessageDelayed(SHOW_NOTITY1, 2000);
				return;
			} else {
				handler.sendEmptyMessageDelayed(SHOW_NOTITY1, 2000);
			}
		} else {
			head_notify_view.setVisibility(View.GONE);
		}
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// At idle, positions are saved; at the list end with no refresh or request pending the
		// next page loads, or after a fast scroll the visible images load.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if(isDestory()){
				return;
			}
			currentScrollY = pullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
			lastItemPosition = pullToRefreshListView.getRefreshableView().getLastVisiblePosition();
			if (isStop&&!pullToRefreshListView.isRefreshing()&&!isReflush) {
				isStop = false;
				pullToRefreshListView.showFootView();
				onPullUpToRefresh(pullToRefreshListView);
			} else if (imagesAdapter.isFastScroll()) {
				imagesAdapter.setFastScroll(false);
				loadListShowImage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (isDestory()) {
			return;
		}
		// Near the end means the last visible index is within one of the last row: total 22, first
		// 15, visible 6 gives 21 >= 21.
		if (totalItemCount > 0&&firstVisibleItem+visibleItemCount >= totalItemCount-1) {
			isStop = true;
		} else {
			isStop = false;
		}
		// Runs only when the first visible row changes; such a change within 200 ms of the
		// previous one marks a fast scroll.
		if (firstVisibleItem != currentItemPosition) {
			long currentTimeMillis = System.currentTimeMillis();
			if (!imagesAdapter.isFastScroll() && currentTimeMillis - lastItemTime <= 200) {
				imagesAdapter.setFastScroll(true);
			}
			currentItemPosition = firstVisibleItem;
			lastItemTime = currentTimeMillis;
			// Past row 5 the button appears, between rows 1 and 5 it hides, and at row 0 it keeps
			// its state.
			if(firstVisibleItem > screenCount){
				
				showImageTop();
			}else if(firstVisibleItem > 0){
				hintImageTop();
			}
		}
	}

	private void showImageTop() {
		if(isDestory()){
			return;
		}
		if(imageGoTop == null||imageGoTop.getVisibility() == View.VISIBLE){
			return;
		}
		imageGoTop.setVisibility(View.VISIBLE);
		if (goTopImageStart != null) {
			imageGoTop.setAnimation(goTopImageStart);
			imageGoTop.startAnimation(goTopImageStart);
		}
	}
	/**
	 * Starts the exit animation, then hides the button at once.
	 */
	private void hintImageTop() {
		if(isDestory()){
			return;
		}
		if(imageGoTop==null ||imageGoTop.getVisibility()!=View.VISIBLE){
			return ;
		}
		if(goTopImageEnd!=null){
			imageGoTop.setAnimation(goTopImageEnd);
			imageGoTop.startAnimation(goTopImageEnd);
		}
		imageGoTop.setVisibility(View.GONE);
	}

	/**
	 * Walks rows from two before the saved first position up to the saved last one, e.g. 10 and 16
	 * give 8 to 15, and loads big images into views tagged with each URL.
	 */
	private void loadListShowImage() {
		if(isDestory()){
			return;
		}
		int count = Math.min(imagesAdapter.getCount(), lastItemPosition);
		int start = Math.max(currentScrollY-2, 0);
		for (int i = start; i < count; i++) {
			ImgList item = (ImgList) imagesAdapter.getItem(i);
			if (item.getImgurls() != null && item.getImgurls().size() != 0) {
				for (int j = 0; j < item.getImgurls().size(); j++) {
					ImageView image = (ImageView) pullToRefreshListView.findViewWithTag(item.getImgurls().get(j));
					if (image != null) {
						imagesAdapter.loadBigImage(image, item.getImgurls().get(j));
					}
				}
			}
		}
	}

	/**
	 * Writes the raw response on a background thread to the offline file for channel 7 and the
	 * pageNum value read when the thread runs.
	 */
	private void saveData(final String date) {
		if(date!=null){
		new Thread(){
			@Override
			public void run() {
				if(isDestory()){
					return;
				}
				ApkFileUtils.string2File(date, ApkFileUtils.getOffFileByUrl(ApiUrls.getNewsList(7, pageNum)));
			};
		}.start();}
	}

	/**
	 * An empty cache for an initial load goes to the network; for an append it undoes the page
	 * increment. Cached data for an initial load is followed by a network refresh through
	 * flushData; other modes show the offline notice.
	 */
	private void loadAddressData(int default_type) {
		if(isDestory()){
			return;
		}
		String date = ApkFileUtils.file2String(ApkFileUtils.getOffFileByUrl(ApiUrls.getNewsList(7, pageNum)), "utf-8");
		if (TextUtils.isEmpty(date)) {
			if(default_type==GET_DATA_WAY_NET_INIT){
				loadData(true);
			}else{
				if(default_type==GET_DATA_WAY_NET_ADD){
					pageNum--;
				}
				if(list!=null && list.size() != 0){
					showToast(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
					updateLoadView(3);
				} else {
					updateLoadView(1);
				}
			}
		} else {
			adapterData(true, date, default_type);
			if (default_type == GET_DATA_WAY_NET_INIT) {
				flushData();
			} else {
				showToast(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				updateLoadView(3);
			}
		}
	}

	/**
	 * Called from outside: before the view exists it only defers the load; afterwards it loads
	 * only while the loader is visible.
	 */
	public void loadData1() {
		if (mContentView == null) {
			isLoadData = false;
		} else {
			if (isLoadData && loadView != null && (loadView.getVisibility() == View.VISIBLE)) {
				initData();
			}
		}
	}

	/**
	 * Moves the header's top padding down by 2 every 3 ms on a background thread; with headHight
	 * -60 it publishes -2 through -58, 29 steps, then returns -60.
	 */
	class HeaderSlideTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			return slideHeader(params);
		}

		@Override
		protected void onPostExecute(Integer y) {
			applyHeaderPadding(y);
		}

		@Override
		protected void onProgressUpdate(Integer... yp) {
			applyHeaderPadding(yp);
		}

		protected Integer slideHeader(Void... params) {
			int y = 0;
			while (true) {
				y -= 2;
				if (y <= headHight) {
					return headHight;
				}
				publishProgress(y);
				sleep(3);
			}

		}

		/**
		 * Overload for progress values, which arrive as a varargs array; it uses the first
		 * element.
		 */
		protected void applyHeaderPadding(Integer... ypTmp) {
			if (picView != null) {
				picView.setPadding(0, ypTmp[0], 0, 0);
			}
		}

		/**
		 * Overload for the final result; both skip when the header view is null.
		 */
		protected void applyHeaderPadding(Integer ypTmp) {
			if (picView != null) {
				picView.setPadding(0, ypTmp, 0, 0);
			}
		}
	}

	/**
	 * An interruption is printed and ignored, so the caller's loop keeps going.
	 */
	private void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
	}

}
