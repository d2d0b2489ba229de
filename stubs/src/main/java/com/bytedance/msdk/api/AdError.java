// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): why no ad came.
package com.bytedance.msdk.api;

public class AdError {

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
