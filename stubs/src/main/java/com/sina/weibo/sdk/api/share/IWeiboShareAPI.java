// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the older SDK's share entry point.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

    boolean registerApp();
}
