package com.velbenix.account.utils;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * 调用此工具类的方法获取清单文件中原生方法无法获取的节点
 * 只做了四大组件的节点获取，其他节点自行编写
 */
public class ManifestFileUtils {

	/**
	 * 获取Application节点的<meta-data></>信息中关于value值
	 * 
	 * @param context
	 *            ：当前的活动页面
	 * @param key
	 *            ：清单文件提前配置好的key值
	 * @return 对应的字符串value值/null
	 * @throws PackageManager.NameNotFoundException
	 *             : 获取不到当前的应用程序的包名
	 * @throws NullPointerException
	 *             : 上下文对象为null，或清单文件中该节点没有配置<meta-data>
	 */
	public static String getApplicationNodeMeta(Context context, String key)
			throws PackageManager.NameNotFoundException, NullPointerException {
		// Throws NullPointerException when the context is null or the application node declares no
		// meta-data at all, because metaData is then null.
		ApplicationInfo appInfo = null;
		appInfo = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);
		// Returns null when the key is absent or holds a non-String value; a purely numeric
		// manifest value is stored as a number, so it reads as null here.
		return appInfo.metaData.getString(key);
	}

	/**
	 * 获取Application节点的<meta-data></>信息中关于int值，返回键值对中int值
	 * 
	 * @param context
	 *            ：当前的活动页面
	 * @param key
	 *            ：清单文件提前配置好的key值
	 * @return 对应的int类型value值，没有配置时为0
	 * @throws PackageManager.NameNotFoundException
	 *             : 获取不到当前的应用程序的包名
	 * @throws NullPointerException
	 *             : 上下文对象为null，或清单文件中该节点没有配置<meta-data>
	 */
	public static int getApplicationNodeMetaForInt(Context context, String key)
			throws PackageManager.NameNotFoundException, NullPointerException {
		ApplicationInfo appInfo = null;
		appInfo = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);
		// A missing key and a stored 0 both return 0, so callers cannot tell them apart.
		return appInfo.metaData.getInt(key);
	}

	/**
	 * 获取Application节点的<meta-data></>信息中关于boolean值，返回键值对中boolean值
	 * 
	 * @param context
	 *            ：当前的活动页面
	 * @param key
	 *            ：清单文件提前配置好的key值
	 * @return 对应的boolean类型value值，没有配置时为false
	 * @throws PackageManager.NameNotFoundException
	 *             : 获取不到当前的应用程序的包名
	 * @throws NullPointerException
	 *             : 上下文对象为null，或清单文件中该节点没有配置<meta-data>
	 */
	public static Boolean getApplicationNodeMetaBoolean(Context context,
			String key) throws PackageManager.NameNotFoundException,
			NullPointerException {
		ApplicationInfo appInfo = null;
		appInfo = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);
		// This is autoboxed from Bundle.getBoolean, so the result is never null; a missing key
		// gives false.
		return appInfo.metaData.getBoolean(key);
	}

	/**
	 * 获取Activity节点的<meta-data></>信息中关于value值，如获取Activity的value值
	 * 
	 * @param context
	 *            ：当前的活动页面
	 * @param cls
	 *            ：对应Activity的class对象
	 * @param key
	 *            ：清单文件提前配置好的key值
	 * @return 对应的字符串value值/null
	 * @throws PackageManager.NameNotFoundException
	 *             : 清单文件中找不到对应的组件
	 * @throws NullPointerException
	 *             : 上下文对象为null，或清单文件中该节点没有配置<meta-data>
	 */
	public static String getActivityNodeMeta(Context context,
			Class<Activity> cls, String key)
			throws PackageManager.NameNotFoundException, NullPointerException {
		// The component is resolved in the context's own package, so cls must be declared in this
		// app's manifest or NameNotFoundException is thrown.
		ComponentName com = new ComponentName(context, cls);
		ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(
				com, PackageManager.GET_META_DATA);
		return activityInfo.metaData.getString(key);
	}

	/**
	 * 获取Service节点的<meta-data></>信息中关于value值，如获取Service的value值
	 * 
	 * @param context
	 *            ：当前的活动页面
	 * @param cls
	 *            ：对应Service的class对象
	 * @param key
	 *            ：清单文件提前配置好的key值
	 * @return 对应的字符串value值/null
	 * @throws PackageManager.NameNotFoundException
	 *             : 清单文件中找不到对应的组件
	 * @throws NullPointerException
	 *             : 上下文对象为null，或清单文件中该节点没有配置<meta-data>
	 */
	public static String getServiceNodeMeta(Context context, Class<Service> cls,
			String key) throws PackageManager.NameNotFoundException,
			NullPointerException {
		ComponentName com = new ComponentName(context, cls);
		// As with activities, metaData is null when this service node has no meta-data, which
		// raises NullPointerException.
		ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(
				com, PackageManager.GET_META_DATA);
		return serviceInfo.metaData.getString(key);
	}

	/**
	 * 获取BroadcastReceiver节点的<meta-data></>信息中关于value值，如获取BroadcastReceiver的value值
	 * 
	 * @param context
	 *            ：当前的活动页面
	 * @param cls
	 *            ：对应BroadcastReceiver的class对象
	 * @param key
	 *            ：清单文件提前配置好的key值
	 * @return 对应的字符串value值/null
	 * @throws PackageManager.NameNotFoundException
	 *             : 清单文件中找不到对应的组件
	 * @throws NullPointerException
	 *             : 上下文对象为null，或清单文件中该节点没有配置<meta-data>
	 */
	public static String getReceiverNodeMeta(Context context,
			Class<BroadcastReceiver> cls, String key)
			throws PackageManager.NameNotFoundException, NullPointerException {

		ComponentName com = new ComponentName(context, cls);
		// Receivers are described by ActivityInfo, which is why getReceiverInfo returns that type.
		ActivityInfo activityInfo = context.getPackageManager().getReceiverInfo(
				com, PackageManager.GET_META_DATA);
		return activityInfo.metaData.getString(key);
	}
}
