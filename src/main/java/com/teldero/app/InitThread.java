package com.teldero.app;

/**
 * Background start-up work of {@link AppApplication}, started from its onCreate.
 */
public class InitThread extends Thread {

	private final AppApplication app;

	public InitThread(AppApplication app) {
		this.app = app;
	}

	@Override
	public void run() {
		app.init();
	}
}
