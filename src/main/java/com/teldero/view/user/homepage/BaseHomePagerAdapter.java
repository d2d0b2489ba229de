/*
 * Base list adapter for home page lists, which receive HomeItem data through setData.
 */
package com.teldero.view.user.homepage;

import android.widget.BaseAdapter;

import java.util.List;

/**主页列表Adapter的基类
 *
 */
public abstract class BaseHomePagerAdapter extends BaseAdapter {

    protected abstract void setData(List<? extends HomeItem> list);

}
