// Stand-in for the toolkit SDK (com.obrilor.toolkits): runs the SDK's work; this stand-in has no remote work to run and only logs each call.
package com.obrilor.toolkits.android.work;

import com.obrilor.toolkits.android.tksdk.common.runtime.Env;

import org.json.JSONObject;

public class WorkExecutor {

    private static final WorkExecutor INSTANCE = new WorkExecutor();
    private Env env;

    public static WorkExecutor getInstance() {
        return INSTANCE;
    }

    public void initialize(Env env, JSONObject extCommand) {
        this.env = env;
    }

    public void doWork(Object workArg) {
        if (env != null) {
            env.logger.info("no work to run");
        }
    }
}
