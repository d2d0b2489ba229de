/*
 * Picks an OAID provider by device manufacturer, fetches the identifier on a background thread and
 * stores it in preferences. requestOaid starts a thread that runs init. init stores the
 * application context, loads the provider and asks whether it is supported. The OAID is fetched
 * only when both steps succeed. Any failure yields null, and that null is still written to
 * preferences.
 */
package com.chuanglan.shanyan_sdk.b;

import android.content.Context;
import android.os.Build;

import com.chuanglan.shanyan_sdk.utils.PreferenceUtils;

public class OaidManager {
    private static OaidManager instance;
    private Context context;
    private OaidProvider provider;
    private boolean providerLoaded = false;
    private boolean supported = false;//厂商提供的oaid插件，加载是否支持

    public static OaidManager getInstance() {
        if (instance == null) {
            instance = new OaidManager();
        }
        return instance;
    }

    public OaidManager() {
        // The manufacturer name is upper-cased before the factory chooses a provider, and every
        // later use of provider is guarded against null.
        String manufacturer = Build.MANUFACTURER.toUpperCase();

        provider = OaidProviderFactory.create(manufacturer);
    }

    private void init(Context context) {
        if (provider != null && context != null) {
            this.context = context.getApplicationContext();
        }

        providerLoaded = loadProvider();

        if (providerLoaded == true) {
            // This line is reached only when loadProvider returned true, which requires both a
            // non-null provider and a non-null context.
            supported = provider.isSupported(this.context);
        }
    }

    private boolean loadProvider() {
        try {
            return context != null && provider != null && provider.loadProvider(context);
        } catch (Throwable e) {
            return false;
        }
    }


    private String fetchOaid() {
        try {
            return context != null && provider != null && supported ? provider.getOaid(context) :
                    null;
        } catch (Throwable e) {
            return null;
        }
    }

    private String obtainOaid(Context context) {
        init(context);
        if (supported) {
            return fetchOaid();
        } else {
            return null;
        }
    }

    public void requestOaid(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String oaid = obtainOaid(context);
                    PreferenceUtils.putString(context, PreferenceUtils.KEY_OAID, oaid);
                } catch (Exception e) {
                }
            }
        }).start();
    }

}
