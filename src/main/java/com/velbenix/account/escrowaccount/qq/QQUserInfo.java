/*
 * Gson target for the QQ user-info response, where a ret of 0 marks success. The field names must
 * match the JSON keys, and QQLoginHelper passes the whole object to its callback.
 */
package com.velbenix.account.escrowaccount.qq;

import com.velbenix.account.http.HttpNoMix;

public class QQUserInfo implements HttpNoMix {

    public int ret;


    public String is_yellow_vip;

    public String gender;

    public String msg;

    public String is_yellow_year_vip;

    public String vip;

    public String yellow_vip_level;

    public String level;

    public String nickname;

    public String figureurl;

    public String figureurl_1;

    public String figureurl_2;

    public String figureurl_qq_1;

    public String figureurl_qq_2;

}
