/*
 * Holds the fields of an OAuth-style token reply (access and refresh tokens, lifetime, openid,
 * scope, unionid) as public fields.
 */
package com.velbenix.account.escrowaccount.wx;

import com.velbenix.account.http.HttpNoMix;

public class WXTokenInfo implements HttpNoMix
{
    public String access_token;
    
    public int expires_in;
    
    public String refresh_token;
    
    public String openid;
    
    public String scope;

    public String unionid;
}
