/*
 * Gson target for the QQ login response, where a ret of 0 means success. expires_in is a string,
 * as it is passed directly to setAccessToken.
 */
package com.velbenix.account.escrowaccount.qq;

import com.velbenix.account.http.HttpNoMix;

public class QQTokenInfo implements HttpNoMix {

    public String access_token;

    public String expires_in;

    public String openid;

    public String pay_token;

    public String pf;

    public String pfkey;

    public int ret;

    public String msg;

}
