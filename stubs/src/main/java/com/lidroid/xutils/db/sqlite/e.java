// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.db.sqlite;

/**
 * Selector under the short name that some callers import.
 */
public class e extends Selector {

	private e(Class<?> entityType) {
		super(entityType);
	}

	public static e from(Class<?> entityType) {
		return new e(entityType);
	}
}
