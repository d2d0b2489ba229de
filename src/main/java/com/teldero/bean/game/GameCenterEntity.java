/*
 * Game list item that carries article and app fields and adapts them to the IDownload accessors.
 * Each getI method forwards to a plain getter: the URL comes from downloadUrl, the title from
 * articleTitle, the id from articleId, the icon from appIcon, the summary from slogan and the size
 * from appSize. The package name comes from a field inherited from InstallBean. Only getITag keeps
 * state: it derives a tag from the download URL on first use and caches it in the tag field.
 */
package com.teldero.bean.game;

import android.text.TextUtils;

import com.teldero.utils.okhttplib.AppHolder;

import java.util.List;

@SuppressWarnings("serial")
public class GameCenterEntity extends InstallBean implements IDownload {
    private String articleId;
    private String articleTitle;
    private String articleSummary;
    private String articleType;
    private List<String> thumbList;
    private String commentNum;
    private String sourceIcon;
    private String sourceType;
    private String gradeScore;
    /**
     * Kept as raw text; no getter here turns it into a boolean.
     */
    private String isRankList;
    private String downloadUrl;
    private String appIcon;
    private String gameType;
    private String slogan;
    private String appSize;
    /**
     * No setter writes this field; only getITag fills it, as a cache.
     */
    private String tag;

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    /**
     * Reads the packageName field inherited from InstallBean; getIPath and getIPackageName both go
     * through this getter.
     */
    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public void setArticleSummary(String articleSummary) {
        this.articleSummary = articleSummary;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public List<String> getThumbList() {
        return thumbList;
    }

    public void setThumbList(List<String> thumbList) {
        this.thumbList = thumbList;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getGradeScore() {
        return gradeScore;
    }

    public void setGradeScore(String gradeScore) {
        this.gradeScore = gradeScore;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIsRankList() {
        return isRankList;
    }

    public void setIsRankList(String isRankList) {
        this.isRankList = isRankList;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    //###############IDownload##############

    @Override
    public String getIUrl() {
        return getDownloadUrl();
    }

    @Override
    public String getIPath() {
        // Builds the path by putting mier_ before the package name, so com.example.game gives
        // mier_com.example.game. Through string concatenation, a null package name gives
        // mier_null.
        return "mier_" + getPackageName();
    }

    @Override
    public String getITitle() {
        return getArticleTitle();
    }

    @Override
    public String getIPackageName() {
        return getPackageName();
    }

    @Override
    public String getITag() {
        // Calls AppHolder.getTag only while the cached tag is null or empty, passing the download
        // URL as is, even when that URL is null. If getTag returns an empty value, the next call
        // asks again.
        if (TextUtils.isEmpty(tag)) tag = AppHolder.getTag(getDownloadUrl());
        return tag;
    }

    @Override
    public String getIGameId() {
        return getArticleId();
    }

    @Override
    public String getIAppIcon() {
        return getAppIcon();
    }

    @Override
    public String getIGameSummary() {
        return getSlogan();
    }

    @Override
    public String getISize() {
        return getAppSize();
    }


}
