/*
 * Drives a looping image carousel from a prepared list of page views, a row of indicator dots and
 * a title view. The page list holds one extra page at each end: pages 1 to size-2 map to pics
 * index position-1, page 0 stands for the last picture and page size-1 stands for the first. When
 * scrolling settles on an end page, the pager jumps without animation to the matching real page.
 * Each selection updates the dots and the title, and tapping a picture page opens a shop screen or
 * the news detail screen.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsPic;
import com.teldero.customview.MyViewPager;
import com.teldero.utils.DensityUtils;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsPicPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ArrayList<View> list;
    private ViewGroup smallList;
    private List<NewsPic> pics;
    private TextView titleView;
    /**
     * Last position reported by onPageSelected; it is read when scrolling goes idle to detect
     * landing on an end page.
     */
    private int pagePosition;
    private Context context;
    private MyViewPager viewPager;

    public ArrayList<View> getList() {
        return list;
    }

    public void setList(ArrayList<View> list) {
        this.list = list;
    }

    /**
     * Drops the page view, the pics entry at positon and the first indicator dot together, so all
     * three shrink by one before the pager is notified.
     */
    public void removeItem(View view, int positon) {
        list.remove(view);
        pics.remove(positon);
        smallList.removeViewAt(0);
        this.notifyDataSetChanged();
    }

    public NewsPicPagerAdapter(ArrayList<View> list, ViewGroup smallList, List<NewsPic> pics, TextView titleView, Context context, MyViewPager viewPager) {
        this.list = list;
        this.viewPager = viewPager;
        this.context = context;
        this.smallList = smallList;
        this.titleView = titleView;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        if (list == null || list.isEmpty()){
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity. Only ImageView pages get this adapter as their click listener.
        container.addView(list.get(position));
        if (list.get(position) instanceof ImageView) {
            list.get(position).setOnClickListener(this);
        }
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Waits for the idle state so the jump happens after the swipe ends. With 5 pages (3
        // pictures), settling on page 0 jumps to page 3 and settling on page 4 jumps to page 1.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (pagePosition < 1) {
                viewPager.setCurrentItem(list.size()-2, false);
            } else if (pagePosition > list.size()-2){
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pagePosition = position;

        // Maps the pager position to an index into pics and the dot row. With 5 pages, position 0
        // gives 2, position 4 gives 0, and positions 1 to 3 give 0 to 2.
        int truePosition;
        if (position < 1) {
            truePosition = list.size() - 3;
        } else if (position > list.size() -2 ){
            truePosition = 0;
        } else {
            truePosition = position -1;
        }

        for (int i = 0; i < smallList.getChildCount(); i++) {
            // The selected dot gets the select drawable at 8 by 6 dp; every other dot gets the
            // normal drawable at 7 by 5 dp.
            if (i == (truePosition)) {
                ((ImageView) smallList.getChildAt(i)).setImageResource(R.drawable.news_pic_select);
                ((ImageView) smallList.getChildAt(i)).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 6)));
            } else {
                ((ImageView) smallList.getChildAt(i)).setImageResource(R.drawable.news_pic_normal);
                ((ImageView) smallList.getChildAt(i)).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 5)));
            }
            titleView.setText(pics.get(truePosition).getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked page's tag is cast to NewsPic, so every ImageView page must carry one; its
        // fields also fill the NewsEntity passed to the detail screen.
        NewsPic pic = (NewsPic) v.getTag();
        NewsEntity news = new NewsEntity();
        news.setId(pic.getId());
        news.setTitle(pic.getTitle());
        news.setPicOne(pic.getImg());
        news.setTimeAgo(pic.getTimeAgo());
        news.setIsLarge(true);
        news.setNewsContent(pic.getNewsContent());

        // extend_type picks the target. The three shop values open the shop through
        // ShopCartManager with codes 5, 2 and 1 and log analytics events. Any other value, null
        // included, opens DetailsActivity; context is then cast to Activity for the transition, so
        // it must be an Activity.
        if ("is_shop".equals(pic.getExtend_type())) {
            ShopCartManager.getInstence().jumpToShoppingDetail(context, pic.getId(), 5);
            StatService.onEvent(context, "1145", "从咨询轮播进入商城首页", 1);
            MobclickAgent.onEvent(context, "1145");

        } else if ("is_shop_list".equals(pic.getExtend_type())) {
            ShopCartManager.getInstence().jumpToShoppingDetail(context, pic.getId(), 2);
            StatService.onEvent(context, "1146", "从咨询轮播进入商城分类列表", 1);
            MobclickAgent.onEvent(context, "1146");

        } else if ("is_shop_detail".equals(pic.getExtend_type())) {
            ShopCartManager.getInstence().jumpToShoppingDetail(context, pic.getId(), 1);
            StatService.onEvent(context, "1144", "从咨询轮播进入商城详情", 1);
            MobclickAgent.onEvent(context, "1144");

        } else {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("news", news);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            StatService.onEvent(context, "1185", "焦点图点击", 1);
        }
    }
}
