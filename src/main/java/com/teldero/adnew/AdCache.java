/*
 * Places native ad entries into feed, comment and image lists, builds and binds the view for each
 * ad entry, and starts splash ads on several ad SDKs. The insert methods wrap NativeAd configs,
 * whose adPosition values are 1-based slots, as list items. The lists are changed in place.
 * Adapters then call getNativeAdView, which picks a view class from the ad type. bindAdView fills
 * that view from a per-key cache, from a shared loader keyed by ad id, or by having the view load
 * one ad itself. showSplashAd branches on the ad type to one SDK and reports progress through
 * SplashListener. The static adEnabled flag, recomputed by judgeTime, gates the insert methods and
 * getNativeAdView.
 */
package com.teldero.adnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.msdk.adapter.gdt.GdtNetworkRequestInfo;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.milavia.xm.ad.FSThirdAd;
import com.milavia.xm.ad.adloader.FSSplashAdLoader;
import com.milavia.xm.ad.callback.FSSplashAdCallBack;
import com.milavia.xm.ad.fsadview.FSSplashAD;
import com.obrilor.video.entity.FSADClickParams;
import com.google.gson.reflect.TypeToken;
import com.velbenix.account.utils.UserConfig;
import com.teldero.app.AppApplication;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.adnew.custom.GameNativeView;
import com.teldero.adnew.custom.H5NativeView;
import com.teldero.adnew.custom.MarketNativeView;
import com.teldero.adnew.gdt.GDTNativeView;
import com.teldero.adnew.gdt.GdtNativeAdLoader;
import com.teldero.adnew.toutiao.ToutiaoNativeAdLoader;
import com.teldero.adnew.toutiao.ToutiaoNativeView;
import com.teldero.adnew.toutiao.ToutiaoSdkHelper;
import com.teldero.adnew.ttmediation.AdSlotConfig;
import com.teldero.adnew.ttmediation.TTMediationNativeView;
import com.teldero.adnew.ttmediation.TtMediationManager;
import com.teldero.bean.Comment;
import com.teldero.bean.GameList;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.PreloadAdBean;
import com.teldero.bean.ad.NativeAd;
import com.teldero.utils.AppLogger;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.EventUtils;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.SdkInitUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.download.DownloadManager;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static, so the flag and the lists below are process-wide and shared by every
 * caller.
 */
public class AdCache {
    /**
     * Master switch. When false, every insert method returns without touching its list and
     * getNativeAdView returns null. judgeTime recomputes it from the user's ad-delay settings.
     */
    public static boolean adEnabled = true;
    /**
     * Preloaded ad configs. writePreLoadAd clears and refills this same list object rather than
     * replacing it, so anyone holding the reference sees the new contents.
     */
    public static ArrayList<NativeAd> adCache = new ArrayList<>();
    public static List<GMNativeAd> gmAds = new ArrayList<>();

    /**
     * Returns a display label for an ad-type code, or "" when the code is null, empty or not one
     * of "1", "2", "3", "4", "5", "6", "9" and "12". Every insert method uses a non-empty label as
     * its test for whether an ad may go into a list. An empty NativeAd, or a type such as "13", is
     * therefore never inserted.
     */
    public static String getAdTypeName(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return "";
        } else {
            byte typeIndex = -1;
            // The hash code selects a candidate and equals confirms it, so a colliding string
            // keeps index -1. For example, "12".hashCode() is 49*31+50 = 1569. The index order
            // differs from the code order: "4" maps to 1 and "2" maps to 2.
            switch(adType.hashCode()) {
                case 49:
                    if (adType.equals("1")) {
                        typeIndex = 0;
                    }
                    break;
                case 50:
                    if (adType.equals("2")) {
                        typeIndex = 2;
                    }
                    break;
                case 51:
                    if (adType.equals("3")) {
                        typeIndex = 3;
                    }
                    break;
                case 52:
                    if (adType.equals("4")) {
                        typeIndex = 1;
                    }
                    break;
                case 53:
                    if (adType.equals("5")) {
                        typeIndex = 4;
                    }
                    break;
                case 54:
                    if (adType.equals("6")) {
                        typeIndex = 5;
                    }
                    break;
                case 57:
                    if (adType.equals("9")) {
                        typeIndex = 6;
                    }
                    break;
                case 1569:
                    if (adType.equals("12")) {
                        typeIndex = 7;
                    }
            }

            // Index -1 (no match) falls through to default and yields "".
            switch(typeIndex) {
                case 0:
                    return "百度广告";
                case 1:
                    return "H5广告";
                case 2:
                    return "广点通";
                case 3:
                    return "搜狗广告";
                case 4:
                    return "游戏广告";
                case 5:
                    return "头条广告";
                case 6:
                    return "电商广告";
                case 7:
                    return "头条聚合广告";
                default:
                    return "";
            }
        }
    }

    /**
     * Fills fixed containers, such as a detail page's slots, with ads. Container i takes the first
     * ad whose adPosition equals i+1. The view is built with position 0 and no caches, and carries
     * the del key "delDetailBottomAd". A container that gets no ad keeps its current visibility.
     * nativeADList is the caller's list and loses every ad that was placed.
     */
    public static void insertAd(Context context, List<ViewGroup> list, List<NativeAd> nativeADList) {
        if (context != null && adEnabled) {
            if (list != null && list.size() != 0) {
                if (nativeADList != null && nativeADList.size() != 0) {
                    for(int i = 0; i < list.size(); ++i) {
                        for(int j = 0; j < nativeADList.size(); ++j) {
                            NativeAd nativeAd = nativeADList.get(j);
                            // Both sides are turned into decimal strings, so this is an integer
                            // comparison. An ad with adPosition 2 matches the second container (i
                            // = 1).
                            if (TextUtils.equals(nativeAd.getAdPosition() + "", i + 1 + "")) {
                                ViewGroup viewGroup = list.get(i);
                                View view = getNativeAdView(context, "", nativeAd, 0, null, null, null, null, true, true, "delDetailBottomAd");
                                // A view comes back untagged when its type has no view class or
                                // its serial id is null. Such ads are skipped and stay in the
                                // list, so a later container can still try them.
                                if (view != null && view.getTag() != null && viewGroup != null) {
                                    viewGroup.setVisibility(View.VISIBLE);
                                    viewGroup.addView(view);
                                    // Removing the placed ad stops it filling a second container.
                                    // The break right after the removal means the index shift
                                    // inside the j loop never matters.
                                    nativeADList.remove(j);
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Inserts ads into a page of news items. preSize is the number of items already shown before
     * this page, so positions are global and 1-based. Ads go at the fixed slots from nativeAds
     * first. After the last fixed slot, one goes every splitSize positions, drawn at random from
     * nativeAdsBak. The last element of nativeAds is treated as the highest fixed slot, so
     * nativeAds must be sorted by ascending adPosition.
     */
    public static void insertAd(List<NewsEntity> list, List<NativeAd> nativeAds, int preSize, int splitSize, List<NativeAd> nativeAdsBak) {
        if (adEnabled && list != null && list.size() != 0) {
            boolean noNullAdList = nativeAds != null && nativeAds.size() > 0;
            int size = list.size();

            for(int i = 0; i < size; ++i) {
                NewsEntity entity = list.get(i);
                // Items that already hold an ad are left as they are. They still take up a
                // position, though, because the loop index counts them.
                if (entity == null || entity.getNativeAd() == null) {
                    // Global 1-based slot of this item. For example, with preSize 10, index 0 is
                    // position 11.
                    int position = i + preSize + 1;
                    NativeAd nativeAd = null;
                    boolean needInsert = false;
                    int j;
                    // Only positions up to the last fixed slot are looked up in the fixed list.
                    if (noNullAdList && position <= nativeAds.get(nativeAds.size() - 1).getAdPosition()) {
                        for(j = 0; j < nativeAds.size(); ++j) {
                            if (position == nativeAds.get(j).getAdPosition()) {
                                nativeAd = nativeAds.get(j);
                                needInsert = true;
                                break;
                            }
                        }
                    }

                    if (!needInsert) {
                        if (noNullAdList) {
                            // Interval fill after the fixed slots. With a last fixed slot of 5 and
                            // splitSize 4, positions 9, 13, 17 and so on qualify. A splitSize of 0
                            // or less turns the interval fill off.
                            if (position > nativeAds.get(nativeAds.size() - 1).getAdPosition() && splitSize > 0) {
                                needInsert = (position - nativeAds.get(nativeAds.size() - 1).getAdPosition()) % splitSize == 0;
                            }
                        } else if (position > 0 && splitSize > 0) {
                            // Without a fixed list, every multiple of splitSize qualifies. With
                            // splitSize 5, positions 5, 10 and 15 do.
                            needInsert = position % splitSize == 0;
                        }
                    }

                    if (needInsert) {
                        if (nativeAd == null && nativeAdsBak != null && nativeAdsBak.size() > 0) {
                            // Math.random() is in [0, 1), so the index is always between 0 and
                            // size-1. The same backup ad may be used for several slots.
                            j = (int)(Math.random() * (double)nativeAdsBak.size());
                            nativeAd = nativeAdsBak.get(j);
                        } else if (nativeAd == null) {
                            // An interval slot with no backup list gets an empty NativeAd. It has
                            // no type, so getAdTypeName returns "" and nothing is inserted.
                            nativeAd = new NativeAd();
                        }

                        if (!TextUtils.isEmpty(getAdTypeName(nativeAd.getAdType()))) {
                            NewsEntity bean = new NewsEntity();
                            bean.setNativeAd(nativeAd);
                            // Inserting at i moves the current item to i+1, and size grows so the
                            // loop still reaches it. The new ad item is skipped on the next pass
                            // because it already carries an ad.
                            list.add(i, bean);
                            ++size;
                        }
                    }
                }
            }

            // If the list stops exactly one short of the last fixed slot, that ad is appended as
            // the final item. For example, with a last slot of 8 and a size of 7, the ad goes to
            // index 7. This check uses the list size alone, not preSize.
            if (noNullAdList && size == nativeAds.get(nativeAds.size() - 1).getAdPosition() - 1) {
                NewsEntity bean = new NewsEntity();
                if (nativeAds.get(nativeAds.size() - 1) == null) {
                    return;
                }

                bean.setNativeAd(nativeAds.get(nativeAds.size() - 1));
                list.add(size, bean);
            }

        }
    }

    /**
     * Places comment-list ads at fixed 1-based slots within this list only, with no interval fill.
     * Each inserted ad gets a negative ad key, which bindAdView uses instead of the row position
     * to find its cached SDK ad. The nativeAds list must be sorted by ascending adPosition,
     * because its last element bounds the lookup.
     */
    public static void insertCommentAd(List<Comment> list, List<NativeAd> nativeAds, int loadMoreCommentId) {
        if (adEnabled && list != null && list.size() != 0) {
            if (nativeAds != null && nativeAds.size() != 0) {
                int len = list.size();

                for(int i = 0; i < len; ++i) {
                    Comment bean = list.get(i);
                    if (bean == null || bean.getNativeAd() == null) {
                        int request = i + 1;
                        NativeAd ad = null;
                        boolean isFind = false;
                        // A slot beyond the last configured position cannot match, so the inner
                        // search is skipped.
                        if (request <= nativeAds.get(nativeAds.size() - 1).getAdPosition()) {
                            for(int j = 0; j < nativeAds.size(); ++j) {
                                if (request == nativeAds.get(j).getAdPosition()) {
                                    ad = nativeAds.get(j);
                                    isFind = true;
                                    break;
                                }
                            }
                        }

                        if (isFind && ad != null && !TextUtils.isEmpty(getAdTypeName(ad.getAdType()))) {
                            // Key arithmetic uses the current len. For example, with len 10, i 2
                            // and loadMoreCommentId 0, the key is -(10-2+1+0) = -9. The NativeAd
                            // object itself is changed, so its key follows it everywhere it is
                            // referenced.
                            ad.setAdKey(-(len - i + 1 + loadMoreCommentId));
                            Comment comment = new Comment();
                            comment.setNativeAd(ad);
                            list.add(i, comment);
                            ++len;
                        }
                    }
                }

                // Appends the last fixed ad when the list ends one slot before it, as in the news
                // variant above.
                if (len == nativeAds.get(nativeAds.size() - 1).getAdPosition() - 1) {
                    Comment bean = new Comment();
                    NativeAd ad = nativeAds.get(nativeAds.size() - 1);
                    if (ad == null) {
                        return;
                    }

                    // The tail ad's key depends only on loadMoreCommentId. With 0, the key is -1.
                    ad.setAdKey(-(loadMoreCommentId + 1));
                    bean.setNativeAd(ad);
                    list.add(len, bean);
                }

            }
        }
    }

    /**
     * Does the same fixed-slot insertion and key assignment as insertCommentAd, but wraps each ad
     * in a NewsEntity.
     */
    public static void insertAd(List<NewsEntity> list, List<NativeAd> nativeAds, int loadMoreCommentId) {
        if (adEnabled && list != null && list.size() != 0) {
            if (nativeAds != null && nativeAds.size() != 0) {
                int len = list.size();

                for(int i = 0; i < len; ++i) {
                    NewsEntity entity = list.get(i);
                    if (entity == null || entity.getNativeAd() == null) {
                        int request = i + 1;
                        NativeAd ad = null;
                        boolean isFind = false;
                        if (request <= nativeAds.get(nativeAds.size() - 1).getAdPosition()) {
                            for(int j = 0; j < nativeAds.size(); ++j) {
                                if (request == nativeAds.get(j).getAdPosition()) {
                                    ad = nativeAds.get(j);
                                    isFind = true;
                                    break;
                                }
                            }
                        }

                        if (isFind && ad != null && !TextUtils.isEmpty(getAdTypeName(ad.getAdType()))) {
                            NewsEntity bean = new NewsEntity();
                            // The key is set before the item is added, using the same formula as
                            // insertCommentAd. With len 6, i 0 and loadMoreCommentId 4, the key is
                            // -(6-0+1+4) = -11.
                            ad.setAdKey(-(len - i + 1 + loadMoreCommentId));
                            bean.setNativeAd(ad);
                            list.add(i, bean);
                            ++len;
                        }
                    }
                }

                // Same tail rule as before: when len equals the last slot minus 1, the last ad is
                // appended with key -(loadMoreCommentId + 1).
                if (len == nativeAds.get(nativeAds.size() - 1).getAdPosition() - 1) {
                    NewsEntity bean = new NewsEntity();
                    NativeAd ad = nativeAds.get(nativeAds.size() - 1);
                    if (ad == null) {
                        return;
                    }

                    ad.setAdKey(-(loadMoreCommentId + 1));
                    bean.setNativeAd(ad);
                    list.add(len, bean);
                }

            }
        }
    }

    /**
     * Image-list copy of the preSize/splitSize insertion above. It has the same fixed-slot lookup,
     * the same interval fill from the random backup list, and the same tail append.
     */
    public static void insertImageAd(List<ImgList> list, List<NativeAd> nativeAds, int preSize, int splitSize, List<NativeAd> nativeAdsBak) {
        if (adEnabled && list != null && list.size() != 0) {
            boolean noNullAdList = nativeAds != null && nativeAds.size() > 0;
            int size = list.size();

            for(int i = 0; i < size; ++i) {
                ImgList entity = list.get(i);
                if (entity == null || entity.getNativeAd() == null) {
                    int position = i + preSize + 1;
                    NativeAd nativeAd = null;
                    boolean needInsert = false;
                    int j;
                    // As in the news variant, a position above the last fixed slot goes straight
                    // to the interval rule.
                    if (noNullAdList && position <= nativeAds.get(nativeAds.size() - 1).getAdPosition()) {
                        for(j = 0; j < nativeAds.size(); ++j) {
                            if (position == nativeAds.get(j).getAdPosition()) {
                                nativeAd = nativeAds.get(j);
                                needInsert = true;
                                break;
                            }
                        }
                    }

                    if (!needInsert) {
                        if (noNullAdList) {
                            if (position > nativeAds.get(nativeAds.size() - 1).getAdPosition() && splitSize > 0) {
                                needInsert = (position - nativeAds.get(nativeAds.size() - 1).getAdPosition()) % splitSize == 0;
                            }
                        } else if (position > 0 && splitSize > 0) {
                            needInsert = position % splitSize == 0;
                        }
                    }

                    if (needInsert) {
                        if (nativeAd == null && nativeAdsBak != null && nativeAdsBak.size() > 0) {
                            j = (int)(Math.random() * (double)nativeAdsBak.size());
                            nativeAd = nativeAdsBak.get(j);
                        } else if (nativeAd == null) {
                            nativeAd = new NativeAd();
                        }

                        if (!TextUtils.isEmpty(getAdTypeName(nativeAd.getAdType()))) {
                            ImgList bean = new ImgList();
                            bean.setNativeAd(nativeAd);
                            list.add(i, bean);
                            ++size;
                        }
                    }
                }
            }

            if (noNullAdList && size == nativeAds.get(nativeAds.size() - 1).getAdPosition() - 1) {
                ImgList bean = new ImgList();
                if (nativeAds.get(nativeAds.size() - 1) == null) {
                    return;
                }

                bean.setNativeAd(nativeAds.get(nativeAds.size() - 1));
                list.add(size, bean);
            }

        }
    }

    /**
     * Image-list copy of the fixed-slot insertion with negative ad keys, without interval fill.
     */
    public static void insertImageAd(List<ImgList> list, List<NativeAd> nativeAds, int loadMoreCommentId) {
        if (adEnabled && list != null && list.size() != 0) {
            if (nativeAds != null && nativeAds.size() != 0) {
                int len = list.size();

                for(int i = 0; i < len; ++i) {
                    ImgList bean = list.get(i);
                    if (bean == null || bean.getNativeAd() == null) {
                        int request = i + 1;
                        NativeAd ad = null;
                        boolean isFind = false;
                        if (request <= nativeAds.get(nativeAds.size() - 1).getAdPosition()) {
                            for(int j = 0; j < nativeAds.size(); ++j) {
                                if (request == nativeAds.get(j).getAdPosition()) {
                                    ad = nativeAds.get(j);
                                    isFind = true;
                                    break;
                                }
                            }
                        }

                        if (isFind && ad != null && !TextUtils.isEmpty(getAdTypeName(ad.getAdType()))) {
                            ImgList bean1 = new ImgList();
                            // Same key formula as the comment and news variants, so image ads keep
                            // stable cache keys across rebinds.
                            ad.setAdKey(-(len - i + 1 + loadMoreCommentId));
                            bean1.setNativeAd(ad);
                            list.add(i, bean1);
                            ++len;
                        }
                    }
                }

                if (len == nativeAds.get(nativeAds.size() - 1).getAdPosition() - 1) {
                    ImgList bean = new ImgList();
                    NativeAd ad = nativeAds.get(nativeAds.size() - 1);
                    if (ad == null) {
                        return;
                    }

                    ad.setAdKey(-(loadMoreCommentId + 1));
                    bean.setNativeAd(ad);
                    list.add(len, bean);
                }

            }
        }
    }

    /**
     * Returns a bound ad view for one NativeAd, or null when ads are off, the context is null or
     * the ad is null. Types "2", "4", "5", "6", "9" and "12" each get their own view class. Any
     * other type leaves adView null, so nothing is bound and null is returned. The cache maps and
     * delKey are passed straight to bindAdView. When a tagged view is passed in, its own class
     * decides how it is bound.
     */
    public static View getNativeAdView(Context context, String from, NativeAd nativeAds, int position, View adView, HashMap<Integer, NativeExpressADView> cacheGdtAd, HashMap<Integer, TTNativeExpressAd> cacheToutiaoAd, HashMap<Integer, GMNativeAd> cacheTTMediationAd, boolean needBackground, boolean needSetBackground, String delKey) {
        if (adEnabled && context != null && nativeAds != null) {
            // only an already tagged ad view is reused
            if (adView != null && adView.getTag() == null) {
                adView = null;
            }

            if (adView == null) {
                if (TextUtils.equals(nativeAds.getAdType(), "2")) {
                    adView = new GDTNativeView(context);
                } else if (TextUtils.equals(nativeAds.getAdType(), "4")) {
                    adView = new H5NativeView(context, needBackground);
                    // A from value of "2" gives the H5, game and market views a 10dp line height.
                    // Other callers keep the view's default.
                    if (TextUtils.equals(from, "2")) {
                        ((H5NativeView)adView).setLineHeight(DisplayUtils.dip2px(AppApplication.getApp(), 10.0F));
                    }
                } else if (TextUtils.equals(nativeAds.getAdType(), "5")) {
                    adView = new GameNativeView(context, needBackground);
                    if (TextUtils.equals(from, "2")) {
                        ((GameNativeView)adView).setLineHeight(DisplayUtils.dip2px(AppApplication.getApp(), 10.0F));
                    }
                } else if (TextUtils.equals(nativeAds.getAdType(), "6")) {
                    adView = new ToutiaoNativeView(context);
                } else if (TextUtils.equals(nativeAds.getAdType(), "9")) {
                    adView = new MarketNativeView(context, needBackground);
                    if (TextUtils.equals(from, "2")) {
                        ((MarketNativeView)adView).setLineHeight(DisplayUtils.dip2px(AppApplication.getApp(), 10.0F));
                    }
                } else if (TextUtils.equals(nativeAds.getAdType(), "12")) {
                    adView = new TTMediationNativeView(context);
                }
            }

            // Binding happens on both new and reused views, so a recycled view always shows the ad
            // it is given now.
            bindAdView(context, nativeAds, position, adView, cacheGdtAd, cacheToutiaoAd, cacheTTMediationAd, delKey);
            return adView;
        } else {
            return null;
        }
    }

    /**
     * Fills an ad view according to its class. SDK-backed views, and only those, try three sources
     * in order. First the caller's cache under key. Next a shared loader for the ad id, taking one
     * preloaded ad and caching it. Last, the view loads one ad itself. Custom H5, game and market
     * views only receive the config. The view is tagged at the end.
     */
    private static void bindAdView(Context context, NativeAd nativeAds, int position, View adView, HashMap<Integer, NativeExpressADView> cacheGdtAd, HashMap<Integer, TTNativeExpressAd> cacheToutiaoAd, HashMap<Integer, GMNativeAd> cacheTTMediationAd, String delKey) {
        // A non-zero ad key, as set by the insert methods, overrides the row position as the cache
        // key. With adKey -9 the key is -9; with adKey 0 and position 3 it is 3.
        int key = nativeAds.getAdKey() != 0 ? nativeAds.getAdKey() : position;
        boolean isGdt;
        NativeExpressADView ttn;
        // isGdt records whether an SDK ad was attached from the cache or a loader. The Toutiao and
        // mediation branches reuse it for the same purpose.
        if (adView instanceof GDTNativeView) {
            ttn = null;
            isGdt = true;
            if (cacheGdtAd != null && cacheGdtAd.get(key) != null) {
                ttn = cacheGdtAd.get(key);
            }

            // No cached ad for this key. A loader already registered for this ad id is reused, and
            // a new one is made only when none exists.
            if (ttn == null) {
                GdtNativeAdLoader loader = GdtNativeAdLoader.loaders.get(nativeAds.getAdId());
                if (loader == null) {
                    loader = new GdtNativeAdLoader(context, nativeAds.getAdId());
                }

                // A loader only supplies an ad when it has one preloaded. Otherwise the view's own
                // loadOneAd path runs.
                if (loader.getNativeAdSize() > 0) {
                    NativeExpressADView ad = loader.getNativeAd();
                    if (ad != null) {
                        if (cacheGdtAd != null) {
                            cacheGdtAd.put(key, ad);
                        }

                        ((GDTNativeView)adView).setAdView(ad);
                    } else {
                        isGdt = false;
                    }
                } else {
                    isGdt = false;
                }
            } else {
                ((GDTNativeView)adView).setAdView(ttn);
            }

            // Fallback: the view requests a single ad itself, using the ad id and style.
            if (!isGdt) {
                ((GDTNativeView)adView).loadOneAd(nativeAds.getAdId(), nativeAds.getStyle());
            }
        } else if (adView instanceof ToutiaoNativeView) {
            // The view also gets the row position and delKey, which it keeps for its own use.
            // These are set before any ad is attached.
            LogUtils.e("adView", position + "  ");
            ToutiaoNativeView ttn1 = (ToutiaoNativeView)adView;
            ttn1.setAdPosition(position);
            ttn1.setAdDelKey(delKey);
            TTNativeExpressAd cachedAd = null;
            if (cacheToutiaoAd != null) {
                cachedAd = cacheToutiaoAd.get(key);
            }

            isGdt = true;
            if (cachedAd == null) {
                // The Toutiao loader is looked up by ad id in the same way, but a new one is built
                // from the whole NativeAd rather than just the id.
                ToutiaoNativeAdLoader loader1 = ToutiaoNativeAdLoader.loaders.get(nativeAds.getAdId());
                if (loader1 == null) {
                    loader1 = new ToutiaoNativeAdLoader(context, nativeAds);
                }

                if (loader1.getNativeAdSize() > 0) {
                    TTNativeExpressAd ttNativeExpressAd = loader1.getNativeAd();
                    if (ttNativeExpressAd != null) {
                        if (cacheToutiaoAd != null) {
                            cacheToutiaoAd.put(key, ttNativeExpressAd);
                        }

                        ttn1.setAdView(ttNativeExpressAd);
                    } else {
                        isGdt = false;
                    }
                } else {
                    isGdt = false;
                }
            } else {
                ttn1.setAdView(cachedAd);
            }

            if (!isGdt) {
                AppLogger.e("adView", key + "  toutiao 加载一条-->");
                ttn1.loadOneAd(nativeAds.getAdId(), nativeAds.getStyle());
            }
        } else if (adView instanceof H5NativeView) {
            ((H5NativeView)adView).setNativeAd(nativeAds);
        } else if (adView instanceof GameNativeView) {
            ((GameNativeView)adView).setNativeAd(nativeAds);
        } else if (adView instanceof MarketNativeView) {
            ((MarketNativeView)adView).setNativeAd(nativeAds);
        } else if (adView instanceof TTMediationNativeView) {
            // The mediation branch follows the same cache-loader-self-load order. It uses
            // AdSlotConfig.managers as the shared loader map.
            TTMediationNativeView ttn2 = (TTMediationNativeView)adView;
            ttn2.setAdPosition(position);
            ttn2.setAdDelKey(delKey);
            GMNativeAd ad1 = null;
            if (cacheTTMediationAd != null) {
                ad1 = cacheTTMediationAd.get(key);
            }

            isGdt = true;
            if (ad1 == null) {
                AdSlotConfig loader2 = AdSlotConfig.managers.get(nativeAds.getAdId());
                if (loader2 == null) {
                    loader2 = new AdSlotConfig(context, nativeAds);
                }

                if (loader2.getNativeAdSize() > 0) {
                    GMNativeAd gmNativeAd = loader2.getNativeAd();
                    if (gmNativeAd != null) {
                        if (cacheTTMediationAd != null) {
                            cacheTTMediationAd.put(key, gmNativeAd);
                        }

                        ttn2.setAdView(gmNativeAd);
                    } else {
                        isGdt = false;
                    }
                } else {
                    isGdt = false;
                }
            } else {
                ttn2.setAdView(ad1);
            }

            if (!isGdt) {
                ttn2.loadOneAd(nativeAds.getAdId(), nativeAds.getStyle());
            }
        }

        // The serial id tag is what lets getNativeAdView reuse this view later, and what
        // insertAd(Context, ...) checks before placing it.
        if (adView != null) {
            adView.setTag(nativeAds.getSerialId());
        }

    }

    /**
     * Starts a splash ad in content for the ad's type, reporting through splashListener. A null ad
     * returns before content is made visible. Every other path shows content first. gdtId and
     * toutiaoId are used only by the mediation type "12", to build a network fallback. The
     * branches call different subsets of the listener methods.
     */
    public static void showSplashAd(final Activity context, ViewGroup content, final NativeAd nativeAds, SplashListener splashListener, String gdtId, String toutiaoId) {
        if (nativeAds == null) {
            return;
        } else {
            content.setVisibility(View.VISIBLE);
            final SplashListener tempListener;
            // The outer test sends only type "3" with a non-empty ad id to the final else. Every
            // other type is checked below.
            if (!TextUtils.equals(nativeAds.getAdType(), "3") || TextUtils.isEmpty(nativeAds.getAdId())) {
                if (TextUtils.equals(nativeAds.getAdType(), "1") && !TextUtils.isEmpty(nativeAds.getAdId())) {
                    // Baidu splash ads are not handled here
                } else if (TextUtils.equals(nativeAds.getAdType(), "2") && !TextUtils.isEmpty(nativeAds.getAdId())) {
                    // The final local copy is what the anonymous listeners capture.
                    tempListener = splashListener;
                    // Built on the top activity, not on the context argument. fetchAndShowIn loads
                    // the ad and shows it inside content in one call.
                    new SplashAD(ActivityUtils.getTopActivity(), nativeAds.getAdId(), new SplashADListener() {
                        public void onADDismissed() {
                            if (tempListener != null) {
                                tempListener.onAdDismiss();
                            }

                        }

                        // The error is logged as an event before the listener gets
                        // "code---message". A null error still reports failure, with an empty
                        // message.
                        public void onNoAD(AdError adError) {
                            if (tempListener != null && adError != null) {
                                HashMap<String, String> map = AdEventTracker.getPositionMap();
                                map.put("splash_onError", nativeAds.getAdId());
                                map.put("splash_errorMsg", adError.getErrorMsg());
                                map.put("splash_errorCode", adError.getErrorCode() + "");
                                EventUtils.event("gdt_ad", map);
                                tempListener.onADFail(adError.getErrorCode() + "---" + adError.getErrorMsg());
                            } else if (tempListener != null && adError == null) {
                                tempListener.onADFail("");
                            }

                        }

                        // The GDT, mediation and FS paths pass false to onADPresent. The Toutiao
                        // and image paths pass true.
                        public void onADPresent() {
                            HashMap<String, String> map = AdEventTracker.getPositionMap();
                            map.put("splash_success", nativeAds.getAdId());
                            EventUtils.event("gdt_ad", map);
                            if (tempListener != null) {
                                tempListener.onADPresent(false);
                            }

                        }

                        public void onADClicked() {
                            if (tempListener != null) {
                                tempListener.onADClicked();
                            }

                        }

                        public void onADTick(long millisUntilFinished) {
                        }

                        public void onADExposure() {
                        }

                        public void onADLoaded(long expireTimestamp) {
                        }
                    }, 4000).fetchAndShowIn(content);
                } else if (TextUtils.equals(nativeAds.getAdType(), "6") && !TextUtils.isEmpty(nativeAds.getAdId())) {
                    // Without an SDK manager or a context, this returns with no callback, so
                    // splashListener never hears a result.
                    TTAdManager mTTAdManager = ToutiaoSdkHelper.get();
                    if (mTTAdManager == null || context == null) {
                        return;
                    }

                    TTAdNative mTTAdNative = mTTAdManager.createAdNative(context);
                    // The requested image size is the full app width by the screen height minus
                    // 100dp. When ModeUtils.isAdtan() is true, setDownloadType(1) is added. The
                    // last argument, 3500, is the load timeout passed to the SDK.
                    mTTAdNative.loadSplashAd(ModeUtils.isAdtan() ? (new AdSlot.Builder()).setCodeId(nativeAds.getAdId()).setSupportDeepLink(true).setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(100.0F)).setDownloadType(1).build() : (new AdSlot.Builder()).setCodeId(nativeAds.getAdId()).setSupportDeepLink(true).setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(100.0F)).build(), new TTAdNative.SplashAdListener() {
                        @MainThread
                        public void onError(int code, String message) {
                            LogUtils.e("Ad_Toutiao onError");
                            HashMap<String, String> map = AdEventTracker.getPositionMap();
                            map.put("splash_onError", nativeAds.getAdId());
                            map.put("splash_errorMsg", message);
                            map.put("splash_errorCode", code + "");
                            EventUtils.event("toutiao_ad", map);
                            if (splashListener != null) {
                                splashListener.onADFail("code->" + code + " message->" + message);
                            }

                        }

                        @MainThread
                        public void onTimeout() {
                            LogUtils.e("Ad_Toutiao onTimeout");
                            if (splashListener != null) {
                                splashListener.onADFail("timeout");
                            }

                        }

                        @MainThread
                        public void onSplashAdLoad(TTSplashAd ad) {
                            // A null ad ends the call silently, without reporting a failure.
                            if (ad == null) {
                                return;
                            }

                            LogUtils.e("Ad_Toutiao onSplashAdLoad" + ad);
                            HashMap<String, String> map = AdEventTracker.getPositionMap();
                            map.put("splash_success", nativeAds.getAdId());
                            EventUtils.event("toutiao_ad", map);
                            // The SDK's splash view is added to content before the countdown
                            // setting and the interaction listener are applied.
                            View view = ad.getSplashView();
                            content.addView(view);
                            ad.setNotAllowSdkCountdown();
                            // Only clicks and shows are forwarded. onAdSkip and onAdTimeOver are
                            // empty, so this network never calls onAdDismiss or onAdSkip on the
                            // listener.
                            ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                public void onAdClicked(View view, int type) {
                                    if (splashListener != null) {
                                        splashListener.onADClicked();
                                    }

                                }

                                public void onAdShow(View view, int type) {
                                    if (splashListener != null) {
                                        splashListener.onADPresent(true);
                                    }

                                }

                                public void onAdSkip() {
                                }

                                public void onAdTimeOver() {
                                }
                            });
                        }
                    }, 3500);
                } else if (TextUtils.equals(nativeAds.getAdType(), "4")) {
                    // An H5 splash needs at least one thumbnail. With none, nothing is shown and
                    // the listener is never called.
                    if (nativeAds.getThumbList() != null && nativeAds.getThumbList().length != 0) {
                        ImageView logoView = new ImageView(context);
                        logoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Hidden until the image loads, so a failed load leaves nothing visible. A
                        // click opens PayDetailsActivity with the ad's jump URL.
                        logoView.setVisibility(View.GONE);
                        logoView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PayDetailsActivity.class);
                                intent.putExtra("url", nativeAds.getJumpUrl());
                                context.startActivity(intent);
                            }
                        });
                        content.addView(logoView);
                        // Only the first thumbnail is shown. onLoadingComplete reveals the view
                        // and reports the ad as presented.
                        ImageLoader.getInstance().displayImage(nativeAds.getThumbList()[0], logoView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            // The failure message comes from the cause when there is one, and is
                            // "" otherwise.
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                if (splashListener != null && failReason != null && failReason.getCause() != null) {
                                    splashListener.onADFail(failReason.getCause().getMessage());
                                } else if (splashListener != null) {
                                    splashListener.onADFail("");
                                }

                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                view.setVisibility(View.VISIBLE);
                                if (splashListener != null) {
                                    splashListener.onADPresent(true);
                                }

                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                } else if (TextUtils.equals(nativeAds.getAdType(), "5")) {
                    // The game splash works like the H5 one, but a click builds a GameList from
                    // the ad's fields and opens the download dialog.
                    if (nativeAds.getThumbList() != null && nativeAds.getThumbList().length != 0) {
                        ImageView logoView = new ImageView(context);
                        logoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        logoView.setVisibility(View.GONE);
                        // The GameList is built on each click from the ad's current values.
                        logoView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                GameList gameInfo = new GameList();
                                gameInfo.setName(nativeAds.getName());
                                gameInfo.setApkSize(nativeAds.getApkSize());
                                gameInfo.setDownloadUrl(nativeAds.getDownloadUrl());
                                gameInfo.setIconUrl(nativeAds.getIconUrl());
                                gameInfo.setPackageName(nativeAds.getPackageName());
                                gameInfo.setMsg(nativeAds.getMsg());
                                DownloadManager.getManager().showDialog(context, gameInfo);
                            }
                        });
                        content.addView(logoView);
                        ImageLoader.getInstance().displayImage(nativeAds.getThumbList()[0], logoView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                if (splashListener != null && failReason != null && failReason.getCause() != null) {
                                    splashListener.onADFail(failReason.getCause().getMessage());
                                } else if (splashListener != null) {
                                    // Unlike the H5 branch, a failure without a cause reports null
                                    // here, not "".
                                    splashListener.onADFail(null);
                                }

                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                view.setVisibility(View.VISIBLE);
                                if (splashListener != null) {
                                    splashListener.onADPresent(true);
                                }

                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                } else if (TextUtils.equals(nativeAds.getAdType(), "12")) {
                    // Mediation splash. The listener handles show, click, skip and dismiss, and
                    // the load callback handles load results.
                    tempListener = splashListener;
                    // The minimum-window option is turned off before the splash ad is created.
                    TtMediationManager.getInstance().setSupportSplashMinWindow(false);
                    final GMSplashAd splashAd = new GMSplashAd(context, nativeAds.getAdId());
                    GMSplashAdListener gmSplashAdListener = new GMSplashAdListener() {
                        @Override
                        public void onAdClicked() {

                            if (tempListener != null) {
                                tempListener.onADClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {

                            if (tempListener != null) {
                                tempListener.onADPresent(false);
                            }
                        }

                        @Override
                        public void onAdShowFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                            if (tempListener != null) {
                                tempListener.onADFail(adError.message);
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            if (tempListener != null) {
                                tempListener.onAdSkip();
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            if (tempListener != null) {
                                tempListener.onAdDismiss();
                            }
                        }
                    };
                    splashAd.setAdSplashListener(gmSplashAdListener);
                    // Both builders use a 3000 ms timeout and the same image size. When
                    // ModeUtils.isAdtan() is true, the download policy options are added as well.
                    GMAdSlotSplash slotSplash = ModeUtils.isAdtan() ?
                            new GMAdSlotSplash.Builder().setTimeOut(3000)
                                    .setImageAdSize(ScreenUtils.getAppScreenWidth(),
                                            ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(100.0F))
                                    .setGMAdSlotBaiduOption(AdSlotConfig.getGMAdSlotBaiduOption().setDownloadAppConfirmPolicy(2).build())
                                    .setDownloadType(1).build() : new GMAdSlotSplash.Builder().setTimeOut(3000)
                            .setImageAdSize(ScreenUtils.getAppScreenWidth(),
                                    ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(100.0F)).build();
                    // A non-null request info is used as the network config for this load. When it
                    // is null, the ad loads with the slot alone.
                    GMNetworkRequestInfo networkRequestInfo = buildRequestInfo(gdtId, toutiaoId);
                    GMSplashAdLoadCallback mLoadCallback = new GMSplashAdLoadCallback() {
                        @Override
                        public void onSplashAdLoadFail(com.bytedance.msdk.api.AdError adError) {
                            if (tempListener != null) {
                                tempListener.onADFail(adError.message);
                            }
                            HashMap<String, String> map = AdEventTracker.getPositionMap();
                            map.put("splash_onError", nativeAds.getAdId());
                            map.put("splash_errorMsg", adError.message);
                            map.put("splash_errorCode", adError.code + "");
                            EventUtils.event("tt_mediation_ad", map);
                        }

                        @Override
                        public void onSplashAdLoadSuccess() {
                            if (tempListener != null) {
                                // Order matters: the listener receives splashAd before showAd
                                // runs, and onTTMediationSplashAdLoadSuccessAfter fires after it.
                                tempListener.onTTMediationSplashAdLoadSuccess(splashAd);
                            }
                            // The ad is shown into the same content that was made visible at the
                            // start.
                            splashAd.showAd(content);
                            HashMap<String, String> map = AdEventTracker.getPositionMap();
                            map.put("splash_success", nativeAds.getAdId());
                            EventUtils.event("tt_mediation_ad", map);
                            if (tempListener != null) {
                                tempListener.onTTMediationSplashAdLoadSuccessAfter();
                            }
                        }

                        @Override
                        public void onAdLoadTimeout() {
                            HashMap<String, String> map = AdEventTracker.getPositionMap();
                            map.put("splash_timeout", nativeAds.getAdId());
                            EventUtils.event("tt_mediation_ad", map);
                            if (tempListener != null) {
                                tempListener.onADFail("onAdLoadTimeout");
                            }
                        }

                    };
                    // The three-argument loadAd is used only when buildRequestInfo returned a
                    // config.
                    if (networkRequestInfo == null) {
                        splashAd.loadAd(slotSplash, mLoadCallback);
                    } else {
                        splashAd.loadAd(slotSplash, networkRequestInfo, mLoadCallback);
                    }
                } else {
                    // Type "13" is handed to showFsSplashAd. Any other type code does nothing.
                    if (TextUtils.equals(nativeAds.getAdType(), "13")) {
                        showFsSplashAd(context, content, nativeAds, splashListener);
                    }
                }
            } else {
                String sougouID = null;
                if (TextUtils.isEmpty((CharSequence) null)) {
                    sougouID = "YOUR_SOUGOU_PID";

                    try {
                        sougouID = AppApplication.getApp().getAppConfigFile().getString("sougou_key", "YOUR_SOUGOU_PID");
                    } catch (Exception e) {
                    }
                }

                new TextView(context);
                LogUtils.e("PID->" + sougouID);
            }
        }
    }

    /**
     * Loads an FS splash ad into an emptied content view. The created FSSplashAD is handed to the
     * listener through onCreate, not added to content here. Third-party ad lists and load errors
     * are reported as failures. Clicks and timer updates are only logged.
     */
    private static void showFsSplashAd(Activity context, ViewGroup content, final NativeAd nativeAds, final SplashListener tempListener) {
        // Any views already in content are removed before loading.
        content.removeAllViews();
        FSSplashAdLoader adLoader = new FSSplashAdLoader(context);
        adLoader.loadAD(nativeAds.getAdId(), new FSSplashAdCallBack() {
            public void onCreate(FSSplashAD fsSplashAD) {
                AppLogger.e("loadFSAD","onCreate");
                if (tempListener != null) {
                    tempListener.onCreate(fsSplashAD);
                }

            }

            // Receiving third-party ads is reported as a failure with the message
            // "onCreateThirdAD", so the caller can move on.
            public void onCreateThirdAD(List<FSThirdAd> adList) {
                AppLogger.e("loadFSAD","onCreateThirdAD");
                if (tempListener != null) {
                    tempListener.onADFail("onCreateThirdAD");
                }
            }

            public void onAdsTimeUpdate(int leftSeconds) {
                AppLogger.e("loadFSAD","onAdsTimeUpdate = " + leftSeconds);
            }

            public void onADShow() {
                AppLogger.e("loadFSAD","onADShow");
                if (tempListener != null) {
                    tempListener.onADPresent(false);
                }

            }

            public void onADClose() {
                AppLogger.e("loadFSAD","onADClose");
                if (tempListener != null) {
                    tempListener.onAdDismiss();
                }

            }

            // Clicks are logged with their open type and URL but are not passed to the listener.
            public void onADClick(FSADClickParams params) {
                AppLogger.e("loadFSAD","onADClick" + (params == null ? "" : ": " + params.getOpenType() + " - " + params.getOpenUrl()));
            }

            public void onZoomOut() {
            }

            public void onADLoadSuccess() {
                AppLogger.e("loadFSAD","onADLoadSuccess");
            }

            public void onADLoadedFail(int i, String s) {
                String msg = "onAdLoadedFail code = " + i + " ; msg = " + s;
                AppLogger.e("loadFSAD", msg);
                if (tempListener != null) {
                    tempListener.onADFail(msg);
                }
            }
        });
    }

    /**
     * Builds the fallback network request for mediation splash loads. The toutiaoId argument is
     * used as a network-type code: "6" gives a Pangle request and "2" gives a GDT request, both
     * with gdtId as the slot id. Any other value returns null, so the load runs without it.
     */
    private static GMNetworkRequestInfo buildRequestInfo(String gdtId, String toutiaoId) {
        String toutiaoID;
        String gdtID;
        GMNetworkRequestInfo networkRequestInfo;
        // The app id is read from the app config file under "toutiao_key". The fixed default is
        // kept if the read throws.
        if ("6".equals(toutiaoId)) {
            toutiaoID = "YOUR_TOUTIAO_APP_ID";

            try {
                toutiaoID = AppApplication.getApp().getAppConfigFile().getString("toutiao_key", "YOUR_TOUTIAO_APP_ID");
            } catch (Exception e) {
            }

            // An empty value read from the config is also replaced by the default.
            if (TextUtils.isEmpty(toutiaoID)) {
                toutiaoID = "YOUR_TOUTIAO_APP_ID";
            }

            networkRequestInfo = new PangleNetworkRequestInfo(toutiaoID, gdtId);
            return networkRequestInfo;
        } else if ("2".equals(toutiaoId)) {
            gdtID = SdkInitUtils.getGDTKey();
            networkRequestInfo = new GdtNetworkRequestInfo(gdtID, gdtId);
            return networkRequestInfo;
        } else {
            return null;
        }
    }

    /**
     * Replaces adCache's contents only when the new list is non-empty. A null or empty list leaves
     * the previous cache in place. preLoadAd itself must not be null. The class lock is shared
     * with readLastPreLoadAd.
     */
    public synchronized static void writePreLoadAd(PreloadAdBean preLoadAd) {
        //若预加载广告列表不为空，则替换缓存
        if (preLoadAd.getPreLoadAdList() != null && preLoadAd.getPreLoadAdList().size() > 0) {
            // clear and addAll run on the shared list object, so its identity is kept.
            if (adCache != null) {
                adCache.clear();
                adCache.addAll(preLoadAd.getPreLoadAdList());
            }

        }
    }

    /**
     * Reads the last saved preload config as JSON from the private "ad_config" preferences, key
     * "pre_ad_config_str". It returns null when the value is missing or empty.
     */
    public synchronized static PreloadAdBean readLastPreLoadAd() {
        SharedPreferences sp = AppApplication.getApp().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        String preAdConfigStr = sp.getString("pre_ad_config_str", "");
        // An empty string skips parsing and returns null straight away.
        if (TextUtils.isEmpty(preAdConfigStr)) return null;
        PreloadAdBean preLoadAd = null;
        try {
            preLoadAd = GsonUtils.fromJson(preAdConfigStr, new TypeToken<PreloadAdBean>() {
            }.getType());
        } catch (Exception e) {
            preLoadAd = null;
        }

        return preLoadAd;
    }

    /**
     * Recomputes adEnabled and returns it. time_line is a delay in hours. Ads stay hidden for that
     * long after the first check while the user's show-ad flag is set. When the delay has passed,
     * the flag is cleared and ads stay on from then on. An empty time_line or "0" enables ads at
     * once.
     */
    public static boolean judgeTime(String time_line) {
        // No delay configured, so ads are enabled without reading any stored state.
        if (TextUtils.isEmpty(time_line) || TextUtils.equals("0", time_line)) {
            adEnabled = true;
            return adEnabled;
        }

        // The timed hiding applies only while the stored show-ad flag is true.
        if (SPUtils.getInstance().getBoolean(UserConfig.USER_SHOW_AD_KEY, false)) {
            long curMs = System.currentTimeMillis();
            long openTime = SPUtils.getInstance().getLong(UserConfig.USER_ENTER_SHOW_AD_TIME_KEY, 0L);
            // An open time of 0 means it was never recorded, so the first call stores now. The
            // elapsed time then starts at zero and ads stay hidden.
            if (openTime == 0L) {
                SPUtils.getInstance().put(UserConfig.USER_ENTER_SHOW_AD_TIME_KEY, curMs);
                openTime = curMs;
            }

            //计算时间间隔时，将时差单位换成ms
            long intervalMs = StringUtils.toInt(time_line, 0) * 3600000L;
            // With time_line "2", the interval is 7,200,000 ms. One hour after the recorded open
            // time ads are still off, and two hours after it they turn on.
            if (curMs - openTime >= intervalMs) {
                // Clearing the flag sends later calls to the else branch, so ads stay enabled
                // without timing again.
                SPUtils.getInstance().put(UserConfig.USER_SHOW_AD_KEY, false);
                adEnabled = true;
            } else {
                adEnabled = false;
            }
        } else {
            // With the flag unset, ads are always enabled.
            adEnabled = true;
        }

        return adEnabled;
    }
}
