/*
 * Wraps the logged-in user's data, which is split between an AccountInformation object from the
 * account SDK and a MoreInfo object parsed from a JSON string. setUserInfo fills both and saves
 * the effective id in shared preferences; until it runs, most getters fall back to defaults such
 * as "0" or "", and most setters do nothing. Most setters change one field and then push the whole
 * owning object back through AccountSdk: MoreInfo fields go through saveAccount as JSON, and
 * AccountInformation fields go through saveAccountTask. A few fields, such as email and
 * walletMoney, live only in this object.
 */
package com.teldero.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.entity.AccountInformation;
import com.teldero.app.AppApplication;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.SharePrefUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable {

    /**
     * These plain fields live only in this object: neither saveAccount nor saveAccountTask sends
     * them, and several have only a getter or only a setter here.
     */
    private String contribution; // 用户贡献值
    private String email;
    private String exp;
    private String userImg1;
    private String userImg2;
    private String militaryExploit; // 军事造诣
    private String respectability;
    private String original; // 原创
    private String glamour; // 魅力值
    private String money; // 个人钱币

    /**
     * isFlush and changeImg are in-memory flags that no other method here reads.
     */
    private boolean isFlush;
    boolean changeImg;

    public boolean isChangeImg() {
        return changeImg;
    }

    public void setChangeImg(boolean changeImg) {
        this.changeImg = changeImg;
    }

    public boolean isFlush() {
        return isFlush;
    }

    public void setIsFlush(boolean isFlush) {
        this.isFlush = isFlush;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    /**
     * Null until setUserInfo parses a JSON string successfully; each MoreInfo-backed getter checks
     * it and falls back to a default.
     */
    private MoreInfo moreInfo;

    /**
     * Without moreInfo, a fresh MyTask is returned on every call, so changes made to it are not
     * kept anywhere.
     */
    public MyTask getMyTask() {
        if (moreInfo != null) {
            return moreInfo.getMyTask();
        }
        return new MyTask();
    }

    public MoreInfo getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(MoreInfo moreInfo) {
        this.moreInfo = moreInfo;
    }

    public AccountInformation getAccountInformation() {
        return accountInformation;
    }

    public void setAccountInformation(AccountInformation accountInformation) {
        this.accountInformation = accountInformation;
    }

    /**
     * 保存更多信息到帐号
     */
    private void saveAccount() {
        // Serializes the whole moreInfo with fastjson and passes that one JSON string to the SDK,
        // so each call sends every MoreInfo field, not only the one just changed.
        AccountSdk.getInstance(AppApplication.getApp()).updataExpandAccountInformation(AppApplication.getApp(), JSONObject.toJSONString(moreInfo));

    }

    /**
     * 保存本地信息到帐号
     */
    private void saveAccountTask() {
        // Passes the whole accountInformation object to the SDK after any single field change.
        AccountSdk.getInstance(AppApplication.getApp()).updataAccountInfomation(AppApplication.getApp(), accountInformation);
    }

    /**
     * Set only by setUserInfo or setAccountInformation; while it is null, the account-backed
     * setters skip both the change and the save.
     */
    private AccountInformation accountInformation;


    /**
     * 获取粉丝个数
     */
    public String getFans() {
        if (moreInfo != null) {
            return moreInfo.fans;
        }
        return "0";
    }

    /**
     * 设置粉丝数
     */
    public void setFans(String fans) {
        // Setters of this shape change moreInfo and then save it; with no moreInfo they do
        // nothing.
        if (moreInfo != null) {
            moreInfo.fans = fans;
            saveAccount();
        }
    }

    /**
     * 获取认证状态
     */
    public String getUsername_status() {
        if (moreInfo != null) {
            return moreInfo.username_status;
        }
        return "0";
    }

    /**
     * 设置认证状态
     */

    public void setUsername_status(String username_status) {
        if (moreInfo != null) {
            moreInfo.username_status = username_status;
            saveAccount();
        }
    }

    /**
     * 获取Openid
     */
    public String getOpenId() {
        // Without accountInformation this returns the literal string "0", the same fallback used
        // by getPhone, getPassword and getNickname.
        if (accountInformation != null) {
            return accountInformation.open_id;
        }
        return "0";
    }


    public void setOpenId(String open_id) {
        if (accountInformation != null) {
            accountInformation.open_id = open_id;
            saveAccountTask();
        }
    }

    public String getPhone() {
        if (accountInformation != null) {
            return accountInformation.phone_number;
        }
        return "0";
    }

    /**
     * 判断手机号
     */
    public boolean isPhone() {
        if (accountInformation != null) {
            // Leaves the format check to StringUtils.isPhone; with no account info the result is
            // false.
            if (StringUtils.isPhone(accountInformation.phone_number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用户登录类型
     */
    public int getType() {
        int type;
        // A null accountInformation, or a null or non-numeric login_type, ends in the catch and
        // yields 0: "2" gives 2, and "abc" gives 0.
        try {
            type = Integer.parseInt(accountInformation.login_type);
        } catch (Exception e) {
            e.printStackTrace();
            type = 0;
        }
        return type;

    }


    public void setType(int type) {
        if (accountInformation != null) {
            // Stored as text, so 3 becomes "3", which getType parses back.
            accountInformation.login_type = type + "";
            saveAccountTask();
        }
    }


    /**
     * 连续签到天数
     */
    public String getKeepDays() {
        if (moreInfo != null) {
            // An empty value is replaced with "0" inside moreInfo itself, without calling
            // saveAccount, so later reads also see "0".
            if (TextUtils.isEmpty(moreInfo.keep_sign_in_day)) {
                moreInfo.keep_sign_in_day = "0";
            }
            return moreInfo.keep_sign_in_day;
        }
        return "0";
    }

    public void setKeepDays(String keep_sign_in_day) {
        if (moreInfo != null) {
            moreInfo.keep_sign_in_day = keep_sign_in_day;
            saveAccount();
        }
    }

    /**
     * 是否签到
     */
    public String getSignIn() {
        if (moreInfo != null) {
            return moreInfo.sign_in;
        }
        return "0";
    }

    public void setSignIn(String sign_in) {
        if (moreInfo != null) {
            moreInfo.sign_in = sign_in;
            saveAccount();
        }
    }

    /**
     * 用户的签到日期列表
     */
    public List<String> getSignDate() {
        if (moreInfo != null) {
            // A missing list is created and stored in moreInfo, so additions to the returned list
            // are kept; the detached list returned when there is no moreInfo loses any additions.
            if (moreInfo.sign_date == null) {
                moreInfo.sign_date = new ArrayList<>();
            }
            return moreInfo.sign_date;
        }
        return new ArrayList<>();
    }

    public void setSignDate(List<String> sign_date) {
        if (moreInfo != null) {
            moreInfo.sign_date = sign_date;
            saveAccount();
        }
    }


    /**
     * 获取密码
     */
    public String getPassword() {
        if (accountInformation != null) {
            return accountInformation.login_pwd;
        }
        return "0";
    }


    /**
     * 获取用户id
     */
    public String getId() {
        if (accountInformation != null) {

            // A master_user_id that is empty or "0" falls back to user_id: master "0" with user
            // "42" gives "42", while master "7" gives "7". setUserInfo applies the same rule to
            // the saved "id" preference.
            if (TextUtils.isEmpty(accountInformation.master_user_id) || "0".equals(accountInformation.master_user_id)) {
                return accountInformation.user_id;
            }
            return accountInformation.master_user_id;
        }
        return "0";
    }

    public void setId(String master_user_id) {
        if (accountInformation != null) {
            // getId returns this value afterwards, unless it is empty or "0", in which case
            // user_id is returned instead.
            accountInformation.master_user_id = master_user_id;
            saveAccountTask();
        }
    }

    /**
     * 获取用户军衔
     */
    public String getMilitaryRank() {
        if (moreInfo != null) {
            // Computes a rank only when none is stored and level is set and not "0", then caches
            // the result in moreInfo without saving it. level goes through Integer.valueOf, so it
            // is expected to be numeric text.
            if (TextUtils.isEmpty(moreInfo.rank_infor)) {
                if (!TextUtils.isEmpty(moreInfo.level) && !"0".equals(moreInfo.level)) {
                    moreInfo.rank_infor = MilitaryRankManager.getRankName(Integer.valueOf(moreInfo.level));
                }
            }
            // When rank_infor is empty and level is empty or "0", the empty rank_infor value is
            // returned as it is, not a rank name.
            return moreInfo.rank_infor;
        }
        // Without moreInfo, the fixed rank name 列兵 is returned instead of a computed one.
        return "列兵";
    }


    public void setMilitaryRank(String rank_infor) {
        if (moreInfo != null) {
            moreInfo.rank_infor = rank_infor;
            saveAccount();
        }
    }

    /**
     * 获取用户积分
     */
    public String getIntegral() {
        if (moreInfo != null) {
            return moreInfo.integral;
        }
        return "0";
    }

    public void setIntegral(String integral) {
        if (moreInfo != null) {
            moreInfo.integral = integral;
            saveAccount();
        }
    }

    /**
     * 获取用户头像
     */
    public String getUserImg() {
        if (accountInformation != null) {
            return accountInformation.avatar_url;
        }
        return "";
    }

    /**
     * 设置用户头像
     */
    public void setUserImg(String avatar_url) {
        if (accountInformation != null) {
            accountInformation.avatar_url = avatar_url;
            saveAccountTask();
        }
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        if (accountInformation != null) {
            return accountInformation.login_name;
        }
        return "";
    }


    /**
     * 设置用户名
     */
    public void setUserName(String login_name) {
        if (accountInformation != null) {
            accountInformation.login_name = login_name;
            saveAccountTask();
        }
    }

    /**
     * 获取用户金币数
     */
    public String getGold() {
        if (moreInfo != null) {

            // Besides null and empty, the literal text "null" also maps to "0".
            if (TextUtils.isEmpty(moreInfo.gold) || "null".equals(moreInfo.gold))
                return "0";
            return moreInfo.gold;
        }
        return "0";
    }

    public String getProfit() {
        if (moreInfo != null) {
            // Reads all_income, which setAllincome writes; a value that is empty or absent gives
            // "0".
            if (TextUtils.isEmpty(moreInfo.all_income)) {
                return "0";
            } else {
                return moreInfo.all_income;
            }
        }
        return "0";
    }

    public void setGold(String gold) {
        if (moreInfo != null) {
            moreInfo.gold = gold;
            saveAccount();
        }
    }

    /**
     * 获取用户等级
     */
    public String getLevel() {
        if (moreInfo != null) {
            // An empty or null level, or no moreInfo at all, gives "0".
            if (!TextUtils.isEmpty(moreInfo.level)) {
                return moreInfo.level;
            }
        }
        return "0";
    }

    /**
     * 设置用户等级
     */
    public void setLevel(String level) {
        if (moreInfo != null) {
            moreInfo.level = level;
            saveAccount();
        }
    }

    /**
     * 是否升级
     */
    public String getIs_upgrade() {
        if (moreInfo != null) {
            return moreInfo.level_upgrade;
        }
        return "0";
    }

    /***
     * 是否升级
     */
    public void setIs_upgrade(String level_upgrade) {
        if (moreInfo != null) {
            moreInfo.level_upgrade = level_upgrade;
            saveAccount();
        }
    }

    /**
     * 获取用户昵称
     */
    public String getNickname() {
        // When the nick name passes StringUtils.isPhone, characters 3 to 6 are replaced with '*'.
        // For example "13812345678" becomes "138****5678". Only the returned copy is masked;
        // accountInformation keeps the original, and this relies on isPhone only accepting strings of at
        // least 7 chars.
        if (accountInformation != null) {
            if (StringUtils.isPhone(accountInformation.nick_name)) {
                char[] cs = accountInformation.nick_name.toCharArray();
                cs[3] = "*".charAt(0);
                cs[4] = "*".charAt(0);
                cs[5] = "*".charAt(0);
                cs[6] = "*".charAt(0);
                return new String(cs);
            }
            return accountInformation.nick_name;
        }
        return "0";
    }

    public void setNickname(String nick_name) {
        if (accountInformation != null) {
            accountInformation.nick_name = nick_name;
            saveAccountTask();
        }
    }

    private String walletMoney;

    public String getWalletMoney() {
        // Writes "0" back into the field when it is empty, so after this call the field holds "0"
        // instead of null.
        if (TextUtils.isEmpty(walletMoney)) {
            return walletMoney = "0";
        }
        return walletMoney;
    }

    public void setWalletMoney(String walletMoney) {
        this.walletMoney = walletMoney;
    }


    public void setAllincome(String all_income) {
        // Expects moreInfo to exist already. The value stays in memory only, where getProfit reads
        // it, and is not sent through saveAccount.
        moreInfo.all_income = all_income;
    }

    public String getMilitary_time() {
        if (moreInfo != null) {
            return moreInfo.military_time;
        }
        return "";
    }

    /**
     * 获取vip
     */
    public String getVip() {
        if (moreInfo != null) {
            return moreInfo.vip;
        }
        return "0";
    }

    /**
     * 是否vip
     */
    public boolean isVip() {
        if (moreInfo != null) {
            // Only the exact string "1" counts as VIP; setVip writes "1" or "0" to match.
            if (TextUtils.equals("1", moreInfo.vip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置vip
     */
    public void setVip(boolean vip) {
        if (moreInfo != null) {
            // Updates only the in-memory flag; no save call follows, so the account store keeps
            // the old value.
            if (vip) {
                moreInfo.vip = "1";
            } else {
                moreInfo.vip = "0";
            }
        }
    }

    public void setMilitary_time(String reg_time) {
        if (accountInformation != null) {
            accountInformation.reg_time = reg_time;
            saveAccountTask();
        }

    }

    /**
     * 设置个人信息
     */
    public void setUserInfo(AccountInformation accountInformation, String moreInfo) {
        // The account object is stored even when it is null, which makes the account-backed
        // getters return their defaults again.
        this.accountInformation = accountInformation;
        if (accountInformation != null) {
            // The "id" preference receives the same effective id that getId returns.
            if (!"0".equals(accountInformation.master_user_id) && !TextUtils.isEmpty(accountInformation.master_user_id)) {
                SharePrefUtils.saveSharePf("id", accountInformation.master_user_id);//存放主id
            } else {
                SharePrefUtils.saveSharePf("id", accountInformation.user_id);
            }
        }
        try {
            // If parsing throws, the assignment is skipped and the previous moreInfo stays in
            // place.
            this.moreInfo = JSONObject.parseObject(moreInfo, MoreInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLoginScore() {
        // Falls back to "0" when moreInfo, its task_info or the value itself is missing;
        // getLoginGold follows the same rule.
        if (moreInfo != null && moreInfo.task_info != null && !TextUtils.isEmpty(moreInfo.task_info.login_score)) {
            return moreInfo.task_info.login_score;
        }
        return "0";
    }

    public String getLoginGold() {
        if (moreInfo != null && moreInfo.task_info != null && !TextUtils.isEmpty(moreInfo.task_info.login_gold)) {
            return moreInfo.task_info.login_gold;
        }
        return "0";
    }

    public void setUserId(String user_id) {
        if (accountInformation != null) {
            accountInformation.user_id = user_id;
            saveAccountTask();
        }
    }

    public void setPassword(String login_pwd) {
        if (accountInformation != null) {
            accountInformation.login_pwd = login_pwd;
            saveAccountTask();
        }
    }

    public void setMobile(String phone_number) {
        if (accountInformation != null) {
            accountInformation.phone_number = phone_number;
            saveAccountTask();
        }
    }

    public void setMyTask(MyTask myTask) {
        if (moreInfo != null) {
            // Replaces the task in memory only; no saveAccount call follows.
            moreInfo.myTask = myTask;
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setUserImg1(String userImg1) {
        this.userImg1 = userImg1;
    }

    public void setUserImg2(String userImg2) {
        this.userImg2 = userImg2;
    }

    public String getMilitaryExploit() {
        return militaryExploit;
    }

    public String getRespectability() {
        return respectability;
    }

    public String getOriginal() {
        return original;
    }

    public String getGlamour() {
        return glamour;
    }

    public String getMoney() {
        return money;
    }
}
