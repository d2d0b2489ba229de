/*
 * Keeps one mediation native-ad pool per ad id and registers itself in the static managers map
 * when constructed. The constructor and each loadNativeAdList call start a TtNativeAdLoader that
 * fills nativeAds; the loader is tracked in requests and in the static retryCache. getNativeAd
 * hands ads out first-in first-out. loadOneAd instead loads directly through GMUnifiedNativeAd. It
 * gives the first rendered ad to its listener and appends the rest to the same pool. destroy marks
 * the instance so pending callbacks stop delivering, and tears down its loaders.
 */
package com.teldero.adnew.ttmediation;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.bean.ad.NativeAd;
import com.teldero.utils.EventUtils;
import com.teldero.utils.ModeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AdSlotConfig {

    private String adId;

    private NativeAd data;
    private Context context;
    /**
     * Pool shared with every TtNativeAdLoader this instance creates; they add to it and
     * getNativeAd removes from its head.
     */
    private LinkedList<GMNativeAd> nativeAds = new LinkedList<>();
    private Object lock = new Object();

    private List<TtNativeAdLoader> requests = new ArrayList<>();
    /**
     * Static, so it holds loaders from every instance; an entry stays until removeRetryCache or
     * any instance's destroy clears it.
     */
    private static HashMap<Integer, TtNativeAdLoader> retryCache = new HashMap<>();
    private GMSettingConfigCallback configCallback;
    private GMAdSlotNative adSlot;
    /**
     * Set only by destroy; the load callbacks check it so results arriving afterwards are not
     * delivered.
     */
    private boolean destroyed;
    private GMUnifiedNativeAd unifiedNativeAd;

    /**
     * Keyed by ad id; a later instance with the same id replaces the earlier entry.
     * TTMediationNativeView looks managers up here.
     */
    public static HashMap<String, AdSlotConfig> managers = new HashMap<>();

    public static void retry(Integer requestId) {
        synchronized (retryCache) {
            TtNativeAdLoader request = retryCache.get(requestId);
            // A loader is reissued only while getRetryNum() is at most 1; an id with no cached
            // loader is ignored.
            if (request != null && request.getRetryNum() <= 1) {
                request.adRequest();
            }
        }
    }

    public static void addbaiduReqCache(TtNativeAdLoader baiduAdRequest) {
        synchronized (retryCache) {
            // Keyed by hashCode(), so retry and removeRetryCache find the loader only when given
            // that same value.
            retryCache.put(baiduAdRequest.hashCode(), baiduAdRequest);
        }
    }

    public static void removeRetryCache(Integer requestId) {
        synchronized (retryCache) {
            retryCache.remove(requestId);
        }
    }

    public AdSlotConfig(Context context, NativeAd data) {
        // With a null data or context the object is left unregistered and no request is started.
        if (data == null)
            return;
        if (context == null)
            return;
        this.context = context;
        this.data = data;
        adId = data.getAdId();
        managers.put(adId, this);
        initRequest(context);
    }

    private void initRequest(Context context) {
        GMAdSlotNative adSlot = buildAdSlot();
        TtNativeAdLoader ttAdLoader = new TtNativeAdLoader(0, context, adId, nativeAds, adSlot);
        requests.add(ttAdLoader);
        addbaiduReqCache(ttAdLoader);
        ttAdLoader.adRequest();
    }

    private GMAdSlotNative buildAdSlot() {
        if (adSlot == null) {
            // The slot is built once and reused by every later request of this instance. Under
            // ModeUtils.isAdtan() the Baidu option also gets a download-confirm policy and the
            // slot gets a download type; otherwise the two builds match. Width is the screen width
            // converted from px to dp, with height 0.
            if (ModeUtils.isAdtan()) {
                adSlot = new GMAdSlotNative.Builder()
                        .setMuted(true) //静音
                        .setGMAdSlotBaiduOption(getGMAdSlotBaiduOption().setDownloadAppConfirmPolicy(2).build())
                        .setGMAdSlotGDTOption(getGMAdSlotGDTOption().build())
                        .setAdStyleType(1)
                        .setImageAdSize(SizeUtils.px2dp(ScreenUtils.getScreenWidth()), 0)
                        .setAdCount(1)
                        .setDownloadType(1)
                        .build();
            } else {
                adSlot = new GMAdSlotNative.Builder()
                        .setMuted(true) //静音
                        .setGMAdSlotBaiduOption(getGMAdSlotBaiduOption().build())
                        .setGMAdSlotGDTOption(getGMAdSlotGDTOption().build())
                        .setAdStyleType(1)
                        .setImageAdSize(SizeUtils.px2dp(ScreenUtils.getScreenWidth()), 0)
                        .setAdCount(1)
                        .build();
            }
        }
        return adSlot;
    }

    public static GMAdSlotBaiduOption.Builder getGMAdSlotBaiduOption() {
        GMAdSlotBaiduOption.Builder builder = new GMAdSlotBaiduOption.Builder();

        return builder;
    }

    //设置优量汇的广告参数
    public static GMAdSlotGDTOption.Builder getGMAdSlotGDTOption() {
        GMAdSlotGDTOption.Builder builder = new GMAdSlotGDTOption.Builder()
                //开发者设置当前视频是否静音
                .setGDTAutoPlayMuted(true)
                //开发者设置当前视频的自动播放策略
                .setAutoPlayPolicy(2);
        return builder;
    }

    /**
     * Each call adds another loader to requests and retryCache; destroy is what releases them.
     */
    public synchronized void loadNativeAdList() {
        GMAdSlotNative adSlot = buildAdSlot();
        TtNativeAdLoader ttAdLoader = new TtNativeAdLoader(0, context, adId, nativeAds, adSlot);
        requests.add(ttAdLoader);
        addbaiduReqCache(ttAdLoader);
        ttAdLoader.adRequest();
    }

    public synchronized GMNativeAd getNativeAd() {
        // Ads leave the pool oldest first; an empty pool yields null rather than an exception.
        if (nativeAds.size() == 0)
            return null;
        try {
            return nativeAds.removeFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getNativeAdSize() {
        synchronized (lock) {
            return nativeAds.size();
        }
    }

    public interface TtMediationAdLoadListener {
        void onNativeAdLoad(GMNativeAd ad,boolean isSuccess);
    }

    public void loadOneAd(Context context, final String slotId, final TtMediationAdLoadListener listener) {
        if (listener == null)
            return;
        // A null context or slot id is reported at once as a failed load, while a null listener
        // makes the whole call a no-op.
        if (context == null || slotId == null) {
            listener.onNativeAdLoad(null, false);
            return;
        }
        // Until the mediation config has loaded, the load waits for it: the registered callback
        // starts it then.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            //Config配置未加载成功，注册配置加载监听
            final Context waitingContext = context;
            configCallback = new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    // Re-enters with the same arguments; only destroy unregisters this callback.
                    loadOneAd(waitingContext, slotId, listener);
                }
            };
            GMMediationAdSdk.registerConfigCallback(configCallback);
            return;
        }

        HashMap<String, String> map = AdEventTracker.getPositionMap();
        map.put("list_request",slotId);
        EventUtils.event("tt_mediation_ad",map);

        GMAdSlotNative adSlot = buildAdSlot();
        unifiedNativeAd = new GMUnifiedNativeAd(this.context, slotId);
        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(final List<GMNativeAd> ads) {
                HashMap<String, String> map = AdEventTracker.getPositionMap();
                map.put("list_success",slotId);
                EventUtils.event("tt_mediation_ad",map);

                // Ads arriving after destroy are destroyed instead of rendered, and the listener
                // is never called.
                if (destroyed) {
                    destroyAds(ads);
                    return;
                }
                if (ads != null) {
                    int size = ads.size();
                    if (size > 0) {
                        // A one-element array lets the anonymous listeners flip the shared flag.
                        // Only the first ad to finish rendering, in completion order, goes to the
                        // listener. For example, with three ads finishing in the order 2, 0, 1, ad
                        // 2 is delivered and ads 0 and 1 are appended to nativeAds for later
                        // getNativeAd calls.
                        final Boolean[] firstFlagRef = {true};
                        for (int i = 0; i < size; i++) {
                            GMNativeAd expressAd = ads.get(i);
                            if (expressAd != null) {
                                expressAd.setNativeAdListener(new IndexedNativeExpressAdListener(i) {
                                    @Override
                                    public void onCustomRenderSuccess(float width, float height, int index) {
                                        super.onCustomRenderSuccess(width, height, index);
                                        LogUtils.e("Manager", index);
                                        //模板渲染成功
                                        if (firstFlagRef[0]) {
                                            firstFlagRef[0] = false;
                                            if (ads.get(index) != null)
                                                listener.onNativeAdLoad(ads.get(index),true);
                                        } else {
                                            //第一个加载的广告采用直接显示，其余的添加到缓存末尾
                                            nativeAds.add(ads.get(index));
                                        }
                                    }
                                });
                                expressAd.render();
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdLoadedFail(final AdError adError) {
                HashMap<String, String> map = AdEventTracker.getPositionMap();
                map.put("list_onError",slotId);
                map.put("list_errorMsg",adError.message);
                map.put("list_errorCode",adError.code+"");
                EventUtils.event("tt_mediation_ad",map);

                // After destroy a failure is only recorded as an event; the listener gets no
                // callback.
                if (destroyed) {
                    return;
                }
                listener.onNativeAdLoad(null,false);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (configCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(configCallback);
        }
        for (int i = 0; i < requests.size(); i++) {
            TtNativeAdLoader adRequestBase = requests.get(i);
            adRequestBase.destroy();
        }
        requests.clear();
        // Clearing the static retryCache drops the pending retries of every AdSlotConfig, not only
        // this one's.
        retryCache.clear();
    }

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
