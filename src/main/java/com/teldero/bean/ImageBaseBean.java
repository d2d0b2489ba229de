/*
 * Carries a list of ImgList entries and an AdConfig under the name ADConfig. Both are null until
 * set.
 */
package com.teldero.bean;

import com.teldero.bean.ad.AdConfig;

import java.util.List;

public class ImageBaseBean {

	private List<ImgList>	newsLists;
	private AdConfig		ADConfig;

	public List<ImgList> getNewsLists() {
		return newsLists;
	}

	public void setNewsLists(List<ImgList> newsLists) {
		this.newsLists = newsLists;
	}

	public AdConfig getADConfig() {
		return ADConfig;
	}

	public void setADConfig(AdConfig aDConfig) {
		ADConfig = aDConfig;
	}
}
