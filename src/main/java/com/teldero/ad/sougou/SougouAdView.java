/*
 * Shows one feed ad inside a RelativeLayout, using a layout chosen by a pattern string and filled
 * according to the ad's template id. setNativeAd is the entry point. It gets the pattern's root
 * view from the cache, or builds it through createAdView, and makes that view its only child. It
 * then fills the images and title, shows or hides the delete control for the placement, reports an
 * impression and registers itself as the click listener. A click on the delete image shrinks the
 * view's height to zero over 300 ms, then passes the stored list position to the DeleteListener.
 * Any other click is forwarded to the ad, with the context used as an Activity.
 */
package com.teldero.ad.sougou;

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

import com.teldero.app.R;
import com.teldero.config.TextSizeConfig;
import com.teldero.bean.AdPalceId;
import com.teldero.listener.DeleteListener;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoader;
import com.teldero.utils.ViewSizeUtils;
import com.evrovan.feedads.api.AdData;

import java.util.HashMap;
import java.util.Map;

public class SougouAdView extends RelativeLayout implements View.OnClickListener{
	private AdData ad;
	/**
	 * Position set by setNativeAd and handed to DeleteListener.onDelete once the collapse
	 * animation ends.
	 */
	private int listPosition;
	private AdPalceId adPlaceId;
	/**
	 * Inflated root views keyed by adPattern alone, so a later call with the same pattern but
	 * another type reuses the view sized and styled for the first type.
	 */
	private Map<String,View> viewCache = new HashMap<String,View>();
	/**
	 * Only read and written through its accessors here; setNativeAd resets it to false on every
	 * bind.
	 */
	private boolean isShow;
	public DeleteListener getOnDeleteListener() {
		return deleteListener;
	}
	public void setOnDeleteListener(DeleteListener onDeleteListener) {
		this.deleteListener = onDeleteListener;
	}
	/**
	 * Called by deletePattern when the collapse finishes; if null, the view collapses and nothing
	 * is told.
	 */
	private DeleteListener deleteListener;
	public boolean isShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public SougouAdView(Context context) {
		super(context);
	}

	public SougouAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SougouAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}
	public AdData getmAd() {
		return ad;
	}

	public void setmAd(AdData mAd) {
		this.ad = mAd;
	}

	/**
	 * Returns false only when createAdView gives null, as it does for "banner" or an unknown
	 * pattern. findViewById searches this view's children, so once rootView is attached every
	 * lookup below hits the current pattern's layout.
	 */
	public boolean setNativeAd(AdData ad,AdPalceId adPlaceId,String adPattern,String type,int listPosition){
		this.listPosition = listPosition;
		this.adPlaceId = adPlaceId;
		
		setIsShow(false);
		// Makes a view that was hidden on an earlier use visible again before it is rebound.
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
		View rootView = viewCache.get(adPattern);
		if(rootView == null){
			rootView = createAdView(adPattern,type);
			if (rootView!=null) {
				viewCache.put(adPattern, rootView);
			}
		}
		if (rootView==null) {
			return false;
		}
		// The child is swapped only when it differs, so rebinding with the same pattern keeps the
		// attached view and skips a remove-and-add.
		if (getChildCount()==0 || getChildAt(0)!=rootView) {
			this.removeAllViews();
			this.addView(rootView);
		}
		
		//渲染广告
// 广告创意类型:101图文;102：三图; 103：大图
		int templateId = ad.getTemplateid();
		String[] imgList = ad.getImglist();
		// A three-image ad rebound as "img_text" for lack of images is rendered like template 101.
		if (templateId==102 && "img_text".equals(adPattern) && (imgList==null || imgList.length<3)) {
			templateId = 101;
		}
		switch (templateId) {
		case 101:
			// Only the first image is used; an empty or null list hides the poster so no stale
			// image from an earlier ad shows.
			if(ad.getImglist()!=null && ad.getImglist().length != 0){
				ImageView img = (ImageView) findViewById(R.id.img_poster);
				img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadNormalImage(img, ad.getImglist()[0]);
			}else{
				findViewById(R.id.img_poster).setVisibility(View.GONE);
			}
			// The client name stands in when the title is null or empty, here and in each case
			// below.
			if(TextUtils.isEmpty(ad.getTitle())){
				((TextView)findViewById(R.id.text_name)).setText(ad.getClient());
			}else{
				((TextView)findViewById(R.id.text_name)).setText(ad.getTitle());
			}
			adjustTextSize((TextView)findViewById(R.id.text_name),type);
			break;
		case 102:
			String[] images = ad.getImglist();
			if (images==null || images.length<3) {
				// Example: template 102 with two images and pattern "three_img" lands here and
				// calls again with "img_text". In that call the check above rewrites the template
				// to 101, so the recursion stops after one step.
				return setNativeAd(ad, adPlaceId, "img_text", type,listPosition);
			}
			// Indices 0 to 2 are in range because the length check above returned early for fewer
			// than three images.
			ImageLoader.getInstance().loadNormalImage((ImageView)findViewById(R.id.img_poster), ad.getImglist()[0]);
			ImageLoader.getInstance().loadNormalImage((ImageView)findViewById(R.id.img_poster1), ad.getImglist()[1]);
			ImageLoader.getInstance().loadNormalImage((ImageView)findViewById(R.id.img_poster2), ad.getImglist()[2]);
			TextView textName = ((TextView)findViewById(R.id.text_name));
			if(TextUtils.isEmpty(ad.getTitle())){
				textName.setText(ad.getClient());
			}else{
				textName.setText(ad.getTitle());
			}
			adjustTextSize(textName,type);
			break;
		case 103:
			if(ad.getImglist()!=null && ad.getImglist().length != 0){
				ImageView img1 = (ImageView) findViewById(R.id.img_poster);
				img1.setVisibility(View.VISIBLE);
				// Same as case 101, except the first image goes through loadBigImage.
				ImageLoader.getInstance().loadBigImage(img1, ad.getImglist()[0]);
			}else{
				findViewById(R.id.img_poster).setVisibility(View.GONE);
			}
			if(TextUtils.isEmpty(ad.getTitle())){
				((TextView)findViewById(R.id.text_name)).setText(ad.getClient());
			}else{
				((TextView)findViewById(R.id.text_name)).setText(ad.getTitle());
			}
			adjustTextSize((TextView)findViewById(R.id.text_name),type);
			break;
		// Any other template id sets only the title and leaves the images as the layout has them.
		default:
			TextView textName1 = ((TextView)findViewById(R.id.text_name));
			if(TextUtils.isEmpty(ad.getTitle())){
				textName1.setText(ad.getClient());
			}else{
				textName1.setText(ad.getTitle());
			}
			adjustTextSize(textName1,type);
			break;
		}
		// Any nonzero show_delete shows the control; the click listener is attached only in that
		// case.
		boolean isShowDelete = adPlaceId.getShow_delete()==0?false:true;
		if (isShowDelete) {
			findViewById(R.id.re_delete).setVisibility(View.VISIBLE);
			findViewById(R.id.img_delete).setOnClickListener(this);
		}else{
			findViewById(R.id.re_delete).setVisibility(View.GONE);
		}
		
		// The ad is stored before the impression is reported so that onClick can forward clicks to
		// it. Each successful bind reports an impression, including a rebind of the same ad.
		this.ad = ad;
		ad.onAdImpression(getContext());
		
		// A click anywhere on the view reaches onClick's non-delete branch.
		setOnClickListener(this);
		return true;
	}
	/**
	 * Maps the pattern to a layout id; 0 means no layout, and the method returns null. Several
	 * patterns share a layout and differ only in the sizing applied further down. For example,
	 * "over_big_img" and "start_app" both use the big_img layout.
	 */
	private View createAdView(String adPattern,String type) {
		int itemLayout = 0;
	     if ("banner".equals(adPattern)) {
			// banner has no layout here
		}else if("big_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_big_img;
		}else if("big_img_only_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_only_big_img;
		}else if("big_img_title_showy".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_big_img_title_showy;
		}else if("img_text".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_img_text;
		}else if("text_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_text_img;
		}else if("three_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_three_img;
		}else if("no_img".equals(adPattern)){
			// "no_img" uses the detail variant for these five detail types and the plain layout
			// for all others.
			if ("detail_about_news_top".equals(type) ||"detail_bottom".equals(type) || "detail_news_bottom".equals(type) 
					|| "detail_title_bottom".equals(type) || "detail_title_top".equals(type)) {
				itemLayout = R.layout.baidu_ad_detail_no_img;
			}else{
				itemLayout = R.layout.baidu_ad_no_img;
			}
		}else if("over_big_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_big_img;
		}else if("over_big_img_only_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_only_big_img;
		}else if("over_big_img_title_showy".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_big_img_title_showy;
		}else if("start_app".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_big_img;
		}else if("banner_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_banner_img;
		}else if("dialog_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_dialog_img;
		}else if("dialog_text_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_dialog_img;
		}else if("img_list_big_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_img_list_big_img;
		}else if("img_detail_big_img".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_img_detail_big_img;
		}else if("img_detail_about".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_about_img;
		}else if("img_recommend".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_recommend;
		}else if("img_focus".equals(adPattern)){
			itemLayout = R.layout.baidu_ad_img_focus;
		}
	     
	     
		 View rootView =null;
		 if (itemLayout !=0) {
		     rootView = inflate(getContext(), itemLayout, null); 
		 }else{
			 return null;
		 }
		 // The ad mark is set only when the inflated layout has that image.
		 ImageView tuiguang = (ImageView)rootView.findViewById(R.id.img_tuiguang);
		 if(tuiguang != null){
			 tuiguang.setImageResource(R.drawable.mark_ad);
		 }

		 View view = rootView.findViewById(R.id.item_divider);
		 if(view != null){
			 // For these types the divider is made INVISIBLE, so it keeps its space but is not
			 // drawn. Types not named in any branch leave the divider as the layout defines it.
			 if("main_bottom".equals(type)  ||"detail_title_top".equals(type) ||"detail_title_bottom".equals(type)  
						|| "detail_news_bottom".equals(type)  ||"detail_bottom".equals(type) ||"img_about".equals(type) 
								|| "img_detail".equals(type)  ||"main_dialog".equals(type) ||"news_focus".equals(type) ||"recommend".equals(type)
								 || "detail_about_news_top".equals(type)){
				 view.setVisibility(View.INVISIBLE);
			 }else if("detail_about_news".equals(type)){
				 view.setVisibility(View.VISIBLE);
				 ViewGroup.LayoutParams lp = view.getLayoutParams();
				 int padding = DisplayUtils.dip2px(getContext(), 13.0F);
				 // The margin cast follows the divider's parent layout type; anything that is not
				 // LinearLayout params is treated as RelativeLayout params.
				 if(lp instanceof LinearLayout.LayoutParams){
					 ((LinearLayout.LayoutParams)lp).setMargins(padding, 0, padding, 0);
				 }else{
					 ((RelativeLayout.LayoutParams)lp).setMargins(padding, 0, padding, 0);
				 }
				 
			 }else if("community_list".equals(type)){
				 view.setVisibility(View.VISIBLE);
				 ViewGroup.LayoutParams lp = view.getLayoutParams();
				 // community_list makes the divider a 6 dp band filled with the draw_line color.
				 lp.height = DisplayUtils.dip2px(getContext(), 6.0F);
				 view.setBackgroundColor(this.getResources().getColor(R.color.draw_line));
			 }
		 }
		 // Per-pattern sizing. "dialog_img" also hides the title, swaps the close background and
		 // places the delete control 10 dp from the top and right.
		 if("dialog_img".equals(adPattern)){
			 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster), 750,900);
			 rootView.findViewById(R.id.text_name).setVisibility(View.GONE);
			 rootView.findViewById(R.id.re_delete).setBackgroundResource(R.drawable.infor_pop_tongyone_shut_black);
			 ViewGroup.LayoutParams lp = rootView.findViewById(R.id.re_delete).getLayoutParams();
			 ((RelativeLayout.LayoutParams)lp).setMargins(0, DisplayUtils.dip2px(getContext(), 10.0F), DisplayUtils.dip2px(getContext(), 10.0F), 0);
		 }else if("dialog_text_img".equals(adPattern)){
			 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster), 750,900);
		 }else if("big_img".equals(adPattern)){
			 // The big_img family passes 13 dp with 267 and 535. The over_big_img family below
			 // uses 500 and 600, and the img_list and img_detail variants pass 0 in place of 13
			 // dp.
			 ViewSizeUtils.changeImageHW(rootView.findViewById(R.id.img_poster), DisplayUtils.dip2px(getContext(), 13.0F),267, 535);
		 }else if("big_img_only_img".equals(adPattern)){
			 ViewSizeUtils.changeImageHW(rootView.findViewById(R.id.img_poster), DisplayUtils.dip2px(getContext(), 13.0F),267, 535);
		 }else if("big_img_title_showy".equals(adPattern)){
			 ViewSizeUtils.changeImageHW(rootView.findViewById(R.id.img_poster), DisplayUtils.dip2px(getContext(), 13.0F),267, 535);
		 }else if("img_text".equals(adPattern)){
			 // In these detail placements the poster gets fixed width and height values and the
			 // title gets 5 dp bottom padding. Every other type uses the 324 by 232 auto sizing.
			 if ("detail_about_news_top".equals(type)||"detail_bottom".equals(type) || "detail_news_bottom".equals(type) 
						|| "detail_title_bottom".equals(type) || "detail_title_top".equals(type)) {
				 ViewSizeUtils.changeWH(rootView.findViewById(R.id.img_poster), 144, 100);
				 rootView.findViewById(R.id.text_name).setPadding(0, 0, 0, DisplayUtils.dip2px(getContext(), 5.0F));
			 }else{
				 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster),324, 232);
			 }
		 }else if("text_img".equals(adPattern)){
			 // Unlike "img_text", this list also includes "detail_about_news".
			 if ("detail_about_news".equals(type) || "detail_about_news_top".equals(type) || "detail_bottom".equals(type) || "detail_news_bottom".equals(type) 
						|| "detail_title_bottom".equals(type) || "detail_title_top".equals(type)) {
				 ViewSizeUtils.changeWH(rootView.findViewById(R.id.img_poster), 144, 100);
				 rootView.findViewById(R.id.text_name).setPadding(0, 0, 0, DisplayUtils.dip2px(getContext(), 5.0F));
			 }else{
				 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster), 324, 232);
			 }
		 }else if("three_img".equals(adPattern)){
			 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster),324, 232);
			 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster1),324, 232);
			 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster2),324, 232);
		 }else if("over_big_img".equals(adPattern)){
			 ViewSizeUtils.changeImageHW(rootView.findViewById(R.id.img_poster), DisplayUtils.dip2px(getContext(), 13.0F),500, 600);
		 }else if("over_big_img_only_img".equals(adPattern)){
			 ViewSizeUtils.changeImageHW(rootView.findViewById(R.id.img_poster), DisplayUtils.dip2px(getContext(), 13.0F),500, 600);
		 }else if("over_big_img_title_showy".equals(adPattern)){
			 ViewSizeUtils.changeImageHW(rootView.findViewById(R.id.img_poster), DisplayUtils.dip2px(getContext(), 13.0F),500, 600);
		 }else if("img_list_big_img".equals(adPattern)){
			 ViewSizeUtils.changeImageHW(rootView.findViewById(R.id.img_poster), 0,267, 535);
		 }else if("img_detail_big_img".equals(adPattern)){
			 ViewSizeUtils.changeImageHW(rootView.findViewById(R.id.img_poster), 0,500, 600);
		 }else if("img_detail_about".equals(adPattern)){
			 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster),530, 350);
		 }else if("banner_img".equals(adPattern)){
			 // At the bottom placements the banner gets 1080 by 162 with no padding. Elsewhere it
			 // gets 1000 by 150 plus 13 dp horizontal padding on the root.
			 if("detail_bottom".equals(type) || "main_bottom".equals(type)){
				 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster), 1080, 162);
			 }else{
				 ViewSizeUtils.changeViewAuto1080(rootView.findViewById(R.id.img_poster),1000, 150);
				 int padding = DisplayUtils.dip2px(getContext(), 13.0F);
				 rootView.setPadding(padding, 0, padding, 0);
			 }
		 }else if("img_recommend".equals(adPattern)){
			 ViewSizeUtils.changeH(rootView.findViewById(R.id.img_poster),200+20);
		 }
		 return rootView;
	}
	/**
	 * Resizes the title only for "news_list". Levels 0 to 4 map to 15, 17, 19, 21 and 23 sp, so
	 * level 3 gives 21. Any other level keeps 17, and other types keep the layout's size.
	 */
	private void adjustTextSize(TextView textName, String type) {
		if (textName==null) {
			return;
		}

		if("news_list".equals(type)){
			int position = TextSizeConfig.textSizeLevel;
			int textSize = 17;
			switch (position) {
			case 0:
				textSize = 15;
				break;
			case 1:
				textSize = 17;
				break;
			case 2:
				textSize = 19;
				break;
			case 3:
				textSize = 21;
				break;
			case 4:
				textSize = 23;
				break;
			}
			textName.setTextSize(textSize);
		}
	}
	@Override
	public void onClick(View v) {
		// Only the delete image collapses the view; every other source, including this view
		// itself, counts as an ad click.
		if (v.getId()==R.id.img_delete) {
			deletePattern(this);
		}else{
			if (ad!=null) {
				// The cast requires the view's context to be an Activity.
				ad.onAdClick((Activity)getContext());
			}
		}
	}
	/**
	 * Height at the start of the collapse, shared with the animation's applyTransformation.
	 */
	private int measuredHeight;
	/**
	 * The listener is told the position only after the animation ends, so the item is removed once
	 * it has visibly shrunk.
	 */
	public void deletePattern(final View target) {
		collapse(target, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				if (deleteListener!=null) {
					deleteListener.onDelete(listPosition);
				}
			}
		});
		
	}
	private void collapse(final View target, Animation.AnimationListener listener) {
        // Uses the height from the last measure pass; a view that has not been measured yet gives
        // 0, and nothing visible shrinks.
        measuredHeight = target.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the height goes back to WRAP_CONTENT without requestLayout,
                // so the collapsed size stays until the next layout pass.
                if (interpolatedTime == 1) {
                    target.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                } else {
                    // The height shrinks linearly. Example: 300 px at interpolated time 0.5 gives
                    // 300 - 150 = 150 px.
                    target.getLayoutParams().height = measuredHeight - (int)(measuredHeight * interpolatedTime);
                    target.requestLayout();
                }
            }  

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that this animation changes the
                // view's bounds.
                return true;
            }
        };

        if (listener!=null) {
        	animation.setAnimationListener(listener);
        }
        animation.setDuration(300);
        target.startAnimation(animation);
    }
	/**
	 * Replaces the delete image's listener. setNativeAd sets it back to this view whenever the
	 * delete control is shown, so the call must come after binding. Before any layout is attached,
	 * findViewById finds nothing and the call does nothing.
	 */
	public void setOnDeleteClickListener(android.view.View.OnClickListener clickListener){
		View  view = findViewById(R.id.img_delete);
		if (view!=null) {
			view.setOnClickListener(clickListener);
		}
	}
}
