/*
 * Entry screen that either starts Weibo login or forwards a share request, chosen by the
 * ExecActionTag extra. For WB_LOGIN it checks that the Weibo client is installed, then authorizes
 * through WeiboAuthListener. It hands the uid and User to the callback stored in WeiboLoginHelper.
 * For WB_SHARE it copies the title, description and link into an intent for SinaShareActivity and
 * closes itself. Every finish also dismisses the shared progress dialog.
 */
package com.velbenix.account.escrowaccount.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenix.account.utils.DialogUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.openapi.models.User;

public class WeiboEntityActivity extends Activity {
    /**
     * Registered in onCreate; onActivityResult passes authorization results back to it.
     */
    private IWBAPI wbApi;

    private String actionTag;

    public String title;
    public String desc;
    public String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        wbApi = WBAPIFactory.createWBAPI(this);
        wbApi.registerApp(this, authInfo);

        actionTag = getIntent().getExtras().getString("ExecActionTag");
        // actionTag must be present, since equals is called on it directly.
        if (actionTag.equals("WB_LOGIN")) { //登陆

            // Without the client installed, login stops with a toast; finish also clears the
            // progress dialog.
            if (!wbApi.isWBAppInstalled()) {
                ToastUtils.showShort("请安装微博客户端");
                finish();
                return;
            }

            login(true);
        } else if (actionTag.equals("WB_SHARE")) {
            title = getIntent().getExtras().getString("BUNDLE_TAG_TITLE");
            desc = getIntent().getExtras().getString("BUNDLE_TAG_DESC");
            shareUrl = getIntent().getExtras().getString("BUNDLE_TAG_SHARE_URL");

            share(title,desc,shareUrl);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (actionTag.equals("WB_SHARE")) {

        }
    }

    @Override
    public void finish() {
        DialogUtils.getInstance().dismissProgressDialog();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (wbApi != null) {
            // Lets the SDK's authorize flow reach WeiboAuthListener when it returns through an
            // activity result.
            wbApi.authorizeCallback(requestCode, resultCode, data);
        }
    }

    /**
     * showLogin true, the only value passed in this class, reports the result and closes. With
     * false, both success and failure turn into a share of the stored title, desc and shareUrl.
     */
    public void login(final boolean showLogin) {
        wbApi.authorize(new WeiboAuthListener(WeiboEntityActivity.this, new WeiboAuthListener.WeiboAuthCallback() {

            @Override
            public void success(String token, User user) {

                if (showLogin) {
                    DialogUtils.getInstance().dismissProgressDialog();

                    // getInstance also overwrites the helper's static context with this activity
                    // before the stored listener is read.
                    WeiboLoginHelper.WeiboLoginCallback listener = WeiboLoginHelper.getInstance(WeiboEntityActivity.this).getWeiBoLoginListener();
                    if (listener != null) {
                        listener.success(token, user);
                    }
                    finish();
                } else {
                    share(title,desc,shareUrl);
                }
            }

            @Override
            public void faild() {
                if (showLogin) {
                    DialogUtils.getInstance().dismissProgressDialog();
                    finish();
                } else {
                    share(title,desc,shareUrl);
                }

            }
        }));
    }

    /**
     * The share screen receives the tag SINA_SHARE; finish then removes this screen so Back does
     * not return to it.
     */
    public void share(String title, String desc, String shareUrl) {
        Intent intent = new Intent(this, SinaShareActivity.class);
        intent.putExtra("ExecActionTag", "SINA_SHARE");


        intent.putExtra("BUNDLE_TAG_TITLE", title);
        intent.putExtra("BUNDLE_TAG_DESC", desc);
        intent.putExtra("BUNDLE_TAG_SHARE_URL", shareUrl);

        startActivity(intent);

        finish();
    }

}
