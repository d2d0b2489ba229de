package com.teldero.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.utils.ImageOptions;
import com.teldero.utils.http.HttpPoster;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter: subclasses implement creatView, and image loading goes through startLoadImage
 * so a recycled ImageView skips a URL it already shows.
 */
public abstract class AppBaseAdapter<T> extends BaseAdapter {

	public List<T> list;

	public Context context;

	public LayoutInflater inflater;

	private DisplayImageOptions bigImageOptions;

	private DisplayImageOptions smallImageOptions;
	
	private DisplayImageOptions normalImageOptions;
	
	/**
	 * 为 true 时不受全局设置限制，始终加载图片
	 */
	private boolean isLoadImage = false;

	/**
	 *
	 * 图片加载监听器
	 */
	protected ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			// Clearing the tag on failure lets the next bind of the same URL retry instead of
			// being skipped as already shown.
			if (view != null) {

				view.setTag(R.id.tag_first, null);

			}

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

			// Same as on failure: a cancelled load must not leave the URL tag behind, or the view
			// would never reload it.
			if (view != null) {

				view.setTag(R.id.tag_first, null);

			}

		}

	};

	/**
	 * This constructor leaves list null, so getCount returns 0 until data is added.
	 */
	public AppBaseAdapter(Context context) {

		this.context = context;

		// With a null context the inflater falls back to the application context; context itself
		// stays null, so startLoadImage takes resources from the inflater's context.
		if (this.context == null) {

			inflater = LayoutInflater.from(AppApplication.getApp());

		} else {

			inflater = LayoutInflater.from(this.context);

		}

		initOptions();

	}


	public AppBaseAdapter(Context context,List<T> list,

			View.OnClickListener mClickListener) {

		this.list = list;

		this.mClickListener = mClickListener;

		this.context = context;

		if (this.context == null) {

			inflater = LayoutInflater.from(AppApplication.getApp());

		} else {

			inflater = LayoutInflater.from(this.context);

		}

		initOptions();

	}

	/**
	 * 适配器构造方法
	 * @param list  存放实体对象的list
	 * @param context 上下文
	 */
    public AppBaseAdapter(List<T> list, Context context) {

        this.list = list;

        this.context = context;

        if (this.context == null) {

            inflater = LayoutInflater.from(AppApplication.getApp());

        } else {

            inflater = LayoutInflater.from(this.context);

        }

        initOptions();

    }



	/**
	 * 数据点击监听器
	 */
	protected View.OnClickListener mClickListener;

	/**
	 * adapter增加数据
	 *
	 * @param list
	 */
	public void addDatas(List<T> list) {

		// The one-argument constructor leaves list null, so it is created here on first use.
		if (this.list == null) {
			this.list = new ArrayList<T>();
		}
		this.list.addAll(list);

	}

	public void addDatas(int position, List<T> list) {

		this.list.addAll(position, list);

	}

	/**
	 * adapter设置数据
	 *
	 * @param list
	 */
	public void setDatas(List<T> list) {

		// Clears the adapter's own list in place; if the argument is that same list, it is emptied
		// before addAll and the adapter ends up empty.
		this.list.clear();

		this.list.addAll(list);
	}

	public List<T> getList() {

		return list;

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

		return isLoadImage;

	}

	public void setLoadImage(boolean isLoadImage) {

		this.isLoadImage = isLoadImage;

	}

	public ImageLoadingListener getListener() {

		return listener;

	}

	public void setListener(ImageLoadingListener listener) {

		this.listener = listener;

	}

	/**
	 * 快速滑动时为 true，此时不加载图片
	 */
	public boolean isFastScroll;

	public boolean isFastScroll() {
		return isFastScroll;
	}

	public void setFastScroll(boolean isFastScroll) {
		this.isFastScroll = isFastScroll;
	}

	@Override
	public int getCount() {

		// Null-safe, so an adapter built without a list reports 0 rows.
		return list != null && !list.isEmpty() ? list.size() : 0;

	}

	@Override
	public Object getItem(int position) {

		// Unlike getCount, this has no null or range check.
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {

		// The id is the row position, so ids shift when items are inserted or removed.
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return creatView(position, convertView, parent);
	}

	/**
	 * 加载大图
	 * @param imageUrl
	 * @param imageView
	 */
	public void loadBigImage(String imageUrl, ImageView imageView) {
		loadBigImage(imageUrl, imageView, listener);
	}

	public void loadBigImage(ImageView imageView, String imageUrl) {
		loadBigImage(imageUrl, imageView, listener);
	}

	public void loadBigImage(String imageUrl, ImageView imageView,
			ImageLoadingListener listener) {
		// This overload ignores the bigImageOptions field and always uses the "has background"
		// big-image options.
		loadBigImage(imageUrl, imageView, ImageOptions.getBigImageHasBgOptions(),
				listener);
	}

	public void loadBigImage(String imageUrl, ImageView imageView, DisplayImageOptions options) {
		startLoadImage(imageUrl, imageView, options, listener);
	}

	public void loadBigImage(String imageUrl, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		startLoadImage(imageUrl, imageView, options, listener);
	}

	/**
	 * 加载新闻 默认图片
	 * @param imageUrl imageUrl
	 * @param imageView imageView
	 */
	public void loadNormalImage(String imageUrl, ImageView imageView) {
		loadNormalImage(imageUrl, imageView, listener);
	}

	/**
	 * 加载新闻 默认图片
	 * @param imageView imageView
	 * @param imageUrl imageUrl
	 */
	public void loadNormalImage(ImageView imageView, String imageUrl) {
		loadNormalImage(imageUrl, imageView, listener);
	}

	public void loadNormalImage(ImageView imageView, DisplayImageOptions options, String imageUrl) {
		loadNormalImage(imageUrl, imageView, options, listener);
	}

	public void loadNormalImage(String imageUrl, ImageView imageView,
			ImageLoadingListener listener) {
		// Uses the field set by initOptions.
		loadNormalImage(imageUrl, imageView, normalImageOptions,
				listener);
	}

	/**
	 * 加载金币兑换图片
	 * @param imageView imageView
	 * @param imageUrl imageUrl
	 */
	public void loadNormalGoldeExchangeImage(ImageView imageView, String imageUrl) {
		loadGoldeExchange(imageUrl, imageView, listener);
	}

	/**
	 * 加载金币兑换图片
	 * @param imageUrl imageUrl
	 * @param imageView imageView
	 * @param listener listener
	 */
	public void loadGoldeExchange(String imageUrl, ImageView imageView,
			ImageLoadingListener listener) {
		loadNormalImage(imageUrl, imageView,
				ImageOptions.getGoldExchangeOptions(), listener);
	}

	/**
	 * 加载新闻列表图片
	 * @param imageUrl imageUrl
	 * @param imageView imageView
	 * @param options options
	 * @param listener listener
	 */
	public void loadNormalImage(String imageUrl, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		startLoadImage(imageUrl, imageView, options, listener);
	}

	public void loadSmallImage(String imageUrl, ImageView imageView) {
		loadSmallImage(imageUrl, imageView, listener);

	}

	public void loadSmallImage(ImageView imageView, String imageUrl) {

		loadSmallImage(imageUrl, imageView, listener);

	}

	public void loadSmallImage(String imageUrl, ImageView imageView,
			ImageLoadingListener listener) {
		loadSmallImage(imageUrl, imageView, smallImageOptions, listener);
	}

	public void loadSmallImage(String imageUrl, ImageView imageView,
			DisplayImageOptions options) {
		// The listener here is the adapter's field, not a parameter.
		startLoadImage(imageUrl, imageView, options, listener);

	}

	public void loadSmallImage(String imageUrl, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {

		startLoadImage(imageUrl, imageView, options, listener);

	}

	/**
	 * Fills only options still null, so values set earlier are kept.
	 */
	private void initOptions() {

		if (bigImageOptions == null) {
			bigImageOptions = ImageOptions.getBigImageHasBgOptions();
		}
		if (smallImageOptions == null) {
			smallImageOptions = ImageOptions
					.getSmallImgOptions();
		}

		if (normalImageOptions == null) {
			normalImageOptions = ImageOptions.getNewsListOptions();
		}


	}

	/**
	 * Order matters: the tag_first check runs before loading, and the tag is set right after
	 * displayImage so a rebind of the same URL is skipped; the plain tag always gets the URL,
	 * whatever path ran.
	 */
	private void startLoadImage(String imageUrl, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		if (!isFastScroll) {
			String currentUrl = null;
			try {
				// Any other object stored under tag_first makes the cast throw; it is swallowed
				// and treated as "nothing loaded".
				currentUrl = (String) imageView.getTag(R.id.tag_first);
			} catch (Exception e) {
			}
			if (currentUrl == null || !currentUrl.equals(imageUrl)) {
				// Loads when the global setting allows it, or when isLoadImage overrides it for
				// this adapter.
				if (HttpPoster.isLoadImage() || isLoadImage) {
					ImageLoader.getInstance().displayImage(imageUrl, imageView, options, listener);
					imageView.setTag(R.id.tag_first, imageUrl);
				} else {
					// No network load: shows the loading placeholder and clears the tag so a later
					// bind with loading enabled fetches the image.
					imageView.setImageDrawable(options.getImageOnLoading(inflater.getContext().getResources()));
					imageView.setTag(R.id.tag_first, null);
				}
			}
		} else {
			// During a fast scroll nothing is fetched; the fail drawable is shown and the tag is
			// cleared so the idle rebind loads it.
			imageView.setTag(R.id.tag_first, null);
			imageView.setImageDrawable(options.getImageOnFail(inflater.getContext().getResources()));
		}
		imageView.setTag(imageUrl);
	}

	/**
	 * 创建view方法
	 * @param position position
	 * @param convertView convertView
	 * @param parent parent
	 * @return View
	 */
	public abstract View creatView(int position, View convertView, ViewGroup parent);
}
