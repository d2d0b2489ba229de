/*
 * Supplies two identifier strings, and neither method ever returns null. bootId reads the kernel's
 * boot_id file. updateId first formats the access time of /data/data and falls back to a native
 * library when that gives nothing. Every failure along either path yields an empty string.
 */
package com.obrilor.toolkits.ad;

import android.os.Build;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * boot_id: 读取 /proc/sys/kernel/random/boot_id
 * updateId: /data/data 的访问时间戳，读不到时由 native 库提供
 */
public class BootUpdateIdHelper {
    /**
     * Lets only the first caller attempt System.loadLibrary; the outcome is cached in
     * loadSoSuccess, so a failed load is not retried.
     */
    private static final AtomicBoolean isSoLoaded = new AtomicBoolean(false);
    private static boolean loadSoSuccess = false;


    /**
     * Returns "" when the path is not a regular file, when reading throws, or when the first line
     * is missing or empty.
     */
    @NonNull public static String bootId() {
        BufferedReader bufferedReader = null;
        try {// BufferedReader 默认最大缓冲区为8k
            String id = "";
            File file = new File("/proc/sys/kernel/random/boot_id");
            if (!file.isFile()) {
                return "";
            }
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // readLine returns null on an empty file, which the check below turns into "".
            id = bufferedReader.readLine();
            if (TextUtils.isEmpty(id)) {
                id = "";
            }
            try {
                bufferedReader.close();
            } catch (IOException e) {
            }
            return id;
        } catch (Throwable t) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            return "";
        }
    }


    /**
     * The Java path wins whenever it yields a non-empty string; the native path is consulted only
     * otherwise.
     */
    @NonNull public static String updateId() {
        try {
            String id = getUpdateIdFromJava();
            if (TextUtils.isEmpty(id)) {
                id = getUpdateIdFromNative();
            }
            return (id == null) ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }


    @Nullable private static String getUpdateIdFromNative() {
        if (isSoLoaded.compareAndSet(false, true)) {
            try {
                System.loadLibrary("bootupdateid-lib");
                loadSoSuccess = true;
            } catch (Throwable t) {
                loadSoSuccess = false;
            }
        }
        // null here makes updateId return "".
        return loadSoSuccess ? updateString() : null;
    }

    private native static String updateString();

    @Nullable private static String getUpdateIdFromJava() {
        try {
            // Below API 27 (O_MR1) no stat is attempted, so those devices always go to the native
            // path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                return null;
            }
            StructStat root = Os.stat("/data/data");
            // Seconds and nanoseconds are joined without padding, e.g. tv_sec 12345 and tv_nsec 5
            // give "12345.5".
            return String.format("%d.%d", root.st_atim.tv_sec, root.st_atim.tv_nsec);
        } catch (Throwable t) {
            return null;
        }
    }

}
