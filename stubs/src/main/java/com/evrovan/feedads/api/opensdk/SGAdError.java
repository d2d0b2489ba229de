// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): an ad error, code and message.
package com.evrovan.feedads.api.opensdk;

public class SGAdError {

    private final int code;
    private final String message;

    public SGAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
