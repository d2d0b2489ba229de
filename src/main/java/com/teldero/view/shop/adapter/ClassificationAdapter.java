/*
 * Feeds a grid of category images, one ImageView per item, reusing a view holder when a cell is
 * recycled. On first inflation the image is resized by ScreenUtils.changeViewAuto1080 with 540 by
 * 250. Each bind stores the item as the image's tag and points the image's click at this adapter.
 * onClick reads the item back and opens its detail page through ShopCartManager using the item's
 * id, extend type and extend url.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ShoppingMallBean.ClassificationGoods;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.List;

public class ClassificationAdapter extends BaseListAdapter<ClassificationGoods>implements OnClickListener{
	


	public ClassificationAdapter(List<ClassificationGoods> data, Context mContext) {
		super(data, mContext);
	}

	/**
	 * Only swaps the list reference and does not call notifyDataSetChanged itself.
	 */
	public void setNewData(List<ClassificationGoods> lists) {
		list = lists;
	}

	@Override
	public View creatView(int position, View v, ViewGroup parent) {
		ClassificationViewHolder hodler = null;
		if (v == null) {
			hodler = new ClassificationViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.item_head_gridview, null);
			
			hodler.image = (ImageView) v.findViewById(R.id.iv122);
			ScreenUtils.changeViewAuto1080(hodler.image, 540, 250);
			
			v.setTag(hodler);
		}else{
			hodler = (ClassificationViewHolder) v.getTag();
		}
		
		ClassificationGoods goods = list.get(position);

		loadNormalImage(hodler.image, goods.getImg_url());
		// Set on every bind rather than only on inflation, because a recycled cell would otherwise
		// still carry the previous item.
		hodler.image.setTag(goods);
		hodler.image.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		ClassificationGoods goods  = (ClassificationGoods) v.getTag();
		ShopCartManager.getInstence().jumpToShoppingDetail(context, goods.getId(), goods.getExtend_type(), goods.getExtend_url());
	}
	
	static class ClassificationViewHolder{
		ImageView image;
	}
}
