// Stand-in for the toolkit SDK (com.obrilor.toolkits): the SDK's run environment (context, ids and logger).
package com.obrilor.toolkits.android.tksdk.common.runtime;

import android.content.Context;

import com.obrilor.toolkits.android.tksdk.common.logging.ILogger;

public class Env {

    public final Context context;
    public final String cid;
    public final String client;
    public final String fudid;
    public final ILogger logger;

    public Env(Context context, String cid, String client, String fudid, ILogger logger) {
        this.context = context;
        this.cid = cid;
        this.client = client;
        this.fudid = fudid;
        this.logger = logger;
    }
}
