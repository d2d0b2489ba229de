// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): which ad host environment is used; always 0, the release one.
package com.evrovan.feedads.data.net;

public class EnvironmentConfig {

    private static final EnvironmentConfig INSTANCE = new EnvironmentConfig();

    public static EnvironmentConfig getInstance() {
        return INSTANCE;
    }

    public int getEnvironment() {
        return 0;
    }
}
