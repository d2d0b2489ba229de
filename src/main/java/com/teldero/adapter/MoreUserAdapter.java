/*
 * Shows users with avatar, nickname, location and a follow button, and lets the viewer follow or
 * unfollow each one. creatView tags the clickable views with the row's UsersBean. onClick reads
 * that bean back to open the user's home page or, when logged in, to call toggleFollow.
 * toggleFollow posts a follow or cancel_follow request, flips the bean's status on success and
 * redraws the button through updateFollowButton. That method maps status codes to button looks. A
 * progress dialog covers the request from start to response.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.MoreUserBean;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw BaseListAdapter, so list items are cast to UsersBean wherever they are read.
 */
public class MoreUserAdapter extends BaseListAdapter implements View.OnClickListener {
    public MoreUserAdapter(List<MoreUserBean.MoreUserData.UsersBean> dataList, Context context) {
        super(dataList, context);
    }

    @Override
    public View creatView(int i, View view, ViewGroup parent) {
        FollowViewHolder holder;
        // The holder's views are looked up once per inflated row and kept in the view tag for
        // recycled rows.
        if (view == null) {
            view = inflater.inflate(R.layout.fans_follow_item, null);
            holder = new FollowViewHolder();
            holder.avatar = (CircleImageView) view.findViewById(R.id.user_icon);
            holder.nameView = (TextView) view.findViewById(R.id.user_name);
            holder.locationLayout = (LinearLayout) view.findViewById(R.id.ll_loaction);
            holder.locationText = (TextView) view.findViewById(R.id.tv_loaction);
            holder.followButton = (ImageView) view.findViewById(R.id.iv_follow_btn);
            holder.postFollowLayout = (LinearLayout) view.findViewById(R.id.ll_postfollow);
            view.setTag(holder);
        } else {
            holder = (FollowViewHolder) view.getTag();
        }
        MoreUserBean.MoreUserData.UsersBean userBean = (MoreUserBean.MoreUserData.UsersBean) list.get(i);
        // Listeners and tags are set again on every bind because the row may be recycled from
        // another user. tag_first carries the bean for onClick, and tag_secong carries the follow
        // button so the network callback can redraw that exact view.
        holder.followButton.setOnClickListener(this);
        holder.avatar.setOnClickListener(this);
        holder.nameView.setOnClickListener(this);
        holder.followButton.setTag(R.id.tag_first, userBean);
        holder.followButton.setTag(R.id.tag_secong, holder.followButton);
        holder.avatar.setTag(R.id.tag_first, userBean);
        holder.nameView.setTag(R.id.tag_first, userBean);
        holder.nameView.setText(userBean.getNickName());

        // A null or empty address shows a fixed placeholder text instead.
        if (TextUtils.isEmpty(userBean.getAddress())) {
            holder.locationText.setText("\u672a\u77e5");
        } else {
            holder.locationText.setText(userBean.getAddress());
        }

        ImageLoaderHelper.getInstance().loadSmallImage(userBean.getHeadIconUrl(), holder.avatar);

        // Status 4 makes the follow button INVISIBLE through updateFollowButton and also hides the
        // post-follow area; any other status shows the area.
        updateFollowButton(holder.followButton, null, userBean.getFollowStatus());
        if (4 == userBean.getFollowStatus()) {
            holder.postFollowLayout.setVisibility(View.GONE);
        } else {
            holder.postFollowLayout.setVisibility(View.VISIBLE);
        }

        // The row also carries its bean under tag_goods, kept apart from the holder stored with
        // the plain setTag.
        view.setTag(R.id.tag_goods, userBean);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The intent is used only by the avatar and name branches.
        Intent intent = new Intent();
        MoreUserBean.MoreUserData.UsersBean userBean = (MoreUserBean.MoreUserData.UsersBean) v.getTag(R.id.tag_first);

        switch (v.getId()) {
            case R.id.iv_follow_btn:
                // Following needs a logged-in user; otherwise only the login flow is started from
                // the clicked view's context.
                if (AppApplication.getApp().isLogin()) {
                    toggleFollow((ImageView) v.getTag(R.id.tag_secong), userBean);
                } else {
                    LoginManager.getInstence().login(v.getContext(), true, new LoginCallback() {

                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {

                        }
                    });
                }
                break;

            case R.id.user_icon:
            case R.id.user_name:
                // Avatar and name both open OtherHomePageActivity with the target user's id and
                // the viewer's own id. The context must be an Activity for the cast to succeed.
                intent.setClass(context, OtherHomePageActivity.class);
                intent.putExtra("intent_key_str_user_id", userBean.getUserId());
                intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
                ((Activity) context).startActivity(intent);
                break;

            default:
                break;
        }

    }

    /***
     * 控制加载对话框的显示或隐藏
     */
    private void showProgress(boolean isShow) {
        if (isShow) {
            DialogUtils.getInstance().showProgressDialog(context);
        } else {
            DialogUtils.getInstance().dismissProgressDialog();
        }
    }

    /**
     * The request is chosen from the current status: 1 or 3 sends cancel_follow, and 0 or 2 sends
     * follow. Any other status, such as 4 or 5, returns before a dialog or request starts. For
     * example, status 2 sends follow and becomes 3 on success.
     */
    private void toggleFollow(final ImageView follow, final MoreUserBean.MoreUserData.UsersBean userBean) {
        final ApiRequestParams params = new ApiRequestParams();
        if (userBean.getFollowStatus() == 1 || userBean.getFollowStatus() == 3) {
            params.addPublicParameter("homepage", "cancel_follow");
        } else if (userBean.getFollowStatus() == 0 || userBean.getFollowStatus() == 2) {
            params.addPublicParameter("homepage", "follow");
        } else {
            return;
        }
        // The dialog is shown only once a request is certain, and both onError and onSuccess
        // dismiss it.
        showProgress(true);
        params.addBodyParameter("follow_id", userBean.getUserId());
        new HttpClient2().postByVolley(context, params, new HttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(HttpException e, String s) {
                // A transport error leaves the bean's status unchanged and only shows a toast
                // before dismissing the dialog.
                ToastUtils.makeText("\u6ca1\u6709\u53ef\u7528\u7f51\u7edc");
                showProgress(false);
            }

            @Override
            public void onSuccess(String s) {

                // An empty body skips parsing and the button redraw, but the dialog is still
                // dismissed below.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        int error = jsonObject.optInt("error");
                        // Error 0 means success, and each status flips to its pair (0 and 1, 2 and
                        // 3). These are the same pairs toggleFollow used to choose the request.
                        if (error == 0) {
                            switch (userBean.getFollowStatus()) {
                                case 0:
                                    userBean.setFollowStatus(1);
                                    break;
                                case 1:
                                    userBean.setFollowStatus(0);
                                    break;
                                case 2:
                                    userBean.setFollowStatus(3);
                                    break;
                                case 3:
                                    userBean.setFollowStatus(2);

                                    break;
                            }
                        } else {
                            // On a server error the status is kept and the server's msg is shown,
                            // or a fixed fallback text when msg is empty.
                            String msg = jsonObject.optString("msg");
                            if (TextUtils.isEmpty(msg))
                                ToastUtils.makeText("\u7f51\u7edc\u5f02\u5e38");
                            else
                                ToastUtils.makeText(msg);
                        }
                        // Runs after both success and server error and redraws the button from the
                        // bean's current status. A JSONException skips it.
                        updateFollowButton(follow, null, userBean.getFollowStatus());

                    } catch (JSONException e) {
                    }

                }
                // Dismissal sits outside the try, so a body that fails to parse still closes the
                // dialog.
                showProgress(false);
            }
        });
    }

    /**
     * Filled in creatView for each newly inflated row and reused through the view tag.
     */
    class FollowViewHolder {
        CircleImageView avatar;
        TextView nameView;
        LinearLayout locationLayout;
        TextView locationText;
        ImageView followButton;
        LinearLayout postFollowLayout;
    }

    /**
     * Maps status to the button's look. 0 and 2 show the follow icon on a blue background; 1 and 3
     * show the followed icon on gray; 5 shows the mutual icon on gray. 4 makes the button
     * INVISIBLE so it keeps its space, and any other value leaves the view unchanged.
     */
    private void updateFollowButton(ImageView followView, ImageView logoV, int status) {
        switch (status) {
            case 0:
            case 2:
                followView.setVisibility(View.VISIBLE);
                followView.setBackgroundResource(R.drawable.fansfollow_blue_bg);
                followView.setImageResource(R.drawable.user_homepage_list_follow);
                break;
            case 1:
            case 3:
                followView.setVisibility(View.VISIBLE);
                followView.setBackgroundResource(R.drawable.fansfollow_gray_bg);
                followView.setImageResource(R.drawable.user_homepage_list_followed);
                break;
            case 4:
                followView.setVisibility(View.INVISIBLE);
                break;
            case 5:
                followView.setVisibility(View.VISIBLE);
                followView.setBackgroundResource(R.drawable.fansfollow_gray_bg);
                followView.setImageResource(R.drawable.user_homepage_list_followeachother);
                break;
        }
    }

}
