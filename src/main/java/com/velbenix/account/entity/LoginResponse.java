package com.velbenix.account.entity;

import com.velbenix.account.http.HttpNoMix;

import java.io.Serializable;

/**
 * 返回数据格式
 * login_type	String	登录类型
 * login_name		账号登录类型，邮箱地址和手机号
 * login_pwd		账号登录密码
 * master_user_id	String	相同的邮箱地址和手机号，按照注册时间顺序的排序，而他们第一次出现的id值。
 * user_id	String	userId
 * nick_name	String	昵称
 * avatar_url	String	头像地址
 * reg_time	String	注册时间
 * phone_number	String	手机号
 */

public class LoginResponse implements HttpNoMix, Serializable {

    /**
     * Login type is a numeric string; HistoryAccsAdapter reads "0" through "4".
     */
    public String login_type;

    public String login_name;

    public String login_pwd;

    public String master_user_id;

    public String user_id;

    public String nick_name;

    public String avatar_url;

    public String reg_time;

    public String phone_number;

    public String open_id;

}
