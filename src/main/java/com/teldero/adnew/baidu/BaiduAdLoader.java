package com.teldero.adnew.baidu;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Baidu native ads of one ad id, the Baidu twin of GdtNativeAdLoader: ads that a load brings
 * beyond the one asked for wait in a queue for the next view.
 */
public class BaiduAdLoader {
    /**
     * Keyed by ad id (or channel id, as the views look them up).
     */
    public static HashMap<String, BaiduAdLoader> adCache = new HashMap<>();
    private final LinkedList<NativeResponse> nativeAds = new LinkedList<>();

    /**
     * The oldest queued ad, or null when none is queued.
     */
    public synchronized NativeResponse getNativeAd() {
        if (nativeAds.size() == 0) {
            return null;
        }
        return nativeAds.removeFirst();
    }

    /**
     * Loads ads for adId: the first goes to the listener, the others are queued. A failed load
     * reports (null, false).
     */
    public void loadOneAd(Context context, String adId, final LoadListener listener) {
        if (listener == null) {
            return;
        }
        if (context == null || adId == null) {
            listener.onNativeAdLoad(null, false);
            return;
        }
        new BaiduNative(context, adId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list == null || list.size() == 0) {
                    listener.onNativeAdLoad(null, false);
                    return;
                }
                synchronized (BaiduAdLoader.this) {
                    nativeAds.addAll(list.subList(1, list.size()));
                }
                listener.onNativeAdLoad(list.get(0), true);
            }

            @Override
            public void onNativeFail(NativeErrorCode code) {
                listener.onNativeAdLoad(null, false);
            }
        }).makeRequest();
    }

    public interface LoadListener {
        void onNativeAdLoad(NativeResponse ad, boolean success);
    }
}
