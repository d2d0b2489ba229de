/*
 * Lets callers share a title, link, summary and image to QQ, QQ Zone, Weibo or WeChat through one
 * shared instance. For QQ and Weibo, the values go into a Bundle with an ExecActionTag, and a
 * platform entry activity is started through startActivity. For WeChat, a request is built and
 * sent directly with the WeChat open SDK. Each link goes through buildShareUrl, which adds a
 * device_uuid parameter. The share methods store the caller's callback in per-platform fields that
 * the getters hand out. Any bitmap passed in is scaled, and the caller's original is recycled.
 */
package com.velbenix.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velbenix.account.escrowaccount.qq.QQEntityActivity;
import com.velbenix.account.escrowaccount.weibo.SinaShareActivity;
import com.velbenix.account.escrowaccount.weibo.WeiboEntityActivity;
import com.velbenix.account.utils.DeviceUtils;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.UtilForShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class ShareHelper {
	
	//分享到腾讯qq的回调listener
	private ShareCallback qqListener;
	private ShareCallback weiboListener;
	private ShareCallback wxListener;
	private ShareCallback twbListener;
	
	/**
	 * Never returns null. It gives back the callback last stored by shareQQ or shareQQZone, or on
	 * first use with none stored it creates and keeps an empty callback that ignores both results.
	 */
	public ShareCallback getQqShareListener() {
		if(qqListener == null){
			qqListener = new ShareCallback() {
				@Override
				public void success(int plat) {
				}
				@Override
				public void faild(int plat, String resultStr) {
				}
			};
		}
		return qqListener;
	}
	/**
	 * Like the QQ getter, but the callback is replaced by shareWeiBo only when Weibo is installed.
	 */
	public ShareCallback getWeiboShareListener() {
		if(weiboListener == null){
			weiboListener = new ShareCallback() {
				@Override
				public void success(int plat) {
				}
				@Override
				public void faild(int plat, String resultStr) {
				}
			};
		}
		return weiboListener;
	}
	/**
	 * Like the QQ getter; shareWXGroup and shareWXFriend replace this callback through
	 * sendWeixinMessage.
	 */
	public ShareCallback getWxShareListener() {
		if(wxListener == null){
			wxListener = new ShareCallback() {
				@Override
				public void success(int plat) {
				}
				@Override
				public void faild(int plat, String resultStr) {
				}
			};
		}
		return wxListener;
	}
	public ShareCallback getTwbShareListener() {
		if(twbListener == null){
			twbListener = new ShareCallback() {
				@Override
				public void success(int plat) {
				}
				@Override
				public void faild(int plat, String resultStr) {
				}
			};
		}
		return twbListener;
	}
	private ShareHelper(){}
	/**
	 * Created when the class loads and, with the private constructor, the only instance, so
	 * getInstance never returns null. The callback fields live on it, so a second share to the
	 * same platform replaces the first share's callback.
	 */
	private static ShareHelper sInstance = new ShareHelper();
	
	public static ShareHelper getInstance(){
		return sInstance;
	}
	
	/**
	 * Appends device_uuid to a non-empty url, choosing the separator from the url: one without a
	 * query, such as "a/b.html" or "a/b", gives "a/b.html?device_uuid=X" or "a/b?device_uuid=X",
	 * "a/b.html?" gives "a/b.html?device_uuid=X", and anything else, such as "a/b?id=3", gives
	 * "a/b?id=3&device_uuid=X". Null or empty input returns "".
	 */
	private String buildShareUrl(Context context, String url){
		if(TextUtils.isEmpty(url)){
			return "";
		}
		if(!url.contains("?")){
			url = url + "?device_uuid="+ DeviceUtils.getIdentification(context);
		}else if(url.endsWith("html?")){
			url = url + "device_uuid="+ DeviceUtils.getIdentification(context);
		}else{
			url = url + "&device_uuid="+ DeviceUtils.getIdentification(context);
		}
		return url;
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param title 标题
	 * @param targetUrl 分享点击打开的url
	 * @param summary 描述文字
	 * @param imageUrl 图片url
	 * @param listener 结果回调对象
	 */
	public void shareQQ(Context context, String title, String targetUrl, String summary, String imageUrl, final ShareCallback listener){
	    // Replaces any earlier QQ callback, and shareQQZone writes the same field.
	    this.qqListener = listener;
	    Bundle bundle = new Bundle();
		
	    bundle.putString("title", title);
		// An empty or null targetUrl becomes an empty string rather than a url.
		bundle.putString("targetUrl", buildShareUrl(context, targetUrl));
		bundle.putString("summary", summary);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("appName", "示例应用");
		bundle.putInt("req_type", 1);//req_type 表示需要分享的content类型
		bundle.putInt("cflag", 0);
		Intent intent = new Intent(context, QQEntityActivity.class);
		intent.putExtras(bundle);
		// Both QQ shares start QQEntityActivity; they differ in this tag value, QQ_SHARE here and
		// QQ_SHARE_ZONE in shareQQZone.
		intent.putExtra("ExecActionTag", "QQ_SHARE");
		
		startActivity(context, intent);
	}

	public void shareQQZone(Context context, String title, String targetUrl, String summary, final ArrayList<String> imageUrls,  final ShareCallback	listener){
	    
	    this.qqListener = listener;
		// Unlike shareQQ, this shows the shared progress dialog before launching; nothing in this
		// class dismisses it on this path.
		DialogUtils.getInstance().showProgressDialog(context);
	    Bundle bundle = new Bundle();
	    bundle.putInt("req_type",1);//req_type 表示需要分享的content类型
		bundle.putString("title", title);//标题
		bundle.putString("targetUrl", buildShareUrl(context, targetUrl));//内容的路径
		bundle.putString("summary", summary);//内容的简要描述
		//放入ArrayList<String>代表要分享几张图片
		bundle.putStringArrayList("imageUrl", imageUrls);
		
		Intent intent = new Intent(context, QQEntityActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("ExecActionTag", "QQ_SHARE_ZONE");
		startActivity(context, intent);
	}
	
	public void shareWeiBo(Context context, String title, String targetUrl, String summary, Bitmap bmp, final ShareCallback	listener){
		// When Weibo is missing, the method returns after a toast, before storing the callback or
		// showing the dialog, so the previous Weibo callback stays in place.
		if(!AppUtils.isAppInstalled("com.sina.weibo")){
			ToastUtils.showShort("请安装微博");
			return;
		}
		this.weiboListener = listener;
		DialogUtils.getInstance().showProgressDialog(context);
	    Intent intent = new Intent(context, WeiboEntityActivity.class);
	    Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_TAG_TITLE", title);
		bundle.putString("BUNDLE_TAG_DESC", summary);//描述
		bundle.putString("BUNDLE_TAG_SHARE_URL", buildShareUrl(context, targetUrl));
		if(bmp != null){
			// The caller's bitmap is recycled here (unless it already is the 150x150 copy), so it
			// must not be used after this call. The scaled copy goes to a static field, not into
			// the Intent.
			Bitmap cache = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			if(cache != bmp){
				bmp.recycle();
			}
			SinaShareActivity.shareBitmap = cache;
		}
		intent.putExtras(bundle);
		intent.putExtra("ExecActionTag", "WB_SHARE");
		startActivity(context, intent);
	}
	
	public void shareWXGroup(Context context, String title, String targetUrl, String summary, Bitmap bmp, final ShareCallback	listener){
		// Type 0 selects the moments scene in sendWeixinMessage.
		sendWeixinMessage(context, 0, title, buildShareUrl(context, targetUrl), summary, bmp, listener);
	}
	
	public void shareWXFriend(Context context, String title, String targetUrl, String summary, Bitmap bmp, boolean isMini, final ShareCallback	listener){
		// Type 1 posts a webpage to a chat; isMini switches to 2, which sends a mini-program card
		// instead.
		int type = 1;
		if(isMini){
			type = 2;
		}
		LogUtils.i("debug1", "type---"+ type );
		sendWeixinMessage(context, type, title, buildShareUrl(context, targetUrl), summary, bmp, listener);
	}
	
	/**
	 * Public static record of the last webpage share's type. It is set to 0 for a moments share
	 * and 1 for a friend share, and mini-program shares leave it unchanged; its starting value is
	 * 1.
	 */
	public static int wxScene = 1;
	/**
	 * type=0（朋友圈） 1（好友）2（小程序）
	 */
	private void sendWeixinMessage(Context context, int type, String title, String targetUrl, String summary, Bitmap bmp, final ShareCallback listener){
		// A new API object is created and registered with the app id on every call.
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
	    // The callback is stored before the install check, so it replaces the previous WeChat
	    // callback even when the share stops there.
	    this.wxListener = listener;
	    DialogUtils dialogUtils = DialogUtils.getInstance();
		dialogUtils.showProgressDialog(context);
		// When WeChat is missing, the dialog just shown is dismissed before returning, so no
		// request is sent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context.getApplicationContext(), "请先安装微信客户端", Toast.LENGTH_SHORT).show();
			dialogUtils.dismissProgressDialog();
			return;
		}
		//小程序
		if(type ==2){
		    WXMiniProgramObject miniObj = new WXMiniProgramObject();
		    LogUtils.i("debug1", "1111111111111");
			miniObj.webpageUrl = buildShareUrl(context, targetUrl);// 兼容低版本的网页链接
		    miniObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
		    miniObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
		    miniObj.path = "/pages/webUrl/webUrl?url=" + miniObj.webpageUrl;            //小程序页面路径
		    WXMediaMessage message = new WXMediaMessage(miniObj);
			message.title = title;
			// Falls back to the title when summary is null or empty; otherwise it keeps at most
			// the first 30 chars. A 45-char summary is cut to 30, and a 12-char one is kept whole.
			message.description = TextUtils.isEmpty(summary) ? title : summary.substring(0, Math.min(30, summary.length()));
			if(bmp != null){
				// Mini-program thumbnails are scaled to 300 by 240, against 100 by 100 for
				// webpages below. The caller's bitmap is recycled unless scaling returned that
				// same object.
				Bitmap cache = Bitmap.createScaledBitmap(bmp, 300, 240, true);
				if(cache != bmp){
					bmp.recycle();
				}
				message.thumbData = UtilForShare.bmpToByteArray(cache, true);
			}
			//向微信发送
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransactionId("webpage");
			req.message = message;
			// The mini-program card is always sent to a chat session.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}else{
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = buildShareUrl(context, targetUrl);
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = TextUtils.isEmpty(summary) ? title : summary.substring(0, Math.min(30, summary.length()));
			if(bmp != null){
				Bitmap cache = Bitmap.createScaledBitmap(bmp, 100, 100, true);
				if(cache != bmp){
					bmp.recycle();
				}
				msg.thumbData = UtilForShare.bmpToByteArray(cache, true);
			}
			//向微信发送
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransactionId("webpage");
			req.message = msg;
			// In the WeChat SDK, scene 1 is the moments timeline and 0 is a chat session. That is
			// the reverse of wxScene, which follows this method's type numbering.
			if(type == 0){
				req.scene = 1;
				wxScene = 0;
			}else {
				req.scene = 0;
				wxScene = 1;
			}
			api.sendReq(req);
		}

		// Reached after either request is sent, so the dialog closes as soon as sendReq returns,
		// not when WeChat reports a result.
		dialogUtils.dismissProgressDialog();
	}
	
	/**
	 * Appends the current time in milliseconds to the type, so "webpage" yields "webpage" followed
	 * by the clock reading; a null type yields the bare milliseconds.
	 */
	private String buildTransactionId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }
	
	/**
	 * An Activity context starts the screen with a slide-in animation. Any other context needs
	 * FLAG_ACTIVITY_NEW_TASK, since Android refuses to start an activity from outside an activity
	 * without it.
	 */
	private void startActivity(Context context, Intent intent){
		if(context instanceof Activity){
			Activity ac = (Activity)context;
			ac.startActivity(intent);
			ac.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
		}else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	
	/**
	 * Result callback used for every platform; faild also carries an error message.
	 */
	public interface ShareCallback{
		public void success(int type);
		public void faild(int type, String errmsg);
	}
	

}
