package com.teldero.utils;

/** Another name of {@link LoginManager}. */
public class LoginHelper {

    public static LoginManager getInstence() {
        return LoginManager.getInstence();
    }
}
