/*
 * Serializable holder that groups several lists of NativeAd entries and one int behind plain
 * getters and setters. Nothing here computes anything, so each list comes back as the same
 * reference the caller set. A field that is never set stays null, or 0 for the int. Serializing
 * this object needs the list objects passed in to be serializable as well.
 */
package com.teldero.bean.ad;

import java.io.Serializable;
import java.util.List;

public class AdConfig implements Serializable{
	// 信息流广告列表
	private List<NativeAd> adNewsList;
	// 推荐位轮播广告
	private List<NativeAd> circleAdList;
	/**
	 * Primitive, so a missing value reads as 0 rather than null.
	 */
	private int circleNum;
	private List<NativeAd> bannerAdList;
	//单图推广图
	private List<NativeAd> singleAd;
	//随机广告控制
	private List<NativeAd> randAdConfig;

	public List<NativeAd> getAdNewsList() {
		return adNewsList;
	}

	public void setAdNewsList(List<NativeAd> adNewsList) {
		this.adNewsList = adNewsList;
	}

	public List<NativeAd> getRandAdConfig() {
		return randAdConfig;
	}

	public void setRandAdConfig(List<NativeAd> randAdConfig) {
		this.randAdConfig = randAdConfig;
	}
	public List<NativeAd> getCircleAdList() {
		return circleAdList;
	}

	public void setCircleAdList(List<NativeAd> circleAdList) {
		this.circleAdList = circleAdList;
	}

	public int getCircleNum() {
		return circleNum;
	}

	public void setCircleNum(int circleNum) {
		this.circleNum = circleNum;
	}
	
	public void setSingleAd(List<NativeAd> singleAd) {
		this.singleAd = singleAd;
	}
	
	public List<NativeAd> getBannerAdList() {
		return bannerAdList;
	}

	public void setBannerAdList(List<NativeAd> bannerAdList) {
		this.bannerAdList = bannerAdList;
	}
	public List<NativeAd> getSingleAd(){
		return singleAd;
	}

}
