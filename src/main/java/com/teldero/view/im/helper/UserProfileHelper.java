/*
 * Registers contact callbacks with the IM SDK. Head clicks open a chat for one's own avatar or the
 * other user's home page. Cross-app profile lookups go through a static cache filled by
 * asynchronous profile fetches. onFetchContactInfo first asks canFetchContact, which returns
 * false, so every lookup returns null before the cache is read. When a fetch does run, a
 * placeholder named by the user id is cached and returned at once; success replaces it and tells
 * the SDK to refresh, and an error removes it.
 */
package com.teldero.view.im.helper;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.teldero.app.AppApplication;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Im 头像设置
 */
public class UserProfileHelper {
	private static final String TAG = UserProfileHelper.class.getSimpleName();

	private static boolean sProfileEnabled = true;
	/**
	 * Keyed by user id and shared by all callbacks; a placeholder entry also makes a second lookup
	 * for the same id return it instead of fetching again.
	 */
	private static Map<String, IYWContact> sContactCache = new HashMap<String, IYWContact>();

	/**
	 * Contact record handed to the SDK; its fields are set only in the constructor.
	 */
	private static class UserInfo implements IYWContact {

		private String mAvatarPath;

		private String mUserNick;

		private String mUserId;

		private String mAppKey;

		private int mLocalResId = 0;

		public UserInfo(String userNick, String avatarPath, String userId, String appkey) {
			mUserNick = userNick;
			mAvatarPath = avatarPath;
			mUserId = userId;
			mAppKey = appkey;
		}

		@Override
		public String getAppKey() {
			return mAppKey;
		}

		@Override
		public String getAvatarPath() {
			// A nonzero local resource id wins and is returned as its decimal string, e.g. 42
			// gives "42"; otherwise the stored path is returned, which is null for a placeholder.
			String userImg = "";
			if (mLocalResId != 0) {
				userImg = userImg + mLocalResId;
			} else {
				userImg = mAvatarPath;
			}
			return userImg;
		}

		@Override
		public String getShowName() {
			return mUserNick;
		}

		@Override
		public String getUserId() {
			return mUserId;
		}

		@Override
		public String toString() {
			return "UserInfo{" + "mUserNick='" + mUserNick + '\'' + ", mAvatarPath='" + mAvatarPath + '\'' + ", mUserId='" + mUserId + '\''
					+ ", mAppKey='" + mAppKey + '\'' + ", mLocalResId=" + mLocalResId + '}';
		}
	}

	public static void initProfileCallback() {
		// Returns early without registering anything when profiles are disabled; the flag starts
		// true.
		if (!sProfileEnabled)
			return;
		YWIMKit kit = IMHelper.getInstance().getIMKit();
		if (kit != null) {
			final IYWContactService contactService = kit.getContactService();
			// Final copy so the click listener below can open a chat through the kit.
			final YWIMKit imKit = kit;
			contactService.setContactHeadClickListener(new IYWContactHeadClickListener() {
				@Override
				public void onCustomHeadClick(Fragment fragment, YWConversation conversation) {
					IMNotificationUtils.getInstance().showToast(fragment.getActivity(),
							"你点击了自定义会话 " + conversation.getConversationId() + " 的头像");
				}

				@Override
				public void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId) {
					IMNotificationUtils.getInstance().showToast(fragment.getActivity(), "你点击了群 " + tribeId + " 的头像");
				}

				@Override
				public void onUserHeadClick(Fragment fragment, YWConversation conversation, String conversationUserId, String currentUserId,
						boolean isMySelfHeader) {
					// Tapping one's own avatar opens a chat keyed by the conversation user id and
					// a literal app key; any other avatar opens that user's home page with both
					// ids as extras.
					if (isMySelfHeader) {
						fragment.startActivity(imKit.getChattingActivityIntent(conversationUserId, "YOUR_APP_KEY"));
					} else {
						Intent intent = new Intent();
						intent.setClass(fragment.getContext(), OtherHomePageActivity.class);
						intent.putExtra("intent_key_str_user_id", conversationUserId);
						intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getMyUserId()
								);
						fragment.getContext().startActivity(intent);
					}
				}
			});
			contactService.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
				@Override
				public void updateContactInfo(Contact contact) {
				}

				@Override
				public Intent onShowProfileActivity(String programId, String accountId) {
					return null;
				}

				@Override
				public IYWContact onFetchContactInfo(final String userId, final String appKey) {
					// canFetchContact returns false, so this returns null and the cache and fetch
					// below are not reached.
					if (!canFetchContact(userId, appKey)) {
						return null;
					}
					IYWContact contact = sContactCache.get(userId);
					if (contact != null) {
						YWLog.d(TAG + "@profile", "onFetchContactInfo Hit! " + contact.toString());
					} else {
						// The placeholder uses the user id as its display name and has no avatar
						// until the fetch succeeds.
						UserInfo userInfo = new UserInfo(userId, null, userId, appKey);
						contact = userInfo;
						sContactCache.put(userId, contact);
						List<String> userIdList = new ArrayList<String>();
						userIdList.add(userId);
						YWLog.d(TAG + "@profile", "onFetchContactInfo Not-Hit! fetchUserProfile " + userId);
						contactService.fetchUserProfile(userIdList, appKey, new IWxCallback() {
							@Override
							public void onError(int i, String s) {
								// Removing the placeholder lets the next lookup for this id start
								// a new fetch.
								sContactCache.remove(userId);
							}

							@Override
							public void onProgress(int i) {
							}

							@Override
							public void onSuccess(Object... objects) {
								if (objects != null && objects.length > 0) {
									// Assumes the first result is a list of YWProfileInfo; an
									// empty list leaves the placeholder cached.
									List<YWProfileInfo> list = (List<YWProfileInfo>) objects[0];
									if (list.size() > 0) {
										YWProfileInfo profileInfo = list.get(0);
										IYWContact contact = new UserInfo(profileInfo.nick, profileInfo.icon, userId, appKey);
										// The entry is removed under the requested id but stored
										// under the profile's id, so the two keys differ if those
										// ids differ.
										sContactCache.remove(userId);
										sContactCache.put(profileInfo.userId, contact);
										YWLog.d(TAG + "@profile", "fetchUserProfile notifyContactProfileUpdate! " + contact.toString());
										// The contact keeps the requested id, so the SDK is told
										// to refresh that id.
										contactService.notifyContactProfileUpdate(contact.getUserId(), appKey);
									}
								}
							}
						});
					}

					// Returns the cached or placeholder contact at once; fetched data reaches the
					// SDK later through the update notification.
					return contact;
				}
			});
		}
	}

	/**
	 * @param userId
	 * @param appKey
	 * @return 是否需要为该账户拉取资料，当前始终返回false
	 */
	private static boolean canFetchContact(String userId, String appKey) {
		// Returning false blocks every profile fetch in onFetchContactInfo.
		return false;
	}
}
