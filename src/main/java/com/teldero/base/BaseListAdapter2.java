/*
 * Base list adapter that keeps its rows in datas and answers count, item and id queries from that
 * list, leaving getView to subclasses. Each constructor stores the context, an inflater built from
 * it and the shared ImageLoaderHelper instance. The (Context, List) form leaves clickListener
 * null.
 */
package com.teldero.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.teldero.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter2<T> extends BaseAdapter {

	/**
	 * The list-taking constructors and setDatas replace this list rather than copying it, so
	 * addData and cleanData change the caller's list in place.
	 */
	protected List<T> datas = new ArrayList<T>();

	protected LayoutInflater inflater;

	protected Context context;

	protected View.OnClickListener clickListener;
	
	protected ImageLoaderHelper dataManager;
	 
	
	public BaseListAdapter2(Activity activity, View.OnClickListener onClickListener) {
		this.context = activity;
		this.clickListener = onClickListener;
		this.inflater = LayoutInflater.from(activity);
		dataManager = ImageLoaderHelper.getInstance();
	}

	/**
	 * This constructor sets dataManager, like the others.
	 */
	public BaseListAdapter2(Activity activity, ArrayList<T> dates,
			View.OnClickListener onClickListener) {
		this.context = activity;
		this.datas = dates;
		this.clickListener = onClickListener;
		inflater = LayoutInflater.from(activity);
		dataManager = ImageLoaderHelper.getInstance();
	}

	public BaseListAdapter2(Activity activity, List<T> dates, View.OnClickListener onClickListener) {
		this.context = activity;
		this.datas = dates;
		this.clickListener = onClickListener;
		inflater = LayoutInflater.from(activity);
		dataManager = ImageLoaderHelper.getInstance();
	}

	public BaseListAdapter2(Context context, List<T> dates) {
		this.context = context;
		this.datas = dates;
		inflater = LayoutInflater.from(context);
		dataManager = ImageLoaderHelper.getInstance();
	}

	

	public List<T> getDatas() {
		return datas;
	}

	public void setDatas(List<T> dates) {
		this.datas = dates;
	}

	/**
	 * A null argument is ignored. Appending does not notify observers, so notifyDataSetChanged is
	 * still needed before the list redraws.
	 */
	public void addData(List<T> dates) {
		if (dates != null) {
			this.datas.addAll(dates);
		}
	}

	public void cleanData() {
		if (datas != null) {
			this.datas.clear();
		}
	}

	 

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when rows are inserted or removed.
		return position;
	}
}
