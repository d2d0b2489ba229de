/*
 * Binds an express ad row by placing a NativeExpressADView into a FrameLayout container. It first
 * takes a ready view from the loader that the shared static loader map holds for the entity's ad
 * id. Failing that, it takes one from the loader of the first cached ad of type "2". Only when
 * neither has a view does it ask the mapped loader to fetch one asynchronously, and it attaches
 * that view in the callback.
 */
package com.teldero.feed.adapter.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.teldero.adnew.AdCache;
import com.teldero.adnew.gdt.GdtNativeAdLoader;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ad.NativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;

public class ExpressAdProvider extends BaseItemProvider<NewsEntity, BaseViewHolder> {
    private Activity activity;

    public ExpressAdProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void convert(final BaseViewHolder helper, NewsEntity item, int position) {
        final FrameLayout container = helper.getView(R.id.express_ad_container);
        NativeAd nativeAd = item.getNativeAd();
        if (nativeAd == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        // The container is emptied before the activity check, so even a row that returns early
        // there does not keep the previous item's ad view.
        container.removeAllViews();
        GdtNativeAdLoader adLoader = GdtNativeAdLoader.loaders.get(nativeAd.getAdId());
        if (activity == null) {
            return;
        }
        if (adLoader == null) {
            adLoader = new GdtNativeAdLoader(activity, nativeAd.getAdId());
        }
        if (adLoader.getNativeAdSize() > 0) {
            NativeExpressADView adView = adLoader.getNativeAd();
            // A View can have only one parent, and addView throws if it already has one. An ad
            // view that is attached elsewhere is therefore skipped, which leaves the container
            // empty.
            if (adView != null && adView.getParent() == null) {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                container.addView(adView);
                adView.render();
            }
        } else {
            //取缓存原生广告数据
            String adUnitId = "";
            // Scans the global ad cache in order and keeps the id of the first non-null entry
            // whose type is "2". A null or empty cache leaves the id empty, and the fallback is
            // skipped.
            if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
                for (NativeAd ad : AdCache.adCache) {
                    if (ad != null && "2".equals(ad.getAdType())) {
                        adUnitId = ad.getAdId();
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(adUnitId)) {
                GdtNativeAdLoader gdtManager = GdtNativeAdLoader.loaders.get(adUnitId);
                if (gdtManager != null) {
                    NativeExpressADView adView = gdtManager.getNativeAd();
                    if (adView != null) {
                        if (adView.getParent() == null) {
                            if (container.getChildCount() > 0) {
                                container.removeAllViews();
                            }
                            container.addView(adView);
                            adView.render();
                        }
                        // Returns whenever the fallback loader yields a view, even if that view
                        // was attached elsewhere and nothing was added, so no new load is started.
                        return;
                    }
                }
            }

            // Loads through whichever loader the shared map holds for this id at this point. If
            // none is mapped, nothing is requested and the container stays empty.
            adLoader = GdtNativeAdLoader.loaders.get(nativeAd.getAdId());
            if (adLoader != null) {
                adLoader.loadOneAd(mContext, nativeAd.getAdId(), new GdtNativeAdLoader.OnNativeAdLoadListener() {
                    @Override
                    public void onNativeAdLoad(NativeExpressADView adView, boolean result) {
                        if (adView == null || !result) {
                            return;
                        }
                        if (adView.getParent() == null) {
                            if (container.getChildCount() > 0) {
                                container.removeAllViews();
                            }
                            container.addView(adView);
                            adView.render();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.item_express_ad;
    }

    @Override
    public int viewType() {
        // Matches the view type NewsFeedAdapter assigns to native ads of type "2".
        return 2;
    }
}
