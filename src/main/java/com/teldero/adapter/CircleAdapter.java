/*
 * Renders a list of boards as rows showing an icon, name, thread count and description, with a
 * group header and divider above only the first row of each named group. A map from group name to
 * first row index is rebuilt from the list in the constructor and again on each
 * notifyDataSetChanged, before the base class redraws. That lets creatView decide header placement
 * with one lookup. Rows are recycled through a tagged holder, so every bind sets the header
 * visibility explicitly.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.BoardListBean;
import com.teldero.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class CircleAdapter extends AppBaseAdapter<BoardListBean> {

    private HashMap<String, Integer> mGroupFirstItems = new HashMap<String, Integer>(); // key为groupName，value为每个group中第一条item的索引

    public CircleAdapter(List<BoardListBean> list, Context context) {
        super(list, context);
        // Builds the index map up front so the first rendering pass already knows where headers
        // go.
        refreshGroupFirstItem(list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.forum_channel_item1, null);
            viewHolder.groupHeader = (TextView) convertView.findViewById(R.id.txt_group_header);
            viewHolder.groupDivider = convertView.findViewById(R.id.group_divider);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.description = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.card = (TextView) convertView.findViewById(R.id.card);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BoardListBean item = list.get(position);
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getImg(), viewHolder.icon, ImageOptions.getSmallImgOptions());
            viewHolder.title.setText(item.getName());
            viewHolder.card.setText(item.getThreads());
            viewHolder.description.setText(item.getDescription());
            // 仅在该group的第一条item处显示组名
            if (!TextUtils.isEmpty(item.getGroupName()) && mGroupFirstItems.containsKey(item.getGroupName())
                    && mGroupFirstItems.get(item.getGroupName()) == position) {
                viewHolder.groupHeader.setText(item.getGroupName());
                viewHolder.groupHeader.setVisibility(View.VISIBLE);
                viewHolder.groupDivider.setVisibility(View.VISIBLE);
            } else {
                // Hiding must be explicit because a recycled view may still carry a visible header
                // from an earlier position.
                viewHolder.groupHeader.setVisibility(View.GONE);
                viewHolder.groupDivider.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The map is recomputed before the base call so rows redrawn by the notification read
        // indexes that match the current list contents.
        refreshGroupFirstItem(list);
        super.notifyDataSetChanged();
    }

    private void refreshGroupFirstItem(List<BoardListBean> list) {
        mGroupFirstItems.clear();
        if (list == null || list.size() == 0) {
            return;
        }
        String groupName;
        for (int i = 0; i < list.size(); i++) { // 找到每个group的第一个item
            BoardListBean item = list.get(i);
            if (item != null) {
                groupName = item.getGroupName();
                // Only the first occurrence is recorded, and later rows of the same group are
                // skipped by the containsKey check. Null items and empty names are left out.
                if (!TextUtils.isEmpty(groupName) && !mGroupFirstItems.containsKey(groupName)) {
                    mGroupFirstItems.put(groupName, i);
                }
            }
        }
    }

    private class ViewHolder {
        public TextView groupHeader;
        public View groupDivider;
        public ImageView icon;
        public TextView title;
        public TextView description;
        public TextView card;
    }
}
