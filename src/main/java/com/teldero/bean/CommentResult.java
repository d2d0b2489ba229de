/*
 * Result of submitting a comment: ids, floor value, message, reward counts and statuses, level,
 * rank and error flag. Its only logic is in getMilitaryRank, which fills an empty rank from the
 * numeric level through MilitaryRankManager and keeps that value.
 */
package com.teldero.bean;

import com.teldero.utils.MilitaryRankManager;

public class CommentResult  {
    private String articleId;
    private String commentId; // 评论id
    /**
     * Stored and returned as a string; no numeric parsing happens here.
     */
    private String loushu;
    private String nickName;
    private String headPic;
    private String content;
    private String msg;
    private String uid;
    private String gold_count;// 获得中金币数
    private String score_count;//军坛韬略

    public String getGold_count() {
        return gold_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public String getScore_count() {
        return score_count;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
    }

    /**
     * Ints default to 0, so with no value set this reads as the first state in the comment.
     */
    private int gold_status; //	如果是金币，0获取成功，1已经封顶
    private String is_upgrade;// 是否升级
    private String level;// 积分等级，每一次根据这个判断升级
    private String militaryRank;// 军衔
    /**
     * Initialised to "1", so unless setError is called, getError returns that value.
     */
    private String error = "1"; // 0失败，1成功
    private int score_status; //声望封顶

    public int getGold_status() {
        return gold_status;
    }

    public void setGold_status(int gold_status) {
        this.gold_status = gold_status;
    }

    public String getIs_upgrade() {
        return is_upgrade;
    }

    public void setIs_upgrade(String is_upgrade) {
        this.is_upgrade = is_upgrade;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Lazy fill: if militaryRank is null or "" and level is non-null and non-empty, level is
     * parsed as an int and the rank name is looked up and stored. For example, militaryRank null
     * with level "5" stores getRankName(5), and later calls return it without another lookup. A
     * rank that is already set is returned unchanged even if level differs.
     */
    public String getMilitaryRank() {

        if (("".equals(militaryRank)||militaryRank==null)&&!"".equals(level)&&level!=null) {
            // Integer.valueOf throws NumberFormatException when level is not a plain integer
            // string, for example "5a"; the exception propagates to the caller of the getter.
            militaryRank = MilitaryRankManager.getRankName(Integer.valueOf(level));
        }

        return militaryRank;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMilitaryRank(String militaryRank) {
        this.militaryRank = militaryRank;
    }

    public int getScore_status() {
        return score_status;
    }

    public void setScore_status(int score_status) {
        this.score_status = score_status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getLoushu() {
        return loushu;
    }

    public void setLoushu(String loushu) {
        this.loushu = loushu;
    }


}
