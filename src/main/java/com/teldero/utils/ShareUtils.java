/*
 * Static helpers that send a ShareBean to QQ, QQ Zone, Weibo or WeChat through AccountSdk's share
 * manager, then report the outcome to EventTracker and the server. Each platform path first
 * settles an image and its text. The QQ paths pass an image URL. The Weibo and WeChat paths
 * resolve a Bitmap from ImageLoader's disk cache, a network load or the bundled share icon, then
 * hand off to a private method that calls the SDK. Success callbacks route to addIntegral or
 * addIn, which post reward requests, copy the server's counters into the UserInfo held by
 * AppApplication and save it through SharePrefUtils; failures show a toast.
 */
package com.teldero.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.ShareHelper;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.ShareBean;
import com.teldero.bean.ShareResult;
import com.teldero.bean.ShareResultBase;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds no state; every method is static and reads the current user, login flag and resources from
 * AppApplication.
 */
public class ShareUtils {

	public static void shareNews(Activity activity, ShareBean shareBean) {
		if (shareBean != null) {
			ShareBean bean = new ShareBean();
			bean.setShareImg(shareBean.getShareImg());
			bean.setTitle(shareBean.getTitle());
			bean.setShareAbstract(shareBean.getShareAbstract());
			bean.setShareUrl(shareBean.getShareUrl_share());

			bean.setShareUrl_share(shareBean.getShareUrl_share());
			bean.setShareUrl_wx(shareBean.getShareUrl_wx());
		} else {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
		}
	}

	/**
	 * Builds a fixed bean pointing at the download URL and shares it via shareByWeChat with
	 * shareFrom 1, so a successful share claims the share_app reward through addIn rather than the
	 * article reward. Only sharePlatWeChatFriend gets the distinct title and abstract; any other
	 * value, including null, uses one string for both and ends in the WeChat group branch.
	 */
	public static void shareNewsForInvite(Activity activity, String platform) {
		ShareBean bean = new ShareBean();
		if (!TextUtils.isEmpty(platform) && platform.equals(AppConstants.sharePlatWeChatFriend)) {
			bean.setTitle(AppApplication.getApp().getString(R.string.appshareutils_title));
			bean.setShareAbstract(AppApplication.getApp().getString(R.string.appshareutils_look));
		} else {
			bean.setTitle(AppApplication.getApp().getString(R.string.appshareutils_tjlook));
			bean.setShareAbstract(AppApplication.getApp().getString(R.string.appshareutils_tjlook));
		}

		bean.setShareImg("");
		// All three URL fields are set because the Weibo path prefers shareUrl_share and the
		// WeChat path prefers shareUrl_wx, falling back to shareUrl only when those are null.
		bean.setShareUrl(ApiUrls.shareDownloadUrl);
		bean.setShareUrl_share(ApiUrls.shareDownloadUrl);
		bean.setShareUrl_wx(ApiUrls.shareDownloadUrl);
		shareByWeChat(activity, bean, platform, 1, null);
	}

	/**
	 * Shares by image URL rather than Bitmap, so nothing is loaded locally. The SDK receives
	 * ApiUrls.iconUrl when the bean's image is empty or equals the fixed site address, and
	 * receives the title when the abstract is empty. Unlike shareByQZ, no start event is tracked
	 * before the SDK call.
	 */
	public static void shareByQQ(final ShareBean share, final Activity activity) {
		if (share == null) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
			return;
		}
		String url = share.getShareImg();
		if ((TextUtils.isEmpty(url)) || ("http://m.newsapp.example".equals(url))) {
			url = ApiUrls.iconUrl;
		}
		String content = share.getShareAbstract();
		if (TextUtils.isEmpty(content)) {
			content = share.getTitle();
		}

		AccountSdk.getInstance(activity).getShareManager().shareQQ(activity, share.getTitle(), share.getShareUrl(), content, url, new ShareHelper.ShareCallback() {

			@Override
			public void success(int shareFrom) {
				addIntegral(activity, AppConstants.sharePlatQQ, share);
				// Tracker codes in this class: the first argument is 1 Weibo, 2 WeChat friend, 3
				// WeChat group, 4 QQ, 5 QQ Zone; the second is 0 start, 1 success, 2 failure.
				EventTracker.getInstence().share(4, 1);
			}

			@Override
			public void faild(int shareFrom, String errCode) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.wxentryactivity_shareno));
				EventTracker.getInstence().share(4, 2);
			}
		});
	}

	/**
	 * Same fallbacks as shareByQQ, but the SDK's QQ Zone call takes a list of image URLs, here
	 * holding a single entry.
	 */
	public static void shareByQZ(final ShareBean share, final Activity activity) {
		if (share == null) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
			return;
		}
		EventTracker.getInstence().share(5, 0);
		String url = share.getShareImg();
		if (TextUtils.isEmpty(url) || ("http://m.newsapp.example".equals(url))) {
			url = ApiUrls.iconUrl;
		}
		String content = share.getShareAbstract();
		if (TextUtils.isEmpty(content)) {
			content = share.getTitle();
		}

		ArrayList<String> imageUrlList = new ArrayList<String>();
		imageUrlList.add(url);

		AccountSdk.getInstance(activity).getShareManager().shareQQZone(activity, share.getTitle(), share.getShareUrl(), content, imageUrlList, new ShareHelper.ShareCallback() {

			@Override
			public void success(int shareFrom) {
				addIntegral(activity, AppConstants.sharePlatQZone, share);
				EventTracker.getInstence().share(5, 1);
			}

			@Override
			public void faild(int shareFrom, String errCode) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.wxentryactivity_shareno));
				EventTracker.getInstence().share(5, 2);
			}
		});
	}

	/**
	 * Resolves a Bitmap for Weibo in three tiers. First it tries a file in ImageLoader's disk
	 * cache, decoded by BitmapUtils.sampBitmap2. Next it uses the bundled icon_share when there is
	 * no image key or the key is the fixed site address. Otherwise it starts an asynchronous
	 * ImageLoader load. shareType is carried through to shareWeiBoImage, where 2 selects the addIn
	 * reward and any other value the article reward. A null share returns with no toast.
	 */
	public static void shareBySina(final Activity instance, final ShareBean share, final int shareType) {
		if (share == null) {
			return;
		}

		EventTracker.getInstence().share(1, 0);
		File file = null;
		String key = "";
		if (!TextUtils.isEmpty(share.getShareImg())) {
			key = share.getShareImg();
			file = ImageLoader.getInstance().getDiskCache().get(share.getShareImg());
		}
		// A cached file that fails to decode falls back to the icon directly, without retrying
		// over the network.
		if (file != null && file.exists()) {
			Bitmap bitmap = BitmapUtils.sampBitmap2(file.getAbsolutePath());
			if (bitmap != null) {
				shareWeiBoImage(instance, share, shareType, bitmap);
			} else {
				bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
				shareWeiBoImage(instance, share, shareType, bitmap);
			}
		} else {
			if ((TextUtils.isEmpty(key)) || ("http://m.newsapp.example".equals(share.getShareImg()))) {
				Bitmap bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
				shareWeiBoImage(instance, share, shareType, bitmap);
			} else {

				// Each terminal callback (failed, complete, cancelled) ends in shareWeiBoImage,
				// using the icon when no bitmap arrived, so the share proceeds whatever the load
				// outcome; onLoadingStarted does nothing.
				ImageLoader.getInstance().loadImage(key, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						Bitmap bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
						shareWeiBoImage(instance, share, shareType, bitmap);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						if (bitmap == null) {
							bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
						}
						shareWeiBoImage(instance, share, shareType, bitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						Bitmap bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
						shareWeiBoImage(instance, share, shareType, bitmap);
					}
				});
			}
		}
	}

	/**
	 * The link is picked by a null check only: shareUrl_share is used even when empty, and
	 * shareUrl only when shareUrl_share is null. The abstract falls back to the title when empty.
	 */
	private static void shareWeiBoImage(final Activity instance, final ShareBean share, final int shareType, Bitmap bitmap) {
		if (share == null) {
			return;
		}
		String content_share = share.getShareAbstract();
		if (TextUtils.isEmpty(content_share)) {
			content_share = share.getTitle();
		}
		String url = share.getShareUrl_share() == null ? share.getShareUrl() : share.getShareUrl_share();
		AccountSdk.getInstance(instance).getShareManager().shareWeiBo(instance, share.getTitle(), url, content_share, bitmap, new ShareHelper.ShareCallback() {

			@Override
			public void success(int shareFrom) {
				// shareSinaWeiBo passes 1 here, so its shares reach addIntegral with
				// sharePlatSina.
				if (shareType == 2) {
					addIn(instance);
				} else {
					addIntegral(instance, AppConstants.sharePlatSina, share);
				}

				EventTracker.getInstence().share(1, 1);
			}

			@Override
			public void faild(int shareFrom, String errCode) {
				EventTracker.getInstence().share(1, 2);
				showShareFailed();
			}

		});

	}

	/**
	 * Posts a reward request for a completed share and updates the cached user from the reply.
	 * Logged-in users send score share_activity for a sign bean and share_article otherwise, with
	 * the bean's article id or AppConstants.defaultArticleId as aid. Anonymous users always send
	 * share_article with the default id and only get a toast back. A fresh HttpClient2 is made per
	 * call.
	 */
	public static void addIntegral(final Context context, String share, final ShareBean bean) {
		final UserInfo user = AppApplication.getApp().getUserInfo();
		HttpClient2 httpClient = new HttpClient2();
		if (AppApplication.getApp().isLogin() && user != null) {
			ApiRequestParams param = new ApiRequestParams();

			if (bean.isSign()) {
				param.addPublicParameter("score", "share_activity");
			} else {
				param.addPublicParameter("score", "share_article");
			}

			if (bean != null && !TextUtils.isEmpty(bean.getArticleId())) {
				param.addBodyParameter("web", AppConstants.shareWeb);
				param.addBodyParameter("aid", bean.getArticleId());
			} else {
				param.addBodyParameter("web", AppConstants.shareWeb);
				param.addBodyParameter("aid", AppConstants.defaultArticleId);
			}

			param.addBodyParameter("share_plat", share);

			httpClient.postNoCache(param, new HttpResponseHandler() {

				@Override
				public void onSuccess(String str) {
					ShareResultBase shareResultBase = null;
					ShareResult shareResult = null;
					// A parse failure or a reply without data leaves shareResult null, which falls
					// through to the plain success toast below without touching the user.
					try {
						shareResultBase = JSONObject.parseObject(str, ShareResultBase.class);
						shareResult = shareResultBase.getData();
					} catch (Exception e) {

						e.printStackTrace();
					}
					// Error 0 with data means the reward was granted. The local share task count
					// goes up by one, for example 2 becomes 3, and integral, gold, level and rank
					// are replaced with the server's totals.
					if (shareResult != null && shareResultBase.error == 0) {
						UserInfo mUser = AppApplication.getApp().getUserInfo();
						int share = mUser.getMyTask().getShare() + 1;
						mUser.getMyTask().setShare(share);
						mUser.setIntegral(shareResult.getScore_count());
						mUser.setGold(shareResult.getGold_count());
						mUser.setLevel(shareResult.getLevel());
						mUser.setMilitaryRank(shareResult.getMilitaryRank());

						// The toast choice is exclusive and ordered: a sign share comes first,
						// then a level-up when is_upgrade is "1", then a non-empty gold value
						// other than "0", and otherwise the generic success text.
						if (bean.isSign()) {
							// 签到
							ToastUtils.makeText(R.drawable.share_sign,
									Html.fromHtml("分享成功<br/><font color=#FFdb0c>获得 +" + shareResult.getGold() + "金币</font>"));
						} else if ("1".equals(shareResult.getIs_upgrade())) {
							// The upgrade dialog needs an Activity because context is cast to one.
							// With a null context the method returns before saveUserInfo runs.
							if (context == null) {
								return;
							}
							PullToRefreshUtils.showUpgrade((Activity) context, shareResult.getLevel());
						} else if (!TextUtils.isEmpty(shareResult.getGold()) && !"0".equals(shareResult.getGold())) {

							// The toast is posted through context's main looper, so this branch
							// dereferences context.
							new Handler(context.getMainLooper()).post(new Runnable() {

								@Override
								public void run() {
									ToastUtils.makeText("分享成功,金币积分已获得");
								}
							});
						} else {
							ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
						}
						SharePrefUtils.saveUserInfo(mUser);
					} else {
						ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
					}
				}

				@Override
				public void onError(HttpException ex, String msg) {
					// Callers in this class invoke addIntegral only from share success callbacks.
					// A network error therefore still shows the success text, and its only other
					// effect is resetting AppConstants.shareFlag.
					ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
					AppConstants.shareFlag = false;
				}
			});
		} else {
			// The share is still reported to the server, but the reply is not parsed and no user
			// data changes.
			ApiRequestParams param = new ApiRequestParams();
			param.addPublicParameter("score", "share_article");
			param.addBodyParameter("web", AppConstants.shareWeb);
			param.addBodyParameter("aid", AppConstants.defaultArticleId);

			param.addBodyParameter("share_plat", share);

			httpClient.postNoCache(param, new HttpResponseHandler() {

				@Override
				public void onSuccess(String str) {
					ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
				}

				@Override
				public void onError(HttpException ex, String msg) {
					ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareno));
				}

			});
		}

	}

	private static void showShareFailed() {
		ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.wxentryactivity_shareno));
	}

	/**
	 * Claims the share_app reward for a logged-in user, with no article or platform parameters.
	 * Logged-out callers get the success toast at once and no request is made. A network error is
	 * ignored, with no toast.
	 */
	public static void addIn(final Context context) {
		if (AppApplication.getApp().getUserInfo() == null || !AppApplication.getApp().isLogin()) {
			ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
			return;
		}
		HttpClient2 httpClient = new HttpClient2();
		ApiRequestParams param = new ApiRequestParams();
		param.addPublicParameter("score", "share_app");

		httpClient.postNoCache(param, new HttpResponseHandler() {

			@Override
			public void onSuccess(String str) {
				ShareResultBase shareResultBase = null;
				ShareResult shareResult = null;
				try {
					shareResultBase = JSONObject.parseObject(str, ShareResultBase.class);
					shareResult = shareResultBase.getData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a non-empty gold value other than "0" changes the user: the gold total is
				// replaced, the Yaoqing task is set to 1, a toast is shown and the user is saved.
				// A granted reply with zero gold shows nothing.
				if (shareResult != null && shareResultBase.error == 0) {
					UserInfo mUser = AppApplication.getApp().getUserInfo();

					String gold = shareResult.getGold();
					if (mUser != null && gold != null && !"0".equals(gold) && !"".equals(gold)) {

						mUser.setGold(shareResult.getGold_count());
						AppApplication.getApp().getUserInfo().getMyTask().setYaoqing(1);
						ToastUtils.makeText("邀请好友,金币积分已获得");
						SharePrefUtils.saveUserInfo(mUser);
					}
				} else {
					// A reply that parsed but was not granted shows the server's msg; an
					// unparseable reply shows the generic success text.
					if (shareResultBase != null) {
						ToastUtils.makeText(shareResultBase.msg);
					} else {
						ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
					}
				}
			}

			@Override
			public void onError(HttpException ex, String msg) {
			}
		});
	}

	/**
	 * Calls shareBySina with shareType 1, so success claims the article reward with sharePlatSina.
	 * A null bean shows a toast here, whereas shareBySina alone returns silently.
	 */
	public static void shareSinaWeiBo(final Activity instance, ShareBean shareBean) {
		if (shareBean != null) {
			ShareBean bean = new ShareBean();
			bean.setShareImg(shareBean.getShareImg());
			bean.setTitle(shareBean.getTitle());
			bean.setShareAbstract(shareBean.getShareAbstract());
			bean.setShareUrl(shareBean.getShareUrl_share());

			bean.setShareUrl_share(shareBean.getShareUrl_share());
			bean.setShareUrl_wx(shareBean.getShareUrl_wx());

			shareBySina(instance, shareBean, 1);
		} else {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
		}
	}

	/**
	 * This default overload passes shareFrom 0, whose tag routes success to addIntegral, and no
	 * extra callback.
	 */
	public static void shareByWeChat(Activity instance, ShareBean share, String platform) {
		shareByWeChat(instance, share, platform, 0, null);
	}

	/**
	 * Stores shareFrom in the bean's tag as a string, which the WeChat success callbacks read
	 * later. Tag "0" claims the article reward, "1" the share_app reward and "2" forwards to
	 * callback; any other value gets tracking only. The image comes from ImageLoader's disk cache
	 * when a decodable file exists, and is otherwise loaded through loadImageAndShare.
	 */
	public static void shareByWeChat(final Activity instance, final ShareBean share, final String platform, final int shareFrom, final ShareHelper.ShareCallback callback) {
		if (share == null) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
			return;
		}
		share.setTag("" + shareFrom);
		File file = null;
		// Any exception from the cache lookup leaves file null and routes to the network load.
		try {
			String key = share.getShareImg();
			file = ImageLoader.getInstance().getDiskCache().get(key);
		} catch (Exception e) {

			e.printStackTrace();
		}

		if (file != null && file.exists()) {
			Bitmap bitmap = BitmapUtils.sampBitmap2(file.getAbsolutePath());
			if (bitmap != null) {
				shareWeChatImage(bitmap, instance, platform, share, callback);
			} else {
				// Unlike the Weibo path, an undecodable cached file triggers a fresh load rather
				// than using the icon.
				loadImageAndShare(instance, platform, share, callback);
			}
		} else {
			loadImageAndShare(instance, platform, share, callback);
		}

	}

	/**
	 * Friend shares go to shareWXFriend, and every other platform value, including null, goes to
	 * shareWXGroup. The link is shareUrl_wx unless that is null, in which case shareUrl is used.
	 */
	private static void shareWeChatImage(Bitmap bitmap, final Activity instance, final String platform, final ShareBean share, final ShareHelper.ShareCallback callback) {
		if (share == null) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
			return;
		}
		String shareUrl = null == share.getShareUrl_wx() ? share.getShareUrl() : share.getShareUrl_wx();
		if (!TextUtils.isEmpty(platform) && platform.equals(AppConstants.sharePlatWeChatFriend)) {
			EventTracker.getInstence().share(2, 0);
			// The share_xiaochenxu config flag, true when absent, both enables the scroll-view
			// snapshot and is passed to the SDK as its boolean argument.
			boolean is_share_long_picture = AppApplication.getApp().getBooleanInConfigFile("share_xiaochenxu", true);
			if (is_share_long_picture && share.getPictureView() != null && share.getPictureView() instanceof ScrollView) {
				// Render the scroll view's content into a 5:4 bitmap
				ScrollView mScrollView = (ScrollView) share.getPictureView();
				// The size comes from the width of the scroll view's first child: a child 1080
				// pixels wide gives a 1080 by 864 bitmap, and content below 864 pixels is clipped
				// by the canvas. The passed bitmap is replaced only when the picture view is a
				// ScrollView.
				bitmap = Bitmap.createBitmap(mScrollView.getChildAt(0).getWidth(), mScrollView.getChildAt(0).getWidth() * 4 / 5, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				mScrollView.getChildAt(0).draw(canvas);
			}
			AccountSdk.getInstance(instance).getShareManager().shareWXFriend(instance, share.getTitle(), shareUrl, share.getShareAbstract(), bitmap, is_share_long_picture, new ShareHelper.ShareCallback() {

				@Override
				public void success(int flag) {
					EventTracker.getInstence().share(2, 1);
					if ("0".equals(share.getTag())) {
						addIntegral(instance, AppConstants.sharePlatWeChatFriend, share);
					} else if ("1".equals(share.getTag())) {
						addIn(instance);
					} else if ("2".equals(share.getTag())) {
						if (callback != null) {
							callback.success(flag);
						}
					}

				}

				@Override
				public void faild(int flag, String errCode) {
					EventTracker.getInstence().share(2, 2);
					ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));

				}
			});

		} else {
			EventTracker.getInstence().share(3, 0);
			AccountSdk.getInstance(instance).getShareManager().shareWXGroup(instance, share.getTitle(), shareUrl, share.getShareAbstract(), bitmap, new ShareHelper.ShareCallback() {

				@Override
				public void success(int flag) {
					EventTracker.getInstence().share(3, 1);
					if ("0".equals(share.getTag())) {
						addIntegral(instance, AppConstants.sharePlatWeChatGroup, share);
					} else if ("1".equals(share.getTag())) {
						addIn(instance);
					} else if ("2".equals(share.getTag())) {
						if (callback != null) {
							callback.success(flag);
						}
					}

				}

				@Override
				public void faild(int flag, String errCode) {
					EventTracker.getInstence().share(3, 2);
					ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));

				}
			});

		}
	}

	/**
	 * Loads share.getShareImg() asynchronously. Failure, cancellation or a null bitmap substitutes
	 * icon_share, and each terminal callback ends in shareWeChatImage with the same platform, bean
	 * and callback.
	 */
	private static void loadImageAndShare(final Activity instance, final String platform, final ShareBean share, final ShareHelper.ShareCallback callback) {
		if (share == null) {
			ToastUtils.makeText("分享失败！");
			return;
		}
		ImageLoader.getInstance().loadImage(share.getShareImg(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				shareWeChatImage(BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share), instance, platform, share, callback);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
				}
				shareWeChatImage(bitmap, instance, platform, share, callback);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Bitmap bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
				shareWeChatImage(bitmap, instance, platform, share, callback);

			}
		});
	}

}
