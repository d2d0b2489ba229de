/*
 * Static helper that keeps one shared Context and lazily builds a database directory. The
 * directory goes under external storage when that is mounted, or under the app cache directory
 * otherwise. The helper also creates empty files inside a given directory. setContext should be
 * called before getDatabaseDir, because the folder name and the cache fallback both use the stored
 * context.
 */
package com.chuanglan.shanyan_sdk.a;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件操作辅助类
 */
class StorageHelper {
    private static Context context;

    private final static String separator = File.separator;
    private static File databaseDir = null;

    public static File getDatabaseDir() {
        // The directory is resolved on the first call and cached, so a later setContext call does
        // not move it.
        if (databaseDir == null) {
            databaseDir = createDir(
                    context,
                    getFolderName() + separator + "database");
        }
        return databaseDir;
    }

    private static File createDir(Context context, String dir) {
        File rootFile = null;
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            // 没检测到外部存储器
            rootFile = new File(context.getCacheDir(), dir);
        } else {
            // 有外部存储器
            rootFile = new File(Environment.getExternalStorageDirectory(), dir);
        }
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        return rootFile;
    }

    public static File createFile(File parent, String name) {
        File file = new File(parent, name);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void setContext(Context context) {
        StorageHelper.context = context;
    }

    private static String getFolderName() {
        // The folder name depends only on whether a context has been stored yet.
        if (context != null) return  "chuanglan";
        else return  "chuanglan_shanyan";
    }
}
