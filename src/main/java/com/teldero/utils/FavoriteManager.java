package com.teldero.utils;

/** {@link BaseSaveOperation} under the name the share helper uses. */
public abstract class FavoriteManager extends BaseSaveOperation {

    public interface SaveCallback extends OperationListener {
    }

    public interface StatusCallback extends SaveStatusListener {
    }
}
