package com.teldero.ad.baidu;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.teldero.bean.AdPalceId;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the loaded Baidu native ads of each placement and hands them out one at a time.
 */
public class NativeAdManager {

    private static NativeAdManager instance;
    private final Map<String, LinkedList<NativeResponse>> ads = new HashMap<>();

    public static synchronized NativeAdManager getInstence() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    /**
     * The oldest loaded ad of the placement, or null when none is loaded yet; an empty queue
     * starts a request unless one is running.
     */
    public synchronized NativeResponse getAdByPalceId(Context context, final AdPalceId adPalceId) {
        if (adPalceId == null) {
            return null;
        }
        final LinkedList<NativeResponse> queue = getQueue(adPalceId.getPalce_id());
        if (!queue.isEmpty()) {
            return queue.removeFirst();
        }
        if (!adPalceId.isLoading()) {
            adPalceId.setLoading(true);
            new BaiduNative(context, adPalceId.getPalce_id(), new BaiduNative.BaiduNativeNetworkListener() {
                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    synchronized (NativeAdManager.this) {
                        adPalceId.setLoading(false);
                        if (list != null) {
                            queue.addAll(list);
                        }
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode code) {
                    adPalceId.setLoading(false);
                }
            }).makeRequest();
        }
        return null;
    }

    private LinkedList<NativeResponse> getQueue(String palceId) {
        LinkedList<NativeResponse> queue = ads.get(palceId);
        if (queue == null) {
            queue = new LinkedList<>();
            ads.put(palceId, queue);
        }
        return queue;
    }
}
