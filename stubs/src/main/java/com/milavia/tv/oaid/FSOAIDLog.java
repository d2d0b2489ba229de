// Stand-in for the FS OAID helper (com.milavia.tv.oaid): its log, over android.util.Log.
package com.milavia.tv.oaid;

import android.util.Log;

public class FSOAIDLog {

    private static final String TAG = "OAID";

    public static void print(Object message) {
        if (message instanceof Throwable) {
            Log.w(TAG, (Throwable) message);
        } else {
            Log.i(TAG, String.valueOf(message));
        }
    }
}
