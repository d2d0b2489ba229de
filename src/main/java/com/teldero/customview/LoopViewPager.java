/*
 * An image carousel that appears to wrap around without end. setData builds one ImageView per URL
 * plus a copy at each end, the last image in front and the first behind, and the inner adapter
 * serves these views to the ViewPager. When a scroll settles on a copy, the adapter jumps without
 * animation to the matching real page, and on each selection it lights the dot for that real
 * index. A single URL shows one static image instead. Each image's tag holds its data index, which
 * onClick passes to the item click listener.
 */
package com.teldero.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teldero.app.R;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPager extends RelativeLayout implements View.OnClickListener {

	/**
	 * Pages in pager order: for n images it holds n+2 views, with the copy of the last image at 0
	 * and the copy of the first at n+1.
	 */
	private List<ImageView> pageViews;
	/**
	 * One dot per real image, indexed like the data list.
	 */
	private List<ImageView> pointViews;
	private ViewPager viewPager;
	private LinearLayout pointContainer;
	private ImageView singleImage;
	private LoopPagerAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoopViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public LoopViewPager(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.loopviewpager, this);
		this.viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		this.pointContainer = (LinearLayout) this.findViewById(R.id.lin_point);
		this.singleImage = (ImageView) this.findViewById(R.id.image_onepic);

		this.pageViews = new ArrayList<ImageView>();
		this.pointViews = new ArrayList<ImageView>();
	}

	public void setData(List<String> datas) {
		// Null or empty data returns early and leaves the earlier images in place.
		if (datas == null || datas.size() == 0)
			return;
		// 单张图片
		if (datas.size() == 1) {
			this.pointContainer.setVisibility(View.GONE);
			this.singleImage.setVisibility(View.VISIBLE);
			this.viewPager.setVisibility(View.GONE);
			this.singleImage.setTag(0);
			this.singleImage.setOnClickListener(this);
			ImageLoaderHelper.getInstance().loadBigImage(datas.get(0),
					singleImage, DisplayOptions.getOptionNoBackImg(), null);
		} else {
			this.pointContainer.setVisibility(View.VISIBLE);
			this.singleImage.setVisibility(View.GONE);
			this.viewPager.setVisibility(View.VISIBLE);
			pageViews.clear();
			pointViews.clear();
			pointContainer.removeAllViews();
			for (int index = 0; index < datas.size(); index++) {
				
				// 构造图片和圆点
				if (index == 0) {
					ImageView imgfirst = new ImageView(getContext());
					imgfirst.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoaderHelper.getInstance().loadBigImage(datas.get(datas.size() - 1),imgfirst, DisplayOptions.getOptionNoBackImg(), null);
					imgfirst.setTag(datas.size() - 1);
					imgfirst.setOnClickListener(this);
					pageViews.add(imgfirst);
				}
				ImageView img = new ImageView(getContext());
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderHelper.getInstance().loadBigImage(datas.get(index),img, DisplayOptions.getOptionNoBackImg(), null);
				img.setTag(index);
				img.setOnClickListener(this);
				pageViews.add(img);
				if (index == datas.size() - 1) {
					ImageView imglast = new ImageView(getContext());
					imglast.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoaderHelper.getInstance().loadBigImage(datas.get(0),imglast, DisplayOptions.getOptionNoBackImg(), null);
					imglast.setTag(0);
					imglast.setOnClickListener(this);
					pageViews.add(imglast);
				}

				ImageView pointView = new ImageView(getContext());
				pointView.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dip2px(getContext(), 8),
						DisplayUtils.dip2px(getContext(), 6)));
				if (index == 0) {
					pointView.setImageResource(R.drawable.icon_point_blue);
				} else {
					pointView.setImageResource(R.drawable.icon_point_gray);
				}
				pointViews.add(pointView);
				pointContainer.addView(pointView);
			}

			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					int currentItem = viewPager.getCurrentItem() + 1;
					viewPager.setCurrentItem(currentItem);
				}
			};

			// The adapter is made once and also listens for page changes; later calls only notify
			// it, and getItemPosition returning POSITION_NONE makes the pager rebuild every page
			// from the new list.
			if (adapter == null) {
				adapter = new LoopPagerAdapter();
				this.viewPager.setAdapter(adapter);
				this.viewPager.addOnPageChangeListener(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Page 1 is the first real image, so the carousel opens on it with dot 0 lit.
			this.viewPager.setCurrentItem(1, false);
		}
	}

	private class LoopPagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {

		/**
		 * Last selected pager position, read when scrolling settles.
		 */
		private int currentPosition;

		@Override
		public int getCount() {
			if (pageViews == null || pageViews.isEmpty()) {
				return 0;
			}
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the page key, which isViewFromObject compares by
			// identity.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageViews == null || viewPager == null) {
				return;
			}
			// With pages [C, A, B, C, A], size 5: settling at 0 jumps to 3, the real C, and
			// settling at 4 jumps to 1, the real A, both without animation so the swap is not
			// seen.
			if (state == 0) {// 空闲
				// 设置当前页面
				if (currentPosition < 1) {// 第一页
					viewPager.setCurrentItem(pageViews.size() - 2, false);
				} else if (currentPosition > (pageViews.size() - 2)) {// 最后一页
					viewPager.setCurrentItem(1, false);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			if (pageViews == null || pointViews == null)
				return;
			// 设置圆点状态
			currentPosition = position;
			int pointPos = position;
			// Maps pager position to dot index: with size 5, position 0 gives dot 2, position 4
			// gives dot 0, and positions 1 to 3 give dots 0 to 2.
			if (pointPos < 1) {// 第一页
				pointPos = pageViews.size() - 3;
			} else if (pointPos > (pageViews.size() - 2)) {// 最后一页
				pointPos = 0;
			} else {// 中间页
				pointPos -= 1;
			}
			for (int index = 0; index < pointViews.size(); index++) {
				if (index == pointPos) {
					pointViews.get(index).setImageResource(
							R.drawable.icon_point_blue);
				} else {
					pointViews.get(index).setImageResource(
							R.drawable.icon_point_gray);
				}
			}
		}
	};

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return itemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View v) {
		// The tag is the data index set in setData, so copies report the index of the image they
		// repeat; the listener gets no AdapterView and an id of 0.
		int pos = (Integer) v.getTag();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(null, v, pos, 0);
		}
	}
}
