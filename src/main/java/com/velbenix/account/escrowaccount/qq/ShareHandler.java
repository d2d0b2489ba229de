package com.velbenix.account.escrowaccount.qq;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velbenix.account.utils.DialogUtils;

import org.json.JSONObject;

/**
 * Login results of ShareForTWBActivity on the main thread: on success the token is set on the
 * shared Tencent instance and the share is sent again; on failure the progress dialog closes.
 */
class ShareHandler extends Handler {

    private final ShareForTWBActivity activity;

    ShareHandler(ShareForTWBActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            QQTokenInfo tokenInfo = new Gson().fromJson(((JSONObject) msg.obj).toString(), QQTokenInfo.class);
            if (tokenInfo.ret == 0) {
                QQTokenKeeper.writeAccessToken(activity, tokenInfo);
                QQLoginHelper.getInstance(activity);
                QQLoginHelper.getTencent().setAccessToken(tokenInfo.access_token, tokenInfo.expires_in);
                QQLoginHelper.getTencent().setOpenId(tokenInfo.openid);
                activity.shareQQPicText(activity.title, activity.desc, activity.shareUrl, activity.localImagePath);
                return;
            }
        }
        DialogUtils.getInstance().dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(), "QQ登录失败！", Toast.LENGTH_SHORT).show();
    }
}
