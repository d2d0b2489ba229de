// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: a contact's profile as the kit shows it.
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    String getAppKey();

    String getShowName();

    String getAvatarPath();
}
