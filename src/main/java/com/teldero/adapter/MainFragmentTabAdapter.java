/*
 * Switches the visible fragment among a fixed list of tab fragments inside one container, using
 * hide and show rather than replace so each fragment keeps its view. The constructor hides
 * whatever the FragmentManager already holds and adds the first tab. onChanged stops the current
 * fragment, then adds or restarts the target, then calls switchTab, which hides every fragment and
 * shows only the target. currentTab is updated only by switchTab and drives getCurrentFragment,
 * while currentIndex just records the last requested index.
 */
package com.teldero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 主页面tab管理类，主要是控制页面的切换
 */
public class MainFragmentTabAdapter {
	/** fragment列表 */
	private List<Fragment> fragments;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
	/** 一共有几个tab */
	private int tabCount;
	/** 当前tab下标 */
	private int currentTab;
	private int currentIndex;

	/** fragment容器id */
	private int containerId;
	/** fragment管理 */
	private FragmentManager fragmentManager;

	/**
	 * 初始化
	 * 
	 * @param fragmentManager
	 *            fragment管理
	 * @param fragments
	 *            fragment列表
	 * @param containerId
	 *            fragment容器id
	 * @param tabCount
	 *            一共有几个tab
	 */
	public MainFragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, int containerId,
			int tabCount) {
		super();
		this.fragments = fragments;
		this.tabCount = tabCount;
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
		// Fragments the manager already holds are hidden, each in its own transaction, before the
		// first tab is added.
		if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() != 0) {
			for (int a = 0; a < fragmentManager.getFragments().size(); a++) {
				FragmentTransaction fragmentTransaction = newTransaction(a);
				fragmentTransaction.hide(fragmentManager.getFragments().get(a));
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
		// The first tab is added only once and is never hidden here, which matches currentTab
		// starting at 0.
		if (!fragments.get(0).isAdded()) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(containerId, fragments.get(0));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	public void onChanged(int index) {
		// currentIndex is always recorded, but nothing switches when index equals currentTab or
		// lies outside 0 to tabCount - 1.
		currentIndex = index;
		if (currentTab != index) {
			for (int i = 0; i < tabCount; i++) {
				if (index == i) {
					Fragment fragment = fragments.get(i);
					FragmentTransaction fragmentTransaction = newTransaction(i);

					Fragment currentFragment = getCurrentFragment();
					// The outgoing fragment's onStop and the incoming fragment's onStart are
					// called by hand, because hide and show do not run these lifecycle callbacks.
					currentFragment.onStop();

					if (fragment.isAdded()) {
						fragment.onStart(); // 启动目标tab的onStart()
					} else {
						fragmentTransaction.add(containerId, fragment);
					}
					switchTab(i);
					// The add transaction is committed after switchTab has committed its own hide
					// and show transactions.
					fragmentTransaction.commitAllowingStateLoss(); // 提交
				}
			}
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * 切换tab
	 * 
	 * @param idx
	 *            下标
	 */
	private void switchTab(int idx) {

		if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() != 0) {
			for (int a = 0; a < fragmentManager.getFragments().size(); a++) {
				// Every fragment in the manager is hidden before the target is shown, so fragments
				// outside the tab list stay hidden as well.
				FragmentTransaction fragmentTransaction = newTransaction(idx);
				fragmentTransaction.hide(fragmentManager.getFragments().get(a));
				fragmentTransaction.commitAllowingStateLoss();
			}
		}

		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = newTransaction(idx);
			if (idx == i) {
				ft.show(fragment);
			}
			else {
				ft.hide(fragment);
			}
			ft.commitAllowingStateLoss();
		}
		currentTab = idx; // 更新目标tab为当前tab
	}

	/**
	 * 获取一个FragmentTransaction
	 * 
	 * @param index
	 * @return
	 */
	private FragmentTransaction newTransaction(int index) {
		// The index argument is ignored; each call returns a fresh transaction.
		return fragmentManager.beginTransaction();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentTab);
	}

	/**
	 * The listener is only stored and returned here; nothing in this class calls it.
	 */
	public interface OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}

	public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return onRgsExtraCheckedChangedListener;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}
}
