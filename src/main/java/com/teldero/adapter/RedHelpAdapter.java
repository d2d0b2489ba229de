/*
 * Binds a list of help entries to list rows that each show a title and an answer. Rows reuse
 * inflated views through a holder stored in the view's tag.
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

/**
 * 红包奖能的帮助条目，适配器
 *
 */
public class RedHelpAdapter extends AppBaseAdapter<HelpQuestion> {

	/**
	 * RedHelpAdapter的构造方法
	 * @param list 帮助条目集合
	 * @param mContext 上下文
	 */
	public RedHelpAdapter(List<HelpQuestion> list,Context mContext) {
		super(list,mContext);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		HelpViewHolder item;
		// Only a fresh row is inflated and has its views looked up; a recycled row already holds
		// its TextViews in the tag set below.
		if(convertView==null){
			item=new HelpViewHolder();
			convertView=inflater.inflate(R.layout.red_help_item, null);
			item.titleText=(TextView) convertView.findViewById(R.id.title);
			item.answerText=(TextView) convertView.findViewById(R.id.answer);
			convertView.setTag(item);
		}else {
			item=(HelpViewHolder) convertView.getTag();
		}
		HelpQuestion i=list.get(position);
		// A null entry leaves the row's text untouched, so a recycled row keeps showing the entry
		// it last held.
		if(i!=null) {
			item.titleText.setText(i.getTitle());
			item.answerText.setText(i.getAnswer());
		}
		return convertView;
	}

	private class HelpViewHolder{
		public TextView titleText;
		public TextView answerText;
	}
}
