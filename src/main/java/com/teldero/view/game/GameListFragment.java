/*
 * Shows a paged feed of game entries topped by a banner header, loaded from the server by a POST
 * that carries controller Game, action index and the current page. Each reply goes through
 * handleResponse. It rolls the page back on failure, clears the adapter for page 1, builds or
 * refreshes the header, copies download state from DownloadManager and then appends rows. The
 * header is added to the list once, on the first successful load, and later loads only rebind its
 * views. The banner loops over padded pages, and a Timer asks a Handler to advance it every five
 * seconds.
 */
package com.teldero.view.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.adapter.NewsListAdapter2;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsList;
import com.teldero.bean.NewsListEntity;
import com.teldero.customview.LoadView;
import com.teldero.customview.WrapViewPager;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ResponseParser;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.shop.adapter.BannerPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameListFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private View rootView, headerView;
    private PullToRefreshListView listView;
    /**
     * Stays true until the first successful reply. While true, setupHeader and createHeaderView
     * create and add the header; afterwards they reuse it.
     */
    private boolean firstLoad = true;
    /**
     * Stays null until a reply carries data. Null means nothing is on screen yet, so failures show
     * the full error page instead of a toast.
     */
    private NewsList newsList;
    private NewsListAdapter2 adapter;
    private Activity activity;
    private HttpClient2 httpClient;
    /**
     * When true, flushData does nothing; onResume sets it back to false.
     */
    boolean flushPaused = false;
    private RelativeLayout headerLayout;
    private WrapViewPager bannerPager;
    private LinearLayout iconsLayout;
    private ImageView oneImageView;
    private NewsEntity clickedNews;
    private ApiRequestParams requestParams;
    /**
     * The 1-based page sent with every request.
     */
    private int page = 1;
    private LoadView loadView;
    private BannerPagerAdapter bannerAdapter;
    private HttpResponseHandler networkCallback = new HttpResponseHandler() {

        @Override
        public void onError(HttpException exception, String msg) {
            // Undoes the page++ of a pull-up. If page 2 fails, page goes back to 1, and the next
            // pull-up asks for page 2 again.
            if (page > 1) page--;
            // With nothing loaded yet the whole screen shows the no-network page; otherwise the
            // rows stay and showState(4) only shows a toast.
            if (newsList == null) {
                loadView.showErrorPage(activity.getString(R.string.newsfragment_nonetwork));
            } else {
                showState(4);
            }

        }

        @Override
        public void onSuccess(String value) {
            GameListFragment.this.handleResponse(value);
        }
    };

    /**
     * Static, so every instance shares it. When it is false, ticks are ignored but the timer keeps
     * running.
     */
    public static boolean autoScrollEnabled = true;
    private Timer autoScrollTimer;//自动播放Banner
    private List<ImageView> bannerImages = new ArrayList<ImageView>();
    /**
     * The Handler is bound to the looper of the thread that builds the fragment, so Timer ticks
     * sent from the timer thread move the pager on that thread.
     */
    private Handler autoScrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0 && autoScrollEnabled) {
                // On the last page index (count - 1) the pager jumps back to index 0; on any other
                // index it moves forward by one.
                if (bannerPager.getCurrentItem() == bannerAdapter.getCount() - 1) {
                    bannerPager.setCurrentItem(0);
                } else {
                    bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                }
            }
        }

        ;
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for strings, inflating, requests and navigation, so the context passed in must be
        // an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept across onCreateView calls, so coming back to this fragment
        // reuses the views and does not reload data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_list, null);
            bindViews(rootView);
            loadData();
        }
        return rootView;
    }

    private void loadData() {
        showState(2);
        reloadData();
    }

    private void bindViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        view.findViewById(R.id.img_my_game).setOnClickListener(GameListFragment.this);
        view.findViewById(R.id.img_game_help).setOnClickListener(GameListFragment.this);
        // The help entry is hidden when no rule URL is saved. While its first-show flag is still
        // true, it is either hidden with the download icon swapped in (if setHelpViewGone ran
        // first) or marked with a red dot.
        if (TextUtils.isEmpty(SharePrefUtils.getSharePf("game_rule_url", ""))) {
            view.findViewById(R.id.re_game_help).setVisibility(View.GONE);
        } else if (SharePrefUtils.getSharePf("game_help_frist_show1", true)) {
            if (helpHidden) {
                view.findViewById(R.id.re_game_help).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.img_my_game)).setImageResource(R.drawable.game_topnav_download_nor1);
            } else {
                view.findViewById(R.id.game_help_red_point).setVisibility(View.VISIBLE);
            }
        }
        // The value 1 means the entry is not yet seen; tapping it stores 2 and hides the dot.
        if (SharePrefUtils.getSharePf("my_game_frist_show", 0) == 1) {
            view.findViewById(R.id.my_game_red_point).setVisibility(View.VISIBLE);
        }
        PullToRefreshUtils.initPullToRefreshListView(activity, listView);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The first row arrives as position 2 and maps to adapter index 0; taps on
                // positions 0 and 1 are clamped to index 0.
                position -= 2;//减掉两个HeaderView
                if (position < 0) {
                    position = 0;
                }
                clickedNews = (NewsEntity) adapter.getItem(position);
                NavigationUtils.jumpToNewsDetailActivity(activity, clickedNews);
            }

        });
        // A tap on the load view and a tap on its error page both retry through reloadData.
        loadView = (LoadView) view.findViewById(R.id.loadView);
        loadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        loadView.setErrorPageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                reloadData();
            }
        });

    }

    /**
     * Read only in bindViews, so setHelpViewGone has an effect only if it is called before the
     * view is first created.
     */
    boolean helpHidden;

    public void setHelpViewGone() {
        helpHidden = true;
    }

    private void reloadData() {
        showState(2);
        requestData();
    }

    /**
     * Does nothing while paused, before the view exists, or during a refresh. Otherwise it ends
     * any pending refresh, puts the list into the refreshing state and scrolls to the top.
     */
    public void flushData() {
        if (flushPaused) return;
        if (listView == null || listView.isRefreshing()) {
            return;
        } else {
            listView.onRefreshComplete();
            listView.setRefreshing();
            listView.getRefreshableView().setSelection(0);
        }
    }

    public void notifyData() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes handleResponse clear the adapter before adding, so the rows are
        // replaced rather than appended.
        page = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request, and it is rolled back if the request fails.
        page++;
        requestData();
    }

    /**
     * State 1 shows the error page with a refresh text, 2 the loading page, 4 a no-network toast
     * that keeps the current rows, and any other value (3 is passed) the list. Every state except
     * 2 also ends the pull-to-refresh animation.
     */
    private void showState(int state) {
        if (state == 1) {
            loadView.setVisibility(View.VISIBLE);
            loadView.showErrorPage(activity.getString(R.string.detail_refresh));
            listView.onRefreshComplete();
        } else if (state == 2) {
            loadView.showLoadPage();
        } else if (state == 4) {
            ToastUtils.makeText("没有可用网络");
            listView.onRefreshComplete();
        } else {
            loadView.showSuccess();
            listView.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();
        }
    }

    private void requestData() {
        // A new params object is built for each request, so no parameter carries over from an
        // earlier page.
        requestParams = new ApiRequestParams();
        requestParams.addBodyParameter("controller", "Game");
        requestParams.addBodyParameter("action", "index");
        requestParams.addBodyParameter("apiVersion", "v1");
        requestParams.addBodyParameter("page", page);
        if (httpClient == null)
            httpClient = new HttpClient2();
        // Only an empty screen gets the full loading page; later refreshes keep the list visible
        // while the pull header animates.
        if (newsList == null)
            showState(2);
        if (firstLoad) {
            httpClient.postByVolley(activity, requestParams, networkCallback);
        } else {
            httpClient.postByVolley(activity, requestParams, networkCallback);
        }

    }

    private void handleResponse(String response) {

        NewsListEntity entity = ResponseParser.parserNewsList(response);
        if (entity != null && entity.getData() != null) {
            // An error flag of 1 rejects the reply. The page is rolled back, and the server
            // message is shown as a toast, or the error page if nothing is shown yet.
            if (1 == entity.error) {
                if (page > 1) page--;
                if (newsList == null) {
                    loadView.showErrorPage();
                } else {
                    ToastUtils.makeText(entity.msg);
                }
                listView.onRefreshComplete();
                return;
            }
            newsList = entity.getData();
            if (newsList == null) {
                showState(1);
            } else {
                List<NewsEntity> datas = newsList.getNewsLists();
                DownloadManager.getManager().upDataGameList(datas);//数据更新对比
                List<NewsEntity> headerEntitys = newsList.getFocusLists();
                // A page 1 reply replaces the rows; any other page appends to them.
                if (adapter != null && page == 1) {
                    adapter.clearDatas();
                }

                // setupHeader reads firstLoad to decide whether to add the header, so firstLoad is
                // cleared only after it has run. Otherwise the header would never be added to the
                // list.
                setupHeader(headerEntitys);
                showState(3);
                firstLoad = false;
                // Download state is copied onto the entries before they reach the adapter, so the
                // first bind already shows progress.
                syncDownloadStates(datas);
                if (datas != null && datas.size() > 0) {
                    // The adapter is created on the first non-empty page and registered with
                    // DownloadManager so download callbacks reach its rows. onDestroy unregisters
                    // it.
                    if (adapter == null) {
                        adapter = new NewsListAdapter2(activity);
                        adapter.setListView(listView);
                        adapter.addNewDatas(datas);
                        listView.setAdapter(adapter);
                        DownloadManager.getManager().addListener(adapter);
                    } else {
                        adapter.addNewDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
                listView.onRefreshComplete();
            }
        } else {
            // A reply that cannot be parsed, or that has no data, also rolls the page back. The
            // full error page appears only when parsing gave nothing and no rows are shown;
            // otherwise a server-busy toast appears.
            if (page > 1) page--;
            if (entity == null && newsList == null) {
                loadView.showErrorPage(activity.getString(R.string.newsfragment_nonetwork));
            } else {
                ToastUtils.makeText("服务器繁忙");
            }
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getManager().removeListener(adapter);
    }

    /****
     * 同步数据和状态
     *
     * @param datas
     */
    private void syncDownloadStates(List<NewsEntity> datas) {
        // For each entry with a game, looks up the download by URL and copies its state and
        // progress. It then points the download info at this freshly parsed GameList, so both
        // refer to the same object.
        if (datas == null) return;
        for (NewsEntity entity : datas) {
            if (entity.getGameList() != null) {
                AppDownloadInfo info = DownloadManager.getManager().getDownLoadInfo(entity.getGameList().getDownloadUrl());
                if (info != null) {
                    entity.getGameList().setState(info.getState());
                    entity.getGameList().setLoadProgress(info.getLoadProgress());
                    info.setGameList(entity.getGameList());//同步数据
                }
            }

        }
    }

    /**
     * On the first load the header is built and added; on later loads a non-empty list is rebound
     * in place and an empty one leaves the header untouched.
     */
    private void setupHeader(List<NewsEntity> entityHeaderList) {
        if (entityHeaderList != null && entityHeaderList.size() > 0) {
            if (firstLoad) {
                View header = createHeaderView(entityHeaderList);
                listView.getRefreshableView().addHeaderView(header);
            } else {
                notifyListViewHeaderData(entityHeaderList);
            }
        } else {
            // The banner header is added with its views hidden, keeping the header count at two so
            // the position offset in onItemClick holds, and later loads can fill it.
            if (firstLoad) {
                listView.getRefreshableView().addHeaderView(createHeaderView(entityHeaderList));
            }
        }
        listView.onRefreshComplete();
    }


    /**
     * The header views are looked up only on the first load. Later calls reuse the stored fields
     * and only rebind the banner.
     */
    private View createHeaderView(List<NewsEntity> headerEntityList) {
        if (firstLoad) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.shop_grid_header, null);
            headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header);
            bannerPager = (WrapViewPager) headerView.findViewById(R.id.header_wrapviewpager);
            iconsLayout = (LinearLayout) headerView.findViewById(R.id.ll_icons);
            oneImageView = (ImageView) headerView.findViewById(R.id.iv_oneimage);
        }
        setupBanner(headerEntityList, iconsLayout, oneImageView);
        return headerView;
    }

    /**
     * One entry gives a static full-width image, more than one give the looping pager with
     * indicator dots, and none hide all three views.
     */
    private void setupBanner(List<NewsEntity> datas, LinearLayout dots, ImageView oneImage) {
        if (datas != null && datas.size() > 0) {
            if (datas.size() == 1) {
                bannerPager.setVisibility(View.GONE);
                dots.setVisibility(View.GONE);
                oneImage.setVisibility(View.VISIBLE);
                oneImage.setScaleType(ImageView.ScaleType.FIT_XY);
                GameList list = datas.get(0).getGameList();
                oneImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ScreenUtils.changeViewAuto1280(oneImage, 1280, 570);
                oneImage.setTag(list);
                // The id is changed so onClick routes this image to the banner case, which reads
                // the GameList from the tag.
                oneImage.setId(R.id.click_bigimage);
                oneImage.setOnClickListener(this);
                String url = list.getLargeIcon();
                ImageLoader.getInstance().displayImage(url, oneImage, DisplayOptions.getBigImageOptions());
            } else {
                bannerPager.setVisibility(View.VISIBLE);
                dots.setVisibility(View.VISIBLE);
                oneImage.setVisibility(View.GONE);
                // Any earlier timer is cancelled so only one timer ticks the pager.
                if (autoScrollTimer != null) {
                    autoScrollTimer.cancel();
                }
                dots.removeAllViews();
                // Each dot is 7x5 dp. The first dot is then swapped to the selected image and
                // enlarged to 8x6 dp.
                for (int i = 0; i < datas.size(); i++) {
                    ImageView iv = new ImageView(activity);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils
                            .dip2px(activity, 7.0f), DisplayUtils.dip2px(
                            activity, 5.0f)));
                    iv.setImageResource(R.drawable.news_pic_normal);
                    dots.addView(iv);
                }
                fillBannerPages(datas);

                ((ImageView) dots.getChildAt(0))
                        .setImageResource(R.drawable.news_pic_select);
                ((ImageView) dots.getChildAt(0))
                        .setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(
                                activity, 8.0f), DisplayUtils.dip2px(activity,
                                6.0f)));
                ScreenUtils.changeViewAuto1280(bannerPager, 1280, 570);
                bannerAdapter = new BannerPagerAdapter(bannerImages, dots, bannerPager, activity);
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.setOnPageChangeListener(bannerAdapter);
                // Index 1 is the first real banner, because index 0 holds the copy of the last
                // one.
                bannerPager.setCurrentItem(1);
                autoScrollTimer = new Timer();
                // The first tick fires after 5000 ms and then every 5000 ms. The task runs on the
                // Timer thread, so it only sends a message and leaves moving the pager to the
                // Handler.
                autoScrollTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        autoScrollHandler.sendEmptyMessage(0);
                    }
                }, 5000, 5000);
            }
        } else {
            dots.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
        }
    }

    /*********
     * 刷新头部Banner数据
     *
     */
    public void notifyListViewHeaderData(List<NewsEntity> headerEntityList) {
        // Expects a non-null list. A GONE single image is taken to mean the header was showing the
        // pager or nothing. That tells each branch whether to rebuild the views or only rebind
        // them.
        if (headerEntityList.size() == 1) { //如果只有一条数据
            if (autoScrollTimer != null) {
                autoScrollTimer.cancel();
            }
            // Coming from pager mode, the pager adapter is detached and the single image is fully
            // set up, including its size, id and click listener.
            if (oneImageView.getVisibility() == View.GONE) {//如果原来有多个图片信息，重置数据
                bannerPager.setAdapter(null);
                bannerPager.setVisibility(View.GONE);
                iconsLayout.setVisibility(View.GONE);
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                GameList list = headerEntityList.get(0).getGameList();
                oneImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ScreenUtils.changeViewAuto1280(oneImageView, 1280, 570);
                oneImageView.setTag(list);
                oneImageView.setId(R.id.click_bigimage);
                oneImageView.setOnClickListener(this);
                String url = list.getLargeIcon();
                ImageLoader.getInstance().displayImage(url, oneImageView, DisplayOptions.getBigImageOptions());
            } else { //如果原来也是1个图片信息,设置tag和Url
                // The image was already set up, so only the tag and the image URL change.
                bannerPager.setVisibility(View.GONE);
                iconsLayout.setVisibility(View.GONE);
                oneImageView.setVisibility(View.VISIBLE);
                GameList list = headerEntityList.get(0).getGameList();
                oneImageView.setTag(list);
                String url = list.getLargeIcon();
                ImageLoader.getInstance().displayImage(url, oneImageView, DisplayOptions.getBigImageOptions());
            }
        } else if (headerEntityList.size() > 1) { //如果返回的有多条数据
            bannerPager.setVisibility(View.VISIBLE);
            iconsLayout.setVisibility(View.VISIBLE);
            if (oneImageView.getVisibility() == View.GONE) {
                if (autoScrollTimer != null) {
                    autoScrollTimer.cancel();
                }
                iconsLayout.removeAllViews();
                buildIndicatorDots(headerEntityList);
                fillBannerPages(headerEntityList);
                // bannerImages was refilled in place just above, so the existing adapter gets the
                // same list object with its new pages. Without an adapter, setupBanner builds
                // everything, rebuilding the dots and pages again.
                if (bannerAdapter != null) {//如果原来也是多个图片信息，直接重置数据
                    bannerAdapter.setNewData(bannerImages, iconsLayout);
                    bannerAdapter.notifyDataSetChanged();
                } else { //重置为多个图片信息
                    setupBanner(headerEntityList, iconsLayout, oneImageView);
                }
            } else { //如果原来是1个图片信息
                createHeaderView(headerEntityList);
            }
        } else { //如果返回的一个图片都没有
            // No entries: all three header views are hidden, but the header stays in the list.
            iconsLayout.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
        }
    }

    /*******
     * 开始构造底部原点，Banner默认位置显示第一个
     *
     * @param imageDatas
     */
    private void buildIndicatorDots(List<NewsEntity> imageDatas) {
        // Appends one dot per entry. The caller clears iconsLayout first, otherwise the old dots
        // would remain.
        for (int i = 0; i < imageDatas.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity, 7.0f), DisplayUtils.dip2px(activity, 5.0f)));
            imageView.setImageResource(R.drawable.news_pic_normal);
            iconsLayout.addView(imageView);
        }
        // The first dot is marked selected and made larger to match the pager starting on the
        // first real banner.
        if (iconsLayout.getChildCount() != 0) {
            if (iconsLayout.getChildAt(0) != null) {
                ((ImageView) iconsLayout.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
                ((ImageView) iconsLayout.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity, 8.0f), DisplayUtils.dip2px(activity, 6.0f)));
            }
        }
    }

    /*****
     * 填充banner页面的数据，首尾各多加一张用于循环显示
     *
     * @param datas
     */
    private void fillBannerPages(List<NewsEntity> datas) {
        // The list is cleared and refilled in place because the banner adapter may hold the same
        // list instance.
        bannerImages.clear();
        // Builds n + 2 pages. For banners A, B and C it builds C, A, B, C, A: index 0 copies the
        // last banner, indexes 1 to n are the banners, and the last index copies the first.
        for (int i = 0; i < datas.size() + 2; i++) {
            if (i == 0) {
                // 设置最后一张作为到达第一张时,显示最后一张
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                GameList item = datas.get(datas.size() - 1).getGameList();
                iv.setTag(item);
                String imageUrl = item.getLargeIcon();
                ImageLoader.getInstance().displayImage(imageUrl, iv, DisplayOptions.getBigImageOptions());
                bannerImages.add(iv);
            } else if (i > 0 && i < datas.size() + 1) {
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                GameList item = datas.get(i - 1).getGameList();
                iv.setTag(item);
                String imageUrl = item.getLargeIcon();
                ImageLoader.getInstance().displayImage(imageUrl, iv, DisplayOptions.getBigImageOptions());
                bannerImages.add(iv);
            } else {
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                GameList item = datas.get(0).getGameList();
                iv.setTag(item);
                String imageUrl = item.getLargeIcon();
                ImageLoader.getInstance().displayImage(imageUrl, iv, DisplayOptions.getBigImageOptions());
                bannerImages.add(iv);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, so setupBanner creates a new one the next
        // time the banner is built.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        flushPaused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.click_bigimage:
            case R.id.iv_oneimage:
                // The banner's GameList is wrapped in a NewsEntity marked "is_new_app" for the
                // detail screen, and a StatService event is recorded.
                GameList game = (GameList) v.getTag();
                NewsEntity gameEntity = new NewsEntity();
                gameEntity.setGameList(game);
                gameEntity.setNewsAttribute("is_new_app");
                NavigationUtils.jumpToNewsDetailActivity(activity, gameEntity);
                StatService.onEvent(activity, "1193", "游戏banner", 1);
                break;
            case R.id.img_my_game: {
                // Only the first tap changes anything: it hides the red dot and stores 2 so the
                // dot stays hidden on later creations.
                if (SharePrefUtils.getSharePf("my_game_frist_show", 0) == 1) {
                    rootView.findViewById(R.id.my_game_red_point).setVisibility(View.INVISIBLE);
                    SharePrefUtils.saveSharePf("my_game_frist_show", 2);
                }
                activity.startActivity(new Intent(activity, MyGameListActivity.class));
                break;
            }
            case R.id.img_game_help: {
                if (SharePrefUtils.getSharePf("game_help_frist_show1", true)) {
                    rootView.findViewById(R.id.game_help_red_point).setVisibility(View.INVISIBLE);
                    SharePrefUtils.saveSharePf("game_help_frist_show1", false);
                }
                intent = new Intent(activity, PayDetailsActivity.class);
                NewsEntity news = new NewsEntity();
                news.setNewsAttribute("is_gamerenwu");
                // The rule URL saved in preferences is passed to PayDetailsActivity inside the
                // entity's other data.
                news.getOtherData().setUrl(SharePrefUtils.getSharePf("game_rule_url", ""));
                intent.putExtra("news", news);
                activity.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Does nothing until the view has been created.
     */
    public void setMyGameRedPointVisiable() {
        if (rootView != null)
            rootView.findViewById(R.id.my_game_red_point).setVisibility(View.VISIBLE);
    }
}
