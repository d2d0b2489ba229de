/*
 * Pairs a custom native ad view with the ad response it displays, so both travel together; the
 * accessors only store and return the two references.
 */
package com.teldero.bean;

import com.baidu.mobad.feeds.NativeResponse;
import com.teldero.customview.NativeADView1;

//百度广告
public class BaiDuAdView {
	private NativeADView1 nativeADView1;//自定义广告view

	private NativeResponse nativeResponse;//广告本体
	
	
	public NativeADView1 getNativeADView1() {
		return nativeADView1;
	}

	public void setNativeADView1(NativeADView1 nativeADView1) {
		this.nativeADView1 = nativeADView1;
	}

	public NativeResponse getNativeResponse() {
		return nativeResponse;
	}

	public void setNativeResponse(NativeResponse nativeResponse) {
		this.nativeResponse = nativeResponse;
	}

}
