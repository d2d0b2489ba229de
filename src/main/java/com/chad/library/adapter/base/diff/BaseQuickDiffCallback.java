package com.chad.library.adapter.base.diff;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data update callback！
 * <p>
 * 数据更新回调
 */
public abstract class BaseQuickDiffCallback<T> extends DiffUtil.Callback {

    // old list
    private List<T> oldList;
    // new list
    private List<T> newList;

    public BaseQuickDiffCallback(@Nullable List<T> newList) {
        // A null new list becomes an empty one, so getNewListSize returns 0 instead of throwing.
        this.newList = newList == null ? new ArrayList<T>() : newList;
    }

    public List<T> getNewList() {
        return newList;
    }

    public List<T> getOldList() {
        return oldList;
    }

    public void setOldList(@Nullable List<T> oldList) {
        // This must run before the diff is computed. Until then the old list is null and the size
        // and item callbacks throw.
        this.oldList = oldList == null ? new ArrayList<T>() : oldList;
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    /**
     * Called by the DiffUtil to decide whether two object represent the same Item.
     * <p>
     * DiffUtil 确定是否相同
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    /**
     * Check if data is consistent
     * <p>
     * 检查数据是否一致
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil consults this only for pairs that areItemsTheSame reported as the same item.
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    /**
     * You can get a bundle when your data is updated.
     * Maybe you just need to add refresh items.
     * <p>
     * 你可以在有数据更新时获取到一个包
     * 可能你只需要进行更新部分 item
     */
    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return getChangePayload(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    /**
     * Called by the DiffUtil to decide whether two object represent the same Item.
     * <p>
     * DiffUtil 确定是否相同
     */
    protected abstract boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem);

    /**
     * Check if data is consistent
     * <p>
     * 检查数据是否一致
     */
    protected abstract boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem);

    /**
     * You can get a bundle when your data is updated.
     * Maybe you just need to add refresh items.
     * <p>
     * 你可以在有数据更新时获取到一个包
     * 可能你只需要进行更新部分 item
     */
    @Nullable
    protected Object getChangePayload(@NonNull T oldItem, @NonNull T newItem) {
        // Null means no partial payload, so the changed item is rebound in full.
        return null;
    }
}
