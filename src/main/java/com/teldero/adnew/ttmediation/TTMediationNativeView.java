/*
 * Shows one mediation express ad inside an inflated layout and wires up its dislike action.
 * loadOneAd first tries to reuse a cached ad. It finds an ad config in AdCache.adCache matching
 * the style and type "12", then takes an ad from that id's AdSlotConfig pool. Failing that, it
 * asks the AdSlotConfig registered under id to load a fresh ad, and setAdView shows whatever
 * arrives. The position and delete key are read when the user dislikes the ad, so they must be set
 * by then.
 */
package com.teldero.adnew.ttmediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.bean.ad.NativeAd;
import com.teldero.utils.ViewUtils;

import java.util.Iterator;

public class TTMediationNativeView extends RelativeLayout {
    private Context context;
    private String adDelKey;
    private int adPosition;

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdDelKey(String adDelKey) {
        this.adDelKey = adDelKey;
    }

    public TTMediationNativeView(Context context) {
        super(context);
        init(context);
    }

    public TTMediationNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TTMediationNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.item_ttmediation_express_ad, this);
    }

    public void setAdView(GMNativeAd gmNativeAd) {
        if (gmNativeAd == null)
            return;
        View adView = gmNativeAd.getExpressView();
        if (adView == null)
            return;
        // Binding the ad already shown is a no-op, so repeated binds neither re-add the view nor
        // register it again in AdCache.gmAds.
        if (getChildCount() > 0 && getChildAt(0) == adView) {
            return;
        }
        // An Android View that has a parent cannot be added to another, so the express view is
        // detached first. The old content is then cleared so only one ad is shown.
        ViewUtils.removeFromParent(adView);
        if (getChildCount() > 0) {
            removeAllViews();
        }
        this.addView(adView);
        AdCache.gmAds.add(gmNativeAd);
        bindDislike(gmNativeAd);
    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislike(GMNativeAd gmNativeAd) {
        // Dislike needs an Activity; with any other kind of Context the ad is shown without a
        // dislike handler.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        if (gmNativeAd.hasDislike()) {
            gmNativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {

                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int i, String s) {
                    // Posts this view's position on the channel named by adDelKey, so subscribers
                    // to that key learn which position was disliked.
                    LiveEventBus.get(adDelKey, Integer.class).post(adPosition);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {
                }
            });
        }
    }

    /**
     * 加载广告
     */
    public void loadOneAd(String id, String style) {
        String adId = "";
        if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
            Iterator<NativeAd> iterator = AdCache.adCache.iterator();
            while (iterator.hasNext()) {
                NativeAd nativeAd = iterator.next();
                // style must be non-null whenever the cache has entries; only the first matching
                // config is used.
                if (nativeAd != null && style.equals(nativeAd.getStyle()) && "12".equals(nativeAd.getAdType())) {
                    adId = nativeAd.getAdId();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(adId)) {
            //获取缓存广告
            AdSlotConfig manager = AdSlotConfig.managers.get(adId);
            if (manager != null) {
                GMNativeAd gmNativeAd = manager.getNativeAd();
                if (gmNativeAd != null) {
                    setAdView(gmNativeAd);
                    return;
                }
            }
        }
        //没缓存拉个新广告
        AdSlotConfig manager = AdSlotConfig.managers.get(id);
        if (manager != null) {
            manager.loadOneAd(getContext(), id, new AdSlotConfig.TtMediationAdLoadListener() {
                @Override
                public void onNativeAdLoad(GMNativeAd ad,boolean isSuccess) {
                    if(ad!=null&&isSuccess){
                        TTMediationNativeView.this.setAdView(ad);
                    }
                }
            });
        }
    }
}
