/*
 * Shows a list of news items in three layouts, chosen by each item's show type. getItemViewType
 * maps the type to a layout index. creatView sends the row to the matching create method. That
 * method inflates the layout or reuses it, fills a shared view holder, then calls bindData.
 * bindData fills text and counts, loads the content picture, avatar and tag images through
 * ImageLoader, and sets the title size from the global text-size level. The two image option sets
 * round the avatar corners with a 30 dp radius and the content picture's corners with a 2 dp
 * radius.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.teldero.app.R;
import com.teldero.bean.Original;
import com.teldero.base.BaseListAdapter;
import com.teldero.config.AppConstants;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.EventUtils;
import com.teldero.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class OriginalNewsAdapter extends BaseListAdapter<Original.DataBean.NewsListsBean> {

    /**
     * Starts at 17. applyTextSize overwrites it on each bind, so it keeps the last size it
     * computed.
     */
    private int textSize = 17;
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(SizeUtils.dp2px(30.0F)))
            .build();
    private DisplayImageOptions cornerOptions = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(SizeUtils.dp2px(2.0F)))
            .build();


    public OriginalNewsAdapter(List<Original.DataBean.NewsListsBean> list, Context context) {
        super(list, context);
    }


    @Override
    public int getViewTypeCount() {
        // Must match the count of distinct values getItemViewType can return (0, 1 and 2).
        // Otherwise the list could hand a row of one layout to a different type's builder, and its
        // holder would not match.
        return 3;
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        // The type decides which layout is built. It also means any convertView passed in was
        // created for the same type, so its tag holds an OriginalViewHolder with matching views.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = createTypeOneItem(convertView, parent, position);
                break;
            case 1:
                convertView = createTypeTwoItem(convertView, parent, position);
                break;
            case 2:
                convertView = createTypeThreeItem(convertView, parent, position);
                break;
            default:
                convertView = inflater.inflate(R.layout.item_layout_gone, null);
                break;

        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls back to type 0, the large-picture layout.
        Original.DataBean.NewsListsBean bean = list.get(position);
        if (bean == null) {
            return 0;
        }
        // Show type 1 → 0 (large picture), 2 → 1 (small picture), 18 → 2 (third layout). Any other
        // show type also uses layout 0.
        switch (bean.getNewsShowType()) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 18:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 大图
     */
    private View createTypeOneItem(View view, ViewGroup parent, int position) {
        // Any exception while inflating or binding is printed and swallowed, and the view is
        // returned as it stands.
        try {
            OriginalViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.news_list_original_type1, parent, false);
                holder = new OriginalViewHolder();
                bindTypeOneViews(view, holder);
                view.setTag(holder);
            } else {
                holder = (OriginalViewHolder) view.getTag();
            }
            // bindData runs for new and reused views alike, so every field is overwritten each
            // time the row is shown.
            bindData(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * 小图
     */
    private View createTypeTwoItem(View view, ViewGroup parent, int position) {
        try {
            OriginalViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.news_list_original_type2, parent, false);
                holder = new OriginalViewHolder();
                bindTypeTwoViews(view, holder);
                view.setTag(holder);
            } else {
                holder = (OriginalViewHolder) view.getTag();
            }
            bindData(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Builds the third layout with the large-picture binder, so news_list_original_type3 must
     * contain the same view ids as type 1.
     */
    private View createTypeThreeItem(View view, ViewGroup parent, int position) {
        try {
            OriginalViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.news_list_original_type3, parent, false);
                holder = new OriginalViewHolder();
                bindTypeOneViews(view, holder);
                view.setTag(holder);
            } else {
                holder = (OriginalViewHolder) view.getTag();
            }
            bindData(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 绑定大图视图
     */
    private void bindTypeOneViews(View convertView, OriginalViewHolder holder) {
        holder.authorView = (TextView) convertView.findViewById(R.id.tvAuthor);
        holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.timeAgoView = (TextView) convertView.findViewById(R.id.tvTimeAgo);
        holder.agreeNumView = (TextView) convertView.findViewById(R.id.tvAgreeNum);

        holder.commentNumView = (TextView) convertView
                .findViewById(R.id.tvCommentNum);
        holder.authorImageView = (ImageView) convertView.findViewById(R.id.ivAuthorImg);
        holder.contentImageView = (ImageView) convertView.findViewById(R.id.ivImg);
        holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.llTag);
    }

    /**
     * 绑定小图视图
     */
    private void bindTypeTwoViews(View convertView, OriginalViewHolder holder) {
        holder.authorView = (TextView) convertView.findViewById(R.id.tvAuthor);
        holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.timeAgoView = (TextView) convertView.findViewById(R.id.tvTimeAgo);
        holder.agreeNumView = (TextView) convertView.findViewById(R.id.tvAgreeNum);

        holder.commentNumView = (TextView) convertView.findViewById(R.id.tvCommentNum);
        holder.authorImageView = (ImageView) convertView.findViewById(R.id.ivAuthorImg);
        holder.contentImageView = (ImageView) convertView.findViewById(R.id.ivImg);
        holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.llTag);
        // Only the small-picture layout resizes its content image, to 324×232 on a 1080-wide
        // basis, once per inflated row.
        ScreenUtils.changeViewAuto1080(holder.contentImageView, 324, 232);
    }


    /**
     * Maps the global level to a title size: 0→15, 1→17, 2→19, 3→21, 4→23 sp. Any other level
     * keeps the last size this adapter applied, which starts at 17.
     */
    private void applyTextSize(TextView titleView) {
        switch (AppConstants.textSizeLevel) {
            case 0:
                textSize = 15;
                break;
            case 1:
                textSize = 17;
                break;
            case 2:
                textSize = 19;
                break;
            case 3:
                textSize = 21;
                break;
            case 4:
                textSize = 23;
                break;
        }
        titleView.setTextSize(textSize);
    }

    private void bindData(OriginalViewHolder holder, final int position) {
        // Records an exposure event every time a row is bound, including rebinding when a row
        // scrolls back into view.
        EventUtils.event("original_show", "原创列表 曝光");
        Original.DataBean.NewsListsBean bean = list.get(position);
        holder.authorView.setText(bean.getAuthor());
        holder.timeAgoView.setText(bean.getTimeAgo());
        // getLaud's value is passed straight to setText. The comment count is joined with a text
        // suffix.
        holder.agreeNumView.setText(bean.getLaud());
        holder.commentNumView.setText(bean.getCommentNum() + "评论");
        holder.titleView.setText(bean.getTitle());
        List<String> picList = bean.getPicList();
        // With an empty picture list the content image is cleared, so a recycled row does not
        // show the previous item's picture.
        if (CollectionUtils.isNotEmpty(picList)) {
            // Only the first picture in the list is shown.
            loadBigImage(holder.contentImageView, picList.get(0));
        } else {
            // The pending load is cancelled first, so an older request finishing late cannot put
            // its bitmap on this row.
            ImageLoader.getInstance().cancelDisplayTask(holder.contentImageView);
            holder.contentImageView.setImageDrawable(null);
        }
        loadNormalImage(holder.authorImageView, avatarOptions, bean.getAuthorImg());
        List<String> tagImgs = bean.getTagImgs();
        // The tag row is cleared on every bind, so an item without tags shows no tag images.
        holder.tagLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(tagImgs)) {
            // Each tag gets a new 24×12 dp ImageView with no margins, added in list order.
            for (int m = 0; m < tagImgs.size(); ++m) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 24.0F), DisplayUtils.dip2px(context, 12.0F));
                lp.setMargins(0, 0, 0, 0);
                imageView.setLayoutParams(lp);
                ImageLoader.getInstance().displayImage(tagImgs.get(m), imageView, DisplayOptions.getOptionNoBackNoAnimImg());
                holder.tagLayout.addView(imageView);
            }
        }
        // Runs last, on every bind, so a change to AppConstants.textSizeLevel shows up the next
        // time each row is bound.
        applyTextSize(holder.titleView);
    }

    /**
     * One holder serves all three layouts because they share the same view ids. Its fields are
     * private but still reachable from the outer class.
     */
    private static class OriginalViewHolder {
        /*
        ** 大图、小图共用部分holder
         */
        private TextView authorView;
        private TextView titleView;
        private TextView timeAgoView;
        private TextView agreeNumView;
        private TextView commentNumView;
        private ImageView authorImageView;
        private ImageView contentImageView;
        private LinearLayout tagLayout;
    }
}
