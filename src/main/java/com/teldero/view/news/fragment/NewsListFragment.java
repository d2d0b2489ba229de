/*
 * Shows one news channel as a pull-to-refresh list, with an optional rotating image carousel in a
 * list header, and keeps each page's raw response in a file so it can be shown again offline.
 * Loads start in startLoad, in mainHandler message 2 or in the refresh callbacks, and go through
 * requestNewsList or requestPullRefresh. Parsed responses pass through handleNewsResponse,
 * applyNewsList and applyByMode. The integer mode decides whether newsList is cleared, the header
 * rebuilt and items saved: 1 is a pull refresh, 2 a load-more, 3 a cached start, 4 cache after a
 * failed refresh and 5 cache after a failed load-more. isViewGone guards almost every callback but
 * only reports whether onCreateView has run. Scroll callbacks drive load-more, the go-to-top
 * button, image loading after fast flings and stopping videos.
 */
package com.teldero.view.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.CustomConfig;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.teldero.app.AppApplication;
import com.teldero.adapter.ImagePagerAdapter2;
import com.teldero.adapter.NewsListAdapter3;
import com.teldero.adnew.AdCache;
import com.teldero.ad.AdManager;
import com.teldero.app.R;
import com.teldero.bean.ADMierBean;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsList;
import com.teldero.bean.NewsListEntity;
import com.teldero.bean.UserInfo;
import com.teldero.bean.ad.AdConfig;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.config.ContentData;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyViewPager;
import com.teldero.customview.NewsListImageView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.room.RoomDatabaseHelper;
import com.teldero.room.bean.ReadHistory;
import com.teldero.utils.ActivityTimeUtils;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ErrorLogUtils;
import com.teldero.utils.EventUtils;
import com.teldero.utils.GsonHelper;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LogUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ResponseParser;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.VideoAutoPlayer;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.videoplayer.JCVideoPlayer;
import com.teldero.videoplayer.VideoPlayState;
import com.teldero.view.MainActivity;
import com.teldero.view.user2.UserLoginNotifier;
import com.teldero.view.news.NewsManager;
import com.teldero.view.user.task.XiaoMiActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsListFragment extends Fragment implements OnClickListener, OnScrollListener, OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Set in onAttach by casting the host activity, so the fragment must be attached to a
     * MainActivity or the cast throws. Many methods reach its refreshButton and progressBar
     * directly.
     */
    MainActivity mainActivity;
    /**
     * Rows in display order, null until the first applyNewsList. It is handed to the adapter when
     * the adapter is created, and each later change is followed by refreshAdapter. onItemClick
     * maps list positions back into it after subtracting header rows.
     */
    List<NewsEntity> newsList;
    PullToRefreshListView listView;
    NewsListAdapter3 adapter;
    /**
     * The timer thread sends message 0 every 5 s, and this handler turns the carousel on the main
     * thread. rebuildHeader cancels the old timer before it replaces both, and onDestroy stops
     * them.
     */
    private Handler carouselHandler;
    private Timer carouselTimer;
    /**
     * loadMoreFlag is set by onScroll near the bottom and consumed by onScrollStateChanged when
     * scrolling stops. postedFlag turns true after the first successful requestNewsList.
     * showUpdateHint comes from the "loadNews" argument and is cleared after the first cached
     * load. shouldPullReflush comes from the app config. isBottomNav picks the layout.
     */
    private boolean loadMoreFlag, postedFlag, showUpdateHint, shouldPullReflush, isBottomNav;
    String categoryText;
    /**
     * Comes from the "id" argument and defaults to 0. Channel 1 gets special handling throughout:
     * it loads in onCreateView, shows its carousel and uses requestPullRefresh once data is
     * loaded.
     */
    int channelId;
    private Animation returnAnim, showAnim, hideAnim;
    private View rootView;
    /**
     * True while a request is in flight. It blocks retries from the error page and load-more from
     * scrolling. showNotify and the response callbacks clear it.
     */
    boolean loading;
    /**
     * notifyView is the strip at the top of the fragment, which message 3 hides. The head views
     * live inside the list header and are used by showHeadNotify and the return button.
     */
    private RelativeLayout notifyView, headNotifyView, headReturnView, headerContainer;
    private TextView notifyText, headNotifyText;
    View headerView;
    /**
     * page is 1-based. It is sent to the server and also keys the cache file. It goes up on each
     * load-more and back down when a load-more fails. firstVisiblePos is saved when scrolling
     * stops, for exchangeData and loadVisibleImages.
     */
    int page, firstVisiblePos, firstVisible, lastVisible;
    private int lastVisibleItem;
    AdConfig adConfig;
    /**
     * adInsertCount is the running total of items merged by pull refreshes, passed as the offset
     * for random ad placement. prevLastPosition is the first visible index plus the visible count,
     * kept only while a video plays.
     */
    int adInsertCount, prevLastPosition;
    /**
     * The negative of the header notify strip's height. HeaderScrollTask moves the header's top
     * padding down to this value, which pushes the strip out of view.
     */
    private int headerMinPadding;
    private ImageView goTopButton;
    /**
     * topNews is the first item marked "is_top" in a mode 1 load; mergeNewItems removes it and
     * adds it back at index 0 so it stays first. focusNews is the first focus item seen before
     * firstLoaded; mergeNewItems puts a copy on top once and then clears it.
     */
    private NewsEntity topNews, focusNews;
    /**
     * firstLoaded turns true after a successful mode 1 response or an update hint from the cache.
     * From then on a pull-down on channel 1, or on any channel when shouldPullReflush is set,
     * calls requestPullRefresh instead of reloading page 1.
     */
    private boolean topNewsPending = true, needInit = true, firstLoaded;
    /**
     * True once the "read up to here" marker row (show type 10, attribute "is_flush") has been
     * placed in newsList. The return button resets it so the next merge adds a fresh marker.
     */
    boolean hasFlushItem;
    private int scrollThreshold = 10;// 第一个可见项超过此位置时显示返回顶部按钮
    /**
     * Built in onCreateView with a vertical band of 165 dp on each side of the screen centre, and
     * fed every scroll event.
     */
    private VideoAutoPlayer videoScrollHelper;
    private LoadView loadView;
    /**
     * The Handler is bound to the looper of the thread that creates the fragment. Message 2
     * finishes the initial load, message 3 hides notifyView and message 4 starts the header
     * slide-up.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isViewGone()) {
                return;
            }
            if (msg.what == 2) {
                logDebug("INIT_DATA start");
                // With no rows, for example when the cache file was empty, it falls back to a full
                // pull-down refresh. Otherwise the cached rows stay on screen and flushData starts
                // a visible refresh on top of them.
                if (newsList == null || newsList.size() == 0) {
                    onPullDownToRefresh(listView);
                } else {
                    if (headerContainer != null && channelId == 1) {
                        // widget_frame holds one dot per focus item, so child views here mean a
                        // carousel was built and the header can be shown again.
                        ViewGroup group = (ViewGroup) headerContainer.findViewById(android.R.id.widget_frame);
                        if (group != null && group.getChildCount() > 0) {
                            headerContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    flushData();
                }
                logDebug("INIT_DATA end");
            } else if (msg.what == 3) {
                if (notifyView != null) {
                    notifyView.setVisibility(View.GONE);
                }
            } else if (msg.what == 4) {
                new HeaderScrollTask().execute();
            }
        }
    };

    /**
     * Fragments are recreated by the platform through a public no-argument constructor, so all
     * settings come from the arguments bundle read in onCreate.
     */
    public NewsListFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there is no bundle, channelId stays 0, categoryText stays null and both hint flags
        // stay false. page is reset to 1 either way.
        Bundle bundle = getArguments();
        page = 1;
        shouldPullReflush = AppApplication.getApp().getAppConfigFile().getBoolean(AppConstants.prefNewsListShouldPullReflush, false);
        if (bundle != null) {
            categoryText = bundle.getString("text", "");
            channelId = bundle.getInt("id", 0);
            showUpdateHint = bundle.getBoolean("loadNews", false);
            isBottomNav = bundle.getBoolean("is_bottom_nav", false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Assigned before super.onAttach so that mainActivity is ready for anything that runs
        // during attach.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    public com.handmark.pulltorefresh.library.PullToRefreshListView getmListView() {
        return listView;
    }

    /**
     * Swapping the list here does not move the click, scroll and refresh listeners that
     * onCreateView set on the old list.
     */
    public void setmListView(com.handmark.pulltorefresh.library.PullToRefreshListView mListView) {
        listView = mListView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            ActivityTimeUtils.getInstence().saveActivityTime("NewsFragment-onCreateView");
            rootView = inflater.inflate(R.layout.news_fragment, container, false);
            // Bottom-navigation hosts get their own layout. Both layouts must contain mListView,
            // loadView, notify_view and notify_view_text, which are looked up next.
            if (isBottomNav) {
                rootView = inflater.inflate(R.layout.bottom_nav_news_fragment, container, false);
            } else {
                rootView = inflater.inflate(R.layout.news_fragment, container, false);
            }
            listView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
            loadView = (LoadView) rootView.findViewById(R.id.loadView);
            notifyView = (RelativeLayout) rootView.findViewById(R.id.notify_view);
            notifyText = (TextView) rootView.findViewById(R.id.notify_view_text);
            // A tap on the error page does nothing while a request is running. Otherwise it
            // restarts the cached-then-network load and refreshes the user's info.
            loadView.setErrorPageClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (loading) {
                        return;
                    }
                    startLoad();
                    refreshUserInfo();
                }
            });
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);
            PullToRefreshUtils.initPullToRefreshListView(getActivity(), listView);
            listView.setOnRefreshListener(this);
            // needInit is false only when loadData ran before this view existed. For example,
            // loadData before creation sets it false, so creation starts the load here. Channel 1
            // starts loading on every creation.
            if (!needInit || 1 == channelId) {
                needInit = true;
                startLoad();
            }
            // For example, on a 1920 px screen where 165 dp is 495 px, the band runs from 465 to
            // 1455 px, and the video helper uses it to decide which player is in the middle.
            int min = com.teldero.utils.ScreenUtils.getScreenHeight() / 2 - SizeUtils.dp2px(165f);
            int max = com.teldero.utils.ScreenUtils.getScreenHeight() / 2 + SizeUtils.dp2px(165f);
            videoScrollHelper = new VideoAutoPlayer(R.id.videoItemPlayer, min, max);

            // Observing with the fragment as owner ties the subscription to its lifecycle. The
            // posted value is an adapter position, and 0 or null is ignored. The matching item is
            // removed from the adapter's list only if it is still there, then the adapter is
            // notified.
            LiveEventBus.get("delNewsListAd", Integer.class).observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer position) {
                    LogUtils.e("delNewsListAd" + position);
                    if (position != null && position > 0) {
                        if (adapter == null) {
                            return;
                        }
                        NewsEntity item = (NewsEntity) adapter.getItem(position);
                        if (item == null) {
                            return;
                        }
                        List<NewsEntity> list = adapter.getList();
                        if (CollectionUtils.isNotEmpty(list) && list.contains(item)) {
                            com.blankj.utilcode.util.LogUtils.e("remove1", list.size());
                            list.remove(item);
                            com.blankj.utilcode.util.LogUtils.e("remove2", list.size());
                            adapter.notifyDataSetChanged();
                            com.blankj.utilcode.util.LogUtils.e("remove3", list.size());
                        }
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Does nothing for channel 1, which already loaded in onCreateView. Before the view exists it
     * sets needInit false so onCreateView will load. Afterwards it reloads only while loadView is
     * visible, that is, while the loading or error page still shows.
     */
    public void loadData() {
        if (1 == channelId) {// 推荐
            return;
        }
        if (rootView == null) {
            needInit = false;
        } else {
            if (needInit) {
                if (loadView != null && loadView.getVisibility() == View.VISIBLE) {
                    startLoad();
                }
            }
        }
    }

    private void startLoad() {
        // Sets loading and shows the loading page, then shows the cached copy of the current page
        // in mode 3. If there is no cache, message 2 is posted and leads to a network refresh. The
        // animations for the go-to-top button are loaded here.
        if (isViewGone()) {
            return;
        }
        needInit = true;
        loading = true;
        showState(2);
        loadCachedList(3);
        try {
            showAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_top_btn);
            hideAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_top_hint);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void logDebug(String log) {
        StringUtils.log("debug", "--------" + log + "--------" + System.currentTimeMillis());
    }

    /**
     * Inflates the list header once and adds it to the ListView. Pages are wrapped with a copy of
     * the last focus item in front and the first at the end, and the pager starts at index 1. For
     * example, focus items A, B, C give pages C, A, B, C, A with three dots. Items whose adType is
     * not 0, other than the first, get a dot but no page.
     */
    private void buildHeader(List<NewsEntity> focusList) {
        if (isViewGone()) {
            return;
        }
        headerView = mainActivity.getLayoutInflater().inflate(R.layout.news_list_header, null);
        headerContainer = (RelativeLayout) headerView.findViewById(R.id.re_header);
        headNotifyView = (RelativeLayout) headerView.findViewById(R.id.head_notify_view);
        headReturnView = (RelativeLayout) headerView.findViewById(R.id.head_return_view);
        // The header's top padding can go down to minus the strip height, which hides the strip
        // completely when the slide animation ends.
        headerMinPadding = headNotifyView.getLayoutParams().height * (-1);
        headNotifyText = (TextView) headerView.findViewById(R.id.head_notify_view_text);
        TextView title = (TextView) headerView.findViewById(android.R.id.text1);
        ViewGroup contentli = (ViewGroup) headerView.findViewById(android.R.id.widget_frame);
        final MyViewPager imageViewPager = (MyViewPager) headerView.findViewById(R.id.newsPic_ViewPager);

        AdManager.getInstance().insertImgFocus(focusList, mainActivity);

        // The return button undoes a pull-refresh state. It clears the flags, hides the carousel
        // for channels above 1, stops any header slide and restores the padding, then shows the
        // cached page again through loadOfflineList.
        headReturnView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                headReturnView.setVisibility(View.GONE);
                headNotifyView.setVisibility(View.GONE);
                needInit = true;
                loading = true;
                firstLoaded = false;
                hasFlushItem = false;
                if (channelId > 1) {
                    headerContainer.setVisibility(View.GONE);
                }
                if (headerView != null) {
                    if (headerView.getAnimation() != null) {
                        headerView.getAnimation().cancel();
                    }
                    headerView.setPadding(0, 0, 0, 0);
                }
                if (mainHandler != null) {
                    mainHandler.removeMessages(4);
                }
                loadOfflineList();
                MobclickAgent.onEvent(mainActivity, "1157", "示例要闻");
            }
        });
        if (focusList != null && focusList.size() > 0) {
            if (channelId == 1) {
                headerContainer.setVisibility(View.VISIBLE);
            }
            ArrayList<View> viewList = new ArrayList<View>();
            for (int i = 0; i < focusList.size(); i++) {
                NewsEntity entity1 = focusList.get(i);
                if (entity1.getAdType() == 0 || i == 0) {
                    if (i == 0) {
                        NewsListImageView view = new NewsListImageView(mainActivity);
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        view.setScaleType(ScaleType.CENTER_CROP);
                        // The first page shows the last focus item, so swiping back from the first
                        // real item lands on a copy of the last one.
                        view.setTag(focusList.get(focusList.size() - 1));
                        NewsEntity entity = focusList.get(focusList.size() - 1);
                        if (entity.getPicList().size() > 0) {
                            ImageLoaderHelper.getInstance().loadBigImage(view, entity.getPicList().get(0));
                        }
                        viewList.add(view);
                    }
                    NewsListImageView view = new NewsListImageView(mainActivity);
                    view.setScaleType(ScaleType.CENTER_CROP);
                    view.setTag(focusList.get(i));
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    NewsEntity entity = focusList.get(i);
                    if (entity.getPicList().size() > 0) {
                        ImageLoaderHelper.getInstance().loadBigImage(view, entity.getPicList().get(0));
                    }
                    viewList.add(view);
                }
                // A dot is added for every focus item, including ones that got no page, and the
                // first dot is enlarged as selected below.
                ImageView dot = new ImageView(mainActivity);
                dot.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(mainActivity, 7), DisplayUtils.dip2px(mainActivity, 5)));
                dot.setImageResource(R.drawable.news_pic_normal);
                contentli.addView(dot);
            }
            NewsListImageView view = new NewsListImageView(mainActivity);
            view.setScaleType(ScaleType.CENTER_CROP);
            view.setTag(focusList.get(0));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            NewsEntity entity = focusList.get(0);
            if (entity.getPicList().size() > 0) {
                ImageLoaderHelper.getInstance().loadBigImage(view, entity.getPicList().get(0));
            }
            viewList.add(view);
            final ImagePagerAdapter2 imageViewPagerAdapter = new ImagePagerAdapter2(viewList, contentli, focusList, title, mainActivity, imageViewPager);
            imageViewPager.setAdapter(imageViewPagerAdapter);
            // Index 1 is the first real item, because index 0 is the copy of the last one.
            imageViewPager.setCurrentItem(1);
            imageViewPager.setOnPageChangeListener(imageViewPagerAdapter);
            title.setText(focusList.get(0).getTitle());
            ((ImageView) contentli.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
            ((ImageView) contentli.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(mainActivity, 8), DisplayUtils.dip2px(mainActivity, 6)));
            // These fix the pager's height-to-width ratio at 241:491, scaled to its width by
            // ScreenUtils.
            int width = 491;
            int height = 241;
            ScreenUtils.changeImageHW(imageViewPager, (float) height, (float) width);
            carouselHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        if (isViewGone()) {
                            return;
                        }
                        // On the last page the carousel jumps back to 0; otherwise it moves
                        // forward by one page.
                        if (imageViewPager.getCurrentItem() == imageViewPagerAdapter.getCount() - 1) {
                            imageViewPager.setCurrentItem(0);
                        } else {
                            imageViewPager.setCurrentItem(imageViewPager.getCurrentItem() + 1);
                        }
                    }
                }
            };
            // A daemon timer does not keep the process alive. Its task runs on the timer thread,
            // so it only sends message 0 and the page change happens on the main thread. The first
            // tick is after 5 s, then every 5 s.
            carouselTimer = new Timer(true);
            carouselTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    carouselHandler.sendEmptyMessage(0);
                }
            }, 5000, 5000);

        } else {
            // With no focus items the header is still added to the list, with only its container
            // hidden, so the return view and notify strip still work.
            headerContainer.setVisibility(View.GONE);
        }

        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
    }

    /**
     * Message 2 is posted first, so a flush or refresh is queued even when cached rows are shown.
     * With an empty cache file a second message 2 follows. With cached data the rows are shown in
     * mode 3, the list plays the return animation, and showUpdateHint is cleared.
     */
    private void loadOfflineList() {
        mainHandler.sendEmptyMessage(2);
        try {
            returnAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.top_return);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (isViewGone()) {
            return;
        }
        String url = ApiUrls.getNewsList(channelId, page);
        File f = AppFileUtils.getOffFileByUrl(url);
        String response = AppFileUtils.file2String(f, "utf-8");
        if (TextUtils.isEmpty(response)) {
            mainHandler.sendEmptyMessage(2);
        } else {
            handleNewsResponse(null, null, response, 3);
            listView.onRefreshComplete();
            if (returnAnim != null) {
                listView.setAnimation(returnAnim);
                listView.startAnimation(returnAnim);
            }
            showUpdateHint = false;
        }
    }

    /**
     * Unlike buildHeader, this does not add a new list header. It cancels the running carousel,
     * empties the existing re_header container and inflates a new carousel into it. Items with
     * adType 1 get a dot but no page; all other items get pages, wrapped the same way as in
     * buildHeader.
     */
    private void rebuildHeader(List<NewsEntity> startImgs) {
        if (isViewGone()) {
            return;
        }
        if (startImgs != null && startImgs.size() > 0 && headerView != null) {
            if (carouselTimer != null) {
                carouselTimer.cancel();
            }
            headerContainer = (RelativeLayout) headerView.findViewById(R.id.re_header);
            headerContainer.removeAllViews();
            View header = mainActivity.getLayoutInflater().inflate(R.layout.news_list_header, null);

            ArrayList<View> viewList = new ArrayList<View>();

            final TextView title = (TextView) header.findViewById(android.R.id.text1);
            ViewGroup contentli = (ViewGroup) header.findViewById(android.R.id.widget_frame);
            final MyViewPager viewPager = (MyViewPager) header.findViewById(R.id.newsPic_ViewPager);
            AdManager.getInstance().insertImgFocus(startImgs, mainActivity);
            final ImagePagerAdapter2 pagerAdapter = new ImagePagerAdapter2(viewList, contentli, startImgs, title, mainActivity, viewPager);
            for (int i = 0; i < startImgs.size(); i++) {
                NewsEntity newsEntity = startImgs.get(i);
                if (newsEntity.getAdType() != 1) {
                    if (i == 0) {
                        NewsListImageView view = new NewsListImageView(mainActivity);
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        view.setScaleType(ScaleType.CENTER_CROP);
                        view.setTag(startImgs.get(startImgs.size() - 1));

                        NewsEntity entity = startImgs.get(startImgs.size() - 1);
                        if (entity.getPicList().size() > 0) {
                            ImageLoaderHelper.getInstance().loadBigImage(view, entity.getPicList().get(0));
                        }
                        viewList.add(view);
                    }
                    NewsListImageView view = new NewsListImageView(mainActivity);
                    view.setScaleType(ScaleType.CENTER_CROP);
                    view.setTag(startImgs.get(i));
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    NewsEntity entity = startImgs.get(i);
                    if (entity.getPicList().size() > 0) {
                        ImageLoaderHelper.getInstance().loadBigImage(view, entity.getPicList().get(0));
                    }
                    viewList.add(view);

                }
                ImageView dot = new ImageView(mainActivity);
                dot.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(mainActivity, 7), DisplayUtils.dip2px(mainActivity, 5)));
                dot.setImageResource(R.drawable.news_pic_normal);
                contentli.addView(dot);
            }
            NewsListImageView view = new NewsListImageView(mainActivity);
            view.setScaleType(ScaleType.CENTER_CROP);
            view.setTag(startImgs.get(0));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            NewsEntity entity = startImgs.get(0);
            if (entity.getPicList().size() > 0) {
                ImageLoaderHelper.getInstance().loadBigImage(view, entity.getPicList().get(0));
            }
            viewList.add(view);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(1);
            viewPager.setOnPageChangeListener(pagerAdapter);
            title.setText(startImgs.get(0).getTitle());
            ((ImageView) contentli.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
            ((ImageView) contentli.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(mainActivity, 8), DisplayUtils.dip2px(mainActivity, 6)));
            int width = 491;
            int height = 241;
            ScreenUtils.changeImageHW(viewPager, (float) height, (float) width);

            headerContainer.addView(header);

            // This handler checks isViewGone before reading the message, unlike the one in
            // buildHeader, but the page-advance rule is the same.
            carouselHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (isViewGone()) {
                        return;
                    }
                    if (msg.what == 0) {
                        if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                            viewPager.setCurrentItem(0);
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    }
                }
            };
            carouselTimer = new Timer(true);
            carouselTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    carouselHandler.sendEmptyMessage(0);
                }
            }, 5000, 5000);

        } else {
            // Empty focus data, or a header that was never built, hides the carousel container
            // instead of rebuilding it.
            headerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only page 1 responses reach here from handleNewsResponse. The write runs on a plain
     * background thread and goes to the file keyed by this channel and page. When newsList starts
     * with a null entry, a version is stored instead with each item reduced by
     * getNOContentNewsEntity.
     */
    private void cacheNewsList(final NewsListEntity newsListEntity, final String response) {
        if (isViewGone()) {
            return;
        }
        if (newsListEntity == null) {
            return;
        }
        final NewsListEntity cacheNewsListEntity = new NewsListEntity();
        final NewsList data = new NewsList();
        List<NewsEntity> lists = new ArrayList<NewsEntity>();
        lists.addAll(newsListEntity.getData().getNewsLists());
        data.setFocusLists(newsListEntity.getData().getFocusLists());
        cacheNewsListEntity.error = newsListEntity.error;
        cacheNewsListEntity.setData(data);
        final List<NewsEntity> tempList = lists;

        new Thread() {

            @Override
            public void run() {
                if (isViewGone()) {
                    return;
                }
                try {
                    String result = response;
                    if (newsList != null && newsList.size() > 0 && newsList.get(0) == null) {
                        // 有ID 无内容
                        List<NewsEntity> tmp = new ArrayList<>();
                        for (NewsEntity temp : tempList) {
                            tmp.add(getNOContentNewsEntity(temp));
                        }
                        data.setNewsLists(tmp);
                        result = JSONObject.toJSONString(cacheNewsListEntity);
                    }
                    String url = ApiUrls.getNewsList(channelId, page);
                    AppFileUtils.string2File(result, AppFileUtils.getOffFileByUrl(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Builds a new NewsEntity that carries only the listed summary fields and the other-data URL.
     * Every field not listed keeps its NewsEntity default.
     */
    public NewsEntity getNOContentNewsEntity(NewsEntity temp) {
        NewsEntity object = new NewsEntity();
        object.getOtherData().setUrl(temp.getOtherData().getUrl());
        object.setTagImgs(temp.getTagImgs());
        object.setPicList(temp.getPicList());
        object.setAuthor(temp.getAuthor());
        object.setAuthorId(temp.getAuthorId());
        object.setCommentNum(temp.getCommentNum());
        object.setNewsShowType(temp.getNewsShowType());
        object.setNewsAbstract(temp.getNewsAbstract());
        object.setNewsAttribute(temp.getNewsAttribute());
        object.setId(temp.getId());
        object.setTimeAgo(temp.getTimeAgo());
        object.setTitle(temp.getTitle());
        return object;
    }

    /**
     * Shows the full loading page only when there are no rows; otherwise it switches the host's
     * refresh button to a spinner while the fragment is index 0. Load-more requests also send the
     * id of the last row as last_aid, so the server knows where the list ends.
     */
    private void requestNewsList(boolean pullRefresh) {
        if (isViewGone()) {
            return;
        }
        loading = true;
        long time = System.currentTimeMillis();
        if (newsList == null || newsList.size() == 0) {
            showState(2);
        } else {
            if (mainActivity.getCurrentFragmentIndex() == 0) {
                mainActivity.refreshButton.setVisibility(View.INVISIBLE);
                mainActivity.progressBar.setVisibility(View.VISIBLE);
            }
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("controller", "News");
        params.addBodyParameter("action", "newslist");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("channel", channelId + "");
        params.addBodyParameter("city", "");
        String netType = HttpClient2.getNetworkType(mainActivity);
        params.addBodyParameter("net_state", netType);
        if (!pullRefresh) {
            if (newsList != null && newsList.size() > 0) {
                NewsEntity lastNewsEntity = newsList.get(newsList.size() - 1);
                if (lastNewsEntity != null) {
                    params.addBodyParameter("last_aid", lastNewsEntity.getId() + "");
                }
            }
        }
        if (channelId == 1) {
            ActivityTimeUtils.getInstence().saveActivityTime("NetUtils-onStart");
        }
        final HttpClient2 client = new HttpClient2();
        // Before any request has succeeded, postedFlag is false and true is passed. After that,
        // the pull-refresh flag is passed through.
        client.postByVolley(this, postedFlag ? pullRefresh : true, params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException exception, String msg) {
                if (isViewGone()) {
                    return;
                }
                showNotify(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
                if (pullRefresh) {
                    loadCachedList(4);
                } else {
                    loadCachedList(5);
                }
                loading = false;
                if (msg != null) {
                    ErrorLogUtils.newsListNetErrorLog(mainActivity, msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (isViewGone()) {
                    return;
                }
                if (channelId == 1) {
                    ActivityTimeUtils.getInstence().saveActivityTime("NetUtils-onSuccess");
                }
                HttpClient2 client2 = new HttpClient2();
                long time2 = System.currentTimeMillis();
                loading = false;
                if (pullRefresh) {
                    // Mode 1 replaces the rows and saves them to the database; mode 2 appends the
                    // next page.
                    handleNewsResponse(client, params, response, 1);
                } else {
                    handleNewsResponse(client, params, response, 2);
                }
                if (channelId == 1) {
                    ActivityTimeUtils.getInstence().saveActivityTime("NetUtils-onAdapter");
                }
                // Reports two times: from sending until the response arrived, and how long the
                // response took to handle.
                client2.countRequestTime(time2 - time, params.getUrl() + params.getNameValuesString(), System.currentTimeMillis() - time2);
                postedFlag = true;
            }
        });
    }

    /**
     * Returns true only when the response parses, has error 0 and has a non-empty newsLists. In
     * that case page 1 is also cached and the rows are applied. On failure a load-more lowers page
     * again, the server error is reported when client and params are given, a notice is chosen,
     * and the error page is shown.
     */
    private boolean handleNewsResponse(HttpClient2 client, ApiRequestParams params, String response, int messageType) {
        if (isViewGone()) {
            return false;
        }
        NewsListEntity newsListEntity = ResponseParser.parserNewsList(response);
        if (newsListEntity == null) {
            ErrorLogUtils.newsListParserErrorLog(mainActivity, response);
        }
        // 将头条推荐新闻取出
        if (newsListEntity != null && newsListEntity.getData() != null && newsListEntity.getData().getFocusLists() != null && newsListEntity.getData().getFocusLists().size() != 0) {
            // The first focus item is kept only until the first pull refresh succeeds, so
            // mergeNewItems can put it on top once.
            if (!firstLoaded) {
                focusNews = (NewsEntity) newsListEntity.getData().getFocusLists().get(0);
            }
        }
        if (newsListEntity != null && newsListEntity.error == 0 && newsListEntity.getData() != null && newsListEntity.getData().getNewsLists() != null && newsListEntity.getData().getNewsLists().size() != 0) {
            if (messageType == 1) {
                firstLoaded = true;
            }
            if (page == 1) {
                cacheNewsList(newsListEntity, response);
            }
            applyNewsList(messageType, newsListEntity);
        } else {
            if (messageType == 2) {
                page--;
            }
            // Cache loads pass null client and params, so only network failures are reported to
            // the server.
            if (client != null && params != null) {
                client.commitErrorResult(mainActivity, client, "http://api.newsapp.example/api/apps/index.php?" + params.getNameValuesString(), response);
            }
            if (newsListEntity == null) {
                showNotify("服务器异常");
            } else if (newsListEntity.error != 0) {
                showNotify(newsListEntity.msg);
            } else {
                showNotify(AppApplication.getApp().getString(R.string.newsdetailfragment_nomoredata));
            }
            loadView.showErrorPage();
            return false;
        }
        return true;
    }

    /**
     * Shows the cached copy of the current page in the given mode. With no cache, mode 3 hands
     * over to message 2. Other modes end the refresh animation and show the error page if nothing
     * is on screen, and mode 5 lowers page again. For example, a failed load-more of page 3 with
     * no file for page 3 leaves page at 2.
     */
    private void loadCachedList(int messageType) {
        if (isViewGone()) {
            return;
        }
        String url = ApiUrls.getNewsList(channelId, page);
        File f = AppFileUtils.getOffFileByUrl(url);
        String response = AppFileUtils.file2String(f, "utf-8");
        if (TextUtils.isEmpty(response)) {
            if (messageType == 3) {
                mainHandler.sendEmptyMessage(2);
            } else {
                if (messageType == 5) {
                    page--;
                }
                listView.onRefreshComplete();
                if (newsList == null || newsList.size() == 0) {
                    showState(1);
                }
            }
        } else {
            // The "N updates" notice appears only for channel 1, when the fragment was created
            // with the update hint and the cached data applied successfully.
            if (handleNewsResponse(null, null, response, messageType) && showUpdateHint && channelId == 1) {
                firstLoaded = true;
                showNotify("已为您推荐" + newsList.size() + "条更新");
            } else {
                listView.onRefreshComplete();
                if (messageType == 3) {
                    mainHandler.sendEmptyMessage(2);
                }
            }
            showUpdateHint = false;
        }
    }

    /**
     * Marks rows the user has read before they reach newsList, so the adapter can draw them as
     * read from the start.
     */
    private void applyNewsList(int messageType, NewsListEntity entity) {
        if (isViewGone()) {
            return;
        }
        if (newsList == null) {
            newsList = new ArrayList<NewsEntity>();
        }
        if (entity.getData() != null && entity.getData().getNewsLists() != null) {
            markReadStatus(entity.getData().getNewsLists());
        }
        if (entity.getData() != null && entity.getData().getNewsLists() != null) {
            applyByMode(messageType, entity, entity.getData().getNewsLists());
        } else {
            showState(3);
        }
    }

    /**
     * Each mode handles newsList differently. Modes 1, 3 and 4 clear newsList and rebuild the
     * header. Modes 2 and 5 append to it. Only the network modes 1 and 2 save to the database.
     * Mode 1 also looks for the first "is_top" row while topNewsPending is set. adConfig is
     * replaced whenever the response carries one.
     */
    private void applyByMode(int messageType, NewsListEntity entity, List<NewsEntity> list) {
        if (isViewGone()) {
            return;
        }
        if (entity != null && entity.getData().getADConfig() != null) {
            adConfig = entity.getData().getADConfig();
        }
        switch (messageType) {
            case 1:
                newsList.clear();
                saveNewsToDb(list);
                updateHeader(entity.getData().getFocusLists());
                insertAds(list, true);
                newsList.addAll(list);
                refreshAdapter();
                showState(3);
                if (topNews == null && topNewsPending) {
                    for (NewsEntity entity1 : newsList) {
                        if ("is_top".equals(entity1.getNewsAttribute())) {
                            topNews = entity1;
                            break;
                        }
                        topNewsPending = false;
                    }
                }
                break;
            case 3:
                newsList.clear();
                updateHeader(entity.getData().getFocusLists());
                insertAds(list, false);
                newsList.addAll(list);
                refreshAdapter();
                showState(3);
                break;
            case 2:// 上拉刷新
                saveNewsToDb(list);
                insertAds(list, false);
                newsList.addAll(list);
                refreshAdapter();
                showState(3);
                break;
            case 4:
                newsList.clear();
                updateHeader(entity.getData().getFocusLists());
                insertAds(list, false);
                newsList.addAll(list);
                refreshAdapter();
                showState(3);
                break;
            case 5:
                insertAds(list, false);
                newsList.addAll(list);
                refreshAdapter();
                showState(3);
                break;
        }
    }

    private void saveNewsToDb(List<NewsEntity> newsLists) {
        if (isViewGone()) {
            return;
        }
        GreenDaoManager.getInstance().saveNewsList(mainActivity, newsLists, true);
    }

    /**
     * Read ids are stored as strings, so each row's id is turned into a string before it is
     * compared.
     */
    private void markReadStatus(List<NewsEntity> newsList) {
        if (isViewGone()) {
            return;
        }
        if (newsList == null || newsList.size() == 0) {
            return;
        }
        List<String> readList = NewsManager.getInstence().getReadList();
        if (readList != null && readList.size() > 0) {
            int size = newsList.size();
            for (int i = 0; i < size; i++) {
                if (readList.contains("" + newsList.get(i).getId())) {
                    newsList.get(i).setReadStatus(true);
                }
            }
        }
    }

    /**
     * Nothing is inserted until a response has supplied adConfig. The offset passed to AdCache is
     * the current row count: 0 after a mode that cleared the list, and the existing count when a
     * page is appended.
     */
    private void insertAds(List<NewsEntity> newsLists, boolean isInsert) {
        if (isViewGone()) {
            return;
        }
        if (adConfig == null) {
            return;
        }
        int size = 0;
        if (newsList != null) {
            size = newsList.size();
        }
        AdCache.insertAd(newsLists, adConfig.getAdNewsList(), size, adConfig.getCircleNum(), adConfig.getCircleAdList());
    }

    /**
     * buildHeader runs only while adapter is still null, so the header is added before
     * refreshAdapter first sets the adapter. After that, only the carousel inside the existing
     * header is replaced.
     */
    private void updateHeader(List<NewsEntity> focusLists) {
        if (isViewGone()) {
            return;
        }
        if (headerView != null) {
            rebuildHeader(focusLists);
        } else {
            if (adapter == null) {
                buildHeader(focusLists);
            }
        }
    }

    /**
     * The first call creates the adapter over newsList, registers it for download events and
     * attaches it. Later calls only notify it. Both paths end the pull-refresh animation.
     */
    private void refreshAdapter() {
        if (isViewGone()) {
            return;
        }
        if (adapter == null) {
            adapter = new NewsListAdapter3(newsList, mainActivity);
            adapter.setListView(listView);
            DownloadManager.getManager().addListener(adapter);
            listView.setAdapter(adapter);
            adapter.setListView(listView);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onRefreshComplete();
    }

    /**
     * State 1 shows the error page and hides the list, state 2 shows the loading page, and any
     * other value shows the list. The host's refresh button and spinner are switched only while
     * this fragment's host is at index 0.
     */
    private void showState(int state) {
        if (isViewGone()) {
            return;
        }
        if (state == 1) {
            loadView.showErrorPage(mainActivity.getString(R.string.detail_refresh));
            listView.setVisibility(View.GONE);
            if (mainActivity.getCurrentFragmentIndex() == 0) {
                mainActivity.refreshButton.setVisibility(View.VISIBLE);
                mainActivity.progressBar.setVisibility(View.INVISIBLE);
            }
            listView.onRefreshComplete();
        } else if (state == 2) {
            loadView.showLoadPage();
            listView.setVisibility(View.GONE);
            if (mainActivity.getCurrentFragmentIndex() == 0) {
                mainActivity.refreshButton.setVisibility(View.INVISIBLE);
                mainActivity.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            loadView.showSuccess();
            listView.setVisibility(View.VISIBLE);
            if (mainActivity.getCurrentFragmentIndex() == 0) {
                mainActivity.refreshButton.setVisibility(View.VISIBLE);
                mainActivity.progressBar.setVisibility(View.INVISIBLE);
            }
            listView.onRefreshComplete();
        }
    }

    /**
     * A non-empty message shows the top strip for 2 s. Any pending hide is removed first, so
     * back-to-back notices each get the full 2 s. An empty message hides the strip at once. The
     * refresh animation is ended on a later frame through post.
     */
    private void showNotify(String msg) {
        if (isViewGone()) {
            return;
        }
        if (mainActivity.getCurrentFragmentIndex() == 0) {
            mainActivity.refreshButton.setVisibility(View.VISIBLE);
            mainActivity.progressBar.setVisibility(View.INVISIBLE);
        }
        loading = false;
        if (!TextUtils.isEmpty(msg)) {
            notifyText.setText(msg);
            notifyView.setVisibility(View.VISIBLE);
            if (mainHandler.hasMessages(3)) {
                mainHandler.removeMessages(3);
            }
            mainHandler.sendEmptyMessageDelayed(3, 2000);
        } else {
            notifyView.setVisibility(View.GONE);
        }

        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Does nothing until the list header exists. It resets the header padding to 0 so the strip is
     * visible, and shows the return view. A non-empty message animates the text in and schedules
     * message 4 after 2 s, which slides the strip away.
     */
    private void showHeadNotify(String msg) {
        if (isViewGone()) {
            return;
        }
        if (headerView == null) {
            return;
        }
        headReturnView.setVisibility(View.VISIBLE);
        if (mainActivity.getCurrentFragmentIndex() == 0) {
            mainActivity.refreshButton.setVisibility(View.VISIBLE);
            mainActivity.progressBar.setVisibility(View.INVISIBLE);
        }
        headerView.setPadding(0, 0, 0, 0);
        if (!TextUtils.isEmpty(msg)) {
            headNotifyText.setText(msg);
            headNotifyText.setVisibility(View.VISIBLE);
            headNotifyText.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_notify_show);
            headNotifyText.setAnimation(anim);
            headNotifyText.startAnimation(anim);
            headNotifyView.setVisibility(View.VISIBLE);

            mainHandler.removeMessages(4);
            mainHandler.sendEmptyMessageDelayed(4, 2000);
        } else {
            headNotifyView.setVisibility(View.GONE);
        }
        listView.onRefreshComplete();
    }

    /**
     * Shows the text after 1 s and hides it 2 s later, on the UI thread. It is used when paging
     * stops at the 2000-page limit.
     */
    private void showDelayedNotify(final String msg) {
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewGone()) {
                    return;
                }
                listView.onRefreshComplete();
                notifyText.setText(msg);
                notifyView.setVisibility(View.VISIBLE);
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * rootView is set once in onCreateView and cleared nowhere in this class, so this is true only
     * before the first view is built.
     */
    private boolean isViewGone() {
        return rootView == null;
    }

    @Override
    public void onDestroy() {
        // The timer is a separate thread, so it has to be cancelled here. Removing pending message
        // 0 also stops a queued tick from turning the pager afterwards.
        if (carouselTimer != null) {
            carouselTimer.cancel();
            carouselTimer = null;
        }
        if (carouselHandler != null) {
            carouselHandler.removeMessages(0);
        }
        super.onDestroy();
    }

    /**
     * Skipped while a refresh is already running. Otherwise it resets the refresh widget, starts
     * its refreshing state, jumps to the top and hides the go-to-top button. Message 2 and taps on
     * the "is_flush" row use it.
     */
    public void flushData() {
        if (isViewGone()) {
            return;
        }
        if (listView != null && !listView.isRefreshing()) {
            listView.onRefreshComplete();
            listView.setRefreshing();
            ((ListView) listView.getRefreshableView()).setSelection(0);
            hideGoTop();
        }
    }

    /**
     * Toggles the view: away from the top it jumps to the top, and at the top it jumps back to the
     * position saved when scrolling last stopped.
     */
    public void exchangeData() {
        if (isViewGone()) {
            return;
        }
        if (listView == null) {
            return;
        }
        if (((ListView) listView.getRefreshableView()).getFirstVisiblePosition() != 0) {
            ((ListView) listView.getRefreshableView()).setSelection(0);
        } else {
            ((ListView) listView.getRefreshableView()).setSelection(firstVisiblePos);
        }
        hideGoTop();
    }

    public void scrollTop() {
        if (isViewGone()) {
            return;
        }
        if (listView == null) {
            return;
        }
        // Far down the list, it first jumps to item 10 at most, so the smooth scroll to the top
        // stays short. For example, from position 300 it jumps to 10 and animates from there.
        if (((ListView) listView.getRefreshableView()).getFirstVisiblePosition() > 10) {
            ((ListView) listView.getRefreshableView()).setSelection(Math.min(adapter.getCount(), 10));
        }
        ((ListView) listView.getRefreshableView()).smoothScrollToPosition(0);
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isViewGone()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (adapter != null) {
            // Ad views cached by the adapter are dropped so the refreshed rows get new ones.
            adapter.clearCacheAdMap();
        }
        logDebug("onPullDownToRefresh start");
        // For example, channel 1 after its first successful load, or any channel with the config
        // flag set, merges new items through requestPullRefresh. Otherwise page is reset to 1 and
        // the whole list is reloaded.
        if ((firstLoaded && shouldPullReflush) || (firstLoaded && channelId == 1)) {
            requestPullRefresh();
        } else {
            page = 1;
            requestNewsList(true);
        }
        if (channelId == 1) {
            MobclickAgent.onEvent(mainActivity, "1158", "推荐下拉刷新");
        } else if (channelId == 2) {
            MobclickAgent.onEvent(mainActivity, "1158", "热点下拉刷新");
        } else if (channelId == 3) {
            MobclickAgent.onEvent(mainActivity, "1158", "军事下拉刷新");
        } else if (channelId == 4) {
            MobclickAgent.onEvent(mainActivity, "1158", "历史下拉刷新");
        } else if (channelId == 5) {
            MobclickAgent.onEvent(mainActivity, "1158", "环球下拉刷新");
        } else if (channelId == 7) {
            MobclickAgent.onEvent(mainActivity, "1158", "图库下拉刷新");
        } else if (channelId == 8) {
            MobclickAgent.onEvent(mainActivity, "1158", "视频下拉刷新");
        }
        logDebug("onPullDownToRefresh end");
        // Logs the refresh event with the time, install channel, user id and a category name;
        // channels 6 and 9 and above get no category.
        HashMap<String, String> map = new HashMap<>();
        String date = com.teldero.utils.TimeUtils.date2String(new Date());
        map.put("time", date);
        map.put("channel", ChannelUtils.getChannelName(getContext()));
        String userID = AppApplication.getApp().getUserId_2();
        map.put("user_id", userID);
        if (channelId == 1) {
            map.put("cat_name", "推荐");
        } else if (channelId == 2) {
            map.put("cat_name", "热点");
        } else if (channelId == 3) {
            map.put("cat_name", "军事");
        } else if (channelId == 4) {
            map.put("cat_name", "历史");
        } else if (channelId == 5) {
            map.put("cat_name", "环球");
        } else if (channelId == 7) {
            map.put("cat_name", "图库");
        } else if (channelId == 8) {
            map.put("cat_name", "视频");
        }
        EventUtils.event("list_refresh", map);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isViewGone()) {
            return;
        }
        // The page is raised before the request so requestNewsList sends the next page. Failure
        // paths lower it again. Past 2000 no request is made and only the delayed notice appears.
        page++;
        if (page > 2000) {
            showDelayedNotify(AppApplication.getApp().getString(R.string.newsdetailfragment_nomoredate));
        } else {
            requestNewsList(false);
            MobclickAgent.onEvent(mainActivity, "1158", "推荐上拉加载");
        }
    }

    /**
     * Asks the pull-refresh endpoint for new items for this channel and merges them in front of
     * the existing rows. On error or an empty result it shows a header notice, and the list stays
     * as it was.
     */
    private void requestPullRefresh() {
        if (isViewGone()) {
            return;
        }
        MobclickAgent.onEvent(mainActivity, "1158", "推荐列表下拉刷新");
        long startTime = System.currentTimeMillis();
        loading = true;
        if (mainActivity.getCurrentFragmentIndex() == 0) {
            mainActivity.refreshButton.setVisibility(View.INVISIBLE);
            mainActivity.progressBar.setVisibility(View.VISIBLE);
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("News", "pullRefresh");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("channel", channelId + "");
        final HttpClient2 client = new HttpClient2();
        client.postByVolleyDelay(this, params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException exception, String msg) {
                if (isViewGone()) {
                    return;
                }
                listView.onRefreshComplete();
                showHeadNotify(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
                loading = false;
                showState(3);
            }

            @Override
            public void onSuccess(String response) {
                if (isViewGone()) {
                    return;
                }
                long time = System.currentTimeMillis();
                loading = false;
                NewsListEntity newsListEntity = ResponseParser.parserNewsList(response);
                // 有返回广告

                if (newsListEntity != null && newsListEntity.getData() != null && newsListEntity.getData().getADConfig() != null) {
                    adConfig = newsListEntity.getData().getADConfig();
                }
                if (newsListEntity != null && newsListEntity.error == 0 && newsListEntity.getData() != null && newsListEntity.getData().getNewsLists() != null && newsListEntity.getData().getNewsLists().size() != 0) {
                    if (newsListEntity != null && newsListEntity.getData().getADConfig() != null) {
                        if (adConfig == null) {
                            adConfig = newsListEntity.getData().getADConfig();
                        } else {
                            // 更新
                            adConfig.setRandAdConfig(newsListEntity.getData().getADConfig().getRandAdConfig());
                        }
                    }
                    mergeNewItems(newsListEntity.getData().getNewsLists());
                } else {
                    if (client != null && params != null) {
                        client.commitErrorResult(mainActivity, client, "http://api.newsapp.example/api/apps/index.php?" + params.getNameValuesString(), response);
                    }
                    showHeadNotify(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
                }
                showState(3);
                if (client != null) {
                    client.countRequestTime(time - startTime, params.getUrl() + params.getNameValuesString(), System.currentTimeMillis() - time);
                }
            }
        });
    }

    /**
     * Works on the list GreenDaoManager.hasLoadNews passes back for the response. An empty result
     * shows a "no new data" notice. Otherwise, in order, it adds the focus copy, places or moves
     * the flush marker, lifts out topNews, hides the carousel, inserts ads and an optional extra
     * item into the new batch, puts the batch in front, puts topNews back on top and trims the
     * list to 100.
     */
    private void mergeNewItems(List<NewsEntity> responseList) {
        if (isViewGone()) {
            return;
        }
        if (responseList == null || newsList == null) {
            return;
        }
        GreenDaoManager.getInstance().hasLoadNews(mainActivity, responseList, new GreenDaoManager.QueryDBCallBack2() {
            @Override
            public void onSuccess(List<NewsEntity> list) {
                if (isViewGone()) {
                    return;
                }
                if (newsList == null) {
                    return;
                }
                if (list == null || list.size() == 0) {
                    showHeadNotify("暂无最新数据，请稍后再试");
                    refreshAdapter();
                    return;
                }

                // The focus item is copied field by field and put on top once; clearing focusNews
                // stops later merges from adding it again.
                if (focusNews != null) {
                    NewsEntity topHeadLine = new NewsEntity();
                    topHeadLine.setId(focusNews.getId());
                    topHeadLine.setTitle(focusNews.getTitle());
                    topHeadLine.setTagImgs(focusNews.getTagImgs());
                    topHeadLine.setNewsAttribute(focusNews.getNewsAttribute());
                    topHeadLine.setCommentNum(focusNews.getCommentNum());
                    topHeadLine.setPicList(focusNews.getPicList());
                    topHeadLine.setNewsAbstract(focusNews.getNewsAbstract());
                    topHeadLine.setNewsShowType(focusNews.getNewsShowType());
                    topHeadLine.setOtherData(focusNews.getOtherData());
                    topHeadLine.setTimeAgo(focusNews.getTimeAgo());
                    focusNews = null;
                    newsList.add(0, topHeadLine);
                }
                // When a marker already exists, the first show-type-10 row among the first 20 is
                // moved to the top. Otherwise a new marker row is made and put on top.
                if (hasFlushItem) {
                    for (int i = 0; i < newsList.size(); i++) {
                        if (i < 20) {
                            NewsEntity entity = newsList.get(i);
                            if (entity.getNewsShowType() == 10) {
                                newsList.remove(i);
                                newsList.add(0, entity);
                                hasFlushItem = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    NewsEntity flushItem = new NewsEntity();
                    flushItem.setTitle("您上次阅读到这里，点我刷新");
                    flushItem.setNewsShowType(10);
                    flushItem.setNewsAttribute("is_flush");
                    if (newsList != null) {
                        newsList.add(0, flushItem);
                    }
                    hasFlushItem = true;
                }
                // 剔除置顶消息
                if (topNews != null) {
                    newsList.remove(topNews);
                }
                // A visible carousel is hidden and the notify and return views are shown in its
                // place, so the return button can restore the original list.
                if (headerContainer != null && headerContainer.getVisibility() != View.GONE) {
                    headNotifyView.setVisibility(View.VISIBLE);
                    headerContainer.setVisibility(View.GONE);
                    headReturnView.setVisibility(View.VISIBLE);
                }
                // 随机广告插入位置
                if (adConfig != null) {
                    // adInsertCount counts every item merged so far, so random ads for a later
                    // batch are placed as if that batch followed the earlier ones.
                    AdCache.insertAd(list, adConfig.getRandAdConfig(), adInsertCount);
                }
                if (list != null) {
                    adInsertCount += list.size();
                }
                // An optional extra item comes from the "admier_config" JSON in the app config.
                // One of its items is picked at random, and the JSON gives its 1-based position.
                String adConfigJson = AppApplication.getApp().getStringInConfigFile("admier_config", "");
                if (!TextUtils.isEmpty(adConfigJson)) {
                    ADMierBean bean = null;
                    try {
                        bean = JSONObject.parseObject(adConfigJson, ADMierBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null && bean.getData() != null) {
                        ADMierBean.ADMierData.ADMier pull = bean.getData().getPull();
                        if (pull != null && pull.getItems() != null && pull.getItems().size() > 0) {
                            List<NewsEntity> temp = pull.getItems();
                            int random = (int) (Math.random() * temp.size());
                            NewsEntity daoliu = temp.get(random);
                            // For example, position "3" becomes index 2. Values below 1 are
                            // clamped to index 0. If the row at that index has an adType other
                            // than 0 it is replaced. An index past the end makes add throw, which
                            // is caught, and the item is skipped.
                            int position = StringUtils.toInt(pull.getPosition()) - 1;
                            if (position < 0) {
                                position = 0;
                            }
                            if (position < list.size() && list.get(position).getAdType() != 0) {
                                list.remove(position);
                            }
                            try {
                                list.add(position, daoliu);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // When the batch is empty, a marker row left on top is removed. Otherwise the
                // whole batch goes in front of the existing rows, in its own order.
                if (list.size() == 0) {
                    if (NewsListFragment.this.newsList.get(0).getNewsShowType() == 10) {// 去掉上次刷新
                        NewsListFragment.this.newsList.remove(0);
                    }
                } else {
                    if (NewsListFragment.this.newsList != null && list != null) {
                        NewsListFragment.this.newsList.addAll(0, list);
                    }
                }
                if (topNews != null) {// 补回头条
                    if (newsList != null) {
                        newsList.add(0, topNews);
                    }
                }
                // Trimming removes at index 100 until the list has 100 rows. For example, 95 old
                // rows plus 12 new make 107, and the last 7 are dropped.
                if (newsList != null && newsList.size() > 100) {
                    // 删除多余的数据
                    for (int i = 100; i < newsList.size(); ) {
                        newsList.remove(i);
                    }
                }

                if (adapter != null) {
                    List<NewsEntity> lastlist = adapter.getList();
                    if (lastlist != null) {
                        Iterator<NewsEntity> iterator = lastlist.iterator();
                        while (iterator.hasNext()) {
                            NewsEntity entity = iterator.next();
                            if (entity.getNewsShowType() == 15) {
                                lastlist.set(0, entity);
                                iterator.remove();
                            }
                        }
                    }
                }
                refreshAdapter();
                // The notice counts only the batch from the server after ads and the extra item
                // were added. The focus copy, marker and top item are not included.
                showHeadNotify("已为您推荐" + list.size() + "条更新");
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint("CheckResult")
    public void onItemClick(AdapterView<?> view, View item, int position, long id) {
        if (isViewGone()) {
            return;
        }
        NewsEntity entity;
        int index;
        // With two header views, positions 0 and 1 both open the first row and later positions
        // subtract 2. With one, position 0 is treated as 1 and then 1 is subtracted. For example,
        // position 5 with two headers opens row 3.
        if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() == 2) {
            if (position > 1) {
                index = position - 2;
                entity = newsList.get(index);
            } else {// 修正点击第一或者点击头条
                entity = newsList.get(0);
                index = 0;
            }
        } else {
            if (position <= 0) {
                position = 1;
            }
            index = position - 1;
            entity = newsList.get(index);
        }
        // The click is logged with the row's id and index. The category is the "text" argument
        // when given; otherwise it is a name derived from channelId.
        HashMap<String, String> articleDetailMap = new HashMap<>();
        String date = com.teldero.utils.TimeUtils.date2String(new Date());
        articleDetailMap.put("time", date);
        articleDetailMap.put("channel", ChannelUtils.getChannelName(getContext()));
        String userID = AppApplication.getApp().getUserId_2();
        articleDetailMap.put("user_id", userID);
        articleDetailMap.put("article_id", entity.getId() + "");
        articleDetailMap.put("article_position", index + "");
        if (TextUtils.isEmpty(categoryText)) {
            if (channelId == 1) {
                articleDetailMap.put("article_cat", "推荐");
            } else if (channelId == 2) {
                articleDetailMap.put("article_cat", "热点");
            } else if (channelId == 3) {
                articleDetailMap.put("article_cat", "军事");
            } else if (channelId == 4) {
                articleDetailMap.put("article_cat", "历史");
            } else if (channelId == 5) {
                articleDetailMap.put("article_cat", "环球");
            } else if (channelId == 7) {
                articleDetailMap.put("article_cat", "图库");
            } else if (channelId == 8) {
                articleDetailMap.put("article_cat", "视频");
            }
        } else {
            articleDetailMap.put("article_cat", categoryText);
        }
        EventUtils.event("article_detail", articleDetailMap);
        // The marker row starts a refresh instead of opening an article. Rows marked "is_vip" open
        // a login dialog for users who are not logged in. Other rows are recorded as read, their
        // title and abstract are disabled so they draw as read, and then they are stored in
        // history and opened.
        if ("is_flush".equals(entity.getNewsAttribute())) {
            flushData();
            MobclickAgent.onEvent(mainActivity, "1158", "新闻列表点我刷新点击");
        } else {
            if ("is_vip".equals(entity.getNewsAttribute()) && !AppApplication.getApp().isLogin()) {
                try {
                    showVipDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            String newsId = entity.getId() + "";
            NewsManager.getInstence().addId(newsId);
            entity.setReadStatus(true);
            TextView titleView = (TextView) item.findViewById(R.id.item_title);
            if (titleView != null) {
                titleView.setEnabled(false);
            }
            TextView abstractView = (TextView) item.findViewById(R.id.item_abstract);
            if (abstractView != null) {
                abstractView.setEnabled(false);
            }
            recordReadHistory(entity);
            NavigationUtils.jumpToNewsDetailActivity(mainActivity, entity);
        }
    }

    /**
     * Handles the login button of the dialog built in showVipDialog, among other ids. After a
     * login succeeds the host updates its user layout. The login-button and dismiss cases also
     * close the dialog.
     */
    @Override
    public void onClick(View v) {
        if (isViewGone()) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_btn_login_now:
                LoginManager.getInstence().login(v.getContext(), true, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo info) {
                        mainActivity.showOrHintUseLayout();
                    }
                });
                DialogUtils.getInstance().dismissDialog();
                break;
            case R.id.text_do_xiaomi:
                if (AppApplication.getApp().getUserInfo() != null && AppApplication.getApp().isLogin()) {
                    startActivity(new Intent(getActivity(), XiaoMiActivity.class));
                } else {
                    LoginManager.getInstence().login(mainActivity, true, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo info) {
                            mainActivity.showOrHintUseLayout();
                        }
                    });
                }
                break;
            case R.id.image_dismiss:
                DialogUtils.getInstance().dismissDialog();
                break;
        }
    }

    /**
     * Runs the query on an io thread and does nothing if a stored entry has the same id. When the
     * history is at ContentData.maxReadHistory or above, the entry last returned by the query is
     * deleted before the new JSON entry is inserted. For example, with a limit of 50 and 50
     * stored, one is deleted and one added.
     */
    @SuppressLint("CheckResult")
    private void recordReadHistory(final NewsEntity entity) {
        RoomDatabaseHelper.getInstance().getDB().userDao().getReadList()//
                .subscribeOn(Schedulers.io())//
                .subscribe(new Consumer<List<ReadHistory>>() {
                    @Override
                    public void accept(List<ReadHistory> readHistories) throws Exception {
                        int size = readHistories.size();
                        int firstId = -1;
                        for (int i = 0; i < size; i++) {
                            String history = readHistories.get(i).getHistory();
                            if (GsonHelper.getInstance().toObject(history, NewsEntity.class).getId() == entity.getId()) {
                                return;
                            }
                            if (i == size - 1) {
                                firstId = readHistories.get(i).getId();
                            }
                        }
                        if (size >= ContentData.maxReadHistory) {
                            RoomDatabaseHelper.getInstance().getDB().userDao().delete(firstId);
                        }
                        ReadHistory readHistory = new ReadHistory();
                        readHistory.setHistory(GsonHelper.getInstance().toString(entity));
                        RoomDatabaseHelper.getInstance().getDB().userDao().insert(readHistory);
                    }
                });
    }

    private void refreshUserInfo() {
        if (isViewGone()) {
            return;
        }
        // For a user who is not logged in, the two-digit day of the month is stored as a marker. A
        // different stored value sets CustomConfig.isNewDay. Then the user's info is refreshed,
        // and on success listeners and the host layout are updated.
        if (!AppApplication.getApp().isLogin()) {
            String today = TimeUtils.getCurrentTime("dd");
            String sharePf = SharePrefUtils.getSharePf(AppConstants.prefFirstLogin, "0");
            if (!sharePf.equals(today)) {
                SharePrefUtils.saveSharePf(AppConstants.prefFirstLogin, today);
                CustomConfig.isNewDay = true;
            }
            LoginManager.getInstence().flushUserInfo(mainActivity, true, false, new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo info) {
                    UserLoginNotifier.getInstence().onUserLoginOrLoginOut();
                    AppConstants.userInfoFlushed = true;
                    if (NewsListFragment.this.mainActivity != null) {
                        NewsListFragment.this.mainActivity.showOrHintUseLayout();
                    }
                }

                @Override
                public void onLoginError() {
                }
            });
        }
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
        // The video helper receives every state change, even before the view exists. The checks
        // below run only when scrolling stops.
        videoScrollHelper.onScrollStateChanged(view, scrollState);
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (isViewGone()) {
                return;
            }
            firstVisiblePos = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition();
            lastVisibleItem = ((ListView) listView.getRefreshableView()).getLastVisiblePosition();
            // A load-more flagged during the scroll runs once scrolling stops, and only when no
            // refresh or request is active. The footer is shown first. Otherwise, if the last
            // scroll was a fast fling, the images it skipped are loaded now.
            if (loadMoreFlag && !listView.isRefreshing() && !loading) {// 加载更多和刷新时，不重复请求
                loadMoreFlag = false;
                listView.showFootView();
                onPullUpToRefresh(listView);
            } else {
                if (adapter != null && adapter.isFastScroll()) {
                    // 判断快速滑动
                    adapter.setFastScroll(false);
                    loadVisibleImages();
                }
            }
        }
    }

    /**
     * lastFirstItem is the first visible position, tracked only while a video plays on a channel
     * other than 8 and 11, and it starts at 2. lastScrollCount is not read anywhere in this class.
     */
    int lastFirstItem = 2;
    int lastScrollCount = 0;

    /**
     * Nothing runs until the adapter exists. Load-more is flagged when the visible rows reach the
     * second-last item: with 22 items, first 15 and 6 visible, 21 is at least 21. A playing video
     * is stopped when its row scrolls off the top or the bottom.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isViewGone()) {
            return;
        }
        if (adapter == null || JCVideoPlayer.g) {
            return;
        }
        firstVisible = view.getFirstVisiblePosition();
        lastVisible = view.getLastVisiblePosition();
        videoScrollHelper.onScroll(view, firstVisible, lastVisible, lastVisible - firstVisible);

        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) {
            // 设置加载更多标志
            loadMoreFlag = true;
        } else {
            loadMoreFlag = false;
        }
        if (channelId != 8 && channelId != 11 && VideoPlayState.playing) {
            if (lastFirstItem < firstVisibleItem) {
                if (adapter != null) {
                    // Positions from the scroll callback include header rows, so the header count
                    // is subtracted before the adapter is asked for the row that scrolled off.
                    NewsEntity item = (NewsEntity) adapter.getItem(lastFirstItem - ((ListView) listView.getRefreshableView()).getHeaderViewsCount());
                    if (!TextUtils.isEmpty(item.getVideoUrl())) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
                lastFirstItem = firstVisibleItem;
            } else if (prevLastPosition > (firstVisibleItem + visibleItemCount)) {
                NewsEntity item = (NewsEntity) adapter.getItem(prevLastPosition - (((ListView) listView.getRefreshableView()).getHeaderViewsCount() + 1));
                if (!TextUtils.isEmpty(item.getVideoUrl())) {
                    JCVideoPlayer.releaseAllVideos();
                }
                lastFirstItem = firstVisibleItem;
            }
            prevLastPosition = firstVisibleItem + visibleItemCount;
        }
        // Timing and button updates run only when the first visible row changes. If two changes
        // come within 200 ms, the adapter is marked as fast-scrolling.
        if (firstVisibleItem == lastScrollY)
            // 此外可以判断是上划还是下划
            return;
        long nowTime = System.currentTimeMillis();
        if (!adapter.isFastScroll() && (nowTime - lastScrollTime <= 200)) {
            adapter.setFastScroll(true);
        }
        lastScrollY = firstVisibleItem;
        lastScrollTime = nowTime;

        // The button appears past row 10 and hides between rows 1 and 10. At row 0 neither branch
        // runs.
        if (firstVisibleItem > scrollThreshold) {
            showGoTop();
        } else if (firstVisibleItem > 0) {
            hideGoTop();
        }
    }

    private int lastScrollY;
    private long lastScrollTime;

    private void showGoTop() {
        if (isViewGone()) {
            return;
        }
        if (goTopButton != null && goTopButton.getVisibility() != View.VISIBLE) {
            goTopButton.setVisibility(View.VISIBLE);
            if (showAnim != null) {
                goTopButton.setAnimation(showAnim);
                goTopButton.startAnimation(showAnim);
            }
        }
    }

    private void hideGoTop() {
        if (isViewGone()) {
            return;
        }
        if (goTopButton != null && goTopButton.getVisibility() == View.VISIBLE) {
            if (hideAnim != null) {
                goTopButton.setAnimation(hideAnim);
                goTopButton.startAnimation(hideAnim);
            }
            goTopButton.setVisibility(View.GONE);
        }
    }

    /**
     * The host passes in the go-to-top button. Until it does, showGoTop and hideGoTop do nothing.
     */
    public void setImageGoTop(ImageView view) {
        goTopButton = view;
    }

    /**
     * Loads images for rows from two above the first visible row to two below the last, clamped to
     * the adapter. Image views are found by their URL tag. Rows with a big-image show type use the
     * big loader. For example, rows 8 to 14 on screen load rows 6 to 15.
     */
    private void loadVisibleImages() {
        if (isViewGone()) {
            return;
        }
        int j = Math.min(adapter.getCount(), lastVisibleItem + 2);
        int i = firstVisiblePos - 2;
        if (i <= 0) {
            i = 0;
        }
        for (; i < j; i++) {
            NewsEntity news = (NewsEntity) adapter.getItem(i);
            List<String> pics = news.getPicList();
            if (pics == null || pics.size() == 0) {
                continue;
            }
            for (int k = 0; k < pics.size(); k++) {
                View v = listView.findViewWithTag(pics.get(k));
                if (v != null && v instanceof CornerImageView) {
                    CornerImageView imageView = (CornerImageView) v;
                    if (isBigImageType(news.getNewsShowType())) {
                        adapter.loadBig1Image(imageView, pics.get(k));
                    } else {
                        adapter.loadImageByNet(imageView, pics.get(k));
                    }
                }
            }
        }
    }

    /**
     * The dialog's login button is wired to this fragment's onClick, which starts the login and
     * closes the dialog.
     */
    private void showVipDialog() {
        if (isViewGone()) {
            return;
        }
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.custom_dialog1_vip, null);
        view.findViewById(R.id.dialog_btn_login_now).setOnClickListener(this);
        DialogUtils.getInstance().showCoustomDialog(mainActivity, view);
    }

    /**
     * Slides the header up after a header notice. In the background the top padding steps from -2
     * down by 2 every 3 ms, and each step is applied on the UI thread. The end value is then set
     * to headerMinPadding. For example, a 90 px strip takes 44 steps before padding settles at
     * -90.
     */
    class HeaderScrollTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return scrollPadding(params);
        }

        protected void onPostExecute(Integer result) {
            applyPadding(result);
        }

        protected void onProgressUpdate(Integer... values) {
            updatePadding(values);
        }

        protected Integer scrollPadding(Void... params) {
            int i;
            for (i = -2; i > headerMinPadding; i = i - 2) {
                publishProgress(i);
                sleepMillis(3);
            }
            i = headerMinPadding;
            return i;
        }

        protected void updatePadding(Integer... values) {
            if (isViewGone()) {
                return;
            }
            int result = values[0].intValue();
            if (headerView != null) {
                headerView.setPadding(0, result, 0, 0);
            }
        }

        protected void applyPadding(Integer result) {
            if (isViewGone()) {
                return;
            }
            if (headerView != null) {
                headerView.setPadding(0, result.intValue(), 0, 0);
            }
        }
    }

    /**
     * An interrupted sleep is logged and the slide simply goes on with the next step.
     */
    private void sleepMillis(int i) {
        try {
            Thread.sleep((long) i);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the adapter exists; otherwise the adapter applies the new text size to
     * its rows.
     */
    public void changeTextSize() {
        if (adapter == null) {
            return;
        }
        adapter.changeSize();
    }

    /**
     * Show types 2, 4, 5, 8 and 13 count as big images, so loadVisibleImages uses the big loader
     * for them.
     */
    private boolean isBigImageType(int newsType) {
        switch (newsType) {
            case 2:
            case 8:
            case 13:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }
}
