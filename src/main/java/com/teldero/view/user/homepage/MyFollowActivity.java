/*
 * Shows the list of users the current user follows. It requires a non-empty
 * "intent_key_str_my_user_id" extra, otherwise it finishes. The same id is given to FollowersView
 * as both the viewed user and the viewer. Loading starts with the load view and initData. A scroll
 * listener calls loadMoreData when scrolling stops on the last row. The static isShowing flag is
 * true from onCreate until onDestroy, and HomeListView reads it to skip header padding.
 */
package com.teldero.view.user.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.teldero.R;
import com.teldero.base.BaseActivity;
import com.teldero.customview.FollowersView;

/**
 * 我的关注
 * 
 */
public class MyFollowActivity extends BaseActivity implements View.OnClickListener {
    private String myUserId;
    FollowersView followersView;
    public static boolean isShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the intent checks, so it is true even when the activity finishes early;
        // onDestroy clears it.
        isShowing = true;
        setContentView(R.layout.activity_my_followers);
        setNeedBackGesture(true);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        } else {
            myUserId = intent.getStringExtra("intent_key_str_my_user_id");
            if (TextUtils.isEmpty(myUserId)) {
                finish();
                return;
            }
        }
        setupViews();
        loadFollowers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }

    private void setupViews() {
        setupTitle();
        setupFollowers();
    }

    private void setupTitle() {
        TextView title = (TextView) findViewById(R.id.myFollower_top_title);
        title.setText(getString(R.string.title_my_follows));
    }

    /**
     * 我关注的用户
     */
    private void setupFollowers() {
        followersView = (FollowersView) findViewById(R.id.fv_my_followers);
        // Passing myUserId as both ids makes the list show the viewer's own follows.
        followersView.setUserId(myUserId);
        followersView.setMyUserId(myUserId);
        followersView.setIsQueryFollow(true);
        followersView.setEmptyPageText(getString(R.string.empty_my_followers));
        // The listener keeps a reference to this activity so it can reach followersView.
        followersView.listView.setOnScrollListener(new ScrollListener(this));
    }

    private void loadFollowers() {
        followersView.showLoadView();
        followersView.initData();
    }

    @Override
    public void onClick(View v) {

    }

    /** Loads the next page of follows when the list comes to rest on its last row. */
    private static class ScrollListener implements AbsListView.OnScrollListener {
        private final MyFollowActivity activity;

        ScrollListener(MyFollowActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // For example, with 20 items getCount() - 1 is 19. More data loads only when row 19 is
            // the last visible row and scrolling has stopped.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                activity.followersView.loadMoreData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
