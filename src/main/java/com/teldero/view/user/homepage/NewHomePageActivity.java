/*
 * Home page for one user, built on BaseListActivity of CommentData. parseIntent runs before
 * super.initViews(), so the ids, nickname and hasUserId are set before the base setup. After that,
 * the title is set and the header views are inflated. loadData does work only when hasUserId is
 * true. In that case it shows the loading page and fills a RequestParams with the public homepage
 * parameter and the from and to user ids.
 */
package com.teldero.view.user.homepage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldero.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.CommentData;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.http.RequestParams;

public class NewHomePageActivity extends BaseListActivity<CommentData> {

    private boolean hasUserId;
    private String userId;
    private String myUserId;
    private String nickName;

    @Override
    protected void initViews() {
        parseIntent();
        super.initViews();
        initTitle();
        initHeader();
    }

    protected void initTitle() {
        titleView.setText("我的主页");
    }

    @Override
    protected void loadData(int page) {
        if (hasUserId) {
            loadView.showLoadPage();
            RequestParams params = new RequestParams();
            params.addPublicParameter("homepage", "user_home_page");
            params.addBodyParameter("from_uid", myUserId);
            params.addBodyParameter("to_uid", userId);
            // The nickname parameter is added only when it is non-empty.
            if (!TextUtils.isEmpty(nickName))
                params.addBodyParameter("nick_name", nickName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * If the intent is missing, the activity finishes. If the user id is empty or equals "0",
     * handleInvalidUser is called. A null viewer id becomes "". hasUserId becomes true only when
     * all these checks pass.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        } else {
            userId = intent.getStringExtra("intent_key_str_user_id");
            if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
                handleInvalidUser();
                return;
            }
            myUserId = intent.getStringExtra("intent_key_str_my_user_id");
            if (myUserId == null) {
                myUserId = "";
            }
            nickName = intent.getStringExtra("intent_key_str_nick_name");
            hasUserId = true;
        }
    }

    private View headerView;
    private CircleImageView avatarView;
    private TextView nickNameView;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView articleCountView;

    private void initHeader() {
        // Inflated with a null parent; the header's child views are looked up from the inflated
        // root.
        headerView = getLayoutInflater().inflate(R.layout.newhome_page_header_layout, null);
        avatarView = (CircleImageView) headerView.findViewById(R.id.mNewHomePageAvatarView);
        nickNameView = (TextView) headerView.findViewById(R.id.mNewHomePageNickNameView);
        followCountView = (TextView) headerView.findViewById(R.id.mNewHomePageFollowCntView);
        fansCountView = (TextView) headerView.findViewById(R.id.mNewHomePageFansCntView);
        articleCountView = (TextView) headerView.findViewById(R.id.mNewHomePageArticleCntView);
    }

    private void handleInvalidUser() {
    }
}
