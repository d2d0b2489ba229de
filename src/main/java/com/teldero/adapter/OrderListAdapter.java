/*
 * Shows order line items from ShoppingCarEntity objects, one row per entity, and reuses inflated
 * rows through a holder kept in the view's tag. creatView gets or builds the holder, and
 * adapterData copies the price, quantity, name, xinghao and thumbnail of the item at that position
 * into it.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.customview.CornerImageView;

import java.util.List;

public class OrderListAdapter extends AppBaseAdapter<ShoppingCarEntity> {

    /**
     * All three constructors pass their arguments straight to the matching AppBaseAdapter
     * constructor.
     */
    public OrderListAdapter( Context context) {
        super(context);
    }

    public OrderListAdapter(Context context, List<ShoppingCarEntity> list, View.OnClickListener mClickListener) {
        super(context, list, mClickListener);
    }

    public OrderListAdapter(List<ShoppingCarEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(final int position, View v, ViewGroup parent) {
        OrderListViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.order_list_item, null);
            holder = new OrderListViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (OrderListViewHolder) v.getTag();
        }
        adapterData(holder, list.get(position));

        return v;
    }

    private void adapterData(OrderListViewHolder holder, ShoppingCarEntity shoppingCarEntity) {

        // Concatenating with "" hands setText a string whatever the price's type. The quantity
        // gets an x prefix, so 3 shows as "x3".
        holder.money.setText(""+shoppingCarEntity.getGoods_price());
        holder.num.setText("x"+shoppingCarEntity.getGoods_number());
        holder.title.setText(shoppingCarEntity.getGoods_name());
        holder.xinghao.setText(shoppingCarEntity.getXinghao());
        loadNormalImage(holder.image,shoppingCarEntity.getGoods_thumb());
    }




    /**
     * Finds the row's views once, when the holder is constructed at inflation.
     */
    private class OrderListViewHolder {
        CornerImageView image;
        TextView title, xinghao, money, num;

        public OrderListViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.text_title);
            money = (TextView) v.findViewById(R.id.text_money);
            num = (TextView) v.findViewById(R.id.text_num);
            xinghao = (TextView) v.findViewById(R.id.text_xinghao);
            image = (CornerImageView) v.findViewById(R.id.image_shop);
        }
    }

}
