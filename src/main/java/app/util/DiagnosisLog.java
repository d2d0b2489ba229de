/*
 * Writes info-level Android log lines, using a fixed default tag when none is given and skipping
 * empty messages; logFormat formats before delegating.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

public class DiagnosisLog {

    public static void logFormat(String tag, String message, Object... args) {
        log(tag, String.format(message, args));
    }

    public static void log(String tag, String message) {
        if (TextUtils.isEmpty(tag)) {
            tag = "TK_DIAGNOSIS";
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.i(tag, message);
    }
}
