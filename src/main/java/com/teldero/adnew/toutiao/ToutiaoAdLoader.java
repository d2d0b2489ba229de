package com.teldero.adnew.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Toutiao self-drawn feed ads (TTFeedAd) of one ad id, beside ToutiaoNativeAdLoader's express
 * ads: ads that a load brings beyond the one asked for wait in a queue for the next view.
 */
public class ToutiaoAdLoader {
    /**
     * Keyed by ad id, as the views look them up.
     */
    public static HashMap<String, ToutiaoAdLoader> adCache = new HashMap<>();
    private final LinkedList<TTFeedAd> feedAds = new LinkedList<>();

    /**
     * The oldest queued ad, or null when none is queued.
     */
    public synchronized TTFeedAd getNativeAd() {
        if (feedAds.size() == 0) {
            return null;
        }
        return feedAds.removeFirst();
    }

    /**
     * Loads 3 feed ads for adId: the first goes to the listener, the others are queued. A failed
     * load, or the SDK not started, reports (null, false).
     */
    public void loadOneAd(Context context, String adId, final AdLoadListener listener) {
        if (listener == null) {
            return;
        }
        TTAdManager adManager = ToutiaoSdkHelper.get();
        if (context == null || adId == null || adManager == null) {
            listener.onNativeAdLoad(null, false);
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setImageAcceptedSize(690, 388).setAdCount(3).build();
        adManager.createAdNative(context).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onNativeAdLoad(null, false);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.size() == 0) {
                    listener.onNativeAdLoad(null, false);
                    return;
                }
                synchronized (ToutiaoAdLoader.this) {
                    feedAds.addAll(ads.subList(1, ads.size()));
                }
                listener.onNativeAdLoad(ads.get(0), true);
            }
        });
    }

    public interface AdLoadListener {
        void onNativeAdLoad(TTFeedAd ad, boolean success);
    }
}
