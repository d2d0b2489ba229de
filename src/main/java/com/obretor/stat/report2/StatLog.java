package com.obretor.stat.report2;

import com.obretor.util.PushUtil;

/** The statistics reporter's log: the push implementation's log file (written when its log flag file exists). */
public final class StatLog {

    private StatLog() {
    }

    public static void logException(Exception e) {
        PushUtil.logException(e);
    }
}
