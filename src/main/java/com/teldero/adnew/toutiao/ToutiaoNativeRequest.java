/*
 * Requests native express ads from the Bytedance ad SDK and appends them to the shared ad list the
 * base class was built with. load creates the TTAdNative client once and records a request event.
 * Its listener then takes one of two paths. On success it renders and stores the returned ads and
 * drops the retry entry. On error it reports the error and asks ToutiaoNativeAdLoader to retry by
 * requestId.
 */
package com.teldero.adnew.toutiao;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.teldero.adnew.AdRequestBase;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.utils.EventUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ToutiaoNativeRequest extends AdRequestBase<TTNativeExpressAd> {

    private TTAdNative adNative;
    private AdSlot adSlot;

    /**
     * The TTAdNative client is not created here; load builds it on first use from the SDK manager
     * and the context.
     */
    public ToutiaoNativeRequest(int retryNum, Context context, String adKey, LinkedList<TTNativeExpressAd> items, AdSlot adSlot) {
        super(retryNum, context, adKey, items);
        this.adSlot = adSlot;
    }

    @Override
    protected void load() {
        // When the SDK manager or the context is missing, the call returns before any event is
        // logged or any retry is scheduled, so nothing is loaded.
        if (adNative == null) {
            TTAdManager adManager = ToutiaoSdkHelper.get();
            if (adManager == null) {
                return;
            }
            if (context == null) {
                return;
            }
            adNative = adManager.createAdNative(context);
        }
        HashMap<String, String> map = AdEventTracker.getPositionMap();
        map.put("list_request",adKey);
        EventUtils.event("toutiao_ad",map);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                HashMap<String, String> map = AdEventTracker.getPositionMap();
                map.put("list_onError",adKey);
                map.put("list_errorMsg",message);
                map.put("list_errorCode",code + "");
                EventUtils.event("toutiao_ad",map);

                LogUtils.e("toutiao","id->"+adKey+" ToutiaoNativeRequest code->"+code  + " message->" + message);
                ToutiaoNativeAdLoader.retry(requestId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                HashMap<String, String> map = AdEventTracker.getPositionMap();
                map.put("list_success",adKey);
                EventUtils.event("toutiao_ad",map);
                if(ads != null && ads.size() > 0) {
                    // Each non-null ad is rendered before it is stored; the whole returned list,
                    // nulls included, is then appended to items.
                    for(int i = 0; i < ads.size(); i++) {
                        TTNativeExpressAd expressAd = ads.get(i);
                        if(expressAd != null) {
                            expressAd.render();
                        }
                    }
                    items.addAll(ads);
                }
                ToutiaoNativeAdLoader.removeRetryCache(requestId);
            }
        });
    }
}
