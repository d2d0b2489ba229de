package com.teldero.listener;

import com.teldero.callback.LoginCallback;

/**
 * Another name of {@link LoginCallback}.
 */
public abstract class LoginListener extends LoginCallback {
}
