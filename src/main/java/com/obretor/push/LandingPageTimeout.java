package com.obretor.push;

import com.obretor.util.NotifyInfo;

/** The landing page's time is up: the page closes as its skip button closes it. */
class LandingPageTimeout implements Runnable {

    private final RichpushActivityImpl page;

    LandingPageTimeout(RichpushActivityImpl page, NotifyInfo data) {
        this.page = page;
    }

    @Override
    public void run() {
        page.onClick(page.jumpView);
    }
}
