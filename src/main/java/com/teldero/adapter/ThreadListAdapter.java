/*
 * Fills a forum thread list in which each row shows the author, rank, title or abstract, time and
 * circle, counts, location and up to three pictures. Only the first row shows a header with the
 * circle label and hot/time sort tabs. A tap on a tab stores the new sort type in currentType and
 * reports it through the order listener. A tap on the avatar or name reads the thread from the
 * view's tag and opens that author's home page, passing the signed-in user's id as well.
 */
package com.teldero.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ForumEntity;
import com.teldero.callback.CheckedChangeListener;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ThreadListAdapter extends BaseListAdapter<ForumEntity> implements View.OnClickListener {

	/**
	 * Header label passed to the constructor; it is written only when a row view is first
	 * inflated.
	 */
	private String circleLabel="";

	/**
	 * One set of display options, shared by every avatar load.
	 */
	private DisplayImageOptions displayOptions = DisplayOptions.getListOptionsComment();

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ForumViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.hotforumlist_item1, null);
			holder = new ForumViewHolder();
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.useicon);
			holder.titleView = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_title);
			holder.abstractView = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_desc);
			holder.replyView = (TextView) convertView.findViewById(R.id.replySum);
			holder.locationView = (TextView) convertView.findViewById(R.id.tv_loaction);
			holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
			holder.viewsView = (TextView) convertView.findViewById(R.id.seeSum);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_cricle);
			holder.nameView = (TextView) convertView.findViewById(R.id.usename);
			holder.rankView = (TextView) convertView.findViewById(R.id.militaryRank_text);
			holder.rankIconView = (ImageView) convertView.findViewById(R.id.militaryRank_icon);

			holder.picCountView = (TextView) convertView.findViewById(R.id.picCount);
			holder.pic1View = (CornerImageView) convertView.findViewById(R.id.pic1);
			holder.pic2View = (CornerImageView) convertView.findViewById(R.id.pic2);
			holder.pic3View = (CornerImageView) convertView.findViewById(R.id.pic3);

			holder.hotTab = (TextView) convertView.findViewById(R.id.text_hot);
			holder.timeTab = (TextView) convertView.findViewById(R.id.text_time);
			holder.hotTab.setOnClickListener(this);
			holder.timeTab.setOnClickListener(this);

			holder.circleNumberView = (TextView) convertView.findViewById(R.id.circle_number);
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_itemtopview);
			// Set only at inflation, so recycled rows keep the label they were created with.
			holder.circleNumberView.setText(circleLabel);

			holder.avatarView.setOnClickListener(this);
			holder.nameView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ForumViewHolder) convertView.getTag();
		}

		ForumEntity forum = list.get(position);
		// A null entry skips all binding, and the view is returned as it is.
		if (forum == null) {
			return convertView;
		}
		// On the header row, the tab for the current sort is disabled and the other one is
		// enabled. For example, with "hot" selected, only the time tab can be tapped.
		if (position == 0) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			if ("hot".equals(currentType)) {
				holder.timeTab.setEnabled(true);
				holder.hotTab.setEnabled(false);
			} else {
				holder.timeTab.setEnabled(false);
				holder.hotTab.setEnabled(true);
			}
		} else {
			holder.headerLayout.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(forum.getAuthorHead(), holder.avatarView, displayOptions);
		
		holder.titleView.setVisibility(View.VISIBLE);
		// The avatar uses the plain tag and the name uses the keyed tag_goods tag; onClick reads
		// each one in the same form.
		holder.titleView.setTag(forum);
		holder.avatarView.setTag(forum);
		holder.nameView.setTag(R.id.tag_goods, forum);
		// If both a title and an abstract exist, both are shown. If only the abstract exists, it
		// moves into the two-line title view. If only the title exists, the title alone is shown.
		// If neither exists, both views are hidden.
		if (!TextUtils.isEmpty(forum.getTitle1()) && !TextUtils.isEmpty(forum.getNewsAbstract1())) {
			holder.titleView.setText(forum.getTitle1());
			holder.titleView.setMaxLines(2);
			holder.abstractView.setText(forum.getNewsAbstract1());
			holder.abstractView.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(forum.getTitle1()) && !TextUtils.isEmpty(forum.getNewsAbstract1())) {

			holder.titleView.setText(forum.getNewsAbstract1());
			holder.titleView.setMaxLines(2);
			holder.abstractView.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(forum.getTitle1()) && TextUtils.isEmpty(forum.getNewsAbstract1())) {
			holder.titleView.setText(forum.getTitle1());
			holder.titleView.setMaxLines(2);
			holder.abstractView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.GONE);
			holder.abstractView.setVisibility(View.GONE);
		}
		// The time gets " · " and the circle name added only when a circle name exists.
		if (!TextUtils.isEmpty(forum.getCircleName())) {
			holder.timeView.setText(forum.getTimeAgo() + " · " + forum.getCircleName());
		} else
			holder.timeView.setText(forum.getTimeAgo());

		holder.replyView.setText(forum.getReplies());
		holder.viewsView.setText(forum.getViews());

		if (TextUtils.isEmpty(forum.getLocation())) {
			holder.locationLayout.setVisibility(View.GONE);
		} else {
			holder.locationLayout.setVisibility(View.VISIBLE);
			holder.locationView.setText(forum.getLocation());
		}
		holder.nameView.setText(forum.getAuthor());
		MilitaryRankManager.setRankName(holder.rankView, forum.getLevel());
		MilitaryRankManager.displayRankIcon(context, holder.rankIconView, forum.getLevel());

		// The picture list must not be null. One picture is sized from 601 by 450 through
		// changeViewAuto1080, while two or more use squares of 324.
		if (forum.getPicList().size() == 0) {
			holder.pic1View.setVisibility(View.GONE);
			holder.pic2View.setVisibility(View.GONE);
			holder.pic3View.setVisibility(View.GONE);
			holder.picCountView.setVisibility(View.GONE);
		} else if (forum.getPicList().size() == 1) {
			loadBigImage(holder.pic1View, forum.getPicList().get(0));
			ScreenUtils.changeViewAuto1080(holder.pic1View, 601, 450);
			holder.pic1View.setVisibility(View.VISIBLE);
			holder.pic2View.setVisibility(View.GONE);
			holder.pic3View.setVisibility(View.GONE);
			holder.picCountView.setVisibility(View.GONE);
		} else if (forum.getPicList().size() == 2) {
			loadBigImage(holder.pic1View, forum.getPicList().get(0));
			loadBigImage(holder.pic2View, forum.getPicList().get(1));

			ScreenUtils.changeViewAuto1080(holder.pic1View, 324, 324);
			ScreenUtils.changeViewAuto1080(holder.pic2View, 324, 324);
			holder.pic1View.setVisibility(View.VISIBLE);
			holder.pic2View.setVisibility(View.VISIBLE);
			holder.pic3View.setVisibility(View.GONE);
			holder.picCountView.setVisibility(View.GONE);
		} else if (forum.getPicList().size() >= 3) {
			loadBigImage(holder.pic1View, forum.getPicList().get(0));
			loadBigImage(holder.pic2View, forum.getPicList().get(1));
			loadBigImage(holder.pic3View, forum.getPicList().get(2));
			ScreenUtils.changeViewAuto1080(holder.pic1View, 324, 324);
			ScreenUtils.changeViewAuto1080(holder.pic2View, 324, 324);
			ScreenUtils.changeViewAuto1080(holder.pic3View, 324, 324);
			holder.pic1View.setVisibility(View.VISIBLE);
			holder.pic2View.setVisibility(View.VISIBLE);
			holder.pic3View.setVisibility(View.VISIBLE);
			holder.picCountView.setText(forum.getPicCount() + "图");
			holder.picCountView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * String is the header label and listener is stored as the header click listener. The sort
	 * type starts as "hot".
	 */
	public ThreadListAdapter(List<ForumEntity> list, Context context, String string, View.OnClickListener listener) {
		super(list, context);
		this.circleLabel = string;
		headerClickListener = listener;
		currentType="hot";
	}

	/**
	 * The "" initializer runs before the constructor body, so each instance built by the shown
	 * constructor ends up with "hot".
	 */
	private String currentType = "";
	private View.OnClickListener headerClickListener;
	static class ForumViewHolder {
		MyBiaoQinTextView titleView;
		MyBiaoQinTextView abstractView;
		TextView replyView;
		TextView viewsView;
		TextView locationView;
		LinearLayout locationLayout;
		TextView timeView;
		TextView nameView;
		CircleImageView avatarView;
		TextView rankView;
		ImageView rankIconView;
		CornerImageView pic1View;
		CornerImageView pic2View;
		CornerImageView pic3View;
		TextView picCountView;
		LinearLayout headerLayout;
		TextView circleNumberView;
		TextView hotTab;
		TextView timeTab;
	}

	private CheckedChangeListener orderListener;

	public CheckedChangeListener getOnListOrderListener() {
		return orderListener;
	}

	public void setOnListOrderListener(CheckedChangeListener onOrderListener) {
		this.orderListener = onOrderListener;
	}

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	@Override
	public void onClick(View v) {
		// The tabs only change currentType and notify the listener. The header's enabled tab is
		// updated the next time row 0 is bound.
		switch (v.getId()) {
		case R.id.text_hot:
			currentType = "hot";
			if (orderListener != null) {
				// true means hot ordering and false means time ordering.
				orderListener.onChange(true);
			}
			break;
		case R.id.text_time:
			currentType = "time";
			if (orderListener != null) {
				orderListener.onChange(false);
			}
			break;
		case R.id.useicon:
			// If the tag is not a ForumEntity, the exception is printed, entity stays null, and
			// openAuthorHome returns without doing anything.
			ForumEntity entity = null;
			try {
				entity = (ForumEntity) v.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
			openAuthorHome(entity);
			break;
		case R.id.usename:
			ForumEntity entity1 = null;
			try {
				entity1 = (ForumEntity) v.getTag(R.id.tag_goods);
			} catch (Exception e) {
				e.printStackTrace();
			}
			openAuthorHome(entity1);
			break;
		default:
			break;
		}

	}

	/**
	 * Does nothing when the thread or its author id is missing.
	 */
	private void openAuthorHome(ForumEntity entity) {
		if (entity == null)
			return;
		if (TextUtils.isEmpty(entity.getAuthorId()))
			return;
		// The viewer's id is sent as an empty string when no one is signed in or the stored user
		// has no id.
		String user_id = null;
		if (AppApplication.getApp().isLogin())
			user_id = AppApplication.getApp().getUserInfo().getId();
		if (user_id == null)
			user_id = "";
		Intent intent = new Intent();
		intent.setClass(context, OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", entity.getAuthorId());
		intent.putExtra("intent_key_str_my_user_id", user_id);
		context.startActivity(intent);
	}
}
