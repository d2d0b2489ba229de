/*
 * Shows a pull-to-refresh mall home screen. It posts a Homepage/index request, parses the reply
 * with Gson, and binds a list header and a goods-type list, while also updating the cart badge.
 * Control runs from onViewCreated through loadShopData and requestShopData to the callback, then
 * through parseShopData and bindShopData. From there it reaches createHeaderView or
 * notifyListViewHeaderData, and setupBanner. goodsBean stays null until the first usable reply;
 * once set, later failures show a toast instead of the full error page. The header shows either a
 * single clickable image or a carousel. The carousel is advanced by a Timer that posts message 0
 * to bannerHandler every five seconds, and onDestroyView stops it.
 */
package com.teldero.view.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.bean.ShoppingMallBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyGridView;
import com.teldero.customview.WrapViewPager;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.shop.adapter.BannerPagerAdapter;
import com.teldero.view.shop.adapter.ClassificationAdapter;
import com.teldero.view.shop.adapter.GoodsTypeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商城首页
 */

public class ShoppingMallFragment extends Fragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    
    /**
     * Stored in onAttach and used for inflating, string lookup, image views and navigation.
     */
    private Context context;
    
    //购物车
    private TextView cartCountView;
    private RelativeLayout cartLayout;
    
    //请求数据
    private HttpClient2 shopRequest;
    /**
     * Built once with the controller and action parameters and reused for every refresh.
     */
    private ApiRequestParams requestParams;
    /**
     * Created on the first parse and reused.
     */
    private Gson gson;
    /**
     * Set to false only after a response has been bound. Until then the request is sent with the
     * first-load flag.
     */
    private boolean isFirstLoad = true;//第一次加载，或无网络时重新加载
    private LoadView loadView;
    private PullToRefreshListView listView;
    
    //商品列表
    private GoodsTypeAdapter goodsTypeAdapter;
    /**
     * Null until a reply with data is parsed. Once set, errors show a toast instead of the error
     * page, and onResume refreshes the badge.
     */
    private ShoppingMallBean.GoodsBean goodsBean;
    
    //listview头布局
    private View headerView;
    
    //轮播图片
    private BannerPagerAdapter bannerAdapter;
    /**
     * Holds the carousel pages. fillBannerViews fills it with two more pages than there are
     * images, adding wrap copies at both ends.
     */
    private List<ImageView> bannerViews;
    /**
     * Set only while a multi-image carousel exists; null when none has been built.
     */
    private Timer bannerTimer;
    /**
     * Static, so it is shared by every instance; while false, the handler does not advance the
     * carousel.
     */
    public static boolean autoScrollEnabled = true;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so pager changes requested
     * from the Timer thread run on that thread.
     */
    private Handler bannerHandler;
    private RelativeLayout headerLayout;
    private WrapViewPager bannerPager;
    private LinearLayout indicatorLayout;
    /**
     * Shown only when there is exactly one banner. notifyListViewHeaderData checks its visibility
     * to tell which header layout is on screen.
     */
    private ImageView oneImageView;
    
    //快捷入口
    private ClassificationAdapter classificationAdapter;
    /**
     * Grid of channel shortcuts inside the list header.
     */
    private MyGridView channelGrid;
    
    
    /**
     * The handler and banner list are set up here, so they exist before any view or timer.
     */
    public ShoppingMallFragment() {
        isFirstLoad = true;
        bannerViews = new ArrayList<>();
        bannerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 advances one page and wraps from the last index to 0. For three images
                // the count is 5, so index 4 goes to 0 and index 2 goes to 3.
                if (msg.what == 0) {//自动轮播
                    if (autoScrollEnabled) {
                        if (bannerPager.getCurrentItem() == bannerAdapter.getCount() - 1)
                            bannerPager.setCurrentItem(0);
                        else bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                    }
                }
            }
        };
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No timer exists if only zero or one banner image was ever shown.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        // Drops any pending advance message so the handler does not move a pager whose view is
        // gone.
        bannerHandler.removeMessages(0);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Skipped until data has loaded. The count comes from the cart manager, which
        // parseShopData seeds with the server's cart number.
        if (goodsBean != null) {//刷新一下购物车数量
            int goods_nums = com.teldero.view.shop.cart.ShopCartManager.getInstence().getGoods_nums();
            if (goods_nums == 0) {
                cartCountView.setVisibility(View.GONE);
            } else {
                cartCountView.setVisibility(View.VISIBLE);
                String message = String.valueOf(goods_nums);
                cartCountView.setText(message);
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset so a recreated view builds a fresh header and channel adapter, instead of reusing
        // views tied to the previous list.
        View view = inflater.inflate(R.layout.fragment_homemall, null);
        headerView = null;
        classificationAdapter = null;
        listView = (PullToRefreshListView) view.findViewById(R.id.glistview);
        cartCountView = (TextView) view.findViewById(R.id.text_shopping);
        cartLayout = (RelativeLayout) view.findViewById(R.id.re_shopping);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.teldero.view.shop.cart.ShopCartManager.getInstence().jumpToShoppingCar(context);
            }
        });
        // The order manager is given the badge view as well.
        com.teldero.view.shop.MineOrderManager.getInstance().setCartTextView(cartCountView);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        // Retrying from the error page goes through the full load path, so the loading page shows
        // again.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadShopData();
            }
        });
        PullToRefreshUtils.initPullToRefreshListView2(getActivity(), listView);
        // Only pull-down is enabled; onPullUpToRefresh does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        //统计
        MobclickAgent.onEvent(context, "1122", "商城首页");
        return view;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts as soon as the view exists.
        loadShopData();
    }
    
    private void loadShopData() {
        // Shows the loading page and hides the list before the request goes out.
        showPageState(2);
        requestShopData();
    }
    
    private void requestShopData() {
        // Params and client are created lazily and reused by both the initial load and
        // pull-to-refresh.
        if (requestParams == null) {
            requestParams = new ApiRequestParams();
            requestParams.addBodyParameter("controller", "Homepage");
            requestParams.addBodyParameter("action", "index");
        }
        if (shopRequest == null) {
            shopRequest = new HttpClient2();
        }
        // The loading page appears only while nothing has been shown. A pull-down refresh over
        // existing data keeps the list visible.
        if (goodsBean == null) {
            showPageState(2);
        }
        // Passes isFirstLoad as post_shop's boolean argument.
        if (isFirstLoad) {
            shopRequest.post_shop(requestParams, true, callback);
        } else {
            shopRequest.post_shop(requestParams, false, callback);
        }
    }
    
    private HttpResponseHandler callback = new HttpResponseHandler() {
        @Override
        public void onError(HttpException exception, String msg) {
            // With nothing shown yet, the error page shows the no-network text. Otherwise state 4
            // shows a toast and ends the refresh spinner.
            if (goodsBean == null) {
                loadView.showErrorPage(context.getString(R.string.newsfragment_nonetwork));
            } else {
                showPageState(4);
            }
        }
        
        @Override
        public void onSuccess(String result) {
            parseShopData(result);
        }
    };
    
    private void parseShopData(String result) {
        if (gson == null) {
            gson = new Gson();
        }
        ShoppingMallBean shopMall;
        try {
            // Malformed JSON is caught and treated like a missing reply, so it falls to the else
            // branch below.
            shopMall = gson.fromJson(result, ShoppingMallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            shopMall = null;
        }
    
        if (shopMall != null && shopMall.getData() != null) {
            // error == 1 is a server-side failure. It shows the error page before any data has
            // been shown, or otherwise the server's message as a toast.
            if (shopMall.error == 1) {
                if (goodsBean == null) {//首次加载时显示错误页
                    loadView.showErrorPage();
                } else {
                    ToastUtils.makeText(shopMall.msg);
                }
                // The spinner is ended only after a first successful load, when the list can be
                // pulled.
                if (!isFirstLoad) {
                    listView.onRefreshComplete();
                }
                return;
            }
            // Each successful reply replaces the previous data.
            goodsBean = shopMall.getData();
            if (goodsBean == null) {
                showPageState(1);
            } else {
                //分类数据
                ArrayList<ShoppingMallBean.ClassificationGoods> classList = goodsBean.getChannelList();
                //焦点图片
                ArrayList<ShoppingMallBean.ViewPagerImag> pageMagaList = goodsBean.getFocusList();
                //购物车商品数量
                int goods_nums = goodsBean.getCart_num();
                // The badge uses the server's cart count; zero hides it.
                if (goods_nums == 0) {
                    cartCountView.setVisibility(View.GONE);
                } else {
                    cartCountView.setVisibility(View.VISIBLE);
                    String message = String.valueOf(goods_nums);
                    cartCountView.setText(message);
                }
                // Seeds the cart manager so onResume shows the same count later.
                com.teldero.view.shop.cart.ShopCartManager.getInstence().setGoods_nums(goods_nums);
                //商品数据
                ArrayList<ShoppingMallBean.GoodsType> typeList = goodsBean.getChannels();
                //绑定展示
                bindShopData(classList, pageMagaList, typeList);
                // State 3 shows the list and ends the refresh.
                showPageState(3);
                // Set after bindShopData, so only a bound response clears the first-load flag.
                isFirstLoad = false;
            }
        } else {
            //提示无网络,或者服务器
            if (goodsBean == null) {
                // Reached when parsing failed or the reply had no data. The error page appears
                // before any data has been shown; after that a "server busy" toast is shown
                // instead.
                loadView.showErrorPage(context.getString(R.string.newsfragment_nonetwork));
            } else {
                ToastUtils.makeText("服务器繁忙");
            }
            if (!isFirstLoad) {
                listView.onRefreshComplete();
            }
        }
    }
    
    /**
     * The header is touched only when the reply has banner images or channels. Goods types replace
     * the adapter only when non-empty; otherwise the previous list stays.
     */
    private void bindShopData(ArrayList<ShoppingMallBean.ClassificationGoods> classList, ArrayList<ShoppingMallBean
            .ViewPagerImag> pageMagaList, ArrayList<ShoppingMallBean.GoodsType> typeList) {
        //顶部的轮播图和按钮，集成在一个listview头部
        if ((pageMagaList != null && pageMagaList.size() > 0) || (classList != null && classList.size() > 0)) {
            // The first header is created and attached to the list once; later replies update it
            // in place.
            if (headerView == null) {//最开始，加载listview数据
                // If a response has neither banner images nor channels, no header is created yet;
                // a later response with either creates it.
                View view = createHeaderView(pageMagaList, classList);
    
                ((ListView) listView.getRefreshableView()).addHeaderView(view);
    
            } else {//更新listview头部数据
                // Reuses the existing header's views instead of adding another header.
                notifyListViewHeaderData(pageMagaList, classList);
            }
        }
    
        //商品分类列表
        if (typeList != null && typeList.size() > 0) {
            // A new adapter is built each time, so the newly fetched typeList is shown.
            goodsTypeAdapter = new GoodsTypeAdapter(typeList, context);
            // An empty or missing typeList leaves the previous adapter in place.
            listView.setAdapter(goodsTypeAdapter);
        }
        // Ends the spinner even when nothing was bound.
        listView.onRefreshComplete();
    }
    
    
    /**
     * 更新listview头部数据
     */
    public void notifyListViewHeaderData(ArrayList<ShoppingMallBean.ViewPagerImag> pageMagaList, ArrayList<ShoppingMallBean.ClassificationGoods> classList) {
    
        // Picks the layout by banner count: exactly one shows a static image, more than one shows
        // a carousel, and none hides the banner area.
        if (pageMagaList != null && pageMagaList.size() == 1) {//只有一个轮播图片时
    
            // A single image does not rotate, so the timer is stopped.
            if (bannerTimer != null) {
                bannerTimer.cancel();
            }
            // The image is hidden, so the carousel was showing. Detach its adapter, then set up
            // the single image from scratch.
            if (oneImageView.getVisibility() == View.GONE) {
    
                bannerPager.setAdapter(null);
                bannerPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
    
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag imagBean = pageMagaList.get(0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                        .WRAP_CONTENT);
                oneImageView.setLayoutParams(params);
                // Passes 1280 by 460 as the reference size for the image's height.
                ScreenUtils.changeViewAuto1280(oneImageView, 1280, 460);
                oneImageView.setTag(imagBean);
                // The id lets onClick route the tap, and the tag carries the banner bean it needs.
                oneImageView.setId(R.id.click_bigimage);
                oneImageView.setOnClickListener(this);
                String url = imagBean.getImg_url();
                ImageLoader.getInstance().displayImage(url, oneImageView, DisplayOptions.getBigImageOptions());
    
            } else {//单张图片已经展示,则只更新数据
                // The single image is already set up, so only its bean and picture are updated.
                bannerPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
    
                oneImageView.setVisibility(View.VISIBLE);
                ShoppingMallBean.ViewPagerImag imagBean = pageMagaList.get(0);
                oneImageView.setTag(imagBean);
                String url = imagBean.getImg_url();
                ImageLoader.getInstance().displayImage(url, oneImageView, DisplayOptions.getBigImageOptions());
            }
        } else if (pageMagaList != null && pageMagaList.size() > 1) {//BannerView展示多个轮播图片
            // More than one image: the carousel and dots are shown.
            bannerPager.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            // Already in carousel layout: rebuild the dots and pages, then refresh or create the
            // adapter.
            if (oneImageView.getVisibility() == View.GONE) {//已是轮播图的界面结构，重新填充数据
                if (bannerTimer != null) {
                    bannerTimer.cancel();
                }
    
                //也可以先清空数据和配置信息，重新设置，再notifyDataSetChanged
                indicatorLayout.removeAllViews();
                // The old dots were removed just before, so the dot count matches the new image
                // count.
                addIndicatorDots(pageMagaList);
                fillBannerViews(pageMagaList);
    
                // An existing adapter takes the new pages. Without one, setupBanner builds the
                // carousel and starts its timer.
                if (bannerAdapter != null) {
                    bannerAdapter.setNewData(bannerViews, indicatorLayout);
                    bannerAdapter.notifyDataSetChanged();
                } else {
                    setupBanner(pageMagaList, indicatorLayout, oneImageView);
                }
    
                // The channel grid is refreshed here only when its adapter already exists.
                if (classificationAdapter != null) {
                    classificationAdapter.setNewData(classList);
                    classificationAdapter.notifyDataSetChanged();
                }
            } else {
                // Coming from the single-image layout, setupBanner rebuilds the carousel. Because
                // the header already exists, no new header is inflated.
                createHeaderView(pageMagaList, classList);
            }
        } else {
            // No banner images: all three banner views are hidden.
            indicatorLayout.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * 添加指示点
     */
    private void addIndicatorDots(ArrayList<ShoppingMallBean.ViewPagerImag> pageMagaList) {
        //添加指示条
        for (int i = 0; i < pageMagaList.size(); i++) {
            // Adds one 7 by 5 dp dot per image; the first dot is then given the selected drawable
            // at 8 by 6 dp.
            ImageView img = new ImageView(context);
            img.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px
                    (context, 5)));
            img.setImageResource(R.drawable.news_pic_normal);
    
            indicatorLayout.addView(img);
        }
        //第一个指示点选中
        if (indicatorLayout.getChildCount() != 0 && indicatorLayout.getChildAt(0) != null) {
            ((ImageView) indicatorLayout.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
            ((ImageView) indicatorLayout.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 6)));
        }
    }
    
    /**
     * 初始化头部view
     */
    private View createHeaderView(ArrayList<ShoppingMallBean.ViewPagerImag> pageMagaList, ArrayList<ShoppingMallBean.ClassificationGoods> classList) {
        // Header views are inflated and looked up only when no header exists yet. Later calls
        // reuse the stored references.
        if (headerView == null) {//首次加载滚动图片数据
            // Header views are inflated and looked up only on the first call.
            LayoutInflater inflater = LayoutInflater.from(context);
            headerView = inflater.inflate(R.layout.shop_listview_header, null);
            headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header);
            bannerPager = (WrapViewPager) headerView.findViewById(R.id.header_wrapviewpager);
            indicatorLayout = (LinearLayout) headerView.findViewById(R.id.ll_icons);
            oneImageView = (ImageView) headerView.findViewById(R.id.iv_oneimage);
            channelGrid = (MyGridView) headerView.findViewById(R.id.mygridview_channellist);
        }
        //轮播图,两种情况，多张轮播图，和单张背景图
        //viewpager轮播图
        //初始化ViewPager
        setupBanner(pageMagaList, indicatorLayout, oneImageView);
    
        //导航图标
        if (classList != null && classList.size() > 0) {
            // The first call creates the channel adapter; later calls swap in the new list. An
            // empty or missing classList leaves the grid unchanged.
            if (classificationAdapter == null) {
                classificationAdapter = new ClassificationAdapter(classList, context);
                channelGrid.setAdapter(classificationAdapter);
            } else {
                classificationAdapter.setNewData(classList);
                classificationAdapter.notifyDataSetChanged();
            }
        }
        
        // The same header instance is returned every time; the caller in notifyListViewHeaderData
        // ignores it.
        return headerView;
    }
    
    /**
     * 初始化广告图区域
     */
    private void setupBanner(ArrayList<ShoppingMallBean.ViewPagerImag> pageMagaList, LinearLayout indicatorLayout, ImageView oneImageView) {
        // Same three cases as notifyListViewHeaderData, but this always rebuilds the chosen
        // layout.
        if (pageMagaList != null && pageMagaList.size() > 0) {
            if (pageMagaList.size() == 1) {
                // One image: the pager and dots are hidden, and the image is sized, tagged and
                // made clickable.
                bannerPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
    
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag imagBean = pageMagaList.get(0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                        .WRAP_CONTENT);
                oneImageView.setLayoutParams(params);
                ScreenUtils.changeViewAuto1280(oneImageView, 1280, 460);
                oneImageView.setTag(imagBean);
                oneImageView.setId(R.id.click_bigimage);
                oneImageView.setOnClickListener(this);
                String url = imagBean.getImg_url();
                ImageLoader.getInstance().displayImage(url, oneImageView, DisplayOptions.getBigImageOptions());
            } else {
                // Several images: the carousel is shown and the single image is hidden.
                bannerPager.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
                oneImageView.setVisibility(View.GONE);
    
                // The old timer is cancelled before a new one is made, so only one timer advances
                // the pager.
                if (bannerTimer != null) {
                    bannerTimer.cancel();
                }
    
                // Clears dots from a previous build so the count matches this list.
                indicatorLayout.removeAllViews();
                //添加指示条
                for (int i = 0; i < pageMagaList.size(); i++) {
                    ImageView img = new ImageView(context);
                    img.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 5)));
                    img.setImageResource(R.drawable.news_pic_normal);
    
                    indicatorLayout.addView(img);
                }
                // The dots must exist before this; the first dot is selected right after.
                fillBannerViews(pageMagaList);
    
                //第一个指示点选中
                ((ImageView) indicatorLayout.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
                ((ImageView) indicatorLayout.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 6)));
                //设置高度
                ScreenUtils.changeViewAuto1280(bannerPager, 1280, 460);
                //第一步初始化适配器
                bannerAdapter = new BannerPagerAdapter(bannerViews, indicatorLayout, bannerPager, context);
                //第二步设置给ViewPager
                bannerPager.setAdapter(bannerAdapter);
                //第三部设置监听事件
                //此监听和多少个图片，有关系，跟指示图片点的位置也相关
                bannerPager.setOnPageChangeListener(bannerAdapter);
                // Index 1 is the first real image, because index 0 holds a copy of the last one.
                // For images A, B and C the pages are C, A, B, C, A, and this shows A.
                bannerPager.setCurrentItem(1);
                //每5秒切换一个图片
                bannerTimer = new Timer();
                // Starts after 5000 ms and repeats every 5000 ms. It runs on the Timer thread and
                // only posts message 0 to the handler.
                bannerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        bannerHandler.sendEmptyMessage(0);
                    }
                }, 5 * 1000, 5 * 1000);
            }
        } else {
            // No images: all banner views are hidden.
            indicatorLayout.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds the list's size plus two pages: index 0 is the last image, indexes 1 to n are the
     * images in order, and n+1 is the first image. For A, B and C that gives C, A, B, C, A. Each
     * page is tagged with its bean.
     */
    private void fillBannerViews(ArrayList<ShoppingMallBean.ViewPagerImag> pageMagaList) {
        //设置图片区域viewpagr
        bannerViews.clear();
        for (int i = 0; i < pageMagaList.size() + 2; i++) {
            if (i == 0) {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag imagBean = pageMagaList.get(pageMagaList.size() - 1);
                img.setTag(imagBean);
                String url = imagBean.getImg_url();
                ImageLoader.getInstance().displayImage(url, img, DisplayOptions.getBigImageOptions());
                bannerViews.add(img);
            } else if (i > 0 && i < (pageMagaList.size() + 1)) {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag imagBean = pageMagaList.get(i - 1);
                img.setTag(imagBean);
                String url = imagBean.getImg_url();
                ImageLoader.getInstance().displayImage(url, img, DisplayOptions.getBigImageOptions());
                bannerViews.add(img);
            } else {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag imagBean = pageMagaList.get(0);
                img.setTag(imagBean);
                String url = imagBean.getImg_url();
                ImageLoader.getInstance().displayImage(url, img, DisplayOptions.getBigImageOptions());
                bannerViews.add(img);
            }
        }
    }
    
    /**
     * @param page: 1:连接服务器失败
     *              2:网络正在传输,进度加载
     *              3:连接服务器成功
     *              4:弹出toast，
     */
    private void showPageState(int page) {
        // State 1 shows the error page with refresh text and hides the list. State 2 shows the
        // loading page and hides the list. State 4 shows a no-network toast. Any other value, 3 in
        // practice, shows the list. States 1, 3 and 4 also end the refresh spinner.
        if (page == 1) {
            loadView.setVisibility(View.VISIBLE);
            loadView.showErrorPage(context.getString(R.string.detail_refresh));
            listView.setVisibility(View.GONE);
            listView.onRefreshComplete();
        } else if (page == 2) {
            loadView.showLoadPage();
            listView.setVisibility(View.GONE);
        } else if (page == 4) {
            ToastUtils.makeText("没有可用网络");
            listView.onRefreshComplete();
        } else {
            loadView.showSuccess();
            listView.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();
        }
    }
    
    
    @Override
    public void onClick(View v) {
        // Only the single banner image is handled; its tag's id, extend type and extend URL go to
        // the cart manager's detail navigation.
        switch (v.getId()) {
            case R.id.click_bigimage://点击大图片
                ShoppingMallBean.ViewPagerImag bannerItem = (ShoppingMallBean.ViewPagerImag) v
                        .getTag();
                com.teldero.view.shop.cart.ShopCartManager.getInstence().jumpToShoppingDetail(context, bannerItem
                        .getId(), bannerItem
                        .getExtend_type(), bannerItem.getExtend_url());
                break;
        }
    }
    
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down re-requests without the loading page, because goodsBean is already set by
        // then.
        requestShopData();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    
    }
    
}
