package com.teldero.g;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.ForumContent;
import com.teldero.bean.NewsContent;
import com.teldero.bean.ShareBean;
import com.teldero.callback.UiCallback;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.ToastUtils;

/**
 * The older share calls: an article (NewsContent) or a post (ForumContent) and a ShareSDK platform
 * name, shared through {@link ShareUtils}.
 */
public class ShareUtil {

	/** The screen a share was started from, for the share's answer to return to. */
	public static Activity shareActivity;
	public static Activity currentActivity;
	public static UiCallback uiCallback;

	private static ShareBean bean(String title, String summary, String image, String url) {
		ShareBean bean = new ShareBean();
		bean.setTitle(title);
		bean.setShareAbstract(summary);
		bean.setShareImg(image);
		bean.setShareUrl(url);
		bean.setShareUrl_share(url);
		bean.setShareUrl_wx(url);
		return bean;
	}

	private static ShareBean bean(NewsContent news) {
		return news == null ? null : bean(news.getTitle(), news.getShareAbstract(), news.getShareImg(), news.getShareUrl());
	}

	private static ShareBean bean(ForumContent forum) {
		return forum == null ? null : bean(forum.getTitle(), forum.getTitle(), forum.getShareImg(), forum.getShareUrl());
	}

	/** Sina Weibo, or WeChat to a friend or to Moments; other platforms are not there. */
	private static void share(Activity activity, ShareBean bean, String platform) {
		if (SinaWeibo.NAME.equals(platform)) {
			ShareUtils.shareSinaWeiBo(activity, bean);
		} else if (Wechat.NAME.equals(platform)) {
			ShareUtils.shareByWeChat(activity, bean, AppConstants.sharePlatWeChatFriend);
		} else if (WechatMoments.NAME.equals(platform)) {
			ShareUtils.shareByWeChat(activity, bean, AppConstants.sharePlatWeChatGroup);
		} else {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
		}
	}

	public static void shareNews(Activity activity, NewsContent news, String platform) {
		share(activity, bean(news), platform);
	}

	public static void shareNews1(Activity activity, ForumContent forum, String platform) {
		share(activity, bean(forum), platform);
	}

	public static void shareByQZ(NewsContent news, Activity activity) {
		ShareUtils.shareByQZ(bean(news), activity);
	}

	public static void shareByQZ1(Activity activity, ForumContent forum) {
		ShareUtils.shareByQZ(bean(forum), activity);
	}

	public static void shareByQQ(NewsContent news, Activity activity) {
		ShareUtils.shareByQQ(bean(news), activity);
	}

	/** The app invite, to a WeChat friend (Wechat.NAME) or to Moments. */
	public static void shareNewsForInvite(Activity activity, String platform, String inviteCode) {
		ShareUtils.shareNewsForInvite(activity,
				Wechat.NAME.equals(platform) ? AppConstants.sharePlatWeChatFriend : AppConstants.sharePlatWeChatGroup);
	}

	/** Asks for the points of an article share. */
	public static void addIntegral(Context context) {
		ShareUtils.addIntegral(context, "", new ShareBean());
	}

	/** Whether the Tencent Weibo client is installed. */
	public static boolean queryAppInfo() {
		return AppUtils.isInstalled(AppApplication.getApp(), "com.tencent.WBlog");
	}
}
