/*
 * Pages through a fixed list of ready-made views; each page's key object is the view itself.
 */
package com.teldero.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class WelcomePagerAdapter extends PagerAdapter {
    private ArrayList<View> list;

    public WelcomePagerAdapter(ArrayList<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the pager and returned as its own key, which isViewFromObject
        // checks by identity. It is removed in destroyItem so that it has no parent when added
        // again.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
