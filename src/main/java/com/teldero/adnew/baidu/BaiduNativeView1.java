/*
 * Renders one native ad as a list item in one of two layouts: a three-image row when the ad has at
 * least three picture URLs, or an icon-plus-title row otherwise. Constructors store the margin and
 * divider flags before inflating, because inflateLayout reads them to hide or inset the divider.
 * loadOneAd finds an ad through AdCache and BaiduAdLoader and passes it to setNativeAd, which
 * fills the views, keeps the ad for clicks and records an impression. onClick sends mark-view taps
 * to a DelADImgView and every other registered tap to the ad.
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

public class BaiduNativeView1 extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout rootView;
	private ImageView logoImage;
	private TextView nameText, descText;
	private View imageLayout, markView,markView1;
	private ImageView imageView0, imageView1, imageView2;


	/**
	 * This size is passed to ViewSizeUtil for the logo and all three images. Field initializers
	 * run before the constructor body calls init, so these values are the ones used, and later
	 * changes do not resize existing views.
	 */
	public int imageWidth = 324;
	public int imageHeight = 232;


	private NativeResponse nativeAd;

	/**
	 * Both flags are false unless set through the boolean constructors; either one being true also
	 * defers the impression in setNativeAd.
	 */
	private boolean withMargin, hideDivider;

	public BaiduNativeView1(Context context) {
		super(context);
		init(context);
	}

	public BaiduNativeView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaiduNativeView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaiduNativeView1(Context context, boolean withMargin) {
		super(context);
		this.withMargin = withMargin;
		init(context);
	}

	public BaiduNativeView1(Context context, boolean withMargin, boolean hideDivider) {
		super(context);
		this.withMargin  = withMargin;
		this.hideDivider =hideDivider;
		init(context);
	}

	private void init(Context context) {
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		inflate(context, R.layout.ad_baidu_nativelistitem1, this);
		rootView = this;
		nameText = (TextView) rootView.findViewById(R.id.ad_name);
		logoImage = (ImageView) rootView.findViewById(R.id.img_logo);
		descText = (TextView) rootView.findViewById(R.id.ad_desc);
		imageLayout = rootView.findViewById(R.id.ad_image_layout);
		imageView0 = (ImageView) rootView.findViewById(R.id.ad_image_0);
		imageView1 = (ImageView) rootView.findViewById(R.id.ad_image_1);
		imageView2 = (ImageView) rootView.findViewById(R.id.ad_image_2);
		markView = rootView.findViewById(R.id.ad_mark);
		markView1=rootView.findViewById(R.id.ad_mark1);

		ViewSizeUtil.changeViewAuto1080(logoImage, imageWidth, imageHeight);
		ViewSizeUtil.changeViewAuto1080(imageView0, imageWidth, imageHeight);
		ViewSizeUtil.changeViewAuto1080(imageView1, imageWidth, imageHeight);
		ViewSizeUtil.changeViewAuto1080(imageView2, imageWidth, imageHeight);

		this.setOnClickListener(this);
		markView.setOnClickListener(this);
		markView1.setOnClickListener(this);

		// hideDivider wins over withMargin; with only withMargin set, the divider gets a 10dp
		// inset on the left, top and right.
		View divider = rootView.findViewById(R.id.item_divider);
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

	public NativeResponse getAd() {
		return nativeAd;
	}

	
	 /**
	  * Changes the divider's height on its existing layout params object instead of assigning new
	  * params.
	  */
	 public void setLineHeight(int height) {
	     if(rootView!=null){
	  	   View view = rootView.findViewById(R.id.item_divider);
	  	   ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
	  	   layoutParams.height = height;
	     }
	  	   
	     }
	
	public View getView(){
		return rootView;
	}

	public void setNativeAd(NativeResponse ad) {
		if (ad == null)
			return;
		// In three-image mode only the first three URLs are used; for example, a list of five
		// shows items 0 to 2.
		if (ad.getMultiPicUrls() != null && ad.getMultiPicUrls().size() >= 3) {
			if (logoImage.getVisibility() == View.VISIBLE) {
				logoImage.setVisibility(View.GONE);
			}
			if (descText.getVisibility() == View.VISIBLE) {
				descText.setVisibility(View.GONE);
			}
			if (markView.getVisibility() == View.VISIBLE) {
				markView.setVisibility(View.GONE);
			}
			
			if (imageLayout.getVisibility() == View.GONE) {
				imageLayout.setVisibility(View.VISIBLE);
			}
			if (markView1.getVisibility() == View.GONE) {
				markView1.setVisibility(View.VISIBLE);
			}
			ImageUtil.getInstance().loadNormalImage(imageView0, ad.getMultiPicUrls().get(0));
			ImageUtil.getInstance().loadNormalImage(imageView1, ad.getMultiPicUrls().get(1));
			ImageUtil.getInstance().loadNormalImage(imageView2, ad.getMultiPicUrls().get(2));
		
		
			// Shows whichever text is longer: title "Shoes" (5) and description "Cheap running
			// shoes" (19) shows the description. Equal lengths, or an empty one, fall back to the
			// title.
			if (!TextUtils.isEmpty(ad.getDesc()) && !TextUtils.isEmpty(ad.getTitle())) {
				if (ad.getDesc().length() > ad.getTitle().length()) {
					nameText.setText(ad.getDesc());
				} else {
					nameText.setText(ad.getTitle());
				}
			} else {
				nameText.setText(ad.getTitle());
			}
		} else {
			if (logoImage.getVisibility() == View.GONE) {
				logoImage.setVisibility(View.VISIBLE);
			}
			// The description view is hidden in both modes, so all text goes through nameText.
			if (descText.getVisibility() == View.VISIBLE) {
				descText.setVisibility(View.GONE);
			}
			if (markView.getVisibility() == View.GONE) {
				markView.setVisibility(View.VISIBLE);
			}
			if (imageLayout.getVisibility() == View.VISIBLE) {
				imageLayout.setVisibility(View.GONE);
			}
			if (markView1.getVisibility() == View.VISIBLE) {
				markView1.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(ad.getIconUrl())) {
				ImageUtil.getInstance().loadNormalImage(logoImage, ad.getIconUrl());
				logoImage.setVisibility(View.VISIBLE);
			} else {
				logoImage.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(ad.getDesc()) && !TextUtils.isEmpty(ad.getTitle())) {
				if (ad.getDesc().length() > ad.getTitle().length()) {
					nameText.setText(ad.getDesc());
				} else {
					nameText.setText(ad.getTitle());
				}
			} else {
				nameText.setText(ad.getTitle());
			}
		}
		setTag("suces");
		this.nativeAd = ad;
		// With either flag set, the impression is posted to the view's message queue. The runnable
		// reads the nativeAd field when it runs, so a second setNativeAd before then records the
		// newer ad.
		if (withMargin||hideDivider) {
			this.post(new Runnable() {

				@Override
				public void run() {
					nativeAd.recordImpression(BaiduNativeView1.this);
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
		// Taps on either mark view are forwarded as a click on the DelADImgView with id delad2
		// instead of going to the ad.
		if ((v.getId() == R.id.ad_mark1||v.getId() == R.id.ad_mark) && rootView!=null) {
			DelADImgView delADImgView = (DelADImgView) rootView.findViewById(R.id.delad2);
			delADImgView.performClick();
		} else {
			if (nativeAd != null) {
				nativeAd.handleClick(v);
			}
		}
	}

	/**
	 * Looks in AdCache for the first non-null entry whose style equals adid and whose ad type is
	 * "1"; adid must be non-null whenever that cache has entries. If the loader keyed by that
	 * entry's ad id already holds an ad, it is shown at once. Otherwise the loader keyed by
	 * channelid is asked to load, and only a successful non-null result is shown.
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
	 * Records another impression for the current ad against this view; does nothing before an ad
	 * is set.
	 */
	public void UploadData() {
		if(nativeAd!=null){
			nativeAd.recordImpression(rootView);
		}
		
	}

}
