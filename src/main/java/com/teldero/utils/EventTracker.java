/*
 * Records user actions for analytics. Login and share outcomes go to MobclickAgent.onEvent as a
 * fixed event id plus a text label, while news views and clicks are posted to the app's own server
 * through HttpClient2. Each reporting method picks its label by branching first on a channel code
 * and then on status. For logins and most shares, 0 sends the plain label, 1 the success label and
 * any other value the failure label; for sign-in shares the third label is a close instead. share
 * reads the shared static AppConstants.shareTarget to choose one private per-target method, so
 * that field must be set before the call.
 */
package com.teldero.utils;

import android.text.TextUtils;

import com.teldero.app.AppApplication;
import com.teldero.config.AppConstants;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

/**
 * The class keeps no per-instance data. Its public int fields are static and not final, so any
 * code can reassign them, and statisticsNews reads viewType afresh on every call.
 */
public class EventTracker {

	/**
	 * Private, so outside code can only obtain an instance through getInstence.
	 */
	private EventTracker() {

	}

	/**
	 * Null until the first getInstence call; nothing in this class clears it afterwards.
	 */
	private static EventTracker instance;

	/**
	 * The instance is created lazily on first call with no synchronization, and it holds no state;
	 * all the reporting goes through static calls.
	 */
	public static EventTracker getInstence() {
		if (instance == null) {
			instance = new EventTracker();
		}
		return instance;
	}

	// statisticsNews 的统计类型：浏览 / 点击
	static public int viewType = 1;
	/**
	 * statisticsNews treats every type other than viewType as a click, so 2, 0 or -1 all send
	 * "click".
	 */
	static public int clickType = 2;

	/**
	 * These numeric event codes are not referenced by any method in this class.
	 */
	static public int eventNewsLoginFirst = 1020;
	static public int eventNewsLoginSecond = 1021;
	static public int eventNewsLoginThird = 1022;
	static public int eventNewsShareWeibo = 1050;
	static public int eventNewsShareQq = 1051;
	static public int eventNewsShareZone = 1052;

	/**
	 * No two of these fields share a value, yet they are not kept in numeric order (1029 is
	 * declared before 1028) and 1074 through 1079 are unused, so a new code has to be checked
	 * against every field.
	 */
	static public int eventLoginMiPrimary = 1029;
	static public int eventLoginMiSecondary = 1030;
	static public int eventLoginMiTertiary = 1031;
	static public int eventNewsShareMomentsA = 1032;
	static public int eventNewsShareMomentsB = 1033;
	static public int eventNewsShareMomentsC = 1034;
	static public int eventNewsShareFriendA = 1035;
	static public int eventNewsShareFriendB = 1036;
	static public int eventNewsShareFriendC = 1037;

	public static int eventWeixinLoginAuth = 1028;
	public static int eventWeixinLoginAuthOk = 1056;
	public static int eventWeixinLoginAuthFail = 1057;
	public static int eventQqLoginAuth = 1058;
	static public int eventNewsSharePrimary = 1026;
	static public int eventNewsShareSecondary = 1027;
	static public int eventWeixinSharePrimary = 1038;
	static public int eventWeixinShareSecondary = 1039;
	static public int eventWeixinShareTertiary = 1040;
	static public int eventQqSharePrimary = 1041;
	static public int eventQqShareSecondary = 1042;
	static public int eventQqShareTertiary = 1043;

	static public int eventMiLoginPrimary = 1044;
	static public int eventMiLoginSecondary = 1045;
	static public int eventMiLoginTertiary = 1046;
	static public int eventMicroblogForwardWeixin = 1047;
	static public int eventMicroblogForwardMoments = 1048;
	static public int eventMicroblogForwardFriend = 1049;
	static public int eventNewsLoginTypeA = 1023;
	static public int eventNewsLoginTypeB = 1024;
	static public int eventNewsLoginTypeC = 1025;

	static public int eventCircleLoginTypeA = 1053;
	static public int eventCircleLoginTypeB = 1054;
	static public int eventCircleLoginTypeC = 1055;
	static public int eventCircleShareWeibo = 1059;
	static public int eventCircleShareQq = 1060;
	static public int eventCircleShareZone = 1061;
	static public int eventCircleShareMomentsA = 1062;
	static public int eventCircleShareMomentsB = 1063;
	static public int eventCircleShareMomentsC = 1064;
	static public int eventCircleShareFriendA = 1065;
	static public int eventCircleShareFriendB = 1066;
	static public int eventCircleShareFriendC = 1067;
	static public int eventSignInClick = 1072;
	static public int eventSignInClose = 1073;

	static public int eventSignInShare = 1071;
	static public int eventLoginQqPrimary = 1068;
	static public int eventLoginQqSecondary = 1069;
	static public int eventLoginQqTertiary = 1070;
	static public int eventInviteNewsShareA = 1080;
	static public int eventInviteNewsShareB = 1081;
	static public int eventInviteNewsShareC = 1082;

	static public int eventInviteCircleShareA = 1083;
	static public int eventInviteCircleShareB = 1084;
	static public int eventInviteCircleShareC = 1085;

	static public int eventInviteFriendShareA = 1086;
	static public int eventInviteFriendShareB = 1087;
	static public int eventInviteFriendShareC = 1088;

	static public int eventInviteMomentsShareA = 1089;
	static public int eventInviteMomentsShareB = 1090;
	static public int eventInviteMomentsShareC = 1091;

	// eventType：1 新浪，2 QQ，4 微信
	public void thLoginAutho(int eventType, int status) {
		// Only eventType 1, 2 and 4 are handled; any other value, such as 3, falls to default and
		// sends nothing, and status is read only inside a matched case. Every label goes under
		// event id "1160", the same id thLogin uses, so the two methods' events differ only by
		// their label text.
		switch (eventType) {
		case 1:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "新浪登录");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "新浪登录成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "新浪登录失败");
			}
			break;
		case 4:
			// Example: thLoginAutho(4, 1) skips case 1, matches case 4 and sends the WeChat
			// success label; thLoginAutho(4, -1) sends the WeChat failure label, as does any
			// status other than 0 or 1.
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "微信登录");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "微信登录成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "微信登录失败");
			}
			break;
		case 2:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "QQ登录");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "QQ登录成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "QQ登录失败");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	public void thLogin(String type, int status) {
		// A null or empty type returns before equals is reached, and a type other than "1", "2" or
		// "4" sends nothing.
		if (TextUtils.isEmpty(type)) {
			return;
		}
		// The string codes "1", "2" and "4" name the same channels as the int eventType in
		// thLoginAutho, but matching is exact, so an int must be turned into its plain string form
		// first; "04" or " 4" would match nothing.
		if (type.equals("1")) {// 新浪
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "新浪授权登录蓝鲸");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "新浪授权登录蓝鲸成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "新浪授权登录蓝鲸失败");

			}
		} else if (type.equals("2")) {// qq
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "QQ授权登录蓝鲸");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "QQ授权登录蓝鲸成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "QQ授权登录蓝鲸失败");
			}
		} else if (type.equals("4")) {// 微信
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "微信授权登录蓝鲸");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "微信授权登录蓝鲸成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1160", "微信授权登录蓝鲸失败");
			}
		}

	}

	/**
	 * 按 AppConstants.shareTarget 区分：1 新闻，2 圈子，3 微转，4 邀请，6 签到
	 */
	public void share(int shareType, int status) {
		// The share target is read from the global AppConstants.shareTarget rather than a
		// parameter, so callers must set it before calling share; values other than "1", "2", "3",
		// "4" and "6" (including "5" or null) record nothing.
		if ("1".equals(AppConstants.shareTarget)) {// 分享新闻
			// Each branch forwards shareType and status unchanged; turning them into a label is
			// left entirely to the target method.
			shareNews(shareType, status);
		} else if ("2".equals(AppConstants.shareTarget)) {// 分享圈子
			shareCircle(shareType, status);
		} else if ("3".equals(AppConstants.shareTarget)) {// 微转微
			shareMicroblog(shareType, status);
		} else if ("4".equals(AppConstants.shareTarget)) {
			// Target "4" reaches shareInvite, which reports just two of the channels.
			shareInvite(shareType, status);
		} else if ("6".equals(AppConstants.shareTarget)) {
			shareSignIn(shareType, status);
		}

	}

	// shareType：1 新浪，2 微信好友，3 微信朋友圈，4 QQ，5 QQ空间，6 腾讯微博
	private static void shareNews(int shareType, int status) {
		// Trace: target "1" with shareType 3 and status 1 reaches case 3 and sends id "1161" with
		// the news Moments success label; shareType 7 or 0 reaches default and sends nothing. The
		// order of the cases does not matter, since each one ends in break.
		switch (shareType) {
		case 2:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻微信好友分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻微信好友分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻微信好友分享失败");
			}
			break;
		case 3:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻微信朋友圈分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻微信朋友圈分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻微信朋友圈分享失败");
			}
			break;
		case 6:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻腾讯微博分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻腾讯微博分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻腾讯微博分享失败");
			}
			break;
		case 4:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻QQ分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻QQ分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻QQ分享失败");
			}
			break;
		case 5:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻空间分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻空间分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻空间分享失败");
			}
			break;
		case 1:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻新浪分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻新浪分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "新闻新浪分享失败");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * shareType is ignored here: every sign-in share is reported under event id "1162", and status
	 * picks one of three labels, with any value other than 0 or 1 counted as a close.
	 */
	private static void shareSignIn(int shareType, int status) {

		// 签到成功分享
		if (status == 0) {
			// Id "1162" keeps sign-in shares apart from the "1161" events that every other target
			// sends.
			MobclickAgent.onEvent(AppApplication.getApp(), "1162", "签到成功分享");
		} else if (status == 1) {
			MobclickAgent.onEvent(AppApplication.getApp(), "1162", "签到成功点击分享");
		} else {
			MobclickAgent.onEvent(AppApplication.getApp(), "1162", "签到成功点击关闭");
		}
	}

	/**
	 * The shareType mapping matches shareNews, but the labels carry the circle prefix.
	 */
	private static void shareCircle(int shareType, int status) {
		// Circle and news shares both go under id "1161", so the label text is all that separates
		// them in the reported events.
		switch (shareType) {
		// 微信好友分享
		case 2:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子微信好友分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子微信好友分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子微信好友分享失败");
			}
			break;
		// 微信朋友圈分享
		case 3:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子微信朋友圈分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子微信朋友圈分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子微信朋友圈分享失败");
			}
			break;
		case 6:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子腾讯微博分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子腾讯微博分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子腾讯微博分享失败");
			}
			break;
		case 4:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子QQ分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子QQ分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子QQ分享失败");
			}
			break;
		case 5:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子空间分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子空间分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子空间分享失败");
			}
			break;
		case 1:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子新浪分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子新浪分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "圈子新浪分享失败");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Only shareType 2 (WeChat friend) and 3 (Moments) are reported for this target; other
	 * channels send nothing.
	 */
	private static void shareMicroblog(int shareType, int status) {
		switch (shareType) {
		// For target "3", shareType 2 is the WeChat friend channel; e.g. shareType 2 with status 2
		// sends the WeChat failure label.
		case 2:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "微转微信分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "微转微信分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "微转微信分享失败");
			}
			break;
		// shareType 3 is the Moments channel here, just as in shareNews and shareCircle.
		case 3:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "微转朋友圈分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "微转朋友圈分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "微转朋友圈分享失败");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only shareType 1 (Sina) and 3 (WeChat Moments) are reported for invites; every other channel
	 * is silently dropped.
	 */
	private static void shareInvite(int shareType, int status) {

		switch (shareType) {
		// 新浪分享
		case 1:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "邀请好友新浪分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "邀请好友新浪分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "邀请好友新浪分享失败");
			}
			break;
		// This case has no break, but control only falls into the default branch, which just
		// breaks, so no extra event is sent.
		case 3:
			if (status == 0) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "邀请好友朋友圈分享");
			} else if (status == 1) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "邀请好友朋友圈分享成功");
			} else {
				MobclickAgent.onEvent(AppApplication.getApp(), "1161", "邀请好友朋友圈分享失败");
			}
		default:
			break;
		}

	}

	// 上报新闻的浏览或点击统计
	public void statisticsNews(int type, String aid) {
		// A new parameter set and client are built on each call, so no request state is shared
		// between reports. "Statistics" and "index" are added with addPublicParameter, while type
		// and aid go in as body parameters.
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Statistics", "index");
		// With viewType left at 1, type 1 sends "view"; if viewType has been reassigned, the
		// comparison follows the new value.
		if (type == viewType) {
			params.addBodyParameter("type", "view");
		} else {
			params.addBodyParameter("type", "click");
		}
		// aid is passed through as given, with no emptiness check like the one thLogin makes on
		// its type.
		params.addBodyParameter("aid", aid);
		HttpClient2 client2 = new HttpClient2();
		// The second argument is null, so this method does nothing with the reply and gives its
		// caller no sign of whether the post succeeded.
		client2.postNoCache(params, null);
	}

}
