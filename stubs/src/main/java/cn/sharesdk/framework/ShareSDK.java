// Stand-in for ShareSDK (cn.sharesdk, MobTech share and third-party sign-in SDK): no platform is
// reachable here, every sign-in answers the caller's listener with an error.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    private static Context context;
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
