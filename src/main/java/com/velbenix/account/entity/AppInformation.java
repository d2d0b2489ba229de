/*
 * Holds an app's id and auth value. The constructor stores its appKey argument in appAuth.
 */
package com.velbenix.account.entity;

import com.velbenix.account.http.HttpNoMix;

public class AppInformation implements HttpNoMix {

    public String appId;

    public String appAuth;

    public AppInformation(String appId, String appKey) {
        this.appId = appId;
        this.appAuth = appKey;
    }
}
