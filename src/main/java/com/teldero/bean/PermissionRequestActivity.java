/*
 * Checks and requests Android runtime permissions on whichever activity AppManager reports as the
 * last one, and reports outcomes through a single static PermissionListener.
 * requestRuntimePermission stores the listener first. It then asks only for permissions not yet
 * granted, or calls onGranted at once if none are missing. When an answer reaches
 * onRequestPermissionsResult, that method reads the same static listener, so a second request made
 * before the first answer replaces the listener that hears it. Below API 23 every permission
 * counts as granted.
 */
package com.teldero.bean;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.teldero.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造动态权限请求的模块
 */
public class PermissionRequestActivity extends Activity {
    /**
     * Marks this class's requests; onRequestPermissionsResult ignores results carrying any other
     * code.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x3B;
    /**
     * Static, so only one listener is held at a time. Each request call overwrites it, and it
     * stays referenced after the result arrives.
     */
    private static PermissionListener mlistener;

    /**
     * 判断是否有权限
     * 
     * @param permissions
     */
    public static boolean hasPermissions(String... permissions) {
        // 6.0以下，这里都按有权限处理
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // With no tracked activity there is nothing to check against, so the method reports not
        // granted.
        Activity activity = AppManager.getAppManager().getLastActivity();
        if (activity == null) {
            return false;
        }
        // Called with no arguments, the loop does not run and the method returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // 有任何一个未授权，就需要进行授权
                return false;
            }
        }
        return true;
    }

    /**
     * 请求运行时权限
     * 
     * @param permissions
     * @param listener
     */
    public static void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        // Stored before the activity check, so the listener is replaced even when no activity
        // exists and nothing else happens.
        mlistener = listener;
        Activity activity = AppManager.getAppManager().getLastActivity();
        if (activity == null) {
            return;
        }

        // Only ungranted permissions are requested. For example, asking for camera and storage
        // while camera is already granted sends just storage.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]),
                    REQUEST_PERMISSION_CODE);
        } else {
            // If everything is already granted, or the array is empty, onGranted runs
            // synchronously and no system dialog appears.
            if (mlistener != null) {
                mlistener.onGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty result array calls neither listener method.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                // Holds the denied permissions for which shouldShowRequestPermissionRationale is
                // false, as after the user picks "don't ask again". Only this subset is passed to
                // onDenied.
                List<String> deniedPermissionsd = new ArrayList<>();

                // grantResults and permissions are parallel arrays, so index i pairs each result
                // with its permission.
                for (int i = 0; i < grantResults.length; i++) {

                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionRequestActivity.this,
                                permissions[i])) {
                            deniedPermissionsd.add(permissions[i]);
                            // 用户选择了"不再提示"选项后的逻辑
                        }
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    if (mlistener != null) {
                        mlistener.onGranted();

                    }
                } else {
                    if (mlistener != null) {
                        // onDenied fires only when at least one denial has no rationale to show.
                        // If every denied permission can still show a rationale, the listener
                        // hears nothing.
                        if (!deniedPermissionsd.isEmpty()) {
                            // The cast holds because the list was created as an ArrayList above.
                            mlistener.onDenied((ArrayList<String>) deniedPermissionsd);
                            AppManager.getAppManager().getLastActivity();
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives request outcomes. onDenied gets only the denied permissions that have no rationale
     * to show, not every denied one.
     */
    public interface PermissionListener {

        /** 授予权限*/
        void onGranted();

        /** 拒绝权限*/
        void onDenied(ArrayList<String> deniedPermissionsd);
    }
}
