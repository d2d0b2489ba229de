/*
 * Writes info-level messages to the Android log under a settable tag, prefixing each with the
 * process and thread ids. Logging is off until setEnabled(true). The formatted overloads build
 * text with String.format and pass it to info(String), which drops empty messages and anything
 * logged while disabled.
 */
package com.obrilor.toolkits.android.tksdk.common.logging;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class SimpleLogger implements ILogger {
    /**
     * Atomic, so a change made on one thread is seen by threads that log. Starts false, so nothing
     * is written by default.
     */
    private AtomicBoolean _enabled = new AtomicBoolean(false);

    private String _tag = "TK-ENGINE-COMMON";
    private final SimpleDateFormat _dataFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());

    @Override
    public void setEnabled(boolean enabled) {
        _enabled.set(enabled);
    }

    @Override
    public void setTAG(String tag) {
        // A null or empty tag is ignored and the current tag is kept.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        _tag = tag;
    }

    @Override
    public String getTAG() {
        return _tag;
    }

    @Override
    public void infoStartSection(@NonNull String section) {
        info(String.format("---------------->%s", section));
    }

    @Override
    public void infoStartSection(String fmt, Object... args) {
        String section = String.format(fmt, args);
        infoStartSection(section);
    }

    @Override
    public void info(String fmt, Object... args) {
        String message = String.format(fmt, args);
        info(message);
    }

    @Override
    public void info(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (!_enabled.get()) {
            return;
        }
        int pId = android.os.Process.myPid();
        long pThreadId = Thread.currentThread().getId();
        // Example: pid 1234, thread 5 and message "ready" log "<p1234|t5>: ready".
        Log.i(_tag, String.format("<p%d|t%d>: %s", pId, pThreadId, message));
    }

    @Override
    public void handleException(Throwable t) {
        if (null == t) {
            return;
        }
        // Falls back from the localized message to the plain message, then to toString(), so an
        // exception with no message still logs its class name.
        String msg = t.getLocalizedMessage();
        if (TextUtils.isEmpty(msg)) {
            msg = t.getMessage();
        }

        if (TextUtils.isEmpty(msg)) {
            msg = t.toString();
        }
        info(msg);
    }
}
