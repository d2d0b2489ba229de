/*
 * Drives the home news list as a multi-type RecyclerView adapter. Each NewsEntity is given an
 * integer view type, and the provider registered for that type inflates and binds the row. A
 * native ad attached to the entity takes precedence, and its ad type string is mapped to a fixed
 * view type. An entity without a recognized ad falls back to a news layout chosen by its show
 * type. The Activity passed in is handed to the providers that need it.
 */
package com.teldero.feed.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.teldero.bean.NewsEntity;
import com.teldero.feed.adapter.provider.ActivityNewsProvider;
import com.teldero.feed.adapter.provider.BigImageNewsProvider;
import com.teldero.feed.adapter.provider.ExpressAdItem;
import com.teldero.feed.adapter.provider.ExpressAdProvider;
import com.teldero.feed.adapter.provider.GameAdProvider;
import com.teldero.feed.adapter.provider.NativeListItemProvider;
import com.teldero.feed.adapter.provider.NewsNoImageItem;
import com.teldero.feed.adapter.provider.NewsNormalItem;
import com.teldero.feed.adapter.provider.SmallImageNewsProvider;
import com.teldero.feed.adapter.provider.ThreeImageNewsProvider;

import java.util.List;

/**
 * 首页新闻列表adapter
 */
public class NewsFeedAdapter extends MultipleItemRvAdapter<NewsEntity, BaseViewHolder> {
    private Activity activity;

    /**
     * The activity field is assigned before finishInitialize because finishInitialize runs
     * registerItemProvider, which passes that field to three of the providers.
     */
    public NewsFeedAdapter(@Nullable List<NewsEntity> data, Activity activity) {
        super(data);
        this.activity = activity;
        finishInitialize();
    }

    @Override
    protected int getViewType(NewsEntity entity) {
        return getAdItemType(entity);
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new NewsNoImageItem());
        mProviderDelegate.registerProvider(new NewsNormalItem());
        mProviderDelegate.registerProvider(new ExpressAdProvider(activity));
        mProviderDelegate.registerProvider(new ExpressAdItem(activity));
        mProviderDelegate.registerProvider(new NativeListItemProvider());

        mProviderDelegate.registerProvider(new SmallImageNewsProvider());
        mProviderDelegate.registerProvider(new ThreeImageNewsProvider());
        mProviderDelegate.registerProvider(new BigImageNewsProvider());
        mProviderDelegate.registerProvider(new GameAdProvider());
        mProviderDelegate.registerProvider(new ActivityNewsProvider(activity));
    }

    // 根据广告类型和新闻展示类型返回条目类型
    private int getAdItemType(NewsEntity item) {
        // Example: ad type "5" yields 10, the view type GameAdProvider declares, and "2" yields 2,
        // which ExpressAdProvider handles. An unlisted or null ad type falls through to the
        // show-type check below.
        if (item.getNativeAd() != null) {
            String adType = item.getNativeAd().getAdType();
            if (TextUtils.equals(adType, "2")) {
                //广点通
                return 2;
            } else if (TextUtils.equals(adType, "6")) {
                return 3;
            } else if (TextUtils.equals(adType, "9")) {
                return 4;
            } else if (TextUtils.equals(adType, "4")) {
                return 9;
            } else if (TextUtils.equals(adType, "3")) {
                return 11;
            } else if (TextUtils.equals(adType, "5")) {
                return 10;
            } else if (TextUtils.equals(adType, "1")) {
                return 5;
            } else if (TextUtils.equals(adType, "12")) {
                return 12;
            }
        }
        // Show type 0 maps to view type 1, and every other value, negative ones included, maps to
        // 0.
        if (item.getNewsShowType() == 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
