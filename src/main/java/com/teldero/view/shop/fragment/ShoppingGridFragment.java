/*
 * Shows one shop category as a pull-to-refresh grid with a focus-image header above it. Each load
 * posts the current page and cat_id through HttpClient2. The shared callback then parses the reply
 * in handleResponse, which rolls page back on failure, updates the cart count text in a parent
 * ShoppingFragment, builds or refreshes the header, and adds channels to the adapter, clearing
 * them first on page 1. The header shows a single big image for one focus item, or a looping
 * ViewPager with dot indicators for several, and a Timer posts to scrollHandler every 5 seconds to
 * advance the pager. The fields firstLoad, page and shopData, plus the grid's isFlush flag, are
 * shared by the request, the callbacks and the refresh listeners, and they decide which error view
 * and which header path run.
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
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.bean.ShoppingMallNewBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.customview.WrapViewPager;
import com.teldero.customview.customgridview.HeaderGridView;
import com.teldero.customview.customgridview.PullToRefreshGridView;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.shop.adapter.BannerPagerAdapter;
import com.teldero.view.shop.adapter.ShoppingGridAdapter;
import com.teldero.view.shop.cart.ShopCartManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShoppingGridFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<HeaderGridView> {

    private Context context;
    private View rootView;
    PullToRefreshGridView gridView;
    Gson gson;
    private RelativeLayout headerRoot;
    WrapViewPager bannerPager;
    private LinearLayout iconsLayout;
    private ImageView bigImageView;
    /**
     * Stays true until the first successful parse. It decides whether the header is created and
     * added, and whether the error paths in handleResponse complete the refresh.
     */
    private boolean firstLoad = true;
    /**
     * Set in onDestroyView and cleared in onResume; flushData does nothing while it is true.
     */
    boolean viewDestroyed = false;
    LoadView loadView;
    View headerView;
    private ApiRequestParams requestParams;
    /**
     * A 1-based page number sent with every request. It is raised before a load-more and lowered
     * by one on each failure path, but never below 1.
     */
    private int page = 1;
    private HttpClient2 shopHttpClient;
    /**
     * Holds the last good data. While it is null nothing has loaded yet, and failures show the
     * full error page instead of a toast.
     */
    private ShoppingMallNewBean.DataBean shopData;
    ShoppingGridAdapter gridAdapter;
    private int catId; //分类ID
    private BannerPagerAdapter bannerAdapter;
    /**
     * The pager pages rebuilt by fillBannerViews: the focus items, plus a copy of the last item at
     * the front and a copy of the first at the end.
     */
    private List<ImageView> bannerViews = new ArrayList<ImageView>();
    String tabIndex;

    /**
     * A cancelled Timer can't schedule again, so a new one is created each time the pager is set
     * up. It is cancelled before each rebuild, in onPause and in onDestroyView.
     */
    Timer autoScrollTimer;
    /**
     * Static, so it is shared by every instance of this fragment; while it is false, scroll
     * messages are ignored.
     */
    public static boolean autoScroll = true;

    /**
     * 频道请求结果处理
     */
    private HttpResponseHandler responseCallback = new HttpResponseHandler() {

        // On a failed request this clears the busy flag so pulls work again and undoes the page
        // raise. If nothing has loaded yet it shows the error page; otherwise showState(4) shows a
        // toast and ends the refresh.
        @Override
        public void onError(HttpException exception, String strMsg) {
            gridView.setIsFlush(false);
            if (page > 1) {
                page = page - 1;
            }
            if (shopData == null) {
                loadView.showErrorPage(context.getString(R.string.newsfragment_nonetwork));
            } else {
                showState(4);
            }
            // Restores the host activity's refresh button, which requestData hid when it showed
            // the progress bar.
            if (context instanceof MainActivity) {
                ((MainActivity) context).progressBar.setVisibility(View.GONE);
                ((MainActivity) context).refreshButton.setVisibility(View.VISIBLE);
            }

        }

        // isFlush is cleared before parsing, so every outcome of handleResponse leaves the grid
        // ready for another pull.
        @Override
        public void onSuccess(String result) {
            gridView.setIsFlush(false);
            if (context instanceof MainActivity) {
                ((MainActivity) context).progressBar.setVisibility(View.GONE);
                ((MainActivity) context).refreshButton.setVisibility(View.VISIBLE);
            }
            handleResponse(result);
        }
    };
    private View.OnClickListener onErrorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabIndex = getArguments().getString("index");

    }

    /**
     * Built with the no-argument Handler constructor during field initialisation, so it uses the
     * creating thread's looper; the Timer thread only posts message 0 here. When the current item
     * is the adapter's last one, it jumps to 0; otherwise it moves forward by one.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && autoScroll) {
                if (bannerPager.getCurrentItem() == bannerAdapter.getCount() - 1) {
                    bannerPager.setCurrentItem(0);
                } else {
                    bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation, listener setup and the first
        // loadData happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_child_shopping, container, false);
            gridView = (PullToRefreshGridView) rootView.findViewById(R.id.pgridview);
            PullToRefreshUtils.initPullToRefreshGridView2(getActivity(), gridView);
            gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            gridView.setOnRefreshListener(this);
            /*** 先去掉适配器，等获取到商品分类信息后再开始填充适配器***/
            loadView = (LoadView) rootView.findViewById(R.id.loadView);
            loadView.setErrorPageClickListener(onErrorClickListener);
            if (getArguments() != null) {
                // A missing cat_id falls back to 0, and that value is sent with the request as is.
                catId = getArguments().getInt("cat_id", 0);
            }
            loadData();
            // Reaching the last grid item starts a load-more by calling onPullUpToRefresh on the
            // grid's OnRefreshListener2, unless a refresh is already running.
            gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    if (gridView.isRefreshing()) {
                        return;
                    }
                    gridView.showFootView();
                    if (gridView.getOnRefreshListener2() != null) {
                        gridView.getOnRefreshListener2().onPullUpToRefresh(gridView);
                    }
                }
            });

        }
        return rootView;
    }

    private void loadData() {
        showState(2);
        requestData();

    }

    /**
     * Starts a refresh from code, but only while the view is alive and idle: it ends any finished
     * refresh state, starts refreshing again and scrolls the grid to the top.
     */
    public void flushData() {
        if (!viewDestroyed) {
            if (gridView != null) {
                if (!gridView.isRefreshing()) {
                    gridView.onRefreshComplete();
                    gridView.setRefreshing();
                    ((HeaderGridView) gridView.getRefreshableView()).setSelection(0);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // isFlush stays set while a request is in flight, so repeated pulls don't start requests
        // that overlap.
        if (gridView.isFlush()) {
            return;
        }
        gridView.setState1(PullToRefreshBase.State.RESET);
        page = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        if (gridView.isFlush()) {
            return;
        }
        // The page is raised before the request and lowered again on failure, so a failed
        // load-more asks for the same page next time.
        page = page + 1;
        requestData();
    }

    /**
     * The codes are: 1 shows the load view with a refresh prompt, 2 shows the loading page, and 4
     * shows a no-network toast. Any other value, including the 3 used on success, shows the grid
     * with the load view in its success state.
     */
    private void showState(int type) {
        if (type == 1) {// 刷新
            loadView.setVisibility(View.VISIBLE);
            loadView.showErrorPage(context.getString(R.string.detail_refresh));
            gridView.onRefreshComplete();
        } else if (type == 2) {// 预加载
            loadView.showLoadPage();
        } else if (type == 4) {// 没有可用网络
            ToastUtils.makeText("没有可用网络");
            gridView.onRefreshComplete();
        } else {// 加载成功
            loadView.showSuccess();
            gridView.setVisibility(View.VISIBLE);
            gridView.onRefreshComplete();
        }

    }

    private void requestData() {

        // Set before posting and cleared by both callbacks; the pull listeners check it to stop
        // requests from overlapping.
        gridView.setIsFlush(true);
        if (context instanceof MainActivity) {
            ((MainActivity) context).progressBar.setVisibility(View.VISIBLE);
            ((MainActivity) context).refreshButton.setVisibility(View.GONE);
        }
        //请求数据
        requestParams = new ApiRequestParams();
        requestParams.addBodyParameter("controller", "homepage");
        requestParams.addBodyParameter("action", "new_index");
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("cat_id", catId);
        // The client is created once, on first use, and reused for every later page.
        if (shopHttpClient == null) {
            shopHttpClient = new HttpClient2();
        }
        // The loading page appears only before any data exists, so refreshes and load-more keep
        // the current grid visible.
        if (shopData == null) {
            showState(2);
        }
        if (firstLoad) {
            shopHttpClient.post_shop(requestParams, true, responseCallback);
        } else {
            shopHttpClient.post_shop(requestParams, true, responseCallback);
        }
    }

    private void handleResponse(String result) {
        if (gson == null) {
            gson = new Gson();
        }
        ShoppingMallNewBean shoppingMallNewBean = null;
        try {
            // Any parse exception is swallowed and leaves the bean null, so bad JSON takes the
            // same path as an empty body.
            shoppingMallNewBean = gson.fromJson(result, ShoppingMallNewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bad JSON or a body with no data: full error page when nothing was ever loaded,
        // otherwise a toast.
        if (shoppingMallNewBean == null || shoppingMallNewBean.getData() == null) {
            if (page > 1) {
                page = page - 1;
            }
            if (shopData == null) {
                loadView.showErrorPage(context.getString(R.string.newsfragment_nonetwork));
            } else {
                ToastUtils.makeText("服务器繁忙");
            }
            // On the first load no pull is in progress, so the refresh is completed only on later
            // loads.
            if (!firstLoad) {
                gridView.onRefreshComplete();
            }
            return;
        }
        //错误信息处理
        if ("1".equals(shoppingMallNewBean.getError())) {
            // When the server reports error "1", the same rollback runs as above, but the toast
            // shows the server's own message.
            if (page > 1) {
                page = page - 1;
            }
            if (shopData == null) {
                loadView.showErrorPage();
            } else {
                ToastUtils.makeText(shoppingMallNewBean.getMsg());
            }
            if (!firstLoad) {
                gridView.onRefreshComplete();
            }
            return;
        }

        // shopData is replaced only after the error checks, so a failed reply keeps the last good
        // data and the state it implies.
        shopData = shoppingMallNewBean.getData();
        if (shopData == null) {
            showState(1);
            return;
        }
        List<ShoppingMallNewBean.DataBean.ChannelListBean> pList = shopData.getChannelList();
        List<ShoppingMallNewBean.DataBean.FocusListBean> focusList = shopData.getFocusList();

        // The reply's cart count sets the parent's text: hidden at 0, otherwise showing the
        // number. The count is also stored in ShopCartManager, but all of this happens only under
        // a ShoppingFragment parent.
        int goodsNum = StringUtils.toInt(shopData.getCart_num());
        if (getParentFragment() instanceof ShoppingFragment) {
            ShoppingFragment cartFragment = (ShoppingFragment) getParentFragment();
            if (goodsNum == 0) {
                cartFragment.text_shopping.setVisibility(View.GONE);
            } else {
                cartFragment.text_shopping.setVisibility(View.VISIBLE);
                cartFragment.text_shopping.setText(goodsNum + "");
            }
            ShopCartManager.getInstence().setGoods_nums(goodsNum);
        }

        // Page 1 means a fresh load or pull-down, so old items are dropped before the new ones are
        // added; any other page appends.
        if (gridAdapter != null && page == 1) {
            gridAdapter.clearDatas();
        }

        // This runs while firstLoad is still true on the first success, so that call builds and
        // adds the header.
        setupBanner(focusList);

        showState(3);
        firstLoad = false;
        if (gridAdapter == null) {
            // The adapter is created on the first success and reused after that.
            gridAdapter = new ShoppingGridAdapter(context);
            gridView.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
        if (pList != null && pList.size() > 0) {
            gridAdapter.addNewDatas(pList);
            gridAdapter.notifyDataSetChanged();
        } else {
            // An empty or missing channel list adds nothing and only shows a toast. page is not
            // lowered here, so the next load-more asks for the page after this one.
            ToastUtils.makeText("没有更多商品！");
        }

    }

    /**
     * On first load the inflated header is always added, with its views hidden when there are no
     * focus images, so later loads can still fill it.
     */
    private void setupBanner(List<ShoppingMallNewBean.DataBean.FocusListBean> focusList) {
        if (firstLoad) {
            View view = buildHeaderView(focusList);
            ((HeaderGridView) gridView.getRefreshableView()).addHeaderView(view);
        } else if (focusList != null && focusList.size() > 0) {
            // Later loads update the header only when focus images arrive; an empty or missing
            // list leaves the current header as it is.
            notifyListViewHeaderData(focusList);
        }
        gridView.onRefreshComplete();
    }

    private View buildHeaderView(List<ShoppingMallNewBean.DataBean.FocusListBean> focusList) {
        // The header views are inflated and looked up only while firstLoad is true. When this is
        // called again from notifyListViewHeaderData, the same views are reused and only refilled.
        if (firstLoad) {
            headerView = LayoutInflater.from(context).inflate(R.layout.shop_grid_header, null);
            headerRoot = (RelativeLayout) headerView.findViewById(R.id.rl_header);
            bannerPager = (WrapViewPager) headerView.findViewById(R.id.header_wrapviewpager);
            iconsLayout = (LinearLayout) headerView.findViewById(R.id.ll_icons);
            bigImageView = (ImageView) headerView.findViewById(R.id.iv_oneimage);
        }
        setupFocusViews(focusList, iconsLayout, bigImageView);
        return headerView;
    }

    /**
     * With one item, the pager and dots are hidden and the clickable big image is shown. With
     * several, the dots and pages are rebuilt and auto-scroll restarts. With none, all three views
     * are hidden.
     */
    private void setupFocusViews(List<ShoppingMallNewBean.DataBean.FocusListBean> focusList, LinearLayout iconsLayout, ImageView bigImageView) {
        if (focusList != null && focusList.size() > 0) {
            if (focusList.size() == 1) {
                bannerPager.setVisibility(View.GONE);
                iconsLayout.setVisibility(View.GONE);
                bigImageView.setVisibility(View.VISIBLE);
                bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean focus = focusList.get(0);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bigImageView.setLayoutParams(lp);
                ScreenUtils.changeViewAuto1280(bigImageView, 1280, 460);
                bigImageView.setTag(focus);
                // This id is how onClick recognises the big image, and the tag set above supplies
                // the clicked item.
                bigImageView.setId(R.id.click_bigimage);
                bigImageView.setOnClickListener(this);
                String imgUrl = focus.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, bigImageView, DisplayOptions.getBigImageOptions());
            } else { //list.size()>1;
                bannerPager.setVisibility(View.VISIBLE);
                iconsLayout.setVisibility(View.VISIBLE);
                bigImageView.setVisibility(View.GONE);
                // The old timer is cancelled before it is replaced, so this path leaves at most
                // one timer posting scroll messages.
                if (autoScrollTimer != null) {
                    autoScrollTimer.cancel();
                }
                iconsLayout.removeAllViews();
                // One dot is added per focus item, all in the normal image; the first dot is then
                // switched to the selected image at 8x6 dp instead of 7x5 dp.
                for (int i = 0; i < focusList.size(); i++) {
                    ImageView iconImage = new ImageView(context);
                    iconImage.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 5)));
                    iconImage.setImageResource(R.drawable.news_pic_normal);
                    iconsLayout.addView(iconImage);

                }
                fillBannerViews(focusList);
                ((ImageView) iconsLayout.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
                ((ImageView) iconsLayout.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 6)));

                ScreenUtils.changeViewAuto1280(bannerPager, 1280, 460);
                bannerAdapter = new BannerPagerAdapter(bannerViews, iconsLayout, bannerPager, context);
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.setOnPageChangeListener(bannerAdapter);
                // Item 1 is the first real item, because index 0 holds the copy of the last one.
                // With items A, B and C the pages are C, A, B, C, A, and the pager starts on A.
                bannerPager.setCurrentItem(1);

                // The first tick comes after 5 s and then every 5 s after that. The task runs on
                // the Timer's own thread, so it only posts to scrollHandler and never touches
                // views directly.
                autoScrollTimer = new Timer();
                autoScrollTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        scrollHandler.sendEmptyMessage(0);
                    }
                }, 5000, 5000);
            }
        } else {
            iconsLayout.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            bigImageView.setVisibility(View.GONE);
        }
    }

    /***
     * 通知ListView更改焦点图数据的方法
     */
    public void notifyListViewHeaderData(List<ShoppingMallNewBean.DataBean.FocusListBean> focusList) {
        // Called only on later loads with a non-empty list. Moving from the pager to one image
        // drops the pager adapter and sets the big image up from scratch, including its id and
        // click listener. If the big image was already showing, only its tag and picture change.
        if (focusList.size() == 1) {

            // Auto-scroll is stopped in both single-image cases.
            if (autoScrollTimer != null) {
                autoScrollTimer.cancel();
            }

            //显示一张图
            if (bigImageView.getVisibility() == View.GONE) { //如果原先bigImageView不显示，说明原先是显示的ViewPager
                //清空原先ViewPager的数据源和图标的控件
                bannerPager.setAdapter(null);
                bannerPager.setVisibility(View.GONE);
                iconsLayout.setVisibility(View.GONE);
                bigImageView.setVisibility(View.VISIBLE);

                bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean focus = focusList.get(0);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bigImageView.setLayoutParams(lp);
                ScreenUtils.changeViewAuto1280(bigImageView, 1280, 460);
                bigImageView.setTag(focus);
                bigImageView.setId(R.id.click_bigimage);
                bigImageView.setOnClickListener(this);
                String imgUrl = focus.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, bigImageView, DisplayOptions.getBigImageOptions());
            } else {//原来就显示bigImageView
                bannerPager.setVisibility(View.GONE);
                iconsLayout.setVisibility(View.GONE);
                bigImageView.setVisibility(View.VISIBLE);
                ShoppingMallNewBean.DataBean.FocusListBean focus = focusList.get(0);
                bigImageView.setTag(focus);
                String imgUrl = focus.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, bigImageView, DisplayOptions.getBigImageOptions());
            }
        } else if (focusList.size() > 1) {
            bannerPager.setVisibility(View.VISIBLE);
            iconsLayout.setVisibility(View.VISIBLE);
            if (bigImageView.getVisibility() == View.GONE) {  //如果原先bigImageView不显示，说明原先是显示的ViewPager
                if (autoScrollTimer != null) {
                    autoScrollTimer.cancel();
                }
                //显示多张图时
                //移除原先iconsLayout下多余的小图标
                iconsLayout.removeAllViews();
                //添加新的小图标
                addIconDots(focusList);
                fillBannerViews(focusList);
                // An existing adapter receives the rebuilt pages and dots. Without one,
                // setupFocusViews runs the full multi-image setup, which creates the adapter and a
                // new timer.
                if (bannerAdapter != null) {
                    //设置新的数据源
                    bannerAdapter.setNewData(bannerViews, iconsLayout);

                    bannerAdapter.notifyDataSetChanged();
                } else {
                    //如果原先bannerAdapter 是空的，即原来只有一张图的情况
                    setupFocusViews(focusList, iconsLayout, bigImageView);
                }
            } else {
                //原先显示的是单张图，重新设置焦点图
                buildHeaderView(focusList);
            }
        } else {
            iconsLayout.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            bigImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one normal 7x5 dp dot per item, then marks the first dot as selected at 8x6 dp; the
     * child check means an empty list adds nothing and marks nothing.
     */
    private void addIconDots(List<ShoppingMallNewBean.DataBean.FocusListBean> focusList) {
        for (int i = 0; i < focusList.size(); i++) {
            ImageView iconImage = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 5));

            iconImage.setLayoutParams(lp);
            iconImage.setImageResource(R.drawable.news_pic_normal);
            iconsLayout.addView(iconImage);

        }
        if (iconsLayout.getChildCount() != 0 && iconsLayout.getChildAt(0) != null) {
            ((ImageView) iconsLayout.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
            ((ImageView) iconsLayout.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 6)));
        }
    }


    /**
     * Builds size + 2 image views: index 0 shows the last item, indices 1 to size show the items
     * in order, and the final index shows the first item. With items A and B the result is B, A,
     * B, A. The callers pass lists with more than one item; an empty list would throw at get(-1).
     */
    private void fillBannerViews(List<ShoppingMallNewBean.DataBean.FocusListBean> focusList) {
        //添加viewpager的数据源
        bannerViews.clear();

        //首尾各多加一张，用于循环轮播
        for (int i = 0; i < focusList.size() + 2; i++) {
            if (i == 0) {
                //第一次时，添加个list中最后一个对象为轮播循环对象
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean focus = focusList.get(focusList.size() - 1);
                iv.setTag(focus);
                String imgUrl = focus.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv, DisplayOptions.getBigImageOptions());
                bannerViews.add(iv);

            } else if (i > 0 && i < focusList.size() + 1) {
                //继续来
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean focus = focusList.get(i - 1);
                iv.setTag(focus);
                String imgUrl = focus.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv, DisplayOptions.getBigImageOptions());
                bannerViews.add(iv);
            } else {
                //添加List中的第一对象为轮播循环对象
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean focus = focusList.get(0);
                iv.setTag(focus);
                String imgUrl = focus.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv, DisplayOptions.getBigImageOptions());
                bannerViews.add(iv);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // onResume doesn't restart the timer, so auto-scroll comes back only when setupFocusViews
        // next runs its multi-image path.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set in onDestroyView, so flushData works again once the fragment is
        // resumed.
        viewDestroyed = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the single big image carries this id. Its tag holds the focus item, whose id,
        // extend type and image URL are handed to ShopCartManager.
        if (v.getId() == R.id.click_bigimage) {
            ShoppingMallNewBean.DataBean.FocusListBean focus = (ShoppingMallNewBean.DataBean.FocusListBean) v.getTag();
            ShopCartManager.getInstence().jumpToShoppingDetail(context, StringUtils.toInt(focus.getId()),
                    StringUtils.toInt(focus.getExtend_type()), focus.getImg_url());
        }
    }
}
