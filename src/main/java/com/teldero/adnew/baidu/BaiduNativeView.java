/*
 * Shows one feed ad inside a RelativeLayout by wrapping it in a FeedNativeView. loadOneAd first
 * tries an already-loaded ad found through the shared AdCache and BaiduAdLoader caches, and
 * otherwise asks the channel's loader to fetch one. Either path ends in setAdView, which replaces
 * the view's children and routes clicks to the ad.
 */
package com.teldero.adnew.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.bean.ad.NativeAd;

public class BaiduNativeView extends RelativeLayout {

	public BaiduNativeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaiduNativeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaiduNativeView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		inflate(context, R.layout.item_express_ad, this);
	}

	public void setAdView(NativeResponse ad) {
		if (getChildCount() > 0 && getChildAt(0) == ad)
			return;
		// Any existing child is removed, including the layout inflated at construction, so only
		// the new feed view remains.
		if (getChildCount() > 0)
			removeAllViews();
		final FeedNativeView feedView = new FeedNativeView(getContext());
		if (feedView.getParent() != null) {
			((ViewGroup) feedView.getParent()).removeView(feedView);
		}
		// The cast needs the response to be an XAdNativeResponse; any other NativeResponse throws
		// ClassCastException here.
		feedView.setAdData((XAdNativeResponse) ad);
		// clicks on the whole view are passed to the ad response
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.handleClick(feedView);
			}
		});
		addView(feedView);
	}

	public void loadOneAd(String channelid, String adid) {
		String id = "";
		if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
			for (NativeAd temp : AdCache.adCache) {
				if (temp != null && "1".equals(temp.getAdType()) && adid.equals(temp.getStyle())) {// 1百度
					id = temp.getAdId();
					break;
				}
			}
		}
		if (!TextUtils.isEmpty(id)) {
			BaiduAdLoader loader = BaiduAdLoader.adCache.get(id);
			if (loader != null) {
				NativeResponse nativeAd = loader.getNativeAd();
				if (nativeAd != null) {
					setAdView(nativeAd);
					return;
				}
			}
		}
		// Reached when no cached ad was found; if the channel has no loader either, the view stays
		// unchanged.
		BaiduAdLoader loader = BaiduAdLoader.adCache.get(channelid);
		if (loader != null) {
			loader.loadOneAd(getContext(), channelid, new BaiduAdLoader.LoadListener() {

				@Override
				public void onNativeAdLoad(NativeResponse ad, boolean success) {
					// The success flag is ignored here; any non-null ad is shown.
					if (ad != null)
						setAdView(ad);
				}
			});
		}
	}

}
