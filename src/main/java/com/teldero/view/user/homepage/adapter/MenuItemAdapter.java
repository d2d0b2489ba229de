/*
 * Binds one menu entry per grid cell: its icon, its title and a badge in tvMessageCount.
 * MENU_TYPE_4 entries badge their draft count, and other entries show an empty badge only when
 * they have messages.
 */
package com.teldero.view.user.homepage.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldero.image.loader.AvatarLoader;
import com.teldero.app.R;
import com.teldero.config.AppConstants;
import com.teldero.view.user.homepage.bean.UserMenu;
import com.teldero.view.user.homepage.menu.MenuManager;

public class MenuItemAdapter extends BaseQuickAdapter<UserMenu.DataBean.ListBean.MenuListBean, BaseViewHolder> {

    public MenuItemAdapter() {
        super(R.layout.adapter_user_menu_item_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserMenu.DataBean.ListBean.MenuListBean item) {

        ImageView ivMenuIcon = helper.getView(R.id.ivMenuIcon);
        AvatarLoader.loadImageView(mContext, item.getIcon(), ivMenuIcon);
        // Icons are fully opaque in night mode and drawn at 80% alpha otherwise.
        if (AppConstants.isNightMode) {
            ivMenuIcon.setAlpha(1.0f);
        } else {
            ivMenuIcon.setAlpha(0.8f);
        }
        helper.setText(R.id.tvMenuName, item.getTitle());
        // MENU_TYPE_4 entries show their draft count, e.g. 3 drafts shows "3", with the background
        // chosen by isDraftRead. The return keeps them out of the message-count branch below.
        if (MenuManager.MENU_TYPE_4 == item.getNativeType()) {
            if (item.getDraftCount() > 0) {
                helper.setVisible(R.id.tvMessageCount, true);
                helper.setText(R.id.tvMessageCount, item.getDraftCount() + "");
                if (item.isDraftRead()) {
                    helper.setBackgroundRes(R.id.tvMessageCount, R.drawable.user_center_un_read);
                } else {
                    helper.setBackgroundRes(R.id.tvMessageCount, R.drawable.user_center_un_read_gray);
                }

            } else {
                helper.setVisible(R.id.tvMessageCount, false);
            }
            return;
        }
        // Other entries get a badge with no text when messageCount is above zero. Each branch sets
        // the badge's visibility, because recycled cells keep their earlier state.
        if (item.getMessageCount() > 0) {
            helper.setBackgroundRes(R.id.tvMessageCount, R.drawable.user_center_un_read);
            helper.setText(R.id.tvMessageCount, "");
            helper.setVisible(R.id.tvMessageCount, true);
        } else {
            helper.setVisible(R.id.tvMessageCount, false);
        }

    }

}
