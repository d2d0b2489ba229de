// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): the callbacks of an image load.
package com.evrovan.feedads.data.net.http;

public class ImageLoadListeners {

    public interface ImageResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onError(ImageLoadError error);
    }
}
