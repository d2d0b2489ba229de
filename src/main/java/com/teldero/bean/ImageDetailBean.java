/*
 * Holds one image set's detail: its id, image URLs, descriptions, recommended entries, share URL,
 * comment count and an error string. The setters store the caller's reference as given, not a
 * copy.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only id and recommend are stored by the database layer. imgurls and desc are read lazily and are
 * created empty when missing.
 */
public class ImageDetailBean extends DBBaseEntity implements Serializable {

	/** 图片集的ID */
	@Id(column = "id")
	@NoAutoIncrement
	private String			id;
	
	/** 图片url */
	@Transient
	public List<String>				imgurls;
	
	/** 图片介绍 */
	@Transient
	private List<String>			desc;
	@Transient
	private String				shareUrl;
	@Transient
	private String				error;

	private List<ImgDetaileRe>	recommend;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Returns an empty, retained list instead of null.
	 */
	public List<String> getImgurls() {
		// The empty list is created once and kept, so items a caller adds to it stay on this bean.
		// Passing null to setImgurls makes the next call create a fresh list.
		if (imgurls == null) {
			imgurls = new ArrayList<String>();
		}
		return imgurls;
	}

	public void setImgurls(List<String> imgurls) {
		this.imgurls = imgurls;
	}

	public List<String> getDesc() {
		// Same lazy creation as getImgurls.
		if (desc == null) {
			desc = new ArrayList<String>();
		}
		return desc;
	}

	public List<ImgDetaileRe> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<ImgDetaileRe> recommend) {
		this.recommend = recommend;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDesc(List<String> desc) {
		this.desc = desc;
	}

	@Transient
	private String	comment_num;

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
