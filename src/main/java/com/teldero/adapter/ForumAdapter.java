/*
 * Binds each ForumEntity in the list to one row view, reusing inflated rows through a
 * ForumViewHolder kept in the row's tag. For each row, creatView picks what text to show based on
 * which of the title and abstract are non-empty, shows the location row only when a location is
 * present, and lays out up to three thumbnails sized by the picture count. Taps on a row's delete
 * view go to the listener given to the constructor, which can read the row's entity and position
 * from two keyed tags.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ForumEntity;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.utils.ScreenUtils;

import java.util.List;

/**
 * 
 * 类描述： 论坛界面adapter
 */

public class ForumAdapter extends BaseListAdapter<ForumEntity> implements View.OnClickListener {
	
	/**
	 * Shared by every row's delete view; it receives the tap and reads the row's data from the
	 * tags set in creatView.
	 */
	View.OnClickListener clickListener;

	public ForumAdapter(List<ForumEntity> data, Context context, View.OnClickListener clickListener) {
		super(data, context);
		this.clickListener = clickListener;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ForumViewHolder holder = null;
		View rootView = convertView;
		if (convertView == null) {
			rootView = inflater.inflate(R.layout.myarcries_list_item, null);
			holder = new ForumViewHolder();
			holder.title = (MyBiaoQinTextView) rootView.findViewById(R.id.forum_title);
			holder.desc = (MyBiaoQinTextView) rootView.findViewById(R.id.forum_desc);
			holder.replyCount = (TextView) rootView.findViewById(R.id.replySum);
			holder.locationLayout = (LinearLayout) rootView.findViewById(R.id.ll_loaction);
			holder.location = (TextView) rootView.findViewById(R.id.tv_loaction);
			holder.essence = (TextView) rootView.findViewById(R.id.tv_jinghua);
			holder.viewCount = (TextView) rootView.findViewById(R.id.seeSum);
			holder.time = (TextView) rootView.findViewById(com.milavia.ad.R.id.time);
			holder.delete = (TextView) rootView.findViewById(R.id.tv_delete);
			holder.picCount = (TextView) rootView.findViewById(R.id.picCount);
			holder.pic1 = (CornerImageView) rootView.findViewById(R.id.pic1);
			holder.pic2 = (CornerImageView) rootView.findViewById(R.id.pic2);
			holder.pic3 = (CornerImageView) rootView.findViewById(R.id.pic3);
			rootView.setTag(holder);
		} else {
			holder = (ForumViewHolder) rootView.getTag();
		}
		ForumEntity forum = list.get(position);
		// A null entry returns the view as it is, so a recycled row keeps whatever the previous
		// entry put in it.
		if (forum == null) {
			return rootView;
		}
		// Reset first because the final else branch below may have hidden the title for an earlier
		// entry bound to this view.
		holder.title.setVisibility(View.VISIBLE);
		
		// 文字处理
		if(!TextUtils.isEmpty(forum.getTitle1()) && !TextUtils.isEmpty(forum.getNewsAbstract1())){
			holder.title.setText(forum.getTitle1());
			holder.title.setMaxLines(2);
			holder.desc.setText(forum.getNewsAbstract1());
			holder.desc.setVisibility(View.VISIBLE);
		}else if(TextUtils.isEmpty(forum.getTitle1()) && !TextUtils.isEmpty(forum.getNewsAbstract1())){
			holder.title.setText(forum.getNewsAbstract1());
			holder.title.setMaxLines(2);
			holder.desc.setVisibility(View.GONE);
		}else if(!TextUtils.isEmpty(forum.getTitle1()) && TextUtils.isEmpty(forum.getNewsAbstract1())){
			holder.title.setText(forum.getTitle1());
			holder.title.setMaxLines(2);
			holder.desc.setVisibility(View.GONE);
		}else {
			holder.title.setVisibility(View.GONE);
			holder.desc.setVisibility(View.GONE);
		}
		
		// 时间
		holder.time.setText(forum.getTimeAgo());
		// 删除
		holder.delete.setOnClickListener(clickListener);
		// Keyed tags carry the entity and its list position, so the one shared listener can tell
		// which row's delete was tapped.
		holder.delete.setTag(R.id.tag_goods, forum);
		holder.delete.setTag(R.id.tag_three, position);
		// 回复数
		holder.replyCount.setText(forum.getReplies());
		// 位置
		if (!TextUtils.isEmpty(forum.getLocation())) {
			holder.location.setText(forum.getLocation());
			holder.locationLayout.setVisibility(View.VISIBLE);
		} else {
			holder.locationLayout.setVisibility(View.GONE);
		}
		// 浏览数量
		holder.viewCount.setText(forum.getViews());
		// 图片个数
		if (forum.getPicList().size() == 0) {
			holder.pic1.setVisibility(View.GONE);
			holder.pic2.setVisibility(View.GONE);
			holder.pic3.setVisibility(View.GONE);
			holder.picCount.setVisibility(View.GONE);
		} else if (forum.getPicList().size() == 1) {
			loadBigImage(holder.pic1, forum.getPicList().get(0));
			ScreenUtils.changeViewAuto1080(holder.pic1, 601, 450);
			holder.pic1.setVisibility(View.VISIBLE);
			holder.pic2.setVisibility(View.GONE);
			holder.pic3.setVisibility(View.GONE);
			holder.picCount.setVisibility(View.GONE);
		} else if (forum.getPicList().size() == 2) {
			loadBigImage(holder.pic1, forum.getPicList().get(0));
			loadBigImage(holder.pic2, forum.getPicList().get(1));
			ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
			ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
			holder.pic1.setVisibility(View.VISIBLE);
			holder.pic2.setVisibility(View.VISIBLE);
			holder.pic3.setVisibility(View.GONE);
			holder.picCount.setVisibility(View.GONE);
		} else if (forum.getPicList().size() >= 3) {
			loadBigImage(holder.pic1, forum.getPicList().get(0));
			loadBigImage(holder.pic2, forum.getPicList().get(1));
			loadBigImage(holder.pic3, forum.getPicList().get(2));
			ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
			ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
			ScreenUtils.changeViewAuto1080(holder.pic3, 324, 324);
			holder.pic1.setVisibility(View.VISIBLE);
			holder.pic2.setVisibility(View.VISIBLE);
			holder.pic3.setVisibility(View.VISIBLE);
			holder.picCount.setText(forum.getPicList().size() + "图");
			holder.picCount.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	/**
	 * Caches the child views found once when a row is inflated, so later binds skip findViewById.
	 */
	static class ForumViewHolder {
		MyBiaoQinTextView title;
		MyBiaoQinTextView desc;
		TextView replyCount;
		TextView viewCount;
		LinearLayout locationLayout;
		TextView location;
		TextView time;
		TextView delete;
		CornerImageView pic1;
		CornerImageView pic2;
		CornerImageView pic3;
		TextView picCount;
		TextView essence;
	}
}
