/*
 * Wraps the Tencent QQ SDK for login and profile lookup behind one eagerly created shared
 * instance. getInstance stores the given Context in a static field on every call and creates the
 * SDK object once. login shows a progress dialog, keeps the caller's listener and starts
 * QQEntityActivity tagged for QQ login. getUserInfo then requests the profile with the SDK's
 * token, maps the JSON onto QQUserInfo with Gson, and calls the stored listener only on success. A
 * listener is therefore only reached if login ran before getUserInfo.
 */
package com.velbenix.account.escrowaccount.qq;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.RegularUtils;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/**
 * 腾讯QQ工具类
 */
public class QQClient {
    private static com.tencent.tauth.Tencent tencent;
    private static Context context;
    /**
     * The constructor is private, so getInstance is the only way to reach this object.
     */
    private static QQClient instance = new QQClient();
    private QQLoginListener loginListener;

    public static com.tencent.tauth.Tencent getTencent() {
        return tencent;
    }

    public static QQClient getInstance(Context context) {
        // This is replaced on every call, so dialogs, toasts and activity starts use the Context
        // from the most recent getInstance.
        QQClient.context = context;
        // The SDK object is built only on the first call, from that call's application context,
        // and later contexts do not recreate it.
        if (tencent == null) {
            tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", QQClient.context
                    .getApplicationContext());
        }
        return instance;
    }

    private QQClient() {
    }

    /**
     * qq登录
     */
    public void login(QQLoginListener qqLoginListener) {
        DialogUtils.getInstance().showProgressDialog(context);
        // The listener is kept so the getUserInfo callback can report back, and a later login
        // replaces it.
        this.loginListener = qqLoginListener;
        Intent intent = new Intent(context, QQEntityActivity.class);
        intent.putExtra("ExecActionTag", "QQ_LOGIN");
        context.startActivity(intent);
    }

    /**
     * 根据获取到的信息，查询用户信息
     */
    public void getUserInfo(final String openId) {
        // The request is built from the token currently held by the shared SDK object.
        com.tencent.connect.UserInfo iuInfo = new com.tencent.connect.UserInfo(context, tencent
                .getQQToken());
        iuInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The callback object is cast to JSONObject and turned back into text so Gson can
                // map its fields onto QQUserInfo.
                QQUserInfo qqUserInfo = (new Gson().fromJson(
                        ((JSONObject) o).toString(), QQUserInfo.class));
                // A ret of 0 means success, and any other value shows the failure toast. If no
                // listener is set, a successful reply is silently dropped.
                if (qqUserInfo.ret == 0) {
                    if (loginListener != null) {
                        // This checks the openId argument passed in, not any value taken from the
                        // response.
                        if (RegularUtils.isNull(openId)) {
                            Toast.makeText(context, "QQ登录失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            loginListener.success(openId, qqUserInfo);
                        }
                    }
                } else {
                    Toast.makeText(context, "QQ登录失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.tencent.tauth.UiError uiError) {
                Toast.makeText(context, "QQ登录失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * QQ登录结果回调接口
     */
    public interface QQLoginListener {
        void success(String openId, QQUserInfo qqUserInfo);
    }
}
