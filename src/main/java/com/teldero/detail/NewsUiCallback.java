/*
 * Callback letting a caller refresh the UI and fetch a Handler and the NewsContent.
 */
package com.teldero.detail;

import android.os.Handler;

import com.teldero.bean.NewsContent;

public interface NewsUiCallback {

	void changeUI();

	Handler getHandler();

	NewsContent getNewsContent();

}
