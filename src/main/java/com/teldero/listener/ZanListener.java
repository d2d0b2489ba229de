/*
 * Single-method callback that passes an untyped Object to onZan.
 */
package com.teldero.listener;

public interface ZanListener {
void onZan(Object object);
}
