/*
 * Binds a news row with one image on the right. It sizes the image and the video badge, loads the
 * first picture URL through Universal Image Loader, and fills in the title, comment count, time,
 * abstract and read state. The download views and the meta line are then switched by the entity's
 * news attribute. Holders are recycled, so every visibility is set on each bind.
 */
package com.teldero.feed.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.DownLoadProgress;
import com.teldero.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsNormalItem extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, NewsEntity newsEntity, int position) {
        CornerImageView newsImage = (CornerImageView) helper.getView(R.id.right_image);
        ImageView icVideo = (ImageView) helper.getView(R.id.ic_video);
        // Both views get the 324×232 values through ScreenUtils.changeViewAuto1080 on every bind.
        ScreenUtils.changeViewAuto1080(newsImage, 324, 232);
        ScreenUtils.changeViewAuto1080(icVideo, 324, 232);
        TextView downloadText = (TextView) helper.getView(R.id.text_game_download);
        DownLoadProgress downloadProgress = (DownLoadProgress) helper.getView(R.id.game_down_progress);
        //标题
        TextView itemTitle = (TextView) helper.getView(R.id.item_title);
        //评论数
        TextView commentCount = (TextView) helper.getView(R.id.comment_count);
        //时间或大小
        TextView timeTxt = (TextView) helper.getView(R.id.publish_time);
        //摘要
        TextView itemAbstract = (TextView) helper.getView(R.id.item_abstract);
        ImageView altMark = (ImageView) helper.getView(R.id.alt_mark);
        LinearLayout linearMark = (LinearLayout) helper.getView(R.id.linear_mark);

        helper.getView(R.id.item_divider);
        commentCount.setPadding(0, 0, 0, 0);
        // getPicList must be non-null and hold at least one URL; only the first is displayed.
        List<String> list = newsEntity.getPicList();
        if (null != icVideo) {
            // Show types 5 and 6 get the video badge over the image. Other types hide it, which
            // also clears a badge left by a recycled row.
            if (newsEntity.getNewsShowType() == 5
                    || newsEntity.getNewsShowType() == 6) {
                icVideo.setVisibility(View.VISIBLE);
            } else {
                icVideo.setVisibility(View.GONE);
            }
        }
        ImageLoader
                .getInstance()
                .displayImage(list.get(0),
                        newsImage);
        // A null or empty title becomes empty text, so the previous row's title is not kept.
        if (StringUtils.isEmpty(newsEntity.getTitle())) {
            itemTitle.setText("");
        } else {
            itemTitle.setText(newsEntity.getTitle());
        }
        // Count followed by the word for comments; for example 0 gives "0评论".
        commentCount.setText(newsEntity.getCommentNum() + "评论");
        if (!TextUtils.isEmpty(newsEntity.getTimeAgo())) {
            timeTxt.setText(newsEntity.getTimeAgo());
        }
        commentCount.setVisibility(View.VISIBLE);
        // The abstract is shown only for "is_news" items, and only while AppConstants.showItemAbstract is
        // set.
        if (!TextUtils.isEmpty(newsEntity.getNewsAbstract())
                && AppConstants.showItemAbstract
                && "is_news".equals(newsEntity.getNewsAttribute())) {
            itemAbstract.setVisibility(View.VISIBLE);
            itemAbstract.setText(newsEntity.getNewsAbstract());
        } else {
            itemAbstract.setVisibility(View.GONE);
        }

        // Read items disable the title and abstract and unread ones enable them, so the state is
        // rewritten on every bind.
        if (!newsEntity.isReadStatus()) {
            itemTitle.setEnabled(true);
            itemAbstract.setEnabled(true);
        } else {
            itemTitle.setEnabled(false);
            itemAbstract.setEnabled(false);
        }
        //游戏
        downloadProgress.setVisibility(View.GONE);
        // The meta views are all hidden first, overriding the VISIBLE set on the count above; each
        // branch re-enables only what its attribute uses.
        downloadText.setVisibility(View.GONE);
        timeTxt.setVisibility(View.GONE);
        commentCount.setVisibility(View.GONE);
        // is_app_mier shows only the download text.
        if ("is_app_mier".equals(newsEntity.getNewsAttribute())) {
            // 下载推荐
            downloadProgress.setVisibility(View.GONE);
            downloadText.setVisibility(View.VISIBLE);
            commentCount.setVisibility(View.GONE);
            timeTxt.setVisibility(View.GONE);
        } else if ("is_new_app".equals(newsEntity.getNewsAttribute())) {
            // is_new_app shows the progress view bound to getGameList and a time line of name, two
            // spaces and size, such as "Chess  15MB"; getGameList must be non-null here.
            downloadProgress.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.GONE);
            downloadProgress.setData(newsEntity.getGameList());
            commentCount.setVisibility(View.GONE);
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(newsEntity.getGameList().getName()
                    + "  "
                    + newsEntity.getGameList().getApkSize());
        } else if ("is_pay".equals(newsEntity.getNewsAttribute())) {
            commentCount.setVisibility(View.GONE);

            // is_pay copies the time text of the previous row. At position 0 the index is -1 and
            // fails the check, as does any index past mData.
            int lastPosition = position - 1;
            if (lastPosition >= 0 && lastPosition < mData.size()) {
                NewsEntity lastEntity = mData.get(lastPosition);
                timeTxt.setText(lastEntity.getTimeAgo());
            }
        } else {
            // Any other attribute, is_news included, shows the comment count.
            commentCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.news_detail_about_item_normal;
    }
}
