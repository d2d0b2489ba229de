/*
 * Previews a text-and-image share and posts it through the Tencent Weibo API, using the QQ login
 * session. When the action tag is "TWB_SHARE", initView reads the share fields from the intent
 * extras, shows a shortened preview with the local image, and wires up the submit button.
 * shareQQPicText posts only when the session is valid and a token exists. Otherwise it starts a
 * login, and the result comes back through onActivityResult to authListener. finish reports
 * success to the share manager's listener when shareDone is set.
 */
package com.velbenix.account.escrowaccount.qq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbenix.account.ShareManager;
import com.velbenix.account.R;
import com.velbenix.account.activity.BaseActivity;
import com.velbenix.account.utils.DialogUtils;
import com.tencent.connect.auth.QQToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ShareForTWBActivity extends BaseActivity {

    public String title, shareUrl, localImagePath, desc;
    String execAction;
    com.tencent.tauth.IUiListener authListener = new LoginListener(this);
    Handler handler;
    boolean shareDone = false;


    @Override
    protected void initView(View view) {

        setMiddleTitle("腾讯微博分享");
        setContentLayout(R.layout.activity_share_t_weibo);
        // Extras and the tag are read without null checks, so the launching intent must carry
        // ExecActionTag. Any other tag leaves the screen with no content and no submit handler.
        execAction = getIntent().getExtras().getString("ExecActionTag");
        handler = new ShareHandler(this, getMainLooper());

        if (execAction.equals("TWB_SHARE")) {
            title = getIntent().getExtras().getString("BUNDLE_TAG_TITLE");
            desc = getIntent().getExtras().getString("BUNDLE_TAG_DESC");
            shareUrl = getIntent().getExtras().getString("BUNDLE_TAG_SHARE_URL");
            localImagePath = getIntent().getExtras().getString("BUNDLE_TAG_LOCAL_IMAGE_PATH");
            // A description over 50 characters keeps its first 47, so 47 plus the "..." of the
            // suffix totals 50. For example, 60 characters become 47. A null description falls
            // back to the title.
            String shortDesc = desc != null && desc.length() > 50 ? desc.substring(0, 47) : desc == null ? title : desc;
            String shareText = shortDesc + "...[示例新闻]" + "  " + shareUrl;
            ((TextView) findViewById(R.id.share_t_contant)).setText(shareText);
            Bitmap bitmap = getLoacalBitmap(localImagePath);
            if (bitmap != null) {
                ((ImageView) findViewById(R.id.share_t_img)).setImageBitmap(bitmap);
            }
            findViewById(R.id.share_t_submit).setOnClickListener(new SubmitClickListener(this));


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login request code
        if (requestCode == 11101) {
            com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data,
                    authListener);
        }
    }


    /**
     * Returns null when the file cannot be opened (the exception is printed) or when BitmapFactory
     * cannot decode the stream.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    final void shareQQPicText(String title, String desc, String shareUrl, String localImagePath) {
        DialogUtils.getInstance().showProgressDialog(this);
        boolean ready = QQLoginHelper.getInstance(this).getTencent().isSessionValid();
        if (ready && QQLoginHelper.getInstance(this).getTencent().getQQToken() != null) {
            // The posted text allows more than the preview: over 100 characters is cut to 97, so
            // with "..." it reaches 100. For example, 150 characters become 97.
            desc = desc != null && desc.length() > 100 ? desc.substring(0, 97) : desc == null ? title : desc;
            String shareText = desc + "...[示例新闻]" + "  " + shareUrl;
            QQToken qqToken = QQLoginHelper.getInstance(this).getTencent().getQQToken();
            com.tencent.open.t.Weibo proxy = new com.tencent.open.t.Weibo(this, qqToken); // 构造API，传入QQToken参数
            proxy.sendPicText(shareText, localImagePath, new SendPicTextListener(this));// 调用方法
        } else {
            DialogUtils.getInstance().dismissProgressDialog();
            DialogUtils.getInstance().showProgressDialog(this);
            // Without a valid session and token, a login with scope "all" starts instead of a
            // post, and its result is delivered to authListener.
            QQLoginHelper.getInstance(this).getTencent().login(this, "all", authListener);
        }
    }


    @Override
    public void finish() {
        // Success code 5 is reported only when a share listener is registered and shareDone is
        // true; otherwise the screen closes without reporting.
        if (ShareManager.getInstance().getTwbShareListener() != null && shareDone) {
            ShareManager.getInstance().getTwbShareListener().success(5);
        }
        super.finish();
    }
}
