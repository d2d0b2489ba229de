package com.teldero.db;

import android.content.Context;

/**
 * Anything that can hand out the Context a database is opened with.
 */
public interface ContextHolder {
	Context getContext();
}
