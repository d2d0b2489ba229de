/*
 * Binds draft records to rows of activity_drafts_item_layout and labels each row by its numeric
 * type. Type 6 is a post draft that shows its subject. Types 0 and 4 are article comments, 2 is a
 * post comment, and any other value is a reply that names fcom_name. Holders are built once per
 * inflated row and wire the button and article block to the shared click listener. Each bind tags
 * those two views with the current draft under their own id keys, so the listener can find the
 * draft.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.mierviews.view.BiaoQinTextView;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.DraftsData;
import com.teldero.utils.StringUtils;

import java.util.List;

/**
 * Describe:草稿箱的adapter
 */
public class DraftsAdapter extends BaseListAdapter<DraftsData> {

    /**
     * The listener is kept by the base class and attached once in each DraftsHolder.
     */
    public DraftsAdapter(Context context, List<DraftsData> list, View.OnClickListener listener) {
        super(context, list, listener);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        DraftsHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_drafts_item_layout, null);

            holder = new DraftsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DraftsHolder) convertView.getTag();
        }
        bindDraft(holder, position);
        return convertView;
    }

    private void bindDraft(DraftsHolder holder, int position) {
        DraftsData draftsData = list.get(position);
        // A null entry leaves the recycled row showing its previous content.
        if (draftsData != null) {
            if (draftsData.getType() == 6) {
                // 发帖子
                holder.typeIcon.setBackgroundResource(R.drawable.draft_icon_posts);
                holder.typeText.setText("贴子");
                holder.titleText.setVisibility(View.VISIBLE);
                // The subject is run through BiaoQinTextView.parserString before display, and the
                // title view is hidden when the subject is empty.
                if (draftsData.getSubject() != null && !TextUtils.isEmpty(draftsData.getSubject())) {
                    holder.titleText.setText(BiaoQinTextView.parserString( draftsData.getSubject(),context));
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }
                // Post drafts hide the article block, and comment drafts show it.
                holder.articleInfoLayout.setVisibility(View.GONE);
            } else {
                // 评论
                holder.typeIcon.setBackgroundResource(R.drawable.draft_icon_comment);
                // For example, type 4 gives "评论文章" and type 2 gives "评论贴子". Type 3 falls through
                // to the reply text, built as HTML by StringUtils.getWeblinkText and shown through
                // Html.fromHtml.
                if (draftsData.getType() == 0 || draftsData.getType() == 4) {
                    // 文章
                    holder.typeText.setText("评论文章");
                } else if (draftsData.getType() == 2) {
                    // 帖子
                    holder.typeText.setText("评论贴子");
                } else {
                    // 回复
                    holder.typeText.setText(Html.fromHtml(StringUtils.getWeblinkText("回复", draftsData.getFcom_name())));
                }
                holder.titleText.setVisibility(View.GONE);
                holder.articleInfoLayout.setVisibility(View.VISIBLE);
            }
            // An empty time leaves the view's earlier text, possibly from a recycled row.
            if (draftsData.getTime() != null && !TextUtils.isEmpty(draftsData.getTime())) {
                holder.timeText.setText(draftsData.getTime());
            }
            if (draftsData.getMessage() != null && !TextUtils.isEmpty(draftsData.getMessage())) {
                holder.contentText.setVisibility(View.VISIBLE);
                // 设置评论文章的内容
                holder.contentText.setText(BiaoQinTextView.parserString( draftsData.getMessage(),context));
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            // The article image and flagText are mutually exclusive: one is visible whenever the
            // other is gone.
            if (draftsData.getArtImg() != null && !TextUtils.isEmpty(draftsData.getArtImg())) {
                holder.articleImage.setVisibility(View.VISIBLE);
                holder.flagText.setVisibility(View.GONE);
                loadNormalImage(holder.articleImage,draftsData.getArtImg());
            } else {
                holder.flagText.setVisibility(View.VISIBLE);
                holder.articleImage.setVisibility(View.GONE);
            }
            if (draftsData.getArtTitle() != null && !TextUtils.isEmpty(draftsData.getArtTitle())) {
                holder.articleTitleText.setText(draftsData.getArtTitle());
            }
            // Keyed tags leave the plain tag free, so the listener must call
            // getTag(R.id.drafts_bt) or getTag(R.id.drafts_article_info) to get the draft.
            holder.btText.setTag(R.id.drafts_bt, draftsData);
            holder.articleInfoLayout.setTag(R.id.drafts_article_info, draftsData);
        }
    }

    class DraftsHolder {
        public ImageView typeIcon, articleImage;
        public TextView typeText, timeText, btText, titleText, contentText, articleTitleText, flagText;
        public LinearLayout articleInfoLayout;

        DraftsHolder(View view) {
            typeIcon = (ImageView) view.findViewById(R.id.drafts_img_type);
            articleImage = (ImageView) view.findViewById(R.id.drafts_article_img);
            typeText = (TextView) view.findViewById(R.id.drafts_text_type);
            timeText = (TextView) view.findViewById(R.id.drafts_time);
            btText = (TextView) view.findViewById(R.id.drafts_bt);
            titleText = (TextView) view.findViewById(R.id.drafts_title);
            contentText = (TextView) view.findViewById(R.id.drafts_content);
            articleTitleText = (TextView) view.findViewById(R.id.drafts_article_title);
            flagText = (TextView) view.findViewById(R.id.flag);
            articleInfoLayout = (LinearLayout) view.findViewById(R.id.drafts_article_info);

            // Listeners are attached once per inflated row, using the adapter's clickListener
            // reached through this inner class.
            articleInfoLayout.setOnClickListener(clickListener);
            btText.setOnClickListener(clickListener);
        }
    }

}
