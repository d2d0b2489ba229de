/*
 * Lists report reasons, showing each entry's message in a row that is reused through a holder kept
 * in the view's tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ReportList;

import java.util.List;

public class ReportAdapter extends BaseListAdapter<ReportList>{
	
	public ReportAdapter(List<ReportList> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// Entries must not be null, since getMsg is called on the entry without a check.
		ReportList report = this.list.get(position);
		ReportHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.report_item, null);
			holder = new ReportHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ReportHolder)convertView.getTag();
		}
		holder.contentView.setText(report.getMsg());
		return convertView;
	}
	
	/**
	 * Finds the content text once for each inflated row.
	 */
	private class ReportHolder{
		TextView contentView;
		public ReportHolder(View view){
			contentView = (TextView)view.findViewById(R.id.text_content);
		}
	}

}
