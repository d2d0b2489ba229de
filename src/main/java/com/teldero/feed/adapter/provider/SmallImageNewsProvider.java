/*
 * Registers view type 11 with the item_toutiao_express_ad layout; convert is empty, so rows of
 * this type show the layout without binding any NewsEntity data.
 */
package com.teldero.feed.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;

public class SmallImageNewsProvider extends com.chad.library.adapter.base.provider.BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        return 11;
    }

    @Override
    public int layout() {
        return R.layout.item_toutiao_express_ad;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsEntity data, int position) {

    }
}
