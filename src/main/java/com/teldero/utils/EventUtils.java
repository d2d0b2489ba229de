/*
 * Reports an analytics event to Umeng's MobclickAgent with the application context from Utils,
 * labelled either by a single string or by a key-value map.
 */
package com.teldero.utils;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 所有的event事件统一管理
 *
 */

public class EventUtils {
    /**
     * 向友盟上报事件
     * @param eventId
     * @param from
     */
    public static void event(String eventId,final String from){
        MobclickAgent.onEvent(Utils.getApp(),eventId, from);
    }

    public static void event(String eventId,final HashMap<String,String> from){
        MobclickAgent.onEvent(Utils.getApp(),eventId, from);
    }

}
