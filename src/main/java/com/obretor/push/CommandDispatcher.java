package com.obretor.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obretor.sync.PushHelper;
import com.obretor.sync.TaskExecutor;
import com.obretor.util.PushUtil;

/**
 * Hands commands to the push service ({@link PushServiceImpl}) of this package, or, for another
 * package, as the com.obretor.action.BROADCAST that its receiver reads; starts the push service
 * (com.obretor.push.DeamonService) of a package; makes the intents of the push alarms.
 */
public final class CommandDispatcher {

    private CommandDispatcher() {
    }

    /** An intent with the action, for this package's receiver (com.obretor.push.Receiver). */
    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static void dispatch(Context context, String command) {
        PushCommand pushCommand = new PushCommand();
        pushCommand.command = command;
        pushCommand.packageName = context.getPackageName();
        sendCommand(context, pushCommand);
    }

    /** nodeId names the push server node to register with; there is no server connection here (RequestSender). */
    public static void dispatch(Context context, PushCommand command, String nodeId) {
        sendCommand(context, command);
    }

    /** Runs the command on the push service's worker thread. */
    public static void schedule(final Context context, final String command) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(context, command);
            }
        });
    }

    /** Runs a command of the vendor ("other") push channel on the worker thread: retry_register_other. */
    public static void scheduleOther(final Context context, final String command) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if ("retry_register_other".equals(command)) {
                    PushHelper.retryLoadSdk(context);
                }
            }
        });
    }

    public static String sendCommand(Context context, PushCommand command) {
        return PushServiceImpl.handle(context, command);
    }

    public static void sendCommandAsync(final Context context, final PushCommand command) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendCommand(context, command);
            }
        });
    }

    public static void sendCommandTo(Context context, PushCommand command, String packageName) {
        if (TextUtils.equals(context.getPackageName(), packageName)) {
            sendCommand(context, command);
            return;
        }
        try {
            Intent intent = new Intent("com.obretor.action.BROADCAST");
            intent.setPackage(packageName);
            intent.putExtra("com.obretor.PAYLOAD", PushHelper.encodeString(command.toJson()));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            PushUtil.logCrash(e);
        }
    }

    public static void startService(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.obretor.push.DeamonService");
        try {
            context.startService(intent);
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    /** The app's own action once a rich push page closes: its launcher screen. */
    public static void executeAppAction(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
