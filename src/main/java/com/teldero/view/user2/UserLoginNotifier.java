/*
 * Single shared Observable that tells all registered observers a login or logout happened.
 * setChanged comes first because notifyObservers does nothing unless the changed flag is set.
 */
package com.teldero.view.user2;

import java.util.Observable;

public class UserLoginNotifier extends Observable {

	private UserLoginNotifier() {
	}

	private static UserLoginNotifier instance;

	public static UserLoginNotifier getInstence() {

		if (instance == null) {
			instance = new UserLoginNotifier();

		}
		return instance;
	}

	public void onUserLoginOrLoginOut() {
		setChanged();
		notifyObservers(null);
	}
}
