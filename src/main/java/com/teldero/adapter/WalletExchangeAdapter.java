/*
 * Shows wallet exchange entries as rows with a title, an amount, a time and a state. The four text
 * views are looked up once per inflated row and cached in its tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.WalletExchangeItem;

import java.util.List;

public class WalletExchangeAdapter extends BaseListAdapter<WalletExchangeItem> {

    public WalletExchangeAdapter(List<WalletExchangeItem> datas, Context context) {
        super(datas, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        WalletExchangeViewHolder mHolder = null;

        if (null == convertView) {
            mHolder = new WalletExchangeViewHolder();
            convertView = inflater.inflate(R.layout.item_list_wallet_exchange, null);
            // The title and time views are looked up with ids from com.milavia.ad.R, not this app's R.
            // The layout must contain those ids.
            mHolder.titleText = (TextView) convertView.findViewById(com.milavia.ad.R.id.title);
            mHolder.moneyText = (TextView) convertView.findViewById(R.id.money);
            mHolder.timeText = (TextView) convertView.findViewById(com.milavia.ad.R.id.time);
            mHolder.stateText = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(mHolder);
        } else {
            mHolder = (WalletExchangeViewHolder) convertView.getTag();
        }

        final WalletExchangeItem entry = list.get(position);
        // A null entry returns the row unchanged. A recycled row then still shows the previous
        // entry's text.
        if (null == entry) {
            return convertView;
        }

        mHolder.titleText.setText(entry.getExchange_title());
        // The amount always gets a plus sign, so an amount of 5 shows as "+5".
        mHolder.moneyText.setText("+" + entry.getExchange_money());
        mHolder.timeText.setText(entry.getExchange_timestamp());
        // The state view shows the exchange type value.
        mHolder.stateText.setText(entry.getExchange_type());

        return convertView;
    }

    private class WalletExchangeViewHolder {
        public TextView titleText;
        public TextView moneyText;
        public TextView timeText;
        public TextView stateText;
    }
}
