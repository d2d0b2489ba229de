/*
 * Flags for which login options are enabled: the mier account, QQ, WeChat and Weibo.
 */
package com.velbenix.account.entity;

import com.velbenix.account.http.HttpNoMix;

public class AppConfig implements HttpNoMix {

    public boolean enableMierAccount;

    public boolean enableQQAccount;

    public boolean enableWeiXinAccount;

    public boolean enableWeiBoAccount;

}
