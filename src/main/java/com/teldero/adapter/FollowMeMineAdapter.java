/*
 * Builds each row of a followers list from FollowMineData items and sends taps to another user's
 * home page. getReplyMeView reuses an inflated row when one is passed in, or inflates a new one
 * and stores its FollowMeViewHolder in the view's tag. adapterData then fills the avatar and name
 * and attaches click listeners that all call jumpToOtherHomePager. That method starts
 * OtherHomePageActivity with two string extras.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.FollowMineData;
import com.teldero.customview.CircleImageView;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

/**
 * Followers list. The avatar, the name and the whole row each open that user's home page.
 */
public class FollowMeMineAdapter extends AppBaseAdapter<FollowMineData> {

    /**
     * The context, list and listener go to AppBaseAdapter, which is where the inflater, list and
     * getContext used below come from, since this class declares none of them.
     */
    public FollowMeMineAdapter(Activity context, List<FollowMineData> list, View.OnClickListener mClickListener) {
        super(context, list, mClickListener);

    }

    /**
     * Each row is handled by getReplyMeView.
     */
    @Override
    public View creatView(int position, View view, ViewGroup arg2) {
        return getReplyMeView(position, view, arg2);
    }

    private View getReplyMeView(final int position, View view, ViewGroup arg2) {
        FollowMeViewHolder holder;
        // A null view means there is nothing to recycle, so the row is inflated and its holder is
        // cached in the tag. Reused rows skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.follow_mine_item, null);
            holder = new FollowMeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FollowMeViewHolder) view.getTag();
        }

        // The item at this position is bound into whichever holder was found or created.
        adapterData(holder, list.get(position), position);
        return view;
    }

    private void adapterData(FollowMeViewHolder holder, final FollowMineData followData, int position) {

        // For a null item, nothing is set, so the row's views and listeners stay as they were.
        if (followData != null) {

            loadNormalImage(holder.avatar, followData.getFrom_user_avatar());
            holder.nameText.setText(followData.getFrom_username());
            // New listeners are created on every bind, so a recycled view's listeners capture the
            // current row's data.
            holder.avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToOtherHomePager(followData);

                }
            });
            holder.followLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToOtherHomePager(followData);

                }
            });
            holder.nameText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToOtherHomePager(followData);

                }
            });
        }
    }

    /**
     * Opens the home page of from_uid and passes the current user's id alongside.
     */
    private void jumpToOtherHomePager(FollowMineData followData) {
        followData.getFrom_username();
        followData.getFrom_user_avatar();
        // The follower's from_uid becomes the id of the page to open.
        String userId = followData.getFrom_uid();
        Intent intent = new Intent();
        intent.setClass(getContext(), OtherHomePageActivity.class);
        intent.putExtra("intent_key_str_user_id", userId);
        // The signed-in user's id comes from the application object and is read at click time, not
        // at bind time.
        intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
        // Uses a plain startActivity, so no result comes back to the host.
        getContext().startActivity(intent);

    }

    /**
     * Found once for each inflated row in the follow_mine_item layout and then reused every time
     * that view is recycled.
     */
    class FollowMeViewHolder {
        private RelativeLayout followLayout;

        private CircleImageView avatar;
        private TextView nameText;

        FollowMeViewHolder(View view) {
            followLayout = (RelativeLayout) view.findViewById(R.id.rl_folowme);
            avatar = (CircleImageView) view.findViewById(R.id.comment_mine_commenter_header);
            nameText = (TextView) view.findViewById(R.id.comment_mine_commenter_name);
        }
    }
}
