/*
 * Small string helpers: null and empty defaults, strict trimmed JSON string reads, URL encoding,
 * display labels and numeric version comparison. compareVersions relies on parseVersionParts to
 * turn each version string into an int array first.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.ThrowableIgnorer;

public class StringUtils {

    public static String nullToEmpty(String s) {
        if (s == null) {
            return "";
        }
        return s;
    }

    public static class JsonValues {

        @NonNull
        public static String getTrimmedString(JSONObject jo, @NonNull String key)
                throws JSONException {
            // Values that are blank after trimming are rejected like missing ones, so callers
            // always get non-empty text.
            String s = jo.getString(key).trim();
            if (TextUtils.isEmpty(s)) {
                throw new JSONException(String.format("value of \"%s\" is empty", key));
            }
            return s;
        }

        @NonNull
        public static String getTrimmedString(JSONArray ja, int index)
                throws JSONException {
            String s = ja.getString(index).trim();
            if (TextUtils.isEmpty(s)) {
                throw new JSONException(String.format("value at \"%d\" is empty", index));
            }
            return s;
        }
    }

    @NonNull
    public static String defaultIfEmpty(String source, @NonNull String defaultValue) {
        return TextUtils.isEmpty(source) ? defaultValue : source;
    }

    @NonNull
    public static String urlEncode(String source, @NonNull String fallback) {
        try {
            // Null or empty input yields an empty string, not the fallback; the fallback is
            // returned only if UTF-8 encoding throws.
            return TextUtils.isEmpty(source) ? "" : URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return fallback;
        }
    }

    public static int[] parseVersionParts(@NonNull String version) {
        String v = version;
        if (v.startsWith("v")) {
            v = v.substring(1);
        }
        // Example: "v1.2_3" drops the leading v and splits on dots and underscores into [1, 2, 3];
        // a non-numeric part such as "2b" becomes 0.
        String[] parts = v.split("\\.|_");
        int[] ints = new int[parts.length];
        for (int i = 0; i < parts.length; ++i) {
            try {
                ints[i] = Integer.valueOf(parts[i]);
            } catch (Exception e) {
                ThrowableIgnorer.ignore(e);
                ints[i] = 0;
            }
        }
        return ints;
    }
    public static int compareVersions(@NonNull String v1, @NonNull String v2) {
        int[] vp1 = parseVersionParts(v1);
        int[] vp2 = parseVersionParts(v2);
        // Parts compare numerically, so "1.2" is below "1.10". If one array is a prefix of the
        // other, the longer wins: "1.0" compared to "1.0.0" returns -1.
        for (int i = 0, min = Math.min(vp1.length, vp2.length); i < min; ++i) {
            int p1 = vp1[i];
            int p2 = vp2[i];
            if (p1 != p2) {
                return p1 > p2 ? 1 : -1;
            }
        }
        if (vp1.length == vp2.length) {
            return 0;
        }
        return vp1.length > vp2.length ? 1 : -1;
    }

    public static void checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("null or empty string");
        }
    }

    @NonNull
    public static String toDisplayString(String source) {
        return source == null ? "[null]" : (source.isEmpty() ? "[empty]" : source);
    }
}
