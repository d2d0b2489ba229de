/*
 * Pages a caller-supplied list of ImageViews in a ViewPager, and each ImageView is itself the page
 * key, so isViewFromObject is a plain identity check.
 */
package com.teldero.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageView> images;

    public ImagePagerAdapter(List<ImageView> images) {
        super();
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never indexes into it.
        if (images == null || images.isEmpty()) {
            return 0;
        }
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions past the end are clamped to the last image. With 3 images, position 5 adds and
        // returns images[2], and destroyItem clamps the same way to remove that view.
        if (position >= images.size()) {
            position = images.size() - 1;
        }
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position >= images.size()) {
            position = images.size() - 1;
        }
        container.removeView(images.get(position));
    }
}
