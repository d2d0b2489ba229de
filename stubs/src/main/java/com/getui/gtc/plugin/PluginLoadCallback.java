// Stand-in for the Getui common SDK's plugin-load callback: whether the push core loaded.
package com.getui.gtc.plugin;

public interface PluginLoadCallback {

    void onLoadResult(boolean loaded);
}
