// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): why an image did not load.
package com.evrovan.feedads.data.net.http;

public class ImageLoadError extends Exception {

    public ImageLoadError(Throwable cause) {
        super(cause);
    }
}
