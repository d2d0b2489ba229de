/*
 * Generic list adapter over a List<T> that a subclass renders through creatView, with helpers for
 * loading images into rows. Every constructor builds an inflater, using the application context
 * when the given context is null. The list and click-listener constructors also fill the three
 * default image option sets; the context-only constructor fills neither the list nor the options.
 * addDatas and setDatas change the list in place and do not notify the ListView, so the caller
 * must call notifyDataSetChanged. Each image overload ends in showImage, which skips empty URLs
 * and loads through AvatarLoader with a placeholder chosen by AppConstants.isDayMode.
 */
package com.teldero.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.teldero.app.AppApplication;
import com.teldero.image.loader.AvatarLoader;
import com.teldero.app.R;
import com.teldero.config.AppConstants;
import com.teldero.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;

	/**
	 * The caller's list is kept by reference, so changes on either side show in both. getCount
	 * treats null as empty, but addDatas, setDatas and getItem need a non-null list.
	 */
	public List<T> list;

	protected View.OnClickListener clickListener;

	private boolean loadImage = false;
	/**
	 * 大图配置属性
	 */
	private DisplayImageOptions bigImageOptions;
	/**
	 * 小图配置属性
	 */
	private DisplayImageOptions smallImageOptions;
	/**
	 * 普通新闻图片
	 */
	private DisplayImageOptions normalImageOptions;

	/**
	 * Default listener for the image helpers: on a failure or a cancel it clears the view's tag
	 * under R.id.tag_first, so the view no longer carries a value from the aborted load.
	 */
	protected com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (view != null) {
                view.setTag(R.id.tag_first, null);
			}

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if (view != null) {
                view.setTag(R.id.tag_first, null);
			}

		}
	};
	public boolean fastScroll;

	public BaseListAdapter(List<T> list, Context context) {

		this.list = list;
		this.context = context;

		// Only the inflater falls back to the application; the context field stays null, and
		// showImage passes that null context to AvatarLoader.
		if (this.context == null) {
			inflater = LayoutInflater.from(AppApplication.getApp());
		} else {
			inflater = LayoutInflater.from(this.context);
		}
		// Fills only the option fields that are still null.
		initDefaultOptions();
	}

	public BaseListAdapter(Context context, List<T> list, View.OnClickListener clickListener) {

		this.list = list;
		this.clickListener = clickListener;
		this.context = context;
		if (this.context == null) {
			inflater = LayoutInflater.from(AppApplication.getApp());
		} else {
			inflater = LayoutInflater.from(this.context);
		}
		initDefaultOptions();
	}

	public BaseListAdapter(Context context) {
		this.context = context;
		if (this.context == null) {
			inflater = LayoutInflater.from(AppApplication.getApp());
		} else {
			inflater = LayoutInflater.from(this.context);
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param list
	 */
	public void addDatas(List<T> list) {
		// Appends in the given order; a null argument makes addAll throw.
		this.list.addAll(list);
	}

	/**
	 * 在指定位置添加数据
	 * 
	 * @param location
	 * @param list
	 */
	public void addDatas(int location, List<T> list) {
		// location must be from 0 to the current size, or addAll throws IndexOutOfBoundsException.
		this.list.addAll(location, list);
	}

	/**
	 * 设置数据
	 * 
	 */
	public void setDatas(List<T> list) {
		// The list is cleared before copying, so passing the adapter's own list (for example
		// setDatas(getList())) empties it and leaves nothing to copy.
		this.list.clear();
		this.list.addAll(list);
	}

	public List<T> getList() {
		// Returns the live list, not a copy.
		return this.list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public DisplayImageOptions getBigImageOptions() {
		return bigImageOptions;
	}

	public void setBigImageOptions(DisplayImageOptions bigImageOptions) {
		this.bigImageOptions = bigImageOptions;
	}

	public DisplayImageOptions getSmallImageOptions() {
		return smallImageOptions;
	}

	public void setSmallImageOptions(DisplayImageOptions smallImageOptions) {
		this.smallImageOptions = smallImageOptions;
	}

	public DisplayImageOptions getNormalImageOptions() {
		return normalImageOptions;
	}

	public void setNormalImageOptions(DisplayImageOptions normalImageOptions) {
		this.normalImageOptions = normalImageOptions;
	}

	public boolean isLoadImage() {
		return loadImage;
	}

	public void setLoadImage(boolean loadImage) {
		this.loadImage = loadImage;
	}

	public com.nostra13.universalimageloader.core.listener.ImageLoadingListener getListener() {
		return listener;
	}

	public void setListener(com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		this.listener = listener;
	}

	public boolean isFastScroll() {
		return fastScroll;
	}

	public void setFastScroll(boolean fastScroll) {
		this.fastScroll = fastScroll;
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null and an empty list.
		if (list != null && !list.isEmpty()) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds check; the position comes from the ListView, which stays within getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an item's id changes when rows are inserted above it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is built by the subclass's creatView, which can reuse convertView.
		return creatView(position, convertView, parent);
	}

	public abstract View creatView(int position, View convertView, ViewGroup parent);

	/**
	 * 加载大图
	 * 
	 * @param imageView
	 * @param imageUrl
	 */
	public void loadBigImage(String imageUrl, ImageView imageView) {
		// The (url, view) and (view, url) overloads both fall back to the shared listener field.
		this.loadBigImage(imageUrl, imageView, listener);
	}

	/**
	 * 加载大图
	 * 
	 * @param imageUrl
	 * @param imageView
	 */
	public void loadBigImage(ImageView imageView, String imageUrl) {
		this.loadBigImage(imageUrl, imageView, listener);
	}

	/**
	 * 加载大图
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param listener
	 */
	public void loadBigImage(String imageUrl, ImageView imageView,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		// Builds its options from DisplayOptions.getBigImageHasBgOptions() on each call, not from
		// the bigImageOptions field.
		this.loadBigImage(imageUrl, imageView, DisplayOptions.getBigImageHasBgOptions(), listener);
	}

	/**
	 * 加载大图
	 * 
	 * @param imageView
	 * @param imageUrl
	 */
	public void loadBigImage(String imageUrl, ImageView imageView, DisplayImageOptions options) {
		showImage(imageUrl, imageView, options, listener);
	}

	/**
	 * 加载大图
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param listener
	 */
	public void loadBigImage(String imageUrl, ImageView imageView, DisplayImageOptions options,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		showImage(imageUrl, imageView, options, listener);
	}

	/**
	 * 加载普通图片
	 * 
	 * @param imageUrl
	 * @param imageView
	 */
	public void loadNormalImage(String imageUrl, ImageView imageView) {
		this.loadNormalImage(imageUrl, imageView, listener);
	}

	/**
	 * 加载普通图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 */
	public void loadNormalImage(ImageView imageView, String imageUrl) {
		this.loadNormalImage(imageUrl, imageView, listener);
	}

	/**
	 * 加载普通图片
	 * 
	 * @param imageUrl
	 * @param imageView
	 */
	public void loadNormalImage(ImageView imageView, DisplayImageOptions options, String imageUrl) {
		// Uses the given options with the shared listener.
		this.loadNormalImage(imageUrl, imageView, options, listener);
	}

    /**
	 * 加载普通图片
	 * 
	 * @param imageUrl
	 * @param imageView
	 * @param listener
	 */
	public void loadNormalImage(String imageUrl, ImageView imageView,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		// Reads normalImageOptions, which stays null when the adapter came from the context-only
		// constructor and no setter ran.
		this.loadNormalImage(imageUrl, imageView, normalImageOptions, listener);
	}

	/**
	 * 加载金币兑换图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 */
	public void loadNormalGoldeExchangeImage(ImageView imageView, String imageUrl) {
		this.loadGoldeExchange(imageUrl, imageView, listener);
	}

	/**
	 * 加载金币兑换图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param listener
	 */
	public void loadGoldeExchange(String imageUrl, ImageView imageView,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {

		// Uses the gold-exchange option set from DisplayOptions on each call.
		this.loadNormalImage(imageUrl, imageView, DisplayOptions.getGoldExchangeOptions(), listener);
	}

	/**
	 * 加载普通图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param listener
	 */
	public void loadNormalImage(String imageUrl, ImageView imageView, DisplayImageOptions options,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		showImage(imageUrl, imageView, options, listener);
	}

	/**
	 * 加载小图
	 * 
	 * @param imageView
	 * @param imageUrl
	 */
	public void loadSmallImage(String imageUrl, ImageView imageView) {
		this.loadSmallImage(imageUrl, imageView, listener);
	}

	/**
	 * 加载小图
	 * 
	 * @param imageUrl
	 * @param imageView
	 */
	public void loadSmallImage(ImageView imageView, String imageUrl) {
		this.loadSmallImage(imageUrl, imageView, listener);
	}

	/**
	 * 加载小图
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param listener
	 */
	public void loadSmallImage(String imageUrl, ImageView imageView,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		// Reads smallImageOptions, which is null under the same condition as normalImageOptions.
		this.loadSmallImage(imageUrl, imageView, smallImageOptions, listener);
	}

	/**
	 * 加载小图
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param options
	 */
	public void loadSmallImage(String imageUrl, ImageView imageView, DisplayImageOptions options) {
		showImage(imageUrl, imageView, options, listener);
	}

	public void loadSmallImage(String imageUrl, ImageView imageView, DisplayImageOptions options,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		showImage(imageUrl, imageView, options, listener);
	}

	/**
	 * Called only from the two constructors that take a list.
	 */
	private void initDefaultOptions() {
		if (bigImageOptions == null) {
			bigImageOptions = DisplayOptions.getBigImageHasBgOptions();
		}
		if (smallImageOptions == null) {
			smallImageOptions = DisplayOptions.getSmallImgOptions();
		}
		if (normalImageOptions == null) {
			normalImageOptions = DisplayOptions.getNewsListOptions();
		}
	}

	/**
	 * 显示图片，占位图随日间/夜间模式切换
	 * 
	 * @param imageUrl
	 * @param imageView
	 * @param mDisplayOptions
	 * @param listener
	 */
	private void showImage(String imageUrl, final ImageView imageView, DisplayImageOptions mDisplayOptions,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		// StringUtils.isEmpty is true for null or length 0; the view is then left untouched, so a
		// reused row keeps whatever image it already shows.
		if (StringUtils.isEmpty(imageUrl)) {
			return;
		}
        // The mode is read at each call, so rows drawn after a day/night switch get the matching
        // placeholder; the same drawable is passed for both placeholder slots.
        if (AppConstants.isDayMode) {
			AvatarLoader.loadImageView(context, imageUrl, imageView, R.drawable.small_image_holder_listpage_loading,
					R.drawable.small_image_holder_listpage_loading);
		

		} else {
			AvatarLoader.loadImageView(context, imageUrl, imageView, R.drawable.small_image_holder_listpage_failed_night,
					R.drawable.small_image_holder_listpage_failed_night);
		}

	}
}
