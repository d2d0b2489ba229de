/*
 * Lists profit sources as rows with time, source and amount, reading records from the datas list
 * inherited from BaseListAdapter2. The holder is cached in the row's tag, and each field is
 * written only when it is non-empty.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter2;
import com.teldero.bean.WeizProfitSource;

import java.util.List;

// 收益来源适配器
public class WeizProfitAdapter extends BaseListAdapter2<WeizProfitSource> {

    public WeizProfitAdapter(Context ctx, List<WeizProfitSource> datas) {
        super(ctx, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WeizProfitViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weiz_profit_item_layout, null);
            holder = new WeizProfitViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WeizProfitViewHolder) convertView.getTag();
        }
        // A null record returns the row untouched.
        WeizProfitSource ps = datas.get(position);
        if (ps != null) {
            // Empty or null fields leave their views as they were, so a recycled row can show the
            // previous record's value.
            if (ps.time != null && !TextUtils.isEmpty(ps.time)) {
                holder.timeText.setText(ps.time);
            }
            if (ps.source != null && !TextUtils.isEmpty(ps.source)) {
                holder.sourceText.setText(ps.source);
            }
            if (ps.cash != null && !TextUtils.isEmpty(ps.cash)) {
                holder.cashText.setText(ps.cash);
            }
        }
        return convertView;
    }

    class WeizProfitViewHolder {
        public TextView timeText, sourceText, cashText;

        WeizProfitViewHolder(View layoutView) {
            // Each id must exist in weiz_profit_item_layout, since the holder is built only when a
            // row is inflated.
            timeText = (TextView) layoutView.findViewById(R.id.weiz_profit_item_time);
            sourceText = (TextView) layoutView.findViewById(R.id.weiz_profit_item_source);
            cashText = (TextView) layoutView.findViewById(R.id.weiz_profit_item_cash);
        }
    }
}
