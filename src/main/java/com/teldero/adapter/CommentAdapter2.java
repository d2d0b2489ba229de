/*
 * Shows a pageable list of comments, where the adapter's list holds only comment ids and
 * commentsMap maps each id to its Comment. creatView draws a full comment row for comments with
 * showType 0, and a zero-height placeholder for any other id. Each row's clickable views send
 * clicks to this adapter's onClick, and the Comment travels in view tags. onClick then deletes,
 * switches sort order, praises, opens detail or home pages, or shows a popup menu whose items act
 * on selectedComment. Praises and reports are checked against, and recorded in, local GreenDao
 * tables after the server answers with error "0". setActivity must be called before deleting or
 * opening comment details, since both use activity.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.DialogUtils.OnDialogTwoBtnClick;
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
import com.teldero.customview.ChildsCommentLayout.CheckAllCommentsListener;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.customview.TextExpandHelper;
import com.teldero.customview.TextExpandHelper.ExpandClickListener;
import com.teldero.customview.ZanView;
import com.teldero.customview.request.CommentDeleteRequest;
import com.teldero.customview.request.BaseRequest.CommentDeleteCallback;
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
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.activity.CommentDetailActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter2 extends BaseListAdapter<Integer> implements View.OnClickListener {
	/**
	 * Keyed by comment id, and the only source of Comment objects for rendering. An id in list
	 * with no entry here is treated as view type 1 and drawn as an empty placeholder.
	 */
	private HashMap<Integer, Comment> commentsMap = new HashMap<Integer, Comment>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Replaced with a new ZanView on every laundView call, so it holds only the most recent
	 * animation.
	 */
	ZanView zanAnimView = null;
	/**
	 * The praise layout of the row whose menu was opened last, taken from that row's tag_first.
	 * The menu's zan item clicks it so praising follows the same path as tapping the row directly.
	 */
	private View zanView;
	private CheckedChangeListener orderListener;
	private ZanListener zanListener;
	private DeleteListener deleteListener;
	/**
	 * Set only when the popup menu opens. Reply, report, copy, buildDraft and sendNewsReply all
	 * act on it, so it must be set before any of them run.
	 */
	private Comment selectedComment;

	private PopupWindow menuPopup;
	private ImgList imgList;
	private Activity activity;
	/**
	 * Position of the row that carries the all-comments header. When it is above 0, row 0 also
	 * carries the "我的评论" header. deleteComment lowers it by one when it removes an entry.
	 */
	public int myCommentIndex;
	private NewsEntity newsEntity;
	private NewsContent newsContent;
	/**
	 * 0 shows the hot/time order buttons and sends replies with type 1. Any other value hides the
	 * buttons and sends type 5.
	 */
	private int mode;
	/**
	 * Chooses the request code in replyComment: 0 gives 2, anything else gives 2111.
	 */
	public int source;
	/**
	 * Either "hot" or "time". It starts as "hot", is changed by the order buttons, and decides
	 * where addComment inserts new ids.
	 */
	private String currentType;
	/**
	 * Read only when a row view is first inflated. A recycled row keeps whatever click wiring it
	 * got at that time.
	 */
	public boolean isReadOnly;
	public Comment clickedComment;
	private Handler handler;
	private View upArrow;
	private View downArrow;
	/**
	 * Measured once, the first time the menu is created, and reused for every later placement.
	 */
	private int menuWidth;
	private int menuHeight;

	public CheckedChangeListener getOnListOrderListener() {
		return orderListener;
	}

	public void setOnListOrderListener(CheckedChangeListener orderListener) {
		this.orderListener = orderListener;
	}

	public ZanListener getZanListener() {
		return zanListener;
	}

	public void setZanListener(ZanListener zanListener) {
		this.zanListener = zanListener;
	}

	public DeleteListener getDeleteListener() {
		return deleteListener;
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/** 数据初始值 **/
	public CommentAdapter2(List<Integer> pageCount, Context c, int source, Handler handler, int mode) {
		super(pageCount, c);
		this.source = source;
		this.mode = mode;
		this.handler = handler;
		this.currentType = "hot";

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
	 * Builds the menu once. All four items route back to onClick, which tells them apart by id. A
	 * background drawable is set so that, together with outside touch and focus, a tap outside the
	 * menu closes it.
	 */
	private void initPopupMenu() {
		View view = inflater.inflate(R.layout.popwin_comment_menu, null);
		View reply = view.findViewById(R.id.reply);
		View zan = view.findViewById(R.id.zan);
		View jubao = view.findViewById(R.id.jubao);
		View fuzhi = view.findViewById(R.id.fuzhi);
		upArrow = view.findViewById(R.id.jiantou_up);
		downArrow = view.findViewById(R.id.jiantou_down);

		reply.setOnClickListener(this);
		zan.setOnClickListener(this);
		jubao.setOnClickListener(this);
		fuzhi.setOnClickListener(this);

		menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		menuPopup.setFocusable(true);
		menuPopup.setAnimationStyle(R.style.comment_menu_PopupAnimation);

	}

	/**
	 * Creates and measures the menu lazily on first use. zanView is refreshed on every call, even
	 * while the menu is already showing. The target comment and position are only computed when
	 * the menu is hidden.
	 */
	private void showPopupMenu(View view) {
		if (menuPopup == null) {
			initPopupMenu();
			menuWidth = ScreenUtils.getViewW(menuPopup.getContentView());
			menuHeight = ScreenUtils.getViewH(menuPopup.getContentView());
		}

		zanView = (View) view.getTag(R.id.tag_first);
		if (!menuPopup.isShowing()) {
			selectedComment = (Comment) view.getTag();
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int screenW = ScreenUtils.getWidthPixels();
			// Centres the menu horizontally using integer division. For example, screenW 1080 and
			// menuWidth 400 give (1080-400)/2 = 340.
			float xoff = (screenW - menuWidth) / 2;
			float yoff;
			// Rows whose top lies in the upper third of the screen (y ≤ 640 on a 1920px screen)
			// open the menu below, with the up arrow. Lower rows lift it above the row. Example:
			// row height 200, menuHeight 150 and arrow height 20 give yoff = -(200+75)+20 = -255.
			if (location[1] <= ScreenUtils.getHeightPixels() * 1 / 3) {
				yoff = -menuHeight / 2;
				upArrow.setVisibility(View.VISIBLE);
				downArrow.setVisibility(View.GONE);
			} else {
				yoff = -(view.getHeight() + menuHeight / 2);
				yoff += ScreenUtils.getViewH(upArrow);
				upArrow.setVisibility(View.GONE);
				downArrow.setVisibility(View.VISIBLE);
			}

			// Any exception from showing the menu is printed, and the menu just stays hidden.
			try {
				menuPopup.showAsDropDown(view, (int) xoff, (int) yoff);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public View creatView(int index, View convertView, ViewGroup parent) {
		int type = getItemViewType(index);
		View view = null;
		if (type == 0) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_news_comment1, null);
				holder.parentLayout = view.findViewById(R.id.parentlayout);
				holder.userIcon = (CircleImageView) view.findViewById(R.id.comment_usericon);
				holder.vipIcon = view.findViewById(R.id.comment_vip);
				holder.userName = (TextView) view.findViewById(R.id.comment_username);
				holder.timeText = (TextView) view.findViewById(R.id.comment_time);
				holder.rankIcon = (ImageView) view.findViewById(R.id.comment_militaryRank_icon);
				holder.rankText = (TextView) view.findViewById(R.id.comment_militaryRank_text);
				holder.replysLayout = (ChildsCommentLayout) view.findViewById(R.id.comment_replys);
				holder.messageText = (MyBiaoQinTextView) view.findViewById(R.id.comment_message);
				holder.typeText = (TextView) view.findViewById(R.id.comment_type);
				holder.typeLayout = view.findViewById(R.id.comment_type_layout);
				holder.zanCountText = (TextView) view.findViewById(R.id.comment_zan);
				holder.zanIcon = (ImageView) view.findViewById(R.id.image_zan);
				holder.laudLayout = (LinearLayout) view.findViewById(R.id.lin_recomment_zan);
				holder.hotTimeLayout = (LinearLayout) view.findViewById(R.id.lin_hot_time);
				holder.checkAllText = (TextView) view.findViewById(R.id.item_check_all);
				holder.deleteText = (TextView) view.findViewById(R.id.text_del_comment);
				holder.hotText = (TextView) view.findViewById(R.id.text_hot);
				holder.timeButton = (TextView) view.findViewById(R.id.text_time);

				holder.typeLayout.setOnClickListener(this);
				holder.laudLayout.setOnClickListener(this);
				holder.timeButton.setOnClickListener(this);
				holder.hotText.setOnClickListener(this);
				holder.deleteText.setOnClickListener(this);
				holder.replysLayout.setOnClickListener(this);
				holder.userIcon.setOnClickListener(this);
				holder.userName.setOnClickListener(this);
				if (!isReadOnly) {
					holder.parentLayout.setOnClickListener(this);
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			// Example with myCommentIndex 3: row 0 gets the "我的评论" header, row 3 gets the
			// all-comments header, and every other row has none. With myCommentIndex 0, row 0
			// takes the second branch and shows only the all-comments header.
			if (index == 0 && this.myCommentIndex > 0) {
				holder.typeText.setText("我的评论");
				holder.typeText.setVisibility(View.VISIBLE);
				holder.typeLayout.setVisibility(View.VISIBLE);
				holder.hotTimeLayout.setVisibility(View.GONE);
			} else if (index == this.myCommentIndex) {
				holder.typeText.setText(context.getResources().getString(R.string.imagescommentactivity_allcomment));
				holder.typeLayout.setVisibility(View.VISIBLE);
				// The button for the active order is disabled, so only the other order can be
				// picked. With "hot", hotText is disabled and timeButton enabled.
				if (this.mode == 0) {
					holder.hotTimeLayout.setVisibility(View.VISIBLE);
					if ("hot".equals(currentType)) {
						holder.timeButton.setEnabled(true);
						holder.hotText.setEnabled(false);
					} else {
						holder.timeButton.setEnabled(false);
						holder.hotText.setEnabled(true);
					}
				} else {
					holder.hotTimeLayout.setVisibility(View.GONE);
					holder.typeText.setVisibility(View.VISIBLE);
				}
			} else {
				holder.typeText.setVisibility(View.INVISIBLE);
				holder.typeLayout.setVisibility(View.GONE);
			}

			// Not null here, because getItemViewType returns 0 only for a mapped comment with
			// showType 0.
			final Comment comment = commentsMap.get(list.get(index));
			loadSmallImage(comment.getUserImg(), holder.userIcon, DisplayOptions.getCirCleOptions());
			// Vip "1" shows the vip badge and uses the vip name colour for the current day/night
			// mode. Every other value hides the badge and uses the normal colour.
			if (TextUtils.equals("1", comment.getVip())) {
				if (holder.vipIcon.getVisibility() != View.VISIBLE) {
					holder.vipIcon.setVisibility(View.VISIBLE);
				}
				if (AppConstants.isDayMode) {
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
				} else {
					holder.userName.setTextColor(AppApplication.getApp().getResources()
							.getColor(R.color.common_font_color_12_night));
				}
			} else {
				if (holder.vipIcon.getVisibility() != View.GONE) {
					holder.vipIcon.setVisibility(View.GONE);
				}
				if (AppConstants.isDayMode) {
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_day));
				} else {
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_night));
				}
			}

			// Real users get a rank icon from their level. A level that does not parse falls back
			// to rank 1. A user id that is empty or "0" gets the fake-user icon.
			if (!"0".equals(comment.getUserId()) && !TextUtils.isEmpty(comment.getUserId())) {
				int rank = 1;
				try {
					rank = Integer.valueOf(comment.getLevel());
				} catch (Exception e) {
					e.printStackTrace();
				}

				MilitaryRankManager.displayRankIcon(context, holder.rankIcon, rank);
			} else {
				holder.rankIcon.setImageResource(R.drawable.biz_military_rank_fake_user);
			}
			// The comment is stored on each clickable view so onClick can recover it. userIcon
			// uses the tag_cm key instead of the default tag.
			holder.replysLayout.setTag(comment);
			holder.deleteText.setTag(comment);
			holder.parentLayout.setTag(comment);
			holder.userName.setTag(comment);
			holder.userIcon.setTag(R.id.tag_cm, comment);
			holder.messageText.setTag(comment);
			holder.userName.setText(comment.getUserName());
			holder.rankText.setText(comment.getMilitaryRank());
			holder.timeText.setText(comment.getPublishTime());
			List<Comment> replys = comment.getReplys();

			if (replys != null && replys.size() > 0) {
				holder.replysLayout.setVisibility(View.VISIBLE);
				holder.replysLayout.setCurrentCommment(comment);
			} else {
				holder.replysLayout.setVisibility(View.GONE);
			}

			// Set again on every bind so the listener captures the comment now shown by this
			// recycled row.
			holder.replysLayout.setCheckAllCommentsListener(new CheckAllCommentsListener() {

				@Override
				public void checkAllComments() {
					openCommentDetail(comment);

				}
			});

			// Read back as zanView by showPopupMenu, which links the menu's zan item to this row's
			// praise layout.
			holder.parentLayout.setTag(R.id.tag_first, holder.laudLayout);

			// The TextExpandHelper is created only on the first bind of a message view, marked by
			// tag_three. Later binds use the comment's stored line count instead: 12 lines
			// collapse to 8 with the check-all text shown, while 5 lines stay unlimited with it
			// hidden.
			if (holder.messageText.getTag(R.id.tag_three) == null) {
				holder.messageText.setMaxLines(10000);
				TextExpandHelper helper = new TextExpandHelper(holder.messageText, holder.checkAllText);
				holder.messageText.setTag(R.id.tag_three, helper);
				helper.clickView(new ExpandClickListener() {

					@Override
					public void onClick(TextView tv, View moreView) {
						if (tv != null) {
							// The comment is read from the tag at click time, not captured, so a
							// recycled view acts on the comment it currently shows.
							Object tag = tv.getTag();
							if (tag != null) {
								clickedComment = (Comment) tag;
								if (clickedComment != null) {
									// A comment with no replies just expands in place and hides
									// the more view. One with replies opens the detail screen.
									if (clickedComment.getReplys().size() == 0) {
										tv.setMaxLines(10000);
										moreView.setVisibility(View.GONE);
										return;
									}
									openCommentDetail(clickedComment);
								}
							}
						}

					}

				});
			} else {
				if (comment.getShowLins() > 8) {
					holder.checkAllText.setVisibility(View.VISIBLE);
					holder.messageText.setMaxLines(8);
				} else {
					holder.checkAllText.setVisibility(View.GONE);
					holder.messageText.setMaxLines(10000);
				}
			}

			holder.messageText.setText(comment.getContent1());

			/******* 点赞 *********/
			holder.laudLayout.setTag(R.id.tag_first, comment);
			// The id string in tag_three lets the asynchronous praise lookup check that this view
			// still shows the same comment.
			holder.laudLayout.setTag(R.id.tag_three, "" + comment.getCommentId());
			String isLaudStamp = comment.getIsLaudStamp();

			// "-1" means the praise state is not yet known. The normal icon shows while the local
			// DB is queried. The result stores "1" or "0" on the comment so later binds skip the
			// query, and the icon changes only if the view's tag_three still matches, since the
			// row may have been recycled meanwhile.
			if ("-1".equals(isLaudStamp)) {
				holder.zanIcon.setImageResource(R.drawable.good_comment_normal);
				QueryLaud laud = new QueryLaud();
				laud.setView(holder.laudLayout);
				laud.setTag("" + comment.getCommentId());
				laud.setComment(comment);
				laud.setQueryLaudListence(new LaudQueryListener() {

					@Override
					public void onResult(QueryLaud laud) {
						if (laud != null) {
							if (laud.isCheck()) {
								laud.getComment().setIsLaudStamp("1");
								if (laud.getTag().equals((String) laud.getView().getTag(R.id.tag_three))) {
									ImageView zanImage = (ImageView) laud.getView().findViewById(R.id.image_zan);
									zanImage.setImageResource(R.drawable.good_comment_press);
								}
							} else {
								laud.getComment().setIsLaudStamp("0");
							}
						}
					}
				});
				GreenDaoManager.getInstance().queryDBPraise("pranewcom", "" + comment.getCommentId(), laud);
			} else if ("1".equals(comment.getIsLaudStamp())) {
				holder.zanIcon.setImageResource(R.drawable.good_comment_press);
			} else {
				holder.zanIcon.setImageResource(R.drawable.good_comment_normal);
			}
			holder.zanCountText.setText(comment.getLaud());

			// The delete option appears only on comments whose user id equals the signed-in user's
			// id string.
			String userId = AppApplication.getApp().getUserIdString();
			if (userId.equals(comment.getUserId())) {
				holder.deleteText.setVisibility(View.VISIBLE);
			} else {
				holder.deleteText.setVisibility(View.GONE);
			}

		} else {
			view = new TextView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(1, 0);
			view.setLayoutParams(params);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	/**
	 * Returns 0 only for a mapped comment with showType 0. Missing entries and every other
	 * showType give 1, which matches the two types reported by getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {

		Comment comment = commentsMap.get(list.get(position));
		if (comment != null && comment.getShowType() == 0) {
			return 0;
		}
		return 1;
	}

	private class ViewHolder {
		CircleImageView userIcon;
		TextView userName;
		TextView typeText;
		TextView timeText;
		TextView rankText;
		ImageView rankIcon;
		TextView checkAllText;
		View typeLayout;
		View vipIcon;
		ChildsCommentLayout replysLayout;
		MyBiaoQinTextView messageText;
		ImageView zanIcon;
		TextView zanCountText;
		View parentLayout;
		LinearLayout laudLayout;
		LinearLayout hotTimeLayout;
		TextView deleteText;
		TextView hotText;
		TextView timeButton;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_del_comment:
			final Comment deleteTag = (Comment) v.getTag();
			if (deleteTag == null) {
				return;
			}
			// Deletion runs only after confirmation. On success deleteListener is told before the
			// local list changes, then deleteComment updates the ids and the list is refreshed. On
			// failure only a toast appears.
			DialogUtils.getInstance().showTwoBtnDialog(activity, "删除评论", "您确定删除该评论吗？", "确定", "取消", new OnDialogTwoBtnClick() {

				@Override
				public void onOkClick() {
					DialogUtils.getInstance().showProgressDialog(activity, "正在删除");
					new CommentDeleteRequest("" + deleteTag.getCommentId(), deleteTag.getNewsId(), new CommentDeleteCallback() {
						@Override
						public void success() {
							DialogUtils.getInstance().dismissProgressDialog();
							if (deleteListener != null) {
								deleteListener.onDelete(deleteTag);
							}
							deleteComment(deleteTag);
							notifyDataSetChanged();
						}

						@Override
						public void fail() {
							DialogUtils.getInstance().dismissProgressDialog();
							ToastUtils.makeText("删除失败！");
						}

					}).post();
				}

				@Override
				public void onCancleClick() {
				}
			});
			break;
		case R.id.text_hot:
			// Only records the order and reports it to orderListener (true for hot, false for
			// time). Reloading the data is left to the listener.
			currentType = "hot";
			if (orderListener != null) {
				orderListener.onChange(true);
			}
			break;
		case R.id.text_time:
			currentType = "time";
			if (orderListener != null) {
				orderListener.onChange(false);
			}
			break;

		case R.id.lin_recomment_zan:
			// Users who are not logged in are sent to login. Praise also requires isRefularArmy to
			// pass.
			if (!AppApplication.getApp().isLogin()) {
				LoginManager.getInstence().login(context);
				return;
			}
			if (LoginManager.getInstence().isRefularArmy(activity, 0)) {
				praiseComment(v);
			}
			break;
		case R.id.comment_replys:
			clickedComment = (Comment) v.getTag();
			openCommentDetail(clickedComment);
			break;
		case R.id.comment_usericon:
			Comment userTag = (Comment) v.getTag(R.id.tag_cm);
			openUserHomePage(userTag, v.getContext());
			break;
		case R.id.comment_militaryRank_icon:
		case R.id.comment_username:
		case R.id.comment_militaryRank_text:
			Comment username = (Comment) v.getTag();
			openUserHomePage(username, v.getContext());
			break;
		case R.id.parentlayout:
			// Only reached when the row was inflated with isReadOnly false, because only then does
			// parentLayout get this listener.
			clickedComment = (Comment) v.getTag();
			if (clickedComment == null) {
				return;
			}
			showPopupMenu(v);
			break;

		case R.id.reply:
			menuPopup.dismiss();
			replyComment();
			break;
		case R.id.zan:
			menuPopup.dismiss();
			// Clicking the stored praise layout reuses the login checks and praiseComment. Without
			// one, a failure toast is shown.
			if (zanView != null) {
				zanView.performClick();
				return;
			}
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
			break;
		case R.id.jubao:
			menuPopup.dismiss();
			reportComment();
			break;
		case R.id.fuzhi:
			menuPopup.dismiss();
			copyComment();
			break;
		default:
			break;
		}
	}

	/**
	 * Ignores comments without a user id. The viewer's own id is sent as "" when no user info is
	 * available.
	 */
	private void openUserHomePage(Comment comment, Context c) {
		if (comment == null) {
			return;
		}

		if (TextUtils.isEmpty(comment.getUserId())) {
			return;
		}

		String userId = null;
		UserInfo myUserInfo = AppApplication.getApp().getUserInfo();
		if (myUserInfo != null) {
			userId = myUserInfo.getId();
		}

		if (userId == null) {
			userId = "";
		}

		Intent intent = new Intent();
		intent.setClass(c, OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", comment.getUserId());
		intent.putExtra("intent_key_str_my_user_id", userId);
		c.startActivity(intent);
	}


	/**
	 * Every list entry equal to the comment's id is handled. A comment with replies stays in the
	 * list with its content replaced. Otherwise its entries are removed and myCommentIndex drops
	 * by one if it is above 0. Example: list [7,3,7], comment 7 without replies, index 2 gives [3]
	 * and index 1. The map entry is kept and no refresh is made here.
	 */
	public void deleteComment(Comment comment) {

		if (comment == null) {
			return;
		}
		boolean isMyComment = false;
		int i = 0;
		while (i < list.size()) {
			if (list.get(i) == comment.getCommentId()) {
				if (comment != null && comment.getReplys() != null && comment.getReplys().size() != 0) {
					comment.setContent("该评论已删除。");
					i++;
					continue;
				} else {
					isMyComment = true;
					list.remove(i);
				}
			} else {
				i++;
			}
		}

		if (isMyComment) {
			if (myCommentIndex > 0)
				myCommentIndex--;
		}
	}

	/**
	 * Copies getContent, which may differ from getContent1 shown in the row. Empty content shows a
	 * failure toast, and a null selectedComment does nothing.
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
	 * Returns without acting unless newsEntity or imgList is set. When imgList is present, its
	 * title replaces newsEntity's under "article_title" because it is put later. The screen is
	 * started for result code 2000 through activity, and any exception is printed and logged.
	 */
	private void openCommentDetail(Comment clickedComment) {
		if (clickedComment == null) {
			return;
		}
		try {
			if (null == newsEntity && null == imgList) {
				return;
			}
			Intent dintent = new Intent(getContext(), CommentDetailActivity.class);
			if (newsContent != null) {
				dintent.putExtra("article_img", newsContent.getShareImg());
			}
			dintent.putExtra("content", clickedComment.getContent());
			dintent.putExtra("user_name", clickedComment.getUserName());
			dintent.putExtra("user_vip", clickedComment.getVip());
			dintent.putExtra("user_img", clickedComment.getUserImg());
			dintent.putExtra("user_id", clickedComment.getUserId());
			dintent.putExtra("time", clickedComment.getPublishTime());
			dintent.putExtra("user_rank", clickedComment.getMilitaryRank());
			dintent.putExtra("user_level", clickedComment.getLevel());

			if (newsEntity != null) {
				dintent.putExtra("article_title", newsEntity.getTitle());
				dintent.putExtra("arthor_id", newsEntity.getAuthorId());
				dintent.putExtra("arthor_name", newsEntity.getAuthor());
				dintent.putExtra("id", "" + newsEntity.getId());
				dintent.putExtra("newsEntity", newsEntity);
			}
			dintent.putExtra("comment_zan", clickedComment.getLaud());
			dintent.putExtra("commentId", "" + clickedComment.getCommentId());
			dintent.putExtra("articleId", clickedComment.getNewsId());
			if (imgList != null) {
				dintent.putExtra("article_title", imgList.getTitle());
				dintent.putExtra("imgList", imgList);
				dintent.putExtra("isTuku", true);
			}
			activity.startActivityForResult(dintent, 2000);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("debug", e.getMessage());
		}
	}

	private void reportComment() {

		if (selectedComment == null) {
			ToastUtils.makeText("举报失败,请稍后重试");
			return;
		}

		// Report state is kept per comment id under the "repNewCom" tag. Finding a row means the
		// user has already reported this comment.
		final String commentId = "" + selectedComment.getCommentId();

		final GDUserReportDao reportDao = GreenDaoManager.getInstance().getSession().getGDUserReportDao();
		GDUserReport query = null;
		try {
			query = reportDao.queryBuilder().where(GDUserReportDao.Properties.Id.eq(commentId), GDUserReportDao.Properties.DbTag.eq("repNewCom")).unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (query != null) {
			ToastUtils.makeText("您已经举报过该评论了");
			return;
		}

		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("feedback", "report_reply");
		params.addBodyParameter("reply_id", commentId);

		HttpClient2 client = new HttpClient2();
		client.postNoCache(params, new HttpResponseHandler() {
			// The success toast appears when the request starts, before any server reply.
			@Override
			public void onStart() {
				ToastUtils.makeText("举报成功");
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					String error = json.optString("error", "1");
					// A missing "error" key defaults to "1", so only an explicit "0" records the
					// report locally, using the comment id plus a fixed offset as the second
					// value.
					if (error.equals("0")) {
						GDUserReport newest = new GDUserReport(commentId, selectedComment.getCommentId() + 1110000L, "repNewCom", 0L, null);
						try {
							reportDao.insertOrReplace(newest);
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
	 * Fills the entity's author and title from the hosting screen's NewsContent when there is one.
	 * The reply targets selectedComment and is sent as type 1 when mode is 0, or type 5 otherwise.
	 * context must be an Activity because of the cast.
	 */
	public void sendNewsReply(String content, NewsEntity newsEntity) {
		if (replySender == null) {
			replySender = new CommentSender();
		}
		NewsContent newsContent = getNewsContent2();
		if (newsContent != null) {
			newsEntity.setAuthorId(newsContent.getAuthorUserId());
			newsEntity.setAuthor(newsContent.getAuthorNickName());
			newsEntity.setTitle(newsContent.getTitle());
		}

		if (mode == 0) {
			replySender.sendNewsComment((Activity) context, null, newsEntity, this.selectedComment, content, handler, 1);
		} else {
			replySender.sendNewsComment((Activity) context, null, newsEntity, this.selectedComment, content, handler, 5);
		}
	}

	/**
	 * The saveKey is built per comment id, so each replied-to comment keeps its own draft. The
	 * request code comes from source, and the slide-in animation follows the start.
	 */
	private void replyComment() {

		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(context);
			return;
		}

		Intent intent = new Intent(context, SendCommentActivity.class);
		intent.putExtra("showMesg", selectedComment.getUserName());
		intent.putExtra("saveKey", "replyNews_" + selectedComment.getCommentId());
		intent.putExtra("com_obj", buildDraft());
		if (source == 0) {
			((Activity) context).startActivityForResult(intent, 2);
		} else {
			((Activity) context).startActivityForResult(intent, 2111);
		}

		((Activity) context).overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
	}

	/**
	 * Starts from the selected comment and newsEntity. A present imgList overrides the thread id,
	 * image and title and sets type 5; otherwise the type is 1.
	 */
	private DraftsData buildDraft() {
		DraftsData draft = new DraftsData();

		if (selectedComment != null) {
			draft.setFcom_name(selectedComment.getUserName());
			draft.setTid(selectedComment.getNewsId());
			draft.setPid("" + selectedComment.getCommentId());
		}

		if (newsEntity != null) {
			if (newsEntity.getPicList() != null && newsEntity.getPicList().size() > 0) {
				draft.setArtImg(newsEntity.getPicList().get(0));
			}
			draft.setArtTitle(newsEntity.getTitle());
		}
		if (imgList == null) {
			draft.setType(1);
		} else {
			draft.setTid(imgList.getId());
			if (imgList.getImgurls() != null && imgList.getImgurls().size() > 0) {
				draft.setArtImg(imgList.getImgurls().get(0));
			}
			draft.setArtTitle(imgList.getTitle());
			draft.setType(5);
		}
		return draft;
	}

	private CommentSender replySender;

	/**
	 * Registers the comment in the map first. In "time" order its id is inserted before the first
	 * entry that is unmapped or not the user's new comment. In every order the id is then placed
	 * at position 0 and the list refreshed.
	 */
	public void addComment(Comment comment) {

		commentsMap.put(comment.getCommentId(), comment);
		if ("time".equals(getCurrentType())) {
			for (int index = 0; index < list.size(); index++) {
				Comment listed = commentsMap.get(list.get(index));
				if (listed == null || !listed.isMyNewCom()) {
					list.add(index, comment.getCommentId());
					break;
				}
			}
		}
		list.add(0, comment.getCommentId());
		notifyDataSetChanged();
	}

	public void addCommentListAndNotify(List<Comment> pageCount, boolean isClear) {
		addCommentsInternal(pageCount, isClear);
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input does nothing, so isClear does not clear the list in that case. A leading
	 * -1 id is dropped before appending. Ids are appended even if they already exist.
	 */
	private void addCommentsInternal(List<Comment> pageCount, boolean isClear) {
		if (pageCount == null || pageCount.size() == 0) {
			return;
		}

		if (isClear) {
			list.clear();
		}
		if (list.size() != 0 && list.get(0) == -1) {
			list.remove(0);
		}
		Comment put;
		for (Comment comment : pageCount) {
			put = commentsMap.put(comment.getCommentId(), comment);
			// In both branches the map ends up holding the incoming comment for this id.
			if (put != null) {
				if (!put.isMyNewCom()) {
					commentsMap.remove(comment.getCommentId());
					commentsMap.put(comment.getCommentId(), comment);
				}
			}
			list.add(comment.getCommentId());
		}
	}

	/**
	 * Adds ids only, so they show as comments only if commentsMap already holds them; otherwise
	 * they become placeholders. Empty input does nothing, as in addCommentsInternal.
	 */
	public void addCommentList(List<Integer> pageCount, boolean isClear) {
		if (pageCount == null || pageCount.size() == 0) {
			return;
		}
		if (isClear) {
			list.clear();
		}
		if (list.size() != 0 && list.get(0) == -1) {
			list.remove(0);
		}
		list.addAll(pageCount);
		notifyDataSetChanged();
	}

	/**
	 * Adds n to the shown count and stores the sum on the comment. Example: "12" and "1" give
	 * "13". If either value does not parse, the count stays unchanged, but the stamp is still set
	 * to "1".
	 */
	public void laundView(View v, Comment comment, String n) {
		ImageView imageView = (ImageView) v.findViewById(R.id.image_zan);
		zanAnimView = new ZanView(getContext());
		if (imageView != null) {
			zanAnimView.setZanView(zanAnimView, imageView, R.drawable.good_comment_press, "" + n);
		}
		TextView zanTextView = (TextView) v.findViewById(R.id.comment_zan);
		String originNum = zanTextView.getText().toString();
		try {
			int laudedNum = Integer.parseInt(originNum) + Integer.parseInt(n);
			zanTextView.setText("" + laudedNum);
			comment.setLaud("" + laudedNum);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		comment.setIsLaudStamp("1");
	}

	private void praiseComment(final View v) {

		// Praise needs the hosting screen's NewsContent. Without it, the tap does nothing.
		final NewsContent newsContent = getNewsContent2();
		if (newsContent == null) {
			return;
		}
		final Comment comment = (Comment) v.getTag(R.id.tag_first);
		// Two guards stop repeat praise: the comment's stamp and a local DB row tagged
		// "pranewcom". A DB hit also turns the icon to pressed.
		if ("1".equals(comment.getIsLaudStamp())) {
			ToastUtils.makeText("您已经顶过");
			return;
		}

		GDUserPraiseDao dao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
		GDUserPraise userPraise = null;
		try {
			userPraise = dao.queryBuilder().where(GDUserPraiseDao.Properties.Id.eq("" + comment.getCommentId()), GDUserPraiseDao.Properties.DbTag.eq("pranewcom")).unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != userPraise) {
			ToastUtils.makeText("您已经顶过");
			ImageView imageView = (ImageView) v.findViewById(R.id.image_zan);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.good_comment_press);
			}
			return;
		}

		ApiRequestParams params = new ApiRequestParams();
		params.addBodyParameter("action", "cms_reply_praise");
		params.addBodyParameter("arc_id", comment.getNewsId());
		params.addBodyParameter("comment_id", "" + comment.getCommentId());
		params.addBodyParameter("author_id", newsContent.getAuthorUserId());
		params.addBodyParameter("title", newsContent.getTitle());
		params.addBodyParameter("author", newsContent.getAuthorNickName());
		params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
		params.addBodyParameter("to_uid", comment.getUserId());
		params.addBodyParameter("controller", "praise");

		HttpClient2 client = new HttpClient2();
		client.postNoCache(params, new HttpResponseHandler() {

			@Override
			public void onStart() {
				// The stamp is set to "1" when the request starts, so taps made while it is
				// pending are refused.
				comment.setIsLaudStamp("1");
			}

			@Override
			public void onSuccess(String result) {

				// These defaults matter when parsing fails. A missing "error" leaves "1", so
				// nothing happens. A missing "data" after error "0" keeps num at "1".
				String error = "1";
				String num = "1";

				try {
					JSONObject json = new JSONObject(result);
					error = json.getString("error");
					JSONObject jsonData = json.getJSONObject("data");
					if (null != jsonData) {
						num = jsonData.getString("notice_num");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Only error "0" updates the view, inserts the DB row, using the comment id plus a
				// fixed offset and the current time, and notifies zanListener.
				if (error.equals("0")) {
					laundView(v, comment, num);
					long currentTimeMillis = System.currentTimeMillis();
					GDUserPraise newest = new GDUserPraise("" + comment.getCommentId(), "1", comment.getCommentId() + 2220000L, "pranewcom", currentTimeMillis);

					try {
						GDUserPraiseDao userPraiseDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
						userPraiseDao.insert(newest);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (zanListener != null) {
						zanListener.onZan(comment);
					}
				}
			}

			@Override
			public void onError(HttpException error, String msg) {
			}

		});
	}

	/**
	 * Does the same as openUserHomePage, but reads the comment from the plain tag and takes the
	 * viewer's id only when logged in.
	 */
	public void user_page(View v) {
		Comment tag = (Comment) v.getTag();
		if (tag == null) {
			return;
		}

		if (TextUtils.isEmpty(tag.getUserId())) {
			return;
		}

		String userId = null;
		if (AppApplication.getApp().isLogin()) {
			userId = AppApplication.getApp().getUserInfo().getId();
		}

		if (userId == null) {
			userId = "";
		}

		Intent intent = new Intent();
		intent.setClass(v.getContext(), OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", tag.getUserId());
		intent.putExtra("intent_key_str_my_user_id", userId);
		v.getContext().startActivity(intent);
	}

	/**
	 * Returns null unless the adapter's context implements NewsUiCallback. In that case
	 * praiseComment does nothing and sendNewsReply leaves the entity unchanged.
	 */
	private NewsContent getNewsContent2() {
		if (context instanceof NewsUiCallback) {
			return ((NewsUiCallback) context).getNewsContent();
		}
		return null;
	}

	/**
	 * Returns the live map, so changes made by callers affect what creatView renders.
	 */
	public HashMap<Integer, Comment> getCommentsMap() {
		return commentsMap;
	}

	public void setCommentsMap(HashMap<Integer, Comment> commentsMap) {
		this.commentsMap = commentsMap;
	}

}
