/*
 * Logging helpers: the int and boolean overloads of i and e turn the value into text with
 * String.valueOf and pass it to the two-string form, and errorMessage passes straight to e. json
 * re-indents a JSON object or array string with four spaces per level before handing it to e.
 */
package com.teldero.utils;

import android.support.annotation.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils extends StringUtils {

    /**
     * Returns false in every case; unlike the logging methods, it is an instance method.
     */
    public boolean getIsDebug() {
        return false;
    }

    public static void i(final String message) {
    }

    public static void i(final String tag, final String message) {
    }

    public static void i(final String tag, final int value) {
        i(tag, String.valueOf(value));
    }

    public static void i(final String tag, final boolean value) {
        i(tag, String.valueOf(value));

    }

    public static void e(@StringRes final int stringRes) {
    }

    public static void e(final String message) {
    }

    public static void e(final String tag, final String message) {
    }

    public static void errorMessage(final String tag, final String message) {
        e(tag, message);
    }

    public static void e(final String tag, final int value) {
        e(tag, String.valueOf(value));
    }

    public static void e(final String tag, final boolean value) {
        e(tag, String.valueOf(value));
    }

    /**
     * 格式化json后输出
     *
     * @param jsonString 字符串信息
     */
    public static void json(String tag, String jsonString) {
        // Only text whose first character is { or [ is reformatted; anything else, including JSON
        // with leading whitespace, reaches e unchanged. A null jsonString throws
        // NullPointerException at startsWith, which the JSONException catch does not cover.
        try {
            if (jsonString.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonString);
                jsonString = jsonObject.toString(4);
            } else if (jsonString.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonString);
                jsonString = jsonArray.toString(4);
            }
        } catch (final JSONException e) {

        }
        // Reached both after reformatting and after a parse failure; on failure jsonString still
        // holds the text as received, so the raw input is logged.
        e(tag, jsonString);
    }
}
