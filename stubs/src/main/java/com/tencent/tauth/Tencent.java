// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect / com.tencent.open): QQ is not there: sign-in and share answer the caller's listener with an error on the main
// thread; a token the app sets itself is kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token;

    Tencent(String appId, Context context) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public static boolean isSupportShareToQQ(Context context) {
        return false;
    }

    /** No QQ screen is ever started, so there is no result to hand over. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    static void notThere(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not available", null));
            }
        });
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notThere(listener);
        return -1;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notThere(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notThere(listener);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }
}
