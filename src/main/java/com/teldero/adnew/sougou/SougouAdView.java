/*
 * Renders one native ad inside a list. setNativeAd picks or inflates a layout by the NativeAd
 * style and caches it per style. It then fills the title and images according to the AdData
 * template id, reports an impression and makes the whole view clickable. Clicks on re_ad_bottom
 * are forwarded to the delete view, and other clicks go to AdData.onAdClick. deletePattern
 * collapses a given view over 300 ms and then calls the DeleteListener with listPosition.
 * loadOneAd rebinds using an ad fetched through AdManager.nativeAds and SougouAdLoader.loaders.
 */
package com.teldero.adnew.sougou;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.adnew.AdManager;
import com.teldero.app.R;
import com.teldero.config.TextSizeConfig;
import com.teldero.bean.ad.NativeAd;
import com.teldero.customview.imgview.DelADImgView;
import com.teldero.listener.DeleteListener;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoader;
import com.teldero.utils.ViewSizeUtils;
import com.evrovan.feedads.api.AdData;

import java.util.HashMap;
import java.util.Map;

public class SougouAdView extends RelativeLayout implements View.OnClickListener {

	public DeleteListener getOnDeleteListener() {
		return deleteListener;
	}

	public void setOnDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public boolean isShow() {
		return shown;
	}

	public void setIsShow(boolean isShow) {
		this.shown = isShow;
	}
	/**
	 * Only setIsShow changes it, and setNativeAd resets it to false on every bind.
	 */
	private boolean shown;
	public SougouAdView(Context context) {
		super(context);
	}
	/**
	 * Divider margins apply only through this constructor, because inflateAdView reads showDivider
	 * when a style's layout is first inflated; the other constructors leave it false.
	 */
	public SougouAdView(Context context, boolean showDivider) {
		super(context);
		this.showDivider = showDivider;
	}
	public SougouAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SougouAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private DeleteListener deleteListener;

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	/**
	 * Passed to DeleteListener.onDelete once the collapse animation ends.
	 */
	private int listPosition;
	private AdData adData;
	public void setmAd(AdData adData) {
		this.adData = adData;
	}	
	
	/**
	 * One inflated layout per style string, so later binds with the same style update the same
	 * views instead of inflating again. Null results are not stored, so an unsupported style is
	 * retried on each bind.
	 */
	private Map<String, View> adViewCache = new HashMap<String, View>();// 缓存的模板view
	private boolean showDivider ;
	/**
	 * Returns false only when no layout exists for bm.getStyle(), such as "banner" or an unknown
	 * string; the current children are then left as they were. Otherwise it binds and returns
	 * true.
	 */
	public boolean setNativeAd(AdData adData, NativeAd bm, int position) {
		this.listPosition = position;
		setIsShow(false);
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
		View oldView = adViewCache.get(bm.getStyle());
		if (oldView == null) {
			oldView = inflateAdView(bm.getStyle(), "");
			if (oldView != null) {
				adViewCache.put(bm.getStyle(), oldView);
			}
		}
		// Children are swapped only when the cached view is not already child 0, so rebinding the
		// same style keeps the attached view in place.
		if (oldView != null && (getChildCount() == 0 || getChildAt(0) != oldView)) {
			removeAllViews();
			addView(oldView);
		} else if (oldView == null) {
			return false;
		}

		// The client text is used only when both strings are non-empty and the client is strictly
		// longer, e.g. an 8-character client over a 5-character title. Otherwise the title is
		// used, even if it is empty.
		if (TextUtils.isEmpty(adData.getClient()) == false 
				&& TextUtils.isEmpty(adData.getTitle()) == false
				&& adData.getClient().length()>adData.getTitle().length()) {
			((TextView) findViewById(R.id.text_name)).setText(adData.getClient());
		}else {
			((TextView) findViewById(R.id.text_name)).setText(adData.getTitle());
		}

		// findViewById below searches this view's tree, which now holds only the layout chosen
		// above. The template id is independent of the style, so the ids found depend on both.
		switch (adData.getTemplateid()) {
		case 101:
			// With no URLs the poster is hidden; otherwise it is made visible again, because a
			// reused layout may have been hidden by an earlier bind.
			if (adData.getImglist() == null || adData.getImglist().length == 0) {
				findViewById(R.id.img_poster).setVisibility(View.GONE);
			} else {
				ImageView imgPic = (ImageView) findViewById(R.id.img_poster);
				imgPic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadNormalImage(imgPic, adData.getImglist()[0]);
			}
			applyTextSize((TextView) findViewById(R.id.text_name), "");
			break;
		case 102: // 三图 102
			String[] imgUrls = adData.getImglist();
			// A null list or fewer than 3 URLs skips all image loading and only applies the text
			// size.
			if (imgUrls == null || imgUrls.length < 3) {
				applyTextSize((TextView) findViewById(R.id.text_name), "");
				break;
			}
			ImageView imgPic0 = (ImageView) findViewById(R.id.img_poster);
			// Null checks let a 102 ad bind into a layout that lacks the extra poster ids.
			if (imgPic0 != null) {
				ImageLoader.getInstance().loadNormalImage(imgPic0, adData.getImglist()[0]);
			}
			ImageLoader.getInstance().loadNormalImage((ImageView) findViewById(R.id.img_poster), adData.getImglist()[0]);

			ImageView imgPic1 = (ImageView) findViewById(R.id.img_poster1);
			if (imgPic1 != null) {
				ImageLoader.getInstance().loadNormalImage(imgPic1, adData.getImglist()[1]);
			}
			ImageView imgPic2 = (ImageView) findViewById(R.id.img_poster2);
			if (imgPic2 != null) {
				ImageLoader.getInstance().loadNormalImage(imgPic2, adData.getImglist()[2]);
			}
			applyTextSize((TextView) findViewById(R.id.text_name), "");
			break;
		case 103: //大图
			if (adData.getImglist() == null || adData.getImglist().length == 0) {
				findViewById(R.id.img_poster).setVisibility(View.GONE);
			}else{
				ImageView imageView = (ImageView) findViewById(R.id.img_poster);
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadBigImage(imageView,adData.getImglist()[0]);
			}
			applyTextSize((TextView) findViewById(R.id.text_name), "");
			break;
		default:
			applyTextSize((TextView) findViewById(R.id.text_name), "");
			break;
		}

		// Stored after binding, so onClick and UploadData use this ad from now on.
		this.adData = adData;
		this.setTag("scuss");

		// Every successful bind reports one impression right away; UploadData can report another
		// later.
		adData.onAdImpression(getContext());// 展示计费
		setOnClickListener(this);
		return true;
	}
	
	/**
	 * Only big_img, img_text, text_img and three_img have layouts; "banner" and any other string
	 * return null. The delete view is hidden only for a logged-in VIP user, and since this runs
	 * once per style before caching, a later login change does not reach layouts already cached.
	 */
	private View inflateAdView(String style, String templetType) {
		View inflate = null;
		if ("banner".equals(style)) {
			// 不支持banner样式
		}else if("big_img".equals(style)){
			inflate = inflate(getContext(), R.layout.sougou_ad_big_img, null);
			ViewSizeUtils.changeImageHW(inflate.findViewById(R.id.img_poster), DisplayUtils.dip2px(getContext(), 13), 267, 535);
		} else if ("img_text".equals(style)) {
			inflate = inflate(getContext(), R.layout.sougou_ad_img_text, null);
			ViewSizeUtils.changeViewAuto1080(inflate.findViewById(R.id.img_poster), 324, 232);
		} else if ("text_img".equals(style)) {
			inflate = inflate(getContext(), R.layout.sougou_ad_text_img, null);
			ViewSizeUtils.changeViewAuto1080(inflate.findViewById(R.id.img_poster), 324, 232);
		} else if ("three_img".equals(style)) {
			inflate = inflate(getContext(), R.layout.sougou_ad_three_img, null);
			ViewSizeUtils.changeViewAuto1080(inflate.findViewById(R.id.img_poster), 324, 232);
			ViewSizeUtils.changeViewAuto1080(inflate.findViewById(R.id.img_poster1), 324, 232);
			ViewSizeUtils.changeViewAuto1080(inflate.findViewById(R.id.img_poster2), 324, 232);
		}
		if(inflate==null) {
			return null;
		}
		ImageView imgAD = (ImageView) inflate.findViewById(R.id.img_tuiguang);
		if (imgAD != null) {
			imgAD.setImageResource(R.drawable.infor_list_home_ad);
		}
		View view = inflate.findViewById(R.id.img_delete);
		if (view != null) {
			if (AppApplication.getApp().isLogin()) {
				if (AppApplication.getApp().getUserInfo().isVip()) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
		View ll_posterContainer = inflate.findViewById(R.id.re_ad_bottom);
		// Used without a null check, so every inflated layout must contain re_ad_bottom; its
		// clicks reach onClick, which forwards them to img_delete.
		ll_posterContainer.setOnClickListener(this);

		View divider = inflate.findViewById(R.id.item_divider);
		if(divider!=null) {
			// The 10 dp margins go on the left, top and right; the params are cast to the
			// LinearLayout or RelativeLayout type according to the parent.
			if(showDivider) {
				ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
				int margin = DisplayUtils.dip2px(getContext(), 10);
				if(layoutParams instanceof LinearLayout.LayoutParams) {
					((LinearLayout.LayoutParams) layoutParams).setMargins(margin,margin,margin,0);
				}else {
					((RelativeLayout.LayoutParams)layoutParams).setMargins(margin,margin,margin,0);
				}
			}
		}
		return inflate;
	}

	/**
	 * Changes only the params object of the currently attached layout without requesting a layout,
	 * so the new height shows on the next layout pass.
	 */
	public void setLineHeight(int height) {
		View divider = findViewById(R.id.item_divider);
		if(divider!=null) {
			ViewGroup.LayoutParams lp = divider.getLayoutParams();
			lp.height = height;
		}
	}

	/**
	 * Maps TextSizeConfig.textSizeLevel to a size in sp: 0 gives 15, 2 gives 19, 3 gives 21, 4
	 * gives 23, and 1 or any other value keeps 17.
	 */
	private void applyTextSize(TextView tv, String url) {// 设置标题字体大小
		if (tv == null) {
			return;
		}
		if ("news_list".equals("news_list")) {// 新闻列表字体
			int size = 17;
			switch (TextSizeConfig.textSizeLevel) {
			case 0:
				size = 15;
				break;
			case 2:
				size = 19;
				break;
			case 3:
				size = 21;
				break;
			case 4:
				size = 23;
				break;
			default:
				break;
			}
			tv.setTextSize(size);
		}
	}	
	@Override
	public void onClick(View v) {
		// A click on re_ad_bottom becomes a click on img_delete, which must exist and be a
		// DelADImgView, so the listener from setOnDeleteClickListener runs. Other clicks need the
		// context to be an Activity for the cast.
		if(v.getId()==R.id.re_ad_bottom) {
			((DelADImgView)findViewById(R.id.img_delete)).performClick();
			return;
		}
		if(adData != null)
			adData.onAdClick((Activity) getContext());
		
	}
	/**
	 * The listener is read when the animation ends, not when it starts, so one set during the
	 * collapse is the one called.
	 */
	public void deletePattern(View view) {
		animateCollapse(view, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (deleteListener != null) {
					deleteListener.onDelete(listPosition);
				}
			}
		});
	}
	/**
	 * Start height, captured when the collapse begins.
	 */
	private int animHeight;
	private void animateCollapse(final View view, Animation.AnimationListener listener) {
		// Uses the measured height, so a view that has never been measured gives 0 and shows no
		// collapse.
		animHeight = view.getMeasuredHeight();
		Animation anim = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Earlier frames shrink linearly, e.g. 200 px at interpolatedTime 0.25 gives 200 -
				// 50 = 150 px. The last frame sets WRAP_CONTENT, restoring the height for reuse.
				if (interpolatedTime == 1) { 
					view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				} else {
					view.getLayoutParams().height = animHeight - (int) (animHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		if (listener != null) {
			anim.setAnimationListener(listener);
		}
		anim.setDuration(300);
		view.startAnimation(anim);

	}
	/**
	 * Reaches only img_delete in the currently attached layout; cached layouts for other styles do
	 * not get this listener, so call again after the style changes.
	 */
	public void setOnDeleteClickListener(OnClickListener clickListener) {
		View view = findViewById(R.id.img_delete);
		if(view != null)
			view.setOnClickListener(clickListener);
		
	}
	/**
	 * 替换广告
	 * 
	 * @param nativeAd
	 */
	public void loadOneAd(NativeAd nativeAd,int position) {
		// A null NativeAd does nothing.
		if (nativeAd == null) {
			return;
		}

		// Takes the ad id of the first non-null entry with ad type "3" and the same style; with no
		// match pid stays empty and nothing is rebound.
		String pid= "";
		if (AdManager.nativeAds != null
				&& AdManager.nativeAds.size() > 0) {
			for(NativeAd candidate : AdManager.nativeAds){
				if(candidate!=null && "3".equals(candidate.getAdType())){
					if(nativeAd.getStyle().equals(candidate.getStyle())){
						pid = candidate.getAdId();
						break;
					}
				}
			}
		}
		if (!TextUtils.isEmpty(pid)) {
			// A missing loader or a null AdData leaves the current ad shown.
			SougouAdLoader adLoader = SougouAdLoader.loaders.get(pid);
			if (adLoader != null) {//搜狗
				AdData nAd = adLoader.getNativeAd();
				if(nAd != null){
					setNativeAd(nAd, nativeAd, position);
				}
			} 
		}
		

	}
	/**
	 * 广告展现计费
	 */
	public void UploadData() {
		// Reports another impression for the stored ad, and does nothing while adData is null.
		if(adData != null){
			adData.onAdImpression(getContext());
		}
		
	}	
}
