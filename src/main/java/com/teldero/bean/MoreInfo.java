/*
 * Holds account statistics as public String fields, plus user info and task info, and turns them
 * into a MyTask on demand. getMyTask builds that MyTask once and caches it in myTask: later
 * changes to gold, level, integral or task_info are not seen unless myTask is set back to null.
 * Numeric strings pass through parserInt, so a value that will not parse becomes 0 instead of
 * throwing.
 */
package com.teldero.bean;

import com.velbenix.account.entity.AccountInformation;

import java.util.List;

public class MoreInfo {


    public String level;
    public String rank_infor;
    public String military_time;
    public String integral;
    public String gold;
    public String all_income;
    public String level_upgrade;
    public List<String> sign_date;
    public String fans;
    public String sign_in;
    public String keep_sign_in_day;
    public String username_status;
    public String vip;

    private AccountInformation userinfo;

    public AccountInformation getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(AccountInformation userinfo) {
        this.userinfo = userinfo;
    }


    public TaskInfo task_info;
    /**
     * Public, so a caller can assign it directly; getMyTask then returns that object instead of
     * building one.
     */
    public MyTask myTask;

    /**
     * 如果为null再去获取任务信息
     */
    public MyTask getMyTask() {
        if (myTask == null) {
            myTask = new MyTask();
            // Each count is parsed here; for example gold "120" gives 120, while null or "abc"
            // gives 0.
            myTask.setGold(parserInt(gold));
            myTask.setLevel(parserInt(level));
            // Without task_info, the task counters keep their int default 0 and read stays null.
            if (task_info != null) {
                myTask.setLogin_score(parserInt(task_info.login_score));
                myTask.setLogin_gold(parserInt(task_info.login_gold));
                myTask.setReply(parserInt(task_info.reply));
                myTask.setOpenClient(parserInt(task_info.open_Client));
                myTask.setSendArticel(parserInt(task_info.thread));
                myTask.setShare(parserInt(task_info.share));
                myTask.setYaoqing(parserInt(task_info.yaoqing));
                myTask.setWx(parserInt(task_info.wechat));
                myTask.setGame(parserInt(task_info.game));
                // Copied as a String without parsing, because MyTask keeps read as text.
                myTask.setRead(task_info.read);
            }
            // Gets the raw level string, while setLevel above gets its parsed int.
            myTask.setMilitaryRank(level);
            // Fixed at 0, not taken from any field here.
            myTask.setMobile_stat(0);
            myTask.setScore(integral);
        }
        return myTask;
    }

    private int parserInt(String num) {
        int res = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as non-numeric text,
            // so both end up returning 0 after the stack trace is printed.
            res = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return res;
    }
}
