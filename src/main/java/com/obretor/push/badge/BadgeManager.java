package com.obretor.push.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's badge on the launcher icon. launchers maps a launcher's package to its kind, rules a kind
 * to how its badge is set: "MI2" through the notification's extraNotification.setMessageCount (the
 * caller does that on the notification), "SAMSUNG" through the BADGE_COUNT_UPDATE broadcast. Other
 * launchers show no badge.
 */
public final class BadgeManager {

    public static final Map<String, String> launchers = new HashMap<String, String>();
    public static final Map<String, String> rules = new HashMap<String, String>();

    static {
        launchers.put("com.miui.home", "MI2");
        launchers.put("com.sec.android.app.launcher", "SAMSUNG");
        launchers.put("com.sec.android.app.twlauncher", "SAMSUNG");
        rules.put("MI2", "android.app.MiuiNotification&extraNotification&setMessageCount");
        rules.put("SAMSUNG", "android.intent.action.BADGE_COUNT_UPDATE&badge_count&badge_count_package_name");
    }

    private static BadgeManager instance;
    private final Context context;

    private BadgeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BadgeManager getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeManager(context);
        }
        return instance;
    }

    /** The package of the home screen app, or "" when none answers. */
    public String getLauncherName() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    public void setBadge(int count) {
        String kind = launchers.get(getLauncherName());
        if (!"SAMSUNG".equals(kind)) {
            return;
        }
        String[] rule = rules.get(kind).split("&");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String launcherClass = intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        Intent badge = new Intent(rule[0]);
        badge.putExtra(rule[1], count);
        badge.putExtra(rule[2], context.getPackageName());
        if (!TextUtils.isEmpty(launcherClass)) {
            badge.putExtra("badge_count_class_name", launcherClass);
        }
        context.sendBroadcast(badge);
    }
}
