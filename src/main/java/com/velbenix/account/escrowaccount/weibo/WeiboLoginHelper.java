/*
 * Singleton that starts Weibo login and keeps the callback for its result. getInstance stores the
 * given context in a static field and builds the shared AuthInfo once. login shows a progress
 * dialog on that context, saves the listener, and opens WeiboEntityActivity with the WB_LOGIN tag.
 * That activity later reads the listener back through getWeiBoLoginListener. getInstance must run
 * before login so the context is set.
 */
package com.velbenix.account.escrowaccount.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velbenix.account.R;
import com.velbenix.account.utils.DialogUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.models.User;

public class WeiboLoginHelper {


    private static WeiboLoginHelper instance = new WeiboLoginHelper();

    /**
     * Replaced on every login call, so only the latest caller is notified.
     */
    private WeiboLoginCallback listener;

    public WeiboLoginCallback getWeiBoLoginListener() {
        return listener;
    }

    /**
     * Static and overwritten by each getInstance call, so login uses whichever context was passed
     * last.
     */
    private static Context context;

    public static AuthInfo authInfo;

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }

    private WeiboLoginHelper() {
    }

    public static WeiboLoginHelper getInstance(Context c) {
        WeiboLoginHelper.context = c;
        // Built once with the first context given; later calls reuse it.
        if (authInfo == null) {
            authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        }
        return instance;
    }

    /**
     * 登陆
     *
     * @param listener
     */
    public void login(WeiboLoginCallback listener) {

        DialogUtils.getInstance().showProgressDialog(WeiboLoginHelper.context);
        this.listener = listener;
        Intent intent = new Intent(context, WeiboEntityActivity.class);
        intent.putExtra("ExecActionTag", "WB_LOGIN");
        context.startActivity(intent);

        // The slide animation applies only when the context is an Activity; other contexts get the
        // default transition.
        if (context instanceof Activity){
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }

    /**
     * Has only a success method; on failure WeiboEntityActivity just closes and this callback is
     * not called.
     */
    public static interface WeiboLoginCallback {

        void success(String uid, User user);

    }
}
