// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the older SDK's share factory; Weibo is not there, so registering fails.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }
        };
    }
}
