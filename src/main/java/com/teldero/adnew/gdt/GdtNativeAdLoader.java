/*
 * Keeps a queue of GDT native express views for one ad position and refills it in the background.
 * Each constructor registers the loader in the static loaders map under its position id. It then
 * sends a GdtNativeAdRequest that shares the loader's queue, so loaded views land in that queue.
 * Pending requests wait in a static map keyed by their hashCode, and a failed request calls retry,
 * which sends it again or drops it once its retry count exceeds 3. getNativeAd takes views off the
 * front and starts a new batch when the queue runs low, while loadOneAd serves one caller directly
 * and queues the extra views.
 */
package com.teldero.adnew.gdt;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.utils.EventUtils;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GdtNativeAdLoader {
    /**
     * Registry of loaders by ad position id; a second loader for the same id replaces the first
     * entry.
     */
    public static HashMap<String, GdtNativeAdLoader> loaders=new HashMap<>();
    private Context context;
    private  LinkedList<NativeExpressADView> nativeAdViews = new LinkedList<>();
    private String adPosId;
    /**
     * Shared by every loader and guarded by synchronizing on the map itself.
     */
    private static HashMap<Integer, GdtNativeAdRequest> retryRequests = new HashMap<>();
    private Object lock = new Object();

    /**
     * Called with the failed request's id, and an id not in the map is ignored. A retry count of 4
     * or more drops the request, while a count of 3 or below sends it again through adRequest.
     */
    public static void retry(Integer id) {
        synchronized (retryRequests) {
            GdtNativeAdRequest request = retryRequests.get(id);
            if (request != null) {
                if (request.getRetryNum() > 3) {
                    removeRetryCache(id);
                } else {
                    request.adRequest();
                }
            }
        }
    }

    public static void addReqCache(GdtNativeAdRequest request) {
        synchronized (retryRequests) {
            retryRequests.put(request.hashCode(), request);
        }
    }

    public  static  void removeRetryCache(Integer id){
        synchronized (retryRequests){
           retryRequests.remove(id);
        }
    }

    /**
     * The loader is registered before the first request goes out, so it can be found while that
     * request is in flight.
     */
    public GdtNativeAdLoader(Context context, String adPosId) {
        this.context = context;
        loaders.put(adPosId,this);
        startInitialRequest(this.context, adPosId);
    }

    private void startInitialRequest(Context context, String adPosId) {
        this.adPosId = adPosId;
        GdtNativeAdRequest request = new GdtNativeAdRequest(0, context, adPosId, nativeAdViews);
        // The request is cached before it is sent, so a failure callback can find it through
        // retry.
        addReqCache(request);
        request.adRequest();
    }

    public void loadNativeAdList() {
        GdtNativeAdRequest request = new GdtNativeAdRequest(0, context, adPosId, nativeAdViews);
        addReqCache(request);
        request.adRequest();
    }

    /**
     * Returns null when the queue is empty, after starting a refill, so callers must handle a
     * miss. Otherwise it removes the head and starts a refill once fewer than 2 views remain. With
     * 3 queued, taking one leaves 2 and nothing is requested; with 2 queued, taking one leaves 1
     * and a new batch is sent.
     */
    public NativeExpressADView getNativeAd() {
        synchronized (lock){
            if(nativeAdViews.size()==0){
                loadNativeAdList();
                return null;
            }
            NativeExpressADView nativeExpressADView = nativeAdViews.removeFirst();
            if (nativeAdViews.size() < 2) {
                loadNativeAdList();
            }
      return nativeExpressADView;
        }
    }

    public int getNativeAdSize(){
        synchronized (lock){
            return nativeAdViews.size();
        }
    }

    /**
     * Loads a single ad for the listener and adds any further views that arrive to the shared queue. A
     * null listener does nothing, and a null context or posId reports failure.
     */
    public void loadOneAd(Context context,final String posId,final OnNativeAdLoadListener listener){
        if(listener==null){
            return;
        }
        if(context==null||posId==null){
            listener.onNativeAdLoad(null,false);
            return;
        }
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // The ad is requested with the loader's own context and adPosId; posId only labels the
        // tracking events.
        NativeExpressAD adMgr = new NativeExpressAD(this.context, adSize, adPosId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                    // The failure is reported before the error check, so the listener hears of it
                    // even when adError is null; only the tracking event is skipped.
                    listener.onNativeAdLoad(null,false);
                    if(adError==null){
                        return;
                    }
                    HashMap<String,String>map= AdEventTracker.getPositionMap();
                    map.put("list_onError",posId);
                    map.put("list_errorMsg",adError.getErrorMsg());
                    map.put("list_errorCode",""+adError.getErrorCode());
                    EventUtils.event("gdt_ad",map);
            }



            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                HashMap<String,String>map= AdEventTracker.getPositionMap();
                map.put("list_success",posId);
                EventUtils.event("gdt_ad",map);
                LogUtils.e("gdt","loadOneAd->"+list);
                // A null or empty list leads to no listener call at all.
                if (list == null) {
                    return;
                }
                int size = list.size();
                if (size > 0) {
                    NativeExpressADView nativeExpressADView = list.get(0);
                    // The first view goes to the listener; only the remaining views are kept in
                    // the queue for getNativeAd().
                    listener.onNativeAdLoad(nativeExpressADView,true);
                    nativeAdViews.addAll(list.subList(1, size));
                }
                // Every view in the batch is rendered, including the one already handed to the
                // listener.
                for (int i = 0; i < size; i++) {
                    NativeExpressADView adView = list.get(i);
                    if(adView!=null){
                        adView.render();
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.e("gdt","loadOneAd onRenderFail->"+nativeExpressADView);
                // This listener serves the whole batch, so a render failure of a queued view also
                // reaches the caller.
                listener.onNativeAdLoad(null,false);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });

        adMgr.setBrowserType(BrowserType.Inner);
        HashMap<String,String>map= AdEventTracker.getPositionMap();
        map.put("list_request",posId);
        EventUtils.event("gdt_ad",map);
        // Asks the SDK for a single ad.
        adMgr.loadAD(1);
    }

    public interface OnNativeAdLoadListener{
        void onNativeAdLoad(NativeExpressADView nativeExpressADView,boolean isSuccess);
    }
}
