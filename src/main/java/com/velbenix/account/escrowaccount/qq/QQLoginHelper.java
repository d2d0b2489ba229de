/*
 * Process-wide entry point for QQ login, built as an eager singleton that shares a static Tencent
 * client and context. login shows a progress dialog, stores the callback and launches
 * QQEntityActivity with the QQ_LOGIN tag. Once QQAuthListener has set the token, getUserInfo
 * fetches the profile and passes the openId and the parsed user info to that callback. Every
 * getInstance call replaces the stored context, so dialogs, activities and toasts use the latest
 * caller's context.
 */
package com.velbenix.account.escrowaccount.qq;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.RegularUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginHelper {

    private static Tencent tencent;
    private static Context appContext;

    private QQLoginCallback callback;

    private static QQLoginHelper instance = new QQLoginHelper();

    public static QQLoginHelper getInstance(Context context) {

        appContext = context;
        // The Tencent client is created once from the application context, and later calls reuse
        // it.
        if (tencent == null) {

            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", appContext.getApplicationContext());
        }

        return instance;
    }

    public static Tencent getTencent() {
        // Returns null until getInstance has run at least once.
        return tencent;
    }

    private QQLoginHelper() {

    }

    public void login(QQLoginCallback callback) {
        DialogUtils.getInstance().showProgressDialog(appContext);
        // The callback stays on the singleton until the next login replaces it, and getUserInfo
        // reads it from there.
        this.callback = callback;

        Intent intent = new Intent(appContext, QQEntityActivity.class);
        intent.putExtra("ExecActionTag", "QQ_LOGIN");
        // The stored context must be able to start an activity, and the launched activity then
        // makes the SDK call.
        appContext.startActivity(intent);

    }

    public void getUserInfo(final String openId) {

        // Uses the token that the auth listener has just set on the shared client.
        UserInfo info = new UserInfo(appContext, tencent.getQQToken());

        info.getUserInfo(new IUiListener() {

            @Override
            public void onComplete(Object o) {

                Gson gson = new Gson();

                QQUserInfo userInfo = gson.fromJson(((JSONObject) o).toString(), QQUserInfo.class);

                // Success needs a ret of 0, a stored callback, and an openId that
                // RegularUtils.isNull does not flag. A nonzero ret or a flagged openId shows the
                // failure toast, and with no callback nothing happens.
                if (userInfo.ret == 0) {
                    if (callback != null) {

                        if (RegularUtils.isNull(openId)) {
                            Toast.makeText(appContext.getApplicationContext(), "QQ登录失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            callback.success(openId, userInfo);
                        }

                    }
                } else {
                    Toast.makeText(appContext.getApplicationContext(), "QQ登录失败！", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(UiError uiError) {

                Toast.makeText(appContext.getApplicationContext(), "QQ登录失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

                Toast.makeText(appContext.getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Receives the QQ openId and the profile after a successful login.
     */
    public interface QQLoginCallback {
        void success(String openId, QQUserInfo userInfo);
    }

}
