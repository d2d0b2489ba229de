/*
 * Renders one Toutiao feed ad (a TTFeedAd from the Bytedance open ad SDK) as a list item that
 * switches between a three-image layout and a single-image layout. Construction inflates the item
 * layout, caches its child views, sizes the image views and sets up the divider from the
 * constructor flags. setNativeAd then fills those views, toggles each one's visibility for the
 * chosen layout, and registers the root and any action label with the SDK. loadOneAd is the usual
 * entry point: it prefers an ad that is already loaded in the shared caches and otherwise asks a
 * loader to fetch one, calling setNativeAd when it arrives. The view itself receives the SDK's
 * interaction and download callbacks.
 */
package com.teldero.adnew.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public class ToutiaoNativeView1 extends RelativeLayout implements android.view.View.OnClickListener,
        com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener, com.bytedance.sdk.openadsdk.TTAppDownloadListener {
    /**
     * Base size passed to ViewSizeUtils.changeViewAuto1080 for the logo and all three images in
     * inflateLayout. Field initializers run before the constructor body, so these values are in
     * place when sizing happens. Changing them later does not resize views that are already sized.
     */
    public int imageWidth = 324, imageHeight = 232;

    private RelativeLayout rootLayout;
    private TextView nameText, descText, downText, descText3;
    TextView downloadTextAlt;
    private ImageView logoImage;
    /**
     * markView is shown only in the single-image layout and markView1 only in the three-image
     * layout. Both forward their clicks to the close view in onClick.
     */
    private View markView, markView1, imageLayout;
    private ImageView firstImage, secondImage, thirdImage;

    private TTFeedAd feedAd;

    /**
     * Read only during inflateLayout, so only the constructors that assign them before calling
     * initView can affect the divider. The other constructors leave both false.
     */
    private boolean marginEnabled, hideDivider;

    public ToutiaoNativeView1(Context context) {
        super(context);
        initView(context);
    }

    public ToutiaoNativeView1(Context context, boolean marginEnabled) {
        super(context);
        this.marginEnabled = marginEnabled;
        initView(context);
    }

    public ToutiaoNativeView1(Context context, boolean marginEnabled, boolean hideDivider) {
        super(context);
        this.marginEnabled = marginEnabled;
        this.hideDivider = hideDivider;
        initView(context);
    }

    public ToutiaoNativeView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToutiaoNativeView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Inflating with this view as the root attaches the layout's children directly to this
        // RelativeLayout. rootLayout is therefore this view, and every lookup runs against it.
        inflate(context, R.layout.ad_toutiao_nativelistitem1, this);
        rootLayout = this;
        nameText = (TextView) rootLayout.findViewById(R.id.ad_name);
        logoImage = (ImageView) rootLayout.findViewById(R.id.img_logo);
        descText = (TextView) rootLayout.findViewById(R.id.ad_desc);
        descText3 = (TextView) rootLayout.findViewById(R.id.ad_desc_3);
        imageLayout = rootLayout.findViewById(R.id.ad_image_layout);
        firstImage = (ImageView) rootLayout.findViewById(R.id.ad_image_0);
        secondImage = (ImageView) rootLayout.findViewById(R.id.ad_image_1);
        thirdImage = (ImageView) rootLayout.findViewById(R.id.ad_image_2);
        markView = rootLayout.findViewById(R.id.ad_mark);
        markView1 = rootLayout.findViewById(R.id.ad_mark1);
        downText = (TextView) rootLayout.findViewById(R.id.ad_down);
        downloadTextAlt = (TextView) rootLayout.findViewById(R.id.ad_down1);

        ViewSizeUtils.changeViewAuto1080(logoImage, imageWidth, imageHeight);
        ViewSizeUtils.changeViewAuto1080(firstImage, imageWidth, imageHeight);
        ViewSizeUtils.changeViewAuto1080(secondImage, imageWidth, imageHeight);
        ViewSizeUtils.changeViewAuto1080(thirdImage, imageWidth, imageHeight);

        // The whole item and both mark views send their clicks to onClick, which acts only on the
        // two mark ids.
        setOnClickListener(this);
        markView.setOnClickListener(this);
        markView1.setOnClickListener(this);
        View line = rootLayout.findViewById(R.id.item_divider);
        // hideDivider takes priority over marginEnabled. With margins, the divider gets a 10dp
        // inset on the left, top and right. Any params that are not LinearLayout ones are cast to
        // RelativeLayout.LayoutParams, so the divider's parent must be one of these two types.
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

    public TTFeedAd getAd() {
        return feedAd;
    }

    /**
     * 重新设置分割线高度
     */
    public void setLineHeight(int height) {
        // Changes the divider's existing layout params in place; no layout request is issued here.
        if (rootLayout != null)
            rootLayout.findViewById(R.id.item_divider).getLayoutParams().height = height;
    }

    public View getView() {
        return rootLayout;
    }

    /**
     * An ad with three or more images uses the three-image layout: the image row, markView1,
     * downloadTextAlt and descText3. Any other ad uses the single-image layout: the logo, markView
     * and downText. descText is hidden in both layouts. A null ad leaves the view unchanged.
     */
    public void setNativeAd(TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        // The action label is added only when getInteractionText returns text, so the SDK treats
        // it as a creative button. Otherwise this list stays empty.
        List<View> creativeViews = new ArrayList<View>();
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            if (logoImage.getVisibility() == View.VISIBLE) {
                logoImage.setVisibility(View.GONE);
            }

            if (descText.getVisibility() == View.VISIBLE) {
                descText.setVisibility(View.GONE);
            }

            if (markView.getVisibility() == View.VISIBLE) {
                markView.setVisibility(View.GONE);
            }

            if (imageLayout.getVisibility() == View.GONE) {
                imageLayout.setVisibility(View.VISIBLE);
            }

            if (markView1.getVisibility() == View.GONE) {
                markView1.setVisibility(View.VISIBLE);
            }

            if (downText.getVisibility() == View.VISIBLE) {
                downText.setVisibility(View.GONE);
            }

            // Only the first three images are shown; any extra images are ignored.
            ImageLoader.getInstance().loadNormalImage(firstImage, ad.getImageList().get(0).getImageUrl());
            ImageLoader.getInstance().loadNormalImage(secondImage, ad.getImageList().get(1).getImageUrl());
            ImageLoader.getInstance().loadNormalImage(thirdImage, ad.getImageList().get(2).getImageUrl());

            // The longer of the description and the title becomes the headline. Example: title
            // "Sale" (4 chars) and description "Half price today" (16) put the description in
            // nameText and the title in descText3. If either one is empty, or both have the same
            // length, the title is the headline.
            if (!TextUtils.isEmpty(ad.getDescription()) && !TextUtils.isEmpty(ad.getTitle()) && ad.getDescription().length() > ad.getTitle().length()) {
                nameText.setText(ad.getDescription());
                descText3.setText(ad.getTitle());
            } else {
                nameText.setText(ad.getTitle());
                descText3.setText(ad.getDescription());
            }

            String interactionText = getInteractionText(ad);
            if (TextUtils.isEmpty(interactionText)) {
                if (downloadTextAlt.getVisibility() != View.GONE) {
                    downloadTextAlt.setVisibility(View.GONE);
                }
            } else {
                if (downloadTextAlt.getVisibility() != View.VISIBLE) {
                    downloadTextAlt.setVisibility(View.VISIBLE);
                }
                downloadTextAlt.setText(interactionText);
                creativeViews.add(downloadTextAlt);

                // The context is cast to Activity, so whenever a label is shown the view must have
                // been built from an Activity context; otherwise a ClassCastException is thrown
                // here.
                ad.setActivityForDownloadApp((Activity) getContext());
                ad.setDownloadListener(this);
            }

        } else {
            if (logoImage.getVisibility() == View.GONE) {
                logoImage.setVisibility(View.VISIBLE);
            }

            if (descText.getVisibility() == View.VISIBLE) {
                descText.setVisibility(View.GONE);
            }

            if (markView.getVisibility() == View.GONE) {
                markView.setVisibility(View.VISIBLE);
            }

            if (imageLayout.getVisibility() == View.VISIBLE) {
                imageLayout.setVisibility(View.GONE);
            }

            if (markView1.getVisibility() == View.VISIBLE) {
                markView1.setVisibility(View.GONE);
            }

            if (downloadTextAlt.getVisibility() == View.VISIBLE) {
                downloadTextAlt.setVisibility(View.GONE);
            }

            // The logo shows the first image when it exists and has a URL; otherwise it is hidden.
            // This overrides the VISIBLE setting applied a few lines earlier.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty() && ad.getImageList().get(0) != null && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
                ImageLoader.getInstance().loadNormalImage(logoImage, ad.getImageList().get(0).getImageUrl());
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
            }
            // Uses the same longer-text rule as the three-image branch, but this layout fills only
            // the headline.
            if (!TextUtils.isEmpty(ad.getDescription()) && !TextUtils.isEmpty(ad.getTitle()) && ad.getDescription().length() > ad.getTitle().length()) {
                nameText.setText(ad.getDescription());
            } else {
                nameText.setText(ad.getTitle());
            }

            String interactionText = getInteractionText(ad);
            if (TextUtils.isEmpty(interactionText)) {
                if (downText.getVisibility() != View.GONE) {
                    downText.setVisibility(View.GONE);
                }
            } else {
                if (downText.getVisibility() != View.VISIBLE) {
                    downText.setVisibility(View.VISIBLE);
                }
                downText.setText(interactionText);
                creativeViews.add(downText);

                ad.setActivityForDownloadApp((Activity) getContext());
                ad.setDownloadListener(this);
            }
        }


        // The root is the only clickable view passed to the SDK. The label, if any, is passed as a
        // creative view, and this object receives the interaction callbacks.
        List<View> list = new ArrayList<View>();
        list.add(rootLayout);

        ad.registerViewForInteraction(rootLayout, list, creativeViews, this);
        // A fixed tag string is set once an ad is bound, and the ad is kept for getAd. A view that
        // was hidden earlier is made visible only after binding.
        setTag("suces");
        this.feedAd = ad;
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the SDK interaction type to the action label. Types 4 and 5 get a label; 2, 3 and every
     * other value get an empty string, which hides the label in setNativeAd.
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
     * Shows a toast only on a callback where totalBytes is 0. Later progress callbacks that report
     * a known size are silent.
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
        // Clicks on either mark view are forwarded to the delad2 view through performClick, so
        // that view's own click handling runs. Clicks on other views, including the item itself,
        // do nothing here. The layout is expected to contain delad2, since the lookup result is
        // cast and used directly.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ad_mark1 || id == R.id.ad_mark) {
            if (rootLayout != null) {
                DelADImgView imageView = (DelADImgView) rootLayout.findViewById(R.id.delad2);
                imageView.performClick();
            }
        }
    }

    /**
     * Finds the first cached NativeAd whose style equals position and whose ad type is "6", binds
     * the ad its ToutiaoAdLoader already holds, and returns at once. Otherwise it asks the loader
     * registered under adBigId to fetch one ad, and the callback binds it only when the ad is
     * non-null and suc is true. If no loader exists for adBigId, nothing happens.
     */
    public void loadOneAd(String adBigId, String position) {
        String adId = "";
        if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
            for (NativeAd nativeAd : AdCache.adCache) {
                // equals is called on the position argument, so position must be non-null whenever
                // the cache has entries.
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
