package com.teldero.adapter;

import android.content.Context;

import com.teldero.bean.ChannelItem;

import java.util.List;

/**
 * The user's own channels: a ChannelAdapter that remembers whether an add or a remove changed the
 * list, so ChannelActivity reports a change only then.
 */
public class UserChannelAdapter extends ChannelAdapter {

    private boolean listChanged;

    public UserChannelAdapter(Context context, List<ChannelItem> channels) {
        super(context, channels);
    }

    @Override
    public void addItem(ChannelItem channel) {
        super.addItem(channel);
        listChanged = true;
    }

    @Override
    public void remove() {
        int size = getCount();
        super.remove();
        listChanged |= getCount() != size;
    }

    public boolean isListChanged() {
        return listChanged;
    }
}
