/*
 * Answers whether the device has an active connected network, optionally limited to given
 * connection types, by reading the active NetworkInfo from ConnectivityManager. Both lookups need
 * the ACCESS_NETWORK_STATE permission and report no network when it is missing.
 */
package app.net.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DeviceInfo;

public final class NetworkUtils2
{
    /**
     * 获取处于活动状态的网络信息
     *
     * @param context {@link Context}对象
     * @return 没有拥有{@link android.Manifest.permission#ACCESS_NETWORK_STATE}权限会返回null<br />
     * 否则返回处于活跃状态的网络信息(判断活跃状态可以调用{@link NetworkInfo#isConnected()})
     */

    @Nullable
    public static NetworkInfo getActiveNetworkInfo(Context context)
    {
        if (!DeviceInfo.hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE))
        {
            return null;
        }
        Context appContext = context.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return null;
        }
        // This can itself be null when no network is active, which callers treat the same as a
        // missing permission.
        return connectivityManager.getActiveNetworkInfo();
    }


    /**
     * 判断是否连接 WIFI 网络
     *
     * @return 连接 WIFI 网络返回<code>true</code>,否则返回<code>false</code>
     */
    public static boolean isNetworkConnected(@NonNull Context context)
    {
        return isConnectedToTypes(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isConnectedToTypes(@NonNull Context context, @NonNull int... allowedTypes)
    {
        // The permission is checked for this process and the app's uid before getActiveNetworkInfo
        // checks it again through DeviceInfo; lacking it yields false.
        if (context.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, Process.myPid(),
                context.getApplicationInfo().uid) != PackageManager.PERMISSION_GRANTED)
        {
            return false;
        }
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.isConnected())
        {
            // Passing no types accepts any connected network.
            if (allowedTypes.length == 0)
            {
                return true;
            }
            int type = networkInfo.getType();
            // For example allowedTypes {TYPE_WIFI} with an active mobile network matches nothing
            // and falls through to false.
            for (int item : allowedTypes)
            {
                if (item == type)
                {
                    return true;
                }
            }
        }
        return false;
    }
}
