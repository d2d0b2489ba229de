/*
 * Shows news entities as list rows with a title, participant text, a running or finished status
 * and one large image. creatView inflates and prepares a row only when none is recycled, then
 * bindData fills it from the entity at that position. Recycled rows reach bindData through the
 * holder that initViews saved in their tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.NewsEntity;
import com.teldero.utils.ScreenUtils;

import java.util.List;

public class JianDanAdapter extends BaseListAdapter<NewsEntity> {

	public JianDanAdapter(List<NewsEntity> list, Context context) {
		super(list, context);
	}

	@Override public View creatView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jiandan_list_item, null);
			
			JianDanViewHolder holder = new JianDanViewHolder();
			initViews(convertView, holder);
			bindData(holder, position);
		} else {
			bindData((JianDanViewHolder) convertView.getTag(), position);
		}
		
		return convertView;
	}
	
	/**
	 * Runs once per inflated row: caches the child views, passes the image view with 997 by 370 to
	 * ScreenUtils.changeViewAuto1080, and stores the holder as the tag that creatView reads back
	 * for recycled rows.
	 */
	private void initViews(View view, JianDanViewHolder holder) {
		holder.title = (TextView) view.findViewById(R.id.item_title);
		holder.image = (ImageView) view.findViewById(R.id.only_big_image);
		holder.runText = (TextView) view.findViewById(R.id.text_run);
		holder.peopleText = (TextView) view.findViewById(R.id.text_people);
		
		ScreenUtils.changeViewAuto1080(holder.image, 997, 370);
		
		view.setTag(holder);
	}
	
	/*
	 * 绑定数据
	 */
	private void bindData(JianDanViewHolder holder, int position) {
		NewsEntity newsEntity = list.get(position);

		holder.title.setText(newsEntity.getTitle());
		
		holder.peopleText.setText(newsEntity.getOtherData().getJianDanPeople());
		// Only the exact attribute is_jiandan_result marks the item as ended and disables the
		// status text; any other value, including null, gives the in-progress state. Both branches
		// set enabled, so a recycled row does not keep the previous item's state.
		if ("is_jiandan_result".equals(newsEntity.getNewsAttribute())) {
			holder.runText.setText("已结束");
			holder.runText.setEnabled(false);
		} else {
			holder.runText.setText("进行中");
			holder.runText.setEnabled(true);
		}
		
		// The image loads only when the item has at least one picture; otherwise the ImageView
		// is cleared.
		if (list.get(position) != null && list.get(position).getPicList() != null && list.get(position).getPicList().size() > 0) {
			loadBig1Image(holder.image, (String) list.get(position).getPicList().get(0));
		} else {
			holder.image.setImageDrawable(null);
		}
	}
	
	/**
	 * Public pass-through to the base class's loadBigImage with the same argument order.
	 */
	public void loadBig1Image(ImageView image, String url) {
        loadBigImage(image, url);
	}
	
	private static class JianDanViewHolder {
		TextView title;
		ImageView image;
		TextView peopleText;
		TextView runText;
	}
}
