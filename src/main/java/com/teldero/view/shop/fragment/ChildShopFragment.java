/*
 * Loads the shop home channel list from the server and shows it in a pull-to-refresh list, with an
 * auto-rotating banner header when the response has more than one banner image. The first load and
 * any retry from the error page go through initData; a pull-down goes straight to initDataFromNet.
 * Both share one request and one callback, whose success path runs parseData and then handleData.
 * The field data doubles as a "something already shown" flag: failures before the first success
 * replace the page with an error view, and later failures only show a toast. A Timer sends
 * messages to the handler to move the banner, and the timer is cancelled when the fragment pauses
 * or its view is destroyed.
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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.bean.ShoppingMallBean;
import com.teldero.customview.LoadView;
import com.teldero.customview.WrapViewPager;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.AppViewUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.view.MainActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.shop.adapter.ShopListAdapter;
import com.teldero.view.shop.adapter.ShopPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChildShopFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Set in onAttach before any other callback here runs; used for inflating, string lookups and
     * checking whether the host is MainActivity.
     */
    private Context mContext;
    PullToRefreshListView pullToZoomScrollView;
    LoadView loadView;
    Timer timer;
    private RequestParams requestParams;
    private HttpPoster netUtils;
    /**
     * Holds the last parsed payload. Null means nothing has loaded yet, which chooses between a
     * full error page and a toast on failure.
     */
    private ShoppingMallBean.GoodsBean data;
    /**
     * Stays true until the first successful parse. It is passed as the second argument to
     * post_shop, and once it is false the failure paths also end the pull-to-refresh spinner.
     */
    private boolean isInitData = true;

    ShopListAdapter shopListViewAdapter;
    WrapViewPager headerViewPager;
    ShopPagerAdapter shopPagerAdapter;


    public static final int SWITCH_IMAGE = 0;
    /**
     * Static, so it is shared by every instance; the handler advances the banner only while it is
     * true.
     */
    public static boolean shouldGO = true;
    Gson gson;
    String index;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires the fragment to be created with an arguments bundle, otherwise
        // getArguments() returns null here.
        index = getArguments().getString("index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_child_shopping, container, false);
        pullToZoomScrollView = (PullToRefreshListView) inflate.findViewById(R.id.glistview);
        AppViewUtils.initPullToRefreshListView2(getActivity(), pullToZoomScrollView);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh is empty.
        pullToZoomScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToZoomScrollView.setOnRefreshListener(this);
        loadView = (LoadView) inflate.findViewById(R.id.loadView);

        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shopListViewAdapter = new ShopListAdapter(mContext);
        pullToZoomScrollView.setAdapter(shopListViewAdapter);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // Runs after the adapter is attached, because handleData writes into shopListViewAdapter.
        initData();
    }

    private void initData() {
        // Shows the loading page and hides the list before the request starts.
        updateLoadView(2);
        initDataFromNet();

    }

    public void flushData(){
        // Does nothing once the view is destroyed or while a refresh is already running. Otherwise
        // it resets the refresh state, starts a refresh programmatically and scrolls to the top
        // row.
        if (!isDestroyView && pullToZoomScrollView != null && !pullToZoomScrollView.isRefreshing()) {
            pullToZoomScrollView.onRefreshComplete();
            pullToZoomScrollView.setRefreshing();
            pullToZoomScrollView.getRefreshableView().setSelection(0);
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The adapter is cleared in handleData before new rows are added, so a failed refresh
        // keeps the current rows.
        initDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { }


    // type: 1 = error, 2 = loading, 4 = no network, anything else = success
    private void updateLoadView(int type) {
        if (type == 1) {
            loadView.setVisibility(View.VISIBLE);
            loadView.showErrorPage(mContext.getString(R.string.detail_refresh));
            pullToZoomScrollView.setVisibility(View.GONE);
            pullToZoomScrollView.onRefreshComplete();
        } else if (type == 2) {
            loadView.showLoadPage();
            pullToZoomScrollView.setVisibility(View.GONE);
        } else if (type == 4) {
            ToastUtils.makeText("没有可用网络");
            pullToZoomScrollView.onRefreshComplete();
        } else {
            loadView.showSuccess();
            pullToZoomScrollView.setVisibility(View.VISIBLE);
            pullToZoomScrollView.onRefreshComplete();
        }
    }

    //==============================网络请求相关================================================
    private HttpCallback myRequestListener = new HttpCallback() {
        @Override
        public void onError(HttpException e, String msg) {
            // With nothing loaded, the whole page shows an error whose click retries through
            // initData; with earlier data, the rows stay and type 4 shows a toast.
            if(data==null){
                loadView.showErrorPage(mContext.getString(R.string.newsfragment_nonetwork));
            }else{
                updateLoadView(4);
            }
            // Both callbacks restore the host's progress bar and refresh button, undoing what
            // initDataFromNet set before the request.
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).progressBar.setVisibility(View.GONE);
                ((MainActivity) mContext).refreshButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(String content) {
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).progressBar.setVisibility(View.GONE);
                ((MainActivity) mContext).refreshButton.setVisibility(View.VISIBLE);
            }
            parseData(content);
        }
    };
    /**
     * Set true in onDestroyView and back to false in onResume; only flushData reads it.
     */
    boolean isDestroyView = false;
    private void initDataFromNet() {
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).progressBar.setVisibility(View.VISIBLE);
            ((MainActivity) mContext).refreshButton.setVisibility(View.GONE);
        }
        // The request parameters and poster are built once and reused by every later refresh.
        if(requestParams==null) {
            requestParams = new RequestParams();
            requestParams.addBodyParameter("controller", "Homepage");
            requestParams.addBodyParameter("action", "index");
        }
        if(netUtils==null){
            netUtils = new HttpPoster();
        }
        // The full loading page appears only before the first data arrives; later refreshes show
        // just the pull spinner over the existing rows.
        if(data==null) {
            updateLoadView(2);
        }

        if(isInitData){
             netUtils.post_shop(requestParams,true, myRequestListener);
        }else{
             netUtils.post_shop(requestParams,false, myRequestListener);
        }
    }
    private void parseData(String content) {
        if(gson==null) {
            gson = new Gson();
        }
        ShoppingMallBean bean = null;
        // Malformed JSON is caught here and leaves bean null, so it falls into the "server busy"
        // branch below.
        try{
            bean = gson.fromJson(content, ShoppingMallBean.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        if(bean != null&&bean.getData()!=null) {
            // A server-reported error leaves the shown rows and data unchanged: an error page if
            // nothing was loaded yet, otherwise a toast with the server message.
            if(bean.error == 1){
                if(data==null){
                    loadView.showErrorPage();
                }else{
                    ToastUtils.makeText(bean.msg);
                }
                if(!isInitData)
                pullToZoomScrollView.onRefreshComplete();
                return ;
            }
            data = bean.getData();
            if(data==null){
                updateLoadView(1);
                return;
            }
            data.getChannelList();
            ArrayList<ShoppingMallBean.ViewPagerImag> viewPagerImags = data.getFocusList();
            int cart_num = data.getCart_num();
            // The cart badge and ShopCartManager are updated only when this fragment sits inside a
            // ShoppingFragment. For example, cart_num 3 shows "3" and cart_num 0 hides the badge.
            if(getParentFragment() instanceof ShoppingFragment){
                ShoppingFragment parentFragment = ((ShoppingFragment)(this.getParentFragment()));

                if(cart_num==0){
                    parentFragment.text_shopping.setVisibility(View.GONE);
                }else{
                    parentFragment.text_shopping.setVisibility(View.VISIBLE);
                    parentFragment.text_shopping.setText(""+cart_num);
                }
                ShopCartManager.getInstence().setGoods_nums(cart_num);
            }

            handleData(data.getChannels(), viewPagerImags);
            // 3 falls into the success branch of updateLoadView, which shows the list and ends the
            // refresh.
            updateLoadView(3);
            // After this, failures no longer replace the page with an error view.
            isInitData = false;
        }else {
            if(data==null){
                loadView.showErrorPage(mContext.getString(R.string.newsfragment_nonetwork));
            }else{
               ToastUtils.makeText("服务器繁忙");
            }
            if(!isInitData)
            pullToZoomScrollView.onRefreshComplete();
        }
    }

    View headView;

    private void handleData(ArrayList<ShoppingMallBean.GoodsType> list, ArrayList<ShoppingMallBean.ViewPagerImag> viewPagerImags) {
        // The header is rebuilt only when there are at least two banner images. The old header is
        // removed first so the list never holds two, and with zero or one image any existing
        // header is left as it is.
        if(viewPagerImags!= null&&viewPagerImags.size()>1) {
            if(headView!=null){
                pullToZoomScrollView.getRefreshableView().removeHeaderView(headView);
            }
            headView = loadHeaderView(viewPagerImags);
            pullToZoomScrollView.getRefreshableView().addHeaderView(headView);
        }
        // Clearing here, after the request succeeded, means an empty channel list still empties
        // the adapter.
        shopListViewAdapter.clearDatas();
        if(list!=null&&list.size()>0)
        shopListViewAdapter.addDatas(list);
        pullToZoomScrollView.onRefreshComplete();
    }




    @Override
    public void onPause() {
        super.onPause();
        if (timer!=null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isDestroyView = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroyView = true;
        if (timer != null) {
            timer.cancel();
        }
        // Drops queued ticks so the handler does not touch the pager after the view is gone.
        handler.removeMessages(SWITCH_IMAGE);
    }

    /**
       * 加载banner
       */

    private View loadHeaderView(ArrayList<ShoppingMallBean.ViewPagerImag> viewPagerImags) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_child_shopping_header, null);
        headerViewPager = (WrapViewPager) view.findViewById(R.id.header_wrapviewpager);
        LinearLayout ll_icons = (LinearLayout) view.findViewById(R.id.ll_icons);
        // Adds one 7 by 5 dp indicator per banner image, all starting with the normal drawable;
        // ShopPagerAdapter receives this container along with the pager.
        for (int i = 0; i < viewPagerImags.size(); i++) {
            ImageView iconView = new ImageView(mContext);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(
                    mContext, 7), DensityUtils.dip2px(mContext, 5)));
            iconView.setImageResource(R.drawable.news_pic_normal);
            ll_icons.addView(iconView);
        }
        List<ImageView> viewPagers =infiniteViewPager(viewPagerImags);

        ScreenUtils.changeViewAuto1280(headerViewPager, 1280, 460);
        shopPagerAdapter = new ShopPagerAdapter(viewPagers,ll_icons,headerViewPager,mContext);
        headerViewPager.setAdapter(shopPagerAdapter);
        headerViewPager.setOnPageChangeListener(shopPagerAdapter);
        headerViewPager.setCurrentItem(0);
        // Marks page 0 as selected in the adapter, since setting the current item alone may not
        // reach the listener.
        shopPagerAdapter.changePageSelected(0);

        // Cancelling the previous timer keeps a rebuilt header from leaving two timers running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it only sends message 0 (SWITCH_IMAGE)
        // and the pager is moved in the handler. The first tick comes after 5000 ms and then every
        // 5000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 5000,5000);
        return view;
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_IMAGE:
                    if (shouldGO) {
                        // Wraps from the last page back to the first. For example, with a count of
                        // 4, item 3 goes to 0 and item 1 goes to 2.
                        if(headerViewPager.getCurrentItem() ==shopPagerAdapter.getCount() - 1){
                            headerViewPager.setCurrentItem(0);
                        }else{
                            headerViewPager.setCurrentItem(headerViewPager.getCurrentItem() + 1);
                        }
                    }
                    break;

            }
        }
    };
    /**
     * 创建轮播图的ImageView列表
     */
    private List<ImageView> infiniteViewPager(ArrayList<ShoppingMallBean.ViewPagerImag> viewPagerImags) {
        List<ImageView> viewPagers = new ArrayList<ImageView>();
        for (int i = 0; i < viewPagerImags.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ShoppingMallBean.ViewPagerImag viewPagerImag = viewPagerImags.get(i);
            // Each image view carries its banner bean as its tag, so whatever handles the view can
            // read the item behind it.
            imageView.setTag(viewPagerImag);
            String images_url = viewPagerImag.getImg_url();
            // ImageLoader loads the image into the view asynchronously, using the big-image
            // options.
            ImageLoader.getInstance().displayImage(images_url, imageView, ImageOptions.getBigImageOptions());
            viewPagers.add(imageView);
        }
        return viewPagers;
    }
}
