/*
 * Binds goods into grid cells with a cached view holder. Each cell gets the name, the price split
 * into whole and decimal parts, a struck-through market price, the paid count and an image. The
 * item is stored under R.id.tag_goods because the cell's plain tag already holds the holder. The
 * whole cell is the click target, and onClick reads the item back to open its detail page through
 * ShopCartManager.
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
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ShoppingMallBean.GoodsDetail;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.List;

public class GoodsAdapter extends BaseListAdapter<GoodsDetail> implements OnClickListener {

	public GoodsAdapter(List<GoodsDetail> data, Context mContext) {
		super(data, mContext);
	}

	public void setList(List<GoodsDetail> lists) {
		list = lists;
	}

	@Override
	public View creatView(int position, View v, ViewGroup parent) {
		GoodsDetailViewHolder hodler = null;
		if (v == null) {
			hodler = new GoodsDetailViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);

			hodler.image = (ImageView) v.findViewById(R.id.iv_item);
			hodler.desc = (TextView) v.findViewById(R.id.tv_desc);
			hodler.money = (TextView) v.findViewById(R.id.tv_money);
			hodler.floatPrice = (TextView) v.findViewById(R.id.price_float);
			hodler.oldMoney = (TextView) v.findViewById(R.id.tv_oldmoney);
			hodler.payNum = (TextView) v.findViewById(R.id.tv_how);

			ScreenUtils.changeViewAuto1280(hodler.image, 476, 476);
			v.setTag(hodler);
		} else {
			hodler = (GoodsDetailViewHolder) v.getTag();
		}

		GoodsDetail detail = list.get(position);
		
		hodler.desc.setText(detail.getGoods_name());
		String price = detail.getGoods_price();
		// The dot is escaped because split takes a regex. "12.50" gives ["12", "50"], so money
		// shows " 12" and floatPrice shows ".50". "12" gives one part and "1.2.3" gives three, so
		// both take the else branch and money shows the whole string.
		String[] prices= price.split("\\.");
		if(prices!=null && prices.length == 2){
			hodler.floatPrice.setVisibility(View.VISIBLE);
			hodler.money.setText(" "+prices[0]);
			hodler.floatPrice.setText("."+prices[1]);
		}else{
			// INVISIBLE rather than GONE keeps the decimal view's space in the layout, so the
			// whole-number text does not shift.
			hodler.floatPrice.setVisibility(View.INVISIBLE);
			hodler.money.setText(price);
		}
		// Applied on every bind, because the holder's view may be recycled.
		hodler.oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //中间横线
		hodler.oldMoney.setText(detail.getMarket_price());
		hodler.payNum.setText(detail.getPay_num());

		loadNormalImage(hodler.image, DisplayOptions.getNewsListOptions1(), detail.getImg_url());

		// The keyed tag is refreshed on each bind so a recycled cell opens its current item, not
		// the one it showed before.
		v.setTag(R.id.tag_goods, detail);
		v.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		GoodsDetail detail = (GoodsDetail) v.getTag(R.id.tag_goods);
		ShopCartManager.getInstence().jumpToShoppingDetail(context, detail.getGoods_id(), detail.getExtend_type());
	}

	static class GoodsDetailViewHolder {
		ImageView image;
		TextView desc, money, oldMoney, payNum, floatPrice;
	}
}
