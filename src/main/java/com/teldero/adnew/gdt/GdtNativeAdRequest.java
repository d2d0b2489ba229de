/*
 * Sends one GDT native express request for up to 5 ads and feeds the results into the queue it was
 * given. On success the views are appended to the shared list and rendered, and the request leaves
 * GdtNativeAdLoader's retry cache. On an error it records a tracking event and asks
 * GdtNativeAdLoader.retry to send it again under its requestId.
 */
package com.teldero.adnew.gdt;

import android.content.Context;

import com.teldero.adnew.AdRequestBase;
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

public class GdtNativeAdRequest extends AdRequestBase<NativeExpressADView> {


    /**
     * retryNum is the starting retry count, and nativeAdViews is the queue that loaded views are
     * appended to; the loaders pass their own queue here.
     */
    public GdtNativeAdRequest(int retryNum, Context context, String adPosId, LinkedList<NativeExpressADView> nativeAdViews) {
        super(retryNum, context, adPosId, nativeAdViews);
    }


    @Override
    protected void load() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // The listener reads the request's own context, adKey, items and requestId fields
        // inherited from AdRequestBase.
        NativeExpressAD adMgr = new NativeExpressAD(context, adSize, adKey, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // A null error returns before retry is called, so the request stays in the retry
                // cache without being sent again.
                if (adError == null) {
                    return;
                }
                HashMap<String, String> map = AdEventTracker.getPositionMap();
                map.put("list_onError", adKey);
                map.put("list_errorMsg", adError.getErrorMsg());
                map.put("list_errorCode", "" + adError.getErrorCode());
                EventUtils.event("gdt_ad", map);
                GdtNativeAdLoader.retry(requestId);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                HashMap<String, String> map = AdEventTracker.getPositionMap();
                map.put("list_success", adKey);
                EventUtils.event("gdt_ad", map);
                if (list != null) {
                    int size = list.size();
                    if (size > 0) {
                        // Views are queued before render is called on them.
                        items.addAll(list);
                    }
                    for (int i = 0; i < size; i++) {
                        NativeExpressADView adView = list.get(i);
                        if (adView != null) {
                            adView.render();
                        }
                    }
                }
                // This runs even for a null list, so any success callback ends retrying for this
                // request.
                GdtNativeAdLoader.removeRetryCache(requestId);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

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
        HashMap<String, String> map = AdEventTracker.getPositionMap();
        map.put("list_request", adKey);
        EventUtils.event("gdt_ad", map);
        // Asks for up to 5 ads in one batch, unlike the single-ad request in
        // GdtNativeAdLoader.loadOneAd.
        adMgr.loadAD(5);
    }


}
