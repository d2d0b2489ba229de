/*
 * Supplies emoticon cells to a list or grid. Each cell is built in code as a padded FrameLayout
 * holding one centered square ImageView, and is reused through a ViewHolder stored in the view's
 * tag. The image comes from each BiaoQin's resource id, and the ImageView's tag is set to that
 * item's name.
 */
package com.library.mierviews.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.library.mierviews.bean.BiaoQin;

import java.util.List;

/**
 * description: 表情adapter
 */
public class BQAdapter extends BaseAdapter {

    /**
     * Side length of each emoticon image in pixels, one tenth of the screen width; e.g. a
     * 1080-pixel-wide screen gives 108.
     */
    private int with;
    public List<BiaoQin> list;
    public Context context;
    public LayoutInflater inflater;


    public BQAdapter(List<BiaoQin> list, Context context) {
        super();
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);

        DisplayMetrics dm = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        with = dm.widthPixels / 10;

    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero items.
        return null != list && !list.isEmpty() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is built only when no view is handed in for reuse; a reused cell keeps its
        // holder, and only the image and tag change.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            FrameLayout frameLayout = new FrameLayout(context);
            convertView = frameLayout;

            // Padding is in raw pixels, 5 left and right and 25 top and bottom, around the square
            // image.
            frameLayout.setPadding(5, 25, 5, 25);
            ImageView imageView = new ImageView(context);
            imageView.setId(100);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    with, with);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(imageView, layoutParams);
            viewHolder.imageView = imageView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imageView.setImageResource(list.get(position)
                .getResourcesId());
        viewHolder.imageView.setTag(list.get(position).getName());

        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
    }
}
