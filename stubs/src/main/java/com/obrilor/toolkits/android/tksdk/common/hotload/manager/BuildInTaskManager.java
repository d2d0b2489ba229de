// Stand-in for the toolkit SDK (com.obrilor.toolkits): the tasks built into the app, each named by an Info.
package com.obrilor.toolkits.android.tksdk.common.hotload.manager;

public class BuildInTaskManager {

    public static class Info {

        public final String name;
        public final String className;

        public Info(String name, String className) {
            this.name = name;
            this.className = className;
        }
    }
}
