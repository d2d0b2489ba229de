// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): the video ad views in use, by ad id, so that the video page can take a list's player over and hand it back.
package com.evrovan.feedads.common;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AdViewRegistry {

    private static final AdViewRegistry INSTANCE = new AdViewRegistry();

    private final Map<String, View> videoViews = new HashMap<String, View>();

    public static AdViewRegistry getInstance() {
        return INSTANCE;
    }

    public Map<String, View> getVideoViews() {
        return videoViews;
    }
}
