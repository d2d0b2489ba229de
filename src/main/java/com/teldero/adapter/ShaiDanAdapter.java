/*
 * Shows user posts about won items as list rows, each with author name, avatar and rank, item
 * title and phase, post title, time and up to three thumbnails. creatView builds or recycles a row
 * through a tagged holder, resets the visibility of sections this list never shows, then binds the
 * bean at that position. The bean is also stored on the author name and avatar views, and onClick
 * reads it back to open that author's home page through an Intent to OtherHomePageActivity. The
 * adapter itself is the click listener, so every row shares one instance.
 */
package com.teldero.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ShaiDanBean;
import com.teldero.bean.UserInfo;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

public class ShaiDanAdapter extends BaseListAdapter<ShaiDanBean.ShaiDanData.ListBean>implements OnClickListener{

	public ShaiDanAdapter(List<ShaiDanBean.ShaiDanData.ListBean> list, Context context) {
		super(list, context);
	}
	/**
	 * Starts the other-user home page with two string extras: the post author's id, made a String
	 * by concatenation with an empty string, and the current user's id, which falls back to an
	 * empty string when there is no user info or it has no id. A null bean does nothing.
	 */
	private void openUserHomePage(ShaiDanBean.ShaiDanData.ListBean goods) {
		if(goods==null){
			return;
		}
		UserInfo info = AppApplication.getApp().getUserInfo();
		String userIdStr = null;
		if (null != info) {
			userIdStr = info.getId();
		}
		if (null == userIdStr) {
			userIdStr = "";
		}
		Intent intent = new Intent();
		intent.setClass(context, OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", "" + goods.getAuthorId());
		intent.putExtra("intent_key_str_my_user_id", userIdStr);
		context.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		// Each case reads the tag the same way creatView stored it: the plain tag for the name
		// view and the keyed tag_goods slot for the avatar. Clicks from any other view are
		// ignored.
		switch (v.getId()) {
		case R.id.usename:
			ShaiDanBean.ShaiDanData.ListBean listbean=(ShaiDanBean.ShaiDanData.ListBean)v.getTag();
			openUserHomePage(listbean);
			break;
		case R.id.usericon:
			ShaiDanBean.ShaiDanData.ListBean listbean1=(ShaiDanBean.ShaiDanData.ListBean)v.getTag(R.id.tag_goods);
			openUserHomePage(listbean1);
			break;
		}
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ShaiDanViewHolder shaiDanViewHolder;
		// A new row is inflated only when there is no recycled view. The two click listeners are
		// attached here once, because the bean they need is refreshed as a tag on every bind
		// rather than captured in the listener.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.indiana_shaidan_item, null);
			shaiDanViewHolder = new ShaiDanViewHolder();
			shaiDanViewHolder.forumTitle = (MyBiaoQinTextView)convertView.findViewById(R.id.forum_title);
			shaiDanViewHolder.forumDesc = (MyBiaoQinTextView)convertView.findViewById(R.id.forum_desc);
			shaiDanViewHolder.replyCount = (TextView)convertView.findViewById(R.id.replySum);
			shaiDanViewHolder.locationLayout = (LinearLayout)convertView.findViewById(R.id.ll_loaction);
			shaiDanViewHolder.locationText = (TextView)convertView.findViewById(R.id.tv_loaction);
			shaiDanViewHolder.essenceTag = (TextView)convertView.findViewById(R.id.tv_jinghua);
			shaiDanViewHolder.itemTopDivider = (View)convertView.findViewById(R.id.item_top_divider);

			shaiDanViewHolder.itemNewTopDivider = (View)convertView.findViewById(R.id.item_newtop_divider);
			shaiDanViewHolder.seeCount = (TextView)convertView.findViewById(R.id.seeSum);
			shaiDanViewHolder.timeText = (TextView)convertView.findViewById(com.milavia.ad.R.id.time);
			shaiDanViewHolder.circleText = (TextView)convertView.findViewById(R.id.cricle);
			shaiDanViewHolder.circleLayout = (RelativeLayout)convertView.findViewById(R.id.rl_cricle);
			shaiDanViewHolder.userName = (TextView)convertView.findViewById(R.id.usename);
			shaiDanViewHolder.userIcon = (CircleImageView) convertView.findViewById(R.id.usericon);

			shaiDanViewHolder.userName.setOnClickListener(this);
			shaiDanViewHolder.userIcon.setOnClickListener(this);
			shaiDanViewHolder.militaryRankText = (TextView)convertView.findViewById(R.id.militaryRank_text);
			shaiDanViewHolder.militaryRankIcon = (ImageView)convertView.findViewById(R.id.militaryRank_icon);


			shaiDanViewHolder.shaiDanImage = (ImageView)convertView.findViewById(R.id.iv_shaidan);
			shaiDanViewHolder.groupTagLayout = (LinearLayout)convertView.findViewById(R.id.ll_grouptag);
			shaiDanViewHolder.indianaResultLayout  = (LinearLayout)convertView.findViewById(R.id.ll_indianaresult);
			shaiDanViewHolder.headCircleLayout  = (LinearLayout)convertView.findViewById(R.id.ll_head_cricle);
			shaiDanViewHolder.egoTitle = (TextView)convertView.findViewById(R.id.tv_ego_title);
			shaiDanViewHolder.egoPhase = (TextView)convertView.findViewById(R.id.tv_ego_phase);
			shaiDanViewHolder.seeCountLayout = (LinearLayout)convertView.findViewById(R.id.seeSum11);
			shaiDanViewHolder.replyCountLayout = (LinearLayout)convertView.findViewById(R.id.replySum11);
			shaiDanViewHolder.itemDivider1 = (View)convertView.findViewById(R.id.item_divider1);

			//三张图
			shaiDanViewHolder.picCount = (TextView)convertView.findViewById(R.id.picCount);
			shaiDanViewHolder.pic1 = (CornerImageView)convertView.findViewById(R.id.pic1);
			shaiDanViewHolder.pic2 = (CornerImageView)convertView.findViewById(R.id.pic2);
			shaiDanViewHolder.pic3 = (CornerImageView)convertView.findViewById(R.id.pic3);

			convertView.setTag(shaiDanViewHolder);

		} else {
			shaiDanViewHolder = (ShaiDanViewHolder) convertView.getTag();
		}
		// These visibility defaults run on every bind, before the null check, because a recycled
		// row may carry state from another position; the head circle, group tag, essence tag and
		// view and reply count sections are always hidden in this list.
		shaiDanViewHolder.headCircleLayout.setVisibility(View.GONE);
		shaiDanViewHolder.itemDivider1.setVisibility(View.VISIBLE);
		shaiDanViewHolder.groupTagLayout.setVisibility(View.GONE);
		shaiDanViewHolder.shaiDanImage.setVisibility(View.VISIBLE);
		shaiDanViewHolder.essenceTag.setVisibility(View.GONE);
		shaiDanViewHolder.indianaResultLayout.setVisibility(View.VISIBLE);
		shaiDanViewHolder.replyCountLayout.setVisibility(View.GONE);
		shaiDanViewHolder.seeCountLayout.setVisibility(View.GONE);

		// Only the first row shows the top divider; the else branch is needed so a recycled row
		// that used to be first loses it.
		if(position == 0){
			shaiDanViewHolder.itemNewTopDivider.setVisibility(View.VISIBLE);
		}else{
			shaiDanViewHolder.itemNewTopDivider.setVisibility(View.GONE);
		}

		ShaiDanBean.ShaiDanData.ListBean listBean = list.get(position);
		// A null entry returns the row after the visibility defaults, before any text or images
		// are bound.
		if(listBean==null){
			return convertView;
		}
		shaiDanViewHolder.egoTitle.setText("夺宝商品："+listBean.getGoods_title());
		shaiDanViewHolder.egoPhase.setText("期号："+listBean.getPhase_sn());

		shaiDanViewHolder.forumTitle.setVisibility(View.VISIBLE);
		shaiDanViewHolder.forumDesc.setVisibility(View.GONE);

		// An empty or null title hides the title view; otherwise it is shown with at most two
		// lines. The description view is always hidden.
		if(!TextUtils.isEmpty(listBean.getTitle())){
			shaiDanViewHolder.forumTitle.setText(listBean.getTitle());
			shaiDanViewHolder.forumTitle.setMaxLines(2);
		}else{
			shaiDanViewHolder.forumTitle.setVisibility(View.GONE);
		}
		shaiDanViewHolder.timeText.setText(listBean.getTimeAgo());
		shaiDanViewHolder.replyCount.setVisibility(View.GONE);
		shaiDanViewHolder.locationLayout.setVisibility(View.GONE);
		shaiDanViewHolder.seeCount.setVisibility(View.GONE);

		// The same bean goes on the name as its plain tag and on the avatar under tag_goods;
		// onClick depends on both to find the author.
		shaiDanViewHolder.userName.setText(listBean.getAuthor());
		shaiDanViewHolder.userName.setTag(listBean);
		shaiDanViewHolder.userIcon.setTag(R.id.tag_goods,listBean);
		loadSmallImage(shaiDanViewHolder.userIcon,listBean.getAuthorHead());
		MilitaryRankManager.setRankName(shaiDanViewHolder.militaryRankText, listBean.getLevel());
		MilitaryRankManager.displayRankIcon(context, shaiDanViewHolder.militaryRankIcon, listBean.getLevel());

		// The thumbnail layout is chosen by list size: none hides all pictures and the count, one
		// shows pic1 at 601 by 450, two show pic1 and pic2 at 324 by 324, and three or more show
		// the first three at 324 by 324 plus a count label. A list of five URLs, for example,
		// loads only indices 0 to 2. Every branch sets all four views' visibility, so recycled
		// rows match the current bean.
		if(listBean.getPicList().size()==0){
			shaiDanViewHolder.pic1.setVisibility(View.GONE);
			shaiDanViewHolder.pic2.setVisibility(View.GONE);
			shaiDanViewHolder.pic3.setVisibility(View.GONE);
			shaiDanViewHolder.picCount.setVisibility(View.GONE);
		}else if(listBean.getPicList().size()==1){
			loadBigImage(shaiDanViewHolder.pic1,(String)listBean.getPicList().get(0));
			ScreenUtils.changeViewAuto1080(shaiDanViewHolder.pic1, 601,450);
			shaiDanViewHolder.pic1.setVisibility(View.VISIBLE);
			shaiDanViewHolder.pic2.setVisibility(View.GONE);
			shaiDanViewHolder.pic3.setVisibility(View.GONE);
			shaiDanViewHolder.picCount.setVisibility(View.GONE);
		}else if(listBean.getPicList().size()==2){
			loadBigImage(shaiDanViewHolder.pic1,(String)listBean.getPicList().get(0));
			loadBigImage(shaiDanViewHolder.pic2,(String)listBean.getPicList().get(1));
			ScreenUtils.changeViewAuto1080(shaiDanViewHolder.pic1, 324,324);
			ScreenUtils.changeViewAuto1080(shaiDanViewHolder.pic2, 324,324);
			shaiDanViewHolder.pic1.setVisibility(View.VISIBLE);
			shaiDanViewHolder.pic2.setVisibility(View.VISIBLE);
			shaiDanViewHolder.pic3.setVisibility(View.GONE);
			shaiDanViewHolder.picCount.setVisibility(View.GONE);
		}else if(listBean.getPicList().size()>=3){
			loadBigImage(shaiDanViewHolder.pic1,(String)listBean.getPicList().get(0));
			loadBigImage(shaiDanViewHolder.pic2,(String)listBean.getPicList().get(1));
			loadBigImage(shaiDanViewHolder.pic3,(String)listBean.getPicList().get(2));
			ScreenUtils.changeViewAuto1080(shaiDanViewHolder.pic1, 324,324);
			ScreenUtils.changeViewAuto1080(shaiDanViewHolder.pic2, 324,324);
			ScreenUtils.changeViewAuto1080(shaiDanViewHolder.pic3, 324,324);
			shaiDanViewHolder.pic1.setVisibility(View.VISIBLE);
			shaiDanViewHolder.pic2.setVisibility(View.VISIBLE);
			shaiDanViewHolder.pic3.setVisibility(View.VISIBLE);
			// The label text comes from getPicCount(), not from the list size, followed by the
			// character 图.
			shaiDanViewHolder.picCount.setText(listBean.getPicCount()+"图");
			shaiDanViewHolder.picCount.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Per-row cache of child views, created once when the row is inflated and kept in its tag for
	 * reuse.
	 */
	static class ShaiDanViewHolder {
		MyBiaoQinTextView forumTitle;
		MyBiaoQinTextView forumDesc;
		View itemTopDivider;

		View itemNewTopDivider;
		TextView essenceTag;
		TextView replyCount;
		LinearLayout seeCountLayout;
		LinearLayout replyCountLayout;
		TextView seeCount;
		TextView timeText;
		TextView circleText;
		RelativeLayout circleLayout;
		LinearLayout   headCircleLayout;
		LinearLayout groupTagLayout;
		LinearLayout locationLayout;
		TextView userName;
		TextView locationText;
		ImageView shaiDanImage;
		CornerImageView pic1;
		CornerImageView pic2;
		CornerImageView pic3;
		TextView picCount;
		CircleImageView userIcon;
		LinearLayout indianaResultLayout;
		TextView egoTitle;
		TextView egoPhase;
		TextView militaryRankText;
		ImageView militaryRankIcon;
		View itemDivider1;
	}
}
