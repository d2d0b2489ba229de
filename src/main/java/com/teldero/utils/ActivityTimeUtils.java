/*
 * Keeps a per-launch trail of screen timings in shared preferences under "app_activity_time", and
 * a launch count under "app_lunch_times". saveActivityTime("start") stamps a start time, and each
 * later call appends the milliseconds elapsed since that stamp. addLunchTime increments the count
 * and clears the trail. cleanActivityTime(true) blocks appends until it is called again with
 * false.
 */
package com.teldero.utils;

public class ActivityTimeUtils {
    private static ActivityTimeUtils instance;

    private ActivityTimeUtils(){

    }

    public static ActivityTimeUtils getInstence(){
        if (instance == null){
            instance = new ActivityTimeUtils();
        }
        return instance;
    }

    private boolean activityTimeLocked = false;
    public void cleanActivityTime(boolean lock){
        if (lock){
            activityTimeLocked = true;
        } else {
            activityTimeLocked = false;
        }
        SharePrefUtils.saveSharePf("app_activity_time","");
    }

    public void addLunchTime(){
        SharePrefUtils.saveSharePf("app_lunch_times",getLunchTime() + 1);
        cleanActivityTime(false);
    }

    public int getLunchTime(){
        return SharePrefUtils.getSharePf("app_lunch_times",0);
    }

    private long startTime;

    public void saveActivityTime(String className){
        if (activityTimeLocked){
            return;
        }
        String classNameStr = getActivityTime();
        StringBuilder activityTime = new StringBuilder(classNameStr);
        if ("start".equals(className)){
            startTime = System.currentTimeMillis();
            activityTime.append("start:").append(startTime);
        } else {
            // Example: with "start:1000" stored, saving "Main" 250 ms after the stamp gives
            // "start:1000_Main:250". startTime lives only in memory, so if "start" was not saved
            // in this process the appended value is the raw clock time.
            activityTime.append("_").append(className).append(":").append(System.currentTimeMillis() - startTime);
        }
        SharePrefUtils.saveSharePf("app_activity_time",activityTime.toString());
    }

    public String getActivityTime(){
        return SharePrefUtils.getSharePf("app_activity_time","");
    }
}
