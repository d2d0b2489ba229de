/*
 * Binds ordered goods (ShoppingCarEntity) into rows showing price, quantity, name, model text and
 * thumbnail, plus a comment button whose label and enabled state follow the item's is_comment
 * flag. The adapter itself is the click listener for every row's button. Each bind stores the
 * current entity in the button's tag, and a tap reads it back, remembers it in the order field and
 * opens ShoppingCommitPJActivity for a result, with the order id and goods fields as extras. The
 * hosting context must be an Activity, because the launch casts it to one.
 */
package com.teldero.view.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.customview.CornerImageView;
import com.teldero.view.shop.activity.ShoppingCommitPJActivity;

import java.util.List;

public class OrderPJListAdapter extends AppBaseAdapter<ShoppingCarEntity> implements OnClickListener{
	/**
	 * Only the three-argument constructor sets this; through the other constructors it stays null
	 * and is sent as a null "order_id" extra.
	 */
	private String order_id;
	public static final String INTENT_GOODS_ID = "intent_goods_id";
	/**	当前正在操作的order	*/
	private ShoppingCarEntity order;
	public OrderPJListAdapter(Context context) {
		super(context);
	}
	public OrderPJListAdapter(Context context , List<ShoppingCarEntity> orders , OnClickListener listener) {
		super(context , orders , listener);
	}
	public OrderPJListAdapter(String order_id , List<ShoppingCarEntity> orders , Context context){
		super(orders , context);
		this.order_id = order_id;
	}
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		OrderItemHolder holder;
		if(convertView ==null ){
			convertView = inflater.inflate(R.layout.order_list_item, null);
			holder = new OrderItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (OrderItemHolder)convertView.getTag();
		}
		adapterData(holder, list.get(position));
		return convertView;
	}

	private class OrderItemHolder{
		CornerImageView imageView;
		TextView titleView , moneyView , numView , xinghaoView , commentButton ;

		public OrderItemHolder(View convertView){
			titleView = (TextView) convertView.findViewById(R.id.text_title);
			moneyView  = (TextView) convertView.findViewById(R.id.text_money);
			numView   =  (TextView) convertView.findViewById(R.id.text_num);
			xinghaoView = (TextView) convertView.findViewById(R.id.text_xinghao);
			imageView  = (CornerImageView) convertView.findViewById(R.id.image_shop);
			commentButton = (TextView) convertView.findViewById(R.id.textView_daiPJ);
			// Registered once per inflated row; which item a tap refers to comes from the tag
			// reset on every bind, not from the listener.
			commentButton.setOnClickListener(OrderPJListAdapter.this);
		}
	}

	private void adapterData(OrderItemHolder holder , ShoppingCarEntity order){
		holder.moneyView.setText(order.getGoods_price()+"");
		// The quantity is prefixed with "x", so a count of 3 shows as "x3".
		holder.numView.setText("x"+order.getGoods_number());
		holder.titleView.setText(order.getGoods_name());
		holder.xinghaoView.setText(order.getXinghao());
		loadNormalImage(holder.imageView , order.getGoods_thumb());
		holder.commentButton.setVisibility(View.VISIBLE);
		// Set on every bind so a recycled button never carries a previous row's entity into
		// onClick.
		holder.commentButton.setTag(order);
		// Zero means not yet reviewed: the button reads "评价" and accepts taps. Any other value
		// shows "已评价" and disables it, so onClick is reached only for unreviewed items.
		if(order.getIs_comment()==0){
			holder.commentButton.setText("评价");
			holder.commentButton.setEnabled(true);
			holder.commentButton.setClickable(true);
		}else{
			holder.commentButton.setText("已评价");
			holder.commentButton.setEnabled(false);
			holder.commentButton.setClickable(false);
		}

	}

	public ShoppingCarEntity getOrder() {
		return order;
	}

	public void setOrder(ShoppingCarEntity order) {
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_daiPJ:
			if(v.getTag()!=null){
				ShoppingCarEntity commitOrder = (ShoppingCarEntity) v.getTag();
				if(commitOrder!=null){
					// Kept so getOrder() returns the last item whose comment button was tapped.
					order = commitOrder;
					String goods_id  = commitOrder.getGoods_id();
					String goods_name = commitOrder.getGoods_name();
					String goods_thumb = commitOrder.getGoods_thumb();
					String rec_id = commitOrder.getRec_id();
					// The activity is started with request code 1, and the cast below requires the
					// adapter's context to be an Activity.
					Intent intent = new Intent();
					intent.setClass(context, ShoppingCommitPJActivity.class);
					intent.putExtra("order_id",order_id);
					intent.putExtra("goods_id",goods_id);
					intent.putExtra("goods_name",goods_name);
					intent.putExtra("goods_thumb",goods_thumb);
					intent.putExtra("rec_id",rec_id);
					((Activity)context).startActivityForResult(intent, 1);
				}
			}
			break;

		default:
			break;
		}
	}
}
