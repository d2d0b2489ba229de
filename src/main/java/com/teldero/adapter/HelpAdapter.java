/*
 * Shows a list of help questions with one row per question, filling in only the title text. Each
 * inflated row keeps its title view in a holder stored as the view's tag, so the view is looked up
 * once.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.HelpQuestion;

import java.util.List;

public class HelpAdapter extends AppBaseAdapter<HelpQuestion> {
	
	public HelpAdapter(List<HelpQuestion> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		HelpItemHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// on first inflation is reused.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.help_item, null);
			holder=new HelpItemHolder();
			holder.titleView=(TextView)convertView.findViewById(android.R.id.text1);
			
			convertView.setTag(holder);
		}else{
			holder=(HelpItemHolder)convertView.getTag();
		}
		HelpQuestion question=list.get(position);
		if(question!=null){
			holder.titleView.setText(question.getTitle());
		}
		return convertView;
	}

	private class HelpItemHolder {
		public TextView titleView;
	}

}
