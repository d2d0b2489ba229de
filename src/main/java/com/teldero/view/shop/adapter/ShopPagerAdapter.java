/*
 * Pages a list of ready-made ImageViews in a ViewPager and keeps a row of indicator icons in step
 * with the current page. The same object serves as the pager's adapter, its page-change listener
 * and the click listener for every page. A tap reads the FocusListBean from the page's tag and
 * opens its detail through ShopCartManager, passing the id, extend type and extend URL. Indicator
 * state is redrawn from scratch on every scroll or selection event.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.teldero.app.R;
import com.teldero.bean.ShoppingMallNewBean.DataBean.FocusListBean;
import com.teldero.customview.WrapViewPager;
import com.teldero.utils.LogUtils;
import com.teldero.utils.DensityUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.List;

public class ShopPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener, OnClickListener {

	private List<ImageView> images;
	private ViewGroup iconsView;
	private WrapViewPager picViewPager;
	private Context mActivity;
	private int pagePosition;


	public ShopPagerAdapter(List<ImageView> images, ViewGroup iconsView,
			WrapViewPager picViewPager, Context mActivity) {
		this.images = images;
		this.iconsView = iconsView;
		this.picViewPager = picViewPager;
		this.mActivity = mActivity;
	}

	/**
	 * Replaces the images and indicator row without notifying the pager; callers must call
	 * notifyDataSetChanged themselves.
	 */
	public void setNewData(List<ImageView> images, ViewGroup iconsView) {
		this.images = images;
		this.iconsView = iconsView;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, and destroyItem removes it again so the same ImageView
		// can be re-added when the page comes back.
		container.addView(images.get(position));
		images.get(position).setOnClickListener(this);
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v) {
		
		// The tag is not set in this class; every page view must carry a FocusListBean, or the
		// cast fails.
		FocusListBean focusEntity = (FocusListBean) v.getTag();
		ShopCartManager.getInstence().jumpToShoppingDetail(mActivity, LogUtils.toInt(focusEntity.getId()), LogUtils.toInt(focusEntity.getExtend_type()), focusEntity.getExtend_url());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
		// position is the leftmost visible page, so while dragging from page 2 toward 3 the
		// indicator stays on 2 until page 3 settles.
		changePageSelected(position);
	}

	@Override
	public void onPageSelected(int position) {
		
		changePageSelected(position);
	}
	public void changePageSelected(int position) {
		// Every icon gets the same 8x6 dp size, and only the drawable marks the selected one. A
		// position at or beyond the icon count highlights none.
		for (int i = 0; i < iconsView.getChildCount(); i++) {
			if (i == position) {
				((ImageView) iconsView.getChildAt(i))
						.setImageResource(R.drawable.news_pic_select);
				((ImageView) iconsView.getChildAt(i))
						.setLayoutParams(new LayoutParams(DensityUtils.dip2px(
								mActivity, 8), DensityUtils.dip2px(mActivity, 6)));
			} else {
				((ImageView) iconsView.getChildAt(i))
						.setImageResource(R.drawable.news_pic_normal);
				((ImageView) iconsView.getChildAt(i))
						.setLayoutParams(new LayoutParams(DensityUtils.dip2px(
								mActivity, 8), DensityUtils.dip2px(mActivity, 6)));
			}
		}
	}
}
