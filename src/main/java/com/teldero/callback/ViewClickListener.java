/*
 * Callback forwarding the clicked View to an implementer.
 */
package com.teldero.callback;

import android.view.View;

/**
 * 获取view点击
 * 
 */
public interface ViewClickListener {
	void onClick(View v);
}
