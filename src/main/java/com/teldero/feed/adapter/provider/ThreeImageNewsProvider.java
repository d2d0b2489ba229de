/*
 * Binds a NewsEntity's NativeAd into the ad_market layout for view type 4. convert first sizes the
 * image slots, then shows up to three badge icons, sets the title, and picks a row from the style
 * and the thumbnail count. Finally it installs a click listener that wraps the ad's article id in
 * a new NewsEntity and starts DetailsActivity. The only state it touches is the recycled holder's
 * views, so each bind must reset every view it may change. Styles other than img_text, three_img
 * and big_img set only the title, the icons and the click listener.
 */
package com.teldero.feed.adapter.provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ad.NativeAd;
import com.teldero.config.ControlConstants;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ListUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.news.activity.DetailsActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

/**
 * Binds ad items into ad_market with the same four-row choice as the big-image provider. A click
 * opens the linked article instead.
 */
public class ThreeImageNewsProvider extends com.chad.library.adapter.base.provider.BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        // Must differ from the other providers' view types (9, 11 and 12).
        return 4;
    }

    @Override
    public int layout() {
        // convert looks up every id it uses in this layout and calls methods on each view without
        // a null check, so ad_market must define all of them.
        return R.layout.ad_market;
    }

    /**
     * Runs once per bind. The order is sizing, ad check, icons, title, row choice, then the click
     * listener, so the early return on a missing ad skips everything after the sizing.
     */
    @Override
    public void convert(BaseViewHolder helper, NewsEntity data, int position) {
        // The generic getView casts to the declared type, so item_layout in ad_market must be a
        // RelativeLayout or this line throws ClassCastException.
        RelativeLayout layout_left = helper.getView(R.id.item_layout);
        TextView online_public_title_tv = helper.getView(R.id.item_public_title);
        TextView ad_desc = helper.getView(R.id.ad_desc);
        TextView ad_desc1 = helper.getView(R.id.ad_desc1);
        TextView ad_desc2 = helper.getView(R.id.ad_desc2);

        ImageView ad_img = helper.getView(R.id.ad_mark);
        ImageView ad_img1 = helper.getView(R.id.ad_mark1);
        ImageView ad_img2 = helper.getView(R.id.ad_mark2);

        // Three thumbnails belong to the three-image row, smallImage to the one-or-two-thumbnail
        // row and largeImage to big_img; each branch below shows at most one of these groups.
        ImageView image0 = helper.getView(R.id.item_image_0), image1 = helper.getView(R.id.item_image_1), image2 = helper.getView(R.id.item_image_2), smallImage = helper.getView(R.id.item_small_image), largeImage = helper.getView(R.id.item_large_image);
        //广告图标
        final ImageView ivIcon1 = helper.getView(R.id.ivIcon1);
        final ImageView ivIcon2 = helper.getView(R.id.ivIcon2);
        final ImageView ivIcon3 = helper.getView(R.id.ivIcon3);
        final LinearLayout llIconList = helper.getView(R.id.llIconList);

        // This is the large image's width after a 13dp inset per side. Example: 1080px minus 2 ×
        // 39px is 1002px, giving a max height of about 634px and a min height of about 230px.
        int width = ScreenUtils.getWidthPixels() - 2 * DisplayUtils.dip2px(mContext, 13);
        largeImage.setMaxHeight((int) (width / 1.58));
        largeImage.setMinimumHeight((int) (width / 4.35));

        // Every thumbnail slot gets the same 324×232 sizing, so the rows share one proportion.
        ScreenUtils.changeViewAuto1080(smallImage, 324, 232);
        ScreenUtils.changeViewAuto1080(image0, 324, 232);
        ScreenUtils.changeViewAuto1080(image1, 324, 232);
        ScreenUtils.changeViewAuto1080(image2, 324, 232);

        // data must be non-null, and the cast assumes getNativeAd holds a NativeAd.
        final NativeAd nativeAd = (NativeAd) data.getNativeAd();

        if (nativeAd == null) {
            // Returning here leaves the title, icons and click listener unset for this bind.
            return;
        }

        List<String> iconList = nativeAd.getThumbIconList();
        // The size drives both which icons are loaded and the visibility of ivIcon2 and ivIcon3
        // below.
        int size = ListUtils.getSize(iconList);
        // At most three icons are shown; an empty list hides the icon row.
        if (size == 0) {
            llIconList.setVisibility(View.GONE);
        } else if (size == 1) {
            llIconList.setVisibility(View.VISIBLE);
            // ivIcon1's visibility is never changed in this method; only the row container and the
            // other two icons are toggled.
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
        // Set after the branch so a recycled holder drops icons from the earlier item. Example:
        // size 1 hides ivIcon2 and ivIcon3, and size 2 shows ivIcon2 and hides ivIcon3.
        ivIcon2.setVisibility(size >= 2 ? View.VISIBLE : View.GONE);
        ivIcon3.setVisibility(size >= 3 ? View.VISIBLE : View.GONE);


        // The title is set for every style, before the row choice.
        online_public_title_tv.setText(nativeAd.getTitle());

        // The thumbnail count, not the style name, decides the row: 1–2 give small image, 3+ give
        // three images, 0 or null give text only. Each branch sets every image view and every
        // summary/mark pair because recycled holders keep earlier visibility.
        if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
            // getThumbList returns an array, so length decides the row and a null result takes the
            // outer else.
            if (nativeAd.getThumbList() != null) {
                if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                    // With two thumbnails only index 0 is loaded and index 1 is ignored.
                    ImageLoaderHelper.getInstance().loadNormalImage(smallImage, nativeAd.getThumbList()[0]);
                    image0.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    smallImage.setVisibility(View.VISIBLE);
                    largeImage.setVisibility(View.GONE);
                    // A title longer than 10 characters limits the summary to one line; otherwise
                    // it gets two.
                    if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
                        // Example: a 12-character title gives one summary line, while an
                        // 8-character title, or a null one, gives two.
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
                    // Only thumbnails 0–2 are shown.
                    ImageLoaderHelper.getInstance().loadNormalImage(image0, nativeAd.getThumbList()[0]);
                    ImageLoaderHelper.getInstance().loadNormalImage(image1, nativeAd.getThumbList()[1]);
                    ImageLoaderHelper.getInstance().loadNormalImage(image2, nativeAd.getThumbList()[2]);
                    image0.setVisibility(View.VISIBLE);
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    smallImage.setVisibility(View.GONE);
                    largeImage.setVisibility(View.GONE);

                    // The three-image row uses ad_desc1 and ad_mark1.
                    ad_desc1.setText(nativeAd.getSummary());
                    ad_desc1.setVisibility(View.VISIBLE);
                    ad_desc.setVisibility(View.GONE);
                    ad_desc2.setVisibility(View.GONE);
                    ad_img.setVisibility(View.GONE);
                    ad_img1.setVisibility(View.VISIBLE);
                    ad_img2.setVisibility(View.GONE);
                } else {
                    // Array lengths cannot be negative, so this branch means a length of 0.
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
                // A null list gets the same text-only row as an empty one, using ad_desc and
                // ad_mark.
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
            // big_img without any thumbnail falls back to the text-only row.
            if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                // The image arrives later through the listener, while the visibility calls after
                // this one run at once, so the large row shows before its bitmap is set.
                ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], largeImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Height follows the bitmap's ratio at full screen width. Example:
                        // 1200×600 gives rate 2.0, so a 1080px screen gets a height of 540px.
                        int height = loadedImage.getHeight();
                        int width = loadedImage.getWidth();
                        // width / rate equals screenWidth × height / width. For example, a 600×900
                        // bitmap gives a rate of about 0.667, so a 1080px screen gets a height of
                        // 1620px.
                        Float rate = (float) width / (float) height;
                        int screenWidth = ScreenUtils.getWidthPixels();

                        // The height is written straight into the existing layout params, which
                        // assumes largeImage already has params from inflation.
                        largeImage.getLayoutParams().height = (int) ((float) screenWidth / rate);
                        largeImage.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                // These run synchronously, so the row layout is set even if the load later fails
                // or is cancelled.
                image0.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                smallImage.setVisibility(View.GONE);
                largeImage.setVisibility(View.VISIBLE);
                // The large-image row uses ad_desc2 and ad_mark2.
                ad_desc2.setText(nativeAd.getSummary());
                ad_desc2.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc.setVisibility(View.GONE);
                ad_img2.setVisibility(View.VISIBLE);
                ad_img1.setVisibility(View.GONE);
                ad_img.setVisibility(View.GONE);
            } else {
                // This is the same text-only row as in the img_text and three_img fallbacks.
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
        // The listener is replaced on every bind and captures this bind's nativeAd, so the click
        // opens the ad currently shown.
        layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new entity carries only the id; the detail screen gets no title or other
                // fields from this ad.
                NewsEntity news = new NewsEntity();
                // getArticleId must hold a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. The detail screen receives only this id, the market-ad
                // flag and the comment and recommend controls.
                news.setId(Integer.valueOf(nativeAd.getArticleId()));
                Intent intent = new Intent(mContext, DetailsActivity.class);
                // The putExtra overload here needs NewsEntity to be Serializable or Parcelable.
                intent.putExtra(ControlConstants.Keys.keyNews, news);
                // The true flag tells DetailsActivity the article came from a market ad, alongside
                // the ad's own comment and recommend controls.
                intent.putExtra(ControlConstants.Keys.keyIsMarketAd, true);
                intent.putExtra(ControlConstants.Keys.keyCommentControl, nativeAd.getCommentControl());
                intent.putExtra(ControlConstants.Keys.keyRecommendControl, nativeAd.getRecommendControl());
                // The qualified this reaches the provider's mContext from inside the anonymous
                // listener.
                ThreeImageNewsProvider.this.mContext.startActivity(intent);
            }
        });
    }
}
