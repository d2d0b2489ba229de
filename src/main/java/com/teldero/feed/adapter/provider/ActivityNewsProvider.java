/*
 * Shows a mediation express ad in feed rows of view type 12. convert finds the row's AdSlotConfig
 * in the shared AdSlotConfig.managers map, and if that config already holds ads, the express view
 * of its getNativeAd() goes into the row's FrameLayout. Otherwise it borrows the config of the
 * first cached NativeAd of ad type "12", and failing that it has the row's own config load one ad.
 * Each attached ad first gets a dislike handler from setupDislike and is then added to
 * AdCache.gmAds.
 */
package com.teldero.feed.adapter.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldero.adnew.AdCache;
import com.teldero.adnew.ttmediation.AdSlotConfig;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ad.NativeAd;
import com.teldero.utils.ViewUtils;

public class ActivityNewsProvider extends com.chad.library.adapter.base.provider.BaseItemProvider<NewsEntity, BaseViewHolder> {

    /**
     * Needed to build configs, to load ads and to show the dislike dialog; convert and
     * setupDislike do nothing further when it is null.
     */
    private Activity activity;

    public ActivityNewsProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        // The same number, as the string "12", is the ad type the fallback search in convert looks
        // for.
        return 12;
    }

    @Override
    public int layout() {
        return R.layout.item_ttmediation_express_ad;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsEntity data, int position) {
        final FrameLayout expressContainer = helper.getView(R.id.view_express);
        if (data == null) {
            return;
        }
        NativeAd ad = (NativeAd) data.getNativeAd();
        if (ad == null) {
            return;
        }
        // Made visible again because a dislike selection hides the container, and cleared so a
        // recycled row does not keep an earlier ad.
        expressContainer.setVisibility(View.VISIBLE);
        expressContainer.removeAllViews();
        AdSlotConfig config = AdSlotConfig.managers.get(ad.getAdId());
        if (activity == null) {
            return;
        }
        if (config == null) {
            config = new AdSlotConfig(activity, ad);
        }
        // A getNativeAdSize() above zero means the config already has loaded ads, so one is shown
        // at once without loading.
        if (config.getNativeAdSize() > 0) {
            GMNativeAd gmNativeAd = config.getNativeAd();
            if (gmNativeAd != null) {
                setupDislike(expressContainer, gmNativeAd);
                View expressView = gmNativeAd.getExpressView();
                if (expressView != null) {
                    // An express view can have only one parent, so it is detached from the
                    // container it was last added to; Android throws if a view that still has a
                    // parent is added.
                    ViewUtils.removeFromParent(expressView);
                    if (expressContainer.getChildCount() > 0) {
                        expressContainer.removeAllViews();
                    }
                    expressContainer.addView(expressView);
                    AdCache.gmAds.add(gmNativeAd);
                }
            }
        } else {
            String adId = "";
            if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
                for (NativeAd nativeAd : AdCache.adCache) {//获取聚合的广告id
                    if (nativeAd != null) {
                        if ("12".equals(nativeAd.getAdType())) {
                            adId = nativeAd.getAdId();
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(adId)) {
                config = AdSlotConfig.managers.get(adId);
                if (config != null) {//如果缓存中有广告，则直接显示,否则加载广告
                    GMNativeAd gmNativeAd = config.getNativeAd();
                    if (gmNativeAd != null) {
                        setupDislike(expressContainer, gmNativeAd);
                        View expressView = gmNativeAd.getExpressView();
                        if (expressView != null) {
                            ViewUtils.removeFromParent(expressView);
                            if (expressContainer.getChildCount() > 0) {
                                expressContainer.removeAllViews();
                            }
                            expressContainer.addView(expressView);
                            AdCache.gmAds.add(gmNativeAd);
                        }
                        // Returns whenever the borrowed config yields an ad, even if that ad has
                        // no express view and nothing is added; only a missing config or ad falls
                        // through to loading.
                        return;
                    }
                }
            }

            // The row's own config is read again, so one built earlier in this call is not used;
            // with no managers entry nothing loads and the container stays empty.
            config = AdSlotConfig.managers.get(ad.getAdId());
            if (config != null) {
                config.loadOneAd(activity, ad.getAdId(), new AdSlotConfig.TtMediationAdLoadListener() {
                    @Override
                    public void onNativeAdLoad(GMNativeAd gmNativeAd, boolean isCache) {
                        // Only an ad reported with isCache true is attached; otherwise the
                        // container stays cleared.
                        if (gmNativeAd != null && isCache) {
                            setupDislike(expressContainer, gmNativeAd);
                            View expressView = gmNativeAd.getExpressView();
                            if (expressView != null) {
                                ViewUtils.removeFromParent(expressView);
                                if (expressContainer.getChildCount() > 0) {
                                    expressContainer.removeAllViews();
                                }
                                expressContainer.addView(expressView);
                                AdCache.gmAds.add(gmNativeAd);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Registers the dislike dialog only when the ad reports one; choosing a reason hides the whole
     * container, and the next convert on that holder makes it visible again.
     */
    private void setupDislike(final FrameLayout expressContainer, GMNativeAd gmNativeAd) {
        if (activity == null) {
            return;
        }
        if (gmNativeAd != null) {
            //判断是否设置了dislike；
            if (gmNativeAd.hasDislike()) {
                //设置dislike弹窗；
                gmNativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
                    //用户选择不喜欢原因后，移除广告展示
                    @Override
                    public void onSelected(int position, String value) {
                        expressContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRefuse() {

                    }

                    @Override
                    public void onShow() {

                    }
                });

            }
        }
    }
}
