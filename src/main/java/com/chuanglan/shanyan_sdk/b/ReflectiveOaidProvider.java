/*
 * Gets the OAID through reflection on a class looked up by name. loadProvider must succeed first,
 * because getOaid instantiates that class, calls its getOAID(Context) method and caches the result
 * as a string. A non-empty cached value skips the reflective call.
 */
package com.chuanglan.shanyan_sdk.b;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ReflectiveOaidProvider implements OaidProvider {

    private String oaid;

    private Class providerClass = null;

    @Override
    public String getOaid(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            try {
                Object instance = providerClass.newInstance();
                Method method = providerClass.getMethod("getOAID",
                        new Class[]{Context.class});
                Object result = method.invoke(instance,
                        new Object[]{context});
                oaid = result == null ? null : String.valueOf(result);
            } catch (Throwable e) {
                // Any reflection failure leaves the cache empty so the next call retries. This
                // includes a null class when loadProvider was not run.
                oaid = null;
            }
        }
        return oaid;
    }

    @Override
    public boolean loadProvider(Context context) {
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }
}
