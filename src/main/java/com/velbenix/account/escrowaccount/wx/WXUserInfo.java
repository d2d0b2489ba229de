/*
 * Holds a third-party user profile as public fields; LoginFragment reads openid, headimgurl and
 * nickname from it to build its login request.
 */
package com.velbenix.account.escrowaccount.wx;

import com.velbenix.account.http.HttpNoMix;

import java.util.List;

public class WXUserInfo implements HttpNoMix
{
    public String openid;

    public String nickname;

    public int sex;

    public List<String> privilege;

    public String headimgurl;

    public String unionid;

    public String city;

    public String country;

    public String province;

}
