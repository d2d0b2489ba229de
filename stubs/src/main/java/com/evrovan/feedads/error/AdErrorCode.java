// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): its error codes.
package com.evrovan.feedads.error;

public enum AdErrorCode {

    ADDRAWERROR(40001, "ad draw error");

    public final int code;
    public final String message;

    AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
