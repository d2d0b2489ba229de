/*
 * Builds the rows of a forum post list that mixes ad rows with post rows, choosing each row's type
 * from the entry's ad type. Ad rows are built by AdManager, which gets a per-adapter ad cache and
 * a callback that removes the row from the list. Post rows are inflated once, their child views
 * kept in a holder on the view's tag, and refilled on every call. The adapter itself listens for
 * taps on a post's author name and avatar, and opens that author's home page using the entry
 * attached to the tapped view. The type string only changes how the first row is decorated.
 */
package com.teldero.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.teldero.app.AppApplication;
import com.teldero.ad.AdManager;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.UserInfo;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.listener.OnListItemDeleteListener;
import com.teldero.utils.RankIconUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.HashMap;
import java.util.List;

public class HotForumAdapter extends AppBaseAdapter<ForumEntity> implements View.OnClickListener
{

    /**
     * Row type ids; Android requires them to lie between 0 and getViewTypeCount() - 1, so ad and
     * post rows are never recycled into each other.
     */
    public static final int AD_TYPE = 0;
    public static final int FORUM_TYPE = 1;
    /**
     * Compared against "hot" in creatView; any other value, including null, takes the non-hot
     * rules for the first row.
     */
    private String type; // hot: 热门

    /**
     * Kept for the adapter's lifetime and handed to AdManager for each ad row, so whatever it
     * holds survives scrolling; the adapter never reads it itself.
     */
    private HashMap<Long, NativeResponse> mBaiduAdCache = new HashMap<Long, NativeResponse>();

    public HotForumAdapter(List<ForumEntity> list, Context context, String type)
    {
        super(list, context);
        this.type = type;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Any non-zero ad type counts as an ad, e.g. adType 3 gives AD_TYPE (0) and adType 0 gives
        // FORUM_TYPE (1).
        return list.get(position).getAdType() != 0 ? AD_TYPE : FORUM_TYPE;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct values getItemViewType can return, here AD_TYPE and
        // FORUM_TYPE.
        return 2;
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent)
    {
        ForumEntity forumEntity = list.get(position);
        if (getItemViewType(position) == AD_TYPE)
        {
            // AdManager creates or refills the whole ad view, including a recycled convertView,
            // which is of the ad type because getItemViewType separated the two kinds.
            convertView = AdManager.getInstance().creatForumAdView(convertView, context, mBaiduAdCache, forumEntity,
                    position, new OnListItemDeleteListener()
                    {
                        
                        @Override
                        public void onDelete(int position)
                        {
                            // This position shadows the outer one; the bound check skips a row the
                            // list no longer has, e.g. with size 5 a position of 5 does nothing.
                            if (list.size() > position)
                            {
                                list.remove(position);
                                // Without this the list would keep drawing the removed entry.
                                notifyDataSetChanged();
                            }
                        }
                    });
        } else
        {
            HotForumItemHolder holder;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.hotforumlist_item, null);
                holder = new HotForumItemHolder();
                holder.forumTitle = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_title);
                holder.forumDesc = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_desc);
                holder.replyCount = (TextView) convertView.findViewById(R.id.replySum);
                holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
                holder.locationText = (TextView) convertView.findViewById(R.id.tv_loaction);
                holder.essenceText = (TextView) convertView.findViewById(R.id.tv_jinghua);
                holder.topLines = convertView.findViewById(R.id.item_top_lines);
                holder.topDivider = convertView.findViewById(R.id.item_newtop_divider);
                holder.viewCount = (TextView) convertView.findViewById(R.id.seeSum);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.circleText = (TextView) convertView.findViewById(R.id.cricle);
                holder.circleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cricle);
                holder.userName = (TextView) convertView.findViewById(R.id.usename);
                holder.userIcon = (CircleImageView) convertView.findViewById(R.id.usericon);
                // The adapter is the one click listener for every row; the tapped entry is found
                // later from the view's tag, not from a position.
                holder.userName.setOnClickListener(this);
                holder.userIcon.setOnClickListener(this);
                holder.rankText = (TextView) convertView.findViewById(R.id.militaryRank_text);
                holder.rankIcon = (ImageView) convertView.findViewById(R.id.militaryRank_icon);
                holder.picCount = (TextView) convertView.findViewById(R.id.picCount);
                holder.pic1 = (CornerImageView) convertView.findViewById(R.id.pic1);
                holder.pic2 = (CornerImageView) convertView.findViewById(R.id.pic2);
                holder.pic3 = (CornerImageView) convertView.findViewById(R.id.pic3);
                convertView.setTag(holder);
            } else
            {
                holder = (HotForumItemHolder) convertView.getTag();
            }
            // 在热门法式里
            if ("hot".equals(type))
            {
                // In hot mode only the first row shows the essence label and top lines. Every
                // other row hides them, which also resets a recycled view that last showed
                // position 0.
                if (position == 0)
                {
                    holder.essenceText.setVisibility(View.VISIBLE);
                    holder.topLines.setVisibility(View.VISIBLE);
                } else
                {
                    holder.essenceText.setVisibility(View.GONE);
                    holder.topLines.setVisibility(View.GONE);
                }
            } else
            {
                holder.essenceText.setVisibility(View.GONE);
                holder.topLines.setVisibility(View.GONE);
                // Outside hot mode the essence label and top lines stay hidden, and only the first
                // row shows the top divider.
                if (position == 0)
                {
                    holder.topDivider.setVisibility(View.VISIBLE);
                } else
                {
                    holder.topDivider.setVisibility(View.GONE);
                }
            }

            if (forumEntity != null)
            {
                // Made visible first because the last branch below may have hidden it on a
                // recycled row.
                holder.forumTitle.setVisibility(View.VISIBLE);
                // Four cases: with both title and abstract, the title shows above the abstract;
                // with only the abstract, it goes in the title slot; with only the title, it shows
                // alone; with neither, both are hidden. TextUtils.isEmpty treats null and ""
                // alike.
                if (!TextUtils.isEmpty(forumEntity.getTitle1()) && !TextUtils.isEmpty(forumEntity.getNewsAbstract1()))
                {
                    holder.forumTitle.setText(forumEntity.getTitle1());
                    holder.forumTitle.setMaxLines(2);
                    holder.forumDesc.setText(forumEntity.getNewsAbstract1());
                    holder.forumDesc.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(forumEntity.getTitle1()) && !TextUtils.isEmpty(forumEntity.getNewsAbstract1()))
                {
                    holder.forumTitle.setText(forumEntity.getNewsAbstract1());
                    holder.forumTitle.setMaxLines(2);
                    holder.forumDesc.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(forumEntity.getTitle1()) && TextUtils.isEmpty(forumEntity.getNewsAbstract1()))
                {
                    holder.forumTitle.setText(forumEntity.getTitle1());
                    holder.forumTitle.setMaxLines(2);
                    holder.forumDesc.setVisibility(View.GONE);
                } else
                {
                    holder.forumTitle.setVisibility(View.GONE);
                    holder.forumDesc.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(forumEntity.getCircleName()))
                {
                    holder.circleText.setText(forumEntity.getCircleName());
                    // The drawable comes from the circle name via setBackgroundResource below.
                    holder.circleLayout.setBackgroundResource(setBackgroundResource(forumEntity.getCircleName()));
                }

                holder.timeText.setText(forumEntity.getTimeAgo());
                holder.replyCount.setText(forumEntity.getReplies());
                if (!TextUtils.isEmpty(forumEntity.getLocation()))
                {
                    holder.locationText.setText(forumEntity.getLocation());
                    holder.locationLayout.setVisibility(View.VISIBLE);
                } else
                {
                    holder.locationLayout.setVisibility(View.GONE);
                }
                holder.viewCount.setText(forumEntity.getViews());
                holder.userName.setText(forumEntity.getAuthor());
                // Name and avatar carry the same entry under different keys: the name uses the
                // plain tag and the avatar uses R.id.tag_goods. onClick reads each back with the
                // matching key.
                holder.userName.setTag(forumEntity);
                holder.userIcon.setTag(R.id.tag_goods, forumEntity);

                loadSmallImage(holder.userIcon, forumEntity.getAuthorHead());
                // 设置等级
                RankIconUtils.setRankName(holder.rankText, forumEntity.getLevel());
                RankIconUtils.displayRankIcon(context, holder.rankIcon, forumEntity.getLevel());

                // 根据不同的数量展示不同的图片
                if (forumEntity.getPicList().size() == 0)
                {
                    // Every picture branch sets the visibility of all three slots and the count
                    // label, so a recycled row never keeps pictures from an earlier entry.
                    holder.pic1.setVisibility(View.GONE);
                    holder.pic2.setVisibility(View.GONE);
                    holder.pic3.setVisibility(View.GONE);
                    holder.picCount.setVisibility(View.GONE);
                } else if (forumEntity.getPicList().size() == 1)
                {

                    loadBigImage(holder.pic1, forumEntity.getPicList().get(0));
                    // A single picture gets the larger 601 by 450 size; two or more pictures use
                    // 324 by 324 per slot.
                    ScreenUtils.changeViewAuto1080(holder.pic1, 601, 450);
                    holder.pic1.setVisibility(View.VISIBLE);
                    holder.pic2.setVisibility(View.GONE);
                    holder.pic3.setVisibility(View.GONE);
                    holder.picCount.setVisibility(View.GONE);
                } else if (forumEntity.getPicList().size() == 2)
                {
                    loadBigImage(holder.pic1, forumEntity.getPicList().get(0));
                    loadBigImage(holder.pic2, forumEntity.getPicList().get(1));
                    ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
                    ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
                    holder.pic1.setVisibility(View.VISIBLE);
                    holder.pic2.setVisibility(View.VISIBLE);
                    holder.pic3.setVisibility(View.GONE);
                    holder.picCount.setVisibility(View.GONE);

                } else if (forumEntity.getPicList().size() >= 3)
                {
                    // Three or more pictures show only the first three. The label is built from
                    // getPicCount() plus "图", not from the list size, e.g. a getPicCount() of 7
                    // shows three thumbnails and the label 7图.
                    loadBigImage(holder.pic1, forumEntity.getPicList().get(0));
                    loadBigImage(holder.pic2, forumEntity.getPicList().get(1));
                    loadBigImage(holder.pic3, forumEntity.getPicList().get(2));

                    ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
                    ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
                    ScreenUtils.changeViewAuto1080(holder.pic3, 324, 324);
                    holder.pic1.setVisibility(View.VISIBLE);
                    holder.pic2.setVisibility(View.VISIBLE);
                    holder.pic3.setVisibility(View.VISIBLE);
                    holder.picCount.setText(forumEntity.getPicCount() + "图");
                    holder.picCount.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Maps a circle name to the flag drawable behind its label by exact string match across five
     * groups of names: blue, orange, green and two further flags. Any name not listed falls back
     * to the blue flag, the same as the first group. The caller only passes non-empty names.
     */
    private int setBackgroundResource(String circlename)
    {
        int picId = R.drawable.find_circle_flag_blue;
        if (circlename.equals("军情观察") || circlename.equals("军事贴图") || circlename.equals("军迷谈兵") || circlename.equals("兵器装备"))
        {
            picId = R.drawable.find_circle_flag_blue;
        } else if (circlename.equals("中外历史") || circlename.equals("环球杂谈") || circlename.equals("唯美贴图") || circlename.equals("开心一刻"))
        {
            picId = R.drawable.find_circle_flag_orange;
        } else if (circlename.equals("战友畅谈") || circlename.equals("摄影美食") || circlename.equals("玩车一族") || circlename.equals("文学诗词"))
        {
            picId = R.drawable.find_circle_flag_green;
        } else if (circlename.equals("陆军军团") || circlename.equals("海军军团") || circlename.equals("空军军团"))
        {
            picId = R.drawable.find_circle_flag_mier_a;
        } else if (circlename.equals("每日签到") || circlename.equals("社区公告") || circlename.equals("用户反馈"))
        {
            picId = R.drawable.find_circle_flag_mier_b;
        }
        return picId;
    }

    /**
     * Opens the author's home page for the given entry and does nothing for null. It passes the
     * author id together with the signed-in user's id; when no user info exists, that id is sent
     * as an empty string rather than null.
     */
    private void startOtherHomePage(ForumEntity item)
    {
        if (item != null)
        {
            UserInfo info = AppApplication.getApp().getUserInfo();
            String myUserIdString = info != null ? info.getId() : null;

            String userIdString = item.getAuthorId();

            Intent intent = new Intent();
            intent.setClass(context, OtherHomePageActivity.class);

            if (myUserIdString == null)
            {
                myUserIdString = "";
            }

            intent.putExtra("intent_key_str_user_id", userIdString);
            intent.putExtra("intent_key_str_my_user_id", myUserIdString);

            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v)
    {

        // Dispatches on the tapped view's id; each case reads the entry back with the key
        // creatView stored it under.
        switch (v.getId())
        {
            case R.id.usericon:
                ForumEntity entity = (ForumEntity) v.getTag(R.id.tag_goods);
                startOtherHomePage(entity);
                break;
            case R.id.usename:
                startOtherHomePage((ForumEntity) v.getTag());
                break;

        }

    }

    /**
     * 热门帖子
     */
    static class HotForumItemHolder
    {
        /**
         * Bound in creatView's inflation branch and refilled on every call, so each child view is
         * looked up once per inflated row.
         */
        MyBiaoQinTextView forumTitle;
        MyBiaoQinTextView forumDesc;
        TextView replyCount;
        TextView viewCount;
        LinearLayout locationLayout;
        TextView locationText;
        TextView timeText;
        TextView circleText;
        RelativeLayout circleLayout;
        TextView userName;
        TextView rankText;
        ImageView rankIcon;
        CornerImageView pic1;
        CornerImageView pic2;
        CornerImageView pic3;
        TextView picCount;
        CircleImageView userIcon;
        TextView essenceText;
        View topLines;
        View topDivider;
    }

}
