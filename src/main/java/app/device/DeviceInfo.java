package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 设备信息
 */
public final class DeviceInfo
{
    /**
     * 本应用是否拥有该权限
     */
    public static boolean hasPermission(Context context, String permission)
    {
        return context.checkPermission(permission, Process.myPid(),
                context.getApplicationInfo().uid) == PackageManager.PERMISSION_GRANTED;
    }
}
