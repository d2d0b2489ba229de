// Stand-in for the Getui common SDK's remote config registry. There is no config server here:
// the config is empty and never changes, so listeners are never called.
package com.getui.gtc.config;

import java.util.HashMap;
import java.util.Map;

public final class ConfigRegistry {

    /** The current config for the new listener. */
    public static Map<String, String> register(ConfigListener listener) {
        return new HashMap<>();
    }
}
