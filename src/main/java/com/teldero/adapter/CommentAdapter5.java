/*
 * Binds a list of Comment rows for a news or image-set comment screen, and routes most taps in
 * those rows and in a floating per-row menu through one onClick switch keyed on view id. creatView
 * fills a recycled holder for each row of view type 0 and puts section headings on row 0 and on
 * the row at index myCommentCount. It also restores each row's praised state from a local database
 * without blocking. The menu actions do not read the row directly: opening the menu on a row sets
 * selectedComment and zanButton, and reply, praise, report and copy use those afterwards.
 * Praising, reporting and deleting post requests whose callbacks update the list, local records
 * and listeners.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.QueryLaud;
import com.teldero.bean.UserInfo;
import com.teldero.callback.CheckedChangeListener;
import com.teldero.callback.DeleteListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LaudQueryListener;
import com.teldero.callback.ZanListener;
import com.teldero.config.AppConstants;
import com.teldero.customview.ChildsCommentLayout;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.customview.TextExpandHelper;
import com.teldero.customview.ZanView;
import com.teldero.customview.request.CommentDeleteRequest;
import com.teldero.customview.request.CommentDeleteTask;
import com.teldero.detail.NewsUiCallback;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.bean.GDUserReport;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.greendao.gen.GDUserReportDao;
import com.teldero.utils.AppUtils;
import com.teldero.utils.CommentSender;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.activity.CommentDetailActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for row widgets and menu entries, so onClick tells
 * sources apart by view id rather than by row position.
 */
public class CommentAdapter5 extends BaseListAdapter<Comment> implements
		View.OnClickListener {
	/**
	 * Also decides the last argument sendNewsReply passes to the sender: 1 when this is 0, 5 for
	 * any other value.
	 */
	private int sortMode;// 评论排序方式：为0时显示热点/时间切换
	/**
	 * replyComment uses this to choose the result request code: 2 for 0 and 2111 for anything
	 * else.
	 */
	public int sourceType;// 来源：0、新闻评论，1、图集评论// 是图集评论还是新闻评论
	/**
	 * Has to be supplied through setActivity before the delete dialog, the praise rank check or
	 * openCommentDetail run, because they use it directly.
	 */
	private Activity activity;
	/**
	 * Holds "hot" or "time". It starts as "hot" and decides which sort tab is disabled in the
	 * heading row.
	 */
	private String currentType;// 当前是热点评论还是时间评论
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Handler handler;
	private NewsContent newsContent;
	private NewsEntity newsEntity;
	private ImgList imgList;
	/**
	 * Number of the user's own comments at the head of the list. With 0, row 0 fails the "my
	 * comments" test and gets the all-comments heading instead.
	 */
	public int myCommentCount;
	/**
	 * Read only when a row view is first inflated, so changing it later affects only rows created
	 * afterwards.
	 */
	public boolean disableItemClick;
	/**
	 * Last comment tapped on a row, reply block or expand link. The menu actions do not use it;
	 * they read selectedComment.
	 */
	public Comment clickedComment;
	private CheckedChangeListener orderListener;
	private ZanListener zanListener;
	private DeleteListener deleteListener;
	/**
	 * Created on the first row tap and reused for every row after that.
	 */
	private android.widget.PopupWindow menuPopup;
	private View arrowUp, arrowDown;
	/**
	 * Measured once right after the popup is built; used to place it horizontally and vertically.
	 */
	private int menuWidth, menuHeight;
	/**
	 * Comment the menu acts on. It is set only when the menu opens and is read by reply, report,
	 * copy, buildDrafts and sendNewsReply.
	 */
	private Comment selectedComment;
	/**
	 * Praise area of the row that opened the menu, taken from that row's tag_first so the menu's
	 * praise entry can replay its click.
	 */
	private View zanButton;
	private CommentSender commentSender;
	/**
	 * The handler is passed on to the comment sender by sendNewsReply. The activity, news and
	 * image data must be supplied through the setters afterwards.
	 */
	public CommentAdapter5(List<Comment> intenties, Context context,int sourceType,Handler handler,int sortMode) {
		super(intenties, context);
		this.sourceType = sourceType;
		this.sortMode = sortMode;
		this.handler = handler;
		currentType = "hot";

	}
	
	public CheckedChangeListener getOnListOrderListener() {
		return orderListener;
	}

	public void setOnListOrderListener(CheckedChangeListener call1) {
		this.orderListener = call1;
	}
	
	public ZanListener getZanListener() {
		return zanListener;
	}

	public void setZanListener(ZanListener call1) {
		this.zanListener = call1;
	}

	
	public DeleteListener getDeleteListener() {
		return deleteListener;
	}

	public void setDeleteListener(DeleteListener call1) {
		this.deleteListener = call1;
	}	

	public void setImgList(ImgList imgList) {
		this.imgList = imgList;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setNewsContent(NewsContent newsContent) {
		this.newsContent = newsContent;
	}

	public void setNewsEntity(NewsEntity newsEntity) {
		this.newsEntity = newsEntity;
	}

	/**
	 * Inflates the menu with four entries, all routed to onClick, plus the two arrow views that
	 * showPopupMenu toggles. The background drawable, together with outside touch and focus, lets
	 * a tap outside the popup dismiss it.
	 */
	private void initPopupMenu() {
		android.view.View v = inflater.inflate(R.layout.popwin_comment_menu,
				null);
		View reply = v.findViewById(R.id.reply);
		View zan = v.findViewById(R.id.zan);
		View jubao = v.findViewById(R.id.jubao);
		View fuzhi = v.findViewById(R.id.fuzhi);
		arrowUp = v.findViewById(R.id.jiantou_up);
		arrowDown = v.findViewById(R.id.jiantou_down);
		reply.setOnClickListener(this);
		zan.setOnClickListener(this);
		jubao.setOnClickListener(this);
		fuzhi.setOnClickListener(this);
		menuPopup = new android.widget.PopupWindow(v,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		menuPopup.setFocusable(true);
		menuPopup.setAnimationStyle(R.style.comment_menu_PopupAnimation);
	}

	private void showPopupMenu(View v) {

		// Measures the content only on this first creation, so later calls reuse the stored width
		// and height.
		if (menuPopup == null) {
			initPopupMenu();
			menuWidth = ScreenUtils
					.getViewW(menuPopup.getContentView());
			menuHeight = ScreenUtils.getViewH(menuPopup
					.getContentView());
		}
		// zanButton is refreshed on every call, even while the menu is already showing, whereas
		// selectedComment changes only when the menu opens.
		zanButton = (View) v.getTag(R.id.tag_first);
		if (!menuPopup.isShowing()) {
			selectedComment = (Comment) v.getTag();
			int[] postion = new int[2];
			v.getLocationOnScreen(postion);
			// Horizontal offset from the anchor's left edge. For example, a 1080-pixel screen and
			// a 400-pixel menu give (1080 - 400) / 2 = 340.
			int xOff = (ScreenUtils.getWidthPixels() - menuWidth) / 2;
			// By default the menu is pulled up by half its height, so it overlaps the lower part
			// of the row it drops from.
			int yOff = -menuHeight / 2;
			// 位于屏幕上方三分之一以下时，菜单显示在条目上方
			if (postion[1] > ScreenUtils.getHeightPixels() * 1 / 3) {
				// Places the menu above the row: it rises by the row height plus half the menu
				// height, minus the arrow height. On a 1920-pixel-tall screen the threshold is
				// 640, so a row whose top is at 900 takes this branch and shows the down arrow.
				yOff = -(v.getHeight() + menuHeight / 2)
						+ ScreenUtils.getViewH(arrowUp);
				arrowUp.setVisibility(View.GONE);
				arrowDown.setVisibility(View.VISIBLE);
			} else {
				arrowUp.setVisibility(View.VISIBLE);
				arrowDown.setVisibility(View.GONE);
			}
			// Any exception while showing is only logged, and the menu simply does not appear.
			try {
				menuPopup.showAsDropDown(v, xOff, yOff);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Row views are created here. View type 0 gets a full comment row and any other type gets an
	 * empty placeholder. Click listeners are attached only when a row is inflated, but tags, texts
	 * and visibility are reset on every bind because rows are recycled.
	 */
	@Override
	public android.view.View creatView(int position, android.view.View convertView,
			ViewGroup parent) {
		android.view.View view = null;
		// The value is the row's view type, 0 or 1, from getItemViewType.
		int count = getItemViewType(position);
		if (count == 0) {
			CommentHolder holder;
			if (convertView == null) {
				holder = new CommentHolder();
				view = inflater.inflate(R.layout.item_news_comment1, null);

				holder.parentLayout = view.findViewById(R.id.parentlayout);
				holder.userIcon = (CircleImageView) view
						.findViewById(R.id.comment_usericon);
				holder.vipIcon = view.findViewById(R.id.comment_vip);
				holder.userName = (TextView) view
						.findViewById(R.id.comment_username);
				holder.zanCount = (TextView) view.findViewById(R.id.comment_zan);
				holder.zanImage = (ImageView) view.findViewById(R.id.image_zan);
				holder.timeText = (TextView) view.findViewById(R.id.comment_time);
				holder.rankIcon = (ImageView) view
						.findViewById(R.id.comment_militaryRank_icon);
				holder.rankText = (TextView) view
						.findViewById(R.id.comment_militaryRank_text);

				holder.replysLayout = (ChildsCommentLayout) view
						.findViewById(R.id.comment_replys);
				holder.contentText = (MyBiaoQinTextView) view
						.findViewById(R.id.comment_message);
				holder.typeText = (TextView) view.findViewById(R.id.comment_type);
				holder.typeLayout = view.findViewById(R.id.comment_type_layout);
				holder.recommentZanLayout = (LinearLayout) view
						.findViewById(R.id.lin_recomment_zan);
				holder.hotTimeLayout = (LinearLayout) view
						.findViewById(R.id.lin_hot_time);
				holder.checkAllText = (TextView) view
						.findViewById(R.id.item_check_all);
				holder.deleteText = (TextView) view
						.findViewById(R.id.text_del_comment);
				holder.hotText = (TextView) view.findViewById(R.id.text_hot);
				holder.timeSortText = (TextView) view.findViewById(R.id.text_time);
				holder.typeLayout.setOnClickListener(this);
				holder.recommentZanLayout.setOnClickListener(this);
				holder.timeSortText.setOnClickListener(this);
				holder.hotText.setOnClickListener(this);
				holder.deleteText.setOnClickListener(this);
				holder.replysLayout.setOnClickListener(this);
				holder.userIcon.setOnClickListener(this);
				holder.userName.setOnClickListener(this);
				if (!disableItemClick) {
					holder.parentLayout.setOnClickListener(this);
				}
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CommentHolder) view.getTag();
			}

			// With myCommentCount 3, row 0 shows "my comments" and row 3 shows the all-comments
			// heading, while every other row hides the heading.
			if (position == 0 && myCommentCount > 0) {
					holder.typeText.setText("我的评论");
				holder.typeText.setVisibility(android.view.View.VISIBLE);
				holder.typeLayout.setVisibility(android.view.View.VISIBLE);
				holder.hotTimeLayout.setVisibility(android.view.View.GONE);
			} else if(position == myCommentCount){
					holder.typeText.setText(context.getResources().getString(R.string.imagescommentactivity_allcomment));
				holder.typeText.setVisibility(android.view.View.VISIBLE);
				holder.typeLayout.setVisibility(android.view.View.VISIBLE);
				// The hot and time tabs appear only in sort mode 0. The tab for the current order
				// is disabled, so tapping it again does nothing.
				if(sortMode == 0){
					holder.hotTimeLayout.setVisibility(android.view.View.VISIBLE);	
					if ("hot".equals(currentType)) {
						holder.timeSortText.setEnabled(true);
						holder.hotText.setEnabled(false);
					} else {
						holder.timeSortText.setEnabled(false);
						holder.hotText.setEnabled(true);
					}
				}else{
					holder.hotTimeLayout.setVisibility(android.view.View.GONE);
				}
			}else {		
				holder.typeText.setVisibility(android.view.View.GONE);
				holder.typeLayout.setVisibility(android.view.View.GONE);
			}
			final Comment comment = list.get(position);
			loadSmallImage(comment.getUserImg(), holder.userIcon, DisplayOptions.getCirCleOptions());

			// A vip value of exactly "1" shows the badge and its name color; any other value,
			// including null, hides the badge. The visibility checks avoid redundant calls on
			// recycled rows.
			if (TextUtils.equals("1", comment.getVip())) {
				if (holder.vipIcon.getVisibility() != View.VISIBLE) {
					holder.vipIcon.setVisibility(View.VISIBLE);
					// 如果是蓝V用户加载蓝V图片
				}
				if (AppConstants.isNightMode) { // 白天模式
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
				} else {
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));

				}

			} else {
				if (holder.vipIcon.getVisibility() != View.GONE) {
					holder.vipIcon.setVisibility(View.GONE);
					// 清除蓝V图片。
				}
				if (AppConstants.isNightMode) { // 白天模式
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_day));
				} else { // 黑夜模式
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_night));
				}

			}

			// A user id of "0" or an empty id gets the fixed rank icon. Other users have their
			// level parsed, and a null or non-numeric level such as "abc" falls back to rank 1.
			if("0".equals(comment.getUserId()) || TextUtils.isEmpty(comment.getUserId())) {
				holder.rankIcon.setImageResource(R.drawable.biz_military_rank_fake_user);
			}else{
				int rankLevel = 1;
				try {
					rankLevel = Integer.valueOf(comment.getLevel());
				} catch (Exception e) {
					e.printStackTrace();
				}
				MilitaryRankManager.displayRankIcon(context, holder.rankIcon, rankLevel);
			}

			// Each clickable widget carries the row's comment as its tag, so onClick can recover
			// it without knowing the position.
			holder.replysLayout.setTag(comment);
			holder.deleteText.setTag(comment);
			holder.parentLayout.setTag(comment);
			holder.userName.setTag(comment);
			holder.userIcon.setTag(comment);
			holder.contentText.setTag(comment);

			holder.userName.setText(comment.getUserName());
			holder.rankText.setText(comment.getMilitaryRank());
			holder.timeText.setText(comment.getPublishTime());
			holder.zanCount.setText(comment.getLaud());
			// Replies are drawn only when present. The check-all callback below opens the detail
			// screen for this row's comment.
			List<Comment> replyList = comment.getReplys();
			if (replyList != null && replyList.size() > 0) {
				holder.replysLayout.setVisibility(android.view.View.VISIBLE);
				holder.replysLayout.setCurrentCommment(comment);
			} else {
				holder.replysLayout.setVisibility(android.view.View.GONE);
			}
			holder.replysLayout
					.setCheckAllCommentsListener(new ChildsCommentLayout.CheckAllCommentsListener() {
						@Override
						public void checkAllComments() {
							openCommentDetail(comment);
						}
					});
			// Links the row to its praise area so showPopupMenu can pick it up as zanButton.
			holder.parentLayout.setTag(R.id.tag_first,
					holder.recommentZanLayout);
			// tag_three on the content view marks whether a TextExpandHelper is already attached.
			// On a fresh row one is created and stored in that tag. On a recycled row, the
			// comment's stored line count chooses between 8 collapsed lines and effectively
			// unlimited ones.
			if(holder.contentText.getTag(R.id.tag_three)==null){
				holder.contentText.setMaxLines(10000);
				TextExpandHelper helper;
				helper = new TextExpandHelper(holder.contentText,
						holder.checkAllText);
				holder.contentText.setTag(R.id.tag_three, helper);

				// The expand link unfolds the text in place when the comment has no replies, and
				// opens the detail screen when it has some.
				helper.clickView(new TextExpandHelper.ExpandClickListener(){

					@Override
					public void onClick(TextView textView, View expandText) {
						if (textView != null && textView.getTag() != null) {
							clickedComment = (Comment) textView.getTag();
							if (clickedComment != null
									&& clickedComment.getReplys().size() == 0) {
								textView.setMaxLines(10000);
								expandText.setVisibility(View.GONE);
							} else if (clickedComment != null) {
								openCommentDetail(clickedComment);
							}
						}
					
					}
					
				});
			}else{
				// For example, a comment recorded at 12 lines is clamped to 8 with the expand link
				// shown, while one at 5 lines is shown in full.
				if (comment.getShowLins() > 8) {
					holder.checkAllText.setVisibility(android.view.View.VISIBLE);
					holder.contentText.setMaxLines(8);
				} else {
					holder.checkAllText.setVisibility(android.view.View.GONE);
					holder.contentText.setMaxLines(10000);
				}
			}
			holder.contentText.setText(comment.getContent1());
			// The icon carries the comment id so the lookup result can confirm that the icon still
			// belongs to the same comment; a recycled icon now bound to another comment ignores
			// the stale answer.
			holder.zanImage.setTag(R.id.tag_three,
					"" + comment.getCommentId());
			holder.zanImage.setTag(position);
			holder.recommentZanLayout.setTag(R.id.tag_first, comment);
			// The plain tag is a Boolean praised flag. It is reset to false on each bind and set
			// to true once a local record or a successful request confirms the praise.
			// praiseComment and laundView both read it.
			holder.recommentZanLayout.setTag(false);
			QueryLaud q = new QueryLaud();
			q.setView(holder.recommentZanLayout);
			q.setTag(comment.getCommentId() + "");
			q.setImageView(holder.zanImage);
			// On the result, the icon and the praised flag change only when the queried id equals
			// the id currently stored on the icon.
			q.setQueryLaudListence(new LaudQueryListener() {

				@Override
				public void onResult(QueryLaud q) {
					if (null != q) {
						if (q.isCheck()) {
							if (q.getTag().equals(
									(String) q.getImageView().getTag(
											R.id.tag_three))) {
								q.getImageView().setImageResource(
										R.drawable.good_comment_press);
								q.getView().setTag(true);
							}
						} else {
							if (q.getTag().equals(
									(String) q.getImageView().getTag(
											R.id.tag_three))) {
								q.getImageView().setImageResource(
										R.drawable.good_comment_normal);
								q.getView().setTag(false);
							}
						}
					}
				}
			});
			// Uses the same "pranewcom" tag that praiseComment writes, so a praise recorded
			// earlier restores the pressed icon.
			GreenDaoManager.getInstance().queryDBPraise(
					"pranewcom", "" + comment.getCommentId(),
					q);

			// The delete link is shown only when the comment's user id equals the current user's
			// id.
			if (AppApplication.getApp().getCurrentUserId()
					.equals(comment.getUserId())) {
				holder.deleteText.setVisibility(android.view.View.VISIBLE);
			} else {
				holder.deleteText.setVisibility(android.view.View.GONE);
			}
		} else {
			// Rows of view type 1 are a 1-pixel-wide, zero-height TextView, so they take no
			// visible space.
			view = new TextView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(1, 0));
		}
		return view;
	}

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	/**
	 * Type 0 is a real comment row and type 1 is the hidden placeholder; getItemViewType maps any
	 * non-zero showType to 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (list.get(position).getShowType() == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById. It is stored as the row
	 * view's plain tag.
	 */
	private class CommentHolder {
		View parentLayout;
		TextView typeText;
		TextView deleteText;
		TextView checkAllText;
		View typeLayout;
		CircleImageView userIcon;
		View vipIcon;
		TextView userName;
		TextView zanCount;
		TextView timeText;
		TextView rankText;
		ImageView rankIcon;
		ChildsCommentLayout replysLayout;
		MyBiaoQinTextView contentText;
		LinearLayout recommentZanLayout;
		LinearLayout hotTimeLayout;
		TextView hotText;
		TextView timeSortText;
		ImageView zanImage;
	}

	/**
	 * Several cases return early instead of breaking when their tag is missing or the user may not
	 * act.
	 */
	@Override
	public void onClick(final android.view.View v) {
		Comment comment;
		switch (v.getId()) {
		// The tabs only record the new order and call orderListener with true for hot and false
		// for time. Reloading the list is left to that listener.
		case R.id.text_hot:
			MobclickAgent.onEvent(context, "1148",
					"评论列表中热点按钮");
			currentType = "hot";
			if (orderListener != null) {
				orderListener.onChange(true);
			}

			break;
		case R.id.text_time:
			MobclickAgent.onEvent(context, "1148",
					"评论列表中时间按钮");
			currentType = "time";
			if (orderListener != null) {
				orderListener.onChange(false);
			}

			break;
		// Tapping a row opens the floating menu anchored to it; rows without a comment tag are
		// ignored.
		case R.id.parentlayout:
			clickedComment = (Comment) v.getTag();
			if(clickedComment==null){
				return;
			}
			showPopupMenu(v);
			
			break;
		// Each menu entry closes the popup first and then acts on selectedComment.
		case R.id.reply:
			menuPopup.dismiss();
			replyComment();

			break;
		// The menu's praise entry replays a click on the row's praise area, so it goes through the
		// same login and rank checks as a direct tap.
		case R.id.zan:
			menuPopup.dismiss();
			if (zanButton != null) {
				zanButton.performClick();
			} else {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
			}

			break;
		case R.id.jubao:
			menuPopup.dismiss();
			reportComment();

			break;
		case R.id.fuzhi:
			menuPopup.dismiss();
			copyComment();

			break;
		// Opens the author's profile and passes the viewer's id, or an empty string when there is
		// no user info. Comments without a user id do nothing.
		case R.id.comment_usericon:
		case R.id.comment_username:
		case R.id.comment_militaryRank_icon:
		case R.id.comment_militaryRank_text:
			comment = (Comment) v.getTag();
			if(comment==null||TextUtils.isEmpty(comment.getUserId())){
				return;
			}
			String myID = null;
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if (userInfo != null) {
				myID = userInfo.getId();
			}
			if(myID == null){
				myID = "";
			}
			Intent intent = new Intent();
			intent.setClass(v.getContext(), OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id", comment.getUserId());
			intent.putExtra("intent_key_str_my_user_id", myID);
			v.getContext().startActivity(intent);

			break;
		// Praising needs a logged-in user who passes the rank check. Otherwise login is started,
		// or the tap is dropped when the check fails.
		case R.id.lin_recomment_zan:
			if(!AppApplication.getApp().isLogin()){
				LoginManager.getInstence().login(context);
				return;
			}
			if (!LoginManager.getInstence().isRefularArmy(activity, 0)) {
				return;
			}
			praiseComment(v);
			break;
		case R.id.comment_replys:
			clickedComment = (Comment) v.getTag();
			openCommentDetail(clickedComment);
			break;
		// After confirmation and a progress dialog, a successful delete removes the comment. If it
		// has replies, the comment stays in place with its text replaced, so the replies remain
		// visible.
		case R.id.text_del_comment:
			comment = (Comment) v.getTag();
			if(comment==null){
				return;
			}
			DialogUtils.getInstance().showTwoBtnDialog(activity, "删除评论", "您确定删除该评论吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
				// Captured from the tag when the dialog is built, so the callback acts on this
				// comment even if the view is rebound before the user answers.
				final Comment inComment = (Comment) v.getTag();
				@Override
				public void onOkClick() {
					DialogUtils.getInstance().showProgressDialog(activity, "正在删除");
					CommentDeleteTask task = new CommentDeleteTask("" + inComment.getCommentId(),
							inComment.getNewsId(), new CommentDeleteRequest.CommentDeleteCallback() {
							@Override
							public void success() {
								DialogUtils.getInstance().dismissProgressDialog();
								// The listener is told before the list changes, while the comment
								// is still in it.
								if (deleteListener != null) {
									deleteListener.onDelete(inComment);
								}
								if (inComment.getReplys() == null || inComment.getReplys().size() == 0) {
									list.remove(inComment);
								} else {
									inComment.setContent("该评论已删除。");
								}
								notifyDataSetChanged();
							}
							@Override
							public void fail() {
								DialogUtils.getInstance().dismissProgressDialog();
								ToastUtils.makeText("删除失败！");
							}
							});
					task.post();			
				}
				@Override
				public void onCancleClick() {

				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Copies getContent of the menu's comment, not the displayed getContent1. It does nothing
	 * without a selection and reports failure for empty text.
	 */
	private void copyComment() {
		if (selectedComment != null) {
			String comment = selectedComment.getContent();
			if (!TextUtils.isEmpty(comment)) {
				AppUtils.copy(comment, context);
				ToastUtils.makeText("已复制");
			} else {
				ToastUtils.makeText("复制失败");
			}
		}
	}
	/**
	 * Starts the detail screen for a result with request code 2000, passing the comment fields
	 * plus the article data, the image-set data, or both. It does nothing unless a news entity or
	 * an image list is set. When both are set, the image-set title overwrites the article title
	 * because it is written later.
	 */
	private void openCommentDetail(Comment comment){
		if(comment==null){
			return;
		}
		if (this.newsEntity == null && this.imgList == null) {
			return;
		}
		Intent i = new Intent(getContext(), CommentDetailActivity.class);
		if (newsContent != null) {
			i.putExtra("article_img", newsContent.getShareImg());
		}
		i.putExtra("content", comment.getContent());
		i.putExtra("user_name", comment.getUserName());
		i.putExtra("user_img", comment.getUserImg());
		i.putExtra("user_vip", comment.getVip());
		i.putExtra("user_id", comment.getUserId());
		i.putExtra("time", comment.getPublishTime());
		i.putExtra("user_rank", comment.getMilitaryRank());
		i.putExtra("user_level", comment.getLevel());
		if (this.newsEntity != null) {
			i.putExtra("article_title", this.newsEntity.getTitle());
			i.putExtra("arthor_id", this.newsEntity.getAuthorId());
			i.putExtra("arthor_name", this.newsEntity.getAuthor());
			i.putExtra("id", this.newsEntity.getId() + "");
			i.putExtra("newsEntity", this.newsEntity);
		}
		i.putExtra("comment_zan", comment.getLaud());
		i.putExtra("commentId", comment.getCommentId() + "");
		i.putExtra("articleId", comment.getNewsId());
		if (this.imgList != null) {
			i.putExtra("article_title", this.imgList.getTitle());
			i.putExtra("imgList", this.imgList);
			i.putExtra("isTuku", true);
		}
		((Activity) activity)
				.startActivityForResult(i,
						2000);
	}
	/**
	 * A local record keyed by comment id and the "repNewCom" tag blocks repeat reports. A new
	 * record is written only after the server answers with error "0".
	 */
	private void reportComment() {
		if (selectedComment == null) {
			ToastUtils.makeText("提交失败,请稍后重试");
			return;
		}
		final String id = "" + selectedComment.getCommentId();
		final GDUserReportDao dao = GreenDaoManager.getInstance().getSession()
				.getGDUserReportDao();
		GDUserReport report = null;
		// A failing query, including one that finds more than one match, is logged and treated as
		// no record.
		try {
			report = dao.queryBuilder()
					.where(GDUserReportDao.Properties.Id.eq(id),
							GDUserReportDao.Properties.DbTag
									.eq("repNewCom"))
					.unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (report != null) {
			ToastUtils.makeText("您已经举报过该评论了");
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("feedback", "report_reply");
		params.addBodyParameter("reply_id", id);
		HttpClient2 http = new HttpClient2();
		http.postNoCache(params, new HttpResponseHandler() {

			@Override
			public void onStart() {
				// The success message appears as soon as the request starts, before the server has
				// answered.
				ToastUtils.makeText("提交成功");
			}

			@Override
			public void onSuccess(String str) {
				try {
					JSONObject o = new JSONObject(str);
					// A missing error field defaults to "1", so only an explicit "0" counts as
					// accepted.
					String error = o.optString("error", "1");
					if (error.equals("0")) {
						// The second value is the comment id plus 1110000; comment 42, for
						// example, is stored with 1110042.
						GDUserReport report = new GDUserReport(id,
								selectedComment.getCommentId()
										+ 1110000L,
								"repNewCom", 0L,
								null);
						try {
							dao.insertOrReplace(report);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Sends a reply to selectedComment through a CommentSender created on first use. The context
	 * is cast to Activity for the send. When the hosting context supplies news content, its author
	 * and title overwrite those on the given entity first.
	 */
	public void sendNewsReply(final String content, final NewsEntity newsEntity) {
		if(commentSender == null){
			commentSender = new CommentSender();
		}
	    NewsContent content2 = getNewsContent3();
	    if(content2!=null){
			newsEntity.setAuthorId(content2.getAuthorUserId());
			newsEntity.setAuthor(content2.getAuthorNickName());
			newsEntity.setTitle(content2.getTitle());
	    }
	    if(sortMode == 0){
	    	commentSender.sendNewsComment((Activity)context, null, newsEntity, selectedComment, content, handler, 1);
	    }else{
	    	commentSender.sendNewsComment((Activity)context, null, newsEntity, selectedComment, content, handler, 5);
	    }
	}

	/**
	 * Opens the reply editor for the menu's comment, using a save key of "replyNews_" plus the
	 * comment id and carrying a draft from buildDrafts. A user who is not logged in is sent to
	 * login instead.
	 */
	private void replyComment() {
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(context);
			return;
		}
		Intent intent = new Intent(context, SendCommentActivity.class);
		intent.putExtra("showMesg", selectedComment.getUserName());
		intent.putExtra("saveKey", "replyNews_"+selectedComment.getCommentId());
		intent.putExtra("com_obj", buildDrafts());
		if(sourceType == 0){
			((Activity) context).startActivityForResult(intent,2);
		}else{
			((Activity) context).startActivityForResult(intent,2111);
		}
		((Activity) context).overridePendingTransition(
				R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
	}

	/**
	 * Fills the draft from selectedComment and the article. When an image list is set, its id,
	 * first image and title replace the article values and the type is 5; otherwise the type is 1.
	 */
	private DraftsData buildDrafts() {
		DraftsData drafts = new DraftsData();
		if (selectedComment != null) {
			drafts.setFcom_name(selectedComment.getUserName());
			drafts.setTid(selectedComment.getNewsId());
			drafts.setPid("" + selectedComment.getCommentId());
		}
		if (newsEntity != null) {
			if (newsEntity.getPicList() != null
					&& newsEntity.getPicList().size() > 0) {
				drafts.setArtImg(newsEntity.getPicList().get(0));
			}
			drafts.setArtTitle(newsEntity.getTitle());
		}
		if(imgList == null){
			drafts.setType(1);
		}else{
			drafts.setTid(imgList.getId());
			if (imgList.getImgurls() != null
					&& imgList.getImgurls().size() > 0) {
				drafts.setArtImg(imgList.getImgurls().get(0));
			}
			drafts.setArtTitle(imgList.getTitle());
			drafts.setType(5);
		}
		return drafts;
	}

	/**
	 * Inserts at index 0 so the new comment appears first, then redraws the list.
	 */
	public void addComment(Comment comment) {
		list.add(0, comment);
		notifyDataSetChanged();
	}

	/**
	 * @param commentlist2
	 * @param isReplace
	 *            为 true 时先清空原有数据
	 */
	public void addCommentList(List<Comment> commentlist2, boolean isReplace) {
		// With isReplace false, the new page is appended after the existing rows.
		if(isReplace){
			list.clear();
		}
		list.addAll(commentlist2);
		notifyDataSetChanged();
	}

	/**
	 * Returns early if the area's tag already says true. Otherwise it hands the icon to a new
	 * ZanView with the pressed drawable and adds notice_num to the shown count; StringUtils.toInt
	 * gets 1 as its fallback. For example, "7" with a notice_num of "3" becomes 10.
	 */
	public void laundView(final android.view.View View,String notice_num) {
		if (Boolean.valueOf(View.getTag().toString())) {
			return;
		}
		ImageView image = (ImageView) View
				.findViewById(R.id.image_zan);
		zanHelper = new ZanView(getContext());
		if(image != null){
			zanHelper.setZanView(zanHelper,image,
					R.drawable.good_comment_press, notice_num);
		}
		TextView textview = (TextView) View.findViewById(R.id.comment_zan);
		String zanNum = textview.getText().toString();
		int zanCount;
		// A non-numeric count leaves the text unchanged, but the area is still flagged as praised.
		try {
			zanCount = Integer.parseInt(zanNum)+StringUtils.toInt(notice_num,1);
			textview.setText("" + zanCount);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		View.setTag(true);
	}
	ZanView zanHelper = null;
	/**
	 * Needs news content from the hosting context. It rejects areas already flagged or already
	 * recorded under "pranewcom", notifies zanListener before the request, and then posts the
	 * praise.
	 */
	private void praiseComment(final android.view.View v) {
		NewsContent newsContent = getNewsContent3();
		if (newsContent == null) {
			return;
		}
		if(v.getTag()==null){
			return;
		}
		if (Boolean.valueOf(v.getTag().toString())) {
			ToastUtils.makeText("您已经顶过");
			return;
		}
		final Comment c = (Comment) v.getTag(R.id.tag_first);
		
		GDUserPraise gdInfo = null;
		GDUserPraiseDao dao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
		try {
			gdInfo = dao.queryBuilder().where(GDUserPraiseDao.Properties.Id.eq(c.getCommentId()+""),
					GDUserPraiseDao.Properties.DbTag.eq("pranewcom")).unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (gdInfo != null) {
			ToastUtils.makeText("您已经顶过");
			android.widget.ImageView image = ((android.widget.ImageView) v
					.findViewById(R.id.image_zan));
			if (image != null) {
				image.setImageResource(R.drawable.good_comment_press);
			}
			
			return;
		}
		if (zanListener != null) {
			zanListener.onZan(c);
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addBodyParameter("action", "cms_reply_praise");
		params.addBodyParameter("arc_id", c.getNewsId());
		params.addBodyParameter("comment_id", c.getCommentId()+"");
		params.addBodyParameter("author_id", newsContent.getAuthorUserId());
		params.addBodyParameter("title", newsContent.getTitle());
		params.addBodyParameter("author", newsContent.getAuthorNickName());
		params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
		params.addBodyParameter("to_uid", c.getUserId());
		params.addBodyParameter("controller", "praise");
		HttpClient2 http = new HttpClient2();
		http.postNoCache(params, new HttpResponseHandler() {

			@Override
			public void onStart() {
				// Flagging at the start blocks repeat taps while the request is in flight; nothing
				// clears the flag on error.
				v.setTag(true);
			}

			@Override
			public void onSuccess(String s) {

				
				// Both default to "1". A body that fails to parse leaves error at "1", so nothing
				// is updated. If "data" is missing after error was read, score stays "1".
				String error = "1";
				String score = "1";
				try {
					JSONObject o = new JSONObject(s);
					error = o.getString("error");
					JSONObject obj = o.getJSONObject("data");
					if (null != obj) {
						score = obj.getString("notice_num");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (error.equals("0")) {
					// The flag is cleared first because laundView returns early on a true tag;
					// laundView sets it back to true itself.
					v.setTag(false);
					laundView(v,score);
					long time = System.currentTimeMillis();
					// Stored under the same "pranewcom" tag that creatView queries, so the pressed
					// icon survives recycling. The third value is the comment id plus 2220000.
					GDUserPraise up = new GDUserPraise(c.getCommentId()+"","1",c.getCommentId() + 2220000L,"pranewcom",time);
					try {
						GreenDaoManager.getInstance().getSession()
						.getGDUserPraiseDao().insert(up);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The model count goes up by exactly one, regardless of notice_num, so a later
					// rebind shows the stored count plus one.
					int n = Integer.valueOf(c.getLaud()) + 1;
					c.setLaud(n + "");
				}

			}

			@Override
			public void onError(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Same profile navigation as the avatar case in onClick, but it reads the viewer's id only
	 * when someone is logged in.
	 */
	public void user_page(View v) {
		Comment comment = (Comment) v.getTag();
		if(comment==null){
			return;
		}
		if (TextUtils.isEmpty(comment.getUserId())) {
			return;
		}
		String myID = null;
		if (AppApplication.getApp().isLogin()) {
			myID = AppApplication.getApp().getUserInfo().getId();
		}
        if(myID == null){
        	myID = "";
        }
		Intent intent = new Intent();
		intent.setClass(v.getContext(), OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", comment.getUserId());
		intent.putExtra("intent_key_str_my_user_id", myID);
		v.getContext().startActivity(intent);
	}

	/**
	 * Returns the news content only when the adapter's context is a NewsUiCallback, and null
	 * otherwise. On null, praiseComment stops early and sendNewsReply keeps the entity's own
	 * fields.
	 */
	private NewsContent getNewsContent3() {
	 	if(context instanceof NewsUiCallback) {
	 		return ((NewsUiCallback)context).getNewsContent();
	    }

	 	return null;

	}

}
