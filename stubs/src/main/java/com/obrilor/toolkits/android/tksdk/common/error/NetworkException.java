// Stand-in for the toolkit SDK (com.obrilor.toolkits): a failed request, with its kind and URL.
package com.obrilor.toolkits.android.tksdk.common.error;

public class NetworkException extends Exception {

    public enum NetworkErrorType {
        ResponseCodeError, NetworkIOFailed, ResponseBodyEmpty
    }

    public NetworkException(NetworkErrorType type, String message, String url) {
        super(type + ": " + message + " (" + url + ")");
    }
}
