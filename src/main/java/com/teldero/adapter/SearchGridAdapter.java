/*
 * Shows hot search words as grid cells, one string per cell, reusing inflated cells through a
 * holder kept in the view's tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;

import java.util.List;

/**
 * 搜索热词的Adapter
 */
public class SearchGridAdapter extends AppBaseAdapter<String>{

	/**
	 * SearchGridAdapter的构造方法
	 * @param list 需要显示的列表数据——热词
	 * @param mContext the Context
	 */
	public SearchGridAdapter(List<String> list, Context mContext) {
		super(list, mContext);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.search_grid_item, null);
			holder=new SearchViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(SearchViewHolder) convertView.getTag();
		}
		// A recycled cell's text is always overwritten with the word at this position, so no stale
		// word remains.
		holder.hotText.setText(list.get(position));
		
		return convertView;
	}


	class SearchViewHolder{
		TextView hotText;
		/**
		 * The text view is looked up once per inflated cell and then reused from the holder.
		 */
		public SearchViewHolder(View v) {
			hotText=(TextView)v.findViewById(R.id.textView_hot);
		}
	}

}
