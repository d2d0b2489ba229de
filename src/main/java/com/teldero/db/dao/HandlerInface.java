/*
 * Exposes an Android Handler, a UI-change hook and a NewsContent to callers.
 */
package com.teldero.db.dao;

import android.os.Handler;

import com.teldero.bean.NewsContent;

public interface HandlerInface {
	Handler getHandler();
	void changeUI();
	NewsContent getNewsContent();
}
