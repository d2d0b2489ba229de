// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the auth page's look (ShanYanUIConfig and its Builder), kept as given.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {

    private final Builder values;

    private ShanYanUIConfig(Builder values) {
        this.values = values;
    }

    /** A view added to the auth page, with its click callback. */
    private static class CustomView {
        final View view;
        final boolean finishOnClick;
        final boolean clickable;
        final ShanYanCustomInterface listener;

        CustomView(View view, boolean finishOnClick, boolean clickable, ShanYanCustomInterface listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.clickable = clickable;
            this.listener = listener;
        }
    }

    public static class Builder {
        private String navText;
        private Drawable logo;
        private int numberSize;
        private int sloganTextSize;
        private int privacyTextSize;
        private String logBtnText;
        private boolean privacyState;
        private final List<CustomView> customViews = new ArrayList<>();

        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        public Builder setLogoImgPath(Drawable logo) {
            this.logo = logo;
            return this;
        }

        public Builder setNumberSize(int numberSize) {
            this.numberSize = numberSize;
            return this;
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            this.sloganTextSize = sloganTextSize;
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            this.privacyTextSize = privacyTextSize;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean clickable, ShanYanCustomInterface listener) {
            customViews.add(new CustomView(view, finishOnClick, clickable, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
