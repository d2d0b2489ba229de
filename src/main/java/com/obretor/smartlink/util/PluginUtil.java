package com.obretor.smartlink.util;

import android.content.Context;
import android.util.Log;

import com.obretor.plugin.IPushReceiver;

import java.lang.reflect.Method;

/**
 * 宿主侧的插件工具：按类名创建推送实现的实例，按方法名反射调用它。
 * 实现类不在时返回 null，调用方据此跳过。
 */
public class PluginUtil {

    public static IPushReceiver getPushReceiver(Context context) {
        return (IPushReceiver) loadInstance(context, "com.obretor.push.PushReceiverImpl");
    }

    public static Object loadInstance(Context context, String className) {
        try {
            return context.getClassLoader().loadClass(className).newInstance();
        } catch (Throwable e) {
            log("obretor_tag", "load " + className + " failed: " + e);
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class[] paramTypes, Object[] params) {
        return invokeClassMethod(target.getClass(), target, methodName, paramTypes, params);
    }

    public static void invokeSetter(Class clazz, Object target, String methodName, Class[] paramTypes, Object[] params) {
        invokeClassMethod(clazz, target, methodName, paramTypes, params);
    }

    public static Object invokeClassMethod(Class clazz, Object target, String methodName, Class[] paramTypes, Object[] params) {
        try {
            Method method = clazz.getMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(target, params);
        } catch (Throwable e) {
            log("obretor_tag", "invoke " + methodName + " failed: " + e);
            return null;
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
