/*
 * Registers a layout for view type 5, which NewsFeedAdapter assigns to native ads of type "1".
 * Because convert binds nothing, those rows show the layout exactly as inflated.
 */
package com.teldero.feed.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;

public class NativeListItemProvider extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, NewsEntity item, int position) {

    }

    @Override
    public int layout() {
        return R.layout.feed_native_listview_item;
    }

    @Override
    public int viewType() {
        return 5;
    }
}
