/*
 * Callback delivering a QueryLaud result from a lookup.
 */
package com.teldero.callback;

import com.teldero.bean.QueryLaud;

public interface LaudQueryListener {

    void onResult(QueryLaud data);
}
