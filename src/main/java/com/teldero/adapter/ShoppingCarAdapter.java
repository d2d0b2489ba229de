/*
 * Shows shopping-cart or order rows in a list, one entity per row, using the list, inflater and
 * image loader that BaseListAdapter supplies. creatView inflates a row layout only when no
 * recycled row is given and keeps the looked-up views in a holder stored as the row's tag.
 * bindItem then fills in the price, quantity, name, model and thumbnail for the entity at that
 * position.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.customview.CornerImageView;

import java.util.List;

public class ShoppingCarAdapter extends BaseListAdapter<ShoppingCarEntity> {

	public ShoppingCarAdapter(Context context) {
		super(context);
	}

	public ShoppingCarAdapter(Context context, List<ShoppingCarEntity> list,
			View.OnClickListener listener) {
		super(context, list, listener);
	}
	public ShoppingCarAdapter(List<ShoppingCarEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		// Recycled rows already hold their OrderViewHolder as a tag, so the child view lookups run
		// only once for each row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_list_item, null);
			holder = new OrderViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		ShoppingCarEntity entity = list.get(position);
		bindItem(holder, entity);

		return convertView;
	}

	private void bindItem(OrderViewHolder holder, ShoppingCarEntity entity) {
		// Appending an empty string makes the price text, so setText prints it instead of reading
		// a number as a resource id.
		holder.moneyView.setText(entity.getGoods_price()+"");
		// The quantity is shown with an "x" in front; for example, 3 becomes "x3".
		holder.numView.setText("x"+entity.getGoods_number());
		holder.titleView.setText(entity.getGoods_name());
		holder.modelView.setText(entity.getXinghao());
		loadNormalImage(holder.imageView, entity.getGoods_thumb());
	}

	private class OrderViewHolder {
		TextView titleView;
		TextView moneyView;
		TextView numView;
		TextView modelView;
		CornerImageView imageView;

		public OrderViewHolder(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.text_title);
			moneyView = (TextView) convertView.findViewById(R.id.text_money);
			numView = (TextView) convertView.findViewById(R.id.text_num);
			modelView = (TextView) convertView.findViewById(R.id.text_xinghao);
			imageView = (CornerImageView) convertView.findViewById(R.id.image_shop);
		}
	}
}
