/*
 * Shows one channel's news as a paged, pull-to-refresh list with an auto-advancing picture
 * carousel as the list header. On creation the list is filled from a cache file keyed by channel
 * and page, and a refresh from the network follows. Responses from both sources go through
 * adapterData, which parses them, rewrites the page-0 cache and then, in adapterType, replaces or
 * appends entries in newsList, the single list the adapter displays. Once a full network refresh
 * has succeeded, a pull-down on channel 1 (or on any channel when shouldFlush is set) calls
 * getRandomRefreshNews instead, which prepends new items and a "read up to here" marker and caps
 * the list at 100. Almost every method first checks isDestroy, and the handler field carries the
 * delayed steps: the initial refresh, hiding the notice bar and sliding the header notice away.
 */
package com.teldero.view.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.CustomConfig;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.ad.AdManager;
import com.teldero.ad.baidu.NativeAdManager;
import com.teldero.adapter.NewsPicPagerAdapter;
import com.teldero.adapter.NoHeadNewsAdapter;
import com.teldero.app.R;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConfig;
import com.teldero.bean.BaiDuAdView;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsList;
import com.teldero.bean.NewsListEntity;
import com.teldero.bean.NewsPic;
import com.teldero.bean.UserInfo;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyViewPager;
import com.teldero.customview.NativeADView1;
import com.teldero.customview.NewsListImageView;
import com.teldero.db.AppDBUtils;
import com.teldero.db.DBManger;
import com.teldero.listener.HttpCallback;
import com.teldero.listener.LoginListener;
import com.teldero.utils.ActivityTimeUtils;
import com.teldero.utils.ApkFileUtils;
import com.teldero.utils.AppImageLoader;
import com.teldero.utils.AppViewUtils;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.NewsLogUtils;
import com.teldero.utils.NewsParser;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.MainActivity;
import com.teldero.view.news.NewsManager;
import com.teldero.view.user.task.XiaoMiActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新闻列表Fragment
 */
public class NewsFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private static final String TAG = "NewsFragment";
	PullToRefreshListView mListView;
	NoHeadNewsAdapter mAdapter;
	/**
	 * The same list object is passed to the adapter in onAdapterSuccess, so the code changes it in
	 * place and then calls notifyDataSetChanged; it must never be swapped for a new list.
	 */
	List<NewsEntity> newsList;
	/**
	 * Comes from the "id" argument and defaults to 0. Channel 1 loads as soon as its view is
	 * created, shows the carousel header and uses the random-refresh path on pull-down.
	 */
	int channel_id;
	String text;
	MainActivity activity;
	private LoadView loadView;
	/**
	 * Reset to 0 on a full refresh and raised by one on each pull-up. It is also part of the cache
	 * file's URL, and adapterData writes the cache only while it is 0.
	 */
	int newsPage;// 新闻列表获取是分页的
	/**
	 * Set true when a load starts and cleared by a response or by updateNotify; while true, the
	 * error-page retry and the automatic load-more on scroll do nothing.
	 */
	boolean isFlushing;
	private View mContentView;
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	/**
	 * When true on channel 1, the first cache read counts as the update and shows a count notice,
	 * instead of being followed by a network refresh. loadAddressData and initReturnAddress clear
	 * it after any non-empty cache read.
	 */
	private boolean loadNews;

	public static final String INTENT_TOPIC_SID = "sid";

	private long lastItemTime;
	private int lastItemPosition;

	private ImageView imageGoTop;
	private Animation goTopImageStart;
	private Animation goTopImageEnd;
	private int currentItemPosition = 0;

	/**
	 * Inflated only once, by initHeadData. While it is non-null, later responses rebuild the
	 * carousel inside it through upDataHeader rather than adding a second list header.
	 */
	View picView;
	private long flushTime;

	/**
	 * Set by onScroll when the end of the list is on screen; onScrollStateChanged reads it once
	 * scrolling stops and starts a load-more.
	 */
	private boolean isStop;

	private RelativeLayout head_notify_view;
	private RelativeLayout head_return_view;
	private TextView head_notify_view_text;
	/**
	 * Tracks whether the "read up to here" entry (pic_type 5) is currently in newsList.
	 */
	boolean isHasReadView;
	/**
	 * Drives the carousel every 5 seconds. It is cancelled before the header is rebuilt and in
	 * onDestroy and cleanAllView.
	 */
	private Timer timer;
	private Handler picHanfler;
	/**
	 * False only when loadData ran before the view existed; onCreateView then does the deferred
	 * load. It starts true, so channels other than 1 wait for loadData.
	 */
	private boolean isLoadData = true;
	/**
	 * First carousel item of the latest parsed response. adapterRandomData turns it into a large
	 * list entry once and then clears it.
	 */
	private NewsPic fristNewsPic;
	private RelativeLayout re_header;
	// 已读新闻的id
	private List<String> readList;
	/**
	 * An entry whose extend_type is "is_top", kept so random refreshes can take it out and put it
	 * back at the front.
	 */
	private NewsEntity topNews;
	private boolean hasTopNews = true;
	/**
	 * False until the first network success; before then addData passes its own init flag to
	 * postByVolley, afterwards always true.
	 */
	private boolean isFirstInit;
	private AppDBUtils<NewsEntity> appDBUtils;
	private AppDBUtils<NewsPic> appDBUtils1;

	/**
	 * Starts a one-off background thread that fills readList from NewsManager, and only if it has
	 * not been loaded yet.
	 */
	private void initReadState() {
		if (isDestroy()) {
			return;
		}
		if (readList == null) {
			new Thread() {
				public void run() {
					readList = NewsManager.getInstence().getReadList();
				};
			}.start();

		}

	}

	/**
	 * Marks each entry as read in place when its id, turned into a string, is in readList; for
	 * example id 42 is looked up as "42". It returns without changes for an empty list or when
	 * readList is missing or empty.
	 */
	private void addReadState(List<NewsEntity> list) {
		if (isDestroy()) {
			return;
		}
		if (list == null || list.size() == 0) {
			return;
		}
		if (readList == null || readList.size() <= 0) {
			return;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (readList.contains(list.get(i).getId() + "")) {
				list.get(i).setReadStatus(true);
			}
		}

	}

	/**
	 * Created when the fragment is constructed, so its messages run on that thread. For INIT_DATA,
	 * an empty list gets a full pull-down refresh; a list already filled from the cache shows the
	 * header (on channel 1) and starts the refreshing state through flushData. DISMMISS_NOTITY
	 * hides the notice bar, and SHOW_NOTITY1 starts the header slide-away.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isDestroy()) {
				return;
			}
			if (msg.what == INIT_DATA) {
				logTime("INIT_DATA start");
				if (newsList == null || newsList.size() == 0) {
					onPullDownToRefresh(mListView);
				} else {
					if (re_header != null) {
						if (channel_id == 1) {
							re_header.setVisibility(View.VISIBLE);
						}
					}
					flushData();
				}
				logTime("INIT_DATA end");
			} else if (msg.what == DISMMISS_NOTITY) {
				if (notify_view != null) {
					notify_view.setVisibility(View.GONE);
				}
			} else if (msg.what == SHOW_NOTITY1) {
				new SlideHeaderTask().execute();
			}
		}
	};

	/**
	 * The GET_DATA_WAY codes are the type passed through adapterData, setAdapterData and
	 * adapterType: NET_* for server responses, ADDRESS_* for the cache file. The message codes
	 * below are handler "what" values, a separate set, so sharing the value 2 with NET_ADD does
	 * not clash.
	 */
	private static final int GET_DATA_WAY_NET_FLUSH = 1;
	private static final int GET_DATA_WAY_NET_ADD = 2;
	private static final int GET_DATA_WAY_ADDRESS_ADD = 5;
	private static final int GET_DATA_WAY_ADDRESS_INIT = 3;
	private static final int GET_DATA_WAY_ADDRESS_FLUSH = 4;
	public static final int INIT_DATA = 2;
	public static final int SHOW_NOTITY1 = 4;
	public static final int DISMMISS_NOTITY = 3;
	/**
	 * The go-top button appears once the first visible row is past this index.
	 */
	private int screenCount = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		text = (mBundle != null ? mBundle.getString("text") : "");
		channel_id = (mBundle != null ? mBundle.getInt("id", 0) : 0);
		loadNews = (mBundle != null ? mBundle.getBoolean("loadNews") : false);
		initReadState();
		shouldFlush = AppApplication.getApp().getAppConfigFile()
				.getBoolean(AppConfig.SHOULD_FLUSH_KEY, false);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = (MainActivity) activity;
		super.onAttach(activity);
	}

	public PullToRefreshListView getmListView() {
		return mListView;
	}

	public void setmListView(PullToRefreshListView mListView) {
		this.mListView = mListView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContentView == null) {
			ActivityTimeUtils.getInstence().saveActivityTime("NewsFragment-onCreateView");
			logTime("onCreateView start");
			mContentView = inflater.inflate(R.layout.news_fragment, container, false);
			mListView = (PullToRefreshListView) mContentView.findViewById(R.id.mListView);
			loadView = (LoadView) mContentView.findViewById(R.id.loadView);
			notify_view = (RelativeLayout) mContentView.findViewById(R.id.notify_view);
			notify_view_text = (TextView) mContentView.findViewById(R.id.notify_view_text);
			// Retries the load and the login refresh from the error page, unless a load is still
			// running.
			loadView.setErrorPageClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isFlushing == true) {
						// 正在刷新中
						return;
					}
					initData();
					getLogin();
				}
			});
			mListView.setOnItemClickListener(this);
			mListView.setOnScrollListener(this);
			AppViewUtils.initPullToRefreshListView(getActivity(), mListView);
			mListView.setOnRefreshListener(this);

			// Clears the deferred-load flag before loading, so loadData does not start a second
			// load.
			if (!isLoadData || 1 == channel_id) {
				isLoadData = true;
				logTime("initData start");
				initData();
				logTime("initData end");
			}
			logTime("onCreateView end");
		}

		return mContentView;
	}

	/**
	 * Has no effect on channel 1, which already loads in onCreateView. Before the view exists it
	 * only records the request; afterwards it reloads only while the load view is visible.
	 */
	public void loadData() {
		if (1 != channel_id) {
			if (mContentView == null) {
				isLoadData = false;
			} else {
				if (isLoadData == true && loadView != null && loadView.getVisibility() == View.VISIBLE) {
					initData();
				}
			}
		}

	}

	/**
	 * Shows the loading page, then fills the list from the cache. When that finishes,
	 * loadAddressData posts INIT_DATA, which goes on to the network. The go-top animations are
	 * loaded here, and any failure to load them is only logged.
	 */
	private void initData() {

		if (isDestroy()) {
			return;
		}
		isLoadData = true;
		isFlushing = true;
		updateLoadView(2);
		logTime("loadAddressData start");
		loadAddressData(GET_DATA_WAY_ADDRESS_INIT);
		logTime("loadAddressData end");
		try {
			goTopImageStart = AnimationUtils.loadAnimation(activity, R.anim.listview_top_btn);
			goTopImageEnd = AnimationUtils.loadAnimation(activity, R.anim.listview_top_hint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void logTime(String tag) {

		LogUtils.log("zhh", "--------" + tag + "--------" + System.currentTimeMillis());
	}

	/**
	 * Builds the carousel header and adds it to the list. Pages wrap around: a copy of the last
	 * picture comes first and a copy of the first comes last, so for pictures A, B, C the pager
	 * holds C, A, B, C, A and starts at index 1. An empty list still adds the header, but hidden.
	 */
	private void initHeadData(List<NewsPic> picsList) {

		if (isDestroy()) {
			return;
		}
		picView = activity.getLayoutInflater().inflate(R.layout.news_list_header, null);
		re_header = (RelativeLayout) picView.findViewById(R.id.re_header);
		head_notify_view = (RelativeLayout) picView.findViewById(R.id.head_notify_view);
		head_return_view = (RelativeLayout) picView.findViewById(R.id.head_return_view);
		// headHight becomes the negative height of the notice strip; that top padding slides the
		// strip fully out of view.
		headHight = head_notify_view.getLayoutParams().height;
		headHight *= -1;
		head_notify_view_text = (TextView) picView.findViewById(R.id.head_notify_view_text);
		TextView title = (TextView) picView.findViewById(android.R.id.text1);
		ViewGroup indicator = (ViewGroup) picView.findViewById(android.R.id.widget_frame);
		MyViewPager pager = (MyViewPager) picView.findViewById(R.id.newsPic_ViewPager);

		// Runs before the loop reads the size, so the loop covers the list as it is after this
		// call.
		AdManager.getInstance().insertImgFocus((List) picsList, activity);
		final ArrayList<View> images = new ArrayList<View>();

		// The return strip drops the random-refresh state: the marker flag and isInitData are
		// cleared so the next pull-down is a full refresh, any pending slide and padding are
		// reset, and the cached page is reloaded.
		head_return_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				head_return_view.setVisibility(View.GONE);
				head_notify_view.setVisibility(View.GONE);
				isHasReadView = false;

				isLoadData = true;
				isFlushing = true;
				isInitData = false;

				if (picView != null) {
					if (picView.getAnimation() != null) {
						picView.getAnimation().cancel();
					}
					picView.setPadding(0, 0, 0, 0);
				}
				if (handler != null) {
					handler.removeMessages(SHOW_NOTITY1);
				}
				initReturnAddress();
				StatService.onEvent(activity, "1187", "星河要闻", 1);
			}
		});
		if (picsList != null && picsList.size() > 0) {
			if (channel_id == 1) {
				re_header.setVisibility(View.VISIBLE);
			}
			int size = picsList.size();
			NativeADView1 view = null;
			for (int i = 0; i < size; i++) {
				NewsPic newsPic = picsList.get(i);

				// Index 0 is always shown as an image, even when its entry is an ad slot; it also
				// gets the front copy of the last picture.
				if (newsPic.getAdType() == 0 || i == 0) {
					if (i == 0) {
						NewsListImageView fristImageView = new NewsListImageView(activity);
						fristImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						fristImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						fristImageView.setTag(picsList.get(picsList.size() - 1));
						AppImageLoader.getInstance().loadBigImage(fristImageView, picsList.get(picsList.size() - 1).getImg());
						images.add(fristImageView);
					}
					NewsListImageView image = new NewsListImageView(activity);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setTag(picsList.get(i));
					image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					AppImageLoader.getInstance().loadBigImage(image, picsList.get(i).getImg());
					images.add(image);

				} else {
					// Ad slots of type 1 use a native ad view. When no ad is available, continue
					// skips both the page and its indicator dot.
					if (newsPic.getAdType() == 1) {
						// 百度
						view = new NativeADView1(activity);
						NativeResponse mNrAd = NativeAdManager.getInstence().getAdByPalceId(activity,
								newsPic.getAdPalceId());
						if (mNrAd == null) {
							continue;
						}
						view.setNativeAd(mNrAd, newsPic.getAdPalceId(), newsPic.getAdShowType(), 0, i);
						images.add(view);
						newsPic.setTitle(view.getmAd().getDesc());

					}
				}

				// One indicator dot per page that is kept; the first one is enlarged and
				// highlighted after the loop.
				ImageView dotView = new ImageView(activity);
				dotView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 7), DensityUtils
						.dip2px(activity, 5)));

				dotView.setImageResource(R.drawable.news_pic_normal);
				indicator.addView(dotView);

			}
			// Trailing copy of the first picture, which closes the wrap-around.
			NewsListImageView image = new NewsListImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setTag(picsList.get(0));
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			AppImageLoader.getInstance().loadBigImage(image, picsList.get(0).getImg());
			images.add(image);

			final NewsPicPagerAdapter adapter = new NewsPicPagerAdapter(images, indicator, picsList, title, activity,
					pager);
			pager.setAdapter(adapter);
			// Index 1 is the first real picture, since index 0 holds the copy of the last one.
			pager.setCurrentItem(1);
			pager.setOnPageChangeListener(adapter);
			title.setText(picsList.get(0).getTitle());
			((ImageView) indicator.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
			((ImageView) indicator.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils
					.dip2px(activity, 8), DensityUtils.dip2px(activity, 6)));
			ScreenUtils.changeImageHW(pager, 241, 491);

			// Each tick moves the pager forward one page and goes back to 0 from the last index.
			picHanfler = new Handler() {

				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						if (isDestroy()) {
							return;
						}
						if (pager.getCurrentItem() == adapter.getCount() - 1) {
							pager.setCurrentItem(0);
						} else {
							pager.setCurrentItem(pager.getCurrentItem() + 1);
						}
						break;

					default:
						break;
					}
				};
			};

			// TimerTask runs on the timer's own thread, so it only sends a message and the page
			// change happens on the handler's thread. The first tick is after 5 seconds, then
			// every 5 seconds.
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					picHanfler.sendEmptyMessage(0);
				}
			}, 5000, 5000);
		} else {
			re_header.setVisibility(View.GONE);
		}
		mListView.getRefreshableView().addHeaderView(picView);
	}

	/**
	 * Reloads the cached page newsPage with the INIT type, which clears and refills the list,
	 * completes the refresh and plays the top-return animation on the list. INIT_DATA is posted at
	 * the start and again when the cache is empty.
	 */
	private void initReturnAddress() {
		handler.sendEmptyMessage(INIT_DATA);

		try {
			topReturn = AnimationUtils.loadAnimation(activity, R.anim.top_return);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isDestroy()) {
			return;
		}
		String url = ApiUrls.getNewsList(channel_id, newsPage);
		String content = ApkFileUtils.file2String(ApkFileUtils.getOffFileByUrl(url), "utf-8");
		if (TextUtils.isEmpty(content)) {
			handler.sendEmptyMessage(INIT_DATA);
		} else {
			adapterData(null, null, content, GET_DATA_WAY_ADDRESS_INIT);
			mListView.onRefreshComplete();
			if (topReturn != null) {
				mListView.setAnimation(topReturn);
				mListView.startAnimation(topReturn);
			}
			loadNews = false;
		}
	}

	/**
	 * Rebuilds the carousel inside the existing header: the old timer is cancelled, re_header is
	 * emptied and a freshly inflated header layout is nested inside it. An empty or missing list
	 * leaves the current carousel as it is.
	 */
	private void upDataHeader(List<NewsPic> picsList) {
		if (isDestroy()) {
			return;
		}
		if (picsList == null || picsList.size() <= 0) {

			return;
		}
		if (picView == null) {
			return;
		}
		if (timer != null) {
			timer.cancel();
		}
		re_header = (RelativeLayout) picView.findViewById(R.id.re_header);
		re_header.removeAllViews();
		View headerView = activity.getLayoutInflater().inflate(R.layout.news_list_header, null);
		final ArrayList<View> images = new ArrayList<View>();
		TextView title = (TextView) headerView.findViewById(android.R.id.text1);
		ViewGroup indicator = (ViewGroup) headerView.findViewById(android.R.id.widget_frame);
		MyViewPager pager = (MyViewPager) headerView.findViewById(R.id.newsPic_ViewPager);
		AdManager.getInstance().insertImgFocus((List) picsList, activity);
		// The adapter is created before images is filled and is set on the pager only after the
		// loop.
		final NewsPicPagerAdapter adapter = new NewsPicPagerAdapter(images, indicator, picsList, title, activity, pager);
		for (int i = 0; i < picsList.size(); i++) {
			NewsPic newsPic = picsList.get(i);

			// Here the ad check comes first, so an ad slot at index 0 becomes an ad page; its
			// delete button removes that page through the adapter.
			if (newsPic.getAdType() == 1) {
				NativeADView1 view = new NativeADView1(activity);
				NativeResponse mNrAd = NativeAdManager.getInstence().getAdByPalceId(activity, newsPic.getAdPalceId());
				if (mNrAd == null) {
					continue;
				}
				view.setNativeAd(mNrAd, newsPic.getAdPalceId(), newsPic.getAdShowType(), 0, i);
				view.setOnDeleteClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapter.removeItem(view, view.getListPosition());
					}
				});
				images.add(view);
				newsPic.setTitle(view.getmAd().getDesc());
			} else {

				if (i == 0) {
					NewsListImageView fristImageView = new NewsListImageView(activity);
					fristImageView
							.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					fristImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					fristImageView.setTag(picsList.get(picsList.size() - 1));
					AppImageLoader.getInstance().loadBigImage(fristImageView, picsList.get(picsList.size() - 1).getImg());
					images.add(fristImageView);
				}
				NewsListImageView image = new NewsListImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setTag(picsList.get(i));
				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				AppImageLoader.getInstance().loadBigImage(image, picsList.get(i).getImg());
				images.add(image);
			}

			ImageView dotView = new ImageView(activity);
			dotView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 7), DensityUtils.dip2px(activity, 5)));

			dotView.setImageResource(R.drawable.news_pic_normal);
			indicator.addView(dotView);

		}
		NewsListImageView image = new NewsListImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setTag(picsList.get(0));
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		AppImageLoader.getInstance().loadBigImage(image, picsList.get(0).getImg());
		images.add(image);

		pager.setAdapter(adapter);
		pager.setCurrentItem(1);
		pager.setOnPageChangeListener(adapter);
		title.setText(picsList.get(0).getTitle());
		((ImageView) indicator.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
		((ImageView) indicator.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 8),
				DensityUtils.dip2px(activity, 6)));
		ScreenUtils.changeImageHW(pager, 241, 491);

		re_header.addView(headerView);

		// Replaces the earlier tick handler; the old timer was cancelled above, so it no longer
		// sends ticks.
		picHanfler = new Handler() {

			public void handleMessage(Message msg) {
				if (isDestroy()) {
					return;
				}
				switch (msg.what) {
				case 0:
					if (pager.getCurrentItem() == adapter.getCount() - 1) {
						pager.setCurrentItem(0);
					} else {
						pager.setCurrentItem(pager.getCurrentItem() + 1);
					}
					break;

				default:
					break;
				}
			};
		};

		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				picHanfler.sendEmptyMessage(0);
			}
		}, 5000, 5000);
	}

	/**
	 * Writes the page-0 response to the cache file on a background thread. A copy holds only the
	 * news and picture lists, with ad_configs set to "". When the current first entry has article
	 * content, or is null, entries without content are serialised with fastjson; otherwise the raw
	 * response text is stored.
	 */
	private void saveData(final NewsListEntity entity, final String content) {

		if (isDestroy()) {
			return;
		}

		if (entity == null) {
			return;
		}

		final NewsListEntity dbNewsList = new NewsListEntity();
		final NewsList data = new NewsList();
		final List<NewsEntity> list = new ArrayList<NewsEntity>();
		list.addAll(entity.getData().getNewsList());
		data.setAd_configs("");
		data.setPicsList(entity.getData().getPicsList());
		dbNewsList.error = entity.error;
		dbNewsList.setData(data);
		new Thread() {
			public void run() {
				if (isDestroy()) {
					return;
				}
				try {
					String sContent = content;
					if (newsList != null && newsList.size() > 0) {
						NewsEntity first = newsList.get(0);
						if (first == null || !TextUtils.isEmpty(first.getNewsContent())) {
							List<NewsEntity> bList = new ArrayList<NewsEntity>();
							int size = list.size();
							for (int i = 0; i < size; i++) {
								bList.add(getNOContentNewsEntity(list.get(i)));
							}
							data.setNewsList(bList);
							sContent = JSONObject.toJSONString(dbNewsList);
						}
					}

					String url = ApiUrls.getNewsList(channel_id, newsPage);
					ApkFileUtils.string2File(sContent, ApkFileUtils.getOffFileByUrl(url));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Copies the listing fields into a new entity but leaves out the article content, so the cache
	 * written by saveData stays small.
	 */
	public NewsEntity getNOContentNewsEntity(NewsEntity entity) {
		NewsEntity army = new NewsEntity();
		army.setExtend_url(entity.getExtend_url());
		army.setMark(entity.getMark());
		army.setAuthor(entity.getAuthor());
		army.setAuthorId((entity.getAuthorId()));
		army.setComment((entity.getComment()));
		army.setCommentNum(entity.getCommentNum());
		army.setExtend_type((entity.getExtend_type()));
		army.setGuideSoft(entity.isGuideSoft());
		army.setId(entity.getId());
		army.setIsLarge((entity.getIsLarge()));
		army.setNewsAbstract((entity.getNewsAbstract()));
		army.setNewsCategoryId(entity.getNewsCategoryId());
		army.setPic_type(entity.getPic_type());
		army.setPicList((entity.getPicList()));
		army.setViewNum(entity.getViewNum());
		army.setPicListString((entity.getPicListString()));
		army.setPicOne(entity.getPicOne());
		army.setPicTwo(entity.getPicTwo());
		army.setPicThr(entity.getPicThr());
		army.setSummary(entity.getSummary());
		army.setTimeAgo((entity.getTimeAgo()));
		army.setTag_imgs((entity.getTag_imgs()));
		army.setPraise_count((entity.getPraise_count()));
		army.setTopic(entity.isTopic());
		army.setTitle(entity.getTitle());
		army.setType((entity.getType()));
		army.setPublishTime(entity.getPublishTime());
		return army;
	}

	/**
	 * Requests page newsPage from the server. With init, this is a full refresh; without it, the
	 * id of the last entry is sent as last_aid (an entry with id 1234 sends "1234") so the server
	 * can continue after it. A failure falls back to the cache with the matching type, and a
	 * success goes through adapterData.
	 */
	private void addData(final boolean init) {
		if (isDestroy()) {
			return;
		}
		isFlushing = true;
		flushTime = System.currentTimeMillis();
		final long startTime = System.currentTimeMillis();
		// An empty list shows the full loading page; otherwise only the activity's progress bar,
		// and only when its current fragment index is 0.
		if (newsList == null || newsList.size() == 0) {
			updateLoadView(2);
		} else {
			if (activity.getCurrentFragmentIndex() == 0) {
				activity.refreshButton.setVisibility(View.INVISIBLE);
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}

		final RequestParams params = new RequestParams();
		params.addBodyParameter("controller", "newslist");
		params.addBodyParameter("action", "cms_news_list");
		params.addBodyParameter("page", newsPage + "");
		params.addBodyParameter("list", channel_id + "");
		params.addBodyParameter("net_state", HttpPoster.getNetworkType(activity));
		if (!init) {
			if (newsList != null && newsList.size() > 0) {

				NewsEntity entity = newsList.get(newsList.size() - 1);
				if (entity != null) {
					params.addBodyParameter("last_aid", entity.getId() + "");
				}
			}
		}
		if (channel_id == 1) {
			ActivityTimeUtils.getInstence().saveActivityTime("NetUtils-onStart");
		}

		final HttpPoster poster = new HttpPoster();
		// Before the first success the init flag is passed through; after it, true is always
		// passed.
		poster.postByVolley(this, (isFirstInit ? init : true), params, new HttpCallback() {

			@Override
			public void onError(HttpException error, String msg) {
				if (isDestroy()) {
					return;
				}
				updateNotify(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				if (init) {
					loadAddressData(GET_DATA_WAY_ADDRESS_FLUSH);
				} else {
					loadAddressData(GET_DATA_WAY_ADDRESS_ADD);
				}
				isFlushing = false;
				if (msg != null) {
					NewsLogUtils.newsListNetErrorLog(activity, msg);
				}

			}

			@Override
			public void onSuccess(String result) {
				if (isDestroy()) {
					return;
				}
				if (channel_id == 1) {
					ActivityTimeUtils.getInstence().saveActivityTime("NetUtils-onSuccess");
				}
				HttpPoster timePoster = new HttpPoster();
				long start = System.currentTimeMillis();
				isFlushing = false;
				if (init) {
					adapterData(poster, params, result, GET_DATA_WAY_NET_FLUSH);
				} else {
					adapterData(poster, params, result, GET_DATA_WAY_NET_ADD);
				}

				// 统计新闻耗时
				if (channel_id == 1) {
					ActivityTimeUtils.getInstence().saveActivityTime("NetUtils-onAdapter");
				}
				long currentTime = System.currentTimeMillis() - start;
				// Reports two times: from sending the request to the response, and how long
				// adapterData took.
				timePoster.countRequestTime(start - startTime, params.getUrl() + params.getNameValuesString(), currentTime);
				isFirstInit = true;

				if (newsPage == 0 && channel_id == 1) {
					activity.showChangeTextSizeView();
				}
			}
		});
	}

	/**
	 * Parses and applies a response from either source; poster and params are null for cache
	 * reads, so only network failures are reported back. A parse failure, a non-zero error or an
	 * empty news list shows the notice and the error page and returns false. fristNewsPic is taken
	 * before the validity check, so a response with no news still updates it.
	 */
	private boolean adapterData(HttpPoster poster, RequestParams params, String result, int type) {
		if (isDestroy()) {
			return false;
		}
		NewsListEntity entity = NewsParser.parserNewsList(result);
		if (entity == null) {
			NewsLogUtils.newsListParserErrorLog(activity, result);
		}
		if (entity != null && entity.getData() != null && entity.getData().getPicsList() != null
				&& entity.getData().getPicsList().size() != 0) {
			fristNewsPic = entity.getData().getPicsList().get(0);
		}
		if (entity == null || entity.error != 0 || entity.getData() == null || entity.getData().getNewsList() == null
				|| entity.getData().getNewsList().size() == 0) {
			if (poster != null && params != null) {
				poster.commitErrorResult(activity, poster, "http://api.news.example/api/apps/index.php?" + params.getNameValuesString(), result);
			}
			updateNotify(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
			loadView.showErrorPage();
			return false;
		} else {
			// 1 is GET_DATA_WAY_NET_FLUSH: after a successful full network refresh, the next
			// pull-down can use the random-update path.
			if (type == 1) {
				isInitData = true;
			}
			// Only page 0 is cached, so later pages are never read back from the cache.
			if (newsPage == 0) {
				saveData(entity, result);
			}

			setAdapterData(type, entity);
			return true;
		}

	}

	/**
	 * Animation played on the list after the cached page is reloaded through the return strip.
	 */
	private Animation topReturn;

	/**
	 * Negative target padding for the header slide; set in initHeadData.
	 */
	private int headHight;

	/**
	 * 从本地缓存加载新闻列表
	 * 
	 * @param type
	 */
	private void loadAddressData(int type) {
		if (isDestroy()) {
			return;
		}
		String url = ApiUrls.getNewsList(channel_id, newsPage);
		String content = ApkFileUtils.file2String(ApkFileUtils.getOffFileByUrl(url), "utf-8");
		if (TextUtils.isEmpty(content)) {
			if (type == GET_DATA_WAY_ADDRESS_INIT) {
				handler.sendEmptyMessage(INIT_DATA);
			} else {
				mListView.onRefreshComplete();
				if (newsList == null || newsList.size() == 0) {
					updateLoadView(1);
				}
			}
		} else {

			boolean adaptered = adapterData(null, null, content, type);
			if (adaptered && loadNews && (channel_id == 1)) {

				isInitData = true;
				// 加载缓存更新新闻
				String data = "已为您推荐" + newsList.size() + "条更新";
				updateNotify(data);
				activity.showChangeTextSizeView();

			} else {
				mListView.onRefreshComplete();
				// A cache-filled list still gets a network refresh through INIT_DATA.
				if (type == GET_DATA_WAY_ADDRESS_INIT) {
					handler.sendEmptyMessage(INIT_DATA);
				}
			}
			loadNews = false;
		}

	}

	/**
	 * 
	 * @param type
	 *            1.下拉刷新<br>
	 *            2.上拉刷新<br>
	 *            3.本地刷新<br>
	 *            4.无网络本地原来刷新<br>
	 *            5.无网络上拉刷新
	 * @param news
	 */
	private void setAdapterData(int type, NewsListEntity news) {

		if (isDestroy()) {
			return;
		}
		if (newsList == null) {
			newsList = new ArrayList<NewsEntity>();
		}
		// 添加已读标记至NewsEntity
		if (news.getData() != null && news.getData().getNewsList() != null) {
			addReadState(news.getData().getNewsList());
		}

		if (news.getData() != null && news.getData().getNewsList() != null) {
			adapterType(type, news, news.getData().getNewsList());
		} else {
			updateLoadView(3);
		}
	}

	/**
	 * FLUSH types clear the list and rebuild the header before refilling it; ADD types append.
	 * addAdItem runs before addAll in every case, so the ad offset equals the current list size.
	 * Only the network types record the new ids in the database.
	 */
	private void adapterType(int type, NewsListEntity news, List<NewsEntity> list) {
		if (isDestroy()) {
			return;
		}
		switch (type) {
		case GET_DATA_WAY_NET_FLUSH:
			newsList.clear();

			saveNewId(list);

			// 添加轮播图
			addHeadView(news.getData().getPicsList());

			addAdItem(list);
			newsList.addAll(list);
			onAdapterSuccess();
			updateLoadView(3);

			// Scans once for an "is_top" entry and keeps it in topNews; random refreshes take it
			// out and put it back at the front.
			if (topNews == null && hasTopNews) {
				for (NewsEntity newsE : newsList) {
					if ("is_top".equals(newsE.getExtend_type())) {
						topNews = newsE;
						break;
					} else {
						hasTopNews = false;
					}
				}

			}

			break;
		case GET_DATA_WAY_NET_ADD:
			saveNewId(list);
			addAdItem(list);
			newsList.addAll(list);
			onAdapterSuccess();
			updateLoadView(3);
			break;

		case GET_DATA_WAY_ADDRESS_INIT:
			newsList.clear();
			addHeadView(news.getData().getPicsList());
			addAdItem(list);
			newsList.addAll(list);
			onAdapterSuccess();
			updateLoadView(3);

			break;
		case GET_DATA_WAY_ADDRESS_FLUSH:
			newsList.clear();
			// 添加轮播图
			addHeadView(news.getData().getPicsList());
			addAdItem(list);
			newsList.addAll(list);
			onAdapterSuccess();
			updateLoadView(3);
			break;
		case GET_DATA_WAY_ADDRESS_ADD:
			addAdItem(list);
			newsList.addAll(list);
			onAdapterSuccess();
			updateLoadView(3);
			break;
		}
	}

	/**
	 * Stores the entries through DBManger, the same manager whose hasLoadNews is queried on a
	 * random refresh.
	 */
	private void saveNewId(List<NewsEntity> list) {
		if (isDestroy()) {
			return;
		}
		DBManger.getInstance().saveNewsList(activity, list);
	}

	/**
	 * Read from the app config in onCreate; together with isInitData it turns on the random
	 * refresh for any channel.
	 */
	private boolean shouldFlush;

	/**
	 * Passes the list's future start position to the ad manager: appending page 2 after 20
	 * existing entries gives an offset of 20, and a cleared list gives 0.
	 */
	private void addAdItem(List<NewsEntity> list) {
		if (isDestroy()) {
			return;
		}
		if (list == null || list.size() == 0) {
			return;
		}

		int insertOffset = 0;
		if (newsList == null) {
			insertOffset = 0;
		} else {
			insertOffset = newsList.size();
		}
		AdManager.getInstance().insertNewsListAd(list, insertOffset, channel_id, activity, false);
	}

	/**
	 * The first header is built only while no adapter is set, because it is added to the ListView
	 * before setAdapter; after that only upDataHeader updates it.
	 */
	private void addHeadView(List<NewsPic> picsList) {
		if (isDestroy()) {
			return;
		}
		if (picView != null) {
			upDataHeader(picsList);
		} else {
			if (mAdapter == null) {
				initHeadData(picsList);
			}
		}
	}

	/**
	 * The adapter is created once around newsList; later calls only notify it. The pull-to-refresh
	 * state is completed in both cases.
	 */
	private void onAdapterSuccess() {
		if (isDestroy()) {
			return;
		}
		if (mAdapter == null) {
			mAdapter = new NoHeadNewsAdapter(newsList, activity);
			mListView.setAdapter(mAdapter);

		} else {
			mAdapter.notifyDataSetChanged();
		}
		mListView.onRefreshComplete();
	}

	/**
	 * 
	 * @param type
	 *            1.加载失败<br>
	 *            2.加载页<br>
	 *            3.加载完成
	 */
	private void updateLoadView(int type) {
		if (isDestroy()) {
			return;
		}
		if (type == 1) {
			loadView.showErrorPage(activity.getString(R.string.detail_refresh));
			mListView.setVisibility(View.GONE);
			if (activity.getCurrentFragmentIndex() == 0) {
				activity.refreshButton.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.INVISIBLE);
			}
			mListView.onRefreshComplete();
		} else if (type == 2) {
			loadView.showLoadPage();
			mListView.setVisibility(View.GONE);
			if (activity.getCurrentFragmentIndex() == 0) {
				activity.refreshButton.setVisibility(View.INVISIBLE);
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			loadView.showSuccess();
			mListView.setVisibility(View.VISIBLE);
			if (activity.getCurrentFragmentIndex() == 0) {
				activity.refreshButton.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.INVISIBLE);
			}
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Shows text in the notice bar for 2.5 seconds; a pending dismiss is removed first, so the
	 * newest text gets the full time. Empty text hides the bar. The refresh completes in a posted
	 * runnable, which runs after the current layout pass.
	 */
	private void updateNotify(String text) {
		if (isDestroy()) {
			return;
		}
		if (activity.getCurrentFragmentIndex() == 0) {
			activity.refreshButton.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
		isFlushing = false;
		if (!TextUtils.isEmpty(text)) {
			notify_view_text.setText(text);
			notify_view.setVisibility(View.VISIBLE);
			if (handler.hasMessages(DISMMISS_NOTITY)) {
				handler.removeMessages(DISMMISS_NOTITY);
			}
			handler.sendEmptyMessageDelayed(DISMMISS_NOTITY, 2500);
		} else {
			notify_view.setVisibility(View.GONE);
		}
		mListView.post(new Runnable() {
			@Override
			public void run() {
				if (mListView != null) {
					mListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Shows the header notice strip and the return strip used by random refresh. Padding is reset
	 * to 0 so the strip is in view, and SHOW_NOTITY1 is queued for 2 seconds later to slide it
	 * away. If one is already pending it is re-queued and the method returns without completing
	 * the refresh.
	 */
	private void updateNotify1(String text) {
		if (isDestroy()) {
			return;
		}
		if (picView == null) {
			return;
		}
		head_return_view.setVisibility(View.VISIBLE);
		if (activity.getCurrentFragmentIndex() == 0) {
			activity.refreshButton.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
		picView.setPadding(0, 0, 0, 0);
		if (!TextUtils.isEmpty(text)) {
			head_notify_view_text.setText(text);
			head_notify_view_text.setVisibility(View.VISIBLE);
			head_notify_view_text.clearAnimation();
			Animation showAnim = AnimationUtils.loadAnimation(activity, R.anim.listview_notify_show);
			head_notify_view_text.setAnimation(showAnim);
			head_notify_view_text.startAnimation(showAnim);

			head_notify_view.setVisibility(View.VISIBLE);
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
		mListView.onRefreshComplete();
	}

	/**
	 * @param text
	 */
	private void initNotify(final String text) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isDestroy()) {
					return;
				}
				mListView.onRefreshComplete();
				notify_view_text.setText(text);
				notify_view.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						notify_view.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}, 1000);
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * True before onCreateView and after cleanAllView. onDestroyView does not clear mContentView,
	 * so a retained view still counts as alive.
	 */
	private boolean isDestroy() {
		boolean destroy = (mContentView == null);
		return destroy;
	}

	/**
	 * Drops every view reference and stops the carousel, which makes isDestroy true, so later
	 * callbacks and handler messages return early.
	 */
	private void cleanAllView() {

		if (newsList != null) {
			newsList.clear();
		}
		mListView = null;
		mAdapter = null;
		loadView = null;
		mContentView = null;
		notify_view = null;
		notify_view_text = null;
		isFlushing = false;
		picView = null;
		head_notify_view = null;
		head_notify_view_text = null;
		topNews = null;
		if (picHanfler != null) {
			picHanfler.removeMessages(0);
			picHanfler = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		re_header = null;
		fristNewsPic = null;

		isInitData = false;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (picHanfler != null) {
			picHanfler.removeMessages(0);
		}
		super.onDestroy();
	}

	/** 回到顶部并触发下拉刷新 */
	public void flushData() {
		if (isDestroy()) {
			return;
		}
		// Does nothing while a refresh is already running. onRefreshComplete resets the widget
		// before setRefreshing starts a new refresh.
		if (mListView != null && !mListView.isRefreshing()) {
			mListView.onRefreshComplete();
			mListView.setRefreshing();
			mListView.getRefreshableView().setSelection(0);
			hintImageTop();
		}
	}

	int currentScrollY;

	/**
	 * Switches between the top and the position saved when scrolling last stopped: resting at row
	 * 35, one call goes to 0 and the next back to 35.
	 */
	public void exchangeData() {
		if (isDestroy()) {
			return;
		}
		if (mListView != null) {
			if (mListView.getRefreshableView().getFirstVisiblePosition() != 0) {
				mListView.getRefreshableView().setSelection(0);
			} else {
				mListView.getRefreshableView().setSelection(currentScrollY);
			}
			hintImageTop();
		}
	}

	/**
	 * When more than 10 rows down, it first jumps to row min(count, 10), so the smooth scroll
	 * covers at most about ten rows; from row 50 it jumps to 10, then scrolls to 0.
	 */
	public void scrollTop() {
		if (isDestroy()) {
			return;
		}
		if (mListView != null) {
			if (mListView.getRefreshableView().getFirstVisiblePosition() > 10) {
				mListView.getRefreshableView().setSelection(Math.min(mAdapter.getCount(), 10));
			}
			mListView.getRefreshableView().smoothScrollToPosition(0);
		}
	}

	/**
	 * Set after a full network refresh succeeds, or after a loadNews cache load on channel 1;
	 * cleared by the return strip and cleanAllView.
	 */
	private boolean isInitData;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (isDestroy()) {
			return;
		}
		logTime("onPullDownToRefresh start");
		if ((isInitData && shouldFlush) || (isInitData && channel_id == 1)) {
			getRandomRefreshNews();
		} else {
			newsPage = 0;
			addData(true);
		}
		if (channel_id == 1) {
			StatService.onEvent(activity, "1095", "推荐下拉刷新", 1);
		} else if (channel_id == 2) {
			StatService.onEvent(activity, "1096", "热点下拉刷新", 1);
		} else if (channel_id == 3) {
			StatService.onEvent(activity, "1097", "军事下拉刷新", 1);
		} else if (channel_id == 4) {
			StatService.onEvent(activity, "1098", "历史下拉刷新", 1);
		} else if (channel_id == 5) {
			StatService.onEvent(activity, "1099", "环球下拉刷新", 1);
		} else if (channel_id == 7) {
			StatService.onEvent(activity, "1100", "图库下拉刷新", 1);
		} else if (channel_id == 8) {
			StatService.onEvent(activity, "1101", "视频下拉刷新", 1);
		}
		logTime("onPullDownToRefresh end");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isDestroy()) {
			return;
		}
		newsPage++;

		if (newsPage > 2000) {
			initNotify(AppApplication.getApp().getString(R.string.newsdetailfragment_nomoredate));
		} else {
			addData(false);
			StatService.onEvent(activity, "1112", "推荐上拉加载", 1);
		}

	}

	/**
	 * Requests fresh items for this channel without page or last_aid. Errors and invalid responses
	 * show the header notice strip; valid items go to adapterRandomData. Either way the success
	 * state is shown and the timing reported.
	 */
	private void getRandomRefreshNews() {
		if (isDestroy()) {
			return;
		}
		StatService.onEvent(activity, "1092", "推荐列表下拉刷新", 1);
		final long startTime = System.currentTimeMillis();
		isFlushing = true;
		flushTime = System.currentTimeMillis();
		if (activity.getCurrentFragmentIndex() == 0) {
			activity.refreshButton.setVisibility(View.INVISIBLE);
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		final RequestParams params = new RequestParams();
		params.addPublicParameter("newslist", "cms_update_list");
		params.addBodyParameter("list", channel_id + "");
		final HttpPoster poster = new HttpPoster();
		poster.postByVolleyDelay(this, params, new HttpCallback() {

			@Override
			public void onError(HttpException error, String msg) {
				if (isDestroy()) {
					return;
				}
				updateNotify1(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				isFlushing = false;
				updateLoadView(3);

			}

			@Override
			public void onSuccess(String arg0) {
				if (isDestroy()) {
					return;
				}
				long start = System.currentTimeMillis();
				isFlushing = false;
				NewsListEntity entity = NewsParser.parserNewsList(arg0);
				if (entity == null || entity.error != 0 || entity.getData() == null
						|| entity.getData().getNewsList() == null || entity.getData().getNewsList().size() == 0) {
					if (poster != null && params != null) {
						poster.commitErrorResult(activity, poster, "http://api.news.example/api/apps/index.php?" + params.getNameValuesString(), arg0);
					}
					updateNotify1(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				} else {
					adapterRandomData(entity.getData().getNewsList());

				}
				updateLoadView(3);
				poster.countRequestTime(start - startTime, params.getUrl() + params.getNameValuesString(), System.currentTimeMillis()
						- start);
			}
		});

	}

	/**
	 * The database callback's list is what gets merged. Order: the carousel's first item as a
	 * large entry, the marker moved or added at the front, the top entry taken out, new items
	 * prepended, the top entry put back first, then trimmed to 100 and ads inserted. The marker
	 * therefore ends up just after the new items.
	 */
	private void adapterRandomData(final List<NewsEntity> list) {

		if (isDestroy()) {
			return;
		}
		DBManger.getInstance().hasLoadNews(activity, list, new DBManger.QueryDBCallBack2() {

			@Override
			public void onSuccess(List<NewsEntity> list) {
				if (isDestroy()) {
					return;
				}
				if(newsList==null){
					return;
				}
				if (list == null || list.size() == 0) {
					// Nothing new: the notice strip says so and the adapter is refreshed without
					// changes to the list.
					updateNotify1("暂无最新数据，请稍后再试");
					onAdapterSuccess();
					return;
				}

				// 轮播图第一条作为大图条目插入
				if (fristNewsPic != null) {
					NewsEntity entity = new NewsEntity();
					entity.setLarge(true);
					entity.setTitle(fristNewsPic.getTitle());
					entity.setId(fristNewsPic.getId());
					entity.setTimeAgo(fristNewsPic.getTimeAgo());
					entity.setPicOne(fristNewsPic.getImg());
					entity.setPublishTime(fristNewsPic.getPublishTime());
					entity.setMark(fristNewsPic.getMark());
					entity.setPraise_count(fristNewsPic.getPraise_count());
					entity.setExtend_type(fristNewsPic.getExtend_type());
					int commentNum = 0;
					try {
						// A comment count that is not a number is logged and stays 0.
						commentNum = Integer.parseInt(fristNewsPic.getCommentNum());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					entity.setCommentNum(commentNum);
					fristNewsPic = null;
					newsList.add(0, entity);
				}

				if (isHasReadView) {
					// 存在按钮条目 显露在最前面
					for (int i = 0; i < newsList.size(); i++) {
						// Only the first 20 entries are searched for the existing marker.
						if (i >= 20) {
							break;
						}
						if (newsList.get(i).getPic_type() == 5) {
							NewsEntity entity = newsList.remove(i);
							newsList.add(0, entity);
							isHasReadView = true;
							break;
						}
					}

				} else {
					// 添加阅读位置按钮条目
					NewsEntity entity = new NewsEntity();
					entity.setTitle("您上次阅读到这里，点我刷新");
					entity.setPic_type(5);
					entity.setNewsAttribute("is_flush");
					newsList.add(0, entity);
					isHasReadView = true;
				}
				if (topNews != null) {
					newsList.remove(topNews);
				}
				// The carousel is hidden on a random refresh, and the notice and return strips
				// take its place.
				if (re_header != null && re_header.getVisibility() != View.GONE) {
					head_notify_view.setVisibility(View.VISIBLE);
					re_header.setVisibility(View.GONE);
					head_return_view.setVisibility(View.VISIBLE);
				}
				// 添加至newsList
				AdManager.getInstance().insertNewsListFlushAd(list, activity, channel_id);
				if (list.size() != 0) {
					newsList.addAll(0, list);
				} else {
					// With no new items, a marker at the front is removed again.
					if (newsList.get(0).getPic_type() == 5) {
						newsList.remove(0);
					}
				}
				if (topNews != null) {
					newsList.add(0, topNews);
				}
				// Removing index 100 until only 100 entries remain; for example, 130 entries lose
				// the last 30.
				if (newsList.size() > 100) {
					while (100 < newsList.size()) {
						newsList.remove(100);
					}

				}
				// Inserts ads over the whole merged list from offset 0 with the last flag set.
				AdManager.getInstance().insertNewsListAd(newsList, 0, channel_id, activity, true);
				onAdapterSuccess();
				// The count is the size of the new-item list after the ad manager has handled it.
				String updateText = "已为您推荐" + list.size() + "条更新";
				updateNotify1(updateText);
				saveNewId(list);

			}
		});

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * List positions include header views. With two headers, positions 0 and 1 map to entry 0, and
	 * position 5 maps to entry 3. Otherwise the position minus one is used, with 0 treated as 1.
	 * The marker entry starts a refresh; entries with mark 6 need a login first; all others open
	 * the detail page and are recorded as read.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isDestroy()) {
			return;
		}
		NewsEntity entity = null;
		if (mListView.getRefreshableView().getHeaderViewsCount() == 2) {
			if (position <= 1) {
				entity = newsList.get(0);
			} else {
				entity = newsList.get(position - 2);
			}
		} else {
			int pos = position;
			if (pos <= 0) {
				pos = 1;
			}
			entity = newsList.get(pos - 1);
		}

		if (entity.getPic_type() == 5) {
			flushData();
			StatService.onEvent(activity, "1111", "新闻列表点我刷新点击", 1);
		} else if (entity != null && entity.getMark() == 6 && !AppApplication.getApp().isLogin()) {
			try {
				showVipAlertDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			NavigationUtils.jumpToNewsDetailActivity(activity, entity);

			String newsId = entity.getId() + "";
			NewsManager.getInstence().addId(newsId);
			entity.setReadStatus(true);
			TextView textView = ((TextView) view.findViewById(R.id.item_title));

			if (textView == null) {
				return;
			}
			// The title, and the abstract if present, are disabled at once so the row shows its
			// read state without a rebind.
			textView.setEnabled(false);

			TextView textView2 = ((TextView) view.findViewById(R.id.item_abstract));
			if (textView2 != null) {
				textView2.setEnabled(false);
			}
		}
	}

	/**
	 * Shows the login-required dialog; its login button is handled in this fragment's onClick.
	 */
	private void showVipAlertDialog() {
		if (isDestroy()) {
			return;
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.custom_dialog1_vip, null);
		view.findViewById(R.id.dialog_btn_login_now).setOnClickListener(this);
		DialogUtils.getInstance().showCoustomDialog(activity, view);

	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		if (isDestroy()) {
			return;
		}
		switch (v.getId()) {
		case R.id.dialog_btn_login_now:
			LoginHelper.getInstence().login(v.getContext(), true, new LoginListener() {
				@Override
				public void onLoginSuccess(UserInfo info) {
					activity.showOrHintUseLayout();
				}
			});
			DialogUtils.getInstance().dismissDialog();
			break;
		case R.id.image_dismiss:
			DialogUtils.getInstance().dismissDialog();
			break;
		case R.id.text_do_xiaomi:
			if (AppApplication.getApp().getUserInfo() != null && AppApplication.getApp().isLogin()) {
				startActivity(new Intent(getActivity(), XiaoMiActivity.class));
			} else {
				LoginHelper.getInstence().login(activity, true, new LoginListener() {
					@Override
					public void onLoginSuccess(UserInfo info) {
						activity.showOrHintUseLayout();
					}
				});
			}
			break;

		}
	}

	/**
	 * Only for users who are not logged in. When the stored day-of-month string differs from
	 * today's (for example "14" stored and "15" today), today's value is saved and needLoginParam
	 * is set, then the user info is refreshed.
	 */
	private void getLogin() {
		if (isDestroy()) {
			return;
		}
		if (AppApplication.getApp().isLogin()) {
			return;
		}
		// 每天第一次进入时标记

		String curDate = TimeUtils.getCurrentTime("dd");
		if (!SharePrefUtils.getSharePf(AppConfig.LOGIN_DATE_KEY, "0").equals(curDate)) {
			SharePrefUtils.saveSharePf(AppConfig.LOGIN_DATE_KEY, curDate);
			CustomConfig.needLoginParam = true;
		}
		LoginHelper.getInstence().flushUserInfo(activity, true, false, new LoginListener() {
			@Override
			public void onLoginSuccess(UserInfo info) {
				AppConfig.FLUSHED_USER_INFO = true;
				if (activity != null) {
					activity.showOrHintUseLayout();
				}
			}

			@Override
			public void onLoginError() {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (isDestroy()) {
			return;
		}
		if (scrollState == 0) {
			currentScrollY = mListView.getRefreshableView().getFirstVisiblePosition();
			lastItemPosition = mListView.getRefreshableView().getLastVisiblePosition();
			if (isStop) {
				if (!mListView.isRefreshing()) {
					if (!isFlushing) {
						isStop = false;
						mListView.showFootView();
						onPullUpToRefresh(mListView);
					}
				}
			}

			showAd();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (isDestroy()) {
			return;
		}
		if (mAdapter == null) {
			return;
		}

		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			isStop = true;
		} else {
			isStop = false;
		}
		if (firstVisibleItem != currentItemPosition) {
			if (firstVisibleItem > screenCount) {
				showImageTop();
			} else if (firstVisibleItem > 0) {
				hintImageTop();
			}
		}
	}

	/**
	 * Turns list positions into adapter positions by subtracting the header count and caps the
	 * result at the last item. With 2 headers, rows 5 to 12 and 8 items, it checks items 3 to 7.
	 * Native ad entries (adType 1) that are cached and not yet shown are shown once.
	 */
	private void showAd() {
		int lastPosition = mListView.getRefreshableView().getLastVisiblePosition();
		int count = mListView.getRefreshableView().getHeaderViewsCount();
		int index = mAdapter.getCount() - 1;
		lastPosition = lastPosition - count;
		lastPosition = Math.min(index, lastPosition);

		int firstPosition = mListView.getRefreshableView().getFirstVisiblePosition() - count;
		if (firstPosition <= 0) {
			firstPosition = 0;
		}
		for (int i = firstPosition; i <= lastPosition; i++) {
			NewsEntity entity = (NewsEntity) mAdapter.getItem(i);
			if (entity.getAdType() == 1) {
				BaiDuAdView baiDuAdView = mAdapter.getmBaiduAdCache().get(entity.getAd_tag());
				if (baiDuAdView != null) {
					if (baiDuAdView.getNativeADView1() != null && !baiDuAdView.getNativeADView1().isShow()) {
						baiDuAdView.getNativeADView1().showAd();
						LogUtils.log("zhh", "---showAd----");
					}
				}
			}

		}
	}

	/**
	 * Plays the entry animation only when the button is not already visible.
	 */
	private void showImageTop() {
		if (isDestroy()) {
			return;
		}
		if (imageGoTop != null && imageGoTop.getVisibility() != View.VISIBLE) {
			imageGoTop.setVisibility(View.VISIBLE);
			if (goTopImageStart != null) {
				imageGoTop.setAnimation(goTopImageStart);
				imageGoTop.startAnimation(goTopImageStart);
			}
		}
	}

	/**
	 * The exit animation is started before the button is set to GONE.
	 */
	private void hintImageTop() {
		if (isDestroy()) {
			return;
		}
		if (imageGoTop != null && imageGoTop.getVisibility() == View.VISIBLE) {
			if (goTopImageEnd != null) {
				imageGoTop.setAnimation(goTopImageEnd);
				imageGoTop.startAnimation(goTopImageEnd);
			}
			imageGoTop.setVisibility(View.GONE);
		}
	}

	/**
	 * The button belongs to another view; until it is set here, showImageTop and hintImageTop do
	 * nothing.
	 */
	public void setImageGoTop(ImageView imageGoTop) {
		this.imageGoTop = imageGoTop;
	}

	/**
	 * For each visible non-ad entry, finds every picture view tagged with its URL and loads the
	 * picture. Galleries, large entries and categorised entries use the large loader; entries with
	 * category 0 and pic_type 0 use the network loader. The end bound is exclusive, so the last
	 * visible item is not covered.
	 */
	private void loadListShowImage() {
		if (isDestroy()) {
			return;
		}
		int lastItemPosition2 = mAdapter.getCount();
		int lastPosition = mListView.getRefreshableView().getLastVisiblePosition();
		int count = mListView.getRefreshableView().getHeaderViewsCount();
		lastItemPosition2 = Math.min(lastItemPosition2, lastPosition - count);

		int firstPosition = mListView.getRefreshableView().getFirstVisiblePosition() - count;
		if (firstPosition <= 0) {
			firstPosition = 0;
		}
		for (int i = firstPosition; i < lastItemPosition2; i++) {
			NewsEntity entity = (NewsEntity) mAdapter.getItem(i);
			List<String> picList = entity.getPicList();
			if (entity.getAdType() != 0) {
				continue;
			}
			if (picList != null && picList.size() != 0) {
				int csize = picList.size();
				for (int j = 0; j < csize; j++) {
					CornerImageView tag = (CornerImageView) mListView.findViewWithTag(picList.get(j));
					if (tag != null) {

						if ("is_pay_simpleimg".equals(entity.getExtend_type()) || "is_jiandan".equals(entity.getExtend_type())) {
							// 图集
							mAdapter.loadBig1Image(tag, picList.get(j));
						} else {
							if (entity.getIsLarge()) {
								mAdapter.loadBig1Image(tag, picList.get(j));
							} else {
								if (entity.getNewsCategoryId() == 0 && entity.getPic_type() == 0) {
									mAdapter.loadImageByNet(tag, picList.get(j));
								} else {
									mAdapter.loadBig1Image(tag, picList.get(j));
								}
							}
						}
					}
				}
			}
		}
	}

	/** 将头部视图逐步上移隐藏 */
	class SlideHeaderTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			return slideHeader();
		}

		/**
		 * 发布进度
		 * 
		 * @param values
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			setHeaderPadding(values);
		}

		/**
		 * 完成
		 * 
		 * @param result
		 */
		@Override
		protected void onPostExecute(Integer result) {
			setHeaderPadding(result);

		}

		/**
		 * The loop ends because headHight is zero or negative; with a height of 0 it returns at
		 * once.
		 */
		protected Integer slideHeader(Void... params) {
			int padding = 0;
			while (true) {
				padding = padding - 2;
				if (padding <= headHight) {
					return headHight;
				}
				publishProgress(padding);
				sleep(3);
			}
		}

		/**
		 * @param values
		 */
		protected void setHeaderPadding(Integer... values) {
			if (isDestroy()) {
				return;
			}
			if (picView != null) {
				picView.setPadding(0, values[0], 0, 0);
			}
			LogUtils.log("zhh", "-------onProgressUpdate------" + System.currentTimeMillis());
		}

		/**
		 * Java picks this fixed-arity overload for onPostExecute's single Integer over the varargs
		 * one.
		 */
		protected void setHeaderPadding(Integer result) {
			if (isDestroy()) {
				return;
			}
			if (picView == null) {
				return;
			}
			picView.setPadding(0, result, 0, 0);

		}

	}

	/**
	 * Current offset used by setUpdataViewGone; it starts at 0 and only goes down.
	 */
	int topMargin = 0;

	/**
	 * A timer task lowers topMargin by 2 every 3 ms on the timer thread until it reaches
	 * headHight. The timer is cancelled there, or when the view is gone.
	 */
	private void setUpdataViewGone() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (picView != null) {
						picView.setPadding(0, topMargin, 0, 0);
					}

					break;
				}
			}
		};

		final Timer timer = new Timer();

		TimerTask task = new TimerTask() {
			public void run() {
				topMargin = topMargin - 2;
				if (topMargin <= headHight) {
					topMargin = headHight;
					timer.cancel();
				}
				if (isDestroy()) {
					timer.cancel();
					return;
				}
				handler.obtainMessage(0);
				LogUtils.log("zhh", "-------doInBackground------" + System.currentTimeMillis());
			}

		};

		timer.schedule(task, 0, 3);

	}

	/**
	 * 睡眠
	 * 
	 * @param millis
	 */
	private void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the size change to the adapter; before the adapter exists nothing happens.
	 */
	public void changeTextSize() {
		if (mAdapter != null) {
			mAdapter.changeSize();
		}

	}

}
