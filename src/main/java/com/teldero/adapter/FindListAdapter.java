/*
 * Shows each FindListData entry as an image and a name in findlist_item rows, reusing holders
 * through the row tag. A null click listener is passed up, so nothing here handles taps.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.FindListData;

import java.util.List;

public class FindListAdapter extends BaseListAdapter<FindListData> {

    public FindListAdapter(Context context, List<FindListData> findlists) {
        super(context, findlists,null);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        FindListHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.findlist_item, null);
            // The two view lookups are done only when a row is first inflated and are then cached
            // in the holder.
            holder = new FindListHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (FindListHolder) convertView.getTag();
        }
        FindListData date = list.get(position);
        // The image from getImg is loaded through the base class's loadSmallImage, and the name is
        // then written on every bind.
        loadSmallImage(holder.imageView,date.getImg());
        holder.titleText.setText(date.getName());
        return convertView;
    }

    class FindListHolder {
        ImageView imageView;
        TextView titleText;
    }
}
