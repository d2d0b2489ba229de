/*
 * Turns epoch timestamps into display strings and parses "yyyy-MM-dd HH:mm:ss" strings back into
 * milliseconds. Most methods take seconds, often as a String, and multiply by 1000 for Date;
 * getStrTime_ymd_hms(long), getCurrentDay and isToday take milliseconds. Several methods phrase
 * times relative to the current clock, such as "今天", "昨天", "N分钟前" or "刚刚". Most methods create a
 * new SimpleDateFormat on each call. Three shared formatters and a Calendar are built once at
 * class load, so values taken from that Calendar reflect the load time, not the call time.
 */
package com.teldero.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * Public and mutable. isToday reads it on each call, so changing it changes how days are
     * compared.
     */
    public static String datePattern = "yyyy-MM-dd";
    /** The day, as datePattern writes it. */
    public static String FORMAT_DAY = datePattern;

    private static SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy.MM.dd  EEEE");
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Captured once at class load; getSysTime compares against this Calendar's year, not the year
     * at call time.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Milliseconds in one day: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    private static long dayMillis = (1000 * 60 * 60 * 24);
    /**
     * Seconds since local midnight at class load, e.g. 14:30:05 gives 14×3600 + 30×60 + 5 =
     * 52,205.
     */
    private static long secondsOfDay = (calendar.get(Calendar.HOUR_OF_DAY) * 3600) + (calendar.get(Calendar.MINUTE) * 60) + calendar.get(Calendar.SECOND);
    /**
     * Epoch seconds at class load; the value does not advance afterwards.
     */
    private static long nowSeconds = (new Date()).getTime() / 1000;

    /**
     * 传入时间戳，输出小时和分钟 yyyy-MM-dd HH:mm
     * @param passTime 时间戳
     * @return 2015-07-20 14:50
     */
    public static String getStrTime_ymd_hm(String passTime){
        // Empty, null or the literal "null" gives ""; any other non-numeric text makes
        // Long.valueOf throw NumberFormatException.
        if(TextUtils.isEmpty(passTime)||"null".equals(passTime)){
            return "";
        }
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long time=Long.valueOf(passTime);
        String d=dateFormat.format(new Date(time*1000));
        return d;
    }
    /**
     * 传入时间戳，输出小时、分钟、秒 yyyy-MM-dd HH:mm:ss
     * @param passTime 时间戳
     * @return 2015-07-20 14:50:59
     */
    public static String getStrTime_ymd_hms(String passTime){
        // No empty check here, so null or empty input throws NumberFormatException.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long time=Long.valueOf(passTime);
        String d=dateFormat.format(new Date(time*1000));
        return d;
    }
    /**
     * 传入毫秒时间戳，输出 yyyy-MM-dd HH:mm:ss
     */
    public static String getStrTime_ymd_hms(long passTime) {
        // Input is already in milliseconds, so it is not multiplied by 1000.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = dateFormat.format(new Date(passTime));
        return d;
    }

    /**
     * 传入时间戳，输出年、月、日
     * @param passTime 时间戳
     * @return 2015.07.20
     */
    public static String getStrTime_ymd(String passTime){
        // Null or empty input is returned unchanged, so null comes back as null.
        if (TextUtils.isEmpty(passTime)) {
            return passTime;
        }
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy.MM.dd");
        Long time=Long.valueOf(passTime);
        String d=dateFormat.format(new Date(time*1000));
        return d;
    }
    /**
     * 传入时间戳，输出 日
     * @param passTime 时间戳
     * @return 20
     */
    public static String getStrTime_dd(String passTime){
        SimpleDateFormat dateFormat=new SimpleDateFormat("dd");
        String d = null;
        // Non-numeric input is printed and null is returned.
        try {
            Long time = Long.valueOf(passTime);
             d = dateFormat.format(new Date(time * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return d;
    }
    /**
     * 传入时间戳，输出 年
     * @param passTime 时间戳
     * @return 2015
     */
    public static String getStrTime_y(String passTime){
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy");
        Long time=Long.valueOf(passTime);
        String d=dateFormat.format(new Date(time*1000));
        return d;
    }
    /**
     * 传入时间戳，输出 月、日
     * @param passTime 时间戳
     * @return 07-20
     */
    public static String getStrTime_md(String passTime){
        SimpleDateFormat dateFormat=new SimpleDateFormat("MM-dd");
        Long time=Long.valueOf(passTime);
        String d=dateFormat.format(new Date(time*1000));
        return d;
    }
    /**
     * 传入时间戳，输出 小时、分钟;
     * 增加判断条件:当前时间和传入的时间比较,如果时间在两天以内,则分别替换为 昨天 今天字样
     * @param passTime 时间戳
     * 今天 14:50
     * 昨天 14:50
     * 03-15 14:50
     * @return 03-15 11:37
     */
    public static String getStrTime_mdhm(String passTime){
        if(TextUtils.isEmpty(passTime)||"null".equals(passTime)){
            return "";
        }
        // Splitting on "-" gives five fields: [year, month, day, hour, minute]. Now and the passed
        // time are formatted the same way so they can be compared as strings.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String[] curDate=dateFormat.format(new Date(System.currentTimeMillis())).split("-");
        Long time=Long.valueOf(passTime);
        String[] passDate=dateFormat.format(new Date(time*1000)).split("-");
        if(curDate[0].equals(passDate[0])){
            if(curDate[1].equals(passDate[1])){
                if(curDate[2].equals(passDate[2])){
                    return "今天 "+passDate[3]+":"+passDate[4];
                } else {
                    // Reached only with the same year and month. Example: today is day 16 and the
                    // time is on day 15, so diff is 1 and the result is "昨天14:50" with no space. A
                    // time on the last day of the previous month differs in month, so it falls
                    // through to the "MM-dd HH:mm" form.
                    int diff=Integer.parseInt(curDate[2])-Integer.parseInt(passDate[2]);
                    if(diff==1){
                        return "昨天"+passDate[3]+":"+passDate[4];
                    }else{
                        return passDate[1]+"-"+passDate[2]+" "+passDate[3]+":"+passDate[4];
                    }
                }
            }else{
                return passDate[1]+"-"+passDate[2]+" "+passDate[3]+":"+passDate[4];
            }
        }else{
            return passDate[1]+"-"+passDate[2]+" "+passDate[3]+":"+passDate[4];
        }
    }
    /**
     * 传入时间戳，输出 小时、分钟
     * @param passTime 时间戳
     * @return 2014-05-06 12:11
     */
    public static String getStrTime_ymdhm(String passTime){
        if(TextUtils.isEmpty(passTime)||"null".equals(passTime)){
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String[] curDate=dateFormat.format(new Date(System.currentTimeMillis())).split("-");
        Long time=Long.valueOf(passTime);
        String[] passDate=dateFormat.format(new Date(time*1000)).split("-");
        if(curDate[0].equals(passDate[0])){
            if(curDate[1].equals(passDate[1])){
                if(curDate[2].equals(passDate[2])){
                    return "今天 "+passDate[3]+":"+passDate[4];
                } else {
                    // Same rule as getStrTime_mdhm, but the fallback forms include the year, e.g.
                    // "yyyy-MM-dd HH:mm".
                    int diff=Integer.parseInt(curDate[2])-Integer.parseInt(passDate[2]);
                    if(diff==1){
                        return "昨天"+passDate[3]+":"+passDate[4];
                    }else{
                        return passDate[0]+"-"+passDate[1]+"-"+passDate[2]+" "+passDate[3]+":"+passDate[4];
                    }
                }
            }else{
                return passDate[0]+"-"+passDate[1]+"-"+passDate[2]+" "+passDate[3]+":"+passDate[4];
            }
        }else{
            return passDate[0]+"-"+passDate[1]+"-"+passDate[2]+" "+passDate[3]+":"+passDate[4];
        }
    }

    /**
     * 传入秒时间戳，输出 小时:分钟
     * @param seconds 秒
     * @return 08:00
     */
    public static String getStrTime_hm(long seconds) {
        // Uses the shared formatter, so the output depends on the device's default time zone.
        return hourMinuteFormat.format(new Date(seconds*1000));
    }
    /**
     * 传入时间戳，输出 小时、分钟、秒
     * @param passTime 时间戳
     * @return 12:11:59
     */
    public static String getStrTime_hms(String passTime){
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Long time=Long.valueOf(passTime);
        String d=dateFormat.format(new Date(time*1000));
        return d;
    }

    /**
     * 传入时间戳，输出 月 - 日  时：分：秒
     * @param passTime 时间戳
     * @return 05-06 12:11:59
     */
    public static String getNewsDetailsDate(String passTime){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        Long time=Long.valueOf(passTime);
        String d=dateFormat.format(new Date(time*1000));
        return d;
    }
    /**
     * 传入时间戳，输出 月 - 日  时：分
     * @param passTime 时间戳
     * @return 05-06 12:11
     */
    public static String getNewsDetailsDate1(String passTime){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Long time=Long.valueOf(passTime);
        String d=dateFormat.format(new Date(time*1000));
        return d;
    }
    /**
     * 按传入的格式获取当前的时间
     */
    public static String getCurrentTime(String source) {
        long t = System.currentTimeMillis();
        // source must be a SimpleDateFormat pattern; an invalid one throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(source);
        String time = sdf.format(new Date(t));
        return time;
    }

    /**
     * 把字符串解析为 long，解析失败返回 0
     * @param passTime 时间戳
     */
    public static long parserStringTime(String passTime){
        long time = 0;
        try {
            // Null and non-numeric strings both throw NumberFormatException here, which leaves
            // time at 0.
            time=Long.parseLong(passTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }
    public static String getSection(long v) {
        // The pattern includes a weekday name after two spaces, written in the default locale.
        return (weekFormat.format(new Date(v*1000)));
    }
    public static String getSection2(long v) {
        return (dotDateFormat.format(new Date(v*1000)));
    }
    /**
     * 传入毫秒时间戳，输出距离现在有多长时间，超过七天返回 null
     */
    public static String getCurrentDay(long time) {
        long interval = System.currentTimeMillis() - time;
        String beforeTime=null;
        // Example: an interval of 90 minutes gives 90/60 = 1, so "1小时前". An interval of 1 minute
        // 30 seconds gives 1 whole minute, which is not above 1, so "刚刚". A future time gives a
        // negative interval, which also ends at "刚刚".
        if (interval < dayMillis) {
            if((interval/(60*60*1000))>0){
            beforeTime=(interval/(60*60*1000))+"小时前";
            }else{
            if((interval/(60*1000))>1){
                beforeTime=(interval / (60 * 1000))+"分钟前";
            }else{
                beforeTime="刚刚";
            }
            }
         }else if(interval<dayMillis*7){
             beforeTime=(interval / (dayMillis))+"天前";
        }
        return beforeTime;
    }

    /**
     *转换系统时间
     */
    public static long parserSysTime(String passTime){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Empty input or a string that does not match the pattern gives 0 instead of throwing.
        if (TextUtils.isEmpty(passTime)) {
            return 0;
        }
        Date time=null;
        try {
            time = dateFormat.parse(passTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(time==null){
            return 0;
        }
        return time.getTime();
    }
    public static String getSysTime(String passTime){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (TextUtils.isEmpty(passTime)) {
            return passTime;
        }
        Date time=null;
        try {
            time = dateFormat.parse(passTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(time==null){
            return passTime;
        }
        long interval = System.currentTimeMillis() - time.getTime();
        // Within a day and at least an hour ago, the clock time is shown with the minutes padded
        // and the hours not, e.g. "9:05". Under two whole minutes ago, the result is "刚刚".
        if (interval < dayMillis) {
            if ((int)(interval / (60 * 60 * 1000)) > 0) {
                return time.getHours() + ":" +padTwoDigits(time.getMinutes());
            } else {
                int nInterval = (int) (interval / (60 * 1000));
                if (nInterval > 1) {
                    return nInterval + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        }
        // Same year as the class-load Calendar gives "M月d日 H:mm" without padding of month or day.
        if(calendar.get(Calendar.YEAR)==(time.getYear()+1900)){
            return (time.getMonth()+1)+"月"+time.getDate()+"日 "+time.getHours()+":"+padTwoDigits(time.getMinutes());
        }else {
            // getYear counts from 1900, so a getYear of 119 gives "119", and substring(1) keeps
            // "19". The result has the form "19.3.5".
            String year=""+time.getYear();
            return year.substring(1, year.length())+"."+(time.getMonth()+1)+"."+(time.getDate());
        }
    }
    /**
     * Pads only single-digit values, e.g. 5 becomes "05" while 12 stays "12".
     */
    private static String padTwoDigits(int digit) {
        String word = digit + "";
        if (word.length() == 1) {
            word = "0" + word;
        }
        return word;
    }

    /**
     *转换系统时间
     */
    public static long getSysTime1(String passTime){
        // Same result as parserSysTime: milliseconds, or 0 for empty or unparsable input.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (TextUtils.isEmpty(passTime)) {
            return 0;
        }
        Date time=null;
        try {
            time = dateFormat.parse(passTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(time==null){
            return 0;
        }
        return time.getTime();
    }
    /**视频时长*/
    public static String getMinuteAndSS(int time) {
        // time is in milliseconds, and 0 gives "". A positive value below 1000 gives "00:00".
        if (time == 0) {
            return "";
        }
        StringBuilder shipingTime = new StringBuilder();
        int sec_int = time / 1000;

        // Minutes are not capped at 59, e.g. 3,725,000 ms gives 3725 s, which is 62 min 5 s and is
        // written as "62:05". Exactly one of the four padding cases below matches.
        if (sec_int >= 60) {
            int min_int = sec_int / 60;
            int second = (sec_int - 60 * min_int) % 60;
            String str_min = String.valueOf(min_int);
            String str_second = String.valueOf(second);
            if (min_int < 10 && second < 10) {
                shipingTime.append("0" + str_min + ":" + "0" + str_second);
            }
            if (min_int < 10 && second >= 10) {
                shipingTime.append("0" + str_min + ":" + str_second);
            }
            if (min_int >= 10 && second < 10) {
                shipingTime.append(str_min + ":" + "0" + str_second);
            }
            if (second >= 10 && min_int >= 10) {
                shipingTime.append(str_min + ":" + str_second);
            }
        } else {
            int second = sec_int % 60;
            String str_second = String.valueOf(second);
            if (second < 10) {
                shipingTime.append("00:" + "0" + str_second);
            } else {
                shipingTime.append("00:" + str_second);
            }
        }
        return shipingTime.toString();
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String date2String(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** Whether the time (milliseconds) falls on today's date. */
    public static boolean isToday(long millis) {
        // Both dates are formatted with the current datePattern in the default time zone, and the
        // strings are compared.
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
        return dateFormat.format(new Date(millis)).equals(dateFormat.format(new Date()));
    }
}
