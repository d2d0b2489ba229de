/*
 * Initialises the FSAD SDK with a key from the app config, but only in the app's main process,
 * found by comparing the current process name with the package name; a failed or empty config read
 * falls back to the placeholder key.
 */
package com.teldero.adnew.b;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.milavia.xm.ad.FSAD;
import com.teldero.app.AppApplication;

import java.util.List;

public class AdConfigInit {

    private static String getFsKey() {
        String appid = "YOUR_FS_APP_ID";
        try{
            appid = AppApplication.getApp().getAppConfigFile().getString("fs_key", "YOUR_FS_APP_ID");
        }catch (Exception e){
        }
        if(TextUtils.isEmpty(appid)){
            appid="YOUR_FS_APP_ID";
        }
        return appid;
    }

    public static void init(Context context) {
        String name = AdConfigInit.getProcessName(context);
        // A null name, meaning the process lookup failed, is treated as the main process, so the
        // SDK is still initialised.
        if (name == null || context.getPackageName().equals(name)) {
            FSAD.init(context, getFsKey());
        }
    }


    /**
     * 通过进程id获取进程名
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        // Finds the entry whose pid matches this process; if none matches, or the list is null,
        // the result is null.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
