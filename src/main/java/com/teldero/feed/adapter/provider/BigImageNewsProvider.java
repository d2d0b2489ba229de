/*
 * Binds feed rows of view type 9 to a NativeAd in the ad_h5 layout. convert sizes the image views,
 * fills up to three icons from getThumbIconList and sets the title. By style and thumbnail count
 * it then picks one of four looks: one small image with ad_desc and ad_img, three images with
 * ad_desc1 and ad_img1, one large image with ad_desc2 and ad_img2, or text only with ad_desc. Each
 * look sets the visibility of all five image views and all three summary and mark pairs. A click
 * on the item opens PayDetailsActivity with the jump URL when the ad has no app id, and otherwise
 * launches a WeChat mini program.
 */
package com.teldero.feed.adapter.provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ad.NativeAd;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ListUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class BigImageNewsProvider extends com.chad.library.adapter.base.provider.BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        // Value the multi-type adapter matches against entity types to route rows to this
        // provider.
        return 9;
    }

    @Override
    public int layout() {
        return R.layout.ad_h5;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsEntity data, int position) {
        LinearLayout layout_left = helper.getView(R.id.item_layout);
        TextView online_public_title_tv = helper.getView(R.id.item_public_title);
        TextView ad_desc = helper.getView(R.id.ad_desc);
        TextView ad_desc1 = helper.getView(R.id.ad_desc1);
        TextView ad_desc2 = helper.getView(R.id.ad_desc2);

        ImageView ad_img = helper.getView(R.id.ad_mark);
        ImageView ad_img1 = helper.getView(R.id.ad_mark1);
        ImageView ad_img2 = helper.getView(R.id.ad_mark2);

        ImageView image0 = helper.getView(R.id.item_image_0), image1 = helper.getView(R.id.item_image_1), image2 = helper.getView(R.id.item_image_2), smallImage = helper.getView(R.id.item_small_image), largeImage = helper.getView(R.id.item_large_image);
        //广告图标
        final ImageView ivIcon1 = helper.getView(R.id.ivIcon1);
        final ImageView ivIcon2 = helper.getView(R.id.ivIcon2);
        final ImageView ivIcon3 = helper.getView(R.id.ivIcon3);
        final LinearLayout llIconList = helper.getView(R.id.llIconList);

        // Usable width is the screen width less 13dp on each side; with a 1080px screen and 13dp
        // at 39px, width is 1002, so the large image may grow to 1002/1.58 = 634px tall and is at
        // least 1002/4.35 = 230px.
        int width = ScreenUtils.getWidthPixels() - 2 * DisplayUtils.dip2px(mContext, 13);
        largeImage.setMaxHeight((int) (width / 1.58));
        largeImage.setMinimumHeight((int) (width / 4.35));

        ScreenUtils.changeViewAuto1080(smallImage, 324, 232);
        ScreenUtils.changeViewAuto1080(image0, 324, 232);
        ScreenUtils.changeViewAuto1080(image1, 324, 232);
        ScreenUtils.changeViewAuto1080(image2, 324, 232);

        // Captured by the click listener, hence final; a null ad returns before any content or
        // visibility is set.
        final NativeAd nativeAd = (NativeAd) data.getNativeAd();

        if (nativeAd == null) {
            return;
        }

        List<String> iconList = nativeAd.getThumbIconList();
        int size = ListUtils.getSize(iconList);
        // Icon URLs fill ivIcon1 to ivIcon3 in order, and URLs past the third are ignored; with
        // none, the whole icon row is hidden.
        if (size == 0) {
            llIconList.setVisibility(View.GONE);
        } else if (size == 1) {
            llIconList.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon1, iconList.get(0));
        } else if (size == 2) {
            llIconList.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon1, iconList.get(0));
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon2, iconList.get(1));
        } else if (size >= 3) {
            llIconList.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon1, iconList.get(0));
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon2, iconList.get(1));
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon3, iconList.get(2));
        }
        // Hides icon slots that got no URL in this bind, so a recycled row does not show an
        // earlier ad's icon; for two icons, ivIcon3 is hidden. ivIcon1 is not changed here.
        ivIcon2.setVisibility(size >= 2 ? View.VISIBLE : View.GONE);
        ivIcon3.setVisibility(size >= 3 ? View.VISIBLE : View.GONE);


        online_public_title_tv.setText(nativeAd.getTitle());

        // Both styles share one path in which the thumbnail count, not the style, picks the look:
        // a "three_img" ad with two thumbnails gets the small-image look using only the first.
        if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
            if (nativeAd.getThumbList() != null) {
                if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                    ImageLoaderHelper.getInstance().loadNormalImage(smallImage, nativeAd.getThumbList()[0]);
                    image0.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.VISIBLE);
                    largeImage.setVisibility(View.GONE);
                    // A title over 10 characters limits the summary to one line, otherwise two; a
                    // 12-character title gives one line.
                    if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
                        ad_desc.setMaxLines(1);
                    } else {
                        ad_desc.setMaxLines(2);
                    }
                    ad_desc.setText(nativeAd.getSummary());
                    ad_desc.setVisibility(View.VISIBLE);
                    ad_desc1.setVisibility(View.GONE);
                    ad_desc2.setVisibility(View.GONE);
                    ad_img.setVisibility(View.VISIBLE);
                    ad_img1.setVisibility(View.GONE);
                    ad_img2.setVisibility(View.GONE);
                } else if (nativeAd.getThumbList().length >= 3) {
                    ImageLoaderHelper.getInstance().loadNormalImage(image0, nativeAd.getThumbList()[0]);
                    ImageLoaderHelper.getInstance().loadNormalImage(image1, nativeAd.getThumbList()[1]);
                    ImageLoaderHelper.getInstance().loadNormalImage(image2, nativeAd.getThumbList()[2]);
                    image0.setVisibility(View.VISIBLE);
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.GONE);

                    ad_desc1.setText(nativeAd.getSummary());
                    ad_desc1.setVisibility(View.VISIBLE);
                    ad_desc.setVisibility(View.GONE);
                    ad_desc2.setVisibility(View.GONE);
                    ad_img.setVisibility(View.GONE);
                    ad_img1.setVisibility(View.VISIBLE);
                    ad_img2.setVisibility(View.GONE);
                } else {
                    image0.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.GONE);

                    ad_desc.setText(nativeAd.getSummary());
                    ad_desc.setVisibility(View.VISIBLE);
                    ad_desc1.setVisibility(View.GONE);
                    ad_desc2.setVisibility(View.GONE);
                    ad_img.setVisibility(View.VISIBLE);
                    ad_img1.setVisibility(View.GONE);
                    ad_img2.setVisibility(View.GONE);
                }
            } else {
                // A null thumbnail list gets the same text-only look.
                image0.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);

                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                ad_img.setVisibility(View.VISIBLE);
                ad_img1.setVisibility(View.GONE);
                ad_img2.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
            if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                // The callback sets the bitmap once it has loaded; the start, failure and cancel
                // callbacks do nothing.
                ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], largeImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int height = loadedImage.getHeight();
                        int width = loadedImage.getWidth();
                        // Height follows the bitmap's aspect ratio at full screen width: a 600x300
                        // bitmap gives a rate of 2.0, so on a 1080px screen the height is 540px.
                        Float rate = (float) width / (float) height;
                        int screenWidth = ScreenUtils.getWidthPixels();

                        largeImage.getLayoutParams().height = (int) ((float) screenWidth / rate);
                        largeImage.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                image0.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.VISIBLE);
                ad_desc2.setText(nativeAd.getSummary());
                ad_desc2.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc.setVisibility(View.GONE);
                ad_img2.setVisibility(View.VISIBLE);
                ad_img1.setVisibility(View.GONE);
                ad_img.setVisibility(View.GONE);
            } else {
                // A big_img ad with no thumbnails gets the text-only look.
                image0.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);
                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                ad_img.setVisibility(View.VISIBLE);
                ad_img1.setVisibility(View.GONE);
                ad_img2.setVisibility(View.GONE);
            }

        }
        // A new listener is set on every bind, replacing the previous one, and it reads the
        // nativeAd captured in this bind.
        layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No app id means a web page: the jump URL is passed to PayDetailsActivity under
                // the "url" extra.
                if (StringUtils.isEmpty(nativeAd.getAppId())) {
                    Intent intent = new Intent(mContext, PayDetailsActivity.class);
                    intent.putExtra("url", nativeAd.getJumpUrl());
                    mContext.startActivity(intent);
                } else {
                    String appId = nativeAd.getAppId(); // 填应用AppId
                    // The API object is created with the ad's own app id on each click; userName
                    // and path come from the ad, and miniprogramType 0 is the SDK's release
                    // program type.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = nativeAd.getUserName(); // 填小程序原始id
                    req.path = nativeAd.getPath();   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
            }
        });
    }
}
