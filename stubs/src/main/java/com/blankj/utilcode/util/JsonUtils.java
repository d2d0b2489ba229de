// Replaces Blankj AndroidUtilCode's JsonUtils (com.blankj.utilcode.util), whose served versions need AndroidX:
// a string value of a JSON object, "" when the text is no object or has no such key.
package com.blankj.utilcode.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    public static String getString(String json, String key) {
        if (json == null || json.length() == 0 || key == null || key.length() == 0) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
