package com.obretor.sync;

import android.graphics.Bitmap;

/** Hears a downloaded image (null when it could not be had), on the main thread. */
public interface BitmapCallback {

    void onBitmap(Bitmap bitmap);
}
