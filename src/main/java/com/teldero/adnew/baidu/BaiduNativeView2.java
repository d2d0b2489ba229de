/*
 * Renders one native ad as a LinearLayout list item with a large image, a title line and a second
 * text line. Constructor flags are stored before inflateLayout runs so it can hide or inset the
 * divider. loadOneAd locates an ad through AdCache and BaiduAdLoader and binds it with
 * setNativeAd, which fills the views, stores the ad for clicks and records an impression. Taps on
 * the bottom area are forwarded to a DelADImgView; other taps go to the ad.
 */
package com.teldero.adnew.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.bean.ad.NativeAd;
import com.teldero.customview.imgview.DelADImgView;
import com.teldero.utils.DensityUtil;
import com.teldero.utils.ImageUtil;
import com.teldero.utils.ViewSizeUtil;

public class BaiduNativeView2 extends LinearLayout implements View.OnClickListener {

	private View  rootView;
	private ImageView logoImage;
	private TextView nameText, descText;

	private NativeResponse nativeAd;

	private boolean withMargin, hideDivider;

	public BaiduNativeView2(Context context) {
		super(context);
		init(context);
	}

	public BaiduNativeView2(Context context, boolean withMargin, boolean hideDivider) {
		super(context);
		this.withMargin = withMargin;
		this.hideDivider = hideDivider;
		init(context);
	}

	public BaiduNativeView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaiduNativeView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		inflate(context, R.layout.ad_baidu_nativelistitem2, this);
		rootView = this;
		nameText = (TextView) rootView.findViewById(R.id.ad_name);
		logoImage = (ImageView) rootView.findViewById(R.id.img_logo);
		descText = (TextView) rootView.findViewById(R.id.ad_desc);
		// The bottom area gets its own listener so onClick can tell it apart by id.
		findViewById(R.id.re_ad_bottom).setOnClickListener(this);

		ViewSizeUtil.changeImageHW(logoImage, DensityUtil.dip2px(getContext(), 13), 267, 535);
		
		this.setOnClickListener(this);

		View divider = rootView.findViewById(R.id.item_divider);
		if (hideDivider) {
			divider.setVisibility(View.GONE);
		} else if (withMargin) {
			ViewGroup.LayoutParams params = divider.getLayoutParams();
			int leftMargin = DensityUtil.dip2px(getContext(), 10);
			// Inside this LinearLayout subclass, the bare LayoutParams name resolves to
			// LinearLayout.LayoutParams.
			if (params instanceof LayoutParams) {
				((LinearLayout.LayoutParams) params).setMargins(leftMargin, leftMargin, leftMargin, 0);
			} else {
				((RelativeLayout.LayoutParams) params).setMargins(leftMargin, leftMargin, leftMargin, 0);
			}
		}
	}

	
	 public void setLineHeight(int height) {
	     if(rootView!=null){
	  	   View view = rootView.findViewById(R.id.item_divider);
	  	   ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
	  	   layoutParams.height = height;
	     }
	  	   
	     }
	
	public NativeResponse getAd() {
		return nativeAd;
	}
	
	public View getView(){
		return rootView;
	}

	public void setNativeAd(NativeResponse ad) {
		if (ad == null)
			return;
		// Uses the main image URL first, then the icon URL; with neither, the image view is
		// removed from layout.
		if (!TextUtils.isEmpty(ad.getImageUrl())) {
			ImageUtil.getInstance().loadBigImage(logoImage, ad.getImageUrl());
		}else if (!TextUtils.isEmpty(ad.getIconUrl())) {
			ImageUtil.getInstance().loadBigImage(logoImage, ad.getIconUrl());
			logoImage.setVisibility(View.VISIBLE);
		} else {
			logoImage.setVisibility(View.GONE);
		}
		
		// The longer of title and description goes to nameText and the other to descText. A
		// 4-character title with a 20-character description puts the description on top; equal
		// lengths, or an empty one, keep the title on top.
		if (!TextUtils.isEmpty(ad.getDesc()) && !TextUtils.isEmpty(ad.getTitle())) {
			if (ad.getDesc().length() > ad.getTitle().length()) {
				nameText.setText(ad.getDesc());
				descText.setText(ad.getTitle());
			} else {
				nameText.setText(ad.getTitle());
				descText.setText(ad.getDesc());
			}
		} else {
			nameText.setText(ad.getTitle());
			descText.setText(ad.getDesc());
		}
		
		setTag("suces");
		this.nativeAd = ad;
		// With either flag set, the impression waits on the view's message queue and reads the
		// nativeAd field at run time.
		if (withMargin || hideDivider) {
			this.post(new Runnable() {

				@Override
				public void run() {
					nativeAd.recordImpression(BaiduNativeView2.this);
				}
			});
		} else {
			ad.recordImpression(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		// Taps on re_ad_bottom trigger a click on the DelADImgView with id delad instead of on the
		// ad.
		if (v.getId() == R.id.re_ad_bottom) {
			DelADImgView delADImgView = (DelADImgView) rootView.findViewById(R.id.delad);
			delADImgView.performClick();
		} else {
			if (nativeAd != null) {
				nativeAd.handleClick(v);
			}
		}
	}

	public void loadOneAd(String channelid, String adid) {
		String id = "";
		if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
			for (NativeAd temp : AdCache.adCache) {
				if (temp != null&&adid.equals(temp.getStyle())&&"1".equals(temp.getAdType())) {// 1百度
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
					setNativeAd(nativeAd);
					return;
				}
			}
		}
		BaiduAdLoader loader = BaiduAdLoader.adCache.get(channelid);
		if (loader != null) {
			loader.loadOneAd(getContext(), channelid, new BaiduAdLoader.LoadListener() {

				@Override
				public void onNativeAdLoad(NativeResponse ad, boolean success) {
					// There is no success or null check here; setNativeAd returns at once on a
					// null ad.
					setNativeAd(ad);
				}
			});
		}
	}
	
	

	/**
	 * Records a further impression for the bound ad; does nothing before one is set.
	 */
	public void UploadData() {
		if(nativeAd!=null){
			nativeAd.recordImpression(rootView);
		}
		
	}

}
