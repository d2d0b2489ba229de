/*
 * Fills help rows with a question title and its answer. A holder stored in the row's tag lets
 * recycled views skip the view lookups. The title view comes from one resource package and the
 * answer view from the app's own, both inside the same inflated item layout.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.HelpQuestion;

import java.util.List;

public class HelpQuestionAdapter extends BaseListAdapter<HelpQuestion> {

	public HelpQuestionAdapter(List<HelpQuestion> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		HelpQuestionHolder holder;
		if(convertView == null){
			holder = new HelpQuestionHolder();
			convertView = inflater.inflate(R.layout.red_help_item,null);
			// The title id is taken from the com.milavia.ad R class, not the app's own R, so
			// red_help_item must contain a view with that id.
			holder.titleView = (TextView)convertView.findViewById(com.milavia.ad.R.id.title);
			holder.answerView = (TextView)convertView.findViewById(R.id.answer);
			convertView.setTag(holder);
		}else{
			holder = (HelpQuestionHolder)convertView.getTag();
		}
		HelpQuestion entity = this.list.get(position);
		// A null entry returns the row as inflated or recycled, without setting either text.
		if(entity==null)
			return convertView;
		holder.titleView.setText(entity.getTitle());
		holder.answerView.setText(entity.getAnswer());
		return convertView;
	}

	private class HelpQuestionHolder{
		public TextView titleView;
		public TextView answerView;
	}
}
