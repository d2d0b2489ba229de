/*
 * Starts Weibo login from one shared instance and holds the SDK's AuthInfo. getInstance replaces
 * the static Context on each call and builds AuthInfo once, with the app key, redirect URL and
 * permission scope list. login shows a progress dialog, keeps the listener readable through
 * getWeiBoLoginListener, and starts WeiboEntityActivity tagged WB_LOGIN. getAuthInfo exposes the
 * shared AuthInfo to other code.
 */
package com.velbenix.account.escrowaccount.wb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velbenix.account.R;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.escrowaccount.weibo.WeiboEntityActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.models.User;

public class WBClient {
    private static Context context;
    private static WBClient instance = new WBClient();
    private WeiBoLoginListener weiBoLoginListener;
    private static AuthInfo authInfo;

    public WeiBoLoginListener getWeiBoLoginListener() {
        return weiBoLoginListener;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * 实例化对象
     */
    public static WBClient getInstance(Context context) {
        // The Context is overwritten on every call, so login uses whichever Context was passed
        // last.
        WBClient.context = context;
        // AuthInfo is built only once, from the first call's Context.
        if (authInfo == null) {
            authInfo = new AuthInfo(WBClient.context, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        }
        return instance;
    }

    private WBClient() {
    }

    /**
     * 微博登录
     *
     * @param weiBoLoginListener
     */
    public void login(WeiBoLoginListener weiBoLoginListener) {
        DialogUtils.getInstance().showProgressDialog(context);
        // The listener is kept so other code can fetch it through getWeiBoLoginListener, and each
        // login replaces it.
        this.weiBoLoginListener = weiBoLoginListener;
        Intent intent = new Intent(context, WeiboEntityActivity.class);
        intent.putExtra("ExecActionTag", "WB_LOGIN");
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts start the screen
        // without the slide animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in,
                    R.anim.base_slide_remain);
        }
    }

    /**
     * 微博登录结果回调接口
     *
     */
    public interface WeiBoLoginListener {
        void success(String uid, User user);
    }
}
