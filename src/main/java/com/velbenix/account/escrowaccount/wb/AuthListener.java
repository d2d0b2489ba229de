/*
 * Receives the Weibo SDK's authorization result and turns it into a uid and profile for the
 * caller. On completion it parses the OAuth2 token from the Bundle and stores it through
 * AccessTokenKeeper. If the session is valid, it fetches the user through UsersAPI.show and passes
 * the token's uid and the parsed User to the listener. An invalid session, an empty reply, a
 * request exception, an auth exception or a cancel each show a "login failed" toast and call
 * faild, but only when a listener is set.
 */
package com.velbenix.account.escrowaccount.wb;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

public class AuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

    private Context context;
    private WeiboAuthListener listener;

    public AuthListener(Context context, WeiboAuthListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // 从 Bundle 中解析 Token
        final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
        // The token is written before the validity check, so an invalid token also replaces the
        // stored one.
        AccessTokenKeeper.writeAccessToken(context, token);
        if (token.isSessionValid()) {
            // 查询用户基本信息
            UsersAPI mUsersAPI = new UsersAPI(context, "YOUR_WEIBO_APP_KEY", token);
            // The uid string is parsed to a long, so a non-numeric uid throws
            // NumberFormatException here.
            mUsersAPI.show(Long.parseLong(token.getUid()), new RequestListener() {
                @Override
                public void onComplete(String response) {
                    // A null or empty reply counts as failure, so User.parse only ever sees
                    // non-empty text.
                    if (response != null && response.length() > 0) {
                        User user = User.parse(response);
                        if (listener != null) {
                            // The uid comes from the token, not from the parsed User.
                            listener.success(token.getUid(), user);
                        }
                    } else {
                        // The toast is shown only when a listener exists, so without one a failure
                        // is neither shown nor reported.
                        if (listener != null) {
                            Toast.makeText(context, "登录失败！", Toast.LENGTH_SHORT)
                                    .show();
                            listener.faild();
                        }
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    if (listener != null) {
                        Toast.makeText(context, "登录失败！", Toast.LENGTH_SHORT)
                                .show();
                        listener.faild();
                    }
                }
            });
        } else {
            if (listener != null) {
                Toast.makeText(context, "登录失败！", Toast.LENGTH_SHORT)
                        .show();
                listener.faild();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (listener != null) {
            // This is the only path that checks context for null before showing the toast.
            if (context != null) {
                Toast.makeText(context, "登录失败！", Toast.LENGTH_SHORT)
                        .show();
            }
            listener.faild();
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            // A cancel is reported the same way as a failure. The toast is wrapped so that if
            // Toast.makeText throws, the error is printed and faild still runs.
            try {
                Toast.makeText(context,"登录失败！",Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.faild();
        }
    }

    /**
     * faild carries no cause, so callers cannot tell a cancel from an error.
     */
    public interface WeiboAuthListener {
        void success(String uid, User user);

        void faild();
    }

}
