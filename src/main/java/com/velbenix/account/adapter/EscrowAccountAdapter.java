/*
 * Backs an adapter view with one cell per login option, each showing that option's drawable icon
 * and caption text. A null list gives zero cells.
 */
package com.velbenix.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbenix.account.R;
import com.velbenix.account.entity.ItemEscrowIconData;

import java.util.List;

public class EscrowAccountAdapter extends BaseAdapter {

    private Context context;
    private List<ItemEscrowIconData> items;

    public EscrowAccountAdapter(Context context, List<ItemEscrowIconData> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The cell id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_escrow_acc_icon, null);

        ImageView icon = (ImageView) view.findViewById(R.id.escrow_icon);
        TextView text = (TextView) view.findViewById(R.id.escrow_text);

        // If iconResId is not a valid drawable, the exception is caught and printed, so the
        // caption below is still set.
        try {

            icon.setBackgroundResource(items.get(position).iconResId);

        } catch (Exception e) {

            e.printStackTrace();

        }
        text.setText(items.get(position).text);

        return view;
    }
}
