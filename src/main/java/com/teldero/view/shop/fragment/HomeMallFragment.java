/*
 * Builds the shop home screen: on first view it posts a controller=Homepage, action=index request,
 * parses the JSON reply with Gson, and fills a pull-to-refresh list with a header (a looping
 * banner pager or a single image, plus a category grid) and channel rows. The first successful
 * parse adds the header once and sets isInitData to false, and later pull-down refreshes update
 * the same header views in place. A Timer posts SWITCH_IMAGE every 5 seconds to a main-thread
 * Handler that advances the banner; the timer is started when a multi-image banner is built or the
 * fragment resumes, and cancelled in onPause. Loading, error and content states are switched
 * through LoadView by updateLoadView's numeric codes, and the cart badge is refreshed from each
 * reply and from ShopCartManager on resume.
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

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.bean.ShoppingMallBean;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyGridView;
import com.teldero.customview.WrapViewPager;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.AppViewUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.shop.MineOrderManager;
import com.teldero.view.shop.adapter.HeaderGridViewAdapter;
import com.teldero.view.shop.adapter.ShopListViewAdapter;
import com.teldero.view.shop.adapter.ShopViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeMallFragment extends Fragment implements View.OnClickListener , PullToRefreshBase.OnRefreshListener2<ListView> {


    /**
     * Inflated list header; created once on the first successful load and reused by every later
     * refresh.
     */
    private View headView;
    private Context mContext;
    private WrapViewPager headerViewPager;
    private RelativeLayout rlHeader;
    private LinearLayout ll_icons;
    /**
     * True until the first reply is parsed into data. It decides whether the header is created and
     * added or only updated, and it is passed to post_shop.
     */
    private boolean isInitData = true;
    /**
     * Shown in place of the pager when the banner list has exactly one entry.
     */
    private ImageView iv_oneimage;
    /**
     * Drives banner auto-advance; null while paused.
     */
    private Timer timer;
    public static final int SWITCH_IMAGE = 0;
    /**
     * A Handler made without a Looper binds to the thread that creates the fragment, so the
     * timer's background ticks move the pager on that thread. On the page the adapter's count
     * reports as last it jumps to 0, otherwise it moves one page forward.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_IMAGE:
                    // When shouldGO is false the tick is ignored but the timer keeps running.
                    if (shouldGO) {
                        if (headerViewPager.getCurrentItem() == shopViewPagerAdapter
                                .getCount() - 1) {
                            headerViewPager.setCurrentItem(
                                    0);
                        } else {
                            headerViewPager.setCurrentItem(
                                    headerViewPager.getCurrentItem() + 1);
                        }
                    }
                    break;
            }
        }
    };
    private ShopViewPagerAdapter shopViewPagerAdapter;
    public static boolean shouldGO = true;
    /**
     * Pager pages shared with shopViewPagerAdapter; infiniteViewPager clears and refills this same
     * list.
     */
    private List<ImageView> images = new ArrayList<>();
    private MyGridView channelListGrid;
    private ShopListViewAdapter shopListViewAdapter;
    private HeaderGridViewAdapter headerGridViewAdapter;
    private PullToRefreshListView listview;
    /**
     * Receives the home page reply; onError shows the full-page error only when nothing has been
     * shown yet, otherwise it leaves the list and only toasts.
     */
    private HttpCallback myRequestListener = new HttpCallback() {

        @Override
        public void onError(HttpException error, String msg) {
            if(data == null){
                loadView.showErrorPage(mContext.getString(R.string.newsfragment_nonetwork));
            } else {
                //加载更多失败
                updateLoadView(4);
            }

        }

        @Override
        public void onSuccess(String result) {
            parseData(result);

        }
    };
    private HttpPoster netUtils;
    private Gson gson;
    /**
     * Null until a reply with data is parsed; the error paths and onResume use it to tell whether
     * content is already on screen.
     */
    private ShoppingMallBean.GoodsBean data;
    private RequestParams requestParams;
    private LoadView loadView;
    private TextView text_shopping;
    private RelativeLayout re_shopping;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and clearing the timer, then removing queued SWITCH_IMAGE messages, stops a
        // tick sent just before pausing from moving the pager afterwards.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(SWITCH_IMAGE);
    }

    // Runs every 5000 ms after a first 5000 ms delay. The earlier timer is cancelled first, so
    // only one timer drives the pager.
    private void startBannerTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so it only posts a message and leaves
                // the view change to the handler.
                handler.sendEmptyMessage(SWITCH_IMAGE);
            }
        }, 5000, 5000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts auto-advance only for a multi-image banner; a visible pager needs an adapter,
        // which creatViewPager only makes for two or more entries.
        if (shopViewPagerAdapter != null && headerViewPager != null && headerViewPager.getVisibility() == View.VISIBLE) {
            startBannerTimer();
        }
        // The badge is only refreshed once content has loaded; the count comes from
        // ShopCartManager so changes made on other screens show up here.
        if(data != null) {
            int goods_num = ShopCartManager.getInstence().getGoods_nums();
            if (goods_num == 0) {
                text_shopping.setVisibility(View.GONE);
            } else {
                text_shopping.setVisibility(View.VISIBLE);
                text_shopping.setText(goods_num + "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root come from the layout itself.
        View view = inflater.inflate(R.layout.fragment_homemall, null);
        listview = (PullToRefreshListView) view.findViewById(R.id.glistview);

        text_shopping = (TextView) view.findViewById(R.id.text_shopping);
        re_shopping = (RelativeLayout) view.findViewById(R.id.re_shopping);
        re_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCartManager.getInstence().jumpToShoppingCar(mContext);
            }
        });

        // Hands the badge view to MineOrderManager so it can update the same TextView.
        MineOrderManager.getInstance().setCartTextView(text_shopping);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        // Retrying from the error page goes through initData, which shows the loading page again
        // before fetching.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        AppViewUtils.initPullToRefreshListView2(getActivity(), listview);
        // Only pulling from the top is allowed, so onPullUpToRefresh is never reached.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setOnRefreshListener(this);
        // Records the same event id with two analytics services each time the view is created.
        StatService.onEvent(mContext, "1122", "商城首页", 1);  //百度统计
        MobclickAgent.onEvent(mContext, "1122");
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load starts once the view and all looked-up children exist, since the callbacks
        // write to them.
        initData();

    }

    private void initData() {
        // Code 2 shows the loading page and hides the list until a reply arrives.
        updateLoadView(2);
        initDataFromNet();
    }
    private void initDataFromNet() {
        // Request parameters are built once and reused for every refresh.
        if (requestParams == null) {
            requestParams = new RequestParams();
            requestParams.addBodyParameter("controller", "Homepage");
            requestParams.addBodyParameter("action", "index");
        }
        if (netUtils == null) {
            netUtils = new HttpPoster();
        }
        // During a pull refresh data is already set, so the list stays visible instead of being
        // replaced by the loading page.
        if(data == null) {
            updateLoadView(2);
        }
        // Both branches pass isInitData as post_shop's second argument: true for the first load,
        // false after a successful parse.
        if (isInitData) {
            netUtils.post_shop(requestParams, true, myRequestListener);
        } else {
            netUtils.post_shop(requestParams, false, myRequestListener);
        }
    }
    private void parseData(String result) {
        if (gson == null) {
            gson = new Gson();
        }
        ShoppingMallBean shoppingMallBean = null;
        // A malformed reply makes Gson throw; the exception is swallowed and the null bean falls
        // into the "server busy" path below.
        try {
            shoppingMallBean = gson.fromJson(result, ShoppingMallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reply whose data is null goes to the else branch even when it carries an error code,
        // so its message is not shown.
        if (shoppingMallBean != null && shoppingMallBean.getData() != null) {
            if (shoppingMallBean.error == 1) {//返回的错误码error==1 表示加载数据出错
                if (data == null) {
                    loadView.showErrorPage();
                } else {
                    ToastUtils.makeText(shoppingMallBean.msg);
                }
                // While isInitData is true the list is hidden and no pull refresh can be running,
                // so only later refreshes need their spinner stopped.
                if (!isInitData) {
                    listview.onRefreshComplete();
                }

            } else {
                // Overwrites any earlier data, so from here on errors only toast.
                data = shoppingMallBean.getData();
                if (data == null) {
                    updateLoadView(1);
                } else {
                    ArrayList<ShoppingMallBean.ClassificationGoods> channelList = data.getChannelList();
                    ArrayList<ShoppingMallBean.ViewPagerImag> focusList = data.getFocusList();
                    int cart_num = data.getCart_num();  //购物车中商品数量
                    if (cart_num == 0) {
                        text_shopping.setVisibility(View.GONE);
                    } else {
                        text_shopping.setVisibility(View.VISIBLE);
                        text_shopping.setText(cart_num + "");
                    }
                    // Stores the server's cart count so onResume and other screens read the same
                    // value.
                    ShopCartManager.getInstence().setGoods_nums(cart_num);
                    adapterListViewAndAddHeader(channelList, focusList, data.getChannels());
                    updateLoadView(3);
                    // Must come after adapterListViewAndAddHeader, which uses the true value to
                    // add the header exactly once; adding it again would duplicate the header row.
                    isInitData = false;
                }
            }
        } else {
            if (data == null) {
                loadView.showErrorPage(mContext.getString(R.string.newsfragment_nonetwork));
            } else {
                ToastUtils.makeText("服务器繁忙");
            }
            if (!isInitData) {
                listview.onRefreshComplete();
            }
        }

    }

    private void adapterListViewAndAddHeader(ArrayList<ShoppingMallBean.ClassificationGoods> classificationGoodsList,
                                             ArrayList<ShoppingMallBean.ViewPagerImag> focusList, ArrayList<ShoppingMallBean.GoodsType> channels) {
        // No header is built when both the banner and category lists are empty or null.
        if ((focusList != null && focusList.size() > 0) || (classificationGoodsList != null && classificationGoodsList.size() > 0)) {
            if (isInitData) {
                View headerViewPager = initListViewHeader(focusList, classificationGoodsList);
                listview.getRefreshableView().addHeaderView(headerViewPager);
            } else {
                notifyListViewHeaderData(focusList, classificationGoodsList);
            }
        }

        if (channels != null && channels.size() > 0) {
            // A new adapter is built each time, over the refreshed channels list.
            shopListViewAdapter = new ShopListViewAdapter(channels, mContext);
            listview.setAdapter(shopListViewAdapter);
        }
        // Stops the pull spinner on both first load and refresh.
        listview.onRefreshComplete();
    }
    /**
     * Updates the existing header after a refresh, choosing by banner count and by whether the
     * single image is currently hidden, which tells whether the pager or the single image was
     * shown last.
     */
    public void notifyListViewHeaderData(ArrayList<ShoppingMallBean.ViewPagerImag> focusList, ArrayList<ShoppingMallBean.ClassificationGoods> classificationGoodsList) {

        // One banner: stop auto-advance and show it as a single clickable image.
        if (focusList != null && focusList.size() == 1) {
            if (timer != null) {
                timer.cancel();
            }
            // The image was hidden, so the previous layout was the pager: detach its adapter and
            // set up the image fully, at the same 1280 by 460 proportion the pager uses.
            if (iv_oneimage.getVisibility() == View.GONE) {
                headerViewPager.setAdapter(null);
                headerViewPager.setVisibility(View.GONE);
                ll_icons.setVisibility(View.GONE);
                iv_oneimage.setVisibility(View.VISIBLE);
                iv_oneimage.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag mViewPagerImag = focusList.get(0);
                iv_oneimage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ScreenUtils.changeViewAuto1280(iv_oneimage,1280,460);
                iv_oneimage.setTag(mViewPagerImag);
                iv_oneimage.setId(R.id.click_bigimage);
                iv_oneimage.setOnClickListener(this);
                String imgUrl = mViewPagerImag.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv_oneimage, ImageOptions.getBigImageOptions());

            } else {
                // The single image was already set up, so only its tag and picture change.
                headerViewPager.setVisibility(View.GONE);
                ll_icons.setVisibility(View.GONE);
                iv_oneimage.setVisibility(View.VISIBLE);
                ShoppingMallBean.ViewPagerImag mViewPagerImag = focusList.get(0);
                iv_oneimage.setTag(mViewPagerImag);
                String imgUrl = mViewPagerImag.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv_oneimage, ImageOptions.getBigImageOptions());
            }

        } else if (focusList != null && focusList.size() > 1) {
            headerViewPager.setVisibility(View.VISIBLE);
            ll_icons.setVisibility(View.VISIBLE);
            // Pager was shown before, so dots and pages are rebuilt and fed to the existing
            // adapter, then the timer is restarted after the cancel above.
            if (iv_oneimage.getVisibility() == View.GONE) {
                if (timer != null) {
                    timer.cancel();
                }
                ll_icons.removeAllViews();
                creatIconViews(focusList);
                infiniteViewPager(focusList);
                if (shopViewPagerAdapter != null) {
                    shopViewPagerAdapter.setNewData(images, ll_icons);
                    shopViewPagerAdapter.notifyDataSetChanged();
                    startBannerTimer();
                } else {
                    creatViewPager(focusList, ll_icons, iv_oneimage);
                }
                if (headerGridViewAdapter != null) {
                    headerGridViewAdapter.setNewData(classificationGoodsList);
                    headerGridViewAdapter.notifyDataSetChanged();
                }

            } else {
                // Previous layout was the single image; with isInitData false this skips inflation
                // and lets creatViewPager hide the image and build a new pager.
                initListViewHeader(focusList, classificationGoodsList);
            }

        } else {
            // Null or empty banner list hides the whole banner area.
            ll_icons.setVisibility(View.GONE);
            headerViewPager.setVisibility(View.GONE);
            iv_oneimage.setVisibility(View.GONE);
        }

    }
    /**
     * Adds one 7 by 5 dp dot per banner, then enlarges the first to 8 by 6 dp and marks it
     * selected to match the starting page.
     */
    private void creatIconViews(ArrayList<ShoppingMallBean.ViewPagerImag> focusList) {
        for (int j = 0; j < focusList.size(); j++) {
            ImageView icon = new ImageView(mContext);

            icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(mContext, 7), DensityUtils.dip2px(mContext,
                    5)));
            icon.setImageResource(R.drawable.news_pic_normal);
            ll_icons.addView(icon);
        }

        // Guards the empty case where no dot was added.
        if (ll_icons.getChildCount() != 0&&ll_icons.getChildAt(0)!=null) {
            ((ImageView) ll_icons.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
            ((ImageView) ll_icons.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(mContext, 8),
                    DensityUtils.dip2px(mContext, 6)));
        }
    }
    /**
     * On the first load the header is inflated and its views cached in fields; later calls reuse
     * them.
     */
    private View initListViewHeader(ArrayList<ShoppingMallBean.ViewPagerImag> bodyInfoList, ArrayList<ShoppingMallBean.ClassificationGoods> classificationGoodsList) {
        if (isInitData) {
            headView = LayoutInflater.from(mContext).inflate(R.layout.shop_listview_header, null);
            rlHeader = (RelativeLayout) headView.findViewById(R.id.rl_header);
            headerViewPager = (WrapViewPager) headView.findViewById(R.id.header_wrapviewpager);
            ll_icons = (LinearLayout) headView.findViewById(R.id.ll_icons);
            iv_oneimage = (ImageView) headView.findViewById(R.id.iv_oneimage);
            channelListGrid = (MyGridView) headView.findViewById(R.id.mygridview_channellist);

        }

        creatViewPager(bodyInfoList, ll_icons, iv_oneimage);
        if (classificationGoodsList != null && classificationGoodsList.size() > 0) {
            // Grid adapter is created once and then given new data on later calls.
            if (headerGridViewAdapter == null) {
                headerGridViewAdapter = new HeaderGridViewAdapter(classificationGoodsList, mContext);
                channelListGrid.setAdapter(headerGridViewAdapter);
            } else {
                headerGridViewAdapter.setNewData(classificationGoodsList);
                headerGridViewAdapter.notifyDataSetChanged();
            }
        }

        return headView;
    }

    private void creatViewPager(ArrayList<ShoppingMallBean.ViewPagerImag> bodyInfoList, LinearLayout ll_icons, ImageView iv_oneimage) {
        if (bodyInfoList != null && bodyInfoList.size() > 0) {
            // A single banner is shown as a static clickable image instead of a pager.
            if (bodyInfoList.size() == 1) {
                headerViewPager.setVisibility(View.GONE);
                ll_icons.setVisibility(View.GONE);
                iv_oneimage.setVisibility(View.VISIBLE);
                iv_oneimage.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag mViewPagerImag = bodyInfoList.get(0);

                iv_oneimage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ScreenUtils.changeViewAuto1280(iv_oneimage,1280,460);
                iv_oneimage.setTag(mViewPagerImag);
                iv_oneimage.setId(R.id.click_bigimage);
                iv_oneimage.setOnClickListener(this);
                String imgUrl = mViewPagerImag.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv_oneimage, ImageOptions.getBigImageOptions());

            } else {
                headerViewPager.setVisibility(View.VISIBLE);
                ll_icons.setVisibility(View.VISIBLE);
                iv_oneimage.setVisibility(View.GONE);
                // 移除旧的圆点
                ll_icons.removeAllViews();
                // 圆点指示器
                for (int j = 0; j < bodyInfoList.size(); j++) {
                    ImageView icon = new ImageView(mContext);

                    icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(mContext, 7), DensityUtils.dip2px(mContext,
                            5)));
                    icon.setImageResource(R.drawable.news_pic_normal);
                    ll_icons.addView(icon);
                }
                // Pages are built after the dots; with two or more banners there are at least two
                // dots, so child 0 exists.
                infiniteViewPager(bodyInfoList);
                ((ImageView) ll_icons.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
                ((ImageView) ll_icons.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(mContext, 8),
                        DensityUtils.dip2px(mContext, 6)));
                ScreenUtils.changeViewAuto1280(headerViewPager,1280,460);
                // The adapter is also the page change listener and receives the dot container.
                shopViewPagerAdapter = new ShopViewPagerAdapter(images, ll_icons, headerViewPager, mContext);

                headerViewPager.setAdapter(shopViewPagerAdapter);
                headerViewPager.setOnPageChangeListener(shopViewPagerAdapter);
                // Page 1 holds the first real banner because page 0 is a copy of the last.
                headerViewPager.setCurrentItem(1);
                startBannerTimer();
            }
        } else {
            ll_icons.setVisibility(View.GONE);
            headerViewPager.setVisibility(View.GONE);
            iv_oneimage.setVisibility(View.GONE);
        }
    }
    /**
     * Builds size + 2 pages, each tagged with its banner: index 0 copies the last banner, indexes
     * 1 to size are the banners in order, and the final index copies the first. For banners A, B,
     * C the pages are C, A, B, C, A.
     */
    private void infiniteViewPager(ArrayList<ShoppingMallBean.ViewPagerImag> body) {
        images.clear();
        for (int i = 0; i < body.size() + 2; i++) {
            if (i == 0) {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag mViewPagerImag = body.get(body.size() - 1);
                iv.setTag(mViewPagerImag);
                String imgUrl = mViewPagerImag.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv, ImageOptions.getBigImageOptions());
                images.add(iv);

            } else if (i > 0 && i < body.size() + 1) {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag mViewPagerImag = body.get(i - 1);
                iv.setTag(mViewPagerImag);
                String imgUrl = mViewPagerImag.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv, ImageOptions.getBigImageOptions());
                images.add(iv);
            } else {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallBean.ViewPagerImag mViewPagerImag = body.get(0);
                iv.setTag(mViewPagerImag);
                String imgUrl = mViewPagerImag.getImg_url();
                ImageLoader.getInstance().displayImage(imgUrl, iv, ImageOptions.getBigImageOptions());
                images.add(iv);
            }
        }
    }
    /**
     * Codes: 1 error page with a refresh message, 2 loading, 4 no-network toast that keeps the
     * current list, and any other value (3 is used) shows the content. Every code except 2 stops
     * the pull spinner.
     */
    private void updateLoadView(int stateFlag) {
        if (stateFlag == 1) {//错误页
            loadView.setVisibility(View.VISIBLE);
            loadView.showErrorPage(mContext.getString(R.string.detail_refresh));
            listview.setVisibility(View.GONE);
            listview.onRefreshComplete();
        } else if (stateFlag == 2) {//加载中
            loadView.showLoadPage();

            listview.setVisibility(View.GONE);
        } else if (stateFlag == 4) {
            //没有网络
            ToastUtils.makeText("没有可用网络");
            listview.onRefreshComplete();
        } else {//显示加载成功的内容

            loadView.showSuccess();

            listview.setVisibility(View.VISIBLE);
            listview.onRefreshComplete();

        }
    }
    @Override
    public void onClick(View v) {
        // Only the single banner image uses this id, and its tag always holds the banner it shows.
        switch (v.getId()) {
            case R.id.click_bigimage:
                ShoppingMallBean.ViewPagerImag tag = (ShoppingMallBean.ViewPagerImag) v.getTag();

                // Opens the banner's target from its id, extend type and extend URL.
                ShopCartManager.getInstence().jumpToShoppingDetail(mContext, tag.getId(), tag.getExtend_type(), tag.getExtend_url());

                break;
            default:
                break;

        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refetches with data already set, so the list stays visible and the header is updated in
        // place.
        initDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }


}
