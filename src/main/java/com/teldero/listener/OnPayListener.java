/*
 * Two-outcome callback: success carries an order number string, failure carries nothing.
 */
package com.teldero.listener;

public interface OnPayListener {
void onSuccess(String orderNum);
void onFail();
}
