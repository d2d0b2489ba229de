package com.obretor.push;

import android.os.Handler;
import android.os.Looper;

/** The rich push page's handler on the main thread (its landing page timer and countdown). */
class UiHandler extends Handler {

    UiHandler(RichpushActivityImpl page) {
        super(Looper.getMainLooper());
    }
}
