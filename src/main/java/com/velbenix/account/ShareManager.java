/*
 * Starts share flows for QQ friends, QQ Zone, Sina Weibo, WeChat and Tencent Weibo from one
 * singleton. Each share method first stores the caller's listener in that platform's field. It
 * then either packs title, summary, image and URL into an intent for a platform activity, or, for
 * WeChat, builds and sends the SDK request itself. Share URLs go through buildShareUrl, which
 * appends the device identification as a device_uuid parameter. The stored listeners are read back
 * through the get...ShareListener getters, and wxScene records which WeChat scene was sent last.
 */
package com.velbenix.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velbenix.account.escrowaccount.qq.QQEntityActivity;
import com.velbenix.account.escrowaccount.qq.ShareForTWBActivity;
import com.velbenix.account.escrowaccount.weibo.SinaShareActivity;
import com.velbenix.account.escrowaccount.weibo.WeiboEntityActivity;
import com.velbenix.account.utils.DeviceUtils;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.UtilForShare;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 分享管理类:用来调起QQ、微博、微信、腾讯微博分享页的
 */
public class ShareManager {

	/**
	 * Public and static, and written by each WeChat send that reaches sendReq: 0 after a timeline
	 * share, 1 after a friend session share. It holds 1 before any share.
	 */
	public static int wxScene=1;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and returns this same
     * object every time.
     */
    private static ShareManager instance = new ShareManager();

    private ShareManager() {

    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Result callback; both methods receive an error number, and faild also carries a message.
     */
    public interface ShareListener {
        public void success(int errorNumber);

        public void faild(int errorNumber, String message);
    }

    private ShareListener qqListener;

    /**
     * Returns the listener last passed to shareQQ or shareQQZone. If none was stored, or null was
     * passed, a listener whose methods do nothing is created and kept, so this never returns null.
     */
    public ShareListener getQqShareListener() {
        if (null == qqListener) {
            qqListener = new ShareListener() {

                @Override
                public void success(int errorNumber) {
                }

                @Override
                public void faild(int errorNumber, String message) {
                }

            };
        }
        return qqListener;
    }

    private ShareListener weiboListener;

    /**
     * Same lazy rule as the QQ getter, for the listener stored by shareWeiBo.
     */
    public ShareListener getWeiboShareListener() {
        if (null == weiboListener) {
            weiboListener = new ShareListener() {

                @Override
                public void success(int errorNumber) {
                }

                @Override
                public void faild(int errorNumber, String message) {
                }

            };
        }
        return weiboListener;
    }

    private ShareListener wxListener;

    /**
     * Same lazy rule, for the listener stored by shareWXFriend or shareWXGroup.
     */
    public ShareListener getWxShareListener() {
        if (null == wxListener) {
            wxListener = new ShareListener() {

                @Override
                public void success(int errorNumber) {
                }

                @Override
                public void faild(int errorNumber, String message) {
                }

            };
        }
        return wxListener;
    }

    private ShareListener twbListener;

    /**
     * Same lazy rule, for the listener stored by shareTWB.
     */
    public ShareListener getTwbShareListener() {
        if (null == twbListener) {
            twbListener = new ShareListener() {

				@Override
				public void success(int errorNumber) {
				}

				@Override
				public void faild(int errorNumber, String message) {
				}
            };
        }
        return twbListener;
    }

    /**
     * 分享QQ好友(统一支援好友分享)
     *
     * @param title     分享标题
     * @param url       分享页面的URL
     * @param summary   分享描述文字
     * @param imageUrl  分享图片的网络URL地址
     * @param listener  分享结果回调
     */
    public void shareQQ(Context context, String title, String url, String summary, String imageUrl, ShareListener listener) {

        // Overwrites any earlier QQ listener, so getQqShareListener returns only the one from the
        // latest QQ or QQ Zone call.
        this.qqListener = listener;

        Bundle param = new Bundle();
        param.putString("title", title);
        param.putString("targetUrl", buildShareUrl(context, url));
        param.putString("summary", summary);
        param.putString("imageUrl", imageUrl);
        param.putString("appName", "示例应用");
        param.putInt("req_type", 1);
        param.putInt("cflag", 0);
        Intent intent = new Intent(context, QQEntityActivity.class);
        intent.putExtras(param);
        // Both QQ flows start QQEntityActivity; this tag is QQ_SHARE here and QQ_SHARE_ZONE in
        // shareQQZone, which tells the two intents apart.
        intent.putExtra("ExecActionTag", "QQ_SHARE");
        startShareActivity(context, intent);

    }

    /**
     *分享QQ空间
     * @param title
     * @param url
     * @param summary
     * @param imageUrl 用ArrayList
     * @param listener
     */
    public void shareQQZone(Context context, String title, String url, String summary, ArrayList<String> imageUrl, ShareListener listener) {
        this.qqListener = listener;

        // Unlike shareQQ, this flow shows the shared progress dialog before the activity starts.
        DialogUtils.getInstance().showProgressDialog(context);

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", buildShareUrl(context, url));
        params.putString("summary", summary);
        // Images go as a string list under the same "imageUrl" key that shareQQ uses for a single
        // string.
        params.putStringArrayList("imageUrl", imageUrl);
        Intent intent = new Intent(context, QQEntityActivity.class);
        intent.putExtras(params);
        intent.putExtra("ExecActionTag", "QQ_SHARE_ZONE");
        startShareActivity(context, intent);


    }

    /**
     * 新浪分享流程
     */
    public void shareWeiBo(Context context, String title, String url, String summary, Bitmap bitmap, ShareListener listener) {
        this.weiboListener = listener;

        // 创建微博 SDK 接口实例
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        // 注册微博分享
        api.registerApp();
        // The progress dialog opens after the Weibo API is registered and before the activity
        // starts.
        DialogUtils.getInstance().showProgressDialog(context);
        Intent intent = new Intent(context, WeiboEntityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_TAG_TITLE", title);
        bundle.putString("BUNDLE_TAG_DESC", summary);
        bundle.putString("BUNDLE_TAG_SHARE_URL", buildShareUrl(context, url));
        if (null != bitmap) {
            // Scaled to 150x150 and the caller's bitmap is recycled (unless it already is the
            // 150x150 result), so callers must not draw it afterwards. The result is handed over
            // through a static field, not the intent.
            Bitmap result = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            if (result != bitmap) {
                bitmap.recycle();
            }
            SinaShareActivity.shareBitmap = result;
        }
        intent.putExtras(bundle);
        // WB_SHARE tags the intent for WeiboEntityActivity; any bitmap is not in this bundle.
        intent.putExtra("ExecActionTag", "WB_SHARE");
        startShareActivity(context, intent);
    }

    /**
     * 微信分享朋友圈
     *
     * @param title    分享的标题
     * @param url      分享页面的URL
     * @param summary  分享的描述文字
     * @param bitmap   分享页需要显示的图标
     * @param listener 分享回调接口
     */
    public void shareWXGroup(Context context, String title, String url, String summary, Bitmap bitmap, ShareListener listener) {
        // Scene type 0 makes shareWXWebpage send to the WeChat timeline.
        shareWXWebpage(context, 0, title, buildShareUrl(context, url), summary, bitmap, listener);
    }

    /**
     * 微信分享好友
     *
     * @param title    分享的标题
     * @param url      分享页面的URL
     * @param summary  分享的描述文字
     * @param bitmap   分享页需要显示的图标
     * @param listener 分享回调接口
     */
    public void shareWXFriend(Context context, String title, String url, String summary, Bitmap bitmap, ShareListener listener) {
        // Scene type 1 makes shareWXWebpage send to a friend chat session.
        shareWXWebpage(context, 1, title, buildShareUrl(context, url), summary, bitmap, listener);
    }

    /**
     * 分享微信分享页面
     *
     * @param shareType 0朋友圈 1朋友
     */
    private void shareWXWebpage(Context context, int shareType, String title, String url, String summary, Bitmap bitmap, ShareListener listener) {
        // A WeChat API object is created and registered on every call. The progress dialog opened
        // below is closed on both branches: after the not-installed toast, or right after sendReq.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");
        this.wxListener = listener;
        DialogUtils dialog = DialogUtils.getInstance();
        dialog.showProgressDialog(context);

        // Without WeChat installed only a toast is shown, the progress dialog closed, and no
        // request is sent.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            dialog.dismissProgressDialog();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = buildShareUrl(context, url);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;

            // The description falls back to the title when summary is null or empty. Otherwise the
            // summary is cut to WX_MSSAGE_LEN_LIMIT characters; e.g. a 45-character summary keeps
            // characters 0 to 29, and a 12-character one stays whole.
            String content = title;
            if (!TextUtils.isEmpty(summary)) {
                content = summary.substring(0, Math.min(WX_MSSAGE_LEN_LIMIT, summary.length()));// 过长摘要被限制截取
            }
            Log.d("ShareManager","-------summary1----"+content);

            msg.description = content;
            if (null != bitmap) {
                // Thumbnail is 100x100 and the caller's bitmap is recycled (unless it already is
                // the 100x100 thumbnail), so it must not be reused afterwards.
                Bitmap result = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                if (result != bitmap) {
                    bitmap.recycle();
                }
                byte[] thumbData = UtilForShare.bmpToByteArray(result, true);
                msg.thumbData = thumbData;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The id is "webpage" followed by the current time in milliseconds, so two sends in
            // the same millisecond get equal ids.
            req.transaction = makeTransactionId("webpage");
            req.message = msg;

            // Any shareType other than 0 goes to the friend session, and wxScene records the scene
            // chosen.
            if (shareType == 0) {// 分享朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxScene=0;
            } else {// 分享好友屏
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxScene=1;
            }
            // The dialog closes as soon as sendReq returns, not when WeChat answers.
            wxapi.sendReq(req);
            dialog.dismissProgressDialog();
        }
    }

    /**
     * 腾讯微博分享流程
     *
     * @param title
     * @param url
     * @param summary
     * @param localFilePath
     */
    public void shareTWB(Context context, String title, String url, String summary, String localFilePath,
                         ShareListener listener) {
        // Tencent Weibo takes the image as a local file path instead of a bitmap, and no progress
        // dialog is shown.
        this.twbListener = listener;
        Intent intent = new Intent(context, ShareForTWBActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_TAG_TITLE", title);
        bundle.putString("BUNDLE_TAG_DESC", summary);
        bundle.putString("BUNDLE_TAG_SHARE_URL", buildShareUrl(context, url));
        bundle.putString("BUNDLE_TAG_LOCAL_IMAGE_PATH", localFilePath);
        intent.putExtras(bundle);
        intent.putExtra("ExecActionTag", "TWB_SHARE");
        startShareActivity(context, intent);
    }


    /**
     * 构造请求唯一标识
     */
    private String makeTransactionId(String type) {
        // Only a null type gives the bare milliseconds; any other type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 跳转分享的Activity
     *
     * @param context
     * @param intent
     */
    private void startShareActivity(Context context, Intent intent) {
        // With an Activity context, the slide-in-from-right transition is applied;
        // overridePendingTransition has to follow startActivity to take effect. Other contexts
        // start the intent with no animation.
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else {//非Activity不设置切换动画
            context.startActivity(intent);
        }
    }

    /**生成分享的URL地址，在链接后附加设备唯一标识device_uuid
     * @param shareUrl
     * @return
     */
    private String buildShareUrl(Context context, String shareUrl) {
        // A null or empty URL returns "" with no device_uuid added.
        if (TextUtils.isEmpty(shareUrl)) {
            return "";
        }
        String url = shareUrl;
        // e.g. "a.html" or "a/b" becomes "a.html?device_uuid=ID" or "a/b?device_uuid=ID",
        // "a.html?" becomes "a.html?device_uuid=ID", and "a.html?x=1" becomes
        // "a.html?x=1&device_uuid=ID".
        if (!url.contains("?")) {
            url = url + "?device_uuid=" + DeviceUtils.getIdentification(context);
        } else if (url.endsWith("html?")) {
            url = url + "device_uuid=" + DeviceUtils.getIdentification(context);
        } else {
            url = url + "&device_uuid=" + DeviceUtils.getIdentification(context);
        }
        return url;
    }

    /**
     * Maximum number of summary characters kept as the WeChat description in shareWXWebpage.
     */
    private final static short WX_MSSAGE_LEN_LIMIT = 30;
}
