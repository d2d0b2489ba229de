/*
 * Entry point that sets up the SDK. Each initialize call first gets the global session from
 * SdkRuntime. It then starts TaskEngine once per process, guarded by the initialized flag, and
 * runs doWork on every call with the given config. The shorter overload forwards with no device id
 * and no config. setDebug only forwards to SdkRuntime's logging switch.
 */
package app.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.engine.EngineSession;
import app.log.Logger;
import app.runtime.SdkRuntime;
import app.taskrunner.TaskEngine;
import app.util.DiagnosisLog;

/**
 * sdk 资源初始化管理工具
 */
public final class SdkInitializer {
    public static boolean initialized = false;
    /**
     * 初始化 sdk
     *
     * @param context    app context.
     * @param cid        渠道号.
     * @param client     对应平台.
     * @param extCommand 外部命令参数.
     */
    public static void initialize(@NonNull Context context, @NonNull String cid, @Nullable String client, @Nullable JSONObject extCommand) {
        // A null fudid makes createContext derive the device id itself.
        initialize(context, cid, null, client, extCommand, null);
    }

    /**
     * 初始化 sdk
     *
     * @param context    app context.
     * @param cid        渠道号.
     * @param fudid      设备ID.
     * @param client     对应平台.
     * @param extCommand 外部命令参数.
     * @param sdkConfig  sdk 依赖配置.
     */
    synchronized public static void initialize(@NonNull Context context, @NonNull String cid, @Nullable String fudid, @Nullable String client, @Nullable JSONObject extCommand, @Nullable SdkConfig sdkConfig) {
        DiagnosisLog.log("TASK_RUNNER", "SDKImpl.initialize");
        // Must come first, because the logger and the banner both need the session.
        EngineSession c = SdkRuntime.createContext(context, cid, client, fudid);
        final Logger logger = c.getLogger();
        SdkRuntime.logBanner("SDK initialize");
        logger.logFormat("SDK initialize: cid(%s), fudid(%s), client(%s), extCommand(%s)", cid, fudid == null ? "null" : fudid, client == null ? "null" : client, extCommand == null ? "null" : extCommand.toString());

        //参数判断,存在性
        if (TextUtils.isEmpty(cid)) {
            logger.log("error: empty cid, quit");
            throw new IllegalArgumentException("empty cid");
        }

        // 开始初始化逻辑
        if (!initialized) {
            // The method is synchronized, so two threads cannot both pass the flag check. The flag
            // is set only after start returns, so a throwing start leaves it false and a later
            // call can retry.
            DiagnosisLog.log("TASK_RUNNER", "start sdk init");
            logger.log("start initialize");
            TaskEngine.getInstance().start(c, extCommand);
            initialized = true;
            DiagnosisLog.log("TASK_RUNNER", "finish sdk init");
        }

        // 开始工作逻辑
        TaskEngine.getInstance().doWork(c, sdkConfig);
    }

    public static void setDebug(boolean isDebug) {
        SdkRuntime.setLoggable(isDebug);
    }
}
