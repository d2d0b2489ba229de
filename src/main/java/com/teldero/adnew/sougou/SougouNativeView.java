package com.teldero.adnew.sougou;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.teldero.adnew.AdStore;
import com.teldero.app.R;
import com.teldero.bean.ad.NativeAd;
import com.evrovan.feedads.api.opensdk.SGFeedAd;

import java.util.Iterator;

public class SougouNativeView extends RelativeLayout {
    private SGFeedAd feedAd;

    public SougouNativeView(Context context) {
        super(context);
        init(context);
    }

    public SougouNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SougouNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        inflateLayout(context);
    }

    private void inflateLayout(Context context) {

        inflate(context, R.layout.item_express_ad, this);
    }

    /**
     * A null ad clears the field but leaves whatever is already in the container on screen.
     */
    public void setAdView(SGFeedAd sgFeedAd) {
        this.feedAd = sgFeedAd;
        if (this.feedAd == null) {
            return;
        }

        //父布局，在布局xml中已给出，在代码中将FeedAdView添加其中
        FrameLayout adContainer = (FrameLayout) this.findViewById(R.id.express_ad_container);
        //将AdView 放到指定的视图中
        View adView = sgFeedAd.getSGFeedView();
        if (adView != null) {
            //保证AdView 只有一个父View
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Clears the container so it only ever holds the latest ad view.
            adContainer.removeAllViews();
            adContainer.addView(adView);

        }
    }

    public SGFeedAd getFeedAd() {
        return feedAd;
    }

    /**
     * Tries an already loaded ad first, then falls back to loading one for adSlot.
     */
    public void loadOneAd(String adSlot, String style) {
        String adId = "";
        if (AdStore.nativeAds != null && AdStore.nativeAds.size() > 0) {
            for (NativeAd nativeAd : AdStore.nativeAds) {
                // The first non-null entry of type "3" whose style matches wins. style must be
                // non-null once such an entry is reached.
                if (nativeAd != null && "3".equals(nativeAd.getAdType()) && style.equals(nativeAd.getStyle())) {
                    adId = nativeAd.getAdId();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(adId)) {
            SougouAdLoader sougouAdLoader = SougouAdLoader.loaders.get(adId);
            if (sougouAdLoader != null) {
                SGFeedAd feedAd = sougouAdLoader.getNativeAd();
                if (feedAd != null) {
                    setAdView(feedAd);
                    return;
                }
            }

        }
        // Loaders are looked up by adId above but by adSlot here. With no loader for adSlot,
        // nothing is shown.
        SougouAdLoader sougouAdLoader = SougouAdLoader.loaders.get(adSlot);
        if (sougouAdLoader != null) {
            sougouAdLoader.loadOneAd(getContext(), adSlot, new SougouAdLoader.NativeAdLoadListener() {
                @Override
                public void onNativeAdLoad(SGFeedAd cAd, boolean b) {
                    setAdView(cAd);
                }
            });
        }
    }
}
