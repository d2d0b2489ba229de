/*
 * Turns push-service broadcasts into notifications, toasts, screen launches or saved files, using
 * three actions: incoming message, command result and notification click. An incoming message is
 * read once with org.json to get push_type, then parsed again with fastjson into a PushBean (types
 * 0, 3, 4) or a PushForMsgCenter (type 1); type 2 is written raw to a file. Card pushes become
 * system notifications, and the tap target is chosen from the news attribute by the same mapping
 * the click branch uses. Message-center pushes are first checked against locally stored messages
 * by id, and the user is alerted only when the lookup finds nothing. The alert is a notification
 * while the app is in the background and a clickable toast otherwise.
 */
package com.teldero.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.velbenix.account.AccountSdk;
import com.teldero.app.R;
import com.teldero.bean.BaseMsgSummaryBizInfoData;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.CommentMineData;
import com.teldero.bean.FollowMineData;
import com.teldero.bean.PraiseData;
import com.teldero.bean.PushBean;
import com.teldero.bean.PushForMsgCenter;
import com.teldero.bean.SysMsgData;
import com.teldero.db.AppDBUtils;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.AppManagerUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.LunchActivity;
import com.teldero.view.MainActivity;
import com.teldero.view.earn.activity.EarnListActivity;
import com.teldero.view.message.activity.CommentMineActivity;
import com.teldero.view.message.activity.FollowMeActivity1;
import com.teldero.view.message.activity.PraiseMineActivity;
import com.teldero.view.message.activity.SystemMsgActivity1;
import com.teldero.view.message.activity.SystemMsgOldActivity;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.data.Callbacks;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.JianDanDetailActivity;
import com.teldero.view.news.activity.PayDetailsActivity;

import java.util.List;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each branch below matches one action string exactly; any other action falls through and
		// nothing happens.
		String action = intent.getAction();
		// 消息推送
		if ("com.obretor.action.MESSAGE".equals(action)) {
			String message = intent.getStringExtra("com.obretor.MESSAGE");
			LogUtils.e("ixpush", "message received, msg is->" + message);
			// A null or empty payload returns here, so nothing is parsed, shown or saved.
			if (TextUtils.isEmpty(message)) {
				return;
			}
			PushBean push = null;// 普通推送实体
			// This stays -1 only when the JSON itself fails to parse, and then no branch below
			// matches, so the message is dropped.
			int push_type = -1;// 推送的类型
			PushForMsgCenter pushMsgCenter = null;// 消息中心的推送实体
			try {
				JSONObject jo = new JSONObject(message);
				// A missing push_type reads as 0, so such a payload is handled as a card push.
				push_type = jo.optInt("push_type", 0);

				// Each parse reads the whole message again into a typed bean; type 2 and any other
				// value leave both beans null.
				if (push_type == 0) {// 卡片推送
					push = com.alibaba.fastjson.JSONObject.parseObject(
							message, PushBean.class);
				} else if (push_type == 1) {// 消息中心推送
					pushMsgCenter = com.alibaba.fastjson.JSONObject
							.parseObject(message, PushForMsgCenter.class);
				} else if (push_type == 3) {
					push = com.alibaba.fastjson.JSONObject.parseObject(
							message, PushBean.class);
				} else if (push_type == 4) {
					push = com.alibaba.fastjson.JSONObject.parseObject(
							message, PushBean.class);
				}
			} catch (Exception e) {
				// 转换异常
				push = null;
				// push_type keeps any value read before the failure, so each branch below also
				// checks its bean for null.
				pushMsgCenter = null;
				e.printStackTrace();
			}

			// A video card is used only when isVideo is the string "true" and supportVersion is at
			// most the app's version code. Its video fields then replace id, title and summary.
			// "is_news" matches none of the routing cases, so the tap opens DetailsActivity.
			if (push_type == 0 && push != null) {
				// 卡片推送
				if (push.getIsVideo() != null
						&& push.getIsVideo().equals("true")
						&& push.getSupportVersion() <= AppUtils.getVersionCode()) {
					try {
						// A non-numeric videoId drops the whole push, with no notification.
						push.setId(Integer.parseInt(push.getVideoId()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
					push.setNewsAttribute("is_news");
					push.setTitle(push.getVideoTitle());
					push.setSummary(push.getVideoSummary());
				}
				// The id serves as both the PendingIntent request code and the notification id, so
				// a later push with the same id replaces the earlier notification.
				showNotification(context, push, push.getId(), push.getTitle(),
						push.getSummary());
			} else if (push_type == 1 && pushMsgCenter != null
					&& pushMsgCenter.biz_info != null) {
				// 消息中心推送
				handleMsgCenterPush(pushMsgCenter, context);
			} else if (push_type == 2) {
				// 编辑推荐推送,保存到文件
				String ct = System.currentTimeMillis() / 1000 + "";
				// ct is the current time in whole seconds, as a string; TimeUtils formats it into
				// the suffix of the file name.
				String time = TimeUtils.getStrTime_ymd(ct);
				AppFileUtils.string2File(message, AppFileUtils
						.getOffFileByName("editor_recommend" + time, true));
			} else if (push_type == 3 && push != null) {
				// Types 3 and 4 skip the video rewrite and show the bean as parsed.
				showNotification(context, push, push.getId(), push.getTitle(),
						push.getSummary());
			} else if (push_type == 4 && push != null) {
				showNotification(context, push, push.getId(), push.getTitle(),
						push.getSummary());
			}
		} else if ("com.obretor.action.RESULT".equals(action)) {// 推送命令结果
			String command = intent
					.getStringExtra("com.obretor.COMMAND");
			// A missing code reads as 0, which counts as success; error text is read only for a
			// nonzero code.
			int code = intent.getIntExtra("com.obretor.CODE", 0);
			String errText = null;
			if (code != 0) {
				errText = intent.getStringExtra("com.obretor.ERROR");
			}
			String addition = intent.getStringExtra("com.obretor.ADDITION");
			// Only a successful "register" result with a non-empty addition is logged; every other
			// result is ignored.
			if (!TextUtils.isEmpty(addition)) {
				if ("register".equals(command)) {
					if (code == 0) {
						LogUtils.e("push", "--->>" + addition);
					}
				}
			}
		} else if ("com.obretor.action.notification.CLICK".equals(action)) {// 点击通知栏的行为

			try {
				// The click payload is JSON whose "extra" field holds the PushBean JSON; getString
				// throws if "extra" is absent, and the catch below absorbs it.
				String message = intent.getStringExtra("com.obretor.MESSAGE");
				LogUtils.e("ixpush", "通知栏 message received, msg is: " + message);
				if (!StringUtils.isEmpty(message)) {
					JSONObject jo = new JSONObject(message);
					String extraInfo = jo.getString("extra");
					PushBean push = com.alibaba.fastjson.JSONObject.parseObject(
							extraInfo, PushBean.class);
					if (push != null) {
						if (push.getIsVideo() != null
								&& push.getIsVideo().equals("true")
								&& push.getSupportVersion() <= AppUtils
										.getVersionCode()) {
							// Unlike the receive path, a bad videoId here throws into the outer
							// catch and the click opens nothing.
							push.setId(Integer.parseInt(push.getVideoId()));
							push.setNewsAttribute("is_news");
							push.setTitle(push.getVideoTitle());
							push.setSummary(push.getVideoSummary());
						}

						Intent detailIntent = null;
						// The routing matches showNotification. For example, "is_earn" opens
						// EarnListActivity with only the "news" extra, "is_ad" opens
						// PayDetailsActivity without parameter2, and any other value opens
						// DetailsActivity.
						if ("is_pay".equals(push.getNewsAttribute())) {
							detailIntent = new Intent(context, PayDetailsActivity.class);
				            detailIntent.putExtra("parameter2", "1018"); 
						} else if ("is_earn".equals(push.getNewsAttribute())) {
							detailIntent = new Intent(context,EarnListActivity.class);
						} else if ("is_ad".equals(push.getNewsAttribute())) {
							detailIntent = new Intent(context, PayDetailsActivity.class);
						} else if ("is_jiandan".equals(push.getNewsAttribute())) {
							detailIntent = new Intent(context, JianDanDetailActivity.class);
							detailIntent.putExtra("parameter1", "pushDetail");
							 detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            detailIntent.putExtra("parameter2", "1018"); 
						} else {
							detailIntent = new Intent(context, DetailsActivity.class);
							detailIntent.putExtra("parameter1", "pushDetail");
							detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            detailIntent.putExtra("parameter2", "1018"); 
			                
						}

						// putExtra accepts the bean only because PushBean is Serializable or
						// Parcelable, and the detail screen reads it back under "news".
						detailIntent.putExtra("news", push);
						// 从广播中启动页面需要新任务栈
						detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(detailIntent);
					}
				}
			} catch (Exception e) {
				// Any failure on the click path is logged and the tap opens nothing.
				e.printStackTrace();
			}
		}

	}

	/**
	 * 显示通知栏
	 * 
	 * @param context
	 * @param push
	 * @param id
	 * @param title
	 * @param summary
	 */
	private void showNotification(Context context, PushBean push, int id,
			String title, String summary) {
		// 实例化一个构造器
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		// 设置标题
		builder.setContentTitle(title);
		// 设置内容
		builder.setContentText(summary);
		// 设置小图标
		builder.setSmallIcon(R.drawable.icon);
		// 设置默认的提示音、三色灯与振动器
		builder.setDefaults(Notification.DEFAULT_ALL);
		// 设置点击后取消Notification
		builder.setAutoCancel(true);
		// Same attribute-to-screen mapping as the click branch, so a notification tap and a click
		// broadcast reach the same screen.
		Intent intent = null;
		if ("is_pay".equals(push.getNewsAttribute())) {
			intent = new Intent(context, PayDetailsActivity.class);
            intent.putExtra("parameter2", "1018"); 
		} else if ("is_earn".equals(push.getNewsAttribute())) {
			intent = new Intent(context,EarnListActivity.class);
		} else if ("is_ad".equals(push.getNewsAttribute())) {
			intent = new Intent(context, PayDetailsActivity.class);
		} else if ("is_jiandan".equals(push.getNewsAttribute())) {
			intent = new Intent(context, JianDanDetailActivity.class);
			intent.putExtra("parameter1", "pushDetail");
			 // setFlags replaces all flags; only the "is_jiandan" and default intents carry
			 // NEW_TASK here.
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("parameter2", "1018"); 
		} else {
			intent = new Intent(context, DetailsActivity.class);
			intent.putExtra("parameter1", "pushDetail");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("parameter2", "1018"); 
		}
		intent.putExtra("news", push);
		// With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code gets this
		// intent's extras, so a tap opens the latest push for that id.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		// 创建Notification
		Notification n = builder.build();
		// 显示
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// A failure while posting is logged and swallowed, so the receiver keeps running.
			nm.notify(id, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收到消息中心的推送,做相应处理 <br>
	 * 消息类型: 系统指令, 评论, 赞, 关注, 其他
	 */
	private void handleMsgCenterPush( final PushForMsgCenter center, final Context context) {
		// Every known domain except the fallback looks the message up locally by last_msg_id
		// before alerting; lookups finish in callbacks, after this method returns.
		String service_domain = center.biz_info.service_domain;// 服务域名
		if ("sys_msg".equals(service_domain)) {// 系统指令
			// 判断是否已经有该指令,有就不进行处理
			int msgId;
			try {
				// A sys_msg id that isn't a number can't be looked up, so the alert is shown
				// without the duplicate check.
				msgId = Integer.parseInt(center.biz_info.last_msg_id);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				showMsgCenterToast(center, context);
				return;
			}
			Callbacks.getInstence()
					.getSysMsgById(
							msgId,
							new Callbacks.DataCallback<SysMsgData>() {
								@Override
								public void onSuccess(List<SysMsgData> dataList) {
									// Only a null list counts as missing; an empty non-null list
									// is treated as already stored, unlike the follow branch.
									if (dataList == null) {
										showMsgCenterToast(center, context);
									}
								}
							});

		} else if ("user_comment".equals(service_domain)) {// 评论通知
			// 判断是否有该通知,有就不进行处理
			Callbacks.getInstence().getCommentMsgById(
					center.biz_info.last_msg_id,
					new Callbacks.DataCallback<CommentMineData>() {
						@Override
						public void onSuccess(List<CommentMineData> dataList) {
							if (dataList == null) {
								showMsgCenterToast(center, context);
							}
						}
					});

		} else if ("user_praise".equals(service_domain)) {// 赞
			// 判断是否有该赞,有就不进行处理
			Callbacks.getInstence().getPraiseMsgById(
					center.biz_info.last_msg_id,
					new Callbacks.DataCallback<PraiseData>() {
						@Override
						public void onSuccess(List<PraiseData> dataList) {
							if (dataList == null) {
								showMsgCenterToast(center, context);
							}
						}
					});

		} else if ("user_follow".equals(service_domain)) {// 关注
			// Follows are looked up through AppDBUtils directly, using the id as a string.
			new AppDBUtils<FollowMineData>(FollowMineData.class)
					.findDataById(center.biz_info.last_msg_id,
							new AppDBUtils.FindDBDataListener<FollowMineData>() {
								@Override
								public void onSuccess(
										List<FollowMineData> dataList) {
									// A null list, an empty list or a null first entry all count
									// as missing; any stored entry suppresses the alert.
									if (dataList == null
											|| dataList.size() == 0) {
										showMsgCenterToast(center, context);
									} else if (dataList.get(0) == null) {
										showMsgCenterToast(center, context);
									} else {
									}
								}
							});

		} else {// 其他
			// Other domains, "user_sys_msg" among them, alert with no local lookup.
			showMsgCenterToast(center, context);
		}

	}

	/**
	 * 显示消息中心的提醒
	 * 
	 * @param pushMsgCenter
	 * @param context
	 */
	private void showMsgCenterToast(PushForMsgCenter pushMsgCenter,
			Context context) {
		// 后台运行时使用通知栏
		if (AppUtils.isApplicationBroughtToBackground(context)) {
			// A logged-out user reads as "0", and a push user_id of 0 targets everyone. For
			// example, a push for user 42 while logged out is not shown.
			String currenrUserId_real = getLoginUserId(context);
			if (currenrUserId_real.equals(String
					.valueOf(pushMsgCenter.user_id))
					|| pushMsgCenter.user_id == 0) {
				// In the background only the notification is used; no toast is made.
				showMsgCenterNotification(context, pushMsgCenter);
			}
		} else {
			// Whether or not an alert is shown, the method ends by updating local message data
			// keyed by the push's user_id.
			String currenrUserId_real = getLoginUserId(context);
			if (currenrUserId_real.equals(String
					.valueOf(pushMsgCenter.user_id))
					|| pushMsgCenter.user_id == 0) {//会员id和当前id一致,或推送给所有人

				// The summary copies the push with biz_info serialized back to a JSON string; it
				// is final so the click listeners below can capture it.
				final BaseMsgSummaryData summary = new BaseMsgSummaryData();
				summary.biz_info = com.alibaba.fastjson.JSONObject
						.toJSONString(pushMsgCenter.biz_info);
				summary.service_type = pushMsgCenter.service_type;
				summary.unread_count = pushMsgCenter.unread_count;
				String sd = pushMsgCenter.biz_info.service_domain;
				if ("sys_msg".equals(sd)) {
					ToastUtils.makeTextForMessageCenter("您有一条新消息!",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Activity topAc = AppManagerUtils
											.getAppManager()
											.getLastActivity();
									// A tap dispatches through MessageManager unless the top
									// activity is already SystemMsgOldActivity, in which case
									// nothing happens.
									if (topAc != null
											&& !(topAc instanceof SystemMsgOldActivity)) {
										MessageManager
												.getInstance()
												.actionDistribution(
														topAc, summary);
									}
								}
							});
				} else if ("user_comment".equals(sd)) {
					// Reading from_username needs biz_info to be a BaseMsgSummaryBizInfoData at
					// runtime; the same cast is used for praise and follow.
					ToastUtils
							.makeTextForMessageCenter(
									((BaseMsgSummaryBizInfoData) pushMsgCenter.biz_info).from_username
											+ "评论了您!", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Activity topAc = AppManagerUtils
													.getAppManager()
													.getLastActivity();
											if (topAc != null) {
												if (!(topAc instanceof CommentMineActivity)) {
													MessageManager
															.getInstance()
															.actionDistribution(
																	topAc,
																	summary);
												} else {
													// If the comment list is already on top it reloads
													// in place rather than opening another screen.
													CommentMineActivity activity = (CommentMineActivity) topAc;
													activity.flushData();
												}
											}
										}
									});

				} else if ("user_praise".equals(sd)) {
					ToastUtils
							.makeTextForMessageCenter(
									((BaseMsgSummaryBizInfoData) pushMsgCenter.biz_info).from_username
											+ "赞了您!", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Activity topAc = AppManagerUtils
													.getAppManager()
													.getLastActivity();
											if (topAc != null) {
												if (!(topAc instanceof PraiseMineActivity)) {
													MessageManager
															.getInstance()
															.actionDistribution(
																	topAc,
																	summary);
												} else {
													PraiseMineActivity activity = (PraiseMineActivity) topAc;
													// The same in-place refresh applies when the praise
													// list is already on top.
													activity.flushData();
												}
											}
										}
									});

				} else if ("user_sys_msg".equals(sd)) {
					ToastUtils.makeTextForMessageCenter("您有一条新消息!",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Activity topAc = AppManagerUtils
											.getAppManager()
											.getLastActivity();
									// "user_sys_msg" uses SystemMsgActivity1 as its already-open
									// check, while "sys_msg" uses SystemMsgOldActivity.
									if (topAc != null
											&& !(topAc instanceof SystemMsgActivity1)) {
										MessageManager
												.getInstance()
												.actionDistribution(
														topAc, summary);
									}
								}
							});
				} else if ("user_follow".equals(sd)) {
					ToastUtils
							.makeTextForMessageCenter(
									((BaseMsgSummaryBizInfoData) pushMsgCenter.biz_info).from_username
											+ "关注了您!", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Activity topAc = AppManagerUtils
													.getAppManager()
													.getLastActivity();
											if (topAc != null) {
												if (!(topAc instanceof FollowMeActivity1)) {
													MessageManager
															.getInstance()
															.actionDistribution(
																	topAc,
																	summary);
												} else {
													FollowMeActivity1 activity = (FollowMeActivity1) topAc;
													// The same in-place refresh applies when the follow
													// list is already on top.
													activity.flushData();
												}
											}
										}
									});
				} else {
					// An unrecognized domain gets a generic toast with no click action.
					ToastUtils.makeTextForMessageCenter("您有一条新消息!", null);
				}
			}
		}

		// 按会员id更新本地消息数据
		MessageManager.getInstance(context).updataMsgDataForPush(
				String.valueOf(pushMsgCenter.user_id), pushMsgCenter);
	}

	/**
	 * 显示通知栏
	 * 
	 * @param context
	 * @param pushMsgCenter
	 */
	private void showMsgCenterNotification(Context context,
			PushForMsgCenter pushMsgCenter) {
		// 实例化一个构造器
		NotificationCompat.Builder builder = DemoIntentService.newBuilder(context);
		// 设置标题
		builder.setContentTitle(context.getString(R.string.app_name));
		// 设置内容
		builder.setContentText(pushMsgCenter.biz_info.last_msg);
		// 设置小图标
		builder.setSmallIcon(R.drawable.icon);
		// 设置默认的提示音、三色灯与振动器
		builder.setDefaults(Notification.DEFAULT_ALL);
		// 设置点击后取消Notification
		builder.setAutoCancel(true);
		Intent intent = new Intent();
		// Every branch replaces the app-name title set above. Comment, praise and sys_msg open
		// MainActivity, while follow, "user_sys_msg" and all other domains open LunchActivity.
		String sd = pushMsgCenter.biz_info.service_domain;
		if ("sys_msg".equals(sd)) {
			intent.setClass(context, MainActivity.class);
			builder.setContentTitle("您有一条新指令，请接收！");
		} else if ("user_comment".equals(sd)) {
			intent.setClass(context, MainActivity.class);
			builder.setContentTitle("长官:有人回复！");
		} else if ("user_praise".equals(sd)) {
			intent.setClass(context, MainActivity.class);
			builder.setContentTitle("报告长官:有人点赞！");
		} else {
			builder.setContentTitle("您有一条新消息");
			intent.setClass(context, LunchActivity.class);
		}
		// NEW_TASK is set because the activity is started from a PendingIntent and not from an
		// existing activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// service_id is both the request code and the notification id, so pushes sharing a
		// service_id replace one another.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				pushMsgCenter.biz_info.service_id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		// 创建Notification
		Notification n = builder.build();
		// 显示
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// A failure while posting is logged and swallowed.
			nm.notify(pushMsgCenter.biz_info.service_id, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "0" stands for logged out, which lets showMsgCenterToast compare it directly with a user_id
	 * of 0.
	 */
	public String getLoginUserId(Context context) {
		if (AccountSdk.getInstance(context).isLogin(context)) {
			return AccountSdk.getInstance(context)
					.getCurrLoginedAccInfo(context).user_id;
		}
		return "0";
	}

}
