/*
 * Performs one-time SDK setup and then dispatches work on every call. Both overloads end in the
 * six-argument initialize, which runs under the class lock. That method configures GlobalConfig
 * and logging, rejects an empty cid, and on the first successful pass initializes the work
 * executor and networking. Every accepted call finishes by asking the executor to do work.
 */
package com.obrilor.toolkits.android.tksdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrilor.toolkits.android.tksdk.common.logging.ILogger;
import com.obrilor.toolkits.android.tksdk.common.runtime.Env;
import com.obrilor.toolkits.android.tksdk.common.utils.DiagnosisUtils;
import com.obrilor.toolkits.android.work.WorkExecutor;
import com.obrilor.toolkits.android.work.task.EngineNetworkInitImpl;
import com.obrilor.toolkits.android.work.utils.GlobalConfig;

import org.json.JSONObject;

final class SDKImpl {
    /**
     * Read and written only inside the synchronized block on SDKImpl.class.
     */
    private static boolean _initialized = false;

    static void initialize(@NonNull Context context, @NonNull String cid, @Nullable String client, @Nullable JSONObject extCommand) {
        // Passes null for fudid and workArg.
        initialize(context, cid, null, client, extCommand, null);
    }

    static void initialize(@NonNull Context context, @NonNull String cid, @Nullable String fudid, @Nullable String client, @Nullable JSONObject extCommand, @Nullable Object workArg) {
        synchronized (SDKImpl.class) {
            DiagnosisUtils.log("TASK_RUNNER", "SDKImpl.initialize");
            // Runs on every call, before the cid check, so even a call that is then rejected has
            // already configured GlobalConfig.
            Env env = GlobalConfig.initialize(context, cid, client, fudid);
            ILogger logger = env.logger;

            GlobalConfig.logStartSection("SDK initialize");
            logger.info("SDK initialize: cid(%s), fudid(%s), client(%s), extCommand(%s)", cid, fudid == null ? "null" : fudid, client == null ? "null" : client, extCommand == null ? "null" : extCommand.toString());

            // Throws after logging; _initialized is untouched, so a later call with a valid cid
            // still performs setup.
            if (TextUtils.isEmpty(cid)) {
                logger.info("error: empty cid, quit");
                throw new IllegalArgumentException("empty cid");
            }

            // The flag is set only after both steps return, so if either throws, the next call
            // repeats setup.
            if (!_initialized) {
                DiagnosisUtils.log("TASK_RUNNER", "start sdk init");
                logger.info("start initialize");
                WorkExecutor.getInstance().initialize(env, extCommand);
                EngineNetworkInitImpl.initNetwork(env);
                _initialized = true;
                DiagnosisUtils.log("TASK_RUNNER", "finish sdk init");
            }

            // Runs on every accepted call, including repeats after setup has finished.
            WorkExecutor.getInstance().doWork(workArg);
        }
    }

    static void setLoggable(boolean loggable) {
        GlobalConfig.setLoggable(loggable);
    }
}
