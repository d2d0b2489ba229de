/*
 * Callback reporting the new checked state as a single boolean value.
 */
package com.teldero.callback;

/**
 * Checked 回调
 * 
 */
public interface CheckedChangeListener {

    void onChange(boolean checked);
}
