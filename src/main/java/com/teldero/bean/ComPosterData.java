/*
 * Serializable holder for one post: id, numeric type, title, image, summary, creation time, two
 * category ids and the poster's details as a nested ComPosterInfo. It has no logic; each getter
 * returns its field as last set, so unset strings and the nested object read as null and post_type
 * reads as 0.
 */
package com.teldero.bean;

import java.io.Serializable;

/**
 * Serializable as a whole only because ComPosterInfo, held in post_userinfo, also implements
 * Serializable; a non-serializable type in that field would make serializing this object fail.
 */
public class ComPosterData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String post_id;
	private int post_type;
	private String post_title;
	private String post_image;
	private String post_summary;
	private String post_create_time;
	/**
	 * Author details are held as a separate object rather than flat fields, so code reading them
	 * must handle null when no poster info was set.
	 */
	private ComPosterInfo post_userinfo;
	/**
	 * Two category ids, news_category_id and cate_id, are stored independently; setting one never
	 * fills the other.
	 */
	private String news_category_id;
	private String cate_id;



	public String getNews_category_id() {
		return news_category_id;
	}

	public void setNews_category_id(String news_category_id) {
		this.news_category_id = news_category_id;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public int getPost_type() {
		return post_type;
	}

	public void setPost_type(int post_type) {
		this.post_type = post_type;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getPost_image() {
		return post_image;
	}

	public void setPost_image(String post_image) {
		this.post_image = post_image;
	}

	public String getPost_summary() {
		return post_summary;
	}

	public void setPost_summary(String post_summary) {
		this.post_summary = post_summary;
	}

	public ComPosterInfo getPost_userinfo() {
		return post_userinfo;
	}

	public void setPost_userinfo(ComPosterInfo post_userinfo) {
		this.post_userinfo = post_userinfo;
	}

	public String getPost_create_time() {
		return post_create_time;
	}

	public void setPost_create_time(String post_create_time) {
		this.post_create_time = post_create_time;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

}
