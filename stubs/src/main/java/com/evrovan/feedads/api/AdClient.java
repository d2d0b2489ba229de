// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): its client entry; it records and reports nothing.
package com.evrovan.feedads.api;

import android.view.MotionEvent;

public class AdClient {

    public static void onTouch(MotionEvent event) {
    }
}
