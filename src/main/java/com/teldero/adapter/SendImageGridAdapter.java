/*
 * Displays picked images as grid cells, each a rounded image view with a delete icon, reusing
 * inflated cells through a holder stored in the view's tag. Each cell's bitmap and delete-icon
 * visibility come from the SendImageBean at its position.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.SendImageBean;
import com.teldero.customview.CornerImageView;
import com.teldero.utils.ScreenUtils;

import java.util.List;

public class SendImageGridAdapter extends AppBaseAdapter<SendImageBean>{
	
	

	public SendImageGridAdapter(List<SendImageBean> list, Context mContext) {
		super(list, mContext);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		SendImageViewHolder holder;
		if(convertView==null){
			holder= new SendImageViewHolder();
			convertView=inflater.inflate(R.layout.send_grid_item, null);
			holder.imageView=(CornerImageView)convertView.findViewById(R.id.image);
			holder.deleteView=(ImageView)convertView.findViewById(R.id.image_delete);
			// Sizing happens only when a cell is first inflated, and recycled cells keep the size
			// set here.
			ScreenUtils.changeWH(holder.imageView, 80, 80);
			convertView.setTag(holder);
		} else {
			holder=(SendImageViewHolder)convertView.getTag();
		}
		
		holder.imageView.setImageBitmap(list.get(position).getImage());
		holder.deleteView.setVisibility(View.VISIBLE);
		// Visibility is reassigned on every bind because a recycled cell still carries the
		// previous item's icon state.
		if(list.get(position).isShowDel()){
			holder.deleteView.setVisibility(View.GONE);
		}else{
			holder.deleteView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	
	private class SendImageViewHolder{
		CornerImageView imageView;
		ImageView deleteView;
	}

}
