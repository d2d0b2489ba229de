/*
 * Installs as the handler for uncaught exceptions. A null throwable is passed to the handler that
 * was in place before this one, if there was one. Any other throwable has its stack trace logged
 * and written to the error file, and analytics is told the process is ending. In the main process,
 * or when the process name can't be found, download status is saved and all activities are
 * finished. The process then kills itself.
 */
package com.teldero.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velbenix.appupdate.core.UpdateManager;
import com.teldero.app.AppApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序. *
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类

    public CrashHandler(AppApplication context) {
        // Captures whichever handler is the default at construction time, so this object must be
        // built before it becomes the default, or it would capture itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean hasHandled = shouldHandle(ex);
        // Only a null throwable with a previous handler takes this branch. With no previous
        // handler, even a null throwable reaches the kill path, where its empty trace makes
        // saveError return early.
        if (!hasHandled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            String errorInfo = Log.getStackTraceString(ex);
            Log.e("CrashHandler", errorInfo);
            saveError(errorInfo);
            MobclickAgent.onKillProcess(AppApplication.getApp());
            String processName = getProcessName();
            // Update state and activity cleanup run only in the main app process; a null name,
            // meaning no running process matched this pid, counts as the main process.
            if ("com.teldero.app".equals(processName) || processName == null) {
                UpdateManager.getInstance(AppApplication.getApp()).saveDownLoadStatus(
                        AppApplication.getApp());
                AppManager.getAppManager().finishAllActivity();
            }
            android.os.Process.killProcess(android.os.Process.myPid());

        }

    }

    private String getProcessName() {
        ActivityManager am = ((ActivityManager) AppApplication.getApp().getSystemService(
                Context.ACTIVITY_SERVICE));
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo rapi : am.getRunningAppProcesses()) {
            if (rapi.pid == pid) {
                return rapi.processName;
            }
        }
        return null;
    }

    private boolean shouldHandle(Throwable ex) {
        return ex != null;
    }

    /**
     * 保存错误信息
     *
     * @param info 错误log
     */
    public static void saveError(String info) {
        if (TextUtils.isEmpty(info)) {
            // 如果为空保存到文件中没有意义
            return;
        }
        File mFile = AppFileUtils.getErrorFile();
        FileOutputStream fos = null;
        try {
            // The stream is opened without append, so each save replaces the earlier contents and
            // the file holds only the latest trace.
            fos = new FileOutputStream(mFile);
            fos.flush();
            fos.write(info.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
