// Replaces BaseRecyclerViewAdapterHelper's ProviderDelegate (com.chad.library.adapter.base.util): the
// item providers of a MultipleItemRvAdapter, keyed by view type.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.d.a_2;

public class ProviderDelegate {
    private final SparseArray<a_2> mItemProviders = new SparseArray<>();

    public void registerProvider(a_2 provider) {
        if (provider == null) {
            throw new IllegalArgumentException("ItemProvider can not be null");
        }
        mItemProviders.put(provider.viewType(), provider);
    }

    public SparseArray<a_2> getItemProviders() {
        return mItemProviders;
    }
}
