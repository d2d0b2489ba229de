/*
 * Backs a list or grid of channel names by wrapping a caller-supplied ChannelItem list that the
 * adapter edits directly. A drag-style removal takes two calls: setRemove marks a position, and
 * getView shows that row with empty text. remove() then deletes the marked entry and clears the
 * mark. The visible flag hides only the last row's text. Methods that change the list or the mark
 * call notifyDataSetChanged; setListDate and setVisible do not, so the caller must refresh after
 * them.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.ChannelItem;

import java.util.List;

/**
 * 功能：频道列表项目适配器
 */
public class ChannelAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * The adapter keeps this list itself, not a copy, so addItem and remove also change the
     * caller's list.
     */
    public List<ChannelItem> channels; // 频道列表

    /**
     * Holds only the text view of the row bound most recently; it is reassigned on each getView
     * call.
     */
    private TextView itemTextView; // item文本显示

    /**
     * -1 means no row is marked. Any other value blanks that row's text until remove() runs.
     */
    public int removePosition = -1;

    boolean visible;

    public ChannelAdapter(Context context, List<ChannelItem> channels) {
        visible = true;
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return (channels == null) ? 0 : channels.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        if (channels == null || channels.size() == 0)
            return null;
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is always replaced by a new inflation, so rows are never reused and every
        // call builds a fresh view.
        convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        itemTextView = (TextView) convertView.findViewById(R.id.text_item);
        ChannelItem channelItem = getItem(position);
        itemTextView.setText(channelItem.getName());// item文本内容显示
        // When visible is false, only the last row is blanked. With 5 channels, that is position
        // 4.
        if (!visible && (position == channels.size() - 1)) {
            itemTextView.setText("");
        }

        if (removePosition == position) {
            itemTextView.setText("");
        }
        return convertView;
    }

    /**
     * 获取频道列表
     */
    public List<ChannelItem> getChannnelLst() {
        return channels;
    }

    /**
     * 添加频道列表
     */
    public void addItem(ChannelItem channel) {
        channels.add(channel);
        notifyDataSetChanged();
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    /**
     * 删除频道列表
     */
    public void remove() {
        // An out-of-range mark is ignored but still reset to -1, so a later remove() without
        // setRemove does nothing.
        if (removePosition >= 0 && removePosition < channels.size())
            channels.remove(removePosition);
        removePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<ChannelItem> list) {
        // The new list is not refreshed on screen until notifyDataSetChanged is called.
        channels = list;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * 设置是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
