/*
 * Holds one news item as plain fields with getters and setters, some mapped to a table through the
 * xUtils database annotations and many marked @Transient, which that layer skips. The id field is
 * the key column. dbData, dbTime and dbTag are the stored payload columns. Almost no logic lives
 * here: error starts at 1, and getAboutNews creates its list on first use. The static nested
 * MicaihuNewsData holds related entries, each with a type, titles, content lines, images and a
 * GameList. No call order is needed, since each setter only replaces its own field.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response bean for one news item. Only the fields marked with the column or id annotations map to
 * table columns; those marked with the other annotation are left out of the table and come only
 * from the response.
 */
public class NewsContent extends ShareBean {

    /**
     * Has no database annotation and no starting value, so it reads null until setMsg is called.
     */
    private String                            msg;
    /**
     * Starts at 1, not 0, so an object whose payload never set this field reads as non-zero by
     * default.
     */
    private int                               error        = 1;
    /**
     * Stored payload for this item, kept in its own column alongside the time and tag below.
     */
    @Column(column = "dbData") public String dbData;
    /**
     * Stored beside the data so callers can judge how old the cached copy is.
     */
    @Column(column = "dbTime") public long    dbTime;
    /**
     * A String with no default, so a row saved without calling setDbTag carries no tag value.
     */
    @Column(column = "dbTag") public String   dbTag;
    @Transient private String videoUrl;
    /**
     * The int id is the key column of this table, so two rows with the same id refer to the same
     * item.
     */
    @Id(column = "id")
    @NoAutoIncrement
    private int                               id;
    private String                            imgUrl;

    @Transient
    private long                              publishTime;
    /** 是否赞 */
    private boolean                           isZan; 
    @Transient
    private String                            webContent;
    /** 新闻赞数量 */
    @Transient
    private int                               laud         = 0;
    @Transient
    private int                               stamp        = 0;
    /**
     * Left null until setImgs; unlike getAboutNews, getImgs creates no empty list, so callers must
     * check for null.
     */
    @Transient
    private List<ImageInfo>                   imgs;
    /**
     * 评论数
     */
    @Transient
    private String                            commentSum;
    /**
     * 关联推荐新闻
     */
    @Transient
    private List<NewsEntity>                  aboutNews;
    /**
     * 原文地址
     */
    @Transient
    private String                            copyrightUrl;
    @Transient
    private int                               newsCategoryId;
    @Transient
    private String                            authorUserId;
    @Transient
    private String                            authorIconUrl;
    @Transient
    private String                            authorNickName;
    @Transient
    private String                            authorJunxianLevel; //军衔级
    /**
     * 关联游戏
     */
    @Transient
    private List<GameList>                    aboutGameList;
    @Transient
    private GameList                          gameDetailsTop;
    @Transient
    private GameList                          gameDetailsCenter;
    /**
     * Null until setReport, with no lazy empty list as in getAboutNews.
     */
    @Transient
    private List<ReportList>                  report;
    /**
     * Carries no annotation, unlike the goods fields around it.
     */
    private OtherGoods                        orther_goods;
    /**
     * goods_id, market_price and shop_price are all Strings, so prices stay as text and nothing
     * here parses them.
     */
    @Transient
    private String                            goods_id;
    @Transient
    private String                            market_price;
    @Transient
    private String                            shop_price;
    @Transient
    private List<UnLikeEntity>                unlike;
    @Transient
    private int                               follow;
    @Transient
    private String                            extend_type;
    /**
     * Holds the nested MicaihuNewsData type declared at the end of this class.
     */
    @Transient private List<MicaihuNewsData>             micaihuNews;
    /**
     * Carries no annotation, so it is not marked to be left out of the table the way the fields
     * above are.
     */
    private int                               commentControl; //评论控制
    private int                               recommendControl; //推荐控制
    /**
     * Typed with the fully qualified class name instead of an import; its getter and setter use
     * the same spelling.
     */
    private com.teldero.bean.ad.AdConfig    ADConfig;

    /**
     * The fields from here to openHeight carry no annotation, as commentControl does not.
     */
    private String               newsAttribute;
    private String                            vip; //是否vip
    private String                            urlStatus;
    private String                            PlotImg;
    private String                            rewardTime;
    /**
     * Plain int, so it reads 0 until setOpenHeight is called.
     */
    private int 							  openHeight;
    
    
    public int getOpenHeight() {
		return openHeight;
	}

	public void setOpenHeight(int openHeight) {
		this.openHeight = openHeight;
	}
	/**
	 * Declared among the methods rather than with the other fields; like the fields above it, it
	 * has no annotation.
	 */
	private String  					authorDesc;//作者介绍
    private String  					articleDesc;//文章介绍

    
    public String getAuthorDesc() {
		return authorDesc;
	}

	public void setAuthorDesc(String authorDesc) {
		this.authorDesc = authorDesc;
	}

	public String getArticleDesc() {
		return articleDesc;
	}

	public void setArticleDesc(String articleDesc) {
		this.articleDesc = articleDesc;
	}

	public int getRecommendControl() {
		return recommendControl;
	}

	public void setRecommendControl(int recommendControl) {
		this.recommendControl = recommendControl;
	}

	public int getCommentControl() {
		return commentControl;
	}

	public void setCommentControl(int commentControl) {
		this.commentControl = commentControl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public List<GameList> getAboutGameList() {
		return aboutGameList;
	}

	public void setAboutGameList(List<GameList> aboutGameList) {
		this.aboutGameList = aboutGameList;
	}

	public GameList getGameDetailsTop() {
		return gameDetailsTop;
	}

	public void setGameDetailsTop(GameList gameDetailsTop) {
		this.gameDetailsTop = gameDetailsTop;
	}
	
	

	public GameList getGameDetailsCenter() {
		return gameDetailsCenter;
	}

	public void setGameDetailsCenter(GameList gameDetailsCenter) {
		this.gameDetailsCenter = gameDetailsCenter;
	}

	public String getExtend_type() {
        return extend_type;
    }

    public void setExtend_type(String extend_type) {
        this.extend_type = extend_type;
    }

	public List<MicaihuNewsData> getMicaihuNews() {
		return micaihuNews;
	}

	public void setMicaihuNews(List<MicaihuNewsData> micaihuNews) {
		this.micaihuNews = micaihuNews;
	}

	public List<ReportList> getReport() {
        return report;
    }
    public void setReport(List<ReportList> report) {
        this.report = report;
    }
    public OtherGoods getOrther_goods() {
        return orther_goods;
    }
    public void setOrther_goods(OtherGoods orther_goods) {
        this.orther_goods = orther_goods;
    }
    public List<UnLikeEntity> getUnlike() {
        return unlike;
    }
    public void setUnlike(List<UnLikeEntity> unlike) {
        this.unlike = unlike;
    }
    public int getFollow() {
        return follow;
    }
    public void setFollow(int follow) {
        this.follow = follow;
    }
    public String getGoods_id() {
        return goods_id;
    }
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
    public String getMarket_price() {
        return market_price;
    }
    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }
    public String getShop_price() {
        return shop_price;
    }
    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }
    /**
     * Named isZan rather than getIsZan, while the setter is setIsZan, so the property names on the
     * two sides do not match.
     */
    public boolean isZan() {
        return isZan;
    }
    public void setIsZan(boolean isZan) {
        this.isZan = isZan;
    }
    public List<ImageInfo> getImgs() {
        return imgs;
    }
    public void setImgs(List<ImageInfo> imgs) {
        this.imgs = imgs;
    }
    public String getDbTag() {
        return dbTag;
    }
    public void setDbTag(String dbTag) {
        this.dbTag = dbTag;
    }
    public long getDbTime() {
        return dbTime;
    }
    public void setDbTime(long dbTime) {
        this.dbTime = dbTime;
    }
    public String getDbData() {
        return dbData;
    }
    public void setDbData(String dbData) {
        this.dbData = dbData;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    /**
     * Reads 1 until something calls setError, because of the field's starting value.
     */
    public int getError() {
        return error;
    }
    public String getVideoUrl() {
        return videoUrl;
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    public String getCopyrightUrl() {
        return copyrightUrl;
    }
    public void setCopyrightUrl(String copyrightUrl) {
        this.copyrightUrl = copyrightUrl;
    }
    /**
     * Replaces the starting value of 1 that getError otherwise reports.
     */
    public void setError(int error) {
        this.error = error;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public long getPublishTime() {
        return publishTime;
    }
    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
    public String getWebContent() {
		return webContent;
	}
	public void setWebContent(String webContent) {
		this.webContent = webContent;
	}
    public int getLaud() {
        return laud;
    }
    public void setLaud(int laud) {
        this.laud = laud;
    }
    public int getStamp() {
        return stamp;
    }
    public void setStamp(int stamp) {
        this.stamp = stamp;
    }
    public String getCommentSum() {
        return commentSum;
    }
    public void setCommentSum(String commentSum) {
        this.commentSum = commentSum;
    }
    /**
     * Never returns null: the first call on a missing list stores an empty ArrayList, and later
     * calls add to that same list.
     */
    public List<NewsEntity> getAboutNews() {
        if (aboutNews == null)
            aboutNews = new ArrayList<NewsEntity>();
        return aboutNews;
    }
    /**
     * Passing null is allowed: the next getAboutNews call then replaces it with a new empty list.
     */
    public void setAboutNews(List<NewsEntity> aboutNews) {
        this.aboutNews = aboutNews;
    }
    public int getNewsCategoryId() {
		return newsCategoryId;
	}
	public void setNewsCategoryId(int newsCategoryId) {
		this.newsCategoryId = newsCategoryId;
	}
	public String getAuthorUserId() {
		return authorUserId;
	}
	public void setAuthorUserId(String authorUserId) {
		this.authorUserId = authorUserId;
	}
	public String getAuthorIconUrl() {
		return authorIconUrl;
	}
	public void setAuthorIconUrl(String authorIconUrl) {
		this.authorIconUrl = authorIconUrl;
	}
	public String getAuthorNickName() {
		return authorNickName;
	}
	public void setAuthorNickName(String authorNickName) {
		this.authorNickName = authorNickName;
	}
	public String getAuthorJunxianLevel() {
		return authorJunxianLevel;
	}
	public void setAuthorJunxianLevel(String authorJunxianLevel) {
		this.authorJunxianLevel = authorJunxianLevel;
	}
	public com.teldero.bean.ad.AdConfig getADConfig() {
        return ADConfig;
    }
    /**
     * The parameter differs from the field only in case, so the assignment needs no this prefix.
     */
    public void setADConfig(com.teldero.bean.ad.AdConfig aDConfig) {
        ADConfig = aDConfig;
    }
    public String getNewsAttribute() {
        return newsAttribute;
    }
    public void setNewsAttribute(String newsAttribute) {
        this.newsAttribute = newsAttribute;
    }
    public String getVip() {
        return vip;
    }
    public void setVip(String vip) {
        this.vip = vip;
    }
    public String getUrlStatus() {
        return urlStatus;
    }
    public void setUrlStatus(String urlStatus) {
        this.urlStatus = urlStatus;
    }
    public String getPlotImg() {
        return PlotImg;
    }
    /**
     * The same case-only naming as setADConfig: plotImg is the parameter and PlotImg is the field.
     */
    public void setPlotImg(String plotImg) {
        PlotImg = plotImg;
    }
    public String getRewardTime() {
        return rewardTime;
    }
    public void setRewardTime(String rewardTime) {
        this.rewardTime = rewardTime;
    }
    /**
     * One related entry. It is Serializable because the outer class holds a list of these.
     */
    public static class MicaihuNewsData implements Serializable{
    	@Transient
    	private String newsType;
    	@Transient
    	private String shorttitle;
		/**
		 * Declared between the field declarations; it returns the field declared just above it.
		 */
		public String getShorttitle() {
			return shorttitle;
		}
		public void setShorttitle(String shorttitle) {
			this.shorttitle = shorttitle;
		}
		@Transient
    	private String title;
    	/**
    	 * Each entry is one String, and the list is null until setContent is called.
    	 */
    	@Transient
    	private List<String> content;
    	@Transient
    	private GameList gameList;
    	@Transient
    	private List<String> img;
    	
    	public List<String> getContent() {
			return content;
		}
		public void setContent(List<String> content) {
			this.content = content;
		}
    	public GameList getGameList() {
			return gameList;
		}
		public void setGameList(GameList gameList) {
			this.gameList = gameList;
		}
		public String getNewsType() {
			return newsType;
		}
		public void setNewsType(String newsType) {
			this.newsType = newsType;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		/**
		 * Returns the stored list itself, so changes made through it show up in this object.
		 */
		public List<String> getImg() {
			return img;
		}
		public void setImg(List<String> img) {
			this.img = img;
		}
    }
}
