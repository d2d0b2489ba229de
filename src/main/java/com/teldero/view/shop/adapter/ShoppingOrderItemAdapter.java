/*
 * Lists the goods of one order with price, quantity, name, xinghao text, thumbnail and a comment
 * button. The button is enabled only for items whose comment flag is 0 and carries its entity in
 * its tag. Tapping it records that entity in order and starts ShoppingCommitPJActivity for a
 * result, passing the order id given to the constructor and the item's ids, name and thumbnail.
 */
package com.teldero.view.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.base.BaseListAdapter;
import com.teldero.customview.CornerImageView;
import com.teldero.view.shop.activity.ShoppingCommitPJActivity;

import java.util.List;

public class ShoppingOrderItemAdapter extends BaseListAdapter<ShoppingCarEntity> implements View.OnClickListener {

	private ShoppingCarEntity order;
	/**
	 * Set only by the three-argument constructor; with the other constructors it stays null and is
	 * sent as a null extra.
	 */
	private String orderId;


	public ShoppingOrderItemAdapter(Context context, List<ShoppingCarEntity> adsDatas, View.OnClickListener listener) {
		super(context, adsDatas, listener);
	}
	public ShoppingOrderItemAdapter(Context context) {
		super(context);
	}
	public ShoppingOrderItemAdapter( String orderId,List<ShoppingCarEntity> orderitems,Context context) {
		super(orderitems, context);
		this.orderId=orderId;
	}

	 

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		OrderViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.order_list_item, null);
			holder = new OrderViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		bindView(holder, list.get(position));
		return convertView;
	}

	private void bindView(OrderViewHolder holder, ShoppingCarEntity entity) {
		holder.money.setText(entity.getGoods_price()+"");
		// Quantity gets an "x" prefix, e.g. 3 shows as "x3".
		holder.num.setText("x"+entity.getGoods_number());
		holder.title.setText(entity.getGoods_name());
		holder.xinghao.setText(entity.getXinghao());
		loadNormalImage(holder.image, entity.getGoods_thumb());
		holder.commentButton.setVisibility(View.VISIBLE);
		holder.commentButton.setTag(entity);
		// Flag 0 shows the active label; any other value shows the done label and disables the
		// button.
		if(entity.getIs_comment()==0){
			holder.commentButton.setText("评价");
			holder.commentButton.setEnabled(true);
			holder.commentButton.setClickable(true);
		}else{
			holder.commentButton.setText("已评价");
			holder.commentButton.setEnabled(false);
			holder.commentButton.setClickable(false);
		}
	}

	private class OrderViewHolder {

		public OrderViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.text_title);
			money = (TextView) convertView.findViewById(R.id.text_money);
			num = (TextView) convertView.findViewById(R.id.text_num);
			xinghao= (TextView) convertView.findViewById(R.id.text_xinghao);
			image = (CornerImageView) convertView.findViewById(R.id.image_shop);
			commentButton=(TextView) convertView.findViewById(R.id.textView_daiPJ);
			// The outer adapter is the listener, so one onClick serves every row's button.
			commentButton.setOnClickListener(ShoppingOrderItemAdapter.this);
		}

		TextView title;
		TextView money;
		TextView num;
		TextView xinghao;
		CornerImageView image;
		TextView commentButton;
	}

	/**
	 * Holds the item last tapped in onClick, or whatever setOrder stored.
	 */
	public ShoppingCarEntity getOrder() {
		return order;
	}

	public void setOrder(ShoppingCarEntity order) {
		this.order = order;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_daiPJ:{
			// Both checks guard a button whose tag was never bound; the cast itself passes a null
			// through, so the second check is the one that reads the cast value.
			if(v.getTag()==null){
				return;
			}
			ShoppingCarEntity order=(ShoppingCarEntity) v.getTag();
			if(order==null){
				return;
			}
			// The tapped item is kept so the host can read it through getOrder when the result
			// returns.
			this.order=order;
			String goods_id=order.getGoods_id();
			String goods_name=order.getGoods_name();
			String goods_thumb=order.getGoods_thumb();
			String rec_id=order.getRec_id();
			// Launched with request code 1, so the result goes to the hosting Activity's
			// onActivityResult; context must be an Activity for the cast below to succeed.
			Intent intent=new Intent();
			intent.setClass(context, ShoppingCommitPJActivity.class);
			intent.putExtra("order_id",orderId);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("goods_name", goods_name);
			intent.putExtra("goods_thumb", goods_thumb);
			intent.putExtra("rec_id", rec_id);
			((Activity)context).startActivityForResult(intent, 1);
			break;
		}

		default:
			break;
		}
	}

}
