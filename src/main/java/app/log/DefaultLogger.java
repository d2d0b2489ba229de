/*
 * Writes info-level Android log lines under a settable tag, prefixing each with process and thread
 * ids. Every entry point funnels into log, which drops empty messages and drops everything while
 * logging is disabled.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultLogger implements Logger {

    public String tag = "TK-ENGINE-COMMON";

    public DefaultLogger() {
        new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
    }

    @Override
    public void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        this.tag = tag;
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled.set(enable);
    }

    /**
     * Starts false, so nothing is written until setEnabled(true); the atomic flag lets threads
     * toggle logging without locks.
     */
    public AtomicBoolean enabled = new AtomicBoolean(false);

    @Override
    public void logBanner(@NonNull String message) {
        log(String.format("---------------->%s", message));
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void logBannerFormat(String message, Object... args) {
        logBanner(String.format(message, args));
    }

    @Override
    public void log(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!enabled.get()) {
            return;
        }
        int pid = android.os.Process.myPid();
        long tid = Thread.currentThread().getId();
        // Example: message "hi" from process 1234 on thread 2 becomes "<p1234|t2>: hi".
        String text = String.format("<p%d|t%d>: %s", pid, tid, message);

        Log.i(tag, text);
    }

    @Override
    public void logFormat(String message, Object... args) {
        // Formatting runs before the enabled check, so a bad format string throws even while
        // logging is off.
        log(String.format(message, args));
    }

    @Override
    public void logThrowable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // Falls back from localized message to plain message to toString, so a throwable with no
        // message still logs its class name.
        String message = throwable.getLocalizedMessage();
        if (TextUtils.isEmpty(message)) {
            message = throwable.getMessage();
        }
        if (TextUtils.isEmpty(message)) {
            message = throwable.toString();
        }
        log(message);
    }
}
