// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the auth page's look (ShanYanUIConfig, under its obfuscated name), kept as given.
package com.chuanglan.shanyan_sdk.f;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.e.i;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private final a_2 values;

    private b_2(a_2 values) {
        this.values = values;
    }

    /** A view added to the auth page, with its click callback. */
    private static class CustomView {
        final View view;
        final boolean finishOnClick;
        final boolean clickable;
        final i listener;

        CustomView(View view, boolean finishOnClick, boolean clickable, i listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.clickable = clickable;
            this.listener = listener;
        }
    }

    public static class a_2 {
        private String navText;
        private Drawable logo;
        private int numberSize;
        private int sloganTextSize;
        private int privacyTextSize;
        private String logBtnText;
        private boolean privacyState;
        private final List<CustomView> customViews = new ArrayList<>();

        public a_2 setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        public a_2 setLogoImgPath(Drawable logo) {
            this.logo = logo;
            return this;
        }

        public a_2 setNumberSize(int numberSize) {
            this.numberSize = numberSize;
            return this;
        }

        public a_2 setSloganTextSize(int sloganTextSize) {
            this.sloganTextSize = sloganTextSize;
            return this;
        }

        public a_2 setPrivacyTextSize(int privacyTextSize) {
            this.privacyTextSize = privacyTextSize;
            return this;
        }

        public a_2 setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        public a_2 setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public a_2 addCustomView(View view, boolean finishOnClick, boolean clickable, i listener) {
            customViews.add(new CustomView(view, finishOnClick, clickable, listener));
            return this;
        }

        public b_2 build() {
            return new b_2(this);
        }
    }
}
