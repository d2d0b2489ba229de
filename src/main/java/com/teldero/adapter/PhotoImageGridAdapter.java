package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.customview.CornerImageView;
import com.teldero.utils.ScreenUtils;

import java.util.List;

public class PhotoImageGridAdapter extends AppBaseAdapter<String> {
    /**
     * The row view last built for position 0 while the list held more than one path; it is read
     * back when position 1 is bound.
     */
    private View zeroView;

    public PhotoImageGridAdapter(List<String> list, Context context) {
        super(list, context);
    }


    @Override
    public View creatView(int position, View v, ViewGroup parent) {
        PhotoGridViewHolder holder;
        if (v == null) {
            holder = new PhotoGridViewHolder();
            v = inflater.inflate(R.layout.send_grid_item, null);
            holder.image = (CornerImageView) v.findViewById(R.id.image);
            holder.deleteIcon = (ImageView) v.findViewById(R.id.image_delete);
            // Sized once at inflation to 80 by 80 through ScreenUtils; reused cells keep that
            // size.
            ScreenUtils.changeWH(holder.image, 80, 80);
            v.setTag(holder);
        } else {
            holder = (PhotoGridViewHolder) v.getTag();
        }

        // For two paths, binding position 0 only stores its view. Binding position 1 then loads
        // list.get(0) into the stored view and list.get(1) into its own view. Positions 2 and up
        // load their own path directly.
        if (list.size() > 1) {
            if (position == 0) {
                zeroView = v;
            } else if (position == 1) {
                if (zeroView != null) {
                    PhotoGridViewHolder holder0 = (PhotoGridViewHolder) zeroView.getTag();
                    String path0 = list.get(0);
                    // The path is also kept as the image view's tag.
                    holder0.image.setTag(path0);
                    loadSmallImage("file://" + path0, holder0.image);
                    holder0.deleteIcon.setVisibility(View.VISIBLE);
                }
                String path = list.get(position);
                holder.image.setTag(path);
                loadSmallImage("file://" + path, holder.image);
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                String path = list.get(position);
                holder.image.setTag(path);
                loadSmallImage("file://" + path, holder.image);
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
        }else{
            // A single path is loaded directly into its own cell.
            String path = list.get(position);
            holder.image.setTag(path);
            loadSmallImage("file://" + path, holder.image);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        return v;
    }

    private class PhotoGridViewHolder {
        CornerImageView image;
        ImageView deleteIcon;

    }
}
