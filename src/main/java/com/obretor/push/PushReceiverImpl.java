/*
 * Receives system broadcasts, internal alarm and command intents, and callbacks from third-party
 * push SDKs, and turns them into CommandDispatcher commands or into broadcasts and messages sent
 * back to the current package. onReceive initializes PushContext and then branches on the intent
 * action. Alarms and connectivity changes schedule worker commands, and boot and pickup start the
 * service. Package removal unregisters the app and, if the removed package was the host, picks a
 * new host by record priority and relocates the service there. Most SDK callbacks turn vendor
 * messages into PayloadBuilder click broadcasts, MessageInfo sends or register_other commands,
 * then call sendServiceInvokeIntent.
 */
package com.obretor.push;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.obretor.push.model.PushItem;
import com.obretor.push.model.PushPayload;
import com.obretor.sync.MessageInfo;
import com.obretor.util.PayloadBuilder;
import com.obretor.util.PushUtil;
import com.obretor.plugin.IPushReceiver;
import com.obretor.plugin.PluginManager;
import com.obretor.stat.report.StatReporter;
import com.xiaomi.mipush.sdk.CmdMsg;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only lastResult is instance state; findHostPackage is an instance method because it passes this
 * to AppRecordComparator, and the other helpers are static.
 */
public class PushReceiverImpl implements IPushReceiver {

    /**
     * Result of the latest StatReporter.report call. It is reset to null on every onReceive with a
     * non-null action, so getResult returns null unless the latest intent was a broadcast carrying
     * a parsed, non-empty command.
     */
    private String lastResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Runs before any branch, because the branches below read the host package and app
            // records from PushContext.
            PushContext.init(context);
            String action = intent.getAction();
            PushUtil.log("obretor_receiver", "Receiver received action: " + action);
            if (action != null) {
                lastResult = null;
                // PushUtil gets every intent that has an action, before the action-specific branch
                // runs.
                PushUtil.onReceive(context, intent);
                if (action.equals("com.obretor.action.BROADCAST")) {
                    String payload = intent.getStringExtra("com.obretor.PAYLOAD");
                    if (payload != null) {
                        PushCommand command = new PushCommand();
                        command.parse(payload);
                        // A payload that parses to an empty command name is neither logged nor
                        // reported, and lastResult stays null.
                        if (!TextUtils.isEmpty(command.command)) {
                            PushUtil.log("obretor_receiver", "Receiver received intent: " + command.toJson()
                                    + " Current package: " + context.getPackageName());
                            lastResult = StatReporter.report(context, command);
                        }
                    }
                } else if (action.equals("com.obretor.action.STAT_ALARM")) {
                    // The statistics alarm is dispatched at once, while the other alarms below go
                    // through schedule.
                    CommandDispatcher.dispatch(context, "log_statistics");
                } else if (action.equals("com.obretor.action.WAKEUP_ALARM")) {
                    CommandDispatcher.schedule(context, "wake_up_alarm");
                } else if (action.equals("com.obretor.action.RETRY_CONNECT_ALARM")) {
                    CommandDispatcher.schedule(context, "retry_connect");
                } else if (action.equals("com.obretor.action.KILL_ALARM")) {
                    CommandDispatcher.schedule(context, "restart_service");
                } else if (action.equals("com.obretor.action.CONFIGURE")) {
                    String config = intent.getStringExtra("configure");
                    PushUtil.log("obretor_receiver", "config is: " + config);
                    if (config != null) {
                        // The configure extra is parsed and validated. Only a send_stat command
                        // has an effect, and only when this receiver runs inside the host package.
                        ConfigCommand command = new ConfigCommand((byte) 0);
                        command.parse(config);
                        command.validate();
                        PushUtil.log("obretor_receiver", "Cmd is: " + command.cmd + " Param is: " + command.param);
                        if ("send_stat".equals(command.cmd) && isHostPackage(context.getPackageName())) {
                            CommandDispatcher.dispatch(context, "log_statistics");
                        }
                    }
                } else if (action.equals("com.obretor.action.PICKUP")) {
                    // Pickup starts the service only in the host package, while boot-completed
                    // below starts it in every package.
                    if (isHostPackage(context.getPackageName())) {
                        CommandDispatcher.dispatch(context, "start");
                    }
                } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                    CommandDispatcher.dispatch(context, "start");
                } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (isHostPackage(context.getPackageName())) {
                        // Losing the network suspends the worker. Otherwise the worker resumes
                        // and, on a supported vendor device with no record for this package yet,
                        // another registration attempt is scheduled.
                        if (com.obretor.sync.PushHelper.isNetworkDisconnected(context)) {
                            CommandDispatcher.schedule(context, "suspend_worker");
                        } else {
                            CommandDispatcher.schedule(context, "resume_worker");
                            if (com.obretor.sync.PushHelper.isSupportedVendor(context)) {
                                if (!PushContext.hasRecord(context.getPackageName())) {
                                    CommandDispatcher.scheduleOther(context, "retry_register_other");
                                }
                            }
                        }
                    }
                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    // When replacing is true the package is being updated rather than uninstalled:
                    // unregistering is skipped and relocate_service is sent without a payload.
                    boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                    String packageName;
                    // With a data URI such as package:com.example.app, the scheme-specific part
                    // gives com.example.app.
                    if (intent.getData() == null) {
                        packageName = intent.getDataString();
                    } else {
                        packageName = intent.getData().getSchemeSpecificPart();
                    }
                    // Computed before anything below changes the host, so it records whether the
                    // removed package was the host at the moment of removal.
                    boolean wasInstalled = isHostPackage(packageName);
                    // Only the host package unregisters removed apps. A removed package with no
                    // record returns here, which also skips host relocation and the state reset
                    // below.
                    if (!replacing && isHostPackage(context.getPackageName())) {
                        AppRecord record = PushContext.findRecord(packageName);
                        if (record == null) {
                            return;
                        }
                        // Sender is this (host) package and the payload names the removed package.
                        PushCommand command = new PushCommand();
                        command.command = "unregister";
                        command.packageName = context.getPackageName();
                        command.payload = packageName;
                        CommandDispatcher.sendCommandAsync(context, command);
                        try {
                            // Messages are stored under the record's messageKey. A storage failure
                            // is written as a fatal error, but host relocation still goes ahead.
                            MessageStorage.getInstance().deleteMessages(record.messageKey);
                        } catch (Exception e) {
                            PushUtil.writeFatalError("Cannot access message storage!");
                        }
                    }

                    // The host itself was removed, so another package with a record takes over and
                    // is brought up before relocate_service is sent to it.
                    if (wasInstalled) {
                        String newHost = findHostPackage(packageName);
                        if (newHost != null) {
                            // The new host is stored first, so isHostPackage calls that follow
                            // already see it.
                            PushContext.setHostPackage(newHost);
                            PushCommand command = new PushCommand();
                            command.command = "relocate_service";
                            if (!replacing) {
                                command.payload = packageName;
                            }
                            command.packageName = context.getPackageName();
                            com.obretor.sync.PushHelper.bringUpApp(context, newHost);
                            CommandDispatcher.sendCommandTo(context, command, newHost);
                        }
                    }
                    // Runs whether or not the removal was a replacement.
                    if (packageName.equals(context.getPackageName())) {
                        PushUtil.resetPushState(context);
                    }
                } else {
                    PushUtil.log("obretor_receiver", "Received unknown action:" + action);
                }
            }
        } catch (Exception e) {
            // Every failure in any branch ends here, so the receiver never throws back to the
            // caller.
            PushUtil.logCrash(e);
        }
    }

    /**
     * False when no host is set. A null packageName also gives false, since equals(null) is false.
     */
    private static boolean isHostPackage(String packageName) {
        return PushContext.getHostPackage() != null
                && PushContext.getHostPackage().equals(packageName);
    }

    /**
     * Sorts the records, skips currentPackage and keeps the installed record with the strictly
     * highest priority above zero. For example, priorities 3, 5, 5 pick the first 5 in sorted
     * order, and all-zero priorities return null. Records of packages no longer installed are
     * removed from PushContext along the way. Errors on one record, including a failed AppRecord
     * cast, are logged and the loop moves on.
     */
    private String findHostPackage(String currentPackage) {
        List<PushItem> records = PushContext.getRecords();

        String hostPackage = null;
        if (records != null) {
            // Sorts the list PushContext returned in place. The order decides which record wins a
            // tie, because a later equal priority does not replace maxPriority.
            Collections.sort(records, new AppRecordComparator(this));
            int maxPriority = 0;
            for (PushItem item : records) {
                try {
                    AppRecord record = (AppRecord) item;
                    if (!record.packageName.equals(currentPackage)) {
                        if (com.obretor.sync.PushHelper.isPackageInstalled(
                                PushContext.getAppContext(), record.packageName)) {
                            if (record.priority > maxPriority) {
                                maxPriority = record.priority;
                                hostPackage = record.packageName;
                            }
                        } else {
                            // Prunes the stale record so later lookups no longer see an
                            // uninstalled package.
                            PushContext.removeRecord(record.packageName);
                        }
                    }
                } catch (Exception e) {
                    PushUtil.logException(e);
                }
            }
            PushUtil.log("obretor_receiver", "found host: " + hostPackage);
        }
        return hostPackage;
    }

    /**
     * Returns what the most recent onReceive stored, or null.
     */
    public String getResult() {
        return lastResult;
    }

    /**
     * Wraps the raw message text as a MessageInfo addressed to the current package.
     */
    private static void sendPayload(Context context, String payloadJson) {
        MessageInfo message = new MessageInfo();
        message.target = context.getPackageName();
        message.message = payloadJson;
        PushUtil.sendMessage(context, message);
    }

    /**
     * The broadcast is limited to the current package with setPackage, and carries the payload
     * JSON as the com.obretor.MESSAGE extra. Send failures are logged.
     */
    private static void broadcastNotificationClick(Context context, PayloadBuilder payloadBuilder) {
        try {
            Intent clickIntent = new Intent("com.obretor.action.notification.CLICK");
            clickIntent.setPackage(context.getPackageName());
            clickIntent.putExtra("com.obretor.MESSAGE", payloadBuilder.toJson());
            context.sendBroadcast(clickIntent);
        } catch (Exception e) {
            PushUtil.logCrash(e);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, Object message) {
        com.xiaomi.mipush.sdk.Msg msg = com.xiaomi.mipush.sdk.Msg.getInstance(
                context, message);
        // Only messages whose class matches the wrapper's getRemote are handled; any other object
        // is ignored, and the service is not started either.
        if (message.getClass() == msg.getRemote()) {
            sendPayload(context, msg.getContent());
            sendServiceInvokeIntent(context);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, Object message) {
        com.xiaomi.mipush.sdk.Msg msg = com.xiaomi.mipush.sdk.Msg.getInstance(
                context, message);
        if (message.getClass() == msg.getRemote()) {
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.title = msg.getTitle();
            payloadBuilder.description = msg.getDescription();
            payloadBuilder.content = msg.getContent();
            // Notify types map to effects: 1 or 5 set sound, 2 or 6 set vibrate, 3 or 7 set both,
            // and any other value sets neither. For example, type 7 gives sound=true and
            // vibrate=true.
            switch (msg.getNotifyType()) {
                case 1:
                case 5:
                    payloadBuilder.sound = true;
                    break;
                case 2:
                case 6:
                    payloadBuilder.vibrate = true;
                    break;
                case 3:
                case 7:
                    payloadBuilder.sound = true;
                    payloadBuilder.vibrate = true;
                    break;
                default:

                    break;
            }
            try {
                // notify_effect arrives as a string. A value of 1 opens the app, 2 uses intent_uri
                // and 3 uses web_uri, and an empty URI leaves its field unset. A non-numeric value
                // is logged and the click is still broadcast without these fields.
                String notifyEffect = (String) msg.getExtra().get("notify_effect");
                if (!TextUtils.isEmpty(notifyEffect)) {
                    int effect = Integer.parseInt(notifyEffect);
                    if (effect == 1) {
                        payloadBuilder.openApp = true;
                    } else if (effect == 2) {
                        String url = (String) msg.getExtra().get("intent_uri");
                        if (!TextUtils.isEmpty(url)) {
                            payloadBuilder.intentUri = url;
                        }
                    } else if (effect == 3) {
                        String url = (String) msg.getExtra().get("web_uri");
                        if (!TextUtils.isEmpty(url)) {
                            payloadBuilder.webUri = url;
                        }
                    }
                }
            } catch (NumberFormatException ex) {
                PushUtil.logException(ex);
            } catch (Exception ex) {
                PushUtil.logException(ex);
            }
            broadcastNotificationClick(context, payloadBuilder);
            sendServiceInvokeIntent(context);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, Object message) {
        // Arrival of a notification only makes sure the service is running.
        sendServiceInvokeIntent(context);
    }

    @Override
    public void onReceiveRegisterResult(Context context, Object message) {

    }

    @Override
    public void onCommandResult(Context context, Object message) {
        // Defaults of an empty command and resultCode -1 mean an unrecognized message skips
        // register handling but still starts the service.
        String command = "";
        String arg = null;
        List<String> cmdArgs = new ArrayList<String>();
        long resultCode = -1;
        // The SDK's own MiPushCommandMessage is read directly. Any other object is wrapped with
        // CmdMsg and read only if its class matches getRemote.
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage cmdMessage = (MiPushCommandMessage) message;
            command = cmdMessage.getCommand();
            cmdArgs = cmdMessage.getCommandArguments();
            resultCode = cmdMessage.getResultCode();
        } else {
            CmdMsg cmdMsg = CmdMsg.getInstance(context, message);
            if (message.getClass() == cmdMsg.getRemote()) {
                command = cmdMsg.getCommand();
                cmdArgs = cmdMsg.getCommandArguments();
                resultCode = cmdMsg.getResultCode();
            }
        }
        // The first command argument is taken as the token candidate.
        if (cmdArgs != null && cmdArgs.size() > 0) {
            arg =cmdArgs.get(0);
        }
        if ("register".equals(command)) {
            // On a nonzero result code the token comes from PluginManager.getRegId instead of the
            // arguments. An empty token only logs a failure, and no register_other is sent.
            if (resultCode != 0) {
                arg = PluginManager.getRegId(context);
            }
            if (TextUtils.isEmpty(arg)) {
                PushUtil.log("obretor_receiver", "register mi push fail");
            } else {
                sendRegisterOther(context, arg);
            }
        }
        sendServiceInvokeIntent(context);
    }

    /**
     * Builds an AppRecord holding this package and its vendor token, and sends it as the data of a
     * register_other command.
     */
    private static void sendRegisterOther(Context context, String appToken) {
        AppRecord record = new AppRecord();
        record.packageName = context.getPackageName();
        record.token = appToken;
        PushCommand command = new PushCommand();
        command.command = "register_other";
        command.packageName = context.getPackageName();
        command.data = record;
        CommandDispatcher.sendCommand(context, command);
    }

    @Override
    public void onToken(Context context, String token, android.os.Bundle bundle) {
        PushUtil.log("tag_other", "hw push onToken: " + token);
        // A null context or empty token skips registration, but sendServiceInvokeIntent is still
        // called with the same context.
        if (context != null && !TextUtils.isEmpty(token)) {
            sendRegisterOther(context, token);
        }
        sendServiceInvokeIntent(context);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, android.os.Bundle bundle) {
        try {
            // The bytes are decoded as UTF-8. If decoding fails nothing is sent, the service is
            // still started, and the method returns false in both cases.
            String message = new String(bytes, "utf-8");
            PushUtil.log("tag_other", "hw push receive msg: " + message);
            sendPayload(context, message);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendServiceInvokeIntent(context);
        return false;
    }

    @Override
    public void onEvent(Context context, Object event, android.os.Bundle bundle) {
        PushUtil.log("tag_other", "hw push onEvent is called, event: " + event);
        // pushMsg is read as a JSON array of single-key objects and flattened into one object,
        // using only the first key of each. For example, [{"a":"1"},{"b":"2"}] becomes
        // {"a":"1","b":"2"}. An empty array gives an empty string, and unparsable text is passed
        // on unchanged.
        String message = bundle.getString("pushMsg");
        // The array form is kept because interceptPush parses the original array, not the
        // flattened object.
        String rawMessage = message;
        PushUtil.log("tag_other", "onEvent, receive push message:" + message);
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONArray array = new JSONArray(message);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String key = object.keys().next();
                    buffer.append("\"").append(key).append("\":");
                    buffer.append("\"").append(object.getString(key)).append("\",");
                }
                message = buffer.toString();
                if (message.endsWith(",")) {
                    message = "{" + message.substring(0, message.length() - 1) + "}";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        PayloadBuilder payload = new PayloadBuilder();
        payload.content = message;
        // Every event click is treated as opening the app.
        payload.openApp = true;
        broadcastNotificationClick(context, payload);
        interceptPush(context, rawMessage);
        sendServiceInvokeIntent(context);
    }

    /**
     * Scans the array for md fields, and the last one found is used as the message id. It acts
     * only when an id was found and the vendor type is 2. It then broadcasts an intercept_push
     * command to this package under the BROADCAST action, so that command flows through
     * onReceive's first branch and on to StatReporter.
     */
    private static void interceptPush(Context context, String messageStr) {
        long messageId = -1;
        try {
            JSONArray array = new JSONArray(messageStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.has("md")) {
                    messageId = object.getLong("md");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int vendorType = com.obretor.sync.PushHelper.getVendorType(context);
        if(messageId != -1 && vendorType == 2) {
            PushPayload payload = new PushPayload();
            StringBuffer stringBuffer = new StringBuffer();
            // Fixed content: an ns object holding three false flags, plus an empty ct string. None
            // of it depends on the incoming message.
            stringBuffer.append("{\"").append("ns").append("\":{").append("\"").append("sk")
                    .append("\":").append(false).append(",\"").append("rm").append("\":")
                    .append(false).append(",\"").append("sd").append("\":").append(false)
                    .append("},\"").append("ct").append("\":").append("\"")
                    .append("\"}");
            payload.content = stringBuffer.toString();
            payload.msgType = 1;
            payload.msgId = messageId;
            payload.status = 0;
            payload.packageName = PushContext.getPackageKey(context.getPackageName());
            payload.kind = 2;
            PushCommand command = new PushCommand();
            command.command = "intercept_push";
            command.data = payload;
            command.packageName = context.getPackageName();
            Intent intent = new Intent("com.obretor.action.BROADCAST");
            intent.setPackage(context.getPackageName());
            // Uses the same extra key that onReceive reads and passes to PushCommand.parse, with
            // the command JSON passed through PushHelper.encodeString first.
            intent.putExtra("com.obretor.PAYLOAD", com.obretor.sync.PushHelper.encodeString(command.toJson()));
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onRegisterStatus(Context context, String pushId) {
        PushUtil.log("tag_other", "mz push onRegisterStatus: " + pushId);
        // Same token handling as onToken: registration needs a context and a non-empty id, and the
        // service is started either way.
        if (context != null && !TextUtils.isEmpty(pushId)) {
            sendRegisterOther(context, pushId);
        }
        sendServiceInvokeIntent(context);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content,
                                      String extra, int type) {
        PayloadBuilder payload = new PayloadBuilder();
        PushUtil.log("tag_other", "mz push onNotificationClicked title: " + title
                + ", content: " + content + ", params: " + extra + ", clickType: " + type);
        payload.title = title;
        payload.description = content;

        // If extra is JSON with a data field, that field's string replaces it. Otherwise the raw
        // extra, or unparsable text, is used as is.
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                if (jsonObject.has("data")) {
                    extra = jsonObject.getString("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Types 0 and 1 set openApp and fall through to set content, type 3 sets content only, and
        // type 2 sets webUri. Any other type broadcasts just the title and description.
        switch (type) {
            case 0:
            case 1:
                payload.openApp = true;
                // falls through: the content is passed along as well
            case 3:
                payload.content = extra;
                break;
            case 2:
                payload.webUri = extra;
                break;
            default:
                break;
        }
        broadcastNotificationClick(context, payload);
        sendServiceInvokeIntent(context);
    }

    @Override
    public void onMessage(Context context, String message) {
        PushUtil.log("tag_other", "recive mz psuh through message: " + message);
        // The message text is forwarded unchanged as the MessageInfo body.
        sendPayload(context, message);
        sendServiceInvokeIntent(context);
    }

    /**
     * Initializes PushContext itself, because the SDK callbacks that call this method do not pass
     * through onReceive first. Failures are logged as crashes rather than thrown to the SDK.
     */
    public static void sendServiceInvokeIntent(Context context) {
        try {
            PushContext.init(context);
            CommandDispatcher.dispatch(context, "start");
        } catch (Exception e) {
            PushUtil.logCrash(e);
        }
    }
}
