// Replaces Blankj AndroidUtilCode's ClickUtils (com.blankj.utilcode.util), whose served versions need AndroidX:
// a click listener that lets through one click and drops the clicks (on any debouncing listener)
// within the next duration ms.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

public final class ClickUtils {
    private static final long DEBOUNCING_DEFAULT_VALUE = 1000;

    private ClickUtils() {
    }

    public abstract static class OnDebouncingClickListener implements View.OnClickListener {
        private static long sLastClickTime;
        private final long mDuration;

        public OnDebouncingClickListener() {
            this(DEBOUNCING_DEFAULT_VALUE);
        }

        public OnDebouncingClickListener(long duration) {
            mDuration = duration;
        }

        public abstract void onDebouncingClick(View v);

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now - sLastClickTime >= mDuration || now < sLastClickTime) {
                sLastClickTime = now;
                onDebouncingClick(v);
            }
        }
    }
}
