/*
 * Shows one NativeAd as a row inflated from ad_game and, when tapped, opens a download dialog for
 * the advertised game. setNativeAd picks one of four layouts (one small image, three thumbnails,
 * one large image, or text only) from the ad's style and thumbnail count, and shows the matching
 * image, description and mark views while hiding the others. onClick reads the ad that setNativeAd
 * stored. Images are fetched through ImageLoaderHelper.
 */
package com.teldero.adnew.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.GameList;
import com.teldero.bean.ad.NativeAd;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.download.DownloadManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GameNativeView extends LinearLayout implements View.OnClickListener {

    /**
     * The ad last passed to setNativeAd; onClick copies its download fields.
     */
    private NativeAd nativeAd;

    public GameNativeView(Context context) {
        super(context);
        initView();
    }

    /**
     * When true, initView gives the divider a 10dp margin on the left, top and right.
     */
    private boolean withMargin;

    public GameNativeView(Context context, boolean withMargin) {
        super(context);
        this.withMargin = withMargin;
        initView();
    }

    /**
     * Inflates the layout into this view, looks up the child views, sizes the small and thumbnail
     * images, and bounds the large image's height.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_game, this);

        titleView = (TextView) findViewById(R.id.item_public_title);
        descView = (TextView) findViewById(R.id.ad_desc);
        desc1View = (TextView) findViewById(R.id.ad_desc1);
        desc2View = (TextView) findViewById(R.id.ad_desc2);

        markView = findViewById(R.id.ad_mark);
        mark1View = findViewById(R.id.ad_mark1);
        mark2View = findViewById(R.id.ad_mark2);


        thumbImage0 = (ImageView) findViewById(R.id.item_image_0);
        thumbImage1 = (ImageView) findViewById(R.id.item_image_1);
        thumbImage2 = (ImageView) findViewById(R.id.item_image_2);
        smallImage = (ImageView) findViewById(R.id.item_small_image);
        largeImage = (ImageView) findViewById(R.id.item_large_image);

        // imageWidth and imageHeight are already 324 and 232 here, because field initialisers run
        // before the constructor body calls initView; changing the fields later does not resize
        // these views.
        ScreenUtils.changeViewAuto1080(smallImage, imageWidth, imageHeight);
        ScreenUtils.changeViewAuto1080(thumbImage0, imageWidth, imageHeight);
        ScreenUtils.changeViewAuto1080(thumbImage1, imageWidth, imageHeight);
        ScreenUtils.changeViewAuto1080(thumbImage2, imageWidth, imageHeight);

        // Usable width is the screen width minus 13dp on each side. On a 1080px screen where 13dp
        // is 39px, that gives 1002, so the large image is held between 1002/4.35 = 230 and
        // 1002/1.58 = 634 px tall.
        int limitWidth = ScreenUtils.getWidthPixels() - DisplayUtils.dip2px(getContext(), 13) * 2;
        largeImage.setMaxHeight((int) (limitWidth / 1.58));
        largeImage.setMinimumHeight((int) (limitWidth / 4.35));


        // The whole row is clickable, and taps go to onClick.
        setOnClickListener(this);

        View lineView = findViewById(R.id.item_divider);

        // withMargin is assigned before this runs from the constructor
        if (withMargin) {
            ViewGroup.LayoutParams params = lineView.getLayoutParams();
            // The bottom margin stays 0, so the gap appears only on the left, top and right.
            int px = DisplayUtils.dip2px(getContext(), 10);
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).setMargins(px, px, px, 0);
            } else {
                ((LinearLayout.LayoutParams) params).setMargins(px, px, px, 0);
            }
        }

    }

    private TextView titleView;
    private TextView descView;
    private TextView desc1View;

    private TextView desc2View;
    private View markView;
    private View mark1View;
    private View mark2View;

    private ImageView thumbImage0;

    private ImageView thumbImage1;

    private ImageView thumbImage2;

    private ImageView smallImage;

    private ImageView largeImage;


    /**
     * Sets the divider height in pixels on its existing layout params, and does nothing if the
     * layout has no divider view.
     */
    public void setLineHeight(int height) {
        View line = findViewById(R.id.item_divider);
        if (line != null) {
            ViewGroup.LayoutParams lp = line.getLayoutParams();
            lp.height = height;
        }
    }


    /**
     * 图片宽度
     */
    public int imageWidth = 324;
    /**
     * 图片高度
     */
    public int imageHeight = 232;

    /**
     * A null ad returns at once, leaving the previous content and tag. For "img_text" or
     * "three_img", one or two thumbnails give the small-image layout, three or more give the
     * three-thumbnail layout, and none gives text only. For "big_img", at least one thumbnail
     * gives the large-image layout, otherwise text only. Any other style updates only the title
     * and keeps the earlier visibilities.
     */
    public void setNativeAd(NativeAd nativeAd) {
        if (nativeAd == null)
            return;
        titleView.setText(nativeAd.getTitle());
        if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
            if (nativeAd.getThumbList() != null) {
                // With one or two thumbnails only index 0 is loaded; for a list of 2, the second
                // entry is dropped.
                if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                    // 一张图
                    ImageLoaderHelper.getInstance().loadNormalImage(smallImage, nativeAd.getThumbList()[0]);
                    thumbImage0.setVisibility(View.GONE);
                    thumbImage1.setVisibility(View.GONE);
                    thumbImage2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.VISIBLE);
                    largeImage.setVisibility(View.GONE);

                    // A title longer than 10 characters limits the summary to one line, otherwise
                    // to two; an 11-character title gives 1 line, a 10-character title gives 2.
                    if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
                        descView.setMaxLines(1);
                    } else {
                        descView.setMaxLines(2);
                    }
                    descView.setText(nativeAd.getSummary());
                    descView.setVisibility(VISIBLE);
                    desc1View.setVisibility(GONE);
                    desc2View.setVisibility(GONE);

                    markView.setVisibility(VISIBLE);
                    mark1View.setVisibility(GONE);
                    mark2View.setVisibility(GONE);
                } else if (nativeAd.getThumbList().length >= 3) {
                    // 多张图
                    ImageLoaderHelper.getInstance().loadNormalImage(thumbImage0, nativeAd.getThumbList()[0]);
                    // Only the first three entries are loaded; any entries after index 2 are
                    // ignored.
                    ImageLoaderHelper.getInstance().loadNormalImage(thumbImage1, nativeAd.getThumbList()[1]);
                    ImageLoaderHelper.getInstance().loadNormalImage(thumbImage2, nativeAd.getThumbList()[2]);

                    thumbImage0.setVisibility(View.VISIBLE);
                    thumbImage1.setVisibility(View.VISIBLE);
                    thumbImage2.setVisibility(View.VISIBLE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.GONE);

                    desc1View.setText(nativeAd.getSummary());
                    desc1View.setVisibility(VISIBLE);
                    descView.setVisibility(GONE);
                    desc2View.setVisibility(GONE);

                    markView.setVisibility(GONE);
                    mark1View.setVisibility(VISIBLE);
                    mark2View.setVisibility(GONE);
                } else {
                    //无图
                    thumbImage0.setVisibility(View.GONE);
                    // Reached when the thumbnail array has length 0. All images are hidden and the
                    // summary uses the same text and mark views as the single-image layout.
                    thumbImage1.setVisibility(View.GONE);
                    thumbImage2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.GONE);


                    descView.setText(nativeAd.getSummary());
                    descView.setVisibility(VISIBLE);
                    desc1View.setVisibility(GONE);
                    desc2View.setVisibility(GONE);

                    markView.setVisibility(VISIBLE);
                    mark1View.setVisibility(GONE);
                    mark2View.setVisibility(GONE);
                }

            } else {
                //无图
                thumbImage0.setVisibility(View.GONE);
                // A null thumbnail list is handled the same way as an empty one.
                thumbImage1.setVisibility(View.GONE);
                thumbImage2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);

                descView.setText(nativeAd.getSummary());
                descView.setVisibility(VISIBLE);
                desc1View.setVisibility(GONE);
                desc2View.setVisibility(GONE);

                markView.setVisibility(VISIBLE);
                mark1View.setVisibility(GONE);
                mark2View.setVisibility(GONE);
            }
        } else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
            // The large layout needs at least one thumbnail and uses only index 0.
            if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                // 大图
                ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], largeImage, new ImageLoadingListener() {
                    // Only onLoadingComplete acts; the start, failure and cancel callbacks leave
                    // the view unchanged.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Keeps the bitmap's aspect ratio across the full screen width. For
                        // example, a 600x300 bitmap gives a scale of 2.0, so on a 1080px-wide
                        // screen the height becomes 540. This uses the full width, not the
                        // 13dp-inset width from initView.
                        int height = loadedImage.getHeight();
                        float scale = (float) loadedImage.getWidth() / (float) height;
                        largeImage.getLayoutParams().height = (int) (ScreenUtils.getWidthPixels() / scale);
                        largeImage.setImageBitmap(loadedImage);
                    }
                });
                // Visibility is switched straight away, before the bitmap arrives from the
                // asynchronous load.
                thumbImage0.setVisibility(View.GONE);
                thumbImage1.setVisibility(View.GONE);
                thumbImage2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.VISIBLE);

                desc2View.setText(nativeAd.getSummary());
                desc2View.setVisibility(VISIBLE);
                desc1View.setVisibility(GONE);
                descView.setVisibility(GONE);

                markView.setVisibility(GONE);
                mark1View.setVisibility(GONE);
                mark2View.setVisibility(VISIBLE);
            } else {
                //无图
                thumbImage0.setVisibility(View.GONE);
                thumbImage1.setVisibility(View.GONE);
                thumbImage2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);


                descView.setText(nativeAd.getSummary());
                descView.setVisibility(VISIBLE);
                desc1View.setVisibility(GONE);
                desc2View.setVisibility(GONE);

                markView.setVisibility(VISIBLE);
                mark1View.setVisibility(GONE);
                mark2View.setVisibility(GONE);
            }
        }
        // The ad is stored and the "suces" tag is set only after a non-null ad has filled the
        // views, so the tag marks a row that has content.
        this.nativeAd = nativeAd;
        this.setTag("suces");
    }

    @Override
    public void onClick(View v) {

        // Copies the ad's name, size, URLs, package and message into a GameList for the download
        // dialog. getContext() is cast straight to Activity, so the view must be created with an
        // Activity context.
        GameList gameList = new GameList();
        gameList.setName(nativeAd.getName());
        gameList.setApkSize(nativeAd.getApkSize());
        gameList.setDownloadUrl(nativeAd.getDownloadUrl());
        gameList.setIconUrl(nativeAd.getIconUrl());
        gameList.setPackageName(nativeAd.getPackageName());
        gameList.setMsg(nativeAd.getMsg());
        DownloadManager.getManager().showDialog((Activity) getContext(), gameList);
    }

    public void UploadData() {

    }
}
