/*
 * Shows one row per BeginBean with an image, a phase-tagged title, a progress bar, total and
 * remaining counts, and a status button. creatView reuses the holder cached in the view tag. It
 * stores the bean and the button label on the button as tags and sets the adapter itself as the
 * click listener. onClick reads those tags back and opens OneShopDetailActivity with the phase id,
 * but only when the label is the one set for status 0.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.IndianaBeginBean;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.OneMoneyShopProgressBar;
import com.teldero.view.onemoneyshop.activity.OneShopDetailActivity;

import java.util.List;

public class IndianaBeginAdapter extends BaseListAdapter<IndianaBeginBean.IndianaBeginData.BeginBean> implements OnClickListener{

	public IndianaBeginAdapter(List<IndianaBeginBean.IndianaBeginData.BeginBean> datalist, Context c) {
		super(datalist, c);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		IndianaBeginHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.indiana_begin_item, null);
			holder = new IndianaBeginHolder();
			holder.image = (CornerImageView) convertView.findViewById(R.id.iv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.progressBar = (OneMoneyShopProgressBar) convertView.findViewById(R.id.shop_progressbar);
			holder.total = (TextView) convertView.findViewById(R.id.tv_sum);
			holder.remainder = (TextView) convertView.findViewById(R.id.tv_remainder_num);
			holder.button = (TextView) convertView.findViewById(R.id.tv_button_indiana);
			convertView.setTag(holder);
		}else{
			holder = (IndianaBeginHolder) convertView.getTag();
		}
		IndianaBeginBean.IndianaBeginData.BeginBean bean = list.get(position);
		loadSmallImage(bean.getImg_url(),holder.image);
		// Html.fromHtml colours the phase prefix red, and the two &nbsp; entities keep it apart
		// from the title.
		holder.title.setText(Html.fromHtml("<font color=#C50000>第"+bean.getPhase_sn()+"期</font>&nbsp;&nbsp;"+bean.getTitle()));
		// Progress is the number sold out of the total. For example, total 100 with surplus 30
		// gives 70 of 100.
		holder.progressBar.setProgress(bean.getTotal()-bean.getSurplus(), bean.getTotal());
		holder.total.setText("总需"+bean.getTotal());
		holder.remainder.setText(""+bean.getSurplus());
		
		// The bean tag is rewritten on every bind, so a recycled button always points at the bean
		// for its current position.
		holder.button.setTag(R.id.tag_goods,bean);
		// Status 0 enables the button. Status 1 and every other value disable it, each with its
		// own label. The label stored under tag_first is what onClick compares against.
		if(bean.getStatus()==0){
			holder.button.setEnabled(true);
			// Clears a pressed state the recycled button may still carry.
			holder.button.setPressed(false);
			holder.button.setText("夺宝");
			holder.button.setTag(R.id.tag_first,"夺宝");
		}else if(bean.getStatus()==1){
			holder.button.setEnabled(false);
			holder.button.setText("等待揭晓");
			holder.button.setTag(R.id.tag_first,"等待揭晓");
		}else{
			holder.button.setEnabled(false);
			holder.button.setText("已揭晓");
			holder.button.setTag(R.id.tag_first,"已揭晓");
		}
		
		holder.button.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id){
		case R.id.tv_button_indiana:
			String text = (String) v.getTag(R.id.tag_first);
			IndianaBeginBean.IndianaBeginData.BeginBean bean2 = (IndianaBeginBean.IndianaBeginData.BeginBean) v.getTag(R.id.tag_goods);
			if("夺宝".equals(text)){
				// The cast below needs the adapter's context to be an Activity.
				Intent intent = new Intent(context, OneShopDetailActivity.class);
				intent.putExtra("intent_phase_id",bean2.getPhase_id());
				((Activity)context).startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private class IndianaBeginHolder {
		CornerImageView image;
		TextView title;
		OneMoneyShopProgressBar progressBar;
		TextView total;
		TextView remainder;
		TextView button;
	}
}
