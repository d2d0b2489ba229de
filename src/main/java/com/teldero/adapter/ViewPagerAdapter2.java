/*
 * Serves a fixed list of ready-made views as ViewPager pages. A page's view is added to the
 * container when it is instantiated and removed when it is destroyed.
 */
package com.teldero.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//负责控件的初始化与实例化
public class ViewPagerAdapter2 extends PagerAdapter {
    private List<View> views;

    //定义构造函数
    public ViewPagerAdapter2(List<View> views) {

        this.views = views;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        if (views == null || views.isEmpty()) {
            return 0;
        }
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The identity check works because instantiateItem returns the page view itself as its key
        // object.
        return v == o;
    }

    //实例化方法，参数1为父容器，参数2为要添加进去的子项的位置
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));

        return views.get(position);
    }

    //移除
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position from the list, so the list must not change between
        // instantiating and destroying a page.
        container.removeView(views.get(position));
    }

}
