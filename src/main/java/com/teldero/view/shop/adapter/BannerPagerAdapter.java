/*
 * Runs a looping image banner: the adapter hands the pager a fixed list of ImageViews, and the
 * same object listens to page changes to light the matching indicator dot and to jump silently off
 * the edge pages. The index arithmetic assumes the list holds one more page at each end than there
 * are indicator dots. A tap on a page opens a detail screen chosen by the type of that view's tag.
 */
package com.teldero.view.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldero.app.R;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ShoppingMallNewBean;
import com.teldero.customview.WrapViewPager;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.StringUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private List<ImageView> views;
    private ViewGroup indicatorGroup;
    /**
     * Last selected page index, written in onPageSelected and read in onPageScrollStateChanged
     * once the pager stops moving.
     */
    private int currentPosition;
    private WrapViewPager viewPager;
    private Context context;

    public BannerPagerAdapter(List<ImageView> views, ViewGroup indicatorGroup, WrapViewPager viewPager, Context context) {
        this.views = views;
        this.indicatorGroup = indicatorGroup;
        this.viewPager = viewPager;
        this.context = context;
    }

    /**
     * Only the references are swapped here; nothing in this method notifies the pager of the new
     * page count.
     */
    public void setNewData(List<ImageView> views, ViewGroup indicatorGroup) {//加载数据设置新的数据；
        this.views = views;
        this.indicatorGroup = indicatorGroup;
    }


    @Override
    public int getCount() {
        return views.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is one shared view instance from the list, so destroyItem must have removed it
        // before the same position is instantiated again, since a view can have only one parent.
        container.addView(views.get(position));
        views.get(position).setOnClickListener(this);
        return views.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // A GameList tag opens a news detail and a FocusListBean tag opens a shopping detail; any
        // other or missing tag makes the tap do nothing.
        Object tag = v.getTag();
        if (tag instanceof GameList) {
            NewsEntity news = new NewsEntity();
            news.setGameList((GameList) v.getTag());
            news.setNewsAttribute("is_new_app");
            NavigationUtils.jumpToNewsDetailActivity((Activity) context, news);
        } else if (tag instanceof ShoppingMallNewBean.DataBean.FocusListBean) {
            ShoppingMallNewBean.DataBean.FocusListBean item = (ShoppingMallNewBean.DataBean.FocusListBean) v.getTag();
            // The bean holds id and type as strings, so both go through StringUtils.toInt before
            // the jump.
            ShopCartManager.getInstence().jumpToShoppingDetail(context, StringUtils.toInt(item.getId()),
                    StringUtils.toInt(item.getExtend_type()),item.getExtend_url());
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;

        // Maps the page index to a dot index, e.g. with 5 views and 3 dots: page 0 maps to dot 2,
        // page 4 to dot 0, page 2 to dot 1.
        if (position < 1) {
            position = views.size() - 3;
        } else if (position > views.size() - 2) {
            position = 0;
        } else {
            position = position - 1;
        }
        for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
            // Both branches set the same 8x6 dp size; only the drawable tells selected from
            // normal.
            if (i == position) {
                ((ImageView) indicatorGroup.getChildAt(i)).setImageResource(R.drawable.news_pic_select);
                ((ImageView) indicatorGroup.getChildAt(i)).setLayoutParams(new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 6)));
            } else {
                ((ImageView) indicatorGroup.getChildAt(i)).setImageResource(R.drawable.news_pic_normal);
                ((ImageView) indicatorGroup.getChildAt(i)).setLayoutParams(new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 6)));
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the idle state; with 5 views, resting on page 0 jumps to page 3 and resting
        // on page 4 jumps to page 1, without animation so the swap is not seen.
        if (state == 0) {
            int currentItem = currentPosition;
            if (currentItem < 1) {
                viewPager.setCurrentItem(views.size() - 2, false);
            } else if (currentItem > views.size() - 2) {
                viewPager.setCurrentItem(1, false);
            }
        }

    }
}
