/*
 * Renders one native ad as a RelativeLayout row with an icon and a single text line. The margin
 * and divider flags are stored before init so inflateLayout can hide or inset the divider.
 * loadOneAd either finds an already-loaded ad through AdCache and BaiduAdLoader or asks the
 * channel's loader for one. setNativeAd then fills the views, keeps the ad and records an
 * impression, and every tap on the row goes to the ad's handleClick.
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
import com.teldero.utils.DensityUtil;
import com.teldero.utils.ImageUtil;
import com.teldero.utils.ViewSizeUtil;

public class BaiduNativeViewTextImg extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout rootView;
	private ImageView logoImage;
	private TextView nameText, descText;
	private View markView;
	/**
	 * This size is handed to ViewSizeUtil for the icon during inflation. Field initializers run
	 * before init, so changing these values later has no effect on this view.
	 */
	public int imageWidth = 324;
	public int imageHeight = 232;


	private NativeResponse nativeAd;

	private boolean withMargin, hideDivider;

	public BaiduNativeViewTextImg(Context context) {
		super(context);
		init(context);
	}

	public BaiduNativeViewTextImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaiduNativeViewTextImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaiduNativeViewTextImg(Context context, boolean withMargin) {
		super(context);
		this.withMargin = withMargin;
		init(context);
	}

	public BaiduNativeViewTextImg(Context context, boolean withMargin, boolean hideDivider) {
		super(context);
		this.withMargin  = withMargin;
		this.hideDivider =hideDivider;
		init(context);
	}

	private void init(Context context) {
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		inflate(context, R.layout.ad_baidu_nativelistitem_text_img, this);
		rootView = this;
		nameText = (TextView) rootView.findViewById(R.id.ad_name);
		logoImage = (ImageView) rootView.findViewById(R.id.img_logo);
		descText = (TextView) rootView.findViewById(R.id.ad_desc);
		markView = rootView.findViewById(R.id.ad_mark);

		ViewSizeUtil.changeViewAuto1080(logoImage, imageWidth, imageHeight);
		
		this.setOnClickListener(this);

		View divider = rootView.findViewById(R.id.item_divider);
		// hideDivider takes precedence; withMargin alone insets the divider by 10dp on the left,
		// top and right.
		if (hideDivider) {
			divider.setVisibility(View.GONE);
		} else if (withMargin) {
			ViewGroup.LayoutParams params = divider.getLayoutParams();
			int leftMargin = DensityUtil.dip2px(getContext(), 10);
			if (params instanceof LinearLayout.LayoutParams) {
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
		// A missing icon makes the image INVISIBLE rather than GONE, so the row keeps its space.
		if (!TextUtils.isEmpty(ad.getIconUrl())) {
			ImageUtil.getInstance().loadNormalImage(logoImage, ad.getIconUrl());
			logoImage.setVisibility(View.VISIBLE);
		} else {
			logoImage.setVisibility(View.INVISIBLE);
		}
		// Only nameText is filled. With both texts present the longer wins: a 12-character title
		// against a 30-character description shows the description. Otherwise the title is used.
		if (!TextUtils.isEmpty(ad.getDesc()) && !TextUtils.isEmpty(ad.getTitle())) {
			if (ad.getDesc().length() > ad.getTitle().length()) {
				nameText.setText(ad.getDesc());
			} else {
				nameText.setText(ad.getTitle());
			}
		} else {
			nameText.setText(ad.getTitle());
		}
		setTag("suces");
		this.nativeAd = ad;
		// With either flag set, the impression is posted to run after the current message, using
		// whatever ad the field holds then.
		if (withMargin || hideDivider) {
			this.post(new Runnable() {

				@Override
				public void run() {
					nativeAd.recordImpression(BaiduNativeViewTextImg.this);
				}
			});
		} else {
			ad.recordImpression(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the row itself is registered as a click source, so v is this view.
		if (nativeAd != null) {
			nativeAd.handleClick(v);
		}
	}

	/**
	 * Uses the first AdCache entry whose style equals adid and whose ad type is "1". A ready ad
	 * from that entry's loader is shown at once; otherwise the channelid loader is asked to load,
	 * and only a successful non-null result is bound.
	 */
	public void loadOneAd(String channelid, String adid) {
		String id = "";
		if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
			for (NativeAd temp : AdCache.adCache) {
				if (temp != null&&adid.equals(temp.getStyle())&&"1".equals(temp.getAdType())) {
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
					if (ad != null && success)
						setNativeAd(ad);
				}
			});
		}
	}
	
	

	/**
	 * Records a further impression against this view for the bound ad; does nothing before
	 * setNativeAd.
	 */
	public void UploadData() {
		if(nativeAd!=null){
			nativeAd.recordImpression(rootView);
		}	
	}
}
