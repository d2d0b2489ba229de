// Stand-in for the toolkit SDK (com.obrilor.toolkits): a failure inside the SDK.
package com.obrilor.toolkits.android.tksdk.common.error;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
