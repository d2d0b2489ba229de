/*
 * Receives the QQ SDK's login callbacks and does all handling on the main thread through a
 * Handler. On a completed login, the JSON is parsed into token fields. If ret is 0, the token is
 * saved locally, set on the shared Tencent client, and the user-info request starts. An error, a
 * cancel, a nonzero ret or a parse failure each lead to a failure toast, and every handled message
 * finishes the host activity.
 */
package com.velbenix.account.escrowaccount.qq;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQAuthListener implements IUiListener {

    private Activity activity;
    private Handler handler;

    public QQAuthListener(Activity activity) {

        this.activity = activity;

        /** UI操作通过消息队列传递到主线程 **/
        handler = new Handler(this.activity.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                // Message 0 means failure, and message 1 carries the SDK's JSON response in obj.
                switch (msg.what) {
                    case 0:
                        Toast.makeText(QQAuthListener.this.activity.getApplicationContext(), "QQ登录失败！", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        JSONObject jsonResponse = (JSONObject) msg.obj;

                        try {
                            Gson gson = new Gson();
                            // Gson maps the JSON keys onto the fields of QQTokenInfo, and a ret of
                            // 0 means success.
                            QQTokenInfo tokenInfo = gson.fromJson(jsonResponse.toString(), QQTokenInfo.class);
                            if (tokenInfo.ret == 0) {
                                //将Token信息存入本地
                                QQTokenKeeper.writeAccessToken(QQAuthListener.this.activity, tokenInfo);
                                // getInstance is called before each getTencent so that the static
                                // Tencent client exists, since it is created on first use.
                                QQLoginHelper.getInstance(QQAuthListener.this.activity);
                                QQLoginHelper.getTencent().setAccessToken(tokenInfo.access_token, tokenInfo.expires_in);
                                QQLoginHelper.getInstance(QQAuthListener.this.activity);
                                QQLoginHelper.getTencent().setOpenId(tokenInfo.openid);
                                // Starts the asynchronous user-info call, whose result goes to the
                                // callback stored by QQLoginHelper.login.
                                QQLoginHelper.getInstance(QQAuthListener.this.activity).getUserInfo(tokenInfo.openid);
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This posts a failure message, which is handled after the current
                            // one, so the finish call below runs before the toast appears.
                            handler.sendEmptyMessage(0);
                        }
                        break;
                }

                // This runs for both outcomes, so the host activity closes after any result.
                QQAuthListener.this.activity.finish();

            }
        };
    }

    @Override
    public void onComplete(Object o) {

        // obj must be a JSONObject, because case 1 casts it to one.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = o;
        handler.sendMessage(message);
    }

    @Override
    public void onError(UiError uiError) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel() {
        handler.sendEmptyMessage(0);
    }
}
