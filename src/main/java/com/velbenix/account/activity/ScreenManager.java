package com.velbenix.account.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * @Description: 屏幕管理
 */
public class ScreenManager {
    /**
     * The stack is static and created on the first push, so all callers share it and it is null
     * until then.
     */
    private static Stack<Activity> activityStack;
    private static ScreenManager instance;

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * 获取当前activity
     */
    public Activity currentActivity() {
        Activity activity = null;
        if (activityStack != null && activityStack.size() != 0)
            activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 缓存当前activity
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 出栈当前activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * 出栈所有activity,除了exceptActivity指定的activity,如果 exceptActivity为null,则出栈所有activity
     */
    public void popAllActivityExcept(Class exceptActivity) {
        Activity activity;
        int index = activityStack == null ? 0 : activityStack.size();
        while (--index >= 0) {
            activity = activityStack.get(index);
            // Activities of the excepted class are kept wherever they sit in the stack.
            if (exceptActivity != null && activity.getClass().equals(exceptActivity)) {
                continue;
            }
            // Walking from the top down, removals never shift the entries still to be visited.
            popActivity(activity);
        }
    }
}
