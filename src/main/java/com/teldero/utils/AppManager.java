/*
 * Tracks open activities in a static stack behind a lazily created singleton. Any code can find
 * the top activity, finish the top one, a given one, those of a class or all of them, and run exit
 * cleanup. The stack exists only after the first addActivity call. Until then, currentActivity,
 * finishActivity(), finishActivity(Class) and isHaveActivity dereference null; getLastActivity,
 * getActivity and finishAllActivity return safely.
 */
package com.teldero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velbenix.account.utils.DialogUtils;
import com.velbenix.appupdate.core.UpdateManager;
import com.velbenix.appupdate.utils.PreferenceStore;
import com.teldero.app.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Stack;

/**
 *应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    /**
     * Static, so every caller shares one stack. It stays null until the first addActivity.
     */
    private static Stack<Activity> activityStack;

    private static AppManager instance;

    private AppManager() {

    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Duplicates are not checked. An activity added twice appears twice, and remove() drops
        // only its first occurrence.
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Unlike getLastActivity, there is no empty check: an empty stack throws
        // NoSuchElementException from lastElement.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        if (activityStack.size() == 0) {
            return;
        }
        Activity activity = activityStack.lastElement();
        if (activity != null) {
            if (!activity.isFinishing()) {
                finishActivity(activity);
            } else {
                // Top entries that are already finishing are dropped and the method recurses. It
                // walks down until it finishes one live activity, meets a null entry, or empties
                // the stack.
                activityStack.remove(activity);
                finishActivity();
            }
        }
    }

    /**
     * 获得堆栈中最后一个activity
     */
    public Activity getLastActivity() {
        Activity activity = null;
        if (activityStack != null && activityStack.size() != 0) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the first equal entry, then calls finish. An activity that is not in the
            // stack is still finished.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // iterate over a copy, finishActivity(Activity) removes from the stack
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Exact class equality, so instances of subclasses of cls stay open. The copy in the
            // loop header lets finishActivity(Activity) shrink the stack while the loop runs.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 是否包含栈中的Activity
     */
    public boolean isHaveActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Compares class names rather than Class objects. The first match ends the search.
            if (activity.getClass().getName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取得堆栈中Activity
     */
    public Activity getActivity(Class<?> cls) {
        Activity activity = null;
        if (activityStack != null) {
            for (Activity activityInAll : activityStack) {
                if (activityInAll.getClass().getName().equals(cls.getName())) {
                    activity = activityInAll;
                    break;
                }
            }
        }
        return activity;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // Finishes by index and clears the stack once at the end. Calling finishActivity(Activity)
        // here would shift the indexes during the loop.
        int len = activityStack.size();
        for (int i = 0; i < len; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 推出应用
     */
    public void AppExit(Context context) {
        // Runs cleanup only. It notifies analytics of the process kill, saves and stops the update
        // download, resets the update and install flags, and clears the account dialogs. It
        // neither finishes activities nor ends the process.
        MobclickAgent.onKillProcess(context);
        UpdateManager.getInstance(context).saveDownLoadStatus(context);
        UpdateManager.getInstance(context).stopDownLoadService(context);
        PreferenceStore.getInstance(context).saveUpdate(false);
        PreferenceStore.getInstance(context).saveInstall(false);
        DialogUtils.getInstance().cleanDialog();
    }

    /**
     * 打开指定的activity
     *
     * @param activity
     * @param intent
     */
    public void startActivity(final Activity activity, Intent intent) {
        activity.startActivity(intent);
        // The transition override must follow startActivity: the new screen slides in from the
        // right while the current one stays put.
        activity.overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }
}
