/*
 * Holds one image-gallery list item, combining display values filled from a server response with
 * three values stored in a local table through xUtils database annotations. Every field marked
 * @Transient is left out of the table, so only id, dbTag, dbTime and dbData are persisted.
 * setPublishTime writes the same value into dbTime, which keeps the stored timestamp equal to the
 * publish time unless setDbTime later overrides it. The two getters with fallbacks, getImageType
 * and getImgurls, never return null.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImgList implements Serializable {

    @Transient
    private String albumSum;
    @Transient
    private GameList gameList;

    @Transient
    private int adType;
    @Transient
    private int type;
    /**
     * Primary key with auto-increment turned off, so the caller must set the id before the row is
     * saved; two items with the same id map to one row.
     */
    @Id(column = "id")
    @NoAutoIncrement
    private String id;
    @Transient
    private long publishTime;// 发布时间
    @Transient
    private List<String> imgurls;
    @Transient
    private String title;
    @Transient
    private String commentNum;
    @Transient
    private String imgSum;
    @Transient
    private Long ad_tag;

    /**
     * Persisted column; no code in this class reads or derives it, so callers decide what it
     * holds.
     */
    @Column(column = "dbTag")
    private String dbTag;
    /**
     * Persisted column, also written by setPublishTime, so the later of the two setter calls wins.
     */
    @Column(column = "dbTime")
    private long dbTime;

    /**
     * Persisted column holding a string payload; this class never parses or builds it.
     */
    @Column(column = "dbData")
    private String dbData;
    @Transient
    private AdPalceId adPalceId;
    @Transient
    private String adShowType;

    public GameList getGameList() {
        return gameList;
    }

    public void setGameList(GameList gameList) {
        this.gameList = gameList;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public AdPalceId getAdPalceId() {
        return adPalceId;
    }

    public void setAdPalceId(AdPalceId adPalceId) {
        this.adPalceId = adPalceId;
    }

    public String getAdShowType() {
        return adShowType;
    }

    public void setAdShowType(String adShowType) {
        this.adShowType = adShowType;
    }

    public Long getAd_tag() {
        return ad_tag;
    }

    public void setAd_tag(Long ad_tag) {
        this.ad_tag = ad_tag;
    }

    public String getImageType() {
        // A null or empty imageType falls back to "0", so setImageType(null) or setImageType("")
        // still reads back as "0".
        if (imageType != null && !imageType.equals("")) {
            return imageType;
        } else {
            return "0";
        }
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Starts at "0", matching the getter's fallback, so a fresh item and a cleared one report the
     * same type.
     */
    @Transient
    private String imageType = "0";

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public ImgList() {

    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
        // Mirroring into dbTime ties the stored time to the publish time: setPublishTime(1000)
        // leaves both fields at 1000.
        this.dbTime = publishTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<String> getImgurls() {
        // Creates and keeps an empty list on first access, so callers can iterate or add without a
        // null check and later calls return that same list.
        if (imgurls == null) {
            imgurls = new ArrayList<String>();
        }
        return imgurls;
    }

    public void setImgurls(List<String> imgurls) {
        this.imgurls = imgurls;
    }

    public void setImgSum(String imgSum) {
        this.imgSum = imgSum;
    }

    public String getImgSum() {
        return imgSum;
    }

    public void setDbTag(String dbTag) {
        this.dbTag = dbTag;
    }

    public String getDbTag() {
        return dbTag;
    }

    public void setDbTime(long dbTime) {
        this.dbTime = dbTime;
    }

    public long getDbTime() {
        return dbTime;
    }

    public void setDbData(String dbData) {
        this.dbData = dbData;
    }

    public String getDbData() {
        return dbData;
    }

    public void setAlbumSum(String albumSum) {
        this.albumSum = albumSum;
    }

    public String getAlbumSum() {
        return albumSum;
    }

    private com.teldero.bean.ad.NativeAd nativeAd;

    public com.teldero.bean.ad.NativeAd getNativeAd() {
        return nativeAd;
    }
    public void setNativeAd(com.teldero.bean.ad.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
