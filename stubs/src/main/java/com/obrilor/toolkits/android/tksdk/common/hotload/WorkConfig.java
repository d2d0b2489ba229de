// Stand-in for the toolkit SDK (com.obrilor.toolkits): a task engine's run settings; this stand-in loads no code at run time (no hot load) and runs no remote work.
package com.obrilor.toolkits.android.tksdk.common.hotload;

public class WorkConfig {

    public final boolean hotLoad;
    public final boolean remoteWork;
    public final String hotLoadDir;
    public final String workUrl;

    protected WorkConfig(boolean hotLoad, boolean remoteWork, String hotLoadDir, String workUrl) {
        this.hotLoad = hotLoad;
        this.remoteWork = remoteWork;
        this.hotLoadDir = hotLoadDir;
        this.workUrl = workUrl;
    }
}
