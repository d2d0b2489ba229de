// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): its image loads and click feedback, over HttpURLConnection on a background thread; answers on the main thread.
package com.evrovan.feedads.data.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.evrovan.feedads.data.net.http.ImageLoadError;
import com.evrovan.feedads.data.net.http.ImageLoadListeners;
import com.evrovan.feedads.utils.AdLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(final String url, final ImageLoadListeners.ImageResponseListener<Bitmap> listener,
            final ImageLoadListeners.ErrorListener errorListener, String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        throw new java.io.IOException("not an image: " + url);
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            errorListener.onError(new ImageLoadError(e));
                        }
                    });
                }
            }
        }).start();
    }

    /** A GET to the given address whose answer is dropped (click and impression feedback). */
    public static void sendRequest(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    AdLogger.logException(e);
                }
            }
        }).start();
    }
}
