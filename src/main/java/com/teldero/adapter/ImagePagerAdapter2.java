/*
 * Drives a looping image carousel of news stories: the page views are shown in list order, an
 * indicator dot and a title line follow the selected story, and a tap on an image page opens that
 * story. The view list carries one extra edge page at each end; when scrolling settles on an edge
 * page, the pager is moved without animation to the matching real page. Page positions are turned
 * into story indexes by subtracting one, and the title text is read from the news list by that
 * index. The page-change callbacks only run once this adapter is registered as the pager's
 * page-change listener.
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

import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.customview.MyViewPager;
import com.teldero.utils.DisplayUtils;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter2 extends PagerAdapter implements ViewPager.OnPageChangeListener,View.OnClickListener {

	/**
	 * Pages in pager order; because the edge pages at both ends are not stories, a list of n+2
	 * views matches n stories, n indicator dots and n news entries.
	 */
	private ArrayList<View> views;
	private Context context;

	private MyViewPager viewPager;
	/**
	 * Last selected page; it is only read when scrolling goes idle, to decide whether to jump off
	 * an edge page.
	 */
	private int  currentPage;
	private ViewGroup indicatorGroup;
	private TextView titleView;
	private List<NewsEntity> newsList;
	
	public ArrayList<View> getList() {
		return views;
	}

	public void setList(ArrayList<View> list) {
		this.views = list;
	}


	/**
	 * Removes the view by identity but the news entry by index, and always drops the first
	 * indicator dot; the dots are restyled on the next onPageSelected.
	 */
	public void removeItem(View v,int position) {
		views.remove(v);
		newsList.remove(position);
		indicatorGroup.removeViewAt(0);
		notifyDataSetChanged();
	}

	public ImagePagerAdapter2(ArrayList<View> views,ViewGroup indicatorGroup,List<NewsEntity> newsList,TextView titleView,Context context,MyViewPager mViewPager) {
		this.views = views;
		this.viewPager=mViewPager;
		this.context = context;
		this.indicatorGroup=indicatorGroup;
		this.titleView=titleView;
		this.newsList=newsList;
	}

	@Override
	public int getCount() {
		return views != null && !views.isEmpty() ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so comparing by identity is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Only image pages get the click handler, so only they open a story; each must carry its
		// NewsEntity as its tag for onClick.
		container.addView(views.get(position));
		if(views.get(position) instanceof ImageView){
			views.get(position).setOnClickListener(this);
		}
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		// The argument is the scroll state, and 0 is idle. With 5 views (3 stories) on pages 0 to
		// 4: settling on 0 jumps to 3, and settling on 4 jumps to 1.
		if(position==0){
			if(currentPage<1){
				viewPager.setCurrentItem(views.size()-2, false);
			}
			else if(currentPage>views.size()-2){
				viewPager.setCurrentItem(1, false);
			}	
		}
	
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;	
		int selectPosition=0;
		// Maps the page to a story index from 0 to size-3. With 5 views: page 0 gives 2, page 4
		// gives 0, and page 2 gives 1.
		if(position<1){
			selectPosition=views.size()-3;
		}
		else if(position>views.size()-2){
			selectPosition=0;
		}
		else {
			selectPosition = position-1;	
		}
		for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
			// The selected dot uses the select drawable at 8 by 6 dip, and the others use the
			// normal drawable at 7 by 5 dip.
			if (i == selectPosition) {				
				((ImageView) indicatorGroup.getChildAt(i))
						.setImageResource(R.drawable.news_pic_select);
				((ImageView) indicatorGroup.getChildAt(i)).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 6)));
			} else {
				((ImageView) indicatorGroup.getChildAt(i))
						.setImageResource(R.drawable.news_pic_normal);
				((ImageView) indicatorGroup.getChildAt(i)).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 5)));
			}
			titleView.setText(newsList.get(selectPosition).getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		// A page without a NewsEntity tag fails here or on the getters below.
		NewsEntity news=(NewsEntity) v.getTag();
		// The copy holds only the listed fields, and only the detail-screen path below uses it.
		NewsEntity n=new NewsEntity();
		n.setId(news.getId());
		n.setTitle(news.getTitle());
		n.setTagImgs(news.getTagImgs());
		n.setNewsAttribute(news.getNewsAttribute());
		n.setCommentNum(news.getCommentNum());
		n.setPicList(news.getPicList());
		n.setNewsAbstract(news.getNewsAbstract());
		n.setNewsShowType(news.getNewsShowType());
		n.setOtherData(news.getOtherData());
		n.setTimeAgo(news.getTimeAgo());
		
		//商城
		if("is_shop".equals(news.getNewsAttribute())){
			// Each shop attribute hands the story id to the cart manager with its own mode number
			// and returns early, so neither the detail screen nor the focus-image event is
			// reached.
			ShopCartManager.getInstence().jumpToShoppingDetail(context, news.getId(), 5);
			MobclickAgent.onEvent(context, "1145", "从咨询轮播进入商城首页");
			return;
		}
		if("is_shop_list".equals(news.getNewsAttribute())){
			ShopCartManager.getInstence().jumpToShoppingDetail(context, news.getId(), 2);
			MobclickAgent.onEvent(context, "1142", "从咨询轮播进入商城分类列表");
			return;
		}
		if("is_shop_detail".equals(news.getNewsAttribute())){
			ShopCartManager.getInstence().jumpToShoppingDetail(context, news.getId(), 1);
			MobclickAgent.onEvent(context, "1142", "从咨询轮播进入商城详情");
			return;
		}
		// The context must be an Activity, since it is cast to one to set the slide-in transition.
		Intent intent = new Intent(context, DetailsActivity.class);
		intent.putExtra("news", n);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

		
		MobclickAgent.onEvent(context, "1157", "焦点图点击");
	}
}
