/*
 * Hosts one QQ SDK operation, chosen by the ExecActionTag extra: QQ_LOGIN starts a login, QQ_SHARE
 * shares to QQ and QQ_SHARE_ZONE shares to QZone. The SDK returns its result through
 * onActivityResult, which routes it by request code to the login listener or the share listener.
 * Share outcomes pass through a main-thread Handler to ShareHelper's QQ listener, using code 3 for
 * QQ and 4 for QZone, and then the activity finishes. Every finish also dismisses the shared
 * progress dialog.
 */
package com.velbenix.account.escrowaccount.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velbenix.account.ShareHelper;
import com.velbenix.account.utils.DialogUtils;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQEntityActivity extends Activity {

    /**
     * 登录回调
     **/
    private QQAuthListener loginListener;

    private String actionTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a QQ client installed, a toast asks the user to install it and finish is
        // requested.
        if (!Tencent.isSupportShareToQQ(this)) {
            Toast.makeText(getApplicationContext(), "请安装QQ客户端", Toast.LENGTH_LONG).show();
            finish();
        }

        // The listener is created before any SDK call, so that login and onActivityResult can both
        // use it.
        loginListener = new QQAuthListener(this);

        // The extras must be present and carry ExecActionTag, and an unknown tag starts nothing.
        actionTag = getIntent().getExtras().getString("ExecActionTag");

        if (actionTag.equals("QQ_LOGIN")) {
            this.login();
        } else if (actionTag.equals("QQ_SHARE")) {
            this.shareQQ(getIntent().getExtras());
        } else if (actionTag.equals("QQ_SHARE_ZONE")) {
            this.shareQQZone(getIntent().getExtras());
        }
    }

    @Override
    public void finish() {
        // Dismisses the progress dialog shown by QQLoginHelper.login on every exit path.
        DialogUtils.getInstance().dismissProgressDialog();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ and QZone shares use one listener, and the Handler tells them apart by actionTag.
        if (requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE) {
            //分享
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        } else if (requestCode == Constants.REQUEST_LOGIN) {
            //登陆
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    /**
     * QQ登陆
     */
    public void login() {

        // getInstance makes sure the static Tencent client exists and stores this activity as the
        // context.
        QQLoginHelper.getInstance(this);
        // A still-valid session is logged out first, so the login below starts a new session.
        if (QQLoginHelper.getTencent().isSessionValid()) {
            QQLoginHelper.getInstance(this);
            QQLoginHelper.getTencent().logout(this);
        }
        /** 第二个参数为申请的权限范围，"all" 表示所有权限 **/
        QQLoginHelper.getInstance(this);
        QQLoginHelper.getTencent().login(this, "all", loginListener);
    }

    /**
     * QQ分享
     */
    public void shareQQ(Bundle params) {

        QQLoginHelper.getInstance(this);
        // The params are the intent's extras, passed unchanged to the SDK.
        QQLoginHelper.getTencent().shareToQQ(this, params, shareListener);
    }

    /**
     * QQ空间分享
     */
    public void shareQQZone(Bundle params) {

        QQLoginHelper.getInstance(this);
        QQLoginHelper.getTencent().shareToQzone(this, params, shareListener);
    }

    /**
     * Success posts message 0 and an error posts message 1. A cancel finishes at once without
     * telling ShareHelper.
     */
    private IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

            handler.sendEmptyMessage(0);
        }

        @Override
        public void onError(UiError uiError) {

            handler.sendEmptyMessage(1);
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    /**
     * This Handler is created during field initialization on the activity's thread, so messages
     * are handled there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // In the ShareHelper callbacks, 3 stands for QQ and 4 for QZone, and a login
                    // tag reports nothing.
                    if (actionTag.equals("QQ_SHARE")) {
                        ShareHelper.getInstance().getQqShareListener().success(3);
                    } else if (actionTag.equals("QQ_SHARE_ZONE")) {
                        ShareHelper.getInstance().getQqShareListener().success(4);
                    }
                    finish();
                    break;
                case 1:

                    // The failure toast is shown before the listener is told, using the same codes
                    // 3 and 4.
                    Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();

                    if (actionTag.equals("QQ_SHARE")) {
                        ShareHelper.getInstance().getQqShareListener().faild(3, "分享失败");
                    } else if (actionTag.equals("QQ_SHARE_ZONE")) {
                        ShareHelper.getInstance().getQqShareListener().faild(4, "分享失败");
                    }

                    finish();
                    break;
            }
        }
    };

}
