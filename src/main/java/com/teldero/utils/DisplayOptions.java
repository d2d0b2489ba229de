/*
 * Builds and caches Universal Image Loader DisplayImageOptions, one lazily created set per kind of
 * image view. Each getter checks its static field, builds the options once with placeholder
 * drawables from the application's resources, and returns that same instance on later calls.
 * Several getters pick their placeholder from AppConstants.isNightMode at build time, so a mode
 * change has no effect until reset or updataOptions clears and rebuilds the cached sets. The
 * fields are plain statics shared by all callers, with no synchronisation.
 */
package com.teldero.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.config.AppConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class DisplayOptions {
	/**
	 * Each field holds one built option set and stays null until its getter first runs;
	 * noBackImgOptions is written by two different getters.
	 */
	private static DisplayImageOptions imageListOptions;
	private static DisplayImageOptions circleOptions;
	private static DisplayImageOptions listCommentOptions;
	private static DisplayImageOptions newsListOptions;
	private static DisplayImageOptions newsListNoMemoryCacheOptions;
	private static DisplayImageOptions newsListNoAnimOptions;
	private static DisplayImageOptions noBackImgOptions;
	private static DisplayImageOptions smallImgOptions;
	private static DisplayImageOptions whiteBgOptions;
	private static DisplayImageOptions bigImageOptions;
	private static DisplayImageOptions bigImageHasBgOptions;
	private static DisplayImageOptions goldExchangeOptions;

	/**
	 * Clears only newsListOptions, so the next getNewsListOptions call rebuilds it with the
	 * current night-mode drawable; every other cached set keeps its old placeholder.
	 */
	public static void reset() {
		newsListOptions = null;
	}
	public static DisplayImageOptions getNewsListOptions() {
		if (newsListOptions == null) {
			Drawable drawable=null;
			// The placeholder is chosen once, when the options are first built; later changes to
			// isNightMode are seen only after this field is cleared.
			if(AppConstants.isNightMode) {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.small_image_holder_listpage_loading);
			}else {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.small_image_holder_listpage_failed_night);
			}
			
			// The builder keeps one scale type, so the later imageScaleType(EXACTLY_STRETCHED)
			// replaces IN_SAMPLE_INT. resetViewBeforeLoading clears the target view before each
			// load, and RGB_565 uses two bytes per pixel instead of four.
			newsListOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable)
					.showImageForEmptyUri(drawable).showImageOnFail(drawable)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
					.build();
		}
		return newsListOptions;
	}
	public static DisplayImageOptions getGoldExchangeOptions() {
		if (goldExchangeOptions == null) {
			Drawable drawable=null;
			// Both branches load mall_list_pic_default, so the result does not depend on the
			// night-mode flag.
			if(AppConstants.isNightMode) {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.mall_list_pic_default);
			}else {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.mall_list_pic_default);
			}
			
			// Same settings as the news list set, with the mall placeholder used for loading, for
			// an empty URI and on failure.
			goldExchangeOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable)
					.showImageForEmptyUri(drawable).showImageOnFail(drawable)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
					.build();
		}
		return goldExchangeOptions;
	}
	/**
	 * Builds the same options as getNewsListOptions but into its own field, so updataOptions
	 * clears and rebuilds the two separately.
	 */
	public static DisplayImageOptions getNewsListOptionsNOAnim() {
		if (newsListNoAnimOptions == null) {
			Drawable drawable=null;
			if(AppConstants.isNightMode) {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.small_image_holder_listpage_loading);
			}else {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.small_image_holder_listpage_failed_night);
			}
			
		newsListNoAnimOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable)
					.showImageForEmptyUri(drawable).showImageOnFail(drawable)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
					.build();
		}
		return newsListNoAnimOptions;
	}
	/**
	 * Same as getNewsListOptions plus an explicit cacheInMemory(false), kept in
	 * newsListNoMemoryCacheOptions.
	 */
	public static DisplayImageOptions getNewsListOptions1() {
		if (newsListNoMemoryCacheOptions == null) {
			Drawable drawable=null;
			if(AppConstants.isNightMode) {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.small_image_holder_listpage_loading);
			}else {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.small_image_holder_listpage_failed_night);
			}
			
			newsListNoMemoryCacheOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable)
					.showImageForEmptyUri(drawable).showImageOnFail(drawable)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(false).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
					.build();
		}
		return newsListNoMemoryCacheOptions;
	}

	/**
	 * Uses detail_item_loading_big for every placeholder and keeps IN_SAMPLE_INT scaling, without
	 * resetViewBeforeLoading; updataOptions does not rebuild it.
	 */
	public static DisplayImageOptions getImageListOptions() {

		if (imageListOptions == null) {
			Drawable drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.detail_item_loading_big);
			imageListOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable)
					.showImageForEmptyUri(drawable).showImageOnFail(drawable)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.build();
		}
		return imageListOptions;

	}

	/**
	 * 用户头像Options
	 */
	public static DisplayImageOptions getCirCleOptions() {
		// Passes the resource id rather than a Drawable, so the library resolves R.drawable.uer
		// itself whenever it shows the placeholder.
		if (circleOptions == null) {
			circleOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.uer)
					.showImageForEmptyUri(R.drawable.uer).showImageOnFail(R.drawable.uer)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.considerExifParams(true).build();
		}
		return circleOptions;

	}
	
	/**
	 * 评论列表Options
	 */
	public static DisplayImageOptions getListOptionsComment() {

		if (listCommentOptions == null) {
			// comment_default serves all three placeholder states; scaling and reset match the
			// news list set, including the second imageScaleType overriding the first.
			Drawable drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.comment_default);
			listCommentOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
					.showImageOnFail(drawable).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
					.build();
		}
		return listCommentOptions;

	}
	
	
	public static DisplayImageOptions getOptionNoBackImg() {
		// No placeholder drawables are set for loading, an empty URI or failure.
		if(noBackImgOptions==null) {
		noBackImgOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		}
		return noBackImgOptions;
		
	}
	
	public static DisplayImageOptions getOptionNoBackNoAnimImg() {
		// Checks and fills the same noBackImgOptions field as getOptionNoBackImg, so whichever of
		// the two runs first decides the options that both return from then on.
		if(noBackImgOptions==null) {
			noBackImgOptions = new DisplayImageOptions.Builder()
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.postProcessor(new BitmapProcessor() {

						// Returns the decoded bitmap unchanged.
						@Override
						public Bitmap process(Bitmap bitmap) {
							return bitmap;
						}
					})
					.build();
		}
		return noBackImgOptions;
		
	}

	/**
	 * 小图片加载options
	 */
	public static DisplayImageOptions getSmallImgOptions() {
		if (smallImgOptions == null) {
			Drawable drawable = null;
			// If the resource is missing, the exception is printed and the options are still built
			// with a null drawable for all three placeholders.
			try {
				drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.small_image_loading_bg);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			smallImgOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
					.showImageOnFail(drawable).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return smallImgOptions;

	}
	
	/**
	 * 大图加载
	 */
	public static DisplayImageOptions getBigImageOptions() {
		
		if(bigImageOptions==null) {
			Drawable drawable=null;
			if(AppConstants.isNightMode) {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.list_big_img_loading);
			}else {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.list_big_img_loading_night);
			}
			
			bigImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(drawable)
			.showImageForEmptyUri(drawable)
			.showImageOnFail(drawable)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.build();
		}
		
		return bigImageOptions;
		
	}
	/**
	 * 大图加载
	 */
	public static DisplayImageOptions getBigImageHasBgOptions() {
		
		// Builds the same options as getBigImageOptions but in a separate field; only this one is
		// rebuilt by updataOptions, so only this set follows later night-mode changes.
		if(bigImageHasBgOptions==null) {
			Drawable drawable=null;
			if(AppConstants.isNightMode) {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.list_big_img_loading);
			}else {
				 drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.list_big_img_loading_night);
			}
			
			bigImageHasBgOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(drawable)
			.showImageForEmptyUri(drawable)
			.showImageOnFail(drawable)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.build();
		}
		
		return bigImageHasBgOptions;
		
	}

	public static DisplayImageOptions getWhiteBgOptions() {
		if (whiteBgOptions == null) {
			// white_img_loading serves all three states with no night-mode choice, and this set is
			// never rebuilt.
			Drawable drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.white_img_loading);
			whiteBgOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
					.showImageOnFail(drawable).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
		}
		return whiteBgOptions;
	}
	
	/**
	 * Rebuilds only the night-mode-dependent sets that already exist: each non-null field is
	 * cleared and its getter called again, so it picks the drawable for the current isNightMode.
	 * Sets never requested stay null and are built lazily later. bigImageOptions is left
	 * untouched.
	 */
	public static void updataOptions() {
		if(newsListOptions!=null) {
			newsListOptions = null;
			getNewsListOptions();
		}
		if(newsListNoAnimOptions!=null) {
			newsListNoAnimOptions = null;
			getNewsListOptionsNOAnim();
		}
		
		if(newsListNoMemoryCacheOptions!=null) {
			newsListNoMemoryCacheOptions = null;
			getNewsListOptions1();
		}
		
		if(bigImageHasBgOptions!=null) {
			bigImageHasBgOptions = null;
			getBigImageHasBgOptions();
		}
	}
	
	
	

}
