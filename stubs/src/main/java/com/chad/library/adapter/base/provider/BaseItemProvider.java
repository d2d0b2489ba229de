// Replaces BaseRecyclerViewAdapterHelper's BaseItemProvider (com.chad.library.adapter.base.provider):
// the project's item provider (d.a_2, whose context and data are its fields a and b) under the
// library's name, with the context and data as mContext and mData; MultipleItemRvAdapter sets both.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a_2;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> extends a_2<T, V> {
    public Context mContext;
    public List<T> mData;
}
