/*
 * Renders one Toutiao feed ad as a list item whose media area is either the SDK's own video view
 * or a single large image. Construction inflates the layout, caches the child views, sizes the
 * video container and the image with the same arguments, and sets up the divider from the
 * constructor flags. setNativeAd picks the media mode, fills the headline, description and action
 * label, and registers the view with the SDK, which then calls back into this object for
 * interaction and download events. loadOneAd prefers a preloaded ad from the shared caches and
 * falls back to an asynchronous load.
 */
package com.teldero.adnew.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.bean.ad.NativeAd;
import com.teldero.customview.imgview.DelADImgView;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.ImageLoader;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.ViewSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeView2 extends LinearLayout implements android.view.View.OnClickListener,
        com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener, com.bytedance.sdk.openadsdk.TTAppDownloadListener {
    /**
     * Set to this view during inflation; setLineHeight and getView depend on it.
     */
    private ViewGroup rootLayout;
    private TextView nameText, descText, downText;
    private ImageView logoImage;
    private FrameLayout videoContainer;

    private TTFeedAd feedAd;

    /**
     * Read only in inflateLayout, so only the constructor that takes both flags can change the
     * divider; the other constructors leave them false.
     */
    private boolean marginEnabled, hideDivider;

    public ToutiaoNativeView2(Context context) {
        super(context);
        initView(context);
    }

    public ToutiaoNativeView2(Context context, boolean marginEnabled, boolean hideDivider) {
        super(context);
        this.marginEnabled = marginEnabled;
        this.hideDivider = hideDivider;
        initView(context);
    }

    public ToutiaoNativeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToutiaoNativeView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.ad_toutiao_nativelistitem2, this);
        rootLayout = this;
        nameText = (TextView) rootLayout.findViewById(R.id.ad_name);
        logoImage = (ImageView) rootLayout.findViewById(R.id.img_logo);
        descText = (TextView) rootLayout.findViewById(R.id.ad_desc);
        downText = (TextView) rootLayout.findViewById(R.id.ad_down);
        videoContainer = (FrameLayout) rootLayout.findViewById(R.id.fr_video);
        // Clicks on the bottom area go to onClick, which forwards them to the delad view. The
        // whole item also registers this listener.
        findViewById(R.id.re_ad_bottom).setOnClickListener(this);
        // The video container and the image view receive identical sizing arguments from
        // ViewSizeUtils.
        ViewSizeUtils.changeImageHW(videoContainer, DensityUtils.dip2px(getContext(), 13.0F), 267.0F, 535.0F);
        ViewSizeUtils.changeImageHW(logoImage, DensityUtils.dip2px(getContext(), 13.0F), 267.0F, 535.0F);
        setOnClickListener(this);
        View line = rootLayout.findViewById(R.id.item_divider);
        // hideDivider takes priority; otherwise marginEnabled adds a 10dp margin on the left, top
        // and right. Params that are not LinearLayout ones are cast to
        // RelativeLayout.LayoutParams.
        if (hideDivider) {
            line.setVisibility(View.GONE);
        } else if (marginEnabled) {
            ViewGroup.LayoutParams lp = line.getLayoutParams();
            int mar = DensityUtils.dip2px(getContext(), 10.0F);
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) lp;
                lineParams.setMargins(mar, mar, mar, 0);
            } else {
                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lp;
                lineParams.setMargins(mar, mar, mar, 0);
            }
        }
    }

    public void setLineHeight(int height) {
        if (rootLayout != null)
            rootLayout.findViewById(R.id.item_divider).getLayoutParams().height = height;
    }

    public TTFeedAd getAd() {
        return feedAd;
    }

    public View getView() {
        return rootLayout;
    }

    /**
     * Binds the ad to the views; a null ad leaves the view unchanged.
     */
    public void setNativeAd(TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        // 5: 视频广告
        if (ad.getImageMode() == 5) {
            if (logoImage.getVisibility() != View.GONE) {
                logoImage.setVisibility(GONE);
            }
            videoContainer.setVisibility(View.VISIBLE);
            ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd videoAd) {

                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {

                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd videoAd) {

                }

                @Override
                public void onVideoAdPaused(TTFeedAd videoAd) {

                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd videoAd) {

                }
            });
            if (videoContainer != null) {
                View mAdView = ad.getAdView();
                // The SDK view is attached only when it has no parent, because addView on a view
                // that already has a parent throws IllegalStateException. If the ad view is
                // already attached somewhere else, the container keeps its previous content.
                if (mAdView != null && mAdView.getParent() == null) {
                    videoContainer.removeAllViews();
                    videoContainer.addView(mAdView);
                }
            }
        } else {
            // Clearing the container before hiding it detaches any previous video view, so that
            // view has no parent and can be attached again later.
            if (videoContainer.getVisibility() != View.GONE) {
                videoContainer.removeAllViews();
                videoContainer.setVisibility(GONE);
            }
            // Image fallback order: the first list image with a URL, then the icon, then hiding
            // the image view. Both loads use loadBigImage.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty() && ad.getImageList().get(0) != null && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
                ImageLoader.getInstance().loadBigImage(logoImage, ad.getImageList().get(0).getImageUrl());
                logoImage.setVisibility(View.VISIBLE);
            } else if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.getInstance().loadBigImage(logoImage, ad.getIcon().getImageUrl());
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
            }

        }
        // The longer of the description and the title goes to nameText, and the other goes to
        // descText. Example: title "App" (3) and description "Fast reader" (11) put the
        // description first. If either field is empty, or both have the same length, the title
        // stays first.
        if (!TextUtils.isEmpty(ad.getDescription()) && !TextUtils.isEmpty(ad.getTitle()) && ad.getDescription().length() > ad.getTitle().length()) {
            nameText.setText(ad.getDescription());
            descText.setText(ad.getTitle());
        } else {
            nameText.setText(ad.getTitle());
            descText.setText(ad.getDescription());
        }

        String interactionText = getInteractionText(ad);
        if (TextUtils.isEmpty(interactionText)) {
            // Hidden whenever there is no label, but it is still registered below as a creative
            // view.
            downText.setVisibility(View.GONE);
        } else {
            if (downText.getVisibility() != View.VISIBLE) {
                downText.setVisibility(View.VISIBLE);
            }
            downText.setText(interactionText);

            // The context is cast to Activity, so a view showing a label must have been built from
            // an Activity context.
            ad.setActivityForDownloadApp((Activity) getContext());
            ad.setDownloadListener(this);
        }

        List<View> list = new ArrayList<View>();
        list.add(rootLayout);
        // The label is always passed to the SDK as a creative view, whether it is shown or hidden.
        List<View> creativeViews = new ArrayList<View>();
        creativeViews.add(downText);

        ad.registerViewForInteraction(rootLayout, list, creativeViews, this);
        setTag("suces");
        this.feedAd = ad;
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only interaction types 4 and 5 produce label text; every other type yields an empty string.
     */
    private String getInteractionText(TTFeedAd ad) {
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                return "";
            case 4:
                return "立即下载";
            case 5:
                return "立即拨打";
        }
        return "";
    }

    public void UploadData() {
    }

    /**
     * 广告展示时调用
     */
    @Override
    public void onAdShow(TTNativeAd ad) {
    }

    /**
     * 广告点击时调用
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
    }

    /**
     * 广告创意按钮点击时调用
     */
    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {

    }

    @Override
    public void onIdle() {

    }


    /**
     * Shows a toast only on a callback whose totalBytes is 0.
     */
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (totalBytes == 0) {
            ToastUtils.makeText("开始下载");
        }
    }

    /**
     * The remaining download events are received but change nothing in the view.
     */
    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

    }

    @Override
    public void onInstalled(String fileName, String appName) {

    }


    @Override
    public void onClick(View v) {
        // Only a click on the bottom area is forwarded to the delad view through performClick.
        // Clicks on the item itself fall through. The inflated layout is expected to contain
        // delad.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.re_ad_bottom) {
            DelADImgView imageView = (DelADImgView) rootLayout.findViewById(R.id.delad);
            imageView.performClick();
        }
    }

    /**
     * Two-stage lookup. A preloaded ad for the first matching cache entry (style equals position,
     * ad type "6") is bound at once. Otherwise the loader under adBigId fetches one ad, and the
     * callback binds it only on success with a non-null ad. Nothing happens when no loader is
     * found. position must be non-null whenever the cache has entries.
     */
    public void loadOneAd(String adBigId, String position) {
        String adId = "";
        if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
            for (NativeAd nativeAd : AdCache.adCache) {
                if (nativeAd != null && position.equals(nativeAd.getStyle()) && "6".equals(nativeAd.getAdType())) {
                    adId = nativeAd.getAdId();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(adId)) {
            ToutiaoAdLoader toutiaoAdLoader = ToutiaoAdLoader.adCache.get(adId);
            if (toutiaoAdLoader != null) {
                TTFeedAd nativeAd = toutiaoAdLoader.getNativeAd();
                if (nativeAd != null) {
                    setNativeAd(nativeAd);
                    return;
                }
            }
        }

        ToutiaoAdLoader adLoaderl = ToutiaoAdLoader.adCache.get(adBigId);
        if (adLoaderl != null) {
            adLoaderl.loadOneAd(getContext(), adBigId, new ToutiaoAdLoader.AdLoadListener() {
                @Override
                public void onNativeAdLoad(TTFeedAd ad, boolean suc) {
                    if (ad != null && suc) {
                        setNativeAd(ad);
                    }
                }
            });
        }
    }
}
