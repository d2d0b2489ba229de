/*
 * Describes one login option for the escrow adapter, which reads iconResId and text. The
 * constructor takes loginType first, then the icon id, the URL and the text, which differs from
 * the field order.
 */
package com.velbenix.account.entity;

import com.velbenix.account.http.HttpNoMix;

public class ItemEscrowIconData implements HttpNoMix {

    /** 登录图标 R.drawble ID **/
    public int iconResId;

    /** 登录图标下载地址 **/
    public String iconUrl;

    /** 登录类型 **/
    public int loginType;

    /** 描述 **/
    public String text;

    public ItemEscrowIconData(int loginType, int iconResId, String iconUrl, String text) {
        this.iconResId = iconResId;
        this.iconUrl = iconUrl;
        this.text = text;
        this.loginType = loginType;
    }

}
