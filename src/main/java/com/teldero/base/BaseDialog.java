/*
 * Provides a dialog base: a subclass supplies a layout and fills it through hooks, while this
 * class handles the window look, cancel rules, sizing and showing. onCreate runs afterInit before
 * any view exists. onCreateView makes the window background transparent, applies the two cancel
 * settings and inflates getLayoutId into rootView. It then passes the arguments bundle through
 * initArgs and initView, followed by initData, bindListeners and initListener, in that order.
 * onStart sizes the window from getWidth and getHeight, and show replaces any fragment already
 * holding this class's tag.
 */
package com.teldero.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Holds the runtime subclass's simple name, so every instance of one dialog class shares a
     * tag; show uses it to find and remove an earlier instance before adding this one.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Assigned in onCreateView before any init hook runs, so initView and later hooks can look up
     * child views through it.
     */
    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during creation, before onCreateView, so rootView is still null here.
        afterInit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Dialog dialog = getDialog();

        // getDialog returns null when the fragment is not shown as a dialog, and then only the
        // cancelable flag and the view setup apply.
        if (dialog != null) {
            Window window = dialog.getWindow();

            // 透明
            if (window != null) {
                // Colour 0 is fully transparent ARGB, so the default window frame disappears and
                // the inflated layout's own background sets the look.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }

            dialog.setCanceledOnTouchOutside(isCancelableOutside());
        }

        // Back-key cancellation comes from the isDialogCancelable hook, which is true by default.
        setCancelable(isDialogCancelable());

        // attachToRoot is false because the dialog adds the returned view to its own window.
        rootView = inflater.inflate(getLayoutId(), container, false);

        Bundle bundle = getArguments();
        initArgs(bundle);
        // The hooks run in a fixed order: arguments first, then views, data and listeners, so a
        // later hook can rely on what an earlier one set.
        initView(bundle);
        initData();
        bindListeners();
        initListener();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Applied on every start, after the dialog's content is in place; with the
                // WRAP_CONTENT defaults the window fits the layout.
                window.setLayout(getWidth(), getHeight());
            }
        }
    }

    public BaseDialog show(FragmentManager manager) {
        // Removal and show share one transaction, so the old instance goes away in the same commit
        // that adds this one.
        FragmentTransaction transaction = manager.beginTransaction();
        // 删除
        Fragment fragment = manager.findFragmentByTag(tag);

        if (fragment != null) {
            transaction.remove(fragment);
        }
        // 显示
        try {
            // show(transaction, tag) commits the transaction; after the host has saved its state
            // it throws IllegalStateException, which is caught, so the dialog simply does not
            // appear.
            this.show(transaction, tag);
        } catch (IllegalStateException e) {
            // 对可能出现的状态异常进行捕获处理
        }

        // Returns this whether or not the show succeeded, so calls can be chained.
        return this;
    }

    /**
     * 显示Dialog
     *
     * @param fragmentActivity FragmentActivity
     */
    public void show(@NonNull FragmentActivity fragmentActivity) {
        show(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * 关闭并删除Dialog
     * {@link #getFragmentManager()}
     * {@link #dismissAllowingStateLoss()}
     */
    @Override
    public void dismiss() {
        // A null manager means the dialog is not attached (never shown, or already removed), so
        // dismissing does nothing instead of failing.
        FragmentManager fragmentManager = getFragmentManager();

        if (fragmentManager == null) {
            return;
        }

        // Allowing state loss lets a dismiss after onSaveInstanceState go through without an
        // exception.
        dismissAllowingStateLoss();
    }

    /**
     * 得到当前布局文件的资源Id
     *
     * @return 当前布局文件的资源Id
     */
    protected abstract int getLayoutId();

    /**
     * 处理传入的参数
     *
     * @param bundle Bundle
     */
    protected void initArgs(Bundle bundle) {
    }

    /**
     * 当View创建完成后初始化相关控件
     */
    protected abstract void initView(Bundle bundle);

    /**
     * 当View创建完成后初始化相关数据
     */
    protected abstract void initData();

    /**
     * 创建完成后调用的方法
     */
    protected void afterInit() {
        // do nothing
    }

    /**
     * Sets the views' listeners, after initData (subclasses name it bindListeners or initListener).
     */
    protected void bindListeners() {
    }

    protected void initListener() {
    }

    /**
     * Subclasses of another version answer this; nothing here reads it.
     */
    protected boolean isOptionEnabled() {
        return false;
    }

    /**
     * 设置点击外部是否取消显示
     *
     * @return true设置生效 false则不生效
     */
    protected boolean isCancelableOutside() {
        return false;
    }

    /**
     * 设置是否能够后退关闭
     *
     * @return true:可关闭 false:不可关闭
     */
    protected boolean isDialogCancelable() {
        return true;
    }

    /**
     * 当前窗口的宽度
     *
     * @return 宽度
     */
    protected int getWidth() {
        // Subclasses override this to return MATCH_PARENT or a pixel size; the value goes straight
        // to Window.setLayout in onStart.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 当前窗口的高度
     *
     * @return 高度
     */
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

}
