// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the carrier one-key login is not there: the auth page never opens and the phone number is
// never fetched, so the caller's callbacks hear a failure code (not 1000, not 1011) on the main
// thread.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;

public class OneKeyLoginManager {

    private static final int NOT_AVAILABLE = 1023;
    private static final String NOT_AVAILABLE_MESSAGE = "one-key login is not available";

    private static OneKeyLoginManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig themeConfig;

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void setAuthThemeConfig(ShanYanUIConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    /** The auth page cannot open; the login callback is not called, as no page was shown. */
    public void openLoginAuth(boolean finishOnClick, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
            }
        });
    }

    public void finishAuthActivity() {
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
            }
        });
    }
}
