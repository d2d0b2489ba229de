package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 多类型数据.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    /**
     * Item type
     * <p>
     * Item 类型
     */
    public abstract int viewType();

    /**
     * layout id
     * <p>
     * 布局 id
     */
    public abstract int layout();

    // context
    public Context mContext;

    // data list
    public List<T> mData;

    /**
     * If you need more operation，override this method.
     * <p>
     * 如果您需要更多操作，重写此方法
     *
     * @return true: consume the long click event
     */
    public boolean onLongClick(V helper, final T data, int position) {
        // Returning false leaves the long click unconsumed, so other handlers still receive it.
        return false;
    }

    /**
     * Empty by default; override to react to item clicks.
     */
    public void onClick(V helper, final T data, int position) {
    }

    public abstract void convert(V helper, final T data, int position);
}
