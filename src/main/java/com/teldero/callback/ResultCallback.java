/*
 * Callback pair in which onSuccess carries the result string and onFail carries nothing.
 */
package com.teldero.callback;

public interface ResultCallback {

	void onSuccess(String result);

	void onFail();
}
