/*
 * Shows withdrawal records, one row each, with time, amount, type and status placed in four text
 * views held by a CashRecordHolder in the row's tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.MyBaseAdapter;
import com.teldero.bean.WeizRecoredData;

import java.util.List;

/**
 * WEIZ提现详细List Adapter
 * >>>>>>> datetime:提现时间
 * >>>>>>> cash:提现金额
 * >>>>>>> type:提现类型
 * >>>>>>> status:提现状态
 * */
public class WeizCashRecoredAdapter extends MyBaseAdapter<WeizRecoredData>{

	public WeizCashRecoredAdapter(Context context, List<WeizRecoredData> datas) {
		super(context,datas);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CashRecordHolder holder = null;
		// A row layout is inflated only when no recycled view is given; otherwise the holder comes
		// back from the tag.
		if (view==null) {
			view = mInflater.inflate(R.layout.weiz_cash_recored_item_layout, null);
			holder = new CashRecordHolder(view);
			view.setTag(holder);
		}else {
			holder = (CashRecordHolder) view.getTag();
		}
		WeizRecoredData rd = datas.get(position);
		if (rd!=null) {
			// The time shown is everything before the last colon, trimmed, so "aa:bb:cc" shows as
			// "aa:bb". The value must contain a colon, since lastIndexOf then returns -1 and
			// substring(0, -1) throws.
			if (rd.datetime!=null&&!TextUtils.isEmpty(rd.datetime)) {
				holder.timeView.setText(rd.datetime.substring(0,rd.datetime.lastIndexOf(":")).trim());
			}
			// A null or empty field leaves that view's current text as it is.
			if (rd.cash!=null&&!TextUtils.isEmpty(rd.cash)) {
				holder.moneyView.setText(rd.cash);
			}
			if (rd.type!=null&&!TextUtils.isEmpty(rd.type)) {
				holder.patternView.setText(rd.type);
			}
			if (rd.status!=null&&!TextUtils.isEmpty(rd.status)) {
				holder.statusView.setText(rd.status);
			}
		}
		return view;
	}

	 class CashRecordHolder {
		public TextView timeView;
		public TextView patternView;
		public TextView moneyView;
		public TextView statusView;
		
		CashRecordHolder (View view) {
			timeView = (TextView) view.findViewById(R.id.weiz_cash_recored_item_time);
			patternView = (TextView) view.findViewById(R.id.weiz_cash_recored_item_pattern);
			moneyView = (TextView) view.findViewById(R.id.weiz_cash_recored_item_money);
			statusView = (TextView) view.findViewById(R.id.weiz_cash_recored_item_status);
		}
	}

}
