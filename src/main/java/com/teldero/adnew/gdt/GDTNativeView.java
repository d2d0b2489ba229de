package com.teldero.adnew.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.teldero.adnew.AdCache;
import com.teldero.bean.ad.NativeAd;

/**
 * Hosts one GDT express ad view, the GDT twin of ToutiaoNativeView.
 */
public class GDTNativeView extends RelativeLayout {

    public GDTNativeView(Context context) {
        super(context);
    }

    public void setAdView(NativeExpressADView adView) {
        if (adView == null) {
            return;
        }
        if (getChildCount() > 0 && getChildAt(0) == adView) {
            return;
        }
        removeAllViews();
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        addView(adView);
    }

    /**
     * Prefers a cached ad of the first configured type "2" ad with this style, else loads one ad
     * through the loader registered for adPosId.
     */
    public void loadOneAd(String adPosId, String style) {
        String adId = "";
        for (NativeAd nativeAd : AdCache.adCache) {
            if (nativeAd != null && TextUtils.equals(style, nativeAd.getStyle()) && "2".equals(nativeAd.getAdType())) {
                adId = nativeAd.getAdId();
                break;
            }
        }
        GdtNativeAdLoader loader = GdtNativeAdLoader.loaders.get(adId);
        if (loader != null && loader.getNativeAdSize() > 0) {
            setAdView(loader.getNativeAd());
            return;
        }
        loader = GdtNativeAdLoader.loaders.get(adPosId);
        if (loader != null) {
            loader.loadOneAd(getContext(), adPosId, new GdtNativeAdLoader.OnNativeAdLoadListener() {
                @Override
                public void onNativeAdLoad(NativeExpressADView nativeExpressADView, boolean isSuccess) {
                    if (isSuccess) {
                        setAdView(nativeExpressADView);
                    }
                }
            });
        }
    }
}
