/*
 * Binds a list of address entries to rows that each show one name. A recycled row view is reused
 * through the holder kept in its tag, so the layout is inflated and searched only once per row
 * view.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseListAdapter<AddressBean> {

	public AddressAdapter(List<AddressBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		AddressHolder holder = null;
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.activity_address_item_layout, null);
			holder = new AddressHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (AddressHolder)convertView.getTag();
		}
		AddressBean entity = this.list.get(position);
		// The name is written only when the entry exists and its name is non-empty; otherwise the
		// row is returned without touching its text.
		if(entity !=null ){
			if(entity.getName()!=null&&!TextUtils.isEmpty(entity.getName())){
				holder.nameView.setText(entity.getName());
			}
		}
		return convertView;
	}
	
	
	class AddressHolder {

		public TextView nameView;

		AddressHolder(View v) {
			nameView = (TextView) v.findViewById(R.id.address_name);
			
		}
	}

}
