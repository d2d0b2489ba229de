/*
 * Keeps a queue of native express ads from the bytedance open ad SDK for one ad id and refills it
 * through ToutiaoNativeRequest objects that share the queue. The constructor registers the loader
 * in the static loaders map under the ad id and sends the first request. Pending requests wait in
 * a static map keyed by hashCode, where retry sends again those whose retry count is at most 1.
 * Every request uses one AdSlot, built lazily from the ad's style and cached on the loader.
 * getNativeAd hands out queued ads and triggers refills, while loadOneAd calls the SDK directly,
 * gives one ad to a listener and queues the rest.
 */
package com.teldero.adnew.toutiao;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.bean.ad.NativeAd;
import com.teldero.utils.EventUtils;
import com.teldero.utils.ModeUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ToutiaoNativeAdLoader {
    public static HashMap<String,ToutiaoNativeAdLoader> loaders=new HashMap<>();
    private Context context;
    private TTAdNative adNative;
    private AdSlot adSlot;
    private NativeAd adInfo;
    private LinkedList<TTNativeExpressAd>nativeAds=new LinkedList<>();
    private static HashMap<Integer, ToutiaoNativeRequest>  retryRequests = new HashMap<>();
    private Object lock = new Object();
    private String adId;


    /**
     * With a null adInfo or context the constructor returns before registering or requesting,
     * leaving a loader that is in no map.
     */
    public ToutiaoNativeAdLoader(Context context, NativeAd adInfo) {
        if(adInfo==null){
            return;
        }
        if(context==null){
            return;
        }
        this.context = context;
        this.adInfo=adInfo;
        adId=adInfo.getAdId();
        loaders.put(adId,this);
        initRequest(this.context);
    }


    public static void retry(Integer id) {
        synchronized (retryRequests) {
            ToutiaoNativeRequest request = retryRequests.get(id);
            if (request != null) {
                // Requests with a count above 1 are left in the map untouched.
                if (request.getRetryNum() <=1) {
                    request.adRequest();
                }
            }
        }
    }

    public static void addbaiduReqCache(ToutiaoNativeRequest request) {
        synchronized (retryRequests) {
            retryRequests.put(request.hashCode(), request);
        }
    }

    public  static  void removeRetryCache(Integer id){
        synchronized (retryRequests){
            retryRequests.remove(id);
        }
    }


    private void initRequest(Context context) {
        AdSlot adSlot=buildAdSlot();
        ToutiaoNativeRequest adRequest=new ToutiaoNativeRequest(0,context,adId,nativeAds,adSlot);
        addbaiduReqCache(adRequest);
        adRequest.adRequest();
    }

    /**
     * The slot is built once and reused, so later calls ignore any change in adInfo's style. The
     * image size is 228x150, or 690x388 for the "big_img" style. The express view takes the app
     * screen width with height 0, and each request asks for 3 ads.
     */
    private AdSlot buildAdSlot() {
        if(adSlot==null){
            int width=228;
            int height=150;
            if(TextUtils.equals(adInfo.getStyle(),"big_img")){
                width=690;
                height=388;
            }
            // In this mode the slot also sets the popup download type; otherwise the SDK's default
            // applies.
            if(ModeUtils.isAdtan()){
                adSlot =new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setImageAcceptedSize(width,height).setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth(),0).setAdCount(3).setDownloadType(TTAdConstant.DOWNLOAD_TYPE_POPUP).build();
            }else {
                adSlot =new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setImageAcceptedSize(width,height).setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth(),0).setAdCount(3).build();
            }
        }
        return  adSlot;
    }

    public int getNativeSize(){
        if(nativeAds!=null){
            return nativeAds.size();
        }
        return  0;
    }

    /**
     * Synchronized on the loader itself, as is getNativeAd, which calls this method while holding
     * that monitor.
     */
    public synchronized void loadNativeAdList(){
        //初始化广告对象
        AdSlot adSlot=buildAdSlot();
        ToutiaoNativeRequest adRequest=new ToutiaoNativeRequest(0,context,adId,nativeAds,adSlot);
        addbaiduReqCache(adRequest);
        adRequest.adRequest();
    }

    /**
     * On an empty queue it starts a refill and returns null. Otherwise it removes the head and
     * refills once fewer than 2 ads remain. Taking from 3 leaves 2 and sends no request, while
     * taking from 2 leaves 1 and sends a new request.
     */
    public synchronized TTNativeExpressAd getNativeAd(){
            if(nativeAds.size()==0){
                loadNativeAdList();
                return null;

            }else {
                TTNativeExpressAd nativeExpressAd = nativeAds.removeFirst();
                if(nativeAds.size()<2){
                    loadNativeAdList();
                }
                return nativeExpressAd;
            }

    }

    public  int getNativeAdSize(){
        synchronized (lock){
            return nativeAds.size();
        }
    }


    /**
     * The first ad goes to the listener and the rest of the batch is queued.
     * Returns silently, without calling the listener, when the
     * SDK is not ready.
     */
    public void loadOneAd(Context context,final String posId,final ToutiaoNativeAdLoadListener listener){
        if(listener==null){
            return;
        }
        if(context==null||posId==null){
            listener.onNativeAdLoad(null,false);
            return;
        }
        // The cached slot is used, so the request's code id is the loader's adId; posId only
        // labels the tracking events.
        final AdSlot adSlot=buildAdSlot();
        // The SDK's native ad object is created once from the loader's own context and then
        // reused.
        if(adNative==null){
            TTAdManager adManager = ToutiaoSdkHelper.get();
            if (adManager == null) {
                return;
            }
            if(this.context==null){
                return;
            }
            adNative = adManager.createAdNative(this.context);
        }

        HashMap<String,String> map= AdEventTracker.getPositionMap();
        map.put("list_request",posId);
        EventUtils.event("toutiao_ad",map);

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                HashMap<String,String>map= AdEventTracker.getPositionMap();
                map.put("list_onError",posId);
                map.put("list_errorMsg",message);
                map.put("list_errorCode",""+code);
                EventUtils.event("toutiao_ad",map);
                LogUtils.e("toutiao","id="+posId+"  "+code,message);
                // Every SDK error reaches the listener as a failure.
                listener.onNativeAdLoad(null,false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                HashMap<String,String>map= AdEventTracker.getPositionMap();
                map.put("list_success",posId);
                EventUtils.event("toutiao_ad",map);

                // A null or empty list, or a null first ad, leaves the listener uncalled.
                if(list!=null){
                    int size = list.size();
                    if (size > 0) {
                        // All ads are rendered before the first one is handed out.
                        for (int i = 0; i < size; i++) {
                            TTNativeExpressAd expressAd = list.get(i);
                            if(expressAd!=null){
                                expressAd.render();//拉取广告样式
                            }
                        }
                        TTNativeExpressAd expressAd = list.get(0);
                        if(expressAd!=null){
                            listener.onNativeAdLoad(expressAd,true);
                        }
                        // The batch uses the slot's ad count of 3; all but the first are added to
                        // the shared queue.
                        nativeAds.addAll(list.subList(1, size));//缓存数据在类变量中
                    }
                }
            }
        });

    }


    public interface ToutiaoNativeAdLoadListener{
        void onNativeAdLoad(TTNativeExpressAd nativeExpressAd,boolean isSuccess);
    }
}
