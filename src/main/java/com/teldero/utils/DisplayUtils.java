/*
 * Converts sizes between dp, sp and pixels using the display metrics from a Context's resources,
 * rounding half up to int, and removes duplicates from a list in place, keeping first occurrences
 * in order.
 */
package com.teldero.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DisplayUtils {
	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 */
	public static int dip2px(Context context,float dipValue) {
		// Without usable metrics, a fixed density of 0.5 is assumed, so 10dp gives 5.
		if (context == null) {
			return (int) (0.5f * dipValue);
		}
		Resources mResources = context.getResources();
		if (mResources == null) {
			return (int) (0.5f * dipValue);
		}
		DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
		if (mDisplayMetrics == null) {
			return (int) (0.5f * dipValue);
		}
		// Adding 0.5 before the int cast rounds non-negative results half up: 3dp at density 1.5
		// is 4.5, plus 0.5 gives 5.
		return (int) (dipValue * mDisplayMetrics.density + 0.5f);
	}

	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 */
	public static int px2dip(Context context,float pxValue) {
		if (context == null) {
			// Doubling mirrors the 0.5 fallback density in dip2px, but without rounding.
			return (int) (2 * pxValue);
		}
		Resources mResources = context.getResources();
		if (mResources == null) {
			return (int) (2 * pxValue);
		}
		DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
		if (mDisplayMetrics == null) {
			return (int) (2 * pxValue);
		}
		return (int) (pxValue / mDisplayMetrics.density + 0.5f);
	}

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 */
	public static int sp2px(Context context,float spValue) {
		// scaledDensity reflects the user's font size setting as well as screen density.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 将px值转换为sp值，保证文字大小不变
	 */
	public static int px2sp(Context context,float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static  <T> void removeDuplicate(List<T> list) {
		if (list == null) {
			return;
		}
		Set<T> set = new HashSet<T>();
		List<T> newList = new ArrayList<T>();
		if (list.iterator() == null) {
			return;
		}
		// HashSet.add returns false for an element already seen (by equals and hashCode), so [a,
		// b, a] yields [a, b].
		for (T element : list) {
			if (set.add(element))
				newList.add(element);
		}
		// Clearing and refilling keeps the caller's list object, so that list must support clear
		// and addAll.
		list.clear();
		list.addAll(newList);
	}
}
