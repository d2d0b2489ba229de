/*
 * Holds a user's task state: level, rank, gold, score and per-task counters where 0 means the task
 * is not done. getAllUnFinishTask counts open items, reading sign-in state from the current user
 * held by AppApplication. Instances are built by MoreInfo.getMyTask or mapped directly through
 * MyTaskBase.
 */
package com.teldero.bean;

import android.text.TextUtils;

import com.teldero.app.AppApplication;

import java.io.Serializable;

public class MyTask implements Serializable {

    private int level;
    private String militaryRank;
    private int mobile_stat;
    private int login_gold;
    /**
     * Starts as "0" rather than null, so a MyTask that never got a score still reads "0".
     */
    private String score = "0";
    // reply 0未完成 非0已完成
    private int reply;
    //分享
    private int share;
    //打开客户端
    private int openClient;
    /**
     * Text, unlike the int counters, so getAllUnFinishTask checks it with a string compare to "0".
     */
    private String read;
    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    private int sendArticel;
    private int login_score;
    private int gold;
    // 0 表员未完成
    //wx,game,yaoqing
    private int game;

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public int getYaoqing() {
        return yaoqing;
    }

    public void setYaoqing(int yaoqing) {
        this.yaoqing = yaoqing;
    }

    public int getWx() {
        return wx;
    }

    public void setWx(int wx) {
        this.wx = wx;
    }

    private int yaoqing;
    private  int wx;




    public MyTask() {
        super();
    }

    public int getMobile_stat() {
        return mobile_stat;
    }

    public void setMobile_stat(int mobile_stat) {
        this.mobile_stat = mobile_stat;
    }

    public String getMilitaryRank() {
        return militaryRank;
    }

    public void setMilitaryRank(String militaryRank) {
        this.militaryRank = militaryRank;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    public int getSendArticel() {
        return sendArticel;
    }

    public void setSendArticel(int sendArticel) {
        this.sendArticel = sendArticel;
    }

    public int getLogin_score() {
        return login_score;
    }

    public void setLogin_score(int login_score) {
        this.login_score = login_score;
    }

    public int getLogin_gold() {
        return login_gold;
    }

    public void setLogin_gold(int login_gold) {
        this.login_gold = login_gold;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }


    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    /** The god-reply task count is the reply task. */
    public int getNBReply() {
        return reply;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getOpenClient() {
        return openClient;
    }

    public void setOpenClient(int openClient) {
        this.openClient = openClient;
    }

    /**
     * Counts open items: sign-in adds 2 with no user and 1 if the user's sign-in value is "0".
     * Then reply, share, wx, yaoqing and game each add 1 when 0, and read adds 1 when it equals
     * "0". The most it can reach is 8. Example: a logged-in user with sign-in "1", reply 0, read
     * "0" and every other counter 1 gives 2. openClient, sendArticel, login_gold and login_score
     * are not counted.
     */
    public int getAllUnFinishTask() {
        int res = 0;
        //签到0 获取 1未登录 2
        if (AppApplication.getApp().getUserInfo() == null) {
            res = 2;
            //再加上未登录即2项
        } else if ("0".equals(AppApplication.getApp().getUserInfo().getSignIn())) {
            res = 1;
        }
        if (reply == 0) {
            res++;
        }
        // TextUtils.equals handles null, so a read that was never set is not counted as open.
        if (TextUtils.equals(read, "0")) {
            res++;
        }

        if (share == 0) {
            res++;
        }
        if (wx == 0) {
            res++;
        }
        if (yaoqing == 0) {
            res++;
        }
        if (game == 0) {
            res++;
        }
        return res;
    }
}
