/*
 * Holds the process-wide EngineSession and the SDK's logging switch. createContext builds the
 * Engine from the app context, channel id, client and device id, and later calls return the stored
 * session. log forwards messages to the engine's logger once a session exists. Logging is resolved
 * by letting a loaded LoggableFlag value win over the loggable field. setLoggable always stores
 * the field but pushes it to the channel only when the flag has no value and a session exists.
 */
package app.runtime;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.check.config.LoggableFlag;
import app.engine.AppIdentity;
import app.engine.ChannelInfo;
import app.engine.DeviceSource;
import app.engine.Engine;
import app.engine.EngineSession;
import app.engine.Udid;
import app.plugin.SdkUtils;
import app.taskrunner.sdk.SdkBridge;
import app.util.DiagnosisLog;

/**
 * SDK 运行时信息
 * 仅应该存储，与 SDK 相关的东西，不能将业务相关的东西混入这里
 */
public final class SdkRuntime {

    // global context
    public static EngineSession context = null;

    // 创建全局的 context
    @NonNull
    public synchronized static EngineSession createContext(@NonNull Context appContext,
                                                            @NonNull String cid, @Nullable String client, @Nullable String udid) {
        // Later calls return the first session even when cid, client or udid differ, and skip the
        // cid check.
        if (context != null) {
            return context;
        }
        if(TextUtils.isEmpty(cid)){
            DiagnosisLog.log("TASK_RUNNER", "empty cid, throw IllegalArgumentException");
            throw new IllegalArgumentException("invalid cid");
        }
        {
            // The flag is loaded before the channel is built, because isLoggable() below reads it
            // to set the channel's initial logging state.
            logger = new LoggableFlag();
            logger.load(appContext, "tksdk", "TASK_RUNNER");
            DiagnosisLog.log("TASK_RUNNER", "test loggable: " + logger.getLoggable());
        }

        DeviceSource factory = SdkBridge.createFactory();

        // An empty client defaults to "mv". An empty udid is derived by Udid.getUdid from whether
        // that client is a TV client and from the device factory.
        Engine e = new Engine.EngineBuilder(
                new AppIdentity("com.obrilor.toolkits.android", "frame", "31"))
                .setContext(appContext.getApplicationContext())
                .setAvoidRootEnabled(false)
                .setPreferenceName(String.format("%s_%s",
                        "com.obrilor.toolkits.android", "tksdk_shell"))
                .setTaskRootName(String.format("%s_%s_taskroot",
                        "com.obrilor.toolkits.android", "tksdk_shell"))
                .setChannel(ChannelInfo.create(SdkUtils.qualifyName(appContext, cid),
                        TextUtils.isEmpty(client) ? "mv" : client,
                        TextUtils.isEmpty(udid) ? Udid.getUdid(appContext, ChannelInfo.isTv(TextUtils.isEmpty(client) ? "mv" : client), factory) : udid, isLoggable()))
                .setLoggable(true)
                .setLogTag("TASK_RUNNER")
                .build();
        // The same factory used to derive the udid is kept in the session.
        context = new EngineSession(e, factory);
        DiagnosisLog.log("TASK_RUNNER", "generate runtime context success");
        DiagnosisLog.log("TASK_RUNNER", "loggable: " + context.getEngine().channel.isLoggable());
        return context;
    }

    public static void log(@NonNull String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }

        //log print supplier(core logger)
        EngineSession c = context;
        // Messages logged before createContext are dropped.
        if (c == null) {
            return;
        }

        // log 输出
        c.getEngine().logger.log(log);
    }

    public static LoggableFlag logger = null;

    public static boolean loggable = false;

    public static boolean isLoggable() {
        if (logger == null) {
            return loggable;
        }

        // A null flag value means the config gives no override, so the field decides.
        Boolean b = logger.getLoggable();
        return b != null ? b : loggable;
    }

    // 对外接口，可供外层覆盖是否开启 Log 策略
    public synchronized static void setLoggable(boolean loggable) {
        SdkRuntime.loggable = loggable;
        // When the loaded config has a value, it wins and the channel is left untouched.
        if (logger != null && logger.getLoggable() != null) {
            // 以 config 中的为主
            return;
        } else if (context != null) {
            // With no session yet, only the field changes, and createContext picks it up later
            // through isLoggable.
            context.getEngine().channel.setLoggable(loggable);
        }
    }

    public static void logBanner(@NonNull String banner) {
        log(String.format("---------------->%s", banner));
    }
}
