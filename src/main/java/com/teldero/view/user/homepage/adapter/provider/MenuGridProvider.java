/*
 * Renders a view-type-1 menu section as an optional title over a nested four-column grid of its
 * entries, bound by a fresh MenuItemAdapter. Taps on grid cells are passed to the listener held by
 * the MenuManager singleton, which decides what each entry does.
 */
package com.teldero.view.user.homepage.adapter.provider;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.teldero.app.R;
import com.teldero.view.user.homepage.adapter.MenuItemAdapter;
import com.teldero.view.user.homepage.bean.UserMenu;
import com.teldero.view.user.homepage.menu.MenuManager;

public class MenuGridProvider extends BaseItemProvider<UserMenu.DataBean.ListBean, BaseViewHolder> {

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.adapter_user_menu_item;
    }

    @Override
    public void convert(BaseViewHolder helper, UserMenu.DataBean.ListBean data, int position) {
        // The title row is hidden when the section name is empty; setGone's true flag means
        // visible.
        if (StringUtils.isEmpty(data.getMenuName())) {
            helper.setGone(R.id.llTitle, false);

        } else {
            helper.setGone(R.id.llTitle, true);
        }
        helper.setText(R.id.tvMenuName, data.getMenuName());
        RecyclerView rvMenuItem = helper.getView(R.id.rvMenuItem);
        // Each bind sets a new layout manager and adapter, so a recycled row keeps nothing from
        // the section it showed before.
        rvMenuItem.setLayoutManager(new GridLayoutManager(mContext,4));
        final MenuItemAdapter itemAdapter = new MenuItemAdapter();
        rvMenuItem.setAdapter(itemAdapter);
        itemAdapter.setNewData(data.getMenuList());
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                UserMenu.DataBean.ListBean.MenuListBean item = itemAdapter.getItem(position);
                // A null item is ignored rather than passed to the listener.
                if (item == null) {
                    return;
                }
                // Hands the tapped entry to the listener stored on MenuManager's shared instance.
                MenuManager.getInstance().listener.setOnNativeClick(item);

            }
        });
    }
}
