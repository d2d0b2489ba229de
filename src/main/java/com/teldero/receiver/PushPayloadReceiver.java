/*
 * Turns push-SDK broadcasts into app behaviour. A data broadcast carries a JSON payload whose
 * push_type picks the route. Ordinary, ad and game-ad pushes are parsed into a PushBean and posted
 * as a notification. Message-center pushes are parsed into a PushForMsgCenter, and some domains
 * first look up the referenced message, passing this receiver into callback objects. Type 2 pushes
 * are written raw to a dated local file. A client-id broadcast registers a fixed set of ten tags
 * with the push manager and records the id in UserConfig. handleMsgCenterPush chooses between a
 * system notification (app in background) and an in-app toast (foreground), then always refreshes
 * MessageManager.
 */
package com.teldero.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.utils.UserConfig;
import com.teldero.app.R;
import com.teldero.bean.BaseMsgSummaryBizInfoData;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.FollowMineData;
import com.teldero.bean.PushBean;
import com.teldero.bean.PushForMsgCenter;
import com.teldero.db.AppDBUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.FileUtil;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.LunchActivity;
import com.teldero.view.MainActivity;
import com.teldero.view.earn.activity.EarnListActivity;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.data.Callbacks;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.JianDanDetailActivity;
import com.teldero.view.news.activity.PayDetailsActivity;

import org.json.JSONObject;

/**
 * push消息
 */
public class PushPayloadReceiver extends BroadcastReceiver {

    /**
     * Runs for every broadcast from the push SDK. A null extras bundle or an action other than the
     * two handled below is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            switch (bundle.getInt("action")) {
                case PushConsts.GET_MSG_DATA:
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        // Decodes the payload bytes with the platform default charset.
                        String data = new String(payload);
                        PushBean pushBean = null;
                        PushForMsgCenter pushMsg = null;
                        Log.d("pushdbg", "---push---" + data);
                        // Starts at -1 so that a payload which fails the org.json parse below
                        // matches none of the routing branches and is dropped.
                        int push_type = -1;
                        try {
                            // optInt falls back to 0, so a payload without push_type is treated as
                            // an ordinary push. Only types 0, 1, 3 and 4 are parsed into a model
                            // object; type 2 is kept as the raw string.
                            int type = new JSONObject(data).optInt("push_type", 0);
                            push_type = type;

                            if (type == 0) {//普通模式
                                pushBean = com.alibaba.fastjson.JSONObject.parseObject(data, PushBean.class);
                            }else if (type == 1) {//消息中心
                                pushMsg = com.alibaba.fastjson.JSONObject.parseObject(data, PushForMsgCenter.class);
                            }else if (type == 3) {//push_ad
                                pushBean = com.alibaba.fastjson.JSONObject.parseObject(data, PushBean.class);
                            }else if (type == 4) {//push_game_ad
                                pushBean = com.alibaba.fastjson.JSONObject.parseObject(data, PushBean.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        // Each branch also requires the model object for its type to be non-null,
                        // so a payload whose fastjson parse failed is silently skipped.
                        if(push_type == 0 && pushBean != null) {
                         // 视频类型转换成新闻类型
                            if (pushBean.getIsVideo() != null && pushBean.getIsVideo().equals("true")) {
                                // Video fields are copied into the news fields only when the
                                // push's supportVersion is at or below the installed version code.
                                // For example, supportVersion 120 on an app with version code 118
                                // skips the copy, and the notification uses the news fields
                                // exactly as they arrived.
                                if(pushBean.getSupportVersion() <= AppUtils.getVersionCode()){
                                    // The video id arrives as a string and must be numeric. A
                                    // missing or non-numeric id drops the push, as in
                                    // DemoIntentService.
                                    try {
                                        pushBean.setId(Integer.parseInt(pushBean.getVideoId()));
                                        pushBean.setNewsCategoryId(pushBean.getVideoCategoryId());
                                        pushBean.setTitle(pushBean.getVideoTitle());
                                        pushBean.setSummary(pushBean.getVideoSummary());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                            }
                            // The id passed here becomes both the notification id and the
                            // PendingIntent request code.
                            showPushNotification(context, pushBean,  pushBean.getId(), pushBean.getTitle(),pushBean.getSummary());
                        }else if(push_type == 1 && pushMsg != null && pushMsg.biz_info != null) {
                            dispatchMsgCenterPush(pushMsg, context);
                        }else if(push_type == 3 && pushBean != null) {//push_ad
                            showPushNotification(context, pushBean,  pushBean.getId(), pushBean.getTitle(),pushBean.getSummary());
                        }else if(push_type == 4 && pushBean != null) {//push_game_ad
                            showPushNotification(context, pushBean,  pushBean.getId(), pushBean.getTitle(),pushBean.getSummary());
                        }else if(push_type == 2) {//今日推荐，保存到本地文件
                            // The file name is "editor_recommend" followed by the current date,
                            // derived from the current time in seconds. Every type 2 push received
                            // on the same day targets the same file name.
                            FileUtil.string2File(data,FileUtil.getOffFileByName("editor_recommend"+ TimeUtils.getStrTime_ymd(System.currentTimeMillis()/1000+""), true));
                        }
                        
                        
                    }

                    break;

                case PushConsts.GET_CLIENTID:
                    // 获取ClientID(CID)
                    String cid = bundle.getString("clientid");
                    
                    
                    
                    if(!TextUtils.isEmpty(cid)){
                        Log.d("pushdbg", "--clientid--" + cid);
                        
                        // The array is sized exactly for the ten tags filled in below. Adding a
                        // tag without enlarging it would throw ArrayIndexOutOfBoundsException.
                        Tag[] tags = new Tag[10];
                        Tag tag = new Tag();
                        tag.setName("message_center");
                        tags[0] = tag;
                        
                        tag = new Tag();
                        // The version name, version code and SDK level tags let the server target
                        // pushes by build and Android version.
                        tag.setName(AppUtils.getVersionName());
                        tags[1] = tag;
                        
                        tag = new Tag();
                        tag.setName(AppUtils.getVersionCode()+"");
                        tags[2] = tag;
                        
                        tag = new Tag();
                        tag.setName("soft_pay");
                        tags[3] = tag;
                        
                        tag = new Tag();
                        tag.setName("editor_recommend");
                        tags[4] = tag;
                        
                        tag = new Tag();
                        tag.setName("earn_money");
                        tags[5] = tag;
                        
                        tag = new Tag();
                        tag.setName("push_ad");//推送的广告
                        tags[6] = tag;
                        
                        tag = new Tag();
                        tag.setName(Build.VERSION.SDK_INT+"");
                        tags[7] = tag;
                        
                        tag = new Tag();
                        tag.setName("push_game_ad");//推送的广告
                        tags[8] = tag;
                        
                        tag = new Tag();
                        tag.setName("push_jiandan");
                        tags[9] = tag;
                        
                        // The client id is stored only after the tag request is made. pushTags
                        // records just the first tag name, not the full set.
                        PushManager.getInstance().setTag(context, tags);
                        
                        UserConfig.clientId = cid;
                        UserConfig.pushTags = "message_center";                        
                    }
                    
                    break;

                default:
                    break;
            }
        }
    }
    
    
    private void dispatchMsgCenterPush(PushForMsgCenter pushMsg, Context context) {
        // Each domain below either looks up the referenced message first or goes straight to
        // handleMsgCenterPush. Every callback receives this receiver, the push and the context.
        final String service_domain = pushMsg.biz_info.service_domain; 
        
        if("sys_msg".equals(service_domain)){
            Callbacks instence = Callbacks.getInstence();
            // Only sys_msg parses last_msg_id to an int. A non-numeric id is handled directly, while the
            // other domains pass the string through unchanged.
            try {
                // Only this domain parses last_msg_id to an int, for example "123" becomes 123. A
                // value such as "abc" throws NumberFormatException and skips the lookup.
                instence.getSysMsgById(Integer.parseInt(pushMsg.biz_info.last_msg_id), new SysMsgCallback(this, pushMsg, context));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                handleMsgCenterPush(pushMsg, context);
            }
        }else if("user_comment".equals(service_domain)) {
            Callbacks instence = Callbacks.getInstence();
            instence.getCommentMsgById(pushMsg.biz_info.last_msg_id, new CommentMsgCallback(this, pushMsg, context));
        }else if("user_praise".equals(service_domain)) {
            Callbacks instence = Callbacks.getInstence();
            instence.getPraiseMsgById(pushMsg.biz_info.last_msg_id ,new PraiseMsgCallback(this, pushMsg, context));
        }else if("user_follow".equals(service_domain)) {
            // Follow pushes are looked up in the local database rather than through Callbacks.
            AppDBUtils<FollowMineData> req = new AppDBUtils<FollowMineData>(FollowMineData.class);
            req.findDataById(pushMsg.biz_info.last_msg_id, new FollowMsgCallback(this, pushMsg, context));
        } else {
            handleMsgCenterPush(pushMsg, context);
        }
    }
    
    
    /**
     * Shows the push only when it is addressed to the logged-in user or to user_id 0. The message
     * store update at the end runs in every case, even when nothing is shown.
     */
    final void handleMsgCenterPush(PushForMsgCenter pushMsg, Context context) {
        // In the background the push becomes a system notification. In the foreground it becomes
        // an in-app toast.
        if (AppUtils.isApplicationBroughtToBackground(context)) {
            if(getLoginUserId(context).equals(String.valueOf(pushMsg.user_id)) || pushMsg.user_id == 0) {
                showMsgCenterNotification(context, pushMsg);
            }
        } else {
            if(getLoginUserId(context).equals(String.valueOf(pushMsg.user_id)) || pushMsg.user_id == 0) {
                // Builds a summary for the toast listeners, with biz_info serialised back to a
                // JSON string.
                BaseMsgSummaryData data = new BaseMsgSummaryData();
                data.biz_info = com.alibaba.fastjson.JSONObject.toJSONString(pushMsg.biz_info);
                data.service_type = pushMsg.service_type;
                data.unread_count = pushMsg.unread_count;
                
                final String service_domain = pushMsg.biz_info.service_domain; 
                 if("sys_msg".equals(service_domain)){
                     ToastUtils.makeTextForMessageCenter("您有一条新消息!", new SysMsgToastListener(this, data));
                 }else if("user_comment".equals(service_domain)) {
                     // For comment, praise and follow pushes the toast text reads from_username.
                     // This needs biz_info to be a BaseMsgSummaryBizInfoData at runtime, otherwise
                     // the cast throws ClassCastException.
                     ToastUtils.makeTextForMessageCenter( ((BaseMsgSummaryBizInfoData)pushMsg.biz_info).from_username + "评论了您!", new CommentToastListener(this, data));
                 }else if("user_praise".equals(service_domain)) {
                     ToastUtils.makeTextForMessageCenter(((BaseMsgSummaryBizInfoData)pushMsg.biz_info).from_username + "赞了您!", new PraiseToastListener(this, data));
                 }else if("user_sys_msg".equals(service_domain)) {
                     ToastUtils.makeTextForMessageCenter("您有一条新消息!", new UserSysMsgToastListener(this, data));
                 }else if("user_follow".equals(service_domain)) {
                     ToastUtils.makeTextForMessageCenter(((BaseMsgSummaryBizInfoData)pushMsg.biz_info).from_username + "关注了您!", new FollowToastListener(this, data));
                 }else {
                    // Unrecognised domains get a generic toast with no click listener.
                    ToastUtils.makeTextForMessageCenter("您有一条新消息!",null);
                 }
            }
        }
        // Runs whether or not the user matched and whether a notification or toast was shown, so
        // the local message data always reflects the push.
        MessageManager.getInstance(context).updataMsgDataForPush(String.valueOf(pushMsg.user_id), pushMsg);
    }

    
    
    private void showPushNotification(Context context, PushBean pushBean,int id,String title,String content) {
       

        // Builds an auto-cancelling notification with default sound, vibration and lights, using
        // the push's title and summary.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.icon);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);

        Intent intent = null;
        
        // extend_type selects the screen the notification opens. Anything unmatched, including
        // converted video pushes, opens DetailsActivity.
        if ("is_pay".equals(pushBean.getExtend_type())) {//软文
             intent = new Intent(context, PayDetailsActivity.class);
             // Here only is_pay adds parameter2. The is_earn and is_ad targets get no extras
             // besides "news", and only the jiandan and default targets set FLAG_ACTIVITY_NEW_TASK
             // and parameter1.
             intent.putExtra("parameter2", "1018");
        }else if ("is_earn".equals(pushBean.getExtend_type())) {//赚钱
            intent = new Intent(context, EarnListActivity.class);
        }else if ("is_ad".equals(pushBean.getExtend_type())) {//广告
            intent = new Intent(context, PayDetailsActivity.class);
        }else if ("is_jiandan".equals(pushBean.getExtend_type())) {
            intent = new Intent(context,  JianDanDetailActivity.class);
            intent.putExtra("parameter1", "pushDetail");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("parameter2", "1018");
        }else{//新闻，视频类似跟新闻一样
            intent = new Intent(context,  DetailsActivity.class);
            intent.putExtra("parameter1", "pushDetail");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("parameter2", "1018");
        }
        // Every target receives the whole PushBean under the "news" key.
        intent.putExtra("news", pushBean);
        
        
        // Using the push id as the request code with FLAG_UPDATE_CURRENT means a later push with
        // the same id reuses this PendingIntent and replaces its extras. The matching notify id
        // also replaces the earlier notification.
        PendingIntent pidingIntent=PendingIntent.getActivity(context,  id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pidingIntent);
        
        Notification notification = builder.build();

        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A failure to post is caught and printed so it does not escape onReceive.
        try {
            systemService.notify(id, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showMsgCenterNotification(Context context, PushForMsgCenter pushMsg) {
        // Unlike showPushNotification, the builder here comes from DemoIntentService.newBuilder.
        NotificationCompat.Builder builder = DemoIntentService.newBuilder(context);
        
        // This app-name title is always overwritten by one of the branches below. The body text is
        // the push's last_msg.
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(pushMsg.biz_info.last_msg);
        builder.setSmallIcon(R.drawable.icon);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);

        Intent intent = new Intent();
        final String service_domain = pushMsg.biz_info.service_domain; 
        // System, comment and praise messages open MainActivity. Every other domain opens
        // LunchActivity with a generic title.
        if("sys_msg".equals(service_domain)){
            intent.setClass(context, MainActivity.class);
            builder.setContentTitle("您有一条新指令，请接收！");
        }else if("user_comment".equals(service_domain)) {
            intent.setClass(context, MainActivity.class);
            builder.setContentTitle("长官:有人回复！");
        }else if("user_praise".equals(service_domain)) {
            intent.setClass(context, MainActivity.class);
            builder.setContentTitle("报告长官:有人点赞！");
        }else {
            builder.setContentTitle("您有一条新消息");
            intent.setClass(context, LunchActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        
        // service_id serves as both request code and notification id, so a new message with the
        // same service_id replaces the previous notification and its intent.
        PendingIntent pidingIntent=PendingIntent.getActivity(context,  pushMsg.biz_info.service_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pidingIntent);
        
        Notification notification = builder.build();

        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            systemService.notify(pushMsg.biz_info.service_id, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns "0" when no account is logged in. In handleMsgCenterPush a logged-out user therefore
     * matches only pushes whose user_id is 0.
     */
    public String getLoginUserId(Context context) {
        return AccountSdk.getInstance(context).isLogin(context) ? 
                AccountSdk.getInstance(context).getCurrLoginedAccInfo(context).user_id : "0";
    }

 }
