// Stand-in for the toolkit SDK (com.obrilor.toolkits): the SDK's one environment and its logging switch.
package com.obrilor.toolkits.android.work.utils;

import android.content.Context;

import com.obrilor.toolkits.android.tksdk.common.logging.SimpleLogger;
import com.obrilor.toolkits.android.tksdk.common.runtime.Env;

public class GlobalConfig {

    private static final SimpleLogger LOGGER = new SimpleLogger();
    private static Env env;

    /** The environment of the first call; later calls get the same one. */
    public static synchronized Env initialize(Context context, String cid, String client, String fudid) {
        if (env == null) {
            env = new Env(context.getApplicationContext(), cid, client, fudid, LOGGER);
        }
        return env;
    }

    public static void logStartSection(String section) {
        LOGGER.infoStartSection(section);
    }

    public static void setLoggable(boolean loggable) {
        LOGGER.setEnabled(loggable);
    }
}
