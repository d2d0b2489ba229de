/*
 * Holds menu type numbers 1 to 16 and one shared click listener, reached through a lazily created
 * singleton.
 */
package com.teldero.view.user.homepage.menu;

import com.teldero.view.user.homepage.bean.UserMenu;

public class MenuManager {
    public static int MENU_TYPE_1 = 1;
    public static int MENU_TYPE_2 = 2;
    public static int MENU_TYPE_3 = 3;
    public static int MENU_TYPE_4 = 4;
    public static int MENU_TYPE_5 = 5;
    public static int MENU_TYPE_6 = 6;
    public static int MENU_TYPE_7 = 7;
    public static int MENU_TYPE_8 = 8;
    public static int MENU_TYPE_9 = 9;
    public static int MENU_TYPE_10 = 10;
    public static int MENU_TYPE_11 = 11;
    public static int MENU_TYPE_12 = 12;
    public static int MENU_TYPE_13 = 13;
    public static int MENU_TYPE_14 = 14;
    public static int MENU_TYPE_15 = 15;
    public static int MENU_TYPE_16 = 16;
    private static MenuManager instance;

    private MenuManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }


    public MenuClickListener listener;

    /**
     * Only one listener is held; each call replaces the previous one, and null clears it.
     */
    public void setOnNativeClick(MenuClickListener onNativeClick) {
        this.listener = onNativeClick;
    }

    /**
     * Callback that receives one menu entry from the UserMenu data.
     */
    public interface MenuClickListener {
        void setOnNativeClick(UserMenu.DataBean.ListBean.MenuListBean menu);
    }
}
