// Stand-in for the Getui common SDK's listener of remote config changes.
package com.getui.gtc.config;

import java.util.Map;

public interface ConfigListener {

    void onConfigChanged(Map<String, String> oldValues, Map<String, String> newValues);

    void onValueChanged(String key);
}
