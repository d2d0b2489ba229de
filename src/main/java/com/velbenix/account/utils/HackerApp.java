/*
 * Wraps a Context so it reports a caller-chosen package name. It returns itself as the application
 * context, so code that switches to the application context still sees that name.
 */
package com.velbenix.account.utils;

import android.content.Context;
import android.content.ContextWrapper;

public class HackerApp extends ContextWrapper {
	
	private String packageName;
	
	public HackerApp(Context base, String packageName) {
		super(base);
		this.packageName = packageName;
	}

	@Override 
	public String getPackageName() {
		return packageName;
	}

	@Override 
	public Context getApplicationContext() {
		return this;
	}

}
