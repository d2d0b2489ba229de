/*
 * Lists withdrawal records with time, type, amount and status. BaseListAdapter2 leaves getView to
 * this class, which reads the records from the inherited datas list. Each record field is written
 * only when it is non-empty.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter2;
import com.teldero.bean.WeizRecoredData;

import java.util.List;

// 提现记录适配器
public class WeizCashRecordAdapter extends BaseListAdapter2<WeizRecoredData> {

    public WeizCashRecordAdapter(Context ctx, List<WeizRecoredData> datas) {
        super(ctx, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WeizCashRecordViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weiz_cash_recored_item_layout, null);
            holder = new WeizCashRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WeizCashRecordViewHolder) convertView.getTag();
        }
        // A null record leaves the row as it was, including a recycled row's old text.
        WeizRecoredData crd = datas.get(position);
        if (crd != null) {
            if (crd.datetime != null && !TextUtils.isEmpty(crd.datetime)) {
                // The text after the last colon is cut off, so "12:30:45" shows as "12:30". A time
                // with no colon makes lastIndexOf return -1, and substring then throws
                // StringIndexOutOfBoundsException.
                holder.timeText.setText((crd.datetime.substring(0, crd.datetime.lastIndexOf(":"))).trim());
            }
            // An empty field skips its setText, so the view keeps any text from a previous bind.
            if (crd.cash != null && !TextUtils.isEmpty(crd.cash)) {
                holder.moneyText.setText(crd.cash);
            }
            if (crd.type != null && !TextUtils.isEmpty(crd.type)) {
                holder.patternText.setText(crd.type);
            }
            if (crd.status != null && !TextUtils.isEmpty(crd.status)) {
                holder.statusText.setText(crd.status);
            }
        }
        return convertView;
    }

    class WeizCashRecordViewHolder {
        public TextView timeText, patternText, moneyText, statusText;

        WeizCashRecordViewHolder(View layoutView) {
            timeText = (TextView) layoutView.findViewById(R.id.weiz_cash_recored_item_time);
            patternText = (TextView) layoutView.findViewById(R.id.weiz_cash_recored_item_pattern);
            moneyText = (TextView) layoutView.findViewById(R.id.weiz_cash_recored_item_money);
            statusText = (TextView) layoutView.findViewById(R.id.weiz_cash_recored_item_status);
        }
    }
}
