/*
 * Binds a game ad row. It sizes the image views, shows up to three icons, then picks an image
 * layout from the ad's style and thumbnail count, and finally wires a row click that opens a
 * download dialog for the game. The layout holds three parallel description and mark pairs:
 * ad_desc/ad_mark for the text-only and single-small-image layouts, ad_desc1/ad_mark1 for three
 * images, and ad_desc2/ad_mark2 for the large image. Each branch of the img_text, three_img and
 * big_img styles sets all image, description and mark views, so a recycled holder shows only the
 * current layout's views.
 */
package com.teldero.feed.adapter.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.teldero.app.R;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ad.NativeAd;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ListUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.download.DownloadManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class GameAdProvider extends BaseItemProvider<NewsEntity, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, NewsEntity item, int position) {
        LinearLayout item_layout;// 根布局
        final TextView item_public_title;// 标题
        TextView ad_desc, ad_desc1, ad_desc2;//描述
        ImageView ad_mark, ad_mark1, ad_mark2;//推广标记
        final ImageView item_image_0, item_image_1, item_image_2;//小图
        final ImageView item_small_image;//小图
        final ImageView item_large_image;//大图
        ImageView ivIcon1, ivIcon2, ivIcon3;//图标
        LinearLayout llIconList;//图标父布局

        item_layout = helper.getView(R.id.item_layout);
        item_public_title = helper.getView(R.id.item_public_title);
        ad_desc = helper.getView(R.id.ad_desc);
        ad_desc1 = helper.getView(R.id.ad_desc1);
        ad_desc2 = helper.getView(R.id.ad_desc2);
        ad_mark = helper.getView(R.id.ad_mark);
        ad_mark1 = helper.getView(R.id.ad_mark1);
        ad_mark2 = helper.getView(R.id.ad_mark2);
        item_image_0 = helper.getView(R.id.item_image_0);
        item_image_1 = helper.getView(R.id.item_image_1);
        item_image_2 = helper.getView(R.id.item_image_2);
        item_small_image = helper.getView(R.id.item_small_image);
        item_large_image = helper.getView(R.id.item_large_image);
        ivIcon1 = helper.getView(R.id.ivIcon1);
        ivIcon2 = helper.getView(R.id.ivIcon2);
        ivIcon3 = helper.getView(R.id.ivIcon3);
        llIconList = helper.getView(R.id.llIconList);
        // The large image's available width is the screen width less 13 dp on each side. Example:
        // on a 1080 px screen where 13 dp is 39 px, the width is 1002. After the int casts, the
        // height is capped at 1002 / 1.58 = 634 px and floored at 1002 / 4.35 = 230 px.
        double dimensionAuto1080 = (double) (ScreenUtils.getWidthPixels() - DisplayUtils.dip2px(mContext, 13.0F) * 2);
        item_large_image.setMaxHeight((int) (dimensionAuto1080 / 1.58));
        item_large_image.setMinimumHeight((int) (dimensionAuto1080 / 4.35));
        //小图
        ScreenUtils.changeViewAuto1080(item_small_image, 324, 232);
        // The small image and the three thumbnail views all get the same 324 by 232 arguments.
        // This sizing runs before the ad null check, so it also happens for an entity without an
        // ad.
        ScreenUtils.changeViewAuto1080(item_image_0, 324, 232);
        ScreenUtils.changeViewAuto1080(item_image_1, 324, 232);
        ScreenUtils.changeViewAuto1080(item_image_2, 324, 232);

        final NativeAd nativeAd = item.getNativeAd();
        // Without a native ad, nothing below runs. Texts, images, visibilities and the click
        // listener keep whatever this holder was last bound with.
        if (nativeAd == null) {
            return;
        }
        List<String> list = nativeAd.getThumbIconList();
        // Up to three icons are shown and any further entries are ignored. Icons that are not set
        // here are hidden so they do not show the image from the item that last used this holder.
        int size = ListUtils.getSize(list);
        // ivIcon1 is only loaded and never hidden on its own. For an empty or null list, the whole
        // icon row is hidden instead.
        if (size == 0) {
            llIconList.setVisibility(View.GONE);
        } else if (size == 1) {
            llIconList.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon1, list.get(0));
        } else if (size == 2) {
            llIconList.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon1, list.get(0));
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon2, list.get(1));

        } else if (size >= 3) {
            llIconList.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon1, list.get(0));
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon2, list.get(1));
            ImageLoaderHelper.getInstance().loadNormalImage(ivIcon3, list.get(2));
        }
        // Example: three or more entries show both of these icons, two entries hide ivIcon3, and
        // one entry hides both.
        ivIcon2.setVisibility(size >= 2 ? View.VISIBLE : View.GONE);
        ivIcon3.setVisibility(size >= 3 ? View.VISIBLE : View.GONE);

        item_public_title.setText(nativeAd.getTitle());
        // Styles are compared with TextUtils.equals, so a null style matches no branch. Like any
        // other unlisted style, it leaves all image, description and mark views as they were.
        if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
            //展示多图
            if (nativeAd.getThumbList() == null) {
                //无图展示
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.GONE);
                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                ad_mark.setVisibility(View.VISIBLE);
                ad_mark1.setVisibility(View.GONE);
                ad_mark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {//显示一张小图
                ImageLoaderHelper.getInstance().loadNormalImage(item_small_image, nativeAd.getThumbList()[0]);
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.VISIBLE);
                item_large_image.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10)
                    ad_desc.setMaxLines(1);
                else
                    ad_desc.setMaxLines(2);
                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                ad_mark.setVisibility(View.VISIBLE);
                ad_mark1.setVisibility(View.GONE);
                ad_mark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 3) {//显示三张小图
                ImageLoaderHelper.getInstance().loadNormalImage(item_image_0, nativeAd.getThumbList()[0]);
                ImageLoaderHelper.getInstance().loadNormalImage(item_image_1, nativeAd.getThumbList()[1]);
                ImageLoaderHelper.getInstance().loadNormalImage(item_image_2, nativeAd.getThumbList()[2]);
                item_image_0.setVisibility(View.VISIBLE);
                item_image_1.setVisibility(View.VISIBLE);
                item_image_2.setVisibility(View.VISIBLE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.GONE);
                ad_desc1.setText(nativeAd.getSummary());
                ad_desc1.setVisibility(View.VISIBLE);
                ad_desc.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                ad_mark.setVisibility(View.GONE);
                ad_mark1.setVisibility(View.VISIBLE);
                ad_mark2.setVisibility(View.GONE);
            } else {
                //无图展示
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.GONE);
                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                ad_mark.setVisibility(View.VISIBLE);
                ad_mark1.setVisibility(View.GONE);
                ad_mark2.setVisibility(View.GONE);
            }

        } else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {//一张大图
            // The large layout needs at least one thumbnail. A null or empty array falls back to
            // the text-only views.
            if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                // The load is asynchronous. The visibility changes below run at once, while the
                // view's height is set only when the bitmap arrives.
                ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], item_large_image, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int loadedHeight = loadedImage.getHeight();
                        int loadedWidth = loadedImage.getWidth();
                        // The height follows the bitmap's aspect ratio over the full screen width,
                        // not the padded width computed above. Example: a 1200 by 600 bitmap gives
                        // a ratio of 2.0, so on a 1080 px screen lp.height becomes 540.
                        float radio = (float) loadedWidth / (float) loadedHeight;
                        ViewGroup.LayoutParams lp = item_large_image.getLayoutParams();
                        lp.height = (int) (ScreenUtils.getWidthPixels() / radio);
                        item_large_image.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.VISIBLE);
                ad_desc2.setText(nativeAd.getSummary());
                ad_desc2.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc.setVisibility(View.GONE);
                ad_mark2.setVisibility(View.VISIBLE);
                ad_mark1.setVisibility(View.GONE);
                ad_mark.setVisibility(View.GONE);

            } else {
                //无图展示
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.GONE);
                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                ad_mark.setVisibility(View.VISIBLE);
                ad_mark1.setVisibility(View.GONE);
                ad_mark2.setVisibility(View.GONE);
            }
        }

        // The listener is replaced on each bind and captures this row's ad, so a recycled holder
        // opens the dialog for its current game.
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the ad's name, size, URLs, package and message into a GameList for the
                // download dialog. mContext is cast to Activity, so the provider must run under an
                // Activity context.
                GameList gameList = new GameList();
                gameList.setName(nativeAd.getName());
                gameList.setApkSize(nativeAd.getApkSize());
                gameList.setDownloadUrl(nativeAd.getDownloadUrl());
                gameList.setIconUrl(nativeAd.getIconUrl());
                gameList.setPackageName(nativeAd.getPackageName());
                gameList.setMsg(nativeAd.getMsg());
                DownloadManager.getManager().showDialog((Activity) mContext, gameList);
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.ad_game;
    }

    @Override
    public int viewType() {
        // Matches the view type NewsFeedAdapter assigns to native ads of type "5".
        return 10;
    }

}
