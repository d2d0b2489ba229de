/*
 * Holds one comment on a news item as a data bean: its author, text, like data, floor number,
 * reply target and nested replies, plus flags used only for display. It extends DBBaseEntity and
 * carries xUtils database annotations, so only fields without @Transient, such as the key, vip,
 * praiseTotal, praiseList and nativeAd, take part in that mapping. Several getters swap a missing
 * value for a default and store it, so reading can change the object. setContent keeps the raw
 * text and its parsed span in step, and setLoushu also writes the numeric dbTime that this class
 * inherits.
 */
package com.teldero.bean;

import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.library.mierviews.view.BiaoQinTextView;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.teldero.app.AppApplication;
import com.teldero.bean.ad.NativeAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so an instance can be written out whole; its nested replys are Comment
 * objects as well.
 */
public class Comment extends DBBaseEntity implements Serializable {


    @Transient
    private String comment_sum;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * A null or empty count is replaced by "0" and kept, so this getter never returns null.
     */
    public String getComment_sum() {
        if (TextUtils.isEmpty(comment_sum)) {
            comment_sum = "0";
        }
        return comment_sum;
    }

    public void setComment_sum(String comment_sum) {
        this.comment_sum = comment_sum;
    }
    private NativeAd nativeAd;//原生广告

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_username() {
        return reply_username;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    @Transient
    private String reply_id; // 被回复主帖id
    @Transient
    private String floor; // 回复楼层
    @Transient
    private String reply_uid; // 回复用户id
    @Transient
    private String reply_username; // 回复用户名

    @Transient
    private String original_id; // 原文章id

    public boolean isMyNewCom() {
        return myNewCom;
    }

    public void setMyNewCom(boolean myNewCom) {
        this.myNewCom = myNewCom;
    }

    @Transient
    private boolean myNewCom;// 自己最新评论

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Transient
    private int showType;// 显示方式

    public int getReplys_count() {
        return replys_count;
    }

    public void setReplys_count(int replys_count) {
        this.replys_count = replys_count;
    }

    /**
     * This plain int is separate from the replys list, and nothing here updates it when that list
     * changes.
     */
    @Transient
    private int replys_count;

    public void setIsGoneCheckAll(boolean isGoneCheckAll) {
        this.isGoneCheckAll = isGoneCheckAll;
    }

    public boolean isGoneCheckAll() {

        return isGoneCheckAll;
    }

    @Transient
    private boolean isGoneCheckAll;

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    @Transient
    private ImageInfo imageInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Transient
    private String title;

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    @Transient
    private String author_name;
    @Transient
    private String author_id;

    @Id(column = "id")
    @NoAutoIncrement
    private int commentId;
    /**
     * Starts as "0", the same value getUserId falls back to, so a new object reads the same
     * whether or not setUserId has run.
     */
    @Transient
    private String userId = "0";
    @Transient
    private String newsId;
    @Transient
    private String userName;
    @Transient
    private String userImg;
    @Transient
    private String publishTime;
    /**
     * The like count starts at "0", but getLaud has no fallback, so setLaud(null) makes it return
     * null.
     */
    @Transient
    private String laud = "0";
    /**
     * Starts at "1", the same value getLevel substitutes for an empty or "0" level.
     */
    @Transient
    private String level = "1";// 军衔级别，用于动态改变军衔
    @Transient
    private String militaryRank;
    @Transient
    private String content;
    @Transient
    private String loushu;
    /**
     * Each reply is itself a Comment, so a thread can nest to any depth. getReplys creates this
     * list on first use.
     */
    @Transient
    private List<Comment> replys;
    @Transient
    private String star;
    private String vip;
    @Transient
    private int contentType;

    /**
     * This never returns null. An empty span is cached when setContent has not run.
     */
    public Spanned getContent1() {
        if (content1 == null) {
            content1 = new SpannedString("");
        }
        return content1;
    }

    // content1 is derived from content in setContent
    public void setContent1(Spanned content1) {
    }

    @Transient
    private Spanned content1;
    @Transient
    private int showLins;
    @Transient
    private String ischeck;
    /**
     * Starts as "-1" rather than null, and getIsLaudStamp returns it unchanged.
     */
    @Transient
    private String isLaudStamp = "-1";
    private String praiseTotal;

    /**
     * Lazily creates and keeps an empty list, so callers can add to the returned list directly.
     */
    public List<UserBean> getPraiseList() {
        if (praiseList == null) {
            praiseList = new ArrayList<>();
        }
        return praiseList;
    }

    public void setPraiseList(List<UserBean> praiseList) {
        this.praiseList = praiseList;
    }

    private List<UserBean> praiseList;

    /**
     * An empty total reads as "0", and that value is stored.
     */
    public String getPraiseTotal() {
        if (TextUtils.isEmpty(praiseTotal)) {
            praiseTotal = "0";
        }
        return praiseTotal;
    }

    public void setPraiseTotal(String praiseTotal) {
        this.praiseTotal = praiseTotal;
    }


    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getIsLaudStamp() {
        return isLaudStamp;
    }

    public void setIsLaudStamp(String isLaudStamp) {
        this.isLaudStamp = isLaudStamp;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    /**
     * Text that is not an integer leaves commentId unchanged. For example, "abc" keeps the
     * previous id, which is 0 on a new object.
     */
    public void setCommentStringId(String commentId) {
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a null id takes the
            // same path as "abc". Text beyond int range, such as "3000000000", fails the same way
            // and keeps the old id.
            this.commentId = Integer.parseInt(commentId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty id is replaced by "0" and stored, matching the field's default.
     */
    public String getUserId() {
        if (this.userId == null || "".equals(this.userId)) {
            userId = "0";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Same rule as getUserId: a missing news id reads as "0".
     */
    public String getNewsId() {
        if (this.newsId == null || "".equals(this.newsId)) {
            newsId = "0";
        }
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getLaud() {
        return laud;
    }

    public void setLaud(String laud) {
        this.laud = laud;

    }

    public String getContent() {
        return content;
    }

    /**
     * content1 is rebuilt from the raw text on every call, so the two stay in step. This needs
     * AppApplication.getApp() to be available.
     */
    public void setContent(String content) {
        // The span is built from the argument before the raw text is stored. If parsing throws,
        // neither field changes.
        content1 = BiaoQinTextView.parserString(content, AppApplication.getApp());
        this.content = content;
    }

    public String getLoushu() {
        return loushu;
    }

    /**
     * Besides keeping the floor text, this mirrors it into dbTime as a number. For example, "15"
     * gives 15, and text that is not a plain long gives 0.
     */
    public void setLoushu(String loushu) {
        // A null argument is swapped for an empty local string, so the field keeps its previous
        // text. The parse below then fails on "" and sets dbTime to 0.
        if (loushu == null) {
            loushu = "";
        } else {
            this.loushu = loushu;
        }
        try {
            // Long.parseLong accepts a leading sign, so "-2" gives -2. Text such as "1.5" or "15 "
            // with a trailing space gives 0.
            this.dbTime = Long.parseLong(loushu);
        } catch (NumberFormatException e) {
            this.dbTime = 0;
        }


    }

    /**
     * An empty or "0" level reads as "1", and that replacement is stored.
     */
    public String getLevel() {

        // For example, "3" is returned as it is, while "" or "0" becomes "1". Other text, such as
        // "-1", is not checked.
        if (TextUtils.isEmpty(level) || "0".equals(level)) {
            level = "1";
        }
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMilitaryRank() {
        return militaryRank;
    }

    public void setMilitaryRank(String militaryRank) {
        this.militaryRank = militaryRank;
    }

    /**
     * Same lazy empty list as getPraiseList.
     */
    public List<Comment> getReplys() {
        if (replys == null) {
            replys = new ArrayList<Comment>();
        }
        return replys;
    }

    public void setReplys(List<Comment> replys) {
        this.replys = replys;
    }

    public int getShowLins() {
        return showLins;
    }

    public void setShowLins(int showLins) {
        this.showLins = showLins;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * vip has no default and no fallback, so this returns null until setVip runs.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
