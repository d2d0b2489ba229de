// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): Weibo is not there: sign-in and share answer the caller's callback with an error, on the
// main thread.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new Api();
    }

    private static UiError notThere() {
        return new UiError(-1, "Weibo is not available", null);
    }

    private static class Api implements IWBAPI {

        private final Handler main = new Handler(Looper.getMainLooper());
        private Context context;
        private AuthInfo authInfo;

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.context = context;
            this.authInfo = authInfo;
        }

        @Override
        public boolean isWBAppInstalled() {
            return false;
        }

        @Override
        public void authorize(final WbAuthListener listener) {
            if (listener == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(notThere());
                }
            });
        }

        @Override
        public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        }

        /** The share result goes to the share callback that registered this API (the activity). */
        @Override
        public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            if (context instanceof WbShareCallback) {
                final WbShareCallback callback = (WbShareCallback) context;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(notThere());
                    }
                });
            }
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (callback != null) {
                callback.onError(notThere());
            }
        }
    }
}
