/*
 * Builds the user menu from ListBean sections and hands each one to the item provider whose
 * viewType matches the view type derived from its menuType.
 */
package com.teldero.view.user.homepage.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.teldero.view.user.homepage.adapter.provider.AdProvider;
import com.teldero.view.user.homepage.adapter.provider.MenuGridProvider;
import com.teldero.view.user.homepage.bean.UserMenu;

import java.util.List;

public class UserMenuAdapter extends MultipleItemRvAdapter<UserMenu.DataBean.ListBean, BaseViewHolder> {
    public UserMenuAdapter(@Nullable List<UserMenu.DataBean.ListBean> data) {
        super(data);
        // finishInitialize runs registerItemProvider, so the providers are in place before any row
        // binds.
        finishInitialize();
    }

    @Override
    protected int getViewType(UserMenu.DataBean.ListBean data) {
        // menuType 1 maps to MenuGridProvider and 2 to AdProvider; any other value gets view type
        // 0, which neither registered provider declares.
        if (data.getMenuType() == 1) {
            return 1;
        } else if (data.getMenuType() == 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        //type=1：常用功能  type=2：广告位
        mProviderDelegate.registerProvider(new MenuGridProvider());
        mProviderDelegate.registerProvider(new AdProvider());
    }


}
