/*
 * Turns a Weibo OAuth result into a user profile for a WeiboAuthCallback. On completion it checks
 * the token, then requests the users/show endpoint for that uid with OkHttp, parses the reply into
 * a User and calls success. Failed checks, network errors, empty bodies and unparseable replies
 * all go through notifyFailure. The SDK's onError and onCancel also show a toast and call faild.
 * The HTTP reply is posted back to the UI thread before any callback runs.
 */
package com.velbenix.account.escrowaccount.weibo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.models.User;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class WeiboAuthListener implements WbAuthListener {

    /**
     * May be null; every path then skips the callback, and notifyFailure also skips its toast.
     */
    private WeiboAuthCallback callback;
    private Context context;

    public WeiboAuthListener(Context context, WeiboAuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(Oauth2AccessToken token) {

        // Three checks in a row (null token, invalid session, empty access token or uid) each fail
        // the same way without any network call.
        if (token == null) {
            notifyFailure();
            return;
        }

        if (!token.isSessionValid()) {
            notifyFailure();
            return;
        }

        String token_str = token.getAccessToken();
        final String uid = token.getUid();

        if (TextUtils.isEmpty(token_str) || TextUtils.isEmpty(uid)) {
            notifyFailure();
            return;
        }

        // A new client per login; HttpUrl.Builder adds the token and uid as encoded query
        // parameters.
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder b = HttpUrl.parse("https://api.weibo.com/2/users/show.json").newBuilder();
        b.addQueryParameter("access_token", token_str);
        b.addQueryParameter("uid", uid);
        builder.url(b.build());

        Request request = builder.build();

        Call mCall = client.newCall(request);
        // enqueue returns at once, so onComplete ends before the profile is known.
        mCall.enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures are moved to the UI thread before the toast is shown.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {

                // The HTTP status is not checked; the body goes to the parsing step whatever the
                // status.
                final String body = response.body().string();
                // The answer comes on the HTTP worker; the toast and the callback run on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(body)) {
                            notifyFailure();
                            return;
                        }

                        User user = User.parse(body);
                        if (user == null) {
                            notifyFailure();
                        } else {
                            if (callback != null) {
                                // The uid taken from the token, not from the parsed user, is
                                // passed as the first argument.
                                callback.success(uid, user);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The toast and faild both depend on a callback; with none set, the failure is silent.
     */
    private void notifyFailure() {
        if (callback != null) {
            Toast.makeText(context.getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
            callback.faild();
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (callback != null) {
            // Unlike notifyFailure, this path checks context for null before the toast.
            if (context != null) {
                Toast.makeText(context.getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
            }
            callback.faild();
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
        	// Toast errors are caught so that faild is still called.
        	try {
				Toast.makeText(context.getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
            callback.faild();
        }
    }

    /**
     * faild carries no reason, so callers learn only that login did not finish.
     */
    public static interface WeiboAuthCallback {
        void success(String uid, User user);

        void faild();
    }

}
