package com.obretor.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obretor.push.model.PushMessage;
import com.obretor.push.model.PushPayload;
import com.obretor.push.protocol.AppRequest;
import com.obretor.push.protocol.ClickMessage;
import com.obretor.push.protocol.DailyStat;
import com.obretor.stat.report.StatReporter;
import com.obretor.sync.PushHelper;
import com.obretor.util.PushUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push service's handling of commands. What goes to the push server goes through a
 * {@link RequestSender}; with no connection (there is no push server here) each request is kept in
 * the request cache that {@link PushHelper#replayCache} sends once connected. Commands that only
 * manage the connection (wake_up_alarm, retry_connect, restart_service, suspend_worker,
 * resume_worker, relocate_service) have nothing to act on.
 */
public final class PushServiceImpl {

    private PushServiceImpl() {
    }

    static String handle(Context context, PushCommand command) {
        PushContext.init(context);
        String name = command.command;
        PushUtil.log("PushServiceImpl", "command: " + name);
        if ("start".equals(name)) {
            return start(context);
        } else if ("log_statistics".equals(name)) {
            return logStatistics(context);
        } else if ("register_other".equals(name) && command.data instanceof AppRecord) {
            return registerOther((AppRecord) command.data);
        } else if ("unregister".equals(name) && command.payload instanceof String) {
            return unregister((String) command.payload);
        } else if ("intercept_push".equals(name)) {
            return reportClick(context, command);
        } else if ("rich_push".equals(name)) {
            return openRichPush(context, payloadText(command));
        }
        return null;
    }

    private static String payloadText(PushCommand command) {
        return command.payload instanceof PushMessage ? ((PushMessage) command.payload).toJson() : (String) command.payload;
    }

    private static String start(Context context) {
        PushNotifier.setLastRunTime(context, System.currentTimeMillis());
        CommandDispatcher.startService(context, context.getPackageName());
        // the day's statistics go out at night
        PushHelper.scheduleAlarm(PushHelper.randomNightTime(2, 4) - System.currentTimeMillis(), 0,
                "com.obretor.action.STAT_ALARM");
        RequestSender sender = RequestSender.connect(context);
        if (sender == null) {
            return "not_connected";
        }
        PushHelper.replayCache(sender);
        return "connected";
    }

    /** Moves the statistics records into one daily statistics request. */
    private static String logStatistics(Context context) {
        JSONArray records = StatReporter.readDailyRecords(context, null);
        if (records == null || records.length() == 0) {
            return null;
        }
        DailyStat stat = new DailyStat();
        stat.day = System.currentTimeMillis();
        stat.key = String.valueOf(PushContext.getToken());
        stat.category = "daily";
        stat.data = new JSONObject();
        try {
            stat.data.put("al", records);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        RequestSender sender = RequestSender.connect(context);
        if (sender != null) {
            sender.logStatistics(stat);
        } else {
            PushHelper.saveStatRequest(stat);
        }
        StatReporter.deleteRecords(context, null);
        PushUtil.setStatUploadTime(context, stat.day);
        return stat.toJson();
    }

    /** A vendor channel gave the app its token: the record keeps it, the server is told. */
    private static String registerOther(AppRecord registered) {
        AppRecord record = PushContext.findRecord(registered.packageName);
        if (record == null) {
            record = registered;
        } else {
            record.token = registered.token;
        }
        PushContext.saveRecord(record);
        AppRequest request = new AppRequest();
        request.appId = appId(record);
        request.packageName = record.packageName;
        request.token = record.token;
        RequestSender sender = RequestSender.connect(PushContext.getContext());
        if (sender != null) {
            sender.addApp(request);
        } else {
            PushHelper.saveAppRequest(request);
        }
        return record.token;
    }

    private static String unregister(String packageName) {
        AppRecord record = PushContext.findRecord(packageName);
        if (record == null) {
            return null;
        }
        PushContext.removeRecord(packageName);
        RequestSender sender = RequestSender.connect(PushContext.getContext());
        if (sender != null) {
            sender.deleteApp(appId(record));
        } else {
            PushHelper.saveDeleteApp(appId(record));
        }
        return packageName;
    }

    private static int appId(AppRecord record) {
        try {
            return Integer.parseInt(record.appId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A notification of the push service was tapped: the click is reported. */
    private static String reportClick(Context context, PushCommand command) {
        PushPayload payload;
        if (command.data instanceof PushPayload) {
            payload = (PushPayload) command.data;
        } else if (!TextUtils.isEmpty(payloadText(command))) {
            payload = new PushPayload();
            payload.fromJson(payloadText(command));
        } else {
            return null;
        }
        ClickMessage click = new ClickMessage();
        click.appId = payload.appId == null ? payload.packageName : payload.appId;
        click.messageId = payload.msgId;
        RequestSender sender = RequestSender.connect(context);
        if (sender != null) {
            sender.clickMessage(click);
        } else {
            PushHelper.saveClickRequest(click);
        }
        return click.toJson();
    }

    /** A rich push notification was tapped: its page opens. */
    private static String openRichPush(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.obretor.push.RichpushActivity");
        intent.putExtra("RICHPUSH_ENTITY_JSON", json);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return json;
    }

    /** The rich push store changed: its observers hear it. */
    public static void syncServiceData(Context context) {
        context.getContentResolver().notifyChange(PushUtil.getRichPushUri(context), null);
    }
}
