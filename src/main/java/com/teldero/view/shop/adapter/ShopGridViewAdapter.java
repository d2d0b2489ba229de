/*
 * Shows a grid of channel goods cells, each with an image, name, a price split into integer and
 * decimal parts, a struck-through market price and a pay count. The adapter keeps its own list of
 * ChannelListBean items, which getCount, getItem and creatView all read; addNewDatas, clearDatas
 * and reloadDatas fill it. Tapping a cell reads the bean stored under R.id.tag_goods on the cell
 * view. ShopCartManager then opens its detail screen with the goods id and extend type converted
 * to ints.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ShoppingMallBean.GoodsType;
import com.teldero.bean.ShoppingMallNewBean;
import com.teldero.bean.ShoppingMallNewBean.DataBean.ChannelListBean;
import com.teldero.utils.LogUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.ArrayList;
import java.util.List;

public class ShopGridViewAdapter extends AppBaseAdapter<GoodsType> implements OnClickListener {
	/**
	 * This list, not the generic base type, backs the grid. Only reloadDatas notifies the view, so
	 * after addNewDatas or clearDatas the caller must call notifyDataSetChanged.
	 */
	List<ChannelListBean> list = new ArrayList<ShoppingMallNewBean.DataBean.ChannelListBean>();
	Context context;
	public ShopGridViewAdapter(Context context) {
		super(context);
		this.context = context;
	}
	public void addNewDatas(List<ChannelListBean> list){
		this.list.addAll(list);
	}
	public void clearDatas(){
		list.clear();
	}

	public void reloadDatas(List<ChannelListBean> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder ;
		if(convertView == null){
			holder  = new GridItemHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.descText  = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.moneyText  = (TextView) convertView.findViewById(R.id.tv_money);
			holder.priceFloatText = (TextView) convertView.findViewById(R.id.price_float);
			holder.oldMoneyText = (TextView) convertView.findViewById(R.id.tv_oldmoney);
			holder.howText  = (TextView) convertView.findViewById(R.id.tv_how);
			// Image sizing runs only for newly inflated cells; recycled cells keep the size set
			// here.
			ScreenUtils.changeViewAuto1280(holder.image, 476, 476);
			convertView.setTag(holder);
		}else{
			holder = (GridItemHolder)convertView.getTag();
		}
		ChannelListBean goodsDetail = list.get(position);
		holder.descText.setText(goodsDetail.getGoods_name());

		String price = goodsDetail.getGoods_price();
		// split takes a regex, so the dot is escaped. "12.50" gives ["12","50"], shown as " 12"
		// and ".50". "12" or "1.2.3" do not yield exactly two parts, so the whole string goes to
		// moneyText and the decimal view is hidden.
		String[] items = price.split("\\.");
		if (items != null && items.length== 2) {
			holder.priceFloatText.setVisibility(View.VISIBLE);
			holder.moneyText.setText(" "+items[0]);
			holder.priceFloatText.setText("."+items[1]);
		} else {
			// INVISIBLE rather than GONE keeps the decimal view's space in the layout.
			holder.priceFloatText.setVisibility(View.INVISIBLE);
			holder.moneyText.setText(price);
		}
		// setFlags replaces all paint flags with strike-through alone rather than adding it to the
		// existing ones.
		holder.oldMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		holder.oldMoneyText.setText(goodsDetail.getMarket_price());
		holder.howText.setText(goodsDetail.getPay_num());
		loadNormalImage(holder.image, ImageOptions.getWhiteBgOptions(), goodsDetail.getImg_url());
		// Stored under a keyed tag because the plain tag already holds the GridItemHolder.
		convertView.setTag(R.id.tag_goods, goodsDetail);
		// Every cell uses the same listener; the bean it acts on comes from the keyed tag set just
		// above on each bind.
		convertView.setOnClickListener(this);
		return convertView;
	}

	static class  GridItemHolder{
		ImageView image ;
		TextView descText ,moneyText,oldMoneyText,howText,priceFloatText;
	}

	@Override
	public void onClick(View v) {
		ChannelListBean goodsDetail = (ChannelListBean) v.getTag(R.id.tag_goods);
		ShopCartManager.getInstence().jumpToShoppingDetail(context, LogUtils.toInt(goodsDetail.getGoods_id()), LogUtils.toInt(goodsDetail.getExtend_type()));
	}
}
