/*
 * Shows a dialog offering two ways to unlock original content: watching a reward video or opening
 * the VIP page. The ad button loads a reward video through the ad SDK and shows it on the top
 * activity. The caller's OpenListener runs when the video closes, and only if the SDK has verified
 * the reward. The close button dismisses the dialog and then notifies the DismissListener. Callers
 * register both listeners through the setters, and all three buttons use debounced clicks.
 */
package com.teldero.view.news.original;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.teldero.app.AppApplication;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.adnew.toutiao.ToutiaoSdkHelper;
import com.teldero.app.R;
import com.teldero.base.BaseDialog;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.utils.EventUtils;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.StringUtils;
import com.teldero.view.news.activity.PayDetailsActivity;

import java.util.HashMap;

public class RewardAdDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView adTextView;
    private TextView vipTextView;

    /**
     * Called only after a verified reward, when the video is closed; it may be left null.
     */
    private OpenListener openListener;


    /**
     * Notified after the close button has dismissed the dialog; it may be left null.
     */
    private DismissListener dismissListener;

    /**
     * Returns a new dialog on each call, so no instance or listener is shared between calls.
     */
    public static RewardAdDialog getInstance() {
        return new RewardAdDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward_ad_news;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
        adTextView = (TextView) rootView.findViewById(R.id.tvAd);
        vipTextView = (TextView) rootView.findViewById(R.id.tvVip);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        closeButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                dismiss();
                if (dismissListener!=null) {
                    dismissListener.onDismissClick();
                }
            }
        });
        adTextView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Records an analytics event before the ad is requested.
                EventUtils.event("originalunlock_adbutton","原创解锁-广告");
                showRewardAd();
            }
        });
        vipTextView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                EventUtils.event("originalunlock_memberbutton","原创解锁-会员");
                // Opens the payment page with the VIP index URL, a title and pageType 1.
                Intent intent = new Intent(getContext(), PayDetailsActivity.class);
                intent.putExtra("url", ApiUrls.vipIndexUrl);
                intent.putExtra("title","星海VIP特权");
                intent.putExtra("pageType",1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected boolean isCancelableOutside() {
        // Taps outside the dialog do not dismiss it.
        return false;
    }

    private void showRewardAd() {
        // The ad code id comes from app preferences; when it is missing or empty, a fixed fallback
        // id is used.
        String codeid  =AppApplication.getApp().getAppConfigFile().getString(AppConstants.prefEncourageVideoAd,"");
        if (StringUtils.isEmpty(codeid)) {
            codeid = "YOUR_REWARD_VIDEO_CODE_ID";
        }

        final AdSlot adSlot ;
        // The two slot configurations are the same except that Adtan mode also sets download type
        // 1.
        if (ModeUtils.isAdtan()) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setRewardName("金币") // 奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth(),ScreenUtils.getAppScreenHeight())
                    .setUserID(AppApplication.getApp().getUserIdString())//用户id
                    .setOrientation(1)//设置期望视频播放的方向 为TTAdConstant.HORIZONTAL 或TTAdConstant.VERTICAL
                    .setDownloadType(1)
                    .build();
        }else{
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setRewardName("金币") // 奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth(),ScreenUtils.getAppScreenHeight())
                    .setUserID(AppApplication.getApp().getUserIdString())//用户id
                    .setOrientation(1)//设置期望视频播放的方向 为TTAdConstant.HORIZONTAL 或TTAdConstant.VERTICAL
                    .build();
        }


        TTAdManager ttAdManager = ToutiaoSdkHelper.get();
        // Stops without loading when the SDK manager is unavailable or the dialog is not attached
        // to an activity.
        if(ttAdManager == null || getActivity() == null) return;
        TTAdNative mTTAdNative = ttAdManager.createAdNative(getActivity());
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures report the code id, message and error code as a "toutiao_ad"
                // event, then show a toast.
                HashMap<String,String> params  = AdEventTracker.getPositionMap();
                params.put("rewardVideo_onError",adSlot.getCodeId());
                params.put("rewardVideo_errorMsg",message);
                params.put("rewardVideo_errorCode",""+code);
                EventUtils.event("toutiao_ad",params);
                ToastUtils.showShort("加载失败");
                LogUtils.e("id:"+adSlot.getCodeId()+" onError->"+code+" "+message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                HashMap<String,String> params  = AdEventTracker.getPositionMap();
                params.put("rewardVideo_success",adSlot.getCodeId());
                EventUtils.event("toutiao_ad",params);
                LogUtils.e("onRewardVideoAdLoad->"+ad);
                if (ad != null) {
                    //设置广告互动监听回调
                    ad.showRewardVideoAd(ActivityUtils.getTopActivity());
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        // A separate flag for each loaded ad; it stays false until onRewardVerify
                        // reports success.
                        private boolean rewardVerified;

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {
                            // If onRewardVerify never ran or reported false, closing the video
                            // does nothing, so a video skipped without a reward does not unlock
                            // content.
                            if (rewardVerified && openListener != null) {
                                openListener.onOpenClick();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.e("RewardVideo","onVideoComplete()->");
                        }

                        @Override
                        public void onVideoError() {
                            LogUtils.e("onVideoError()->");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            // Records the latest verification result for onAdClose to check.
                            rewardVerified = rewardVerify;
                            LogUtils.e("onRewardVerify()->"+rewardVerify+" "+rewardAmount +" "+rewardName);
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogUtils.e("onSkippedVideo()->");
                        }
                    });
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Caching is reported as its own "toutiao_ad" event, using the same position
                // parameters.
                HashMap<String,String> params  = AdEventTracker.getPositionMap();
                params.put("rewardVideo_rewardVideoCache",adSlot.getCodeId());
                EventUtils.event("toutiao_ad",params);
                LogUtils.e("onRewardVideoCached->");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
        });
    }

    /**
     * Must be set before the user finishes a video for the unlock to reach the caller.
     */
    public void setOnOpenClick(OpenListener openListener) {
        this.openListener = openListener;
    }



    /**
     * Set by the caller to react when the user closes the dialog without unlocking.
     */
    public void setOnDismissClick(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OpenListener {
        void onOpenClick();
    }



    public interface DismissListener {
        void onDismissClick();
    }

}
