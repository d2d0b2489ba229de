/*
 * Builds the rows of a list of followers, each showing the follower's avatar, name and a VIP
 * badge. The base adapter calls creatView for each position, which either inflates
 * follow_mine_item or reuses a recycled row, keeping its child views in a FollowMineHolder stored
 * as the view's tag. bindItem then fills those views from the list entry and wires taps on avatar,
 * name and row to openUserHomePage. Name colours depend on the global AppConstants.isNightMode
 * flag, read each time a row is bound.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.FollowMineData;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

/**
 * Lists users who follow the current user. Avatar, name and the whole row all open that user's
 * home page.
 */
public class FollowMineAdapter extends BaseListAdapter<FollowMineData> {

    /**
     * All three arguments go straight to BaseListAdapter, which provides the list and inflater
     * fields used below.
     */
    public FollowMineAdapter(Activity context, List<FollowMineData> list, OnClickListener clickListener) {
        super(context, list, clickListener);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        // This override is the hook the base adapter calls for every visible position.
        View createView = createItemView(position, convertView);
        return createView;
    }

    private View createItemView(int position, View convertView) {
        FollowMineHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; later reuses read the cached holder from the tag instead of
        // calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.follow_mine_item, null);
            holder = new FollowMineHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FollowMineHolder) convertView.getTag();
        }
        // Position must be within the list size, otherwise List.get throws
        // IndexOutOfBoundsException.
        FollowMineData data = list.get(position);
        bindItem(holder, data, position);
        return convertView;
    }

    /**
     * A null row is skipped and leaves the recycled view's old content and listeners in place.
     */
    private void bindItem(FollowMineHolder holder, final FollowMineData data, int position) {
        if (data != null) {
            loadNormalImage(holder.avatarImage,data.getFrom_user_avatar());
            holder.nameText.setText(data.getFrom_username());
            // The badge and name colour are set in both branches so a recycled row does not keep
            // the previous user's VIP look.
            if (TextUtils.equals("1", data.getVip())) {// 是大V用户
                // Visibility is only changed when it differs, avoiding redundant layout work on
                // recycled rows.
                if (holder.vipView.getVisibility() != View.VISIBLE) {
                    holder.vipView.setVisibility(View.VISIBLE);
                }
                // Night mode uses the _day colour resource and day mode the _night one, the same
                // as in CommentMineAdapter.
                if (AppConstants.isNightMode) {
                    holder.nameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
                } else {
                    holder.nameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
                }
            } else {
                if (holder.vipView.getVisibility() != View.GONE) {
                    holder.vipView.setVisibility(View.GONE);
                }
                if (AppConstants.isNightMode) {
                    holder.nameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_day));
                } else {
                    holder.nameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_night));
                }
            }
            //点击用户头像，进入个人首页
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserHomePage(data);
                }
            });
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserHomePage(data);
                }
            });
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserHomePage(data);
                }
            });
        }
    }
    /**
     * Only the follower's uid and the viewer's own id from the application are passed on, under
     * the keys "intent_key_str_user_id" and "intent_key_str_my_user_id".
     */
    private void openUserHomePage(FollowMineData data){
        String userName = data.getFrom_username();
        String userAvatar = data.getFrom_user_avatar();
        String userId = data.getFrom_uid();
        Intent it = new Intent();
        // Unlike CommentMineAdapter, this uses startActivity, so no result comes back to the list.
        it.setClass(getContext(), OtherHomePageActivity.class);
        it.putExtra("intent_key_str_user_id", userId);
        it.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
        getContext().startActivity(it);
    }
    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    class FollowMineHolder {
        private RelativeLayout rootLayout;
        private CircleImageView avatarImage;
        private TextView nameText;
        private View vipView;

        FollowMineHolder(View view) {
            // If an id is missing from the inflated layout, the field stays null and bindItem
            // throws NullPointerException on first use.
            rootLayout = ((RelativeLayout) view.findViewById(R.id.rl_folowme));
            avatarImage = (CircleImageView) view.findViewById(R.id.comment_mine_commenter_header);
            nameText = (TextView) view.findViewById(R.id.comment_mine_commenter_name);
            vipView = view.findViewById(R.id.comment_vip);
        }
    }
}
