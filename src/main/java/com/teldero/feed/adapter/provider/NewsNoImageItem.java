/*
 * Binds a text-only news row: title, comment count, publish time, optional abstract and read
 * state, then switches the download and meta views by the entity's news attribute. Holders are
 * recycled, so each bind sets every view's visibility and enabled state instead of changing only
 * what differs.
 */
package com.teldero.feed.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.customview.DownLoadProgress;

public class NewsNoImageItem extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, NewsEntity newsEntity, int position) {
        LogUtils.e("aaaaa");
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
        // A null or empty title is written as empty text so that a recycled row does not keep an
        // old title.
        if (StringUtils.isEmpty(newsEntity.getTitle())) {
            itemTitle.setText("");
        } else {
            itemTitle.setText(newsEntity.getTitle());
        }
        // Count followed by the word for comments; for example 12 gives "12评论".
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

        // Read items get a disabled title and abstract, unread ones enabled ones; both branches
        // set the state, so a recycled row is always reset.
        if (!newsEntity.isReadStatus()) {
            itemTitle.setEnabled(true);
            itemAbstract.setEnabled(true);
        } else {
            itemTitle.setEnabled(false);
            itemAbstract.setEnabled(false);
        }
        //游戏
        downloadProgress.setVisibility(View.GONE);
        // All four meta views start hidden here, overriding the earlier VISIBLE on the count; each
        // branch below turns on only what it needs.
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
            // is_new_app binds the progress view to getGameList and builds the time line from the
            // name, two spaces and the size, for example "Chess  15MB"; getGameList must be
            // non-null for this attribute.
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

            // is_pay takes the time text of the previous row. Position 0 has no previous row and
            // fails the bounds check, as does an index past mData.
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
        // The multi-type adapter uses 1 to match entities to this provider and its layout.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.news_detail_about_item_noimg;
    }
}
