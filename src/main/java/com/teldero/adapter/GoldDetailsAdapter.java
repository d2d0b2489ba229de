/*
 * Binds ProfitBean profit records to rows of gold_details_item, reusing each row through a view
 * holder stored in its tag. Every record is drawn either as a full entry or as an empty
 * placeholder, depending on its show type. In a full entry, the color of the amount text depends
 * on the profit type.
 */
package com.teldero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ProfitBean;

import java.util.List;

public class GoldDetailsAdapter extends BaseListAdapter<ProfitBean.ProfitData.Profit> {

    public GoldDetailsAdapter(List<ProfitBean.ProfitData.Profit> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        // The holder caches the five looked-up views, so findViewById runs only when a row is
        // first inflated.
        GoldDetailsViewHolder gdHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gold_details_item, null);
            gdHolder = new GoldDetailsViewHolder();
            gdHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_gold_item);
            gdHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            gdHolder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            gdHolder.sumView = (TextView) convertView.findViewById(R.id.item_sum);
            gdHolder.emptyView = (TextView) convertView.findViewById(com.milavia.ad.R.id.tv_empty);
            convertView.setTag(gdHolder);
        } else {
            gdHolder = (GoldDetailsViewHolder) convertView.getTag();
        }
        ProfitBean.ProfitData.Profit profit = super.list.get(position);
        // Show type 0 means a real entry. Any other value hides the item layout and shows only the
        // empty view. Both branches set both visibilities, so a reused row never keeps the
        // previous row's state.
        if (profit.getShowType() == 0) {
            gdHolder.itemLayout.setVisibility(View.VISIBLE);
            gdHolder.emptyView.setVisibility(View.GONE);
            gdHolder.titleView.setText(profit.getTitle());
            gdHolder.timeView.setText(profit.getTime());
            gdHolder.sumView.setText(profit.getProfitSum());
            // Profit type 0 colors the amount rgb(254,154,0). Every other value uses grey
            // rgb(102,102,102). Both branches set the color, so a reused row always gets the right
            // one.
            if (profit.getProfitType() == 0) {
                gdHolder.sumView.setTextColor(Color.rgb(254,154,0));
            } else {
                gdHolder.sumView.setTextColor(Color.rgb(102,102,102));
            }
        } else {
            gdHolder.itemLayout.setVisibility(View.GONE);
            gdHolder.emptyView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Plain field holder kept in the row's tag. Its fields are filled once when the row is
     * inflated.
     */
    class GoldDetailsViewHolder {

        LinearLayout itemLayout;
        TextView titleView;
        TextView timeView;
        TextView sumView;
        TextView emptyView;

    }
}
