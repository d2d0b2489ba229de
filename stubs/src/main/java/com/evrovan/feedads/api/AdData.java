// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): an ad of the SDK's first API (template, images, title, advertiser); none is ever loaded, and impressions and clicks are reported to no one.
package com.evrovan.feedads.api;

import android.app.Activity;
import android.content.Context;

public class AdData {

    private int templateid;
    private String[] imglist;
    private String title;
    private String client;

    public int getTemplateid() {
        return templateid;
    }

    public String[] getImglist() {
        return imglist;
    }

    public String getTitle() {
        return title;
    }

    public String getClient() {
        return client;
    }

    public void onAdImpression(Context context) {
    }

    public void onAdClick(Activity activity) {
    }
}
