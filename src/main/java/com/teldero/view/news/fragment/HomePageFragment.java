/*
 * Hosts the home screen's channel tab strip above a ViewPager of per-channel pages, and a corner
 * icon that plays a rewarded video ad for gold. The channel list from ChannelManage drives both
 * the tab views in channelContainer and the fragments list, which holds one page per channel plus
 * a placeholder at each end, so tab j maps to page j + 1. When a swipe settles on a placeholder,
 * the pager jumps to the real page it mirrors, which makes the strip wrap around. setChangelView
 * builds everything when views are bound, and updateView rebuilds it after the channel editor
 * returns. The reward flow runs from tap through login check, ad load, show, verify and close to a
 * server call that grants gold, and the icon is hidden after five rewards in one day.
 */
package com.teldero.view.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.FragmentsPagerAdapter;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.adnew.ttmediation.AdSlotConfig;
import com.teldero.app.R;
import com.teldero.bean.AddGold;
import com.teldero.bean.ChannelItem;
import com.teldero.bean.ChannelManage;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.config.ControlConstants;
import com.teldero.view.ColumnHorizontalScrollView;
import com.teldero.customview.HomePageViewPager;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.EventUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.videoplayer.JCVideoPlayer;
import com.teldero.view.game.GameListFragment;
import com.teldero.view.news.activity.ChannelActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.user.dialog.GoldRewardDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnPageChangeListener for its own pager, registered in setupPages, and OnClickListener
 * for the more-columns button, the shade popup trigger and the go-top image.
 */
public class HomePageFragment extends Fragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Holds one tab view per channel, in the same order as channels; rebuildPages also uses its
     * child count to clamp the restored page.
     */
    LinearLayout channelContainer;
    /**
     * Hidden in bindViews and also handed to the scroll view through setParam.
     */
    LinearLayout moreColumnsLayout;
    private ImageView popUpButton;
    private GridView headGridView;

    private ImageView rightCornerIcon;
    /**
     * Replaced on each load; the cache callback reads this field to attach the show listener and
     * to show the ad.
     */
    private GMRewardAd rewardAd;
    /**
     * Set when the SDK confirms the reward, then read and cleared when the ad closes, so gold is
     * requested once per verified view and never for an ad closed without verification.
     */
    private boolean rewardVerified;
    public ImageView shadeLeft;
    public ImageView shadeRight;

    /**
     * Read from the app config in onCreate; both this and backTopUrl must be non-empty, with a
     * logged-in VIP user, for showAd to be false.
     */
    private String backTopIcon;
    private String backTopUrl;
    private ImageView goTopImage;
    RelativeLayout columnLayout;
    /**
     * True unless the user is a logged-in VIP and both back-top config values are set. When true,
     * goTopImage shows the configured icon and opens PayDetailsActivity; when false, it is handed
     * to the list pages as their back-to-top button.
     */
    private boolean showAd;
    /**
     * Taken from the arguments and forwarded to each news page that setupPages builds.
     */
    private boolean loadNews;

    ChannelGridAdapter gridAdapter;
    private ColumnHorizontalScrollView columnScrollView;
    /**
     * Replaced wholesale by loadChannels; the tabs, the popup grid and the pages all index into
     * it.
     */
    private ArrayList<ChannelItem> channels = new ArrayList<>();
    /**
     * Index of the highlighted tab; refreshChannelTabs selects this tab when it rebuilds the row,
     * and scrollToTab updates it.
     */
    private int selectedIndex = 0;

    private int screenWidth = 0;
    /**
     * Pixel width given to each tab, computed in refreshChannelTabs.
     */
    private int itemWidth = 0;
    /**
     * Captured in onAttach and used as the Context for intents, inflation and analytics events.
     */
    private Activity hostActivity;

    private HomePageViewPager pager;

    /**
     * Pager pages: a placeholder at index 0, one page per channel at 1..n, and another placeholder
     * at n + 1. With 5 channels the list has 7 entries.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ImageView shadePop;
    private LinearLayout columnLinear;
    private View topView;

    /**
     * Exposes the pager; its items include the two placeholders, so item 1 is the first channel.
     */
    public ViewPager getmViewPager() {
        return pager;
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Replaces the list outright; the adapter and the page listeners read the field afterwards,
     * and they rely on the placeholder-at-each-end layout.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them loadNews stays false.
        Bundle bundle = getArguments();
        if (null != bundle) {
            loadNews = bundle.getBoolean("loadNews");
        }
        // Both values default to empty when the config has no entry, which makes showAd true in
        // bindViews.
        backTopIcon = AppApplication.getApp().getAppConfigFile().getString("backTopIcon", "");
        backTopUrl = AppApplication.getApp().getAppConfigFile().getString("backTopUrl", "");
    }

    @Override
    public void onAttach(Activity activity) {
        // The deprecated Activity overload; hostActivity is set here, before onCreateView and
        // bindViews use it.
        hostActivity = activity;
        super.onAttach(activity);
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so a returning fragment reuses the
        // same hierarchy; bindViews still runs each time and rebuilds the tabs and pages.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.home_page_layout, container, false);
        } else {
            ((ViewGroup) rootView).removeView(rootView);
        }

        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the ChannelActivity launch in onClick, and -1 is Activity.RESULT_OK,
        // so tabs and pages are rebuilt only after the user confirms channel edits.
        if (requestCode == 2 && resultCode == -1) {
            updateView();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Reloads the channel list, then the tabs, then the pages. The tabs come first because
     * rebuildPages clamps the pager position against the tab count.
     */
    public void updateView() {
        loadChannels();
        refreshChannelTabs();
        rebuildPages();
    }

    /**
     * Rebuilds the pages after the channel list changes and keeps the current pager position where
     * it still fits. Old child fragments are removed in one transaction each, the list is refilled
     * with the same channel-id rules as setupPages, and the adapter swap is posted 100 ms later.
     * Unlike setupPages, the end placeholders here are plain Fragments, news pages get no loadNews
     * flag, and the page-change listener and offscreen limit are left as they were.
     */
    private void rebuildPages() {
        // A null list falls back to the full first-time build.
        if (fragments == null) {
            setupPages();
            return;
        }

        // commitAllowingStateLoss lets each removal go through even if the host's state has
        // already been saved.
        for (Fragment fragment : fragments) {
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.remove(fragment);
            beginTransaction.commitAllowingStateLoss();
        }
        fragments.clear();

        // Channel id 7 gets an image list, 9 a game list, 10 a web page built from extend_url, and
        // any other id a news list keyed by name, id and page index.
        int count = channels.size();
        for (int i = 0; i < count; i++) {
            if (channels.get(i).getId() == 7) {
                ImageListFragment imageFragment = new ImageListFragment();
                if (!showAd) {
                    imageFragment.setImageGoTop(goTopImage);
                }
                fragments.add(imageFragment);
            } else if (channels.get(i).getId() == 9) {
                GameListFragment fragment = new GameListFragment();
                fragments.add(fragment);
            } else if (channels.get(i).getId() == 10) {
                String url = channels.get(i).getExtend_url();
                // A web channel gets a page even with an empty extend_url, so the tab list and the
                // pager list keep the same length.
                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                Fragment fragment = new NewsListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text", channels.get(i).getName());
                bundle.putInt("id", channels.get(i).getId());
                // The page index is i + 1 because page 0 is the leading placeholder.
                bundle.putInt("index", (i + 1));
                if (!showAd){
                    ((NewsListFragment)fragment).setImageGoTop(goTopImage);
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        // add special for left or right scroll
        Bundle bundle = new Bundle();
        // The leading placeholder carries the last channel's name and id, matching the page the
        // pager jumps to when it lands here; get(size - 1) needs at least one channel.
        bundle.putString("text", channels.get(channels.size() - 1).getName());
        bundle.putInt("id", channels.get(channels.size() - 1).getId());
        Fragment fragment = new Fragment();
        fragment.setArguments(bundle);
        fragments.add(0, fragment);

        Bundle bundle1 = new Bundle();
        // The trailing placeholder mirrors the first channel in the same way.
        bundle1.putString("text", channels.get(0).getName());
        bundle1.putInt("id", channels.get(0).getId());

        Fragment fragment1 = new Fragment();
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        // The adapter swap and the position restore run 100 ms later on the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
                int currentItem = pager.getCurrentItem();
                pager.setAdapter(adapter);
                // The old position is kept only if it is at most the last channel page (size - 2)
                // and at most the last tab index; otherwise it becomes the last tab index.
                // Example: old item 8 with 5 channels now (7 pages, 5 tabs): 8 > 5, so the pager
                // goes to item 4, the page for the fourth channel.
                if ((currentItem <= (fragments.size() - 2)) && currentItem <= (channelContainer.getChildCount() - 1)) {

                } else {
                    currentItem = channelContainer.getChildCount() - 1;
                }


                pager.setCurrentItem(currentItem);
            }
        }, 100);
    }

    /**
     * Looks up the views, applies simplify mode, decides showAd and wires the back-top image, then
     * builds the tabs and pages and the corner icon. Runs on every onCreateView, including when
     * rootView is reused.
     */
    private void bindViews(View rootView) {
        columnScrollView = rootView.findViewById(R.id.mColumnHorizontalScrollView);
        channelContainer = rootView.findViewById(R.id.mRadioGroup_content);
        moreColumnsLayout = rootView.findViewById(R.id.ll_more_columns);
        columnLayout = rootView.findViewById(R.id.rl_column);

        final ImageView moreColumnsBtn = rootView.findViewById(R.id.button_more_columns);
        goTopImage = rootView.findViewById(R.id.go_top_image);
        shadePop = rootView.findViewById(R.id.iv_shade_pop);
        // The fragment's onClick handles both views; when showAd is true, goTopImage's listener is
        // replaced once the ad icon finishes loading.
        shadePop.setOnClickListener(this);
        goTopImage.setOnClickListener(this);
        topView = rootView.findViewById(R.id.tv_top_view);
        columnLinear = rootView.findViewById(R.id.linear_column);

        // Simplify mode hides the column strip and, just below, disables swiping, so pages change
        // only through code.
        if (ModeUtils.isSimplify()) {
            columnLinear.setVisibility(View.GONE);
        }

        pager = rootView.findViewById(R.id.mViewPager);
        pager.setScrollable(!ModeUtils.isSimplify());
        shadeLeft = (ImageView) rootView.findViewById(R.id.shade_left);
        shadeRight = (ImageView) rootView.findViewById(R.id.shade_right);

        // The more-columns row starts hidden; its button still gets the handler that opens
        // ChannelActivity.
        moreColumnsLayout.setVisibility(View.GONE);
        moreColumnsBtn.setOnClickListener(this);

        // Ad mode applies unless the user is a logged-in VIP and both back-top values are present.
        // Example: a VIP with an empty backTopUrl still gets showAd = true.
        showAd = !AppApplication.getApp().isLogin() || !AppApplication.getApp().getUserInfo().isVip()
                || TextUtils.isEmpty(backTopIcon) || TextUtils.isEmpty(backTopUrl);

        if (showAd) {
            // Only a completed load makes the icon visible, lifts it 25dp above the bottom and
            // retargets its click to the pay details page; start, failure and cancel leave it
            // unchanged.
            ImageLoaderHelper.getInstance().loadImageNoBack(backTopIcon, goTopImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    goTopImage.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) goTopImage.getLayoutParams());
                    params.setMargins(0, 0, DisplayUtils.dip2px(AppApplication.getApp(), 0f), DisplayUtils.dip2px(AppApplication.getApp(), 25f));
                    goTopImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(hostActivity, PayDetailsActivity.class);
                            intent.putExtra("url", backTopUrl);
                            hostActivity.startActivity(intent);
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

        // Pages are built here through setChangelView, so the channels, tabs and pager all exist
        // before the corner icon logic runs.
        setChangelView();
        loadRightCornerIcon(rootView);

    }

    /**
     * Shows the configured corner icon unless today's reward quota is used up, and wires its tap
     * once the image is ready. The quota is kept as two SPUtils values: the time of the last
     * reward and the number granted on that day.
     */
    private void loadRightCornerIcon(View view) {
        rightCornerIcon = view.findViewById(R.id.iv_right);
        String url = AppApplication.getApp().getAppConfigFile().getString("rightCorIcon", "");
        final String type = AppApplication.getApp().getAppConfigFile().getString("rightCorIconType", "");
        final String adRewardId = AppApplication.getApp().getAppConfigFile().getString("rightCorIconAdId", "");
        final String adRewardSucId = AppApplication.getApp().getAppConfigFile().getString("rightCorIconSucAdId", "");
        long adRewardTime = SPUtils.getInstance().getLong("ad_reward_time");
        int adRewardCount = SPUtils.getInstance().getInt("ad_reward_count");

        // Shown when a URL exists and either the last reward was not today or fewer than five were
        // granted today. Example: count 5 with yesterday's time still shows the icon, while count
        // 5 with today's time keeps it hidden.
        if (!TextUtils.isEmpty(url) && (!TimeUtils.isToday(adRewardTime) || (adRewardCount < 5))) {

            rightCornerIcon.setVisibility(View.VISIBLE);
            Glide.with(rightCornerIcon).load(url).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The click handler is attached only after Glide delivers the image, so a
                    // failed load leaves a visible icon that does nothing when tapped.
                    rightCornerIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only type "1" starts the rewarded video. A logged-out user is sent
                            // to login, and the success callback is empty, so the user has to tap
                            // again after signing in.
                            if ("1".equals(type)) {
                                if (AppApplication.getApp().isLogin()) {
                                    loadRewardVideo(adRewardId, adRewardSucId);
                                } else {
                                    LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
                                        @Override
                                        public void onLoginSuccess(UserInfo userInfo) {

                                        }
                                    });
                                }


                            }
                        }
                    });


                    // Returning false lets Glide go on and set the drawable on the target.
                    return false;
                }
            }).into(rightCornerIcon);

        }
    }


    /**
     * Loads a rewarded video and shows it as soon as it is cached, keeping the corner icon
     * disabled from the tap until the ad shows, fails or closes. After a close that followed a
     * verified reward, it requests gold and passes successAdId on to the reward dialog.
     */
    private void loadRewardVideo(final String rewardId, final String successAdId) {
        // Disabling the icon first stops repeated taps from starting parallel loads.
        setRewardEnabled(false);

        rewardAd = new GMRewardAd(getActivity(), rewardId);
        GMAdSlotRewardVideo adSlot;
        // Adtan mode adds a Baidu download option and a download type to the slot; both variants
        // share the user id and orientation.
        if (ModeUtils.isAdtan()) {
            adSlot = new GMAdSlotRewardVideo.Builder().setUserID(AppApplication.getApp().getUserId_2()).setOrientation(2).setGMAdSlotBaiduOption(AdSlotConfig.getGMAdSlotBaiduOption().setDownloadAppConfirmPolicy(2).build()).setDownloadType(1).build();
        } else {
            adSlot = new GMAdSlotRewardVideo.Builder().setUserID(AppApplication.getApp().getUserId_2()).setOrientation(2).build();

        }

        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            // A load failure re-enables the icon, shows a short toast and reports the slot id,
            // error message and code under the toutiao_ad event.
            @Override
            public void onRewardVideoLoadFail(AdError error) {
                setRewardEnabled(true);
                ToastUtils.showShort("加载失败");

                HashMap<String, String> positionMap = AdEventTracker.getPositionMap();
                positionMap.put("rewardVideo_onError", rewardId);
                positionMap.put("rewardVideo_errorMsg", error.message);
                positionMap.put("rewardVideo_errorCode", error.code + "");
                EventUtils.event("toutiao_ad", positionMap);

            }

            @Override
            public void onRewardVideoAdLoad() {
                HashMap<String, String> positionMap = AdEventTracker.getPositionMap();
                positionMap.put("rewardVideo_success", rewardId);
                EventUtils.event("toutiao_ad", positionMap);
            }

            @Override
            public void onRewardVideoCached() {
                // Caching can finish after the user has left; showing the ad needs a live
                // activity, so the flow stops here without one.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                HashMap<String, String> positionMap = AdEventTracker.getPositionMap();
                positionMap.put("rewardVideo_rewardVideoCache", rewardId);
                EventUtils.event("toutiao_ad", positionMap);

                // The show listener is attached just before showRewardAd so that it receives every
                // show event.
                rewardAd.setRewardAdListener(new GMRewardedAdListener() {

                    @Override
                    public void onRewardedAdShow() {
                        // The icon is enabled again as soon as the ad is on screen.
                        setRewardEnabled(true);

                    }

                    @Override
                    public void onRewardedAdShowFail(@NonNull AdError adError) {
                        setRewardEnabled(true);
                        ToastUtils.showShort("加载失败");

                    }

                    @Override
                    public void onRewardClick() {

                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                        // Only records the verification; gold is requested when the ad closes.
                        rewardVerified = true;

                    }

                    @Override
                    public void onVideoComplete() {


                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Closing always re-enables the icon but grants gold only when
                        // onRewardVerify fired first. The flag is cleared so the next ad starts
                        // unverified, and the request waits 200 ms on the UI thread.
                        setRewardEnabled(true);
                        if (!rewardVerified) {
                            return;
                        }
                        rewardVerified = false;
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestGoldReward(successAdId);
                            }
                        }, 200);

                    }
                });
                rewardAd.showRewardAd(getActivity());
            }
        });


    }

    /**
     * Skips the update when the activity is gone or finishing.
     */
    private void setRewardEnabled(boolean enabled) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        rightCornerIcon.setEnabled(enabled);

    }

    /**
     * Asks the server for the video gold reward. On a success response it updates the daily
     * counter, the user's gold total and the icon, then shows the reward dialog. Empty or
     * unparsable responses change nothing, and HTTP errors are only logged.
     */
    private void requestGoldReward(final String adId) {
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Mission", "indexVideoGold");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());

        HttpClient2.getInstance().postByVolley(this, params, new HttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onError(HttpException exception, String msg) {
                LogUtils.e("onError->" + msg);
            }

            @Override
            public void onSuccess(final String result) {
                if (StringUtils.isEmpty(result)) {
                    return;
                }
                AddGold addGold = GsonUtils.fromJson(result, AddGold.class);
                if (addGold == null) {
                    return;
                }
                // The counter is updated before the data and activity checks, so a success
                // response without data still counts toward the daily limit.
                if (addGold.noError()) {
                    // A reward on the same day increments the stored count, and the first reward
                    // of a new day resets it to 1. Example: count 3 with today's time becomes 4,
                    // while count 3 from yesterday becomes 1. The time is then set to now in both
                    // cases.
                    boolean isToday = TimeUtils.isToday(SPUtils.getInstance().getLong("ad_reward_time"));
                    if (isToday) {
                        int currentCount = SPUtils.getInstance().getInt("ad_reward_count") + 1;
                        SPUtils.getInstance().put("ad_reward_count", currentCount);
                    } else {
                        SPUtils.getInstance().put("ad_reward_count", 1);
                    }
                    SPUtils.getInstance().put("ad_reward_time", System.currentTimeMillis());

                    //获得金币成功
                    AddGold.DataBean data = addGold.getData();
                    if (data == null) {
                        return;
                    }
                    final String gold = data.getGold();
                    // The user's stored gold total takes the server's gold_count, while the dialog
                    // shows the amount just granted.
                    AppApplication.getApp().getUserInfo().setGold(data.getGold_count());

                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // The fifth reward of the day hides the icon at once, matching the check in
                    // loadRightCornerIcon.
                    if (SPUtils.getInstance().getInt("ad_reward_count") >= 5) {
                        rightCornerIcon.setVisibility(View.GONE);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(ControlConstants.Keys.keyGold, gold);
                    bundle.putString(ControlConstants.Keys.keyExpressAdId, adId);
                    GoldRewardDialog.getInstance(bundle).show(getActivity().getSupportFragmentManager());

                }
            }
        });

    }

    /**
     * Full build of channels, tabs and pages, used when views are bound; updateView is the rebuild
     * used after channel edits.
     */
    public void setChangelView() {
        loadChannels();
        refreshChannelTabs();
        setupPages();
    }

    /**
     * The list comes from ChannelManage's user channels, and the later code that indexes into it
     * expects at least one entry.
     */
    private void loadChannels() {
        channels = ChannelManage.getManage().getUserChannel();
    }

    /**
     * Rebuilds the tab row from channels with a fixed width per tab, wires each tab to the pager,
     * and passes the screen width and the views to the scroll view for its shading.
     */
    private void refreshChannelTabs() {
        screenWidth = ScreenUtils.getWidthPixels();

        int visibleChannel;
        // Fewer than six channels still divide the width by 6, six or seven divide it by their
        // count, and more than seven show seven at a time and scroll. Example on a 1080 px screen:
        // 4 channels give 180 px tabs, and 7 give 154 px.
        if (channels == null || channels.size() <= 0 || channels.size() < 6) {
            visibleChannel = 6;
        } else {
            if (channels.size() > 7) {
                visibleChannel = 7;
            } else {
                visibleChannel = channels.size();
            }

        }

        channelContainer.removeAllViews();
        LayoutInflater inflater = hostActivity.getLayoutInflater();

        int count = channels.size();

        // With more than seven channels the popup trigger is shown and 20dp is taken off the width
        // before dividing. Example: 1080 px at density 3 gives (1080 - 60) / 7 = 145 px per tab.
        if (count > 7
                && shadePop != null) {
            shadePop.setVisibility(View.VISIBLE);
            itemWidth = (screenWidth - DisplayUtils.dip2px(hostActivity, 20)) / visibleChannel;
        } else {
            itemWidth = screenWidth / visibleChannel;
        }
        columnScrollView.setParam(hostActivity, screenWidth, channelContainer, shadeLeft,
                shadeRight, moreColumnsLayout, columnLayout);
        for (int i = 0; i < count; i++) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            View view = inflater.inflate(R.layout.scroll_text, null);
            TextView textView = view.findViewById(R.id.text_channel);
            textView.setTextAppearance(hostActivity, R.style.top_category_scroll_view_item_text);

            // The last tab has no right padding, and with more than seven channels it also gets a
            // 40dp right margin after it.
            if (i == count - 1) {
                textView.setPadding(8, 5, 0, 5);
                if (count > 7) {
                    params.rightMargin = DisplayUtils.dip2px(hostActivity, 40);
                }
            } else {
                textView.setPadding(8, 5, 8, 5);
            }


            textView.setText(channels.get(i).getName());
            // Only the tab at the stored selectedIndex starts out selected.
            if (selectedIndex == i) {
                textView.setSelected(true);
            }
            // Tapping tab j selects only that tab, releases any playing videos and logs the
            // channel name. If the pager already shows page j + 1, that page is refreshed;
            // otherwise the pager moves there and onPageSelected loads it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int j = 0; j < channelContainer.getChildCount(); j++) {
                        View tab = channelContainer.getChildAt(j);
                        if (tab != v) {
                            tab.setSelected(false);
                        } else {
                            JCVideoPlayer.releaseAllVideos();
                            tab.setSelected(true);
                            currentPosition = j;
                            int index = j + 1;

                            if (channels != null && j >= 0 && j < channels.size()) {
                                MobclickAgent.onEvent(hostActivity, "1203", channels.get(j).getName());
                            }
                            if (pager.getCurrentItem() == index) {

                                if (fragments != null && fragments.size() > index) {
                                    Fragment fragment = fragments.get(index);
                                    if (fragment instanceof ImageListFragment) {
                                        ((ImageListFragment) fragment).flushData();
                                    } else if (fragment instanceof NewsListFragment) {
                                        ((NewsListFragment) fragment).flushData();
                                    }

                                }
                            } else {
                                try {
                                    pager.setCurrentItem(index);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            channelContainer.addView(view, i, params);
        }


    }

    /**
     * Centers the tab at position in the strip when there are at least six channels, then marks it
     * as the only selected tab. The scroll offset is the tab's left edge plus half its width minus
     * half the screen. Example: left 600, width 150 and screen 1080 give 600 + 75 - 540 = 135.
     */
    @SuppressWarnings("deprecation")
    private void scrollToTab(int position) {
        selectedIndex = position;
        if (channels.size() >= 6) {
            for (int i = 0; i < channelContainer.getChildCount(); i++) {
                View selectedTab = channelContainer.getChildAt(selectedIndex);
                int width = selectedTab.getMeasuredWidth();
                int temp = selectedTab.getLeft() + width / 2 - screenWidth / 2;
                columnScrollView.smoothScrollTo(temp, 0);
            }

        }

        for (int i = 0; i < channelContainer.getChildCount(); i++) {
            channelContainer.getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    /**
     * Builds the pages for the first time, attaches the adapter and this listener, and opens on
     * page 1, the first channel. The ends are NoNetworkFragment placeholders, and the leading one
     * carries the last channel's name and id. The offscreen limit of 1 keeps one page on each side
     * of the current page.
     */
    private void setupPages() {
        fragments.clear();// 先清空
        int count = channels.size();
        for (int i = 0; i < count; i++) {
            if (channels.get(i).getId() == 7) {
                ImageListFragment imageFragment = new ImageListFragment();
                fragments.add(imageFragment);
                if (!showAd) {
                    imageFragment.setImageGoTop(goTopImage);
                }

            } else if (channels.get(i).getId() == 9) {
                GameListFragment fragment = new GameListFragment();
                fragments.add(fragment);
            } else if (channels.get(i).getId() == 10) {
                String url = channels.get(i).getExtend_url();
                Fragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                Fragment fragment = new NewsListFragment();
                if (!showAd) {
                    ((NewsListFragment) fragment).setImageGoTop(goTopImage);
                }
                Bundle bundle = new Bundle();
                bundle.putString("text", channels.get(i).getName());
                bundle.putInt("id", channels.get(i).getId());
                bundle.putInt("index", (i + 1));
                // News pages also receive loadNews from this fragment's own arguments.
                bundle.putBoolean("loadNews", loadNews);

                fragment.setArguments(bundle);
                fragments.add(fragment);

            }

        }
        // add special for left or right scroll
        Bundle bundle = new Bundle();
        bundle.putString("text", channels.get(channels.size() - 1).getName());
        bundle.putInt("id", channels.get(channels.size() - 1).getId());
        Fragment fragment = new NoNetworkFragment();
        fragment.setArguments(bundle);
        fragments.add(0, fragment);

        Bundle bundle1 = new Bundle();
        bundle1.putString("text", channels.get(0).getName());
        bundle1.putInt("id", channels.get(0).getId());

        // The trailing placeholder is added without arguments.
        NoNetworkFragment fragmentssss = new NoNetworkFragment();
        fragments.add(fragmentssss);

        // 设置
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        // setOnPageChangeListener replaces any earlier listener, so this fragment is the only one
        // notified.
        pager.setOnPageChangeListener(this);
        //设置第一个显示的
        pager.setCurrentItem(1);

    }

    /**
     * Refreshes the visible page if it is a news or image list; other page types and the
     * placeholders are left alone.
     */
    public void flushCurrentPage() {
        if (fragments != null && pager != null) {
            Fragment fragment = fragments.get(pager.getCurrentItem());
            if (fragment != null && fragment instanceof NewsListFragment) {
                NewsListFragment newsFragment = (NewsListFragment) fragment;
                if (newsFragment != null) {
                    newsFragment.flushData();
                }

            } else if (fragment != null && fragment instanceof ImageListFragment) {
                ImageListFragment imageFragment = (ImageListFragment) fragment;
                if (imageFragment != null) {
                    imageFragment.flushData();
                }
            }
        }

    }

    /**
     * Delegates to the visible web page; any other page reports false.
     */
    public boolean canBack() {
        if (fragments != null && pager != null) {
            Fragment fragment = fragments.get(pager.getCurrentItem());
            if (fragment != null && fragment instanceof WebFragment) {
                return ((WebFragment) fragment).canBack();
            }
        }
        return false;
    }

    /**
     * Passes the request to the visible news or image list; other pages ignore it.
     */
    public void exchangeData() {
        if (fragments != null && pager != null) {
            Fragment fragment = fragments.get(pager.getCurrentItem());
            if (fragment instanceof NewsListFragment) {
                NewsListFragment newsFragment = (NewsListFragment) fragment;
                if (newsFragment != null) {
                    newsFragment.exchangeData();
                }

            } else if (fragment instanceof ImageListFragment) {
                ImageListFragment imageFragment = (ImageListFragment) fragment;
                if (imageFragment != null) {
                    imageFragment.exchangeData();
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_more_columns:
                Intent intent = new Intent(hostActivity, ChannelActivity.class);
                intent.putExtra("isNewsForum", true);
                // Request code 2 is the code onActivityResult checks before rebuilding.
                startActivityForResult(intent, 2);
                hostActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

                break;

            case R.id.iv_shade_pop:
                showMorePopWindow();
                break;
            // Reached only while this listener is still on goTopImage, that is, when showAd is
            // false or the ad icon never finished loading; it scrolls the visible list to the top.
            case R.id.go_top_image:
                MobclickAgent.onEvent(hostActivity, "1158", "返回顶部点击");
                Fragment fragment = fragments.get(pager.getCurrentItem());
                if (fragment instanceof NewsListFragment) {
                    NewsListFragment newsFragment = (NewsListFragment) fragment;

                    newsFragment.scrollTop();
                } else if (fragment instanceof ImageListFragment) {
                    ImageListFragment imageFragment = (ImageListFragment) fragment;
                    imageFragment.scrollTop();
                }
                break;
        }
    }

    /**
     * Shows every channel in a grid inside a drop-down under topView; choosing one dismisses the
     * popup and moves to that channel's page. The back view and the pop-up button only dismiss it.
     */
    private void showMorePopWindow() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.news_top_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);//后边两个参数，是宽度以及高度，true的意思就是允许获取焦点，响应touch
        popUpButton = view.findViewById(R.id.iv_pop_up_btn);
        headGridView = view.findViewById(R.id.gv_head_gridview);
        headGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pager == null) {//重启时如果都为空的话
                    return;
                }
                popupWindow.dismiss();
                // Grid position p is channel p, which lives on page p + 1; the pager moves there,
                // and the page is refreshed if it is a news or image list.
                currentPosition = position;
                pager.setCurrentItem(position + 1);
                if (fragments != null && fragments.size() > position + 1) {
                    Fragment fragment = fragments.get(position + 1);
                    if (fragment instanceof ImageListFragment) {
                        ((ImageListFragment) fragment).flushData();
                    } else if (fragment instanceof NewsListFragment) {
                        ((NewsListFragment) fragment).flushData();
                    }

                }

            }
        });
        view.findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        popUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // A new adapter is made each time, so the grid reflects the current channels and
        // currentPosition.
        gridAdapter = new ChannelGridAdapter();
        headGridView.setAdapter(gridAdapter);
        popupWindow.setTouchable(true);
        /** 设置点击事件 ,不设置成false点击其它地方不能关闭pop */
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;// 这里如果返回true的话，touch事件将被拦截
                // 拦截后 Popu   Window的onTouchEvent不被调用，这样点击外部区域无法dimiss
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));// 要为popWindow设置一个背景才有效
        popupWindow.showAsDropDown(topView);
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
     * Once a swipe settles, landing on a placeholder jumps without animation to the real page it
     * mirrors. Example with 5 channels (7 pages): page 0 jumps to 5, the last channel, and page 6
     * jumps to 1, the first.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (pager.getCurrentItem() < 1) {
                try {
                    pager.setCurrentItem(fragments.size() - 2, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (pager.getCurrentItem() > fragments.size() - 2) {
                try {
                    pager.setCurrentItem(1, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Channel index of the current page, derived in onPageSelected and set on tab or grid taps;
     * the grid adapter highlights this entry.
     */
    int currentPosition = 0;

    /**
     * Maps the page to its tab, loads the page's data, stops videos, and hides the back-top icon
     * when the icon belongs to the lists.
     */
    @Override
    public void onPageSelected(int position) {
        // On a placeholder page this gives -1 or the channel count, which matches no grid entry
        // until the jump settles.
        currentPosition = position - 1;
        if (fragments == null) {
            return;
        }
        loadPageData(position);

        int temp = position;
        // Placeholders map to the tab they mirror. Example with 5 channels (size 7): page 0 maps
        // to tab 4, page 6 to tab 0, and page 3 to tab 2.
        if (position < 1) {
            temp = fragments.size() - 3;
        } else if (position > fragments.size() - 2) {
            temp = 0;
        } else {
            temp = position - 1;
        }
        JCVideoPlayer.releaseAllVideos();//播放视频时滑动加载新页的时候释放当前视频

        scrollToTab(temp);
        // In non-ad mode the icon belongs to the list pages, so it is hidden and its animation
        // cleared on every page change.
        if (!showAd && goTopImage != null && goTopImage.getVisibility() == View.VISIBLE) {
            goTopImage.clearAnimation();
            goTopImage.setVisibility(View.GONE);
        }

    }

    /**
     * Clamps the index into the list and starts loading: loadData for news pages, loadData1 for
     * image pages; placeholders and other pages load nothing.
     */
    private void loadPageData(int position) {
        if (position < 0) {
            position = 0;
        }
        if (position >= fragments.size()) {
            position = fragments.size() - 1;
        }
        Fragment fragment = fragments.get(position);
        if (fragment instanceof NewsListFragment) {
            NewsListFragment newsFragment = (NewsListFragment) fragment;
            newsFragment.loadData();

        } else if (fragment instanceof ImageListFragment) {
            ImageListFragment imageFragment = (ImageListFragment) fragment;
            imageFragment.loadData1();
        }
    }

    /**
     * Only a visible news page changes its text size; an empty list returns early.
     */
    public void changeTextSize() {
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        Fragment fragment = fragments.get(pager.getCurrentItem());
        if (fragment instanceof NewsListFragment) {
            NewsListFragment newsFragment = (NewsListFragment) fragment;
            newsFragment.changeTextSize();
        }
    }

    /**
     * Backs the popup grid with one cell per channel; getItem returns null and every id is 0, so
     * clicks work from the position alone.
     */
    class ChannelGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            // Cells are recycled through the holder stored as the view's tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.head_gridview_item, null);
                holder = new GridItemHolder();
                holder.titleText = convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            holder.titleText.setText("" + channels.get(position).getName());
            // Only the cell for the current channel is set selected.
            if (position == currentPosition) {
                holder.titleText.setSelected(true);
            }
            return convertView;
        }
    }

    class GridItemHolder {
        TextView titleText;
    }

    public void configVip() {
    }
}
