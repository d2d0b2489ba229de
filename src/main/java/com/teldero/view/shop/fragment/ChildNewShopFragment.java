/*
 * Shows one shop category as a pull-to-refresh product grid with a banner header, loading pages
 * from the server by category id. onCreateView builds the view and calls initData, which shows the
 * loading page and posts controller, action, page and cat_id; the shared callback hides the host
 * activity's progress bar and hands the reply to parseData. parseData decodes the JSON with Gson,
 * updates the cart badge, fills the grid adapter and passes the banners to handleData, which
 * builds or refreshes the header. mPage, nData and isInitData are shared by these steps. Several
 * banners run as a looping ViewPager, advanced every five seconds by a Timer that posts to a
 * Handler.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.bean.ShoppingMallNewBean;
import com.teldero.customview.LoadView;
import com.teldero.customview.WrapViewPager;
import com.teldero.customview.customgridview.HeaderGridView;
import com.teldero.customview.customgridview.PullToRefreshGridView;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.AppViewUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.view.MainActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.shop.adapter.ShopGridViewAdapter;
import com.teldero.view.shop.adapter.ShopViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the single banner image and as the pull-down and load-more
 * listener of the grid.
 */
public class ChildNewShopFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<HeaderGridView> {
    private Context mContext;
    private View view;
    PullToRefreshGridView pullToRefreshGridView;
    /**
     * True until the first reply that carries data without the error flag; after that the error
     * paths in parseData end the refresh themselves, and handleData adds a header view only if
     * headView is still null.
     */
    private boolean isInitData = true;
    /**
     * Set in onDestroyView and cleared in onResume; flushData does nothing while it is set.
     */
    boolean isDestroyView = false;
    /**
     * One-based page number sent with every request. Pull-down resets it to 1, load-more raises
     * it, and each failure path lowers it again without going below 1; for example, at page 3 a
     * load-more sends page 4, and an error puts it back to 3.
     */
    private int mPage = 1;
    private RequestParams requestParams;
    private HttpPoster netUtils;
    Gson gson;
    LoadView loadView;
    View headView;
    private RelativeLayout rlHeader;
    WrapViewPager headerViewPager;
    private LinearLayout ll_icons;
    private ImageView iv_oneimage;
    ShopGridViewAdapter shopGridViewAdapter;
    /**
     * Shared callback for every request made by initDataFromNet. Both paths clear the in-flight
     * flag so the next pull is accepted, and both restore the host activity's refresh button.
     */
    private HttpCallback myRequestListener = new HttpCallback() {

        @Override
        public void onError(HttpException error, String msg) {
            pullToRefreshGridView.setIsFlush(false);
            // Undoes the increment made by onPullUpToRefresh, so the next load-more asks for the
            // same page again.
            if (mPage > 1) {
                mPage = mPage - 1;
            }
            // With nothing loaded yet the whole area becomes the error page, whose click listener
            // set in onCreateView calls initData; once data exists, status 4 shows a toast and
            // keeps the grid on screen.
            if (nData == null) {
                loadView.showErrorPage(mContext.getString(R.string.newsfragment_nonetwork));
            } else {
                updateLoadView(4);
            }
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).progressBar.setVisibility(View.GONE);
                ((MainActivity) mContext).refreshButton.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onSuccess(String result) {
            pullToRefreshGridView.setIsFlush(false);
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).progressBar.setVisibility(View.GONE);
                ((MainActivity) mContext).refreshButton.setVisibility(View.VISIBLE);
            }
            // The flags and host views are reset before parsing, so they are restored even when
            // the reply turns out to be an error.
            parseData(result);
        }
    };
    String index;
    Timer timer;
    private ShopViewPagerAdapter shopViewPagerAdapter;
    /**
     * Page views of the banner pager, rebuilt by infiniteViewPager; the same list object is handed
     * to ShopViewPagerAdapter, so clearing and refilling it changes what the adapter holds.
     */
    private List<ImageView> images = new ArrayList<>();
    private int cat_id;
    /**
     * Data block of the last successful reply; null until the first success. The error paths test
     * it to choose between a full error page and a toast.
     */
    private ShoppingMallNewBean.DataBean nData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating, reading strings and checking whether the host is MainActivity, whose
        // progress bar and refresh button are toggled around each request.
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, so the fragment must be created with an
        // arguments bundle.
        index = getArguments().getString("index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is stored in a field and inflated and wired only the first time, so a later
        // onCreateView returns the same tree without sending a new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_new_child_shopping, container, false);
            pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pgridview);
            AppViewUtils.initPullToRefreshGridView2(getActivity(),pullToRefreshGridView);
            // Only the pull-down gesture is enabled; loading more comes from the last-item
            // listener set below.
            pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullToRefreshGridView.setOnRefreshListener(this);
            loadView = (LoadView) view.findViewById(R.id.loadView);
            loadView.setErrorPageClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    initData();
                }
            });
            if (getArguments() != null) {
                // Defaults to 0 when the key is absent; it must be read before initData, because
                // the request body includes it.
                cat_id = getArguments().getInt("cat_id", 0);
            }
            initData();
            // When the last grid item comes into view and no refresh is running, the footer is
            // shown and the registered listener, this fragment, gets onPullUpToRefresh, which
            // raises mPage and sends the request.
            pullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    if (!pullToRefreshGridView.isRefreshing()) {
                        pullToRefreshGridView.showFootView();
                        if (pullToRefreshGridView.getOnRefreshListener2() != null) {
                            pullToRefreshGridView.getOnRefreshListener2().onPullUpToRefresh(pullToRefreshGridView);
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Used for the first load and by the error page retry; mPage is left as it is, so a retry asks
     * for the same page again.
     */
    private void initData() {
        updateLoadView(2);
        initDataFromNet();
    }


    /**
     * Public hook to refresh from outside. It is skipped before the view exists, after
     * onDestroyView, or while a refresh is already running; otherwise it resets the header, enters
     * the refreshing state and scrolls the grid to the top.
     */
    public void flushData() {
        if (isDestroyView || pullToRefreshGridView == null) {
            return;
        }
        if (!pullToRefreshGridView.isRefreshing()) {
            pullToRefreshGridView.onRefreshComplete();
            pullToRefreshGridView.setRefreshing();
            pullToRefreshGridView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // While a request is in flight the gesture is ignored, so pages are neither skipped nor
        // requested twice.
        if (!pullToRefreshGridView.isFlush()) {
            pullToRefreshGridView.setState1(PullToRefreshBase.State.RESET);
            // Starting again at page 1 makes parseData clear the adapter before adding the new
            // items.
            mPage = 1;
            initDataFromNet();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        if (!pullToRefreshGridView.isFlush()) {
            // The page number is raised before the request is sent. A failed request rolls it
            // back.
            mPage = mPage + 1;
            initDataFromNet();
        }
    }

    private void refreshplete() {
        pullToRefreshGridView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pullToRefreshGridView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Status codes: 1 shows the error page with the refresh text, 2 shows the loading page, 4
     * shows a no-network toast and keeps the content, and any other value (parseData passes 3)
     * hides the LoadView and shows the grid. Each branch except 2 ends the refresh.
     */
    private void updateLoadView(int status) {
        if (status == 1) {
            loadView.setVisibility(View.VISIBLE);
            loadView.showErrorPage(mContext.getString(R.string.detail_refresh));
            pullToRefreshGridView.onRefreshComplete();
        } else if (status == 2) {
            loadView.showLoadPage();
        } else if (status == 4) {//没有网络或网路错误
            ToastUtils.makeText("没有可用网络");
            pullToRefreshGridView.onRefreshComplete();
        } else {
            loadView.showSuccess();// 隐藏LoadView
            pullToRefreshGridView.setVisibility(View.VISIBLE);
            pullToRefreshGridView.onRefreshComplete();
        }
    }

    /**
     * 网络请求数据
     *
     */
    private void initDataFromNet() {
        // Marks a request in flight; both callback methods clear it.
        pullToRefreshGridView.setIsFlush(true);
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).progressBar.setVisibility(View.VISIBLE);
            ((MainActivity) mContext).refreshButton.setVisibility(View.GONE);
        }

        // Fresh parameters for each request, so page and cat_id hold their values at send time.
        requestParams = new RequestParams();
        requestParams.addBodyParameter("controller", "homepage");
        requestParams.addBodyParameter("action", "new_index");
        requestParams.addBodyParameter("page", mPage);
        requestParams.addBodyParameter("cat_id", cat_id);

        if (netUtils == null) {
            netUtils = new HttpPoster();
        }
        // The loading page appears only when nothing is loaded yet, so a refresh over existing
        // content leaves the grid visible.
        if (nData == null) {
            updateLoadView(2);// 加载中
        }
        if (isInitData) {

            netUtils.post_shop(requestParams,true,
                    myRequestListener); // 请求数据
        } else {
            netUtils.post_shop(requestParams,true,
                    myRequestListener); // 请求数据
        }
    }

    /**
     * 解析请求的数据
     */
    private void parseData(String result) {
        // Created on first use and reused for later replies.
        if (gson == null) {
            gson = new Gson();
        }
        ShoppingMallNewBean shopInfo = null;
        // A parse failure leaves shopInfo null, and the final else branch then treats the reply
        // like a failed request.
        try {
            shopInfo = gson.fromJson(result, ShoppingMallNewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Three outcomes: data with the error flag "1", data without it, or no usable reply.
        if (shopInfo != null && shopInfo.getData() != null) {
            // The server reported an error: roll the page back, then show the error page if
            // nothing is loaded yet, or the server's message as a toast.
            if ("1".equals(shopInfo.getError())) {
                if (mPage > 1) {
                    mPage = mPage - 1;
                }
                if (nData == null) {
                    loadView.showErrorPage();
                } else {
                    ToastUtils.makeText(shopInfo.getMsg());
                }
                if (!isInitData) {
                    pullToRefreshGridView.onRefreshComplete();
                }
            } else {
                // Replacing nData here makes later errors show toasts instead of the full error
                // page.
                nData = shopInfo.getData();
                if (nData == null) {// 没有数据
                    updateLoadView(1);
                } else {
                    List<ShoppingMallNewBean.DataBean.ChannelListBean> listData = nData.getChannelList();
                    List<ShoppingMallNewBean.DataBean.FocusListBean> listViewHeaderData = nData
                            .getFocusList();
                    // The cart count is converted with LogUtils.toInt; the parent's badge is
                    // hidden at 0 and shows the number otherwise. Both the badge and
                    // ShopCartManager are updated only when the parent fragment is a
                    // ShoppingFragment.
                    int shopcarNum = LogUtils.toInt(nData.getCart_num());
                    if (getParentFragment() instanceof ShoppingFragment) {
                        ShoppingFragment parentFragment = (ShoppingFragment) getParentFragment();
                        if (shopcarNum == 0) {
                            parentFragment.text_shopping.setVisibility(View.GONE);
                        } else {
                            parentFragment.text_shopping.setVisibility(View.VISIBLE);
                            parentFragment.text_shopping.setText(shopcarNum + "");
                        }
                        ShopCartManager.getInstence().setGoods_nums(shopcarNum);
                    }
                    // Page 1 replaces the list, so old items are cleared first; later pages are
                    // appended.
                    if (shopGridViewAdapter != null&&mPage == 1) {
                        shopGridViewAdapter.clearDatas();
                    }
                    // Runs while isInitData is still true, so on the first success handleData adds
                    // a header view; it also comes before the adapter is created and set below.
                    handleData(listViewHeaderData);// 处理头部的view
                    updateLoadView(3);
                    isInitData = false;
                    // The adapter is created and attached once, on the first success; later
                    // replies reuse it.
                    if (shopGridViewAdapter == null) {
                        shopGridViewAdapter = new ShopGridViewAdapter(mContext);
                        pullToRefreshGridView.setAdapter(shopGridViewAdapter);
                    } else {
                        shopGridViewAdapter.notifyDataSetChanged();
                    }
                    // An empty or missing channel list adds nothing and shows a toast instead.
                    if (listData != null && listData.size() > 0) {
                        shopGridViewAdapter.addNewDatas(listData);
                        shopGridViewAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.makeText("没有更多商品！");
                    }
                }
            }
        } else {
            // No reply object or no data block: roll the page back, then show the error page if
            // parsing failed and nothing is loaded yet, or a server-busy toast otherwise.
            if (mPage > 1) {
                mPage = mPage - 1;
            }
            if (shopInfo == null && nData == null) {
                loadView.showErrorPage(mContext.getString(R.string.newsfragment_nonetwork));
            } else {
                ToastUtils.makeText("服务器繁忙");
            }
            if (!isInitData) {
                pullToRefreshGridView.onRefreshComplete();
            }
        }

    }

    /**
     * 处理头部的view事件
     *
     * @param focusList
     */
    private void handleData(List<ShoppingMallNewBean.DataBean.FocusListBean> focusList) {
        // The header view is added to the grid once, on the first successful load that has
        // banners. Later loads update the views already in place.
        if (focusList != null && focusList.size() > 0) {
            // Because of the headView check, a grid whose first load had no banners gets the 0x0
            // placeholder first and the banner header as well when banners arrive later.
            if (isInitData || headView == null) {
                View head = initListViewHeader(focusList);
                pullToRefreshGridView.getRefreshableView().addHeaderView(head);
            } else {
                notifyListViewHeaderData(focusList);
            }
        } else {
            // With no banners, a 0x0 placeholder is still added, so the grid has a header from the
            // first load onward.
            if (isInitData) {
                View head = new TextView(mContext);
                head.setLayoutParams(new AbsListView.LayoutParams(0, 0));
                pullToRefreshGridView.getRefreshableView().addHeaderView(head);
            }

        }
        // Ends the pull animation here as well; updateLoadView(3) in parseData ends it again.
        pullToRefreshGridView.onRefreshComplete();

    }

    /**
     * 初始化头部数据
     *
     * @param listViewHeaderDataBeans
     * @return
     */
    private View initListViewHeader(List<ShoppingMallNewBean.DataBean.FocusListBean> listViewHeaderDataBeans) {
        // The header layout is inflated only once, when none exists yet; later calls reuse the
        // views already found.
        if (isInitData || headView == null) {
            // Inflated with no parent, so layout parameters declared on the layout's root element
            // are dropped.
            headView = LayoutInflater.from(mContext).inflate(R.layout.shop_grid_header, null);
            rlHeader = (RelativeLayout) headView.findViewById(R.id.rl_header);
            headerViewPager = (WrapViewPager) headView
                    .findViewById(R.id.header_wrapviewpager);
            ll_icons = (LinearLayout) headView
                    .findViewById(R.id.ll_icons);
            iv_oneimage = (ImageView) headView.findViewById(R.id.iv_oneimage);
        }
        // Fills the header views for the given list and returns the same headView each time.
        creatViewPager(listViewHeaderDataBeans, ll_icons, iv_oneimage);
        return headView;
    }

    /**
     * 初始化viewpager
     *
     * @param list
     * @param ll_icons
     * @param iv_oneimage
     */
    private void creatViewPager(List<ShoppingMallNewBean.DataBean.FocusListBean> list,
                                LinearLayout ll_icons, ImageView iv_oneimage) {
        // Three layouts: one banner shows a static image, several show the looping pager with
        // indicator dots, and none hides all three views.
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {// 一个
                headerViewPager.setVisibility(View.GONE);
                ll_icons.setVisibility(View.GONE);
                iv_oneimage.setVisibility(View.VISIBLE);
                iv_oneimage.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean listViewHeaderDataBean = list.get(0);
                iv_oneimage.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ScreenUtils.changeViewAuto1280(iv_oneimage, 1280, 460);
                iv_oneimage.setTag(listViewHeaderDataBean);
                // The id routes the click to onClick's click_bigimage case, and the tag carries
                // the banner bean that onClick reads.
                iv_oneimage.setId(R.id.click_bigimage);
                iv_oneimage.setOnClickListener(this);
                String imgUrl = listViewHeaderDataBean.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv_oneimage,
                        ImageOptions.getBigImageOptions());
            } else {// viewpager
                headerViewPager.setVisibility(View.VISIBLE);
                ll_icons.setVisibility(View.VISIBLE);
                iv_oneimage.setVisibility(View.GONE);
                // The old timer is cancelled before a new one is scheduled below, so one timer
                // drives the pager.
                if (timer != null) {
                    timer.cancel();
                }
                // Indicator dots are rebuilt: one per banner at 7x5 dp, and after the pages are
                // built the first dot is switched to the selected image at 8x6 dp.
                ll_icons.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    ImageView imageview = new ImageView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DensityUtils.dip2px(mContext, 7),
                            DensityUtils.dip2px(mContext, 5));

                    imageview.setLayoutParams(layoutParams);
                    imageview.setImageResource(R.drawable.news_pic_normal);
                    ll_icons.addView(imageview);
                }
                // Builds the page list before the adapter is created; for n banners it holds n + 2
                // views.
                infiniteViewPager(list);
                ((ImageView) ll_icons.getChildAt(0))
                        .setImageResource(R.drawable.news_pic_select);
                ((ImageView) ll_icons.getChildAt(0))
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                DensityUtils.dip2px(mContext, 8),
                                DensityUtils.dip2px(mContext, 6)));
                ScreenUtils.changeViewAuto1280(headerViewPager, 1280, 460);
                shopViewPagerAdapter = new ShopViewPagerAdapter(images,
                        ll_icons, headerViewPager, mContext);
                headerViewPager.setAdapter(shopViewPagerAdapter);
                headerViewPager.setOnPageChangeListener(shopViewPagerAdapter);
                // Item 1 is the first real banner; item 0 is a copy of the last.
                headerViewPager.setCurrentItem(1);
                // The TimerTask runs on the timer's own thread, so it only sends a message and the
                // Handler changes the pager; the first tick comes after 5 s and then every 5 s.
                timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(SWITCH_IMAGE);
                    }
                }, 5000, 5000);
            }

        } else {// 没有数据
            ll_icons.setVisibility(View.GONE);
            headerViewPager.setVisibility(View.GONE);
            iv_oneimage.setVisibility(View.GONE);
        }

    }

    /**
     * 添加新的头部数据
     */
    public void notifyListViewHeaderData(List<ShoppingMallNewBean.DataBean.FocusListBean> listViewHeaderData) {
        // Updates an existing header. For one banner, if the image was hidden (a pager or nothing
        // was showing), the pager is detached and the image is fully set up with its click
        // handler; otherwise only its tag and picture change.
        if (listViewHeaderData.size() == 1) {// 一个
            if (timer != null) {
                timer.cancel();
            }
            if (iv_oneimage.getVisibility() == View.GONE) {
                headerViewPager.setAdapter(null);
                headerViewPager.setVisibility(View.GONE);
                ll_icons.setVisibility(View.GONE);
                iv_oneimage.setVisibility(View.VISIBLE);
                iv_oneimage.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean listViewHeaderDataBean = listViewHeaderData
                        .get(0);
                iv_oneimage.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ScreenUtils.changeViewAuto1280(iv_oneimage, 1280, 460);
                iv_oneimage.setTag(listViewHeaderDataBean);
                iv_oneimage.setId(R.id.click_bigimage);
                iv_oneimage.setOnClickListener(this);
                String imgUrl = listViewHeaderDataBean.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv_oneimage,
                        ImageOptions.getBigImageOptions());
            } else {
                headerViewPager.setVisibility(View.GONE);
                ll_icons.setVisibility(View.GONE);
                iv_oneimage.setVisibility(View.VISIBLE);
                ShoppingMallNewBean.DataBean.FocusListBean listViewHeaderDataBean = listViewHeaderData
                        .get(0);
                iv_oneimage.setTag(listViewHeaderDataBean);
                String imgUrl = listViewHeaderDataBean.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv_oneimage,
                        ImageOptions.getBigImageOptions());
            }
        } else if (listViewHeaderData.size() > 1) {
            headerViewPager.setVisibility(View.VISIBLE);
            ll_icons.setVisibility(View.VISIBLE);
            if (iv_oneimage.getVisibility() == View.GONE) {
                if (timer != null) {
                    timer.cancel();
                }

                ll_icons.removeAllViews();
                creatIconViews(listViewHeaderData);
                infiniteViewPager(listViewHeaderData);
                if (shopViewPagerAdapter != null) {
                    // The same images list is passed again, since infiniteViewPager cleared and
                    // refilled it above.
                    shopViewPagerAdapter.setNewData(images, ll_icons);
                    shopViewPagerAdapter.notifyDataSetChanged();
                } else {
                    creatViewPager(listViewHeaderData, ll_icons, iv_oneimage);
                }
            } else {
                // With isInitData false and headView set, this reuses the found views and calls
                // creatViewPager, which hides the single image and starts a new timer.
                initListViewHeader(listViewHeaderData);
            }
        } else {
            ll_icons.setVisibility(View.GONE);
            headerViewPager.setVisibility(View.GONE);
            iv_oneimage.setVisibility(View.GONE);
        }

    }

    /**
     * Appends one dot per banner; callers empty ll_icons first. The first dot is then switched to
     * the larger selected image, guarded for an empty list.
     */
    private void creatIconViews(
            List<ShoppingMallNewBean.DataBean.FocusListBean> listViewHeaderData) {
        for (int i = 0; i < listViewHeaderData.size(); i++) {
            ImageView imageview = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(mContext, 7),
                    DensityUtils.dip2px(mContext, 5));

            imageview.setLayoutParams(layoutParams);
            imageview.setImageResource(R.drawable.news_pic_normal);
            ll_icons.addView(imageview);
        }
        if (ll_icons.getChildCount() != 0 && ll_icons.getChildAt(0) != null) {
            ((ImageView) ll_icons.getChildAt(0))
                    .setImageResource(R.drawable.news_pic_select);
            ((ImageView) ll_icons.getChildAt(0))
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            DensityUtils.dip2px(mContext, 8),
                            DensityUtils.dip2px(mContext, 6)));
        }
    }

    /**
     * Builds the looping page list: for banners A, B, C it produces [C, A, B, C, A], a copy of the
     * last banner first and of the first banner last, each view tagged with its bean. The list
     * must not be empty, since item 0 reads the last element.
     */
    private void infiniteViewPager(
            List<ShoppingMallNewBean.DataBean.FocusListBean> listViewHeaderData) {
        // Cleared first because the adapter keeps a reference to this same list.
        images.clear();
        for (int i = 0; i < listViewHeaderData.size() + 2; i++) {
            if (i == 0) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean listViewHeaderDataBean = listViewHeaderData
                        .get(listViewHeaderData.size() - 1);
                imageView.setTag(listViewHeaderDataBean);
                String imgUrl = listViewHeaderDataBean.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, imageView,
                        ImageOptions.getBigImageOptions());
                images.add(imageView);
            } else if (i > 0 && i < listViewHeaderData.size() + 1) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean listViewHeaderDataBean = listViewHeaderData
                        .get(i - 1);
                imageView.setTag(listViewHeaderDataBean);
                String imgUrl = listViewHeaderDataBean.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, imageView,
                        ImageOptions.getBigImageOptions());
                images.add(imageView);
            } else {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean listViewHeaderDataBean = listViewHeaderData
                        .get(0);
                imageView.setTag(listViewHeaderDataBean);
                String imgUrl = listViewHeaderDataBean.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, imageView,
                        ImageOptions.getBigImageOptions());
                images.add(imageView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-advance while the fragment is paused.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets flushData work again once the fragment is visible.
        isDestroyView = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The inflated view stays in the field for reuse; only flushData is disabled.
        isDestroyView = true;
    }
    public static final int SWITCH_IMAGE = 0;
    /**
     * Static, so its value is shared by every instance of this fragment; when false, timer ticks
     * leave the pager where it is.
     */
    public static boolean shouldGO = true;
    /**
     * Receives the timer's ticks: when the current item equals the adapter's getCount() - 1 it
     * goes back to item 0, otherwise it moves forward by one.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_IMAGE:
                    if (shouldGO) {
                        if (headerViewPager.getCurrentItem() == shopViewPagerAdapter
                                .getCount() - 1) {
                            headerViewPager.setCurrentItem(0);
                        } else {
                            headerViewPager.setCurrentItem(headerViewPager
                                    .getCurrentItem() + 1);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_bigimage:
                // Only the single banner image gets this id; its tag holds the bean, whose id and
                // extend type are converted with LogUtils.toInt before ShopCartManager opens the
                // detail page along with the extend URL.
                ShoppingMallNewBean.DataBean.FocusListBean listViewHeaderDataBean = (ShoppingMallNewBean.DataBean.FocusListBean) v.getTag();
                ShopCartManager.getInstence().jumpToShoppingDetail(mContext, LogUtils.toInt(listViewHeaderDataBean.getId()), LogUtils.toInt(listViewHeaderDataBean.getExtend_type()), listViewHeaderDataBean.getExtend_url());
                break;
        }
    }
}
