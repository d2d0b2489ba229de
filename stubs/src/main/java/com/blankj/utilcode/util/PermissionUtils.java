// Replaces Blankj AndroidUtilCode's PermissionUtils (com.blankj.utilcode.util), whose served versions
// need AndroidX: asks the user for runtime permissions (or permission groups by name, such as
// "STORAGE") in UtilsTransActivity, first through the rationale listener where the system says a
// reason is due, and reports the granted, denied and denied-forever ones to the callback.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {
    static PermissionUtils sRequesting;

    private final Set<String> mPermissions = new LinkedHashSet<>();
    private OnRationaleListener mOnRationaleListener;
    private SimpleCallback mSimpleCallback;
    private FullCallback mFullCallback;
    private final List<String> mGranted = new ArrayList<>();
    private final List<String> mRequest = new ArrayList<>();
    private final List<String> mDenied = new ArrayList<>();
    private final List<String> mDeniedForever = new ArrayList<>();

    public interface OnRationaleListener {
        void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            mPermissions.addAll(group(permission));
        }
    }

    // the permission groups of the library's PermissionConstants
    private static List<String> group(String name) {
        switch (name) {
            case "STORAGE":
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case "SMS":
                return Arrays.asList(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS);
            case "CAMERA":
                return Arrays.asList(Manifest.permission.CAMERA);
            case "LOCATION":
                return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            case "PHONE":
                return Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
            default:
                return Arrays.asList(name);
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's page in the system settings, where the user can grant permissions. */
    public static void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + Utils.getApp().getPackageName()));
        ActivityUtils.startActivity(intent);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        mSimpleCallback = callback;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    public void request() {
        mGranted.clear();
        mRequest.clear();
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                mGranted.add(permission);
            } else {
                mRequest.add(permission);
            }
        }
        if (mRequest.isEmpty()) {
            callback();
            return;
        }
        sRequesting = this;
        Intent intent = new Intent(Utils.getApp(), UtilsTransActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    void onActivityCreate(final UtilsTransActivity activity) {
        boolean rationale = false;
        for (String permission : mRequest) {
            rationale |= activity.shouldShowRequestPermissionRationale(permission);
        }
        if (rationale && mOnRationaleListener != null) {
            mOnRationaleListener.rationale(activity, new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        requestIn(activity);
                    } else {
                        mDenied.addAll(mRequest);
                        callback();
                        activity.finish();
                    }
                }
            });
        } else {
            requestIn(activity);
        }
    }

    private void requestIn(Activity activity) {
        activity.requestPermissions(mRequest.toArray(new String[0]), 1);
    }

    void onRequestPermissionsResult(Activity activity) {
        for (String permission : mRequest) {
            if (isGranted(permission)) {
                mGranted.add(permission);
            } else {
                mDenied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    mDeniedForever.add(permission);
                }
            }
        }
        callback();
    }

    private void callback() {
        if (sRequesting == this) {
            sRequesting = null;
        }
        if (mSimpleCallback != null) {
            if (mDenied.isEmpty()) {
                mSimpleCallback.onGranted();
            } else {
                mSimpleCallback.onDenied();
            }
        }
        if (mFullCallback != null) {
            if (mDenied.isEmpty()) {
                mFullCallback.onGranted(mGranted);
            } else {
                mFullCallback.onDenied(mDeniedForever, mDenied);
            }
        }
    }
}
