/*
 * Shows the discovery screen: a pull-to-refresh list of channels from the "discover"/"channel"
 * endpoint, with an ad banner from the "Ad"/"shop" endpoint in the list footer. The views are
 * built once. Channels reload on first creation, pull-down, a tap on the error page, and login or
 * logout events. Channels and the adapter share one list, so each successful load clears and
 * refills it before notifying the adapter. A row tap dispatches on the channel's type to the
 * matching screen.
 */
package com.teldero.view.circle.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.adapter.FindListAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.FindListBean;
import com.teldero.bean.FindListData;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.BannerGlideImageLoader;
import com.teldero.utils.GsonHelper;
import com.teldero.utils.ListUtils;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.activity.FindAppActivity;
import com.teldero.view.circle.activity.SubmitPieceActivity;
import com.teldero.view.earn.activity.EarnListActivity;
import com.teldero.view.game.activity.GameRankActivity;
import com.teldero.view.mall.activity.MallActivity;
import com.teldero.view.news.activity.JianDanListActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.onemoneyshop.activity.IndianaActivity;
import com.teldero.view.shop.activity.ShoppingActivity;
import com.teldero.view.user.homepage.bean.AdReuslt;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private Activity activity;
    private View rootView;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private LoadView loadView;
    private FindListAdapter adapter;
    /**
     * This is the same list instance the adapter holds; once created it is cleared and refilled in
     * place, never replaced.
     */
    private List<FindListData> channels;
    private Banner banner;
    /**
     * Holds the last banner list received; banner clicks index into it by position.
     */
    private List<AdReuslt.DataBean> banners;
    private View bannerLine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and wiring happen only while rootView is null, so the event subscriptions
        // below are registered once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find_list, null);
            bindViews(rootView);
            loadChannels();
            // Both observers are tied to this fragment's lifecycle, and login and logout alike
            // reload the channel list.
            LiveEventBus.get("loginSuccess", Boolean.class).observe(this, new android.arch.lifecycle.Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    loadChannels();
                }
            });
            LiveEventBus.get("logoutSuccess", Boolean.class).observe(this, new android.arch.lifecycle.Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    loadChannels();
                }
            });
        }
        return rootView;
    }

    private void bindViews(View rootView) {

        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        listView = pullListView.getRefreshableView();
        pullListView.setOnItemClickListener(this);
        loadView = (LoadView) rootView.findViewById(R.id.loadview);
        // The error page acts as a retry for the channel request.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannels();
            }
        });
        // The banner request goes out before initBanner runs. Its reply handler uses banner and
        // bannerLine, which initBanner assigns.
        loadBanners();
        initBanner();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadChannels();
            }

            // Pulling up does nothing; only pull-down reloads.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void initBanner() {
        View bannerLayout = LayoutInflater.from(getContext()).inflate(R.layout.footer_my_banner, null);
        banner = (Banner) bannerLayout.findViewById(R.id.banner);
        bannerLine = bannerLayout.findViewById(R.id.bannerLine);
        // The footer is added here, before loadChannels first calls setAdapter, so it belongs to
        // the list from the start.
        listView.addFooterView(bannerLayout);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the same banners list that was passed to setImages; a null
                // entry opens nothing.
                AdReuslt.DataBean item = banners.get(position);
                if (item != null) {
                    Intent intent = new Intent(getContext(), PayDetailsActivity.class);
                    intent.putExtra("url", item.getUrl());
                    startActivity(intent);
                }
            }
        });
    }

    private void loadBanners() {
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Ad", "shop");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("ad_type", "discover");
        HttpClient2 client = new HttpClient2();
        client.post(params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException e, String msg) {

            }

            @Override
            public void onSuccess(String result) {
                // An empty reply or a code other than 200 leaves the banner as it was, just as
                // onError does.
                if (StringUtils.isEmpty(result))
                    return;
                AdReuslt adReuslt = GsonHelper.getInstance().toObject(result, AdReuslt.class);
                if (adReuslt != null && adReuslt.getCode() == 200) {
                    banners = adReuslt.getData();
                    // With at least one entry, the banner and its divider are shown and the banner
                    // cycles every 5000 ms. With zero entries, both are hidden.
                    if (ListUtils.getSize(banners) > 0) {
                        banner.setVisibility(View.VISIBLE);
                        bannerLine.setVisibility(View.VISIBLE);
                        banner.setDelayTime(5000);
                        banner.setImages(banners).setImageLoader(new BannerGlideImageLoader()).start();
                    } else {
                        banner.setVisibility(View.GONE);
                        bannerLine.setVisibility(View.GONE);
                    }

                }
            }
        });

    }

    protected void loadChannels() {
        // The list and adapter are created lazily, so repeated loads reuse the same list and
        // adapter.
        if (channels == null)
            channels = new ArrayList<>();
        if (adapter == null) {
            adapter = new FindListAdapter(activity, channels);
        }
        // The loading page appears only when nothing is listed yet, so a refresh over existing
        // channels keeps them visible.
        if (channels.size() == 0) {
            loadView.showLoadPage();
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("discover", "channel");
        params.addBodyParameter("apiVersion", "v1");
        HttpClient2 client = new HttpClient2();
        client.post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                FindListBean data;
                try {
                    // A parse exception turns into null, which the check below treats the same as
                    // an empty reply.
                    data = JSONObject.parseObject(result, FindListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                if (data != null && data.getData() != null && data.getData().size() != 0) {
                    // The adapter is set on every success, and that is what first attaches it. The
                    // list stays empty until one load succeeds.
                    listView.setAdapter(adapter);
                    List<FindListData> datas = data.getData();
                    // The list is rebuilt from scratch. For example, in simplified mode a reply of
                    // six channels that includes both filtered names leaves four.
                    channels.clear();
                    for (int i = 0; i < datas.size(); i++) {
                        String name = datas.get(i).getName();
                        //简约模式过滤“见胆”和“军力排行榜”频道
                        if (!ModeUtils.isSimplify() || !"见胆".equals(name) && !"军力排行榜".equals(name))
                            channels.add(datas.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                    loadView.showSuccess();
                } else {
                    // On an empty or unparsable reply, the channels already shown stay. The error
                    // page appears only when there are none.
                    pullListView.onRefreshComplete();
                    if (channels.size() == 0) {
                        loadView.showErrorPage();
                    }
                }
            }

            @Override
            public void onError(HttpException e, String s) {
                // A network error ends the refresh the same way as an empty reply: the old
                // channels stay, and the error page shows only when there are none.
                pullListView.onRefreshComplete();
                if (channels.size() == 0) {
                    loadView.showErrorPage();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is taken as one ahead of the channel index: position 2 reads channels.get(1),
        // and position 0 is clamped to index 0.
        int newPosition = position - 1;
        if (newPosition < 0)
            newPosition = 0;
        if (channels != null && channels.size() > 0) {
            FindListData data = channels.get(newPosition);
            // Dispatch matches the type string exactly, and a type matching none of the branches
            // does nothing.
            if ("is_game".equals(data.getType())) {
                startActivity(new Intent(activity, GameRankActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_shop".equals(data.getType())) {
                startActivity(new Intent(activity, ShoppingActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_gold".equals(data.getType())) {
                MobclickAgent.onEvent(getContext(), "1153", "发现页金币兑换");
                startActivity(new Intent(activity, MallActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_h5".equals(data.getType())) { //H5
                // An H5 channel with an empty URL is ignored. Otherwise its URL and name go to
                // PayDetailsActivity inside a NewsEntity marked "is_h5", started without the slide
                // transition the other branches use.
                if (TextUtils.isEmpty(data.getUrl()))
                    return;
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.getOtherData().setUrl(data.getUrl());
                newsEntity.setNewsAttribute("is_h5");
                newsEntity.setTopTitle(data.getName());
                Intent intent = new Intent(activity, PayDetailsActivity.class);
                intent.putExtra("news", newsEntity);
                activity.startActivity(intent);
            } else if ("is_jiandan".equals(data.getType())) {
                startActivity(new Intent(activity, JianDanListActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_money".equals(data.getType())) {
                MobclickAgent.onEvent(getContext(), "1153", "发现页我的微赚");
                startActivity(new Intent(activity, EarnListActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_contribute".equals(data.getType())) {
                MobclickAgent.onEvent(getContext(), "1153", "发现页我要投稿");
                startActivity(new Intent(activity, SubmitPieceActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_recommend".equals(data.getType())) {
                MobclickAgent.onEvent(getContext(), "1155", "推荐应用按钮");
                startActivity(new Intent(activity, FindAppActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_ego".equals(data.getType())) {
                startActivity(new Intent(activity, IndianaActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        }
    }
}
