/*
 * Checks strings: isMobile accepts only a non-empty string that matches the whole digit pattern,
 * and isNull treats null, the empty string and the literal text "null" alike as absent.
 */
package com.velbenix.account.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具类
 */

public class RegularUtils {
    /**
     * 验证手机号是否符合标准：以1开头的11位数字
     */
    public static boolean isMobile(String mobile) {
        if (mobile == null || mobile.length() == 0) {
            return false;
        }
        Pattern p = Pattern.compile("^[1][0-9][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(mobile);
        return m.matches();
    }
    public static boolean isNull(String str){
        return TextUtils.isEmpty(str)|| "null".equals(str);
    }
}
