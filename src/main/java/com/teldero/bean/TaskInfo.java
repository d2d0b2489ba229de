/*
 * Holds reward amounts per activity as public String fields with no accessors or defaults, so any
 * unset field is null.
 */
package com.teldero.bean;

public class TaskInfo {

    public String login_score;// 登录获得的积分数
    public String login_gold;// 登录获得的金币数
    public String read;// 阅读文章获得的积分数
    public String thread;// 发帖获得的积分数
    public String game;// 玩游戏得获得的积分数
    public String reply;// 回复文章获得的积分数
    public String nb_reply;
    public String open_Client;
    public String yaoqing;
    public String share;
    public String wechat;
}
