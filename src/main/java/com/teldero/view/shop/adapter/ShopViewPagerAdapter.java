/*
 * Drives an image carousel: it serves a list of ImageViews as pages, keeps a row of indicator dots
 * in step with the selected page, and opens a detail screen when a page is tapped. The list holds
 * a padding page at each end, so real pages sit at positions 1 to size-2. onPageSelected stores
 * the position in pagePosition, and onPageScrollStateChanged reads it once scrolling stops, which
 * lets the carousel wrap around. Clicks are routed by each image's tag.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldero.app.R;
import com.teldero.bean.GameList;
import com.teldero.bean.ShoppingMallNewBean;
import com.teldero.customview.WrapViewPager;
import com.teldero.utils.LogUtils;
import com.teldero.utils.DensityUtils;
import com.teldero.view.game.GameDetailsActivity;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.List;

public class ShopViewPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private List<ImageView> images;
	private ViewGroup iconsView;
	private WrapViewPager picViewPager;
	private Context mActivity;
	/**
	 * Last position reported by onPageSelected; read only when scrolling goes idle.
	 */
	private int pagePosition;

	public ShopViewPagerAdapter(List<ImageView> images, ViewGroup iconsView,
			WrapViewPager picViewPager, Context mActivity) {
		this.images = images;
		this.iconsView = iconsView;
		this.picViewPager = picViewPager;
		this.mActivity = mActivity;
	}
	/**
	 * Replaces the page list and indicator row that getCount, instantiateItem and onPageSelected
	 * read.
	 */
	public void setNewData(List<ImageView> images, ViewGroup iconsView){
		this.images = images;
		this.iconsView = iconsView;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page is the list's own ImageView instance, so isViewFromObject can compare by
		// identity.
		container.addView(images.get(position));
		images.get(position).setOnClickListener(this);
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Once scrolling stops on a padding page, jump silently to the real page it mirrors
		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			// With five images (three real), position 0 mirrors the last real page, so the pager
			// jumps to 3.
			if (pagePosition < 1) {
				picViewPager.setCurrentItem((images.size() - 2), false);
			} else if (pagePosition > images.size() - 2) {
				// In the same five-image list, position 4 mirrors the first real page, so the
				// pager jumps to 1.
				picViewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		pagePosition = position;
		// Maps pager position to indicator index: with five images, position 0 gives 2, position 4
		// gives 0 and position 2 gives 1.
		int newPosition = 0;
		if (position < 1) {
			newPosition = images.size() - 3;
		} else if (position > images.size() - 2) {
			newPosition = 0;
		} else {
			newPosition = position - 1;
		}

		// Every dot is reset on each selection, the chosen one to the select drawable and the rest
		// to the normal one, all sized 8 by 6 dp.
		for (int i = 0; i < iconsView.getChildCount(); i++) {
			if (i == newPosition) {
				((ImageView) iconsView.getChildAt(i))
						.setImageResource(R.drawable.news_pic_select);
				((ImageView) iconsView.getChildAt(i))
						.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(mActivity, 8.0F), DensityUtils.dip2px(mActivity, 6.0F)));

			} else {
				((ImageView) iconsView.getChildAt(i))
						.setImageResource(R.drawable.news_pic_normal);
				((ImageView) iconsView.getChildAt(i))
						.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(mActivity, 8.0F), DensityUtils.dip2px(mActivity, 6.0F)));
			}
		}
	}
	@Override
	public void onClick(View v) {
		// A missing tag or a tag of any other type makes the click do nothing.
		Object object = v.getTag();
		if (object instanceof GameList) {
			GameList game = (GameList) v.getTag();
			Intent intent = new Intent(mActivity, GameDetailsActivity.class);
			intent.putExtra("game", game);
			mActivity.startActivity(intent);
		} else if (object instanceof ShoppingMallNewBean.DataBean.FocusListBean) {
			ShoppingMallNewBean.DataBean.FocusListBean focusListBean = (ShoppingMallNewBean.DataBean.FocusListBean) v.getTag();
			// The id and extend type are converted to int before the jump, and the extend URL is
			// passed as is.
			ShopCartManager.getInstence().jumpToShoppingDetail(mActivity, LogUtils.toInt(focusListBean.getId()), LogUtils.toInt(focusListBean.getExtend_type()),focusListBean.getExtend_url());
		}
	}

}
