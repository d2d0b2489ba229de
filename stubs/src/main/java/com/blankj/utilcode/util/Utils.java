// Replaces Blankj AndroidUtilCode's Utils (com.blankj.utilcode.util), whose served versions need AndroidX and
// do not load beside the support library: the application, found through ActivityThread as the
// library does, and the activities it has running (newest last), which it follows from then on.
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application sApp;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private Utils() {
    }

    public static synchronized Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                sApp = (Application) app;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
            sApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    ACTIVITIES.remove(activity);
                    ACTIVITIES.addLast(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ACTIVITIES.remove(activity);
                    ACTIVITIES.addLast(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ACTIVITIES.remove(activity);
                }
            });
        }
        return sApp;
    }
}
