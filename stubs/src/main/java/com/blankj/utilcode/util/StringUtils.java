// Replaces Blankj AndroidUtilCode's StringUtils (com.blankj.utilcode.util), whose served versions need AndroidX:
// whether a string is null or empty.
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
