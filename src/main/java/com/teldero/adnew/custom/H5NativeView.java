/*
 * Shows one native ad as a list row and, when tapped, opens either an in-app web page or a WeChat
 * mini program. The constructors inflate the layout and size the image slots once. setNativeAd
 * then picks a layout from the ad's style and thumbnail count, loads images through
 * ImageLoaderHelper, and stores the ad last. onClick reads that stored ad, so taps before the
 * first non-null ad is bound do nothing. A later setNativeAd call on the same view overrides the
 * image and text visibility set by an earlier one, except in the cases noted below.
 */
package com.teldero.adnew.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.ad.NativeAd;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ListUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 广告的自定义布局，点击打开网页或小程序
 * */
public class H5NativeView extends LinearLayout implements View.OnClickListener{

    /**
     * The view holds three layout variants: a small image beside descView, three images above
     * descView1, or one large image above descView2. Each variant shows its own mark view
     * (markView, markView1 or markView2) and hides the other two.
     */
    private ImageView smallImage;
    private ImageView largeImage;
    private ImageView image0, image1, image2;
    private TextView titleView, descView, descView1, descView2;
    private ImageView markView, markView1, markView2;
    private LinearLayout iconList;// 图标列表
    private ImageView icon1, icon2, icon3;// 图标列表

    /**
     * initView reads the design size during construction. Field initializers run before the
     * constructor body, so the values are ready in time, but changing them after construction does
     * not resize the images.
     */
    public int designWidth = 324;
    public int designHeight = 232;
    /**
     * Holds the last ad bound by setNativeAd. onClick reads it to choose the destination.
     */
    private NativeAd nativeAd;
    /**
     * Read by initView, which the two-argument constructor calls after this field is assigned.
     */
    private boolean withDividerMargin;

    /**
     * Leaves withDividerMargin false, so the divider keeps the margins from the layout file.
     */
    public H5NativeView(Context context) {
        super(context);
        initView();
    }

    /**
     * Passing true gives the divider a 10dp margin on the left, top and right, with no bottom
     * margin.
     */
    public H5NativeView(Context context, boolean withDividerMargin) {
        super(context);
        this.withDividerMargin = withDividerMargin;
        initView();
    }

    /**
     * Runs once, from a constructor. It inflates R.layout.ad_h5 into this view and caches the
     * child views that setNativeAd later changes.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_h5, this);
        titleView = (TextView) findViewById(R.id.item_public_title);
        descView = (TextView) findViewById(R.id.ad_desc);
        descView1 = (TextView) findViewById(R.id.ad_desc1);
        descView2 = (TextView) findViewById(R.id.ad_desc2);
        markView = (ImageView) findViewById(R.id.ad_mark);
        markView1 = (ImageView) findViewById(R.id.ad_mark1);
        markView2 = (ImageView) findViewById(R.id.ad_mark2);
        image0 = (ImageView) findViewById(R.id.item_image_0);
        image1 = (ImageView) findViewById(R.id.item_image_1);
        image2 = (ImageView) findViewById(R.id.item_image_2);
        smallImage = (ImageView) findViewById(R.id.item_small_image);
        largeImage = (ImageView) findViewById(R.id.item_large_image);
        iconList = (LinearLayout) findViewById(R.id.llIconList);
        icon1 = (ImageView) findViewById(R.id.ivIcon1);
        icon2 = (ImageView) findViewById(R.id.ivIcon2);
        icon3 = (ImageView) findViewById(R.id.ivIcon3);
        ScreenUtils.changeViewAuto1080(smallImage, designWidth, designHeight);// 图片设计尺寸为324*232
        ScreenUtils.changeViewAuto1080(image0, designWidth, designHeight);// 图片设计尺寸为324*232
        ScreenUtils.changeViewAuto1080(image1, designWidth, designHeight);// 图片设计尺寸为324*232
        ScreenUtils.changeViewAuto1080(image2, designWidth, designHeight);// 图片设计尺寸为324*232
        // Example: on a 1080 px wide screen where 13dp is 39 px, the width is 1080 - 78 = 1002 px.
        // The large image then gets a maximum height of 634 px and a minimum of 230 px.
        int imageLargeRadio = ScreenUtils.getWidthPixels() - DisplayUtils.dip2px(getContext(), 13) * 2; // 屏幕宽度减去左右两边各13dp的边距
        largeImage.setMaxHeight((int) (imageLargeRadio / 1.58)); // 最大高度按宽高比1.58计算
        largeImage.setMinimumHeight((int) (imageLargeRadio / 4.35)); // 最小高度按宽高比4.35计算
        // The whole row is the click target. onClick returns early until an ad has been bound.
        setOnClickListener(this);
        View divider = findViewById(R.id.item_divider);
        if (withDividerMargin){
            ViewGroup.LayoutParams params = divider.getLayoutParams();
            int margin = DisplayUtils.dip2px(getContext(), 10);
            if (params instanceof LinearLayout.LayoutParams){
                ((LinearLayout.LayoutParams)params).setMargins(margin, margin, margin, 0);
            }else {
                ((LinearLayout.LayoutParams)params).setMargins(margin, margin, margin, 0);
            }
        }
    }

    /** 设置行高 */
    public void setLineHeight(int height){
        // Looks the divider up on each call instead of using a cached field. If the layout has no
        // divider, the call has no effect. The height is in pixels and is written into the
        // existing params object.
        View view = findViewById(R.id.item_divider);
        if (view!= null) {
            view.getLayoutParams().height = height;
        }
    }

    /**
     * Binds an ad. A null ad is ignored, and any previously bound ad stays in place. The icon
     * strip is filled first, then the title, then one image layout chosen by style. The ad is
     * stored at the end.
     */
    public void setNativeAd(NativeAd nativeAd) {
        if (nativeAd == null){
            return;
        }
        List<String> iconList = nativeAd.getThumbIconList();
        // The count decides how many icons load, up to three. Icons past the third are ignored.
        // For example, five icons load only icons 1 to 3 and show all three.
        int nums = ListUtils.getSize(iconList);
        // With no icons, the whole strip is hidden. No branch here changes icon1's own visibility;
        // only the strip's visibility changes.
        if (nums == 0) {
            this.iconList.setVisibility(View.GONE);
        } else if (nums == 1) {
            this.iconList.setVisibility(View.VISIBLE);
            String thumb01 = iconList.get(0);
            ImageLoaderHelper.getInstance().loadNormalImage(icon1, thumb01);
        } else if (nums == 2) {
            this.iconList.setVisibility(View.VISIBLE);
            String thumb01 = iconList.get(0);
            ImageLoaderHelper.getInstance().loadNormalImage(icon1, thumb01);
            String thumb02 = iconList.get(1);
            ImageLoaderHelper.getInstance().loadNormalImage(icon2, thumb02);
        } else if (nums >= 3) {
            this.iconList.setVisibility(View.VISIBLE);
            String thumb01 = iconList.get(0);
            ImageLoaderHelper.getInstance().loadNormalImage(icon1, thumb01);
            String thumb02 = iconList.get(1);
            ImageLoaderHelper.getInstance().loadNormalImage(icon2, thumb02);
            String thumb03 = iconList.get(2);
            ImageLoaderHelper.getInstance().loadNormalImage(icon3, thumb03);
        }
        // The second and third icons follow the count on every call. With one icon, both are
        // hidden even if an earlier ad showed them.
        icon2.setVisibility(nums >= 2 ? View.VISIBLE : View.GONE);
        icon3.setVisibility(nums >= 3 ? View.VISIBLE : View.GONE);

        titleView.setText(nativeAd.getTitle());
        // Both styles share one branch. The thumbnail count, not the style name, decides between
        // the small-image and three-image layouts. A style that matches none of the checked
        // strings updates only the icons and title, and leaves the image and description views as
        // they were.
        if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
            // With no thumbnail list, the text-only layout is used, with the summary in descView.
            if (nativeAd.getThumbList() == null) {
                image0.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);
                descView.setText(nativeAd.getSummary());
                descView.setVisibility(View.VISIBLE);
                descView1.setVisibility(View.GONE);
                descView2.setVisibility(View.GONE);
                markView.setVisibility(View.VISIBLE);
                markView1.setVisibility(View.GONE);
                markView2.setVisibility(View.GONE);
            }else {
                // One or two thumbnails use only the first one, in the small slot. For example,
                // two thumbnails still show a single image.
                if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                    ImageLoaderHelper.getInstance().loadNormalImage(smallImage, nativeAd.getThumbList()[0]);
                    image0.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.VISIBLE);
                    largeImage.setVisibility(View.GONE);
                    // A title longer than 10 characters limits the summary to one line; otherwise
                    // two lines are allowed. For example, a 12-character title gives one line and
                    // an empty title gives two.
                    if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10){
                        descView.setMaxLines(1);
                    }else {
                        descView.setMaxLines(2);
                    }
                    descView.setText(nativeAd.getSummary());
                    descView.setVisibility(View.VISIBLE);
                    descView1.setVisibility(View.GONE);
                    descView2.setVisibility(View.GONE);
                    markView.setVisibility(View.VISIBLE);
                    markView1.setVisibility(View.GONE);
                    markView2.setVisibility(View.GONE);
                } else if (nativeAd.getThumbList().length >= 3) {
                    ImageLoaderHelper.getInstance().loadNormalImage(image0, nativeAd.getThumbList()[0]);
                    ImageLoaderHelper.getInstance().loadNormalImage(image1, nativeAd.getThumbList()[1]);
                    ImageLoaderHelper.getInstance().loadNormalImage(image2, nativeAd.getThumbList()[2]);
                    image0.setVisibility(View.VISIBLE);
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.GONE);

                    descView1.setText(nativeAd.getSummary());
                    descView1.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.GONE);
                    descView2.setVisibility(View.GONE);
                    markView.setVisibility(View.GONE);
                    markView1.setVisibility(View.VISIBLE);
                    markView2.setVisibility(View.GONE);
                }else {
                    // This branch is reached for an empty array and uses the same text-only layout
                    // as a null list.
                    image0.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.GONE);
                    descView.setText(nativeAd.getSummary());
                    descView.setVisibility(View.VISIBLE);
                    descView1.setVisibility(View.GONE);
                    descView2.setVisibility(View.GONE);
                    markView.setVisibility(View.VISIBLE);
                    markView1.setVisibility(View.GONE);
                    markView2.setVisibility(View.GONE);
                }
            }
        } else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
            // Only the first thumbnail is used. A null or empty list falls back to the text-only
            // layout in the else branch.
            if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0){
                // Only completion is handled. Failure and cancellation leave the large slot's
                // layout height unchanged.
                ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Derives the slot height from the bitmap: height = screen width / (bitmap
                        // width / bitmap height). For example, a 1200×600 bitmap on a 1080 px
                        // screen gives a ratio of 2.0 and a height of 540 px. The full screen
                        // width is used here, not the margin-reduced width computed in initView.
                        int height = loadedImage.getHeight();
                        float radio = (float) loadedImage.getWidth() / height;
                        largeImage.getLayoutParams().height = (int) (ScreenUtils.getWidthPixels() / radio);// 大图高度动态变化
                        largeImage.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                };
                // loadBigImage takes the URL first and the view second, the reverse of
                // loadNormalImage. The listener above receives the result.
                ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], largeImage, imageLoadingListener);

                image0.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.VISIBLE);

                descView2.setText(nativeAd.getSummary());
                descView2.setVisibility(View.VISIBLE);
                descView1.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                markView2.setVisibility(View.VISIBLE);
                markView1.setVisibility(View.GONE);
                markView.setVisibility(View.GONE);
            }else {
                image0.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);
                descView.setText(nativeAd.getSummary());
                descView.setVisibility(View.VISIBLE);
                descView1.setVisibility(View.GONE);
                descView2.setVisibility(View.GONE);
                markView.setVisibility(View.VISIBLE);
                markView1.setVisibility(View.GONE);
                markView2.setVisibility(View.GONE);
            }
        }
        // Assigned only after a non-null ad has been laid out. onClick uses this value.
        this.nativeAd = nativeAd;
        // Tags the view with a fixed string once an ad is bound, readable through getTag.
        setTag("suces");

    }
    public void UploadData() {
    }

    @Override
    public void onClick(View v) {
        // Ignores taps made before any ad has been bound.
        if (nativeAd == null){
            return;
        }
        // An empty app id selects the web path: PayDetailsActivity opens with the ad's jump URL
        // under the "url" extra. Otherwise the app id is used to create a WeChat Open SDK API
        // object, and a mini-program launch request is sent through it.
        if (StringUtils.isEmpty(nativeAd.getAppId())){
            Intent intent = new Intent(getContext(), PayDetailsActivity.class);
            intent.putExtra("url", nativeAd.getJumpUrl());
            getContext().startActivity(intent);
        }else {
            // A new API object is created on every tap from the ad's app id. The request carries
            // the ad's user name and path.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), nativeAd.getAppId());
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = nativeAd.getUserName();// 小程序原始id
            req.path = nativeAd.getPath();//拉起小程序页面的可带参路径
            req.miniprogramType = 0;// 正式版
            api.sendReq(req);
        }
    }
}
