package com.chuanglan.shanyan_sdk.b;

import android.content.Context;

/**
 * This interface is used for multi providers.
 * Different providers should have different implementations.
 */
public interface OaidProvider {

    /**
     * Check whether the provider is supported.
     */
    boolean isSupported(Context cxt);

    /**
     * Load the provider.
     *
     * @return true is the provider is loaded successfully, or false.
     */
    boolean loadProvider(Context cxt);

    /**
     * Get the oaid.
     * If the loading of the provider failed, a null will be returned.
     */
    String getOaid(Context cxt);

}
