/*
 * LinearLayout that builds one child per adapter item, with no recycling, and turns child clicks
 * into OnItemClickListener calls. Each child is tagged with its position and its item. Ad entries
 * get no click handler. onClick uses the position tag to call the listener with a null parent view
 * and an id of 0.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.NewsEntity;

/**
 * 新闻详情页 的listview 拓展 跟点击效果
 */
public class NewsDetailListView extends LinearLayout implements View.OnClickListener {

	private BaseListAdapter adapter;

	/**
	 * 参数:@param context 参数:@param attrs 作用:构造方法
	 */
	public NewsDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 参数:@param context 作用:构造方法
	 */
	public NewsDetailListView(Context context) {
		super(context);
	}

	/**
	 * 方法名:setAdapter<br>
	 * 
	 * 参数:@param adapter 作用:设置ListAdapter
	 */
	public void setAdapter(BaseListAdapter adapter) {
		this.adapter = adapter;
		// Needs a non-null adapter. All children are removed and rebuilt, so tags always match
		// child order.
		int count = adapter.getCount();
		removeAllViews();
		for (int i = 0; i < count; i++) {
			View itemView = creatitemView(adapter, i);
			addView(itemView);
		}
	}

	/**
	 * 方法名:creatitemView<br>
	 * 
	 * 参数:@param adapter 参数:@param index 参数:@return 作用:创建子View
	 */
	public View creatitemView(BaseListAdapter adapter, int index) {
		// No convert view or parent is passed, so the adapter builds a fresh view each time.
		View itemView = adapter.getView(index, null, null);
		itemView.setTag(index);
		itemView.setTag(R.id.tag_first, adapter.getItem(index));
		boolean isRealData = true;
		// A NewsEntity with a non-zero ad type gets no click handler; items of other types stay
		// clickable.
		if (adapter.getItem(index) instanceof NewsEntity) {
			if (((NewsEntity) adapter.getItem(index)).getAdType() == 0) {
				isRealData = true;
			} else {
				isRealData = false;
			}
		}
		if (isRealData) {
			itemView.setOnClickListener(this);
		}
		return itemView;
	}

	/**
	 * 方法名:addItemView<br>
	 * 
	 * 参数:@param object 作用:在最后添加一条数据
	 */
	public void addItemView(Object object) {
		adapter.getList().add(object);
		// Builds only the last position, so existing children keep their tags.
		View view = creatitemView(adapter, adapter.getCount() - 1);
		addView(view);
	}

	/**
	 * 方法名:addItemViewStart<br>
	 * 
	 * 参数:@param object 作用:在最前面添加一条数据
	 */
	public void addItemViewStart(Object object) {
		adapter.getList().add(0, object);
		// Inserting at the front shifts every position, so the whole list is rebuilt to renumber
		// the tags.
		setAdapter(adapter);
	}

	/**
	 * 方法名:getAppBaseAdapter<br>
	 * 
	 * @return 作用:返回当前的适配器
	 */
	public BaseListAdapter getAppBaseAdapter() {
		return adapter;
	}

	/**
	 * 方法名:setAppBaseAdapter<br>
	 * 
	 * 参数:@param adapter 作用:设置适配器
	 */
	public void setAppBaseAdapter(BaseListAdapter adapter) {
		// Swaps the adapter without rebuilding the children.
		this.adapter = adapter;
	}

	private AdapterView.OnItemClickListener listener;

	/**
	 * 方法名:getListener<br>
	 * 
	 * @return 作用:获取OnItemClickListener
	 */
	public AdapterView.OnItemClickListener getListener() {
		return listener;
	}

	/**
	 * 方法名:setOnItemClickListener<br>
	 * 
	 * 参数:@param listener 作用:设置OnItemClickListener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 方法名:onClick<br>
	 * 
	 * 参数:@param v 作用:点击事件
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The tag equals the child index, because children are added in adapter order.
			int position = (Integer) v.getTag();
			listener.onItemClick(null, this.getChildAt(position), position, 0);
		}
	}

}
