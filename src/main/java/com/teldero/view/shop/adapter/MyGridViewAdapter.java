/*
 * Fills a grid with goods cards. Each card shows an image, a name, a price split into whole and
 * fractional parts, a struck-through market price and a pay count, and opens the goods' detail
 * page when tapped. creatView reuses recycled cells through a holder kept in the view's plain tag,
 * then rebinds every field from the list item at that position. The adapter is the one click
 * listener for all cells, and onClick finds the tapped goods through a second, keyed tag.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ShoppingMallBean;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.List;

public class MyGridViewAdapter extends AppBaseAdapter<ShoppingMallBean.GoodsDetail> implements View.OnClickListener{

	public MyGridViewAdapter(List<ShoppingMallBean.GoodsDetail> list, Context context) {
		super(list, context);
	}

	/**
	 * Replaces the list without refreshing; the caller must notify the adapter.
	 */
	public void setList(List<ShoppingMallBean.GoodsDetail> list) {
		this.list=list;
	}
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder goodsViewHolder;
		// Inflating, view lookup and image sizing run only for a new cell, so a recycled cell
		// keeps its holder and its scaled image.
		if (convertView == null) {
			goodsViewHolder = new GoodsViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
			goodsViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_item);
			goodsViewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			goodsViewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			goodsViewHolder.priceFloatView = (TextView) convertView.findViewById(R.id.price_float);
			goodsViewHolder.oldMoneyView = (TextView) convertView.findViewById(R.id.tv_oldmoney);
			goodsViewHolder.howView = (TextView) convertView.findViewById(R.id.tv_how);
			// Square 476x476 image on a 1280-based design, scaled to the screen.
			ScreenUtils.changeViewAuto1280(goodsViewHolder.imageView, 476, 476);
			convertView.setTag(goodsViewHolder);
		} else {
			goodsViewHolder = (GoodsViewHolder) convertView.getTag();
		}
		ShoppingMallBean.GoodsDetail detail = list.get(position);
		goodsViewHolder.descView.setText(detail.getGoods_name());
		String price = detail.getGoods_price();
		// split takes a regex, so the dot is escaped; "99.50" gives " 99" and ".50", shown in two
		// text views.
		String []s = price.split("\\.");
		// Only a price with exactly one dot and digits after it is split; "99", "1.2.3" and "99."
		// (split drops the trailing empty part) all take the else branch and show whole.
		if(null != s && s.length == 2) {
			goodsViewHolder.priceFloatView.setVisibility(View.VISIBLE);
			goodsViewHolder.moneyView.setText(" " + s[0]);
			goodsViewHolder.priceFloatView.setText("." + s[1]);
		}	else {
			// Visibility is set in both branches because a recycled cell may still have the
			// fraction view shown from its last item; INVISIBLE keeps its space in the layout.
			goodsViewHolder.priceFloatView.setVisibility(View.INVISIBLE);
			goodsViewHolder.moneyView.setText(price);
		}

		// setFlags replaces all paint flags, including anti-aliasing, with strike-through alone.
		goodsViewHolder.oldMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		goodsViewHolder.oldMoneyView.setText(detail.getMarket_price());
		goodsViewHolder.howView.setText(detail.getPay_num());
		loadNormalImage(goodsViewHolder.imageView, ImageOptions.getNewsListOptions1(), detail.getImg_url());
		// A keyed tag is used because the plain tag already holds the view holder.
		convertView.setTag(R.id.tag_goods, detail);
		convertView.setOnClickListener(this);
		return convertView;
	}

	static  class GoodsViewHolder {
		ImageView imageView;
		TextView descView;
		TextView moneyView;
		TextView priceFloatView;
		TextView oldMoneyView;
		TextView howView;
	}

	@Override
	public void onClick(View v) {
		// Reads back the item that creatView stored on this cell under the same key.
		ShoppingMallBean.GoodsDetail detail = (ShoppingMallBean.GoodsDetail) v.getTag(R.id.tag_goods);
		ShopCartManager.getInstence().jumpToShoppingDetail(context, detail.getGoods_id(), detail.getExtend_type());
	}
}
