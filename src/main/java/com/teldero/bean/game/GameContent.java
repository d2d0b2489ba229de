/*
 * Game detail payload that extends ShareBean with app, article, video, strategy and related-game
 * fields, and implements IDownload. Most accessors return their fields unchanged, but three
 * getters reshape text: showStrategyMore becomes a boolean, perStartNum gets a suffix, and
 * downloadNum falls back to "0". The getI methods forward to plain getters, with the game id taken
 * from the inherited getArticleId. getITag derives a tag from the download URL and caches it.
 */
package com.teldero.bean.game;

import android.text.TextUtils;

import com.teldero.bean.ShareBean;
import com.teldero.utils.okhttplib.AppHolder;

import java.util.List;

@SuppressWarnings("serial")
public class GameContent extends ShareBean implements IDownload {
    /**
     * Cache for getITag; no setter writes it.
     */
    private String tag;
    private String downloadNum;
    private String appSize;
    private String articleSummary;
    private String articleTime;
    private String downloadUrl;
    private String articleTitle;
    private String articleType;
    private String playTime;
    private String packageName;
    private String videoUrl;
    private String videoCurl;
    private String videoContent;
    private String appName;
    private List<GameRaidersEntity> strategyList;
    private String editRecommend;
    private String updateTime;
    private String latestStar;
    // 游戏配图
    private String plotImg;

    private String appIcon;
    /**
     * Returned as stored and null until set; the caller shares the list with this object.
     */
    private List<GameRelated> relatedGame;
    private String slogan;
    private String gradeScore;
    private String showStrategyMore;
    private String perStartNum;
    private String gameType;
    private String sourceDesc;
    private String sourceType;
    private String appType;

    public boolean getShowStrategyMore() {
        // True only when the raw text is exactly "1". Since TextUtils.equals accepts null, null,
        // "0" and "true" all give false.
        return TextUtils.equals(showStrategyMore, "1") ? true : false;
    }

    /**
     * Takes the raw String; only getShowStrategyMore turns it into a boolean.
     */
    public void setShowStrategyMore(String showStrategyMore) {
        this.showStrategyMore = showStrategyMore;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public void setArticleSummary(String articleSummary) {
        this.articleSummary = articleSummary;
    }


    public List<GameRelated> getRelatedGame() {
        return relatedGame;
    }

    public void setRelatedGame(List<GameRelated> relatedGame) {
        this.relatedGame = relatedGame;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getGradeScore() {
        return gradeScore;
    }

    public void setGradeScore(String gradeScore) {
        this.gradeScore = gradeScore;
    }

    public String getPerStartNum() {
        // A null or empty count is replaced by "0" in the field itself, so later reads see "0" as
        // well.
        if (TextUtils.isEmpty(perStartNum)) perStartNum = "0";
        // Appends the fixed suffix 评价, so "12" gives "12评价" and null gives "0评价".
        return perStartNum + "评价";
    }

    public void setPerStartNum(String perStartNum) {
        this.perStartNum = perStartNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;

    }

    public String getLatestStar() {
        return latestStar;
    }

    public void setLatestStar(String latestStar) {
        this.latestStar = latestStar;
    }

    public String getEditRecommend() {
        return editRecommend;
    }

    public void setEditRecommend(String editRecommend) {
        this.editRecommend = editRecommend;
    }

    public List<GameRaidersEntity> getStrategyList() {
        return strategyList;
    }

    public void setStrategyList(List<GameRaidersEntity> strategyList) {
        this.strategyList = strategyList;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(String articleTime) {
        this.articleTime = articleTime;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getDownloadNum() {
        // Falls back to "0" for a null or empty count without changing the field, unlike
        // getPerStartNum.
        return TextUtils.isEmpty(downloadNum) ? "0" : downloadNum;
    }

    public void setDownloadNum(String downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public void setVideoCurl(String videoCurl) {
        this.videoCurl = videoCurl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPlotImg() {
        return plotImg;
    }

    public void setPlotImg(String plotImg) {
        this.plotImg = plotImg;
    }

    @Override
    public String getIUrl() {
        // Returns whatever downloadUrl holds, null included; getITag reads the same value.
        return getDownloadUrl();
    }

    @Override
    public String getIPath() {
        // Puts mier_ before the package name, so com.example.game gives mier_com.example.game and
        // a null package name gives mier_null.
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
        if (TextUtils.isEmpty(tag)) {
            // When no tag is cached and the download URL is null or empty, that URL value itself
            // is returned and nothing is cached, so the next call checks again.
            if (TextUtils.isEmpty(getDownloadUrl()))
                return getDownloadUrl();
            // Otherwise the tag is derived from the URL and kept in the field, so later calls skip
            // AppHolder.getTag unless it returned an empty value.
            tag = AppHolder.getTag(getDownloadUrl());
        }
        return tag;
    }

    @Override
    public String getIGameId() {
        // getArticleId is not declared in this class; it comes from ShareBean.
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
