/*
 * Renders a view-type-2 menu section as an image banner of its ads that advances every 5000 ms.
 * Tapping a banner page opens PayDetailsActivity with that ad's url.
 */
package com.teldero.view.user.homepage.adapter.provider;

import android.content.Intent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.teldero.app.R;
import com.teldero.utils.BannerGlideImageLoader;
import com.teldero.utils.ListUtils;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.user.homepage.bean.UserMenu;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class AdProvider extends BaseItemProvider<UserMenu.DataBean.ListBean, BaseViewHolder> {

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.adapter_user_menu_ad_item;
    }

    @Override
    public void convert(BaseViewHolder helper, final UserMenu.DataBean.ListBean data, int position) {
        final List<UserMenu.DataBean.ListBean.AdListBean> ads = data.getAdList();

        // ListUtils.getSize gives the ad count, and the whole llAd block shows only when it is
        // above zero; setGone's true flag means visible.
        if (ListUtils.getSize(ads) > 0) {
            helper.setGone(R.id.llAd, true);
            Banner banner = helper.getView(R.id.banner);
            banner.setDelayTime(5000);
            // The image loader is set before start so the banner can draw the ad images when it
            // starts.
            banner.setImages(ads).setImageLoader(new BannerGlideImageLoader()).start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Here position is the banner page index, which hides convert's row position;
                    // it indexes the same ads list passed to setImages.
                    UserMenu.DataBean.ListBean.AdListBean adListBean = ads.get(position);
                    if (adListBean != null) {
                        Intent intent = new Intent(mContext, PayDetailsActivity.class);
                        intent.putExtra("url", adListBean.getUrl());
                        mContext.startActivity(intent);
                    }

                }
            });
        } else {
            helper.setGone(R.id.llAd, false);
        }

    }
}
