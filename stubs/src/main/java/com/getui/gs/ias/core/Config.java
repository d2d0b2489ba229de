// Stand-in for the Getui GS SDK's settings: the values ConfigStore loads, saves and updates,
// starting from the built-in defaults that ConfigStore.updateConfig restores.
package com.getui.gs.ias.core;

public final class Config {

    public static long dynamicConfigTimestamp;
    public static String dynamicTag;
    public static String deviceTag;
    public static int dynamicIntTag;
    public static boolean dynamicBoolTag;
    public static String textTag;
    public static long timestamp;
    public static String storedTag;
    public static String storedExtraTag;
    public static String baseConfigs;

    public static String firstBindDevice = "1";
    public static String firstBindDeviceNew;
    public static String backgroundStart = "0";
    public static long bindInfoTimestamp;
    public static long sdkStartTimestamp;
    public static long sdkEndTimestamp;
    public static long tranDataE2TTimestamp;

    public static String uploadEventTag;
    public static long uploadEventTimestamp;
    public static int uploadPeriodMinutes;

    public static String pageCurrentName;
    public static String pageFromName;
    public static long pageEnterTime;
    public static long pageExitTime;
    public static String pageTitle;
    public static String pageWebviewTitle;
    public static String pageIsExit;

    public static int maxRecords = 100;
    public static int uploadBiInterval = 10;
    public static int uploadBiEventLimitedMaxCount = 10;
    public static int uploadBiLimitedMaxByte = 5120;
    public static int uploadBiLimitedMaxCount = 10;
    public static int uploadBiStrategyType = 0;
    public static long uploadBiValidActiveMinTime = 1000L;
    public static long uploadBiValidActiveMaxTime = 10800000L;
    public static boolean alwaysCollectEnable = false;
    public static boolean alwaysHookEnable = true;
    public static boolean initGeshuEnable = true;
    public static boolean pageEventEnable = true;
    public static boolean sdkStatEnable = true;
    public static boolean sdkAppListEnable = true;
}
