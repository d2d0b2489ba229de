/*
 * Lists reasons as checkboxes and tracks which ones the user has ticked. Each row's checkbox
 * carries its entity as a keyed tag, and its ticked state comes from selectedItems when the row is
 * bound. onClick adds or removes the entity and reports the running count and the selection to
 * checkListener. It relies on the checkbox having already flipped its state before the click
 * listener runs.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.UnLikeEntity;
import com.teldero.callback.UnlikeCheckListener;

import java.util.ArrayList;
import java.util.List;

public class UnLikeAdapter extends BaseListAdapter<UnLikeEntity> implements
		View.OnClickListener {
	
	
	public UnLikeAdapter(Context context) {
		super(context);
	}

	public UnLikeAdapter(Context context, List<UnLikeEntity> list,
			UnlikeCheckListener checkListener) {
		super(context, list, null);
		this.checkListener = checkListener;
	}
	
	

	/**
	 * Created on the first click; until then every row binds as unchecked.
	 */
	List<UnLikeEntity> selectedItems;
	
	int checkedCount = 0;
	/**
	 * Null when the context-only constructor is used; every call checks for this.
	 */
	public UnlikeCheckListener checkListener;

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		CheckViewHolder holder;
		if (convertView == null) {
			holder = new CheckViewHolder();
			convertView = inflater.inflate(R.layout.nolike_item, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_itemview);

			convertView.setTag(holder);
		} else {
			holder = (CheckViewHolder) convertView.getTag();
		}
		UnLikeEntity item = list.get(position);
		holder.checkBox.setText(item.getMsg());
		holder.checkBox.setTag(R.id.tag_goods, item);
		// contains uses the entity's equals, so the checked state holds across row recycling.
		holder.checkBox.setChecked(selectedItems != null && selectedItems.contains(item));
		holder.checkBox.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cb_itemview:
			CheckBox view = (CheckBox) v;
			
			UnLikeEntity es = (UnLikeEntity) v
					.getTag(R.id.tag_goods);
			
			if(selectedItems == null){
				selectedItems = new ArrayList<UnLikeEntity>();
				
			}
			// isChecked already shows the new state, because a CheckBox toggles before it calls
			// its click listener.
			if (view.isChecked()) {
				// The count is kept within 0 to list.size() whatever order the clicks arrive
				// in.
				checkedCount++;
				if (checkedCount > list.size()) {
					checkedCount = list.size();
				}
				selectedItems.add(es);
				if (checkListener != null) {
					checkListener.onCheck(checkedCount, selectedItems);
				}
			} else {
				checkedCount--;
				if (checkedCount < 0) {
					checkedCount = 0;
				}
				// remove takes out the first entry equal to the entity, the same equality that
				// bind uses to restore checks.
				selectedItems.remove(es);
				
				if (checkListener != null) {
					checkListener.onCheck(checkedCount, selectedItems);
				}
			}
			break;
		}
	}

	class CheckViewHolder {
		CheckBox checkBox;
	}

}
