/*
 * Handles push SDK callbacks. Pass-through messages are parsed as JSON into a PushBean, and only
 * push_type 0 is acted on. Video pushes have their video fields copied into the news fields. The
 * bean is then passed to DBManger.ReceiverHistoryDB, and a notification is built only when that
 * call returns false. Command and registration results store the registration id, alias, account,
 * topic and accept-time window in instance fields, and only results with code 0 change them.
 */
package com.teldero.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.teldero.R;
import com.teldero.bean.PushBean;
import com.teldero.db.DBManger;
import com.teldero.utils.VersionUtil;
import com.teldero.view.earn.activity.EarnListActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PushXiaoMiReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * JSON text is parsed twice: once with org.json just to read push_type, then with fastjson
     * into PushBean. If either parse throws, pushbean stays null and the message is dropped.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String content = message.getContent();
        PushBean pushbean = null;
        // A missing push_type key reads as 0 through optInt and is handled, while a message such
        // as {"push_type":1} is ignored.
        int push_type = -1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            push_type = jsonObject.optInt("push_type", 0);
            pushbean = com.alibaba.fastjson.JSONObject.parseObject(content, PushBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushbean == null) { return; }
        if (push_type == 0) {
            // The video remap runs only when isVideo is exactly the string "true" and
            // supportVersion is not above the installed version code. With supportVersion 30 and
            // version code 28, the bean falls through unchanged and its news fields are used as
            // sent.
            if (pushbean.getIsVideo() != null && pushbean.getIsVideo().equals("true") && pushbean.getSupportVersion() <= VersionUtil.getVersionCode()) {
                // videoId has to be a decimal integer string; otherwise the push is dropped.
                try {
                    pushbean.setId(Integer.parseInt(pushbean.getVideoId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // Copying the video category, title and summary into the news fields lets the
                // history record and the notification read the same getters for both kinds of
                // push.
                pushbean.setNewsCategoryId(pushbean.getVideoCategoryId());
                pushbean.setTitle(pushbean.getVideoTitle());
                pushbean.setSummary(pushbean.getVideoSummary());
            }
            // The notification is shown only when ReceiverHistoryDB returns false; a true result
            // suppresses it.
            boolean res = DBManger.ReceiverHistoryDB(pushbean);
            if(!res){
                showNotification(context, pushbean, pushbean.getId(), pushbean.getTitle(), pushbean.getSummary());
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Both arguments are null when the list is null or too short. For example, a register
        // result with one argument leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Commands are matched by exact string. Each branch updates its field only when the result
        // code is 0, so a failed command leaves the previous value in place.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.e("client", "-----" + cmdArg1);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                String msg = "设置别名:" + mAlias + "成功";
            } else {
                String msg = "设置别名:" + mAlias + "失败";
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                String msg = "撤销别名:" + mAlias + "成功";
            } else {
                String msg = "撤销别名:" + mAlias + "失败";
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                String msg = "设置账号:" + mAccount + "成功";
            } else {
                String msg = "设置账号:" + mAccount + "失败";
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                String msg = "撤销账号:" + mAccount + "成功";
            } else {
                String msg = "撤销账号:" + mAccount + "失败";
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                String msg = "设置订阅标签:" + cmdArg1 + "成功";
            } else {
                String msg = "设置订阅标签:" + cmdArg1 + "失败";
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                String msg = "撤销订阅标签:" + cmdArg1 + "成功";
            } else {
                String msg = "撤销订阅标签:" + cmdArg1 + "失败";
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that reads two arguments, taken as the start time
            // and end time in that order.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                String msg = "设置开始时间:" + cmdArg1 + " 结束时间:" + cmdArg2 + "成功";
            } else {
                String msg = "设置开始时间:" + cmdArg1 + " 结束时间:" + cmdArg2 + "失败";
            }
        } else {
            // For any other command, only the failure reason is read, and no field changes.
            message.getReason();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.e("client", "--onReceiveRegisterResult---" + cmdArg1);
            }
        } else {
            message.getReason();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

    /**
     * Builds an auto-cancelling notification with default sound, vibration and lights. It routes
     * the tap to an activity chosen by the bean's extend_type, and uses id both as the
     * PendingIntent request code and as the notification id.
     */
    private void showNotification(Context context, PushBean pushBean, int id, String title, String content) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setSmallIcon(R.drawable.img_logo_default);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setAutoCancel(true);

        Intent intent;

        // is_pay opens PayDetailsActivity with parameter2 "1018", and is_earn opens
        // EarnListActivity. is_ad opens PayDetailsActivity without extras. Any other value,
        // including null, opens DetailsActivity as a pushDetail in a new task.
        if ("is_pay".equals(pushBean.getExtend_type())) {
            intent = new Intent(context, PayDetailsActivity.class);
            intent.putExtra("parameter2", "1018");
        } else if ("is_earn".equals(pushBean.getExtend_type())) {
            intent = new Intent(context, EarnListActivity.class);
        } else if ("is_ad".equals(pushBean.getExtend_type())) {
            intent = new Intent(context, PayDetailsActivity.class);
        } else {
            intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("parameter1", "pushDetail");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("parameter2", "1018");
        }
        intent.putExtra("news", pushBean);

        // Each bean id gets its own PendingIntent through the request code. FLAG_UPDATE_CURRENT
        // swaps in the new extras when the same id arrives again.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        Notification mNotification = mBuilder.build();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with an id already shown replaces that notification. Exceptions from notify are
        // caught so the receiver does not crash.
        try {
            mNotificationManager.notify(id, mNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
