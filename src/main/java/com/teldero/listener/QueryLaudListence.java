/*
 * Single-method callback that delivers one QueryLaud result to the implementer.
 */
package com.teldero.listener;

import com.teldero.bean.QueryLaud;

public interface QueryLaudListence {
	void onResult(QueryLaud laud);
}
