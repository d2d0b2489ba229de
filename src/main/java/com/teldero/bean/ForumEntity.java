/*
 * Extends the base list entry with ad fields and with Spanned copies of the title and abstract.
 * Each copy is rebuilt whenever the plain string is set, by passing it through a parserString
 * helper with the application context. All added fields except the public type are marked
 * @Transient, so the xUtils mapping skips them.
 */
package com.teldero.bean;

import android.text.Spanned;
import android.text.SpannedString;

import com.library.mierviews.view.BiaoQinTextView;
import com.lidroid.xutils.db.annotation.Transient;
import com.teldero.app.AppApplication;
import com.teldero.customview.MyBiaoQinTextView;

public class ForumEntity extends ForumEntityFather {

	public int type;

	/**
	 * Ad fields are plain holders with no defaults; adType is an int and reads as 0 until set.
	 */
	@Transient
	private Long				ad_tag;

	@Transient
	private int					adType;

	@Transient
	private AdPalceId			adPalceId;

	@Transient
	private String				adShowType;

	@Transient
	private Spanned				title1;
	@Transient
	private Spanned				newsAbstract1;

	public Long getAd_tag() {
		return ad_tag;
	}

	public void setAd_tag(Long ad_tag) {
		this.ad_tag = ad_tag;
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

	@Override
	public void setNewsAbstract(String newsAbstract) {
		// Parses before delegating to super, which stores the raw string. The raw and Spanned
		// forms stay in step only when the abstract is set through this method.
		this.newsAbstract1 = BiaoQinTextView.parserString(newsAbstract,
				AppApplication.getApp());
		super.setNewsAbstract(newsAbstract);
	}

	@Override
	public void setTitle(String  title) {
		// The title uses MyBiaoQinTextView, while the abstract uses BiaoQinTextView. A null parse
		// result becomes an empty SpannedString, so after any setTitle call getTitle1 returns
		// non-null.
		title1 = MyBiaoQinTextView.parserString(title, AppApplication.getApp());
		if (title1 == null) {
			title1 = new SpannedString("");
		}
		// Writes the inherited package-private field directly rather than calling super.setTitle.
		this.title = title;
	}

	public Spanned getTitle1() {
		return title1;
	}

	public void setTitle1(Spanned title) {
	}

	public Spanned getNewsAbstract1() {
		// Lazily substitutes and keeps an empty span, so callers get non-null even if
		// setNewsAbstract was never called.
		if (newsAbstract1 == null) {
			newsAbstract1 = new SpannedString("");
		}
		return newsAbstract1;
	}

	public void setNewsAbstract1(Spanned newsAbstract) {

	}

}
