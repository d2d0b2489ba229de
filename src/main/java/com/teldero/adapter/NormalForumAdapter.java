/*
 * Binds forum posts to list rows and reuses inflated rows through a view holder kept as the row's
 * tag. creatView fills each row from its ForumEntity and shows a header with hot and time sort
 * toggles only at position 0. Clicking a toggle updates currentType and reports the choice through
 * onListOrderListener; the next bind of row 0 shows the change. Clicks on the avatar or the author
 * name read the entity back from the view's tag and open OtherHomePageActivity for that author,
 * passing the viewer's id or an empty string.
 */
package com.teldero.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ForumEntity;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.listener.OnListOrderListener;
import com.teldero.utils.ImageOptions;
import com.teldero.utils.RankIconUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NormalForumAdapter extends AppBaseAdapter<ForumEntity> implements View.OnClickListener {

    /**
     * Written into circleNumber only when a row is first inflated, so a recycled row keeps the
     * value it was built with.
     */
    private String cardSum = "";
    private View.OnClickListener onClick;
    /**
     * Sort mode, either "hot" or "time". The constructor starts it as "hot", and toggle clicks or
     * setCurrentType change it. It decides which toggle in the first row is disabled.
     */
    private String currentType;
    /**
     * Optional; onClick skips the callback when this is null.
     */
    private OnListOrderListener onListOrderListener;


    /**
     * Display options passed to ImageLoader for every avatar load in this adapter.
     */
    private DisplayImageOptions options = ImageOptions.getListOptionsComment();

    public OnListOrderListener getOnListOrderListener() {
        return onListOrderListener;
    }

    public void setOnListOrderListener(OnListOrderListener onListOrderListener) {
        this.onListOrderListener = onListOrderListener;
    }

    public NormalForumAdapter(List<ForumEntity> list, Context context, String cardSum, View.OnClickListener onClick) {
        super(list, context);
        this.cardSum = cardSum;
        this.onClick = onClick;

        currentType = "hot";
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        NormalForumViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hotforumlist_item1, null);
            viewHolder = new NormalForumViewHolder();
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.useicon);
            viewHolder.title = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_title);
            viewHolder.desc = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_desc);
            viewHolder.replyCount = (TextView) convertView.findViewById(R.id.replySum);
            viewHolder.locationText = (TextView) convertView.findViewById(R.id.tv_loaction);
            viewHolder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
            viewHolder.viewCount = (TextView) convertView.findViewById(R.id.seeSum);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time_cricle);
            viewHolder.author = (TextView) convertView.findViewById(R.id.usename);
            viewHolder.rankText=(TextView)convertView.findViewById(R.id.militaryRank_text);
            viewHolder.rankIcon=(ImageView)convertView.findViewById(R.id.militaryRank_icon);
            viewHolder.picCount=(TextView)convertView.findViewById(R.id.picCount);
            viewHolder.pic1=(CornerImageView)convertView.findViewById(R.id.pic1);
            viewHolder.pic2=(CornerImageView)convertView.findViewById(R.id.pic2);
            viewHolder.pic3=(CornerImageView)convertView.findViewById(R.id.pic3);

            viewHolder.hotText=(TextView)convertView.findViewById(R.id.text_hot);
            viewHolder.timeText=(TextView)convertView.findViewById(R.id.text_time);
            viewHolder.hotText.setOnClickListener(this);
            viewHolder.timeText.setOnClickListener(this);
            viewHolder.circleNumber = (TextView) convertView.findViewById(R.id.circle_number);
            viewHolder.topLayout=(LinearLayout)convertView.findViewById(R.id.ll_itemtopview);
            // Set only here, at inflation; later binds of a reused row do not refresh it.
            viewHolder.circleNumber.setText(cardSum);
            viewHolder.avatar.setOnClickListener(this);
            viewHolder.author.setOnClickListener(this);
            // With the holder stored as the tag, the reuse branch below can skip every
            // findViewById call.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NormalForumViewHolder) convertView.getTag();
        }


        ForumEntity data = list.get(position);
        if (data != null) {
            // Only the first row shows the sort header, and every other row hides it, which a
            // recycled former row 0 needs. The toggle for the current sort is disabled and the
            // other is enabled: with currentType "hot", only timeText stays clickable.
            if(position==0){
                viewHolder.topLayout.setVisibility(View.VISIBLE);
                if("hot".equals(currentType)){
                    viewHolder.timeText.setEnabled(true);
                    viewHolder.hotText.setEnabled(false);
                }else{
                    viewHolder.timeText.setEnabled(false);
                    viewHolder.hotText.setEnabled(true);
                }
            }else{
                viewHolder.topLayout.setVisibility(View.GONE);
            }


            ImageLoader.getInstance().displayImage(data.getAuthorHead(), viewHolder.avatar,options);

            // Reset to visible here because the last branch below hides it, and the row may be
            // recycled.
            viewHolder.title.setVisibility(View.VISIBLE);
            // These tags carry the entity to onClick: the avatar uses the plain tag and the author
            // uses the tag keyed by R.id.tag_goods.
            viewHolder.title.setTag(data);
            viewHolder.avatar.setTag(data);
            viewHolder.author.setTag(R.id.tag_goods, data);
            // Chooses the text by which of title and abstract are non-empty. Both gives the title
            // plus desc. Abstract only puts the abstract in the title view and hides desc. Title
            // only hides desc. Neither hides both views.
            if (!TextUtils.isEmpty(data.getTitle1()) && !TextUtils.isEmpty(data.getNewsAbstract1())) {
                viewHolder.title.setText(data.getTitle1());
                viewHolder.title.setMaxLines(2);
                viewHolder.desc.setText(data.getNewsAbstract1());
                viewHolder.desc.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(data.getTitle1()) && !TextUtils.isEmpty(data.getNewsAbstract1())) {
                viewHolder.title.setText(data.getNewsAbstract1());
                viewHolder.title.setMaxLines(2);
                viewHolder.desc.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(data.getTitle1()) && TextUtils.isEmpty(data.getNewsAbstract1())) {
                viewHolder.title.setText(data.getTitle1());
                viewHolder.title.setMaxLines(2);
                viewHolder.desc.setVisibility(View.GONE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.desc.setVisibility(View.GONE);
            }
            // Gives "timeAgo · circleName" when a circle name exists and the bare time otherwise.
            if (!TextUtils.isEmpty(data.getCircleName())) {
                viewHolder.time.setText(data.getTimeAgo() + " · " + data.getCircleName());
            } else {
                viewHolder.time.setText(data.getTimeAgo());
            }
            viewHolder.replyCount.setText(data.getReplies());
            viewHolder.viewCount.setText(data.getViews());
            // Both branches set the visibility, so a recycled row never keeps a stale location.
            if(TextUtils.isEmpty(data.getLocation())){
                viewHolder.locationLayout.setVisibility(View.GONE);
            }else{
                viewHolder.locationLayout.setVisibility(View.VISIBLE);
                viewHolder.locationText.setText(data.getLocation());
            }
            viewHolder.author.setText(data.getAuthor());
            RankIconUtils.setRankName(viewHolder.rankText,data.getLevel());
            RankIconUtils.displayRankIcon(context,viewHolder.rankIcon,data.getLevel());
            // The branches cover every list size, and each one sets all three image views and
            // picCount, so recycled rows keep no stale pictures. One picture gets a single 601 by
            // 450 slot. Two get 324 by 324 squares. Three or more show the first three squares
            // plus picCount.
            if(data.getPicList().size()==0){
                viewHolder.pic1.setVisibility(View.GONE);
                viewHolder.pic2.setVisibility(View.GONE);
                viewHolder.pic3.setVisibility(View.GONE);
                viewHolder.picCount.setVisibility(View.GONE);
            }else if (data.getPicList().size()==1) {
                loadBigImage(viewHolder.pic1,data.getPicList().get(0));
                ScreenUtils.changeViewAuto1080(viewHolder.pic1, 601, 450);
                viewHolder.pic1.setVisibility(View.VISIBLE);
                viewHolder.pic2.setVisibility(View.GONE);
                viewHolder.pic3.setVisibility(View.GONE);
                viewHolder.picCount.setVisibility(View.GONE);
            }else if(data.getPicList().size()==2){
                loadBigImage(viewHolder.pic1, data.getPicList().get(0));
                loadBigImage(viewHolder.pic2, data.getPicList().get(1));
                ScreenUtils.changeViewAuto1080(viewHolder.pic1, 324, 324);
                ScreenUtils.changeViewAuto1080(viewHolder.pic2, 324, 324);
                viewHolder.pic1.setVisibility(View.VISIBLE);
                viewHolder.pic2.setVisibility(View.VISIBLE);
                viewHolder.pic3.setVisibility(View.GONE);
                viewHolder.picCount.setVisibility(View.GONE);
            }else if(data.getPicList().size()>=3){
                loadBigImage(viewHolder.pic1,data.getPicList().get(0));
                loadBigImage(viewHolder.pic2, data.getPicList().get(1));
                loadBigImage(viewHolder.pic3,data.getPicList().get(2));
                ScreenUtils.changeViewAuto1080(viewHolder.pic1, 324, 324);
                ScreenUtils.changeViewAuto1080(viewHolder.pic2, 324, 324);
                ScreenUtils.changeViewAuto1080(viewHolder.pic3, 324, 324);
                viewHolder.pic1.setVisibility(View.VISIBLE);
                viewHolder.pic2.setVisibility(View.VISIBLE);
                viewHolder.pic3.setVisibility(View.VISIBLE);
                // Uses getPicCount rather than the list size, so a count of 5 shows "5图" while
                // only three images are drawn.
                viewHolder.picCount.setText(data.getPicCount()+"图");
                viewHolder.picCount.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }





    public String getCurrentType() {
        return currentType;
    }

    /**
     * Takes effect the next time row 0 is bound.
     */
    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    /**
     * Caches one row's child views so that binding a reused row needs no lookups.
     */
    static class NormalForumViewHolder{

        MyBiaoQinTextView title, desc;
        TextView replyCount, viewCount;
        TextView locationText;
        LinearLayout locationLayout;
        TextView time, author,rankText;
        CircleImageView avatar;
        ImageView rankIcon;

        CornerImageView pic1,pic2,pic3;
        TextView picCount;
        LinearLayout topLayout;
        TextView circleNumber;
        TextView hotText,timeText;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.useicon:
                ForumEntity userIn = null;
                // If the tag is not a ForumEntity, the exception is caught and userIn stays null,
                // which toHomePageActivity ignores.
                try {
                    userIn = (ForumEntity) v.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toHomePageActivity(userIn);
                break;
            case R.id.usename:
                ForumEntity userIn1 = null;
                try {
                    userIn1 = (ForumEntity) v.getTag(R.id.tag_goods);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toHomePageActivity(userIn1);
                break;
            case R.id.text_hot:
                // Only records the mode and notifies the listener, with true for hot and false for
                // time. No rows are redrawn here, so the toggles change only when row 0 is bound
                // again.
                currentType="hot";
                if(onListOrderListener!=null){
                    onListOrderListener.onChange(true);
                }
                break;
            case R.id.text_time:
                currentType="time";
                if(onListOrderListener!=null){
                    onListOrderListener.onChange(false);
                }
                break;
        }
    }
    /**
     * Does nothing unless the entity has a non-empty author id. The viewer id comes from the
     * logged-in user and falls back to "" when logged out or null, so both extras are always
     * non-null strings.
     */
    private void toHomePageActivity(ForumEntity userIn) {
        if (userIn != null && !TextUtils.isEmpty(userIn.getAuthorId())) {
            String userId = null;
            if (AppApplication.getApp().isLogin()) {
                userId = AppApplication.getApp().getUserInfo().getId();
            }
            if (userId == null) {
                userId = "";
            }
            Intent intent = new Intent();
            intent.setClass(context, OtherHomePageActivity.class);
            intent.putExtra("intent_key_str_user_id", userIn.getAuthorId());
            intent.putExtra("intent_key_str_my_user_id", userId);
            context.startActivity(intent);

        }
    }
}
