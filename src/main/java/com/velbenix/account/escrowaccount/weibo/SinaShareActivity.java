/*
 * Previews and posts a Weibo share built from intent extras. initView registers the Weibo SDK
 * client, reads the title, description and link, shortens the description for display, and wires
 * the submit button to shareContent. shareContent shows a progress dialog and sends the text plus
 * the static shareBitmap through the SDK. The SDK reports back through onActivityResult into
 * doResultIntent, which calls one of the three WbShareCallback methods. Each of them dismisses the
 * dialog and closes the screen, and success or error is also reported to the listener held by
 * ShareHelper.
 */
package com.velbenix.account.escrowaccount.weibo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbenix.account.R;
import com.velbenix.account.ShareHelper;
import com.velbenix.account.activity.BaseActivity;
import com.velbenix.account.utils.DialogUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SinaShareActivity extends BaseActivity implements WbShareCallback {

    /**
     * Created and registered in initView; shareContent and onActivityResult both rely on it, so it
     * must be set before the submit button is pressed.
     */
    private IWBAPI wbApi;

    String actionTag;

    /**
     * Filled from intent extras in initView; shareDesc is then replaced by the shortened text plus
     * suffix and link, and that combined value is what gets posted.
     */
    public String shareTitle;
    public String shareDesc;
    public String shareUrl;

    @Override
    protected void initView(View v) {
        setMiddleTitle("新浪微博分享");
        setContentLayout(R.layout.activity_share_sina_weibo);

        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        wbApi = WBAPIFactory.createWBAPI(this);
        wbApi.registerApp(this, authInfo);

        // The screen expects to be started with extras; WeiboEntityActivity.share puts this tag
        // and the three share keys read below.
        actionTag = getIntent().getExtras().getString("ExecActionTag");

        shareTitle = getIntent().getExtras().getString("BUNDLE_TAG_TITLE");
        shareDesc = getIntent().getExtras().getString("BUNDLE_TAG_DESC");
        shareUrl = getIntent().getExtras().getString("BUNDLE_TAG_SHARE_URL");

        String desc = "";
        // Descriptions longer than 50 characters keep only their first 47, so a 60-character text
        // shrinks to 47 before the suffix adds its dots. A null description falls back to the
        // title, and a short one is kept whole.
        if (shareDesc != null && shareDesc.length() > 50) {
            desc = shareDesc.substring(0, 47);
        } else {
            desc = shareDesc == null ? shareTitle : shareDesc;
        }

        // Only desc is shown on screen, while the post uses this combined string after the title
        // and a newline.
        shareDesc = desc + "...[米尔观察]  " + shareUrl;

        ((TextView) findViewById(R.id.share_t_contant)).setText(desc);

        ((ImageView) findViewById(R.id.share_t_img)).setImageBitmap(shareBitmap);

        findViewById(R.id.share_t_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContent(shareTitle, shareDesc, shareUrl);
            }
        });

    }

    /**
     * Static, so one value is shared by every instance; it must be set before initView runs to
     * appear in both the preview and the posted image.
     */
    public static Bitmap shareBitmap;

    /**
     * Decodes a bitmap from a file path and returns null when the file cannot be opened;
     * decodeStream also yields null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void shareContent(String title, String desc, String shareUrl) {
        // The dialog shown here stays up until onComplete, onError or onCancel dismisses it.
        DialogUtils.getInstance().showProgressDialog(this);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

        TextObject textObject = new TextObject();

        textObject.text = title + "\n" + desc;
        weiboMessage.textObject = textObject;

        ImageObject imageObj = new ImageObject();
        imageObj.setImageData(shareBitmap);
        weiboMessage.imageObject = imageObj;

        // Returns at once; the outcome comes back later through onActivityResult and the
        // WbShareCallback methods.
        wbApi.shareMessage(weiboMessage, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Guards against a result arriving before initView has registered the client;
        // doResultIntent routes the data to this activity's callbacks.
        if (wbApi != null) {
            wbApi.doResultIntent(data, this);
        }

    }

    /**
     * 对外界的回调
     */
    @Override
    public void onComplete() {
        DialogUtils.getInstance().dismissProgressDialog();
        if (ShareHelper.getInstance().getWeiboShareListener() != null) {
            // The same code 2 is passed to the listener on both success and failure.
            ShareHelper.getInstance().getWeiboShareListener().success(2);
        }

        finish();
    }

    @Override
    public void onError(UiError error) {
        if (ShareHelper.getInstance().getWeiboShareListener() != null) {
            ShareHelper.getInstance().getWeiboShareListener().faild(2, "分享失败");
        }
        DialogUtils.getInstance().dismissProgressDialog();
        finish();
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the screen; the ShareHelper listener is not told.
        DialogUtils.getInstance().dismissProgressDialog();
        finish();
    }
}
