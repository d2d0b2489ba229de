/*
 * Two-outcome callback that delivers either a response string or an error string.
 */
package com.teldero.listener;

public interface RequestListener {
 void onSuccess(String response);
 void onError(String error);
}
