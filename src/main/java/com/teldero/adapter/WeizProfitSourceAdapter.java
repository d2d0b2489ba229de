/*
 * Shows profit-source records, one row each, with time, source and amount placed in three text
 * views held by a ProfitSourceHolder in the row's tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.MyBaseAdapter;
import com.teldero.bean.WeizProfitSource;

import java.util.List;

/**
 * WEIZ收益来源详细List Adapter
 * >>>>>time:收益时间
 * >>>>>source:收益来源
 * >>>>>cash:收益金额
 * */
public class WeizProfitSourceAdapter extends MyBaseAdapter<WeizProfitSource> {
	
	public WeizProfitSourceAdapter(Context context, List<WeizProfitSource> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ProfitSourceHolder holder = null;
		// A row layout is inflated only when no recycled view is given; otherwise the holder comes
		// back from the tag.
		if (view==null) {
			view = mInflater.inflate(R.layout.weiz_profit_item_layout, null);
			holder = new ProfitSourceHolder(view);
			view.setTag(holder);
		}else {
			holder = (ProfitSourceHolder) view.getTag();
		}
		WeizProfitSource ps = datas.get(position);
		if (ps!=null) {
			// Fields are copied as-is. A null or empty field, or a null record, leaves that view's
			// current text as it is.
			if (ps.time!=null&&!TextUtils.isEmpty(ps.time)) {
				holder.timeView.setText(ps.time);
			}
			if (ps.source!=null&&!TextUtils.isEmpty(ps.source)) {
				holder.sourceView.setText(ps.source);
			}
			if (ps.cash!=null&&!TextUtils.isEmpty(ps.cash)) {
				holder.cashView.setText(ps.cash);
			}
		}
		return view;
	}

	 class ProfitSourceHolder {
		public  TextView timeView;
		public TextView sourceView;
		public TextView cashView;
		
		ProfitSourceHolder(View view) {
			timeView = (TextView) view.findViewById(R.id.weiz_profit_item_time);
			sourceView = (TextView) view.findViewById(R.id.weiz_profit_item_source);
			cashView = (TextView) view.findViewById(R.id.weiz_profit_item_cash);
		}
	}
}
