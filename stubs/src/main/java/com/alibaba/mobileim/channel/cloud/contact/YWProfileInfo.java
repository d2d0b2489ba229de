// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: a user profile fetched from the IM server.
package com.alibaba.mobileim.channel.cloud.contact;

public class YWProfileInfo {

    public String userId;

    public String nick;

    public String icon;
}
