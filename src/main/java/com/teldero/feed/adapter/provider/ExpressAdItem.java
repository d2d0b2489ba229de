/*
 * Binds a feed row that shows an express ad inside a FrameLayout container. convert finds the
 * loader for the row's NativeAd by ad id in ToutiaoNativeAdLoader.loaders and creates one if none
 * is found. It shows an ad the loader already holds; failing that, it borrows a ready ad from the
 * loader of the first type "6" entry in AdCache.adCache; failing that, it asks the row's loader to
 * fetch one and renders it in the callback. Each ad shown gets a dislike dialog from bindDislike,
 * and choosing a reason hides the container.
 */
package com.teldero.feed.adapter.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.teldero.adnew.AdCache;
import com.teldero.adnew.toutiao.DislikeDialog;
import com.teldero.adnew.toutiao.ToutiaoNativeAdLoader;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ad.NativeAd;

import java.util.List;

public class ExpressAdItem extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    private Activity activity;

    public ExpressAdItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsEntity data, int position) {
        FrameLayout container = (FrameLayout) helper.getView(R.id.view_express);
        if (data == null) {
            return;
        }
        LogUtils.e("adView toutiao->" + position);
        NativeAd ad = data.getNativeAd();
        if (ad == null) {
            return;
        }
        // The container is emptied on each bind because a recycled holder may still hold the view
        // of an earlier ad.
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        ToutiaoNativeAdLoader loader = null;
        loader = ToutiaoNativeAdLoader.loaders.get(ad.getAdId());
        if (activity == null) {
            return;
        }
        if (loader == null)
            loader = new ToutiaoNativeAdLoader(activity, ad);
        // getNativeAdSize is the number of ads the loader already holds; with at least one, an ad
        // is shown at once without a request.
        if (loader.getNativeAdSize() > 0) {
            TTNativeExpressAd nativeAd = loader.getNativeAd();
            if (nativeAd != null) {
                bindDislike(container, nativeAd);
                View adView = nativeAd.getExpressAdView();
                // A view can have only one parent, so an ad view already attached to another row
                // is skipped and this container stays empty. render is called only for a newly
                // added view.
                if (adView.getParent() == null) {
                    container.addView(adView);
                    nativeAd.render();
                }
            }
        } else {
            // Fallback: the first cached entry of ad type "6" lends its loader's ready ad. A null
            // or empty cache leaves adId empty and goes straight to loading.
            String adId = "";
            if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
                for (NativeAd a : AdCache.adCache) {
                    if (a != null && "6".equals(a.getAdType())) {
                        adId = a.getAdId();
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(adId)) {
                loader = ToutiaoNativeAdLoader.loaders.get(adId);
                if (loader != null) {
                    TTNativeExpressAd nativeAd = loader.getNativeAd();
                    if (nativeAd != null) {
                        bindDislike(container, nativeAd);
                        View adView = nativeAd.getExpressAdView();
                        if (adView.getParent() == null) {
                            container.addView(adView);
                            nativeAd.render();
                        }
                        // Returns so that a borrowed ad does not also start a load below.
                        return;
                    }
                }
            }
            loader = ToutiaoNativeAdLoader.loaders.get(ad.getAdId());
            if (loader != null) {
                // Only results flagged isCached are rendered; any other callback leaves the
                // container empty.
                loader.loadOneAd(mContext, ad.getAdId(), new ToutiaoNativeAdLoader.ToutiaoNativeAdLoadListener() {
                    @Override
                    public void onNativeAdLoad(TTNativeExpressAd ad, boolean isCached) {
                        if (ad != null && isCached) {
                            bindDislike(container, ad);
                            View adView = ad.getExpressAdView();
                            if (adView.getParent() == null) {
                                container.addView(adView);
                                ad.render();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Attaches a DislikeDialog only when the ad offers at least one filter word and the provider
     * has a context; otherwise no custom dialog is set.
     */
    private void bindDislike(FrameLayout container, TTNativeExpressAd ad) {
        if (ad.getDislikeInfo() == null)
            return;
        List<FilterWord> filterWords = ad.getDislikeInfo().getFilterWords();
        if (filterWords == null || filterWords.isEmpty()) {
            return;
        }
        if (mContext == null) {
            return;
        }

        final DislikeDialog dislikeDialog = new DislikeDialog(mContext, filterWords);
        dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClickListener() {
            @Override
            public void onItemClick(FilterWord filterWord) {
                // Any chosen reason hides the whole ad container.
                container.setVisibility(View.GONE);
            }
        });
        //设置dislike弹窗
        dislikeDialog.setCancelable(true);
        dislikeDialog.setCanceledOnTouchOutside(true);
        ad.setDislikeDialog(dislikeDialog);
    }

    /**
     * The multi-type adapter uses 3 to match entities to this provider and its layout.
     */
    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_toutiao_express_ad;
    }
}
