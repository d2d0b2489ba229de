/*
 * Callback reporting a click on the item at the given int index.
 */
package com.teldero.callback;

/**
 * 点击回调；
 * 
 * 
 */
public interface IndexClickListener {

    void onClick(int index);
}
