/*
 * Receives push SDK callbacks and turns pass-through payloads into notifications or message-center
 * updates. Each payload is acknowledged with a feedback message, decoded to text and routed by its
 * push_type. Types 0, 3 and 4 become a system notification that opens a detail screen chosen by
 * the news attribute, type 1 goes through a local lookup into the message-center display path, and
 * type 2 is only written to a file. Message-center pushes are shown as a system notification when
 * the app is in the background and as an in-app toast when it is in the foreground, in both cases
 * only for the logged-in user or user_id 0, and are then handed to MessageManager. When a client
 * id arrives, a label from the app config is registered as a push tag.
 */
package com.teldero.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.velbenix.account.AccountSdk;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.BaseMsgSummaryBizInfoData;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.CommentMineData;
import com.teldero.bean.FollowMineData;
import com.teldero.bean.PraiseData;
import com.teldero.bean.PushBean;
import com.teldero.bean.PushForMsgCenter;
import com.teldero.bean.SysMsgData;
import com.teldero.config.ControlConstants;
import com.teldero.d.DbDataStore;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.LunchActivity;
import com.teldero.view.MainActivity;
import com.teldero.view.earn.activity.EarnListActivity;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.activity.CommentMineActivity;
import com.teldero.view.message.activity.FollowMeActivity1;
import com.teldero.view.message.activity.PraiseMineActivity;
import com.teldero.view.message.activity.SystemMsgActivity1;
import com.teldero.view.message.activity.SystemMsgOldActivity;
import com.teldero.view.message.data.Callbacks;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.JianDanDetailActivity;
import com.teldero.view.news.activity.PayDetailsActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * Pid, online state and command results are only logged or read here; the payload callback and the
 * client-id callback are the ones that change app state.
 */
public class DemoIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.e("GetuiSdkDemo", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // Feedback is sent before the payload is examined, so it goes out with the fixed code
        // 90001 even when the payload is null, empty or cannot be parsed.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        LogUtils.e("GetuiSdkDemo", "call sendFeedbackMessage = " + (result ? "success" : "failed"));
        LogUtils.e("GetuiSdkDemo", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "+ pkg + "\ncid = " + cid);
        if (payload == null) {
            LogUtils.e("GetuiSdkDemo", "receiver payload = null");
        } else {
            // new String(byte[]) decodes with the platform default charset.
            String data = new String(payload);
            LogUtils.e("GetuiSdkDemo", "receiver payload = " + data);
            // Empty text is dropped here, so dispatchPushPayload only ever receives non-empty
            // text.
            if (!StringUtils.isEmpty(data)) {
                dispatchPushPayload(context, data);
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.e("GetuiSdkDemo", "onReceiveClientId -> " + "clientid = " + clientid);
        // The label is read from the app config on every new client id; when it is missing or
        // empty, no tag is set.
        String pushLabel = AppApplication.getApp().getAppConfigFile().getString("pushLabel", null);
        if (!TextUtils.isEmpty(pushLabel)) {
            Tag[] tag = new Tag[1];
            Tag t1 = new Tag();
            t1.setName(pushLabel);
            tag[0] = t1;
            // The array holds exactly one tag, and the current time in milliseconds is passed as
            // the request's serial number.
            PushManager.getInstance().setTag(context, tag, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.e("GetuiSdkDemo", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.e("GetuiSdkDemo", "onReceiveCommandResult -> " + cmdMessage);
        // The action code decides which command subclass the message is cast to; any other code is
        // only logged above.
        int action = cmdMessage.getAction();
        if (action == 10009) {
            onSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            onBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            onUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            onFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    /**
     * 处理透传内容
     *
     * @param context
     * @param json
     */
    private void dispatchPushPayload(final Context context, String json) {
        // pushType starts at -1 so that unparseable text matches no branch in the second try
        // block; for example text that is not a JSON object throws in the constructor, pushType
        // stays -1 and nothing is shown.
        PushForMsgCenter pushForMsgCenter = null;
        PushBean pushBean = null;
        int pushType = -1;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // A payload without push_type defaults to 0 and is handled as an ordinary push.
            pushType = jsonObj.optInt("push_type", 0);
            if (pushType == 0) {// 普通推送
                pushBean = com.alibaba.fastjson.JSONObject.parseObject(json, PushBean.class);
            } else if (pushType == 1) {// 消息中心
                pushForMsgCenter = com.alibaba.fastjson.JSONObject.parseObject(json, PushForMsgCenter.class);
            } else if (pushType == 2) {// 推荐编辑
                // The name is the fixed prefix followed by the string that
                // TimeUtils.getStrTime_ymd builds from the current time in seconds.
                String fileName = "editor_recommend" + TimeUtils.getStrTime_ymd("" + System.currentTimeMillis() / 1000);
                AppFileUtils.string2File(json, AppFileUtils.getOffFileByName(fileName, true));
                // Returning here means type 2 payloads are stored and never shown.
                return;
            } else if (pushType == 3) {
                // Types 3 and 4 parse the same way as type 0 but later skip the video rewrite.
                pushBean = com.alibaba.fastjson.JSONObject.parseObject(json, PushBean.class);
            } else if (pushType == 4) {
                pushBean = com.alibaba.fastjson.JSONObject.parseObject(json, PushBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (pushType == 0 && pushBean != null) { // 普通推送
                // The video rewrite applies only when isVideo is exactly "true" and supportVersion
                // is no higher than the app's version code. For example, supportVersion 120 with
                // version code 125 copies videoId, videoTitle and videoSummary into id, title and
                // summary and marks the push "is_news", while version code 118 leaves it
                // unchanged.
                if (pushBean.getIsVideo() != null && pushBean.getIsVideo().equals("true")) {
                    if (pushBean.getSupportVersion() <= AppUtils.getVersionCode()) {
                        // videoId must be numeric; otherwise parseInt throws, the catch below logs
                        // it and no notification is shown for this push.
                        pushBean.setId(Integer.parseInt(pushBean.getVideoId()));
                        pushBean.setNewsAttribute("is_news");
                        pushBean.setTitle(pushBean.getVideoTitle());
                        pushBean.setSummary(pushBean.getVideoSummary());
                    }
                }
                // The push id serves both as the notification id and as the PendingIntent request
                // code.
                showPushNotification(context, pushBean, pushBean.getId(), pushBean.getTitle(), pushBean.getSummary());
                return;
            } else if (pushType == 1 && pushForMsgCenter != null && pushForMsgCenter.biz_info != null) {// 消息中心
                handleMsgCenterPush(pushForMsgCenter, context);
                return;
            } else if (pushType == 3 && pushBean != null) {
                showPushNotification(context, pushBean, pushBean.getId(), pushBean.getTitle(), pushBean.getSummary());
            } else if (pushType == 4 && pushBean != null) {
                showPushNotification(context, pushBean, pushBean.getId(), pushBean.getTitle(), pushBean.getSummary());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示通知
     *
     * @param context
     * @param pushBean
     * @param id
     * @param title
     * @param content
     */
    private void showPushNotification(Context context, PushBean pushBean, int id, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建一个NotificationCompat.Builder对象
        NotificationCompat.Builder mBuilder = newBuilder(context);
        // 设置标题
        mBuilder.setContentTitle(title);
        // 设置内容
        mBuilder.setContentText(content);
        // 设置smallIcon(就是通知消息里小图标，不设置没法显示通知消息)
        mBuilder.setSmallIcon(R.drawable.icon);
        // DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        // 设置点击后消息框自动消失
        mBuilder.setAutoCancel(true);
        // 新建意图intent
        Intent intent;
        // The news attribute picks the target screen. A null or unrecognised attribute falls
        // through to the ordinary detail screen without throwing, because equals is called on the
        // literal.
        if ("is_pay".equals(pushBean.getNewsAttribute())) {// 付费新闻
            intent = new Intent(context, PayDetailsActivity.class);
            intent.putExtra(ControlConstants.Keys.keyIsPush, true);
            intent.putExtra("parameter2", "1018");
        } else if ("is_earn".equals(pushBean.getNewsAttribute())) {// 领取福利
            intent = new Intent(context, EarnListActivity.class);
        } else if ("is_ad".equals(pushBean.getNewsAttribute())) {// 广告
            intent = new Intent(context, PayDetailsActivity.class);
            intent.putExtra(ControlConstants.Keys.keyIsPush, true);
        } else if ("is_jiandan".equals(pushBean.getNewsAttribute())) {// 简单新闻
            intent = new Intent(context, JianDanDetailActivity.class);
            intent.putExtra("parameter1", "pushDetail");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("parameter2", "1018");
        } else {// 普通新闻
            intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("parameter1", "pushDetail");
            intent.putExtra(ControlConstants.Keys.keyIsPush, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("parameter2", "1018");
        }
        // These extras are added for every target, including the whole PushBean under "news" and
        // its id under "id".
        intent.putExtra("Baidu_mtj_push_call", true);
        intent.putExtra("Baidu_mtj_push_msg", title);
        intent.putExtra("news", pushBean);
        intent.putExtra("id", pushBean.getId());
        // 设置内容跳转页面
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // With FLAG_UPDATE_CURRENT, a later push with the same id reuses the pending intent and
        // replaces its extras, while different ids keep separate intents; because notify also uses
        // id, a repeated id also replaces the notification already shown.
        mBuilder.setContentIntent(contentIntent);
        // 创建一个通知对象
        Notification notification = mBuilder.build();
        // Errors while posting are logged and dropped, so a failed notify shows nothing to the
        // user.
        try {
            // 通知变量，消息类型ID，这样可以发送多个通知消息
            manager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息中心，push处理
     *
     * @param pushForMsgCenter
     * @param context
     */
    private void handleMsgCenterPush(final PushForMsgCenter pushForMsgCenter, final Context context) {
        // For sys_msg, user_comment and user_praise, a notice is shown only when the local lookup
        // by last_msg_id returns null. For user_follow it is shown only when no record is found.
        // Any other domain is shown at once.
        String service_domain = pushForMsgCenter.biz_info.service_domain;
        // Each lookup calls showMsgCenterNotice from its callback. sys_msg is the only domain that
        // converts last_msg_id to an int, so a non-numeric id throws here before any lookup.
        if ("sys_msg".equals(service_domain)) {// 系统消息
            Callbacks.getInstence().getSysMsgById(Integer.parseInt(pushForMsgCenter.biz_info.last_msg_id), new Callbacks.DataCallback<SysMsgData>() {
                @Override
                public void onSuccess(List<SysMsgData> data) {
                    if (data == null) {
                        showMsgCenterNotice(pushForMsgCenter, context);
                    }
                }
            });
        } else if ("user_comment".equals(service_domain)) {// 评论
            Callbacks.getInstence().getCommentMsgById(pushForMsgCenter.biz_info.last_msg_id, new Callbacks.DataCallback<CommentMineData>() {
                @Override
                public void onSuccess(List<CommentMineData> data) {
                    if (data == null) {
                        showMsgCenterNotice(pushForMsgCenter, context);
                    }
                }
            });
        } else if ("user_praise".equals(service_domain)) {// 点赞
            Callbacks.getInstence().getPraiseMsgById(pushForMsgCenter.biz_info.last_msg_id, new Callbacks.DataCallback<PraiseData>() {
                @Override
                public void onSuccess(List<PraiseData> data) {
                    if (data == null) {
                        showMsgCenterNotice(pushForMsgCenter, context);
                    }
                }
            });
        } else if ("user_follow".equals(service_domain)) {// 关注
            // A new DbDataStore for FollowMineData is created for each follow push.
            DbDataStore<FollowMineData> dataStore = new DbDataStore<>(FollowMineData.class);
            dataStore.findDataById(pushForMsgCenter.biz_info.last_msg_id, new DbDataStore.DataCallback<FollowMineData>() {
                @Override
                public void onSuccess(List<FollowMineData> data) {
                    // As in the three branches above, a record already stored locally is not
                    // shown again.
                    if (data == null || data.size() == 0 || data.get(0) == null) {
                        showMsgCenterNotice(pushForMsgCenter, context);
                    }
                }
            });
        } else {
            // Domains without a lookup, such as user_sys_msg, are displayed without any local
            // check.
            showMsgCenterNotice(pushForMsgCenter, context);
        }

    }

    /**
     * 显示消息
     *
     * @param pushForMsgCenter
     * @param context
     */
    private void showMsgCenterNotice(final PushForMsgCenter pushForMsgCenter, final Context context) {
        // The app's state at display time decides the channel: a system notification in the
        // background, an in-app toast in the foreground.
        if (AppUtils.isApplicationBroughtToBackground(context)) {
            // The push is shown only when its user_id matches the logged-in user or is 0. For
            // example, a user logged in as "42" sees user_id 42 and 0 but not 7, and a logged-out
            // user ("0") sees only user_id 0.
            if (getLoginUserId(context).equals(String.valueOf(pushForMsgCenter.user_id)) || pushForMsgCenter.user_id == 0) {
                showMsgCenterNotification(context, pushForMsgCenter);
            }
        } else {
            if (getLoginUserId(context).equals(String.valueOf(pushForMsgCenter.user_id)) || pushForMsgCenter.user_id == 0) {
                // The toast's click handler passes this summary to MessageManager to open the
                // matching screen; biz_info is stored in it as a JSON string.
                final BaseMsgSummaryData summaryData = new BaseMsgSummaryData();
                summaryData.biz_info = com.alibaba.fastjson.JSONObject.toJSONString(pushForMsgCenter.biz_info);
                summaryData.service_type = pushForMsgCenter.service_type;
                summaryData.unread_count = pushForMsgCenter.unread_count;
                String service_domain = pushForMsgCenter.biz_info.service_domain;

                if ("sys_msg".equals(service_domain)) {
                    ToastUtils.makeTextForMessageCenter("您有一条新消息!", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is resolved against the activity on top when the toast is
                            // tapped, not when it was shown. With no tracked activity, or with
                            // SystemMsgOldActivity on top, the tap does nothing.
                            Activity lastActivity = AppManager.getAppManager().getLastActivity();
                            if (null != lastActivity && !(lastActivity instanceof SystemMsgOldActivity)) {
                                MessageManager.getInstance().actionDistribution(lastActivity, summaryData);
                            }
                        }
                    });
                } else if ("user_comment".equals(service_domain)) {

                    // from_username is read through a cast of biz_info to
                    // BaseMsgSummaryBizInfoData, so the toast names the commenter.
                    ToastUtils.makeTextForMessageCenter(((BaseMsgSummaryBizInfoData) pushForMsgCenter.biz_info).from_username + "评论了您!", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity lastActivity = AppManager.getAppManager().getLastActivity();
                            if (null != lastActivity) {
                                // On the comment screen itself the list is refreshed with
                                // flushData instead of opening the screen again.
                                if (!(lastActivity instanceof CommentMineActivity)) {// 不是评论界面
                                    MessageManager.getInstance().actionDistribution(lastActivity, summaryData);
                                } else {
                                    ((CommentMineActivity) lastActivity).flushData();
                                }
                            }
                        }
                    });

                } else if ("user_praise".equals(service_domain)) {
                    ToastUtils.makeTextForMessageCenter(((BaseMsgSummaryBizInfoData) pushForMsgCenter.biz_info).from_username + "赞了您!", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity lastActivity = AppManager.getAppManager().getLastActivity();
                            if (null != lastActivity) {
                                if (!(lastActivity instanceof PraiseMineActivity)) {// 不在点赞界面，跳转
                                    MessageManager.getInstance().actionDistribution(lastActivity, summaryData);
                                } else {// 刷新
                                    ((PraiseMineActivity) lastActivity).flushData();
                                }
                            }
                        }
                    });
                } else if ("user_sys_msg".equals(service_domain)) {
                    ToastUtils.makeTextForMessageCenter("您有一条新消息!", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity lastActivity = AppManager.getAppManager().getLastActivity();
                            if (null != lastActivity && !(lastActivity instanceof SystemMsgActivity1)) {
                                // 如果不是在系统消息界面就跳转
                                MessageManager.getInstance().actionDistribution(lastActivity, summaryData);
                            }
                        }
                    });
                } else if ("user_follow".equals(service_domain)) {
                    ToastUtils.makeTextForMessageCenter(((BaseMsgSummaryBizInfoData) pushForMsgCenter.biz_info).from_username + "关注了您!", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity lastActivity = AppManager.getAppManager().getLastActivity();
                            if (null != lastActivity) {
                                if (!(lastActivity instanceof FollowMeActivity1)) {// 跳转到关注我的界面
                                    MessageManager.getInstance().actionDistribution(lastActivity, summaryData);
                                } else {// 如果在关注我的界面，刷新
                                    ((FollowMeActivity1) lastActivity).flushData();
                                }
                            }
                        }
                    });
                } else {

                    // An unknown domain gets a plain toast with no click action.
                    ToastUtils.makeTextForMessageCenter("您有一条新消息!", null);
                }
            }
        }
        // This runs after both branches and regardless of the user check, so MessageManager
        // receives every push that reaches this method, keyed by the push's user_id as a string.
        MessageManager.getInstance(context).updataMsgDataForPush(String.valueOf(pushForMsgCenter.user_id), pushForMsgCenter);
    }

    /**
     * Returns "0" when nobody is logged in, the same string that a user_id of 0 produces in
     * showMsgCenterNotice.
     */
    public String getLoginUserId(Context context) {
        if (AccountSdk.getInstance(context).isLogin(context)) {
            return AccountSdk.getInstance(context).getCurrLoginedAccInfo(context).user_id;
        } else {
            return "0";
        }
    }

    static NotificationCompat.Builder newBuilder(Context context) {
        // From Android O, notifications need a channel, so a "default" channel is created and the
        // builder is tied to it; creating a channel with an id that already exists does not add a
        // second one, so repeated calls reuse the same channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default", "Primary Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            return new NotificationCompat.Builder(context, "default");
        }
        // Before O, the single-argument builder is used, which has no channel.
        return new NotificationCompat.Builder(context);
    }

    /**
     * 消息中心后台通知
     *
     * @param context
     * @param pushForMsgCenter
     */
    private void showMsgCenterNotification(Context context, PushForMsgCenter pushForMsgCenter) {
        // 创建一个NotificationCompat.Builder对象
        NotificationCompat.Builder mBuilder = newBuilder(context);
        // 设置标题
        mBuilder.setContentTitle(context.getString(com.qq.e.R.string.app_name));
        // 设置内容
        mBuilder.setContentText(pushForMsgCenter.biz_info.last_msg);
        // 设置smallIcon(就是通知消息里小图标，不设置没法显示通知消息)
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        // 设置点击后消息框自动消失
        mBuilder.setAutoCancel(true);
        // 新建意图intent
        Intent intent = new Intent();
        // The service domain picks both the title and the target. sys_msg, user_comment and
        // user_praise open MainActivity with their own titles; any other domain opens
        // LunchActivity with a generic title. Each branch replaces the app-name title set above.
        String service_domain = pushForMsgCenter.biz_info.service_domain;
        if ("sys_msg".equals(service_domain)) { // 系统消息
            intent.setClass(context, MainActivity.class);
            mBuilder.setContentTitle("您有一条新指令，请接收！");
        } else if ("user_comment".equals(service_domain)) { // 用户评论消息
            intent.setClass(context, MainActivity.class);
            mBuilder.setContentTitle("长官:有人回复！");
        } else if ("user_praise".equals(service_domain)) { // 点赞消息
            intent.setClass(context, MainActivity.class);
            mBuilder.setContentTitle("报告长官:有人点赞！");
        } else { // 其他
            mBuilder.setContentTitle("您有一条新消息");
            intent.setClass(context, LunchActivity.class);
        }
        // The target activity is started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置内容跳转页面
        PendingIntent contentIntent = PendingIntent.getActivity(context, pushForMsgCenter.biz_info.service_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // service_id is both the request code and the notification id, so a newer push with the
        // same service_id replaces the earlier notification and its intent extras.
        mBuilder.setContentIntent(contentIntent);
        // 创建一个通知对象
        Notification notification = mBuilder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // 通知变量，消息类型ID
            manager.notify(pushForMsgCenter.biz_info.service_id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
    }

    private void onBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();
    }

    private void onUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();
    }

    /**
     * Logs all fields of a feedback command result in a single entry.
     */
    private void onFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();
        LogUtils.e("GetuiSdkDemo", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
