/*
 * Binds forum posts into recycled list rows showing title and summary text, time, reply and view
 * counts, an optional location and up to three picture thumbnails. creatView inflates a row once,
 * caches its child views in an ArcriesViewHolder stored as the row's tag, and rebinds that holder
 * on every later reuse. Each branch sets visibility explicitly because a recycled row keeps
 * whatever state the previous post left. Each row's delete view carries its post and position as
 * tags and reports clicks to the listener given to the constructor, so the caller decides what the
 * click does.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ForumEntity;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.utils.ScreenUtils;

import java.util.List;

public class MyNewArcriesAdapter extends AppBaseAdapter<ForumEntity> implements View.OnClickListener {

    /**
     * Caller-supplied listener attached to every row's delete view; it can read the post and
     * position back from that view's tags.
     */
    View.OnClickListener onClick;

    public MyNewArcriesAdapter(List<ForumEntity> list, Context context, View.OnClickListener onClick) {
        super(list, context);
        this.onClick = onClick;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ArcriesViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children are looked up once; otherwise the holder saved in the tag is reused and no
        // findViewById calls are repeated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myarcries_list_item, null);
            holder = new ArcriesViewHolder();
            holder.titleView = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_title);
            holder.descView = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_desc);
            holder.replyCountView = (TextView) convertView.findViewById(R.id.replySum);
            holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
            holder.locationView = (TextView) convertView.findViewById(R.id.tv_loaction);
            holder.essenceView = (TextView) convertView.findViewById(R.id.tv_jinghua);
            holder.dividerView = convertView.findViewById(R.id.item_newtop_divider);
            holder.viewCountView = (TextView) convertView.findViewById(R.id.seeSum);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.picCountView = (TextView) convertView.findViewById(R.id.picCount);
            holder.pic1View = (CornerImageView) convertView.findViewById(R.id.pic1);
            holder.pic2View = (CornerImageView) convertView.findViewById(R.id.pic2);
            holder.pic3View = (CornerImageView) convertView.findViewById(R.id.pic3);
            convertView.setTag(holder);
        } else {
            holder = (ArcriesViewHolder) convertView.getTag();
        }

        ForumEntity forumEntity = list.get(position);
        if (forumEntity != null) {
            // Restored to visible first because the last branch below hides it, and a recycled row
            // may still be hidden from an earlier post.
            holder.titleView.setVisibility(View.VISIBLE);
            // Four cases depend on which of title and abstract are non-empty: with both, the title
            // sits over the abstract; with only the abstract, it moves into the title view and the
            // description is hidden; with only the title, the description is hidden; with neither,
            // both are hidden. Example: title "Hi" with an empty abstract takes the third branch.
            if (!TextUtils.isEmpty(forumEntity.getTitle1()) && !TextUtils.isEmpty(forumEntity.getNewsAbstract1())) {
                holder.titleView.setText(forumEntity.getTitle1());
                holder.titleView.setMaxLines(2);
                holder.descView.setText(forumEntity.getNewsAbstract1());
                holder.descView.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(forumEntity.getTitle1()) && !TextUtils.isEmpty(forumEntity.getNewsAbstract1())) {
                holder.titleView.setText(forumEntity.getNewsAbstract1());
                holder.titleView.setMaxLines(2);
                holder.descView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(forumEntity.getTitle1()) && TextUtils.isEmpty(forumEntity.getNewsAbstract1())) {
                holder.titleView.setText(forumEntity.getTitle1());
                holder.titleView.setMaxLines(2);
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.GONE);
                holder.descView.setVisibility(View.GONE);
            }
            holder.timeView.setText(forumEntity.getTimeAgo());
            // The same listener goes on every row, and both tags are rewritten on each bind so a
            // reused delete view points at the post it now shows, not the one it was created for.
            holder.deleteView.setOnClickListener(onClick);
            holder.deleteView.setTag(R.id.tag_goods, forumEntity);
            holder.deleteView.setTag(R.id.tag_three, position);
            holder.replyCountView.setText(forumEntity.getReplies());
            // An empty or null location hides the whole container, not only the text view.
            if (!TextUtils.isEmpty(forumEntity.getLocation())) {
                holder.locationView.setText(forumEntity.getLocation());
                holder.locationLayout.setVisibility(View.VISIBLE);
            } else {
                holder.locationLayout.setVisibility(View.GONE);
            }
            holder.viewCountView.setText(forumEntity.getViews());
            // The picture count picks the layout. With none, all thumbnails are hidden. With one,
            // a single thumbnail is sized by ScreenUtils to 601 by 450. With two or more, square
            // 324 by 324 thumbnails are used, one per picture up to three.
            if (forumEntity.getPicList().size() == 0) {//没有图片
                holder.pic1View.setVisibility(View.GONE);
                holder.pic2View.setVisibility(View.GONE);
                holder.pic3View.setVisibility(View.GONE);
                holder.picCountView.setVisibility(View.GONE);
            } else if (forumEntity.getPicList().size() == 1) {//一张图片
                loadBigImage(holder.pic1View, forumEntity.getPicList().get(0));
                ScreenUtils.changeViewAuto1080(holder.pic1View, 601, 450);
                holder.pic1View.setVisibility(View.VISIBLE);
                holder.pic2View.setVisibility(View.GONE);
                holder.pic3View.setVisibility(View.GONE);
                holder.picCountView.setVisibility(View.GONE);
            } else if (forumEntity.getPicList().size() == 2) {
                loadBigImage(holder.pic1View, forumEntity.getPicList().get(0));
                loadBigImage(holder.pic2View, forumEntity.getPicList().get(1));
                ScreenUtils.changeViewAuto1080(holder.pic1View, 324, 324);
                ScreenUtils.changeViewAuto1080(holder.pic2View, 324, 324);
                holder.pic1View.setVisibility(View.VISIBLE);
                holder.pic2View.setVisibility(View.VISIBLE);
                holder.pic3View.setVisibility(View.GONE);
                holder.picCountView.setVisibility(View.GONE);
            } else if (forumEntity.getPicList().size() >= 3) {
                loadBigImage(holder.pic1View, forumEntity.getPicList().get(0));
                loadBigImage(holder.pic2View, forumEntity.getPicList().get(1));
                loadBigImage(holder.pic3View, forumEntity.getPicList().get(2));
                ScreenUtils.changeViewAuto1080(holder.pic1View, 324, 324);
                ScreenUtils.changeViewAuto1080(holder.pic2View, 324, 324);
                ScreenUtils.changeViewAuto1080(holder.pic3View, 324, 324);
                holder.pic1View.setVisibility(View.VISIBLE);
                holder.pic2View.setVisibility(View.VISIBLE);
                holder.pic3View.setVisibility(View.VISIBLE);
                holder.picCountView.setText(forumEntity.getPicList().size() + "图");
                holder.picCountView.setVisibility(View.GONE);
            }



        }

        return convertView;
    }

    /**
     * Holds the child views looked up once at inflation and is kept as the row's tag, so a
     * recycled row is rebound without searching its view hierarchy again.
     */
    static class ArcriesViewHolder {
        MyBiaoQinTextView titleView;
        MyBiaoQinTextView descView;
        TextView replyCountView;
        TextView viewCountView;
        TextView locationView;
        TextView essenceView;
        View dividerView;
        TextView timeView;
        TextView deleteView;
        LinearLayout locationLayout;

        TextView picCountView;//多于3张图片数量
        CornerImageView pic1View, pic2View, pic3View;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;

        }
    }

}
