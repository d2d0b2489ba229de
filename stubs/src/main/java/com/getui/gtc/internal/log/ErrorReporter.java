// Stand-in for the Getui common SDK's error reporter: errors go to the log; nothing is sent.
package com.getui.gtc.internal.log;

import android.util.Log;

public final class ErrorReporter {

    public final Logger logger = new Logger();

    public static void report(Throwable throwable) {
        ReporterHolder.getInstance().logger.e("report", throwable);
    }

    public static final class ReporterHolder {
        private static final ErrorReporter INSTANCE = new ErrorReporter();

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }

    public static final class Logger {
        public void e(String msg, Throwable throwable) {
            Log.e("GTC", msg, throwable);
        }
    }
}
