/*
 * Loads native ads for one ad key through the GMMediationAdSdk mediation library. If the SDK's
 * settings are not yet loaded, load only registers a config callback; otherwise it starts a
 * GMUnifiedNativeAd request. Each returned ad is rendered, and only ads that report a successful
 * custom render join the inherited items list. Request, success and error each fire a
 * tt_mediation_ad event. A failure calls AdSlotConfig.retry for requestId, and a success clears
 * its retry cache. destroy sets a flag that later callbacks check, and destroys the ads kept so
 * far.
 */
package com.teldero.adnew.ttmediation;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.teldero.adnew.AdRequestBase;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.utils.EventUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TtNativeAdLoader extends AdRequestBase<GMNativeAd> {
    /**
     * Set by destroy. Callbacks that arrive afterwards destroy newly loaded ads at once and skip
     * the retry on failure.
     */
    private boolean destroyed;
    private GMAdSlotNative adSlot;
    private GMUnifiedNativeAd unifiedAd;
    /**
     * Kept so destroy can unregister it; it stays null when load found the config already loaded.
     */
    private GMSettingConfigCallback configCallback;

    public TtNativeAdLoader(int requestId, Context context, String adKey, LinkedList<GMNativeAd> array, GMAdSlotNative adSlot) {
        super(requestId, context, adKey, array);
        this.adSlot = adSlot;
    }

    @Override
    protected void load() {
        // With the config not loaded, this call registers a callback whose configLoad body is
        // empty and makes no ad request.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            configCallback = new GMSettingConfigCallback() {
                public void configLoad() {
                }
            };
            GMMediationAdSdk.registerConfigCallback(configCallback);
        } else {
            // A fresh position map is fetched for each event, and the ad key is stored under a
            // stage-specific name: list_request, list_success or list_onError.
            HashMap<String, String> positionMap = AdEventTracker.getPositionMap();
            positionMap.put("list_request", adKey);
            EventUtils.event("tt_mediation_ad", positionMap);

            unifiedAd = new GMUnifiedNativeAd(context, adKey);
            unifiedAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
                public void onAdLoaded(List<GMNativeAd> ads) {
                    HashMap<String, String> positionMap = AdEventTracker.getPositionMap();
                    positionMap.put("list_success", adKey);
                    EventUtils.event("tt_mediation_ad", positionMap);

                    // Ads that arrive after destroy are destroyed instead of kept, so nothing is
                    // added to items.
                    if (destroyed) {
                        destroyAds(ads);
                        return;
                    }
                    if (ads != null && ads.size() > 0) {
                        for (int i = 0; i < ads.size(); i++) {
                            GMNativeAd ad = ads.get(i);
                            if (ad != null) {
                                // Ads join items only after their render succeeds, in
                                // render-completion order rather than load order, and the
                                // callback's index picks the ad from the loaded list. An ad whose
                                // render never succeeds is never added.
                                ad.setNativeAdListener(new IndexedNativeExpressAdListener(i) {
                                    @Override
                                    public void onCustomRenderSuccess(float width, float height, int index) {
                                        super.onCustomRenderSuccess(width, height, index);

                                        LogUtils.e("Request", index);
                                        items.add(ads.get(index));
                                    }
                                });
                                ad.render();
                            }
                        }
                    }
                    // Runs as soon as the render calls are started, not when they finish. It is
                    // also reached when the list is null or empty.
                    AdSlotConfig.removeRetryCache(requestId);
                }

                public void onAdLoadedFail(AdError adError) {
                    HashMap<String, String> positionMap = AdEventTracker.getPositionMap();
                    positionMap.put("list_onError", adKey);
                    positionMap.put("list_errorMsg", adError.message);
                    positionMap.put("list_errorCode", "" + adError.code);
                    EventUtils.event("tt_mediation_ad", positionMap);

                    // After destroy, failures are still reported as events, but no retry is
                    // requested.
                    if (destroyed) {
                        return;
                    }
                    AdSlotConfig.retry(requestId);
                }
            });
        }
    }

    /**
     * The flag is set first so pending callbacks stop adding ads; each kept ad is then destroyed
     * and items is emptied.
     */
    public void destroy() {
        destroyed = true;
        if (configCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(configCallback);
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).destroy();
            }
            items.clear();
        }
    }

    /**
     * Null entries are skipped, matching the null check used when rendering.
     */
    private void destroyAds(List<GMNativeAd> ads) {
        if (ads != null) {
            for (int i = 0; i < ads.size(); i++) {
                GMNativeAd ad = ads.get(i);
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
    }
}
