/*
 * Provides a list-backed BaseAdapter so subclasses only implement getView. Count, item and id all
 * read the datas list, which callers can replace, extend or clear. The constructors store the
 * context, click listener, inflater and image loader for subclasses to use when building rows.
 */
package com.teldero.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.teldero.utils.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义通用适配器,只要实现getView()方法
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	/**上下文*/
	protected Context mActivity;
	/**数据源*/
    protected List<T> datas = new ArrayList<T>();
    /**我用来inflate View*/
   	protected LayoutInflater mInflater;
   	/**ImageLoader*/
   	protected AppImageLoader imageLoader; 
   	/**点击监听器*/
   	protected View.OnClickListener mClickListener;
   	
   	/**
   	 * @param mActivity
   	 * @param mClickListener
   	 */
    public MyBaseAdapter(Activity mActivity,View.OnClickListener mClickListener) {
		this.mActivity = mActivity; 
		this.mClickListener=mClickListener;
		mInflater = LayoutInflater.from(mActivity);
		imageLoader=AppImageLoader.getInstance(); 
    }
    
    /**
   	 * @param mActivity
   	 * @param datas
   	 * @param mClickListener
   	 */
    public MyBaseAdapter(Activity mActivity,List<T> datas,View.OnClickListener mClickListener){
    	this.mActivity=mActivity;
    	// Keeps the caller's list itself rather than a copy, so later changes made on either side
    	// show up in this adapter.
    	this.datas=datas;
    	this.mClickListener=mClickListener;
    	mInflater = LayoutInflater.from(mActivity); 
    	imageLoader=AppImageLoader.getInstance(); 
    }
    
    public MyBaseAdapter(Context mActivity,List<T> datas){
    	this.mActivity=mActivity;
    	this.datas=datas;
    	mInflater = LayoutInflater.from(mActivity);  
    	imageLoader=AppImageLoader.getInstance(); 
    }
    
    public MyBaseAdapter(Activity mActivity,ArrayList<T> datas,View.OnClickListener mClickListener){
    	this.mActivity=mActivity;
    	this.datas=datas;
    	this.mClickListener=mClickListener;
    	mInflater = LayoutInflater.from(mActivity); 
    }
    
    public List<T> getDatas() {
		return datas;
	}

	/**
	 * Swaps the list without refreshing, so callers call notifyDataSetChanged afterwards for the
	 * attached view to redraw.
	 */
	public void setDatas(List<T> datas) {
		this.datas = datas;
	}
    
    /**
     * Appends to the current list in place; a null argument is ignored.
     */
    public void addData(List<T> t){
    	if(t != null){
    		datas.addAll(t);
    	}
    }

	/**
	 * Empties the list in place and skips a null list; a list passed in by a caller is emptied for
	 * that caller too.
	 */
	public void cleanData() {
		if(datas!=null)
			datas.clear();  
	}
	 
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int pos) {
		return datas.get(pos);
	}

	/**
	 * Uses the row position as the id, e.g. position 3 gives id 3, so an item's id changes when
	 * rows before it are added or removed.
	 */
	@Override
	public long getItemId(int pos) {
		return pos;
	}  
}
