/*
 * Fills forum list rows from the inherited topic list, using the row type of each item: an item
 * with a nonzero ad type gets a blank View, and every other item gets the topic layout, bound
 * through a holder cached in the view's tag. Author name and avatar clicks go to this adapter's
 * own onClick. onClick reads back the topic stored on the clicked view and opens that author's
 * home page with the author id and the current user's id. Colours for the author name are picked
 * at bind time from the shared AppConstants.dayTheme flag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.UserInfo;
import com.teldero.base.BaseListAdapter;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

public class ForumListAdapter extends BaseListAdapter<ForumEntity> implements View.OnClickListener {
	public ForumListAdapter(List<ForumEntity> list, Context context, String mCircleName) {
		super(list, context);
	}

	@Override
	public int getViewTypeCount() {

		// Three view types are declared for recycling. getItemViewType yields only 0 or 1, and
		// creatView sends any other value to its default branch.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Any nonzero ad type, positive or negative, maps to type 0. Only an ad type of exactly 0
		// gets the full topic row.
		if (this.list.get(position).getAdType() != 0) {

			return 0;

		}
		return 1;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ForumEntity topic = list.get(position);

		// The type is recomputed with the same rule the list uses, so a recycled convertView in
		// each branch was built by that same branch and its tag cast holds.
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			if (convertView == null) {
				// Ad rows are a bare, empty View that is never bound.
				convertView = new View(context);
			}
			break;

		case 1:
			ForumListHolder holder;
			// Views are looked up once per inflated row and cached in the tag, so recycled rows
			// skip findViewById. The name and avatar listeners are set only here because they
			// point at the adapter; the topic each click needs is attached as a tag on every bind
			// further down.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.hotforumlist_item, null);
				holder = new ForumListHolder();
				holder.title = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_title);
				holder.desc = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_desc);
				holder.vip = convertView.findViewById(R.id.vip);
				holder.replyCount = (TextView) convertView.findViewById(R.id.replySum);
				holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
				holder.location = (TextView) convertView.findViewById(R.id.tv_loaction);
				holder.essence = (TextView) convertView.findViewById(R.id.tv_jinghua);
				holder.topLines = convertView.findViewById(R.id.item_top_lines);
				holder.viewCount = (TextView) convertView.findViewById(R.id.seeSum);
				// This id comes from com.milavia.ad.R rather than the app's own R class.
				holder.time = (TextView) convertView.findViewById(com.milavia.ad.R.id.time);
				holder.circle = (TextView) convertView.findViewById(R.id.cricle);
				holder.circleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cricle);
				holder.userName = (TextView) convertView.findViewById(R.id.usename);
				holder.userIcon = (CircleImageView) convertView.findViewById(R.id.usericon);
				holder.userName.setOnClickListener(this);
				holder.userIcon.setOnClickListener(this);
				holder.rankName = (TextView) convertView.findViewById(R.id.militaryRank_text);
				holder.rankIcon = (ImageView) convertView.findViewById(R.id.militaryRank_icon);
				holder.picCount = (TextView) convertView.findViewById(R.id.picCount);
				holder.pic1 = (CornerImageView) convertView.findViewById(R.id.pic1);
				holder.pic2 = (CornerImageView) convertView.findViewById(R.id.pic2);
				holder.pic3 = (CornerImageView) convertView.findViewById(R.id.pic3);
				convertView.setTag(holder);
			} else {
				holder = (ForumListHolder) convertView.getTag();
			}
			// A null topic returns the view without rebinding, so a recycled row keeps its earlier
			// content.
			if (topic == null) {
				return convertView;
			}
			
			// Title visibility is reset first because the last branch below may have hidden it on
			// this recycled view.
			holder.title.setVisibility(View.VISIBLE);
			// There are four cases. With both texts, the title goes in title and the abstract in
			// desc. With only an abstract, the abstract is moved into the title slot and desc is
			// hidden. With only a title, desc is hidden. With neither, both are hidden.
			if (!TextUtils.isEmpty(topic.getTitle1()) && !TextUtils.isEmpty(topic.getNewsAbstract1())) {
				holder.title.setText(topic.getTitle1());
				holder.title.setMaxLines(2);
				holder.desc.setText(topic.getNewsAbstract1());
				holder.desc.setVisibility(View.VISIBLE);
			} else if (TextUtils.isEmpty(topic.getTitle1()) && !TextUtils.isEmpty(topic.getNewsAbstract1())) {
				holder.title.setText(topic.getNewsAbstract1());
				holder.title.setMaxLines(2);
				holder.desc.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(topic.getTitle1()) && TextUtils.isEmpty(topic.getNewsAbstract1())) {
				holder.title.setText(topic.getTitle1());
				holder.title.setMaxLines(2);
				holder.desc.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.GONE);
				holder.desc.setVisibility(View.GONE);
			}

			// Circle text and badge background are set only when a name is present; otherwise they
			// keep what the view last showed.
			if (!TextUtils.isEmpty(topic.getCircleName())) {
				holder.circle.setText(topic.getCircleName());
				holder.circleLayout.setBackgroundResource(getCircleFlagRes(topic.getCircleName()));
			}
			
			holder.time.setText(topic.getTimeAgo());
			holder.replyCount.setText(topic.getReplies());
			// Only the value "1" counts as VIP. dayTheme true selects the _day colours and false
			// the _night ones. Visibility is changed only when it differs.
			if (TextUtils.equals("1", topic.getVip())) {
				if (holder.vip.getVisibility() != View.VISIBLE) {
					holder.vip.setVisibility(View.VISIBLE);
				}
				if (AppConstants.dayTheme) {
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
				} else {
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
				}
			} else {
				if (holder.vip.getVisibility() != View.GONE) {
					holder.vip.setVisibility(View.GONE);
				}
				if (AppConstants.dayTheme) {
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_day));
				} else {
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_night));
				}
			}
			// The location row collapses to GONE when there is no location text.
			if(!TextUtils.isEmpty(topic.getLocation())){
				holder.location.setText(topic.getLocation());
				holder.locationLayout.setVisibility(View.VISIBLE);
			}else{
				holder.locationLayout.setVisibility(View.GONE);
			}

			holder.viewCount.setText(topic.getViews());
			holder.userName.setText(topic.getAuthor());
			// The default tag on the name and the R.id.tag_goods tag on the avatar are the keys
			// onClick reads back, so both sides must stay paired.
			holder.userName.setTag(topic);
			holder.userIcon.setTag(R.id.tag_goods, topic);
			loadSmallImage(holder.userIcon, topic.getAuthorHead());

			// Rank text and rank icon both come from the topic's level.
			MilitaryRankManager.setRankName(holder.rankName, topic.getLevel());
			MilitaryRankManager.displayRankIcon(context, holder.rankIcon, topic.getLevel());
			// For picture counts: none hides all three images and the count label; one shows pic1
			// sized 601 by 450; two show pic1 and pic2 as 324 squares; three or more show the
			// first three as 324 squares. For example, five pictures show the first three, plus a
			// label made of getPicCount() and "图".
			if (topic.getPicList().size() == 0) {
				holder.pic1.setVisibility(View.GONE);
				holder.pic2.setVisibility(View.GONE);
				holder.pic3.setVisibility(View.GONE);
				holder.picCount.setVisibility(View.GONE);
			} else if (topic.getPicList().size() == 1) {
				loadBigImage(holder.pic1, topic.getPicList().get(0));
				ScreenUtils.changeViewAuto1080(holder.pic1, 601, 450);
				holder.pic1.setVisibility(View.VISIBLE);
				holder.pic2.setVisibility(View.GONE);
				holder.pic3.setVisibility(View.GONE);
				holder.picCount.setVisibility(View.GONE);
			} else if (topic.getPicList().size() == 2) {
				loadBigImage(holder.pic1, topic.getPicList().get(0));
				loadBigImage(holder.pic2, topic.getPicList().get(1));
				ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
				ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
				holder.pic1.setVisibility(View.VISIBLE);
				holder.pic2.setVisibility(View.VISIBLE);
				holder.pic3.setVisibility(View.GONE);
				holder.picCount.setVisibility(View.GONE);
			} else if (topic.getPicList().size() >= 3) {
				loadBigImage(holder.pic1, topic.getPicList().get(0));
				loadBigImage(holder.pic2, topic.getPicList().get(1));
				loadBigImage(holder.pic3, topic.getPicList().get(2));
				ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
				ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
				ScreenUtils.changeViewAuto1080(holder.pic3, 324, 324);
				holder.pic1.setVisibility(View.VISIBLE);
				holder.pic2.setVisibility(View.VISIBLE);
				holder.pic3.setVisibility(View.VISIBLE);
				holder.picCount.setText(topic.getPicCount() + "图");
				holder.picCount.setVisibility(View.VISIBLE);
			}
			break;

		default:
			if (convertView == null) {
				// The flush layout is inflated once and never bound to data.
				convertView = inflater.inflate(R.layout.item_forum_list_flush, null);
			}
			break;
			}
			
		return convertView;
	}

 
	/**
	 * 获取圈子头部背景
	 */
	private int getCircleFlagRes(String circleName){
		// Blue is both the start value and the first group's result, so any name outside the five
		// groups also gets the blue flag. Groups hold four, four, four, three and three names,
		// checked by exact equals.
		int res=R.drawable.find_circle_flag_blue;
		if(circleName.equals("军情观察")||circleName.equals("军事贴图")||circleName.equals("军迷谈兵")||circleName.equals("兵器装备")){
			res=R.drawable.find_circle_flag_blue;
		}
		else if(circleName.equals("中外历史")||circleName.equals("环球杂谈")||circleName.equals("唯美贴图")||circleName.equals("开心一刻")){
			res=R.drawable.find_circle_flag_orange;
		}else if(circleName.equals("战友畅谈")||circleName.equals("摄影美食")||circleName.equals("玩车一族")||circleName.equals("文学诗词")){
			res=R.drawable.find_circle_flag_green;
		}else if(circleName.equals("陆军军团")||circleName.equals("海军军团")||circleName.equals("空军军团")){
			res=R.drawable.find_circle_flag_mier_a;
		}
		else if(circleName.equals("每日签到")||circleName.equals("社区公告")||circleName.equals("用户反馈")){
			res=R.drawable.find_circle_flag_mier_b;
		}
		return res;
	}
	/**
	 * Per-row view cache stored as the inflated topic view's tag.
	 */
	static class ForumListHolder {
		MyBiaoQinTextView title;
		MyBiaoQinTextView desc;
		TextView replyCount;
		View vip;
		TextView viewCount;
		LinearLayout locationLayout;
		TextView location, essence;
		TextView time;
		TextView circle;
		RelativeLayout circleLayout;
		TextView userName;
		TextView rankName;
		ImageView rankIcon;
		CornerImageView pic1;
		CornerImageView pic2;
		CornerImageView pic3;
		TextView picCount;
		CircleImageView userIcon;
		View topLines;

	}
  
	/**
	 * 打开用户个人主页
	 */
	private void openUserHomePage(ForumEntity item){
		// Null item is ignored, so a click on a view without a topic tag does nothing.
		if(item == null){
			return;
		}
		
		// The current user id falls back to "" when there is no user info or the id is null, so
		// the extra sent is never null.
		String myUserId = null;
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if(userInfo != null){
			myUserId = userInfo.getId();
		}
		if(myUserId == null){
			myUserId = "";
		}
		
		Intent intent = new Intent();
		intent.setClass(context, OtherHomePageActivity.class);
		// The target activity must read these extras under the same literal keys.
		intent.putExtra("intent_key_str_user_id", item.getAuthorId());
		intent.putExtra("intent_key_str_my_user_id", myUserId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Views are dispatched by id; only the author name and avatar ids act, and any other id
		// falls through.
		switch(v.getId()){
		case R.id.usename:
			openUserHomePage((ForumEntity)v.getTag());
			break;
		case R.id.usericon:
			openUserHomePage((ForumEntity)v.getTag(R.id.tag_goods));
			break;
		}
	}
}
