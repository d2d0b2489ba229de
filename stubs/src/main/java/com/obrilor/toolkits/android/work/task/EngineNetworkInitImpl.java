// Stand-in for the toolkit SDK (com.obrilor.toolkits): sets up the engine's network; this stand-in contacts no server.
package com.obrilor.toolkits.android.work.task;

import com.obrilor.toolkits.android.tksdk.common.runtime.Env;

public class EngineNetworkInitImpl {

    public static void initNetwork(Env env) {
        env.logger.info("network: none");
    }
}
