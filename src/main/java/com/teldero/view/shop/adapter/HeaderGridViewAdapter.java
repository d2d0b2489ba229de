/*
 * Adapts the header grid of the shop page: each cell shows one classification goods image,
 * recycled through a holder kept in the cell's tag. The clicked goods object rides on the image
 * view's tag, so the adapter itself serves as the one click listener and opens the goods' shopping
 * detail.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ShoppingMallBean;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.List;

public class HeaderGridViewAdapter extends AppBaseAdapter<ShoppingMallBean.ClassificationGoods> implements View.OnClickListener{

	
	public HeaderGridViewAdapter(List<ShoppingMallBean.ClassificationGoods> list, Context context) {
		super(list, context);
	}

	/**
	 * Only swaps the backing list reference; the adapter does not refresh itself here.
	 */
	public void setNewData(List<ShoppingMallBean.ClassificationGoods> list){
		this.list=list;
	}
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ImageHolder imageHolder = null;
		// Inflation, sizing and holder creation happen only for a new cell; recycled cells reuse
		// the holder stored in their tag.
		if(null == convertView) {
			imageHolder = new ImageHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_head_gridview,null);
			imageHolder.imageView = (ImageView) convertView.findViewById(R.id.iv122);

			ScreenUtils.changeViewAuto1080(imageHolder.imageView, 540, 250);
			convertView.setTag(imageHolder);
		} else {
			imageHolder = (ImageHolder) convertView.getTag();
		}
		ShoppingMallBean.ClassificationGoods goods = list.get(position);
		loadNormalImage(imageHolder.imageView, goods.getImg_url());
		// The tag must hold this row's goods, because onClick casts it back to find which item was
		// tapped.
		imageHolder.imageView.setTag(goods);
		imageHolder.imageView.setOnClickListener(this);
		return convertView;
	}

	static class ImageHolder {
		ImageView imageView;
	}

	@Override
	public void onClick(View v) {
		// Uses the goods' id, extend type and extend url to open the detail screen.
		ShoppingMallBean.ClassificationGoods goods=(ShoppingMallBean.ClassificationGoods) v.getTag();
		ShopCartManager.getInstence().jumpToShoppingDetail(context,goods.getId(),goods.getExtend_type(),goods.getExtend_url());
	}
}
