/*
 * Adapter that shows a game's comment list, where the backing list holds comment ids and
 * commentsMap maps each id to its Comment, so rows are looked up by id at bind time. creatView
 * builds a full comment row only when listMode is 0 and the id has a map entry; any other row
 * becomes an invisible placeholder, and getItemViewType keeps the two row kinds apart. Every click
 * is routed through the single onClick switch, which opens profiles, switches hot/time order,
 * praises, deletes, or opens a pop-up menu for reply, praise, report and copy. The menu acts on
 * menuComment, which is set when the menu opens. Praises and reports are sent as POST requests and
 * also recorded in a local GreenDao table, which is checked first to block repeats.
 */
package com.teldero.view.gamenew.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.QueryLaud;
import com.teldero.bean.ShareBean;
import com.teldero.bean.UserInfo;
import com.teldero.callback.CheckedChangeListener;
import com.teldero.callback.CommentListener;
import com.teldero.callback.DeleteListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LaudQueryListener;
import com.teldero.callback.ZanListener;
import com.teldero.customview.ChildsCommentLayout;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.customview.TextExpandHelper;
import com.teldero.customview.ZanView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.bean.GDUserReport;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.greendao.gen.GDUserReportDao;
import com.teldero.utils.AppUtils;
import com.teldero.utils.CommentDialog;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.gamenew.GameCommentDetailActivity;
import com.teldero.view.gamenew.view.RatingBarView;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ids in list decide order and duplicates; commentsMap holds the content, and an id with no map
 * entry renders as a zero-height placeholder.
 */
public class CommentAdapter extends BaseListAdapter<Integer> implements View.OnClickListener {
	private Handler handler;
	/**
	 * Keyed by comment id; replaced wholesale by setCommentsMap, which changes what every existing
	 * id resolves to.
	 */
	private HashMap<Integer, Comment> commentsMap = new HashMap<Integer, Comment>();
	private CheckedChangeListener orderListener;
	private int popupWidth, popupHeight;

	private PopupWindow popupWindow;
	private View arrowUp, arrowDown, zanTrigger;
	private CommentDialog commentDialog;
	private CommentListener commentListener;

	/**
	 * Comment the pop-up menu was last opened on; copy, report and reply all read it, and it
	 * changes only when the menu opens while not already showing.
	 */
	private Comment menuComment;

	/**
	 * Only 0 produces real comment rows in creatView; any other value makes every row a
	 * placeholder.
	 */
	private int listMode;
	private Activity activity;
	private ShareBean shareBean;
	public int contentType;
	/**
	 * Either "hot" or "time". It picks the enabled sort button on the all-comments header and the
	 * insert position in addComment.
	 */
	private String currentType;
	/**
	 * Fixed at construction, so every row inflated by this adapter either shows the star rating or
	 * hides it.
	 */
	private boolean showStars;

	public CommentAdapter(List<Integer> dataList, Context context, int contentType, Handler handler, int listType,
			boolean showStars) {
		super(dataList, context);
		this.contentType = contentType;
		this.listMode = listType;
		this.handler = handler;
		this.currentType = "hot";
		this.showStars=showStars;
	}



	public CheckedChangeListener getOnListOrderListener() {
		return orderListener;
	}

	public void setOnListOrderListener(CheckedChangeListener orderListener) {
		this.orderListener = orderListener;
	}

	private ZanListener zanListener;

	public ZanListener getZanListener() {
		return zanListener;
	}

	public void setZanListener(ZanListener zanListener) {
		this.zanListener = zanListener;
	}

	private DeleteListener deleteListener;

	public DeleteListener getDeleteListener() {
		return deleteListener;
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setNewsContent(ShareBean bean) {
		this.shareBean = bean;
	}

	/**
	 * Built lazily by showPopupWindow. Its four buttons report back to onClick by view id. The
	 * background drawable lets touches outside the pop-up dismiss it.
	 */
	private void initPopupWindow() {
		View view = inflater.inflate(R.layout.popwin_comment_menu, null);
		View reply = view.findViewById(R.id.reply);
		View zan = view.findViewById(R.id.zan);
		View report = view.findViewById(R.id.jubao);
		View copy = view.findViewById(R.id.fuzhi);
		arrowUp = view.findViewById(R.id.jiantou_up);
		arrowDown = view.findViewById(R.id.jiantou_down);
		reply.setOnClickListener(this);
		zan.setOnClickListener(this);
		report.setOnClickListener(this);
		copy.setOnClickListener(this);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.comment_menu_PopupAnimation);
	}

	/**
	 * Sizes are measured once, when the window is first created. zanTrigger is refreshed on every
	 * call, but menuComment only when the window is not already showing. Example with a 1920 px
	 * tall screen: an anchor whose top is at 500 px is within the top third (640 px), so the
	 * pop-up sits half its height above the anchor's bottom and shows the up arrow. An anchor at
	 * 1200 px is shifted up by its own height plus half the pop-up, then back down by the arrow
	 * height, and shows the down arrow.
	 */
	private void showPopupWindow(final View anchor) {
		if (popupWindow == null) {
			initPopupWindow();
			popupWidth = ScreenUtils.getViewW(popupWindow.getContentView());
			popupHeight = ScreenUtils.getViewH(popupWindow.getContentView());
		}
		zanTrigger = (View) anchor.getTag(R.id.tag_first);
		if (popupWindow.isShowing() == false) {
			menuComment = (Comment) anchor.getTag();
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// Horizontal offset is half of the screen width minus the pop-up width.
			int controlX = (ScreenUtils.getWidthPixels() - popupWidth) / 2;
			int controlY;
			if (location[1] <= (ScreenUtils.getHeightPixels() * 1 / 3)) {
				controlY = -(popupHeight / 2);
				arrowUp.setVisibility(View.VISIBLE);
				arrowDown.setVisibility(View.GONE);
			} else {
				controlY = -(anchor.getHeight() + popupHeight / 2);
				controlY += ScreenUtils.getViewH(arrowUp);
				arrowUp.setVisibility(View.GONE);
				arrowDown.setVisibility(View.VISIBLE);
			}
			// Any exception from showing the window is printed and the menu just does not appear.
			try {
				popupWindow.showAsDropDown(anchor, controlX, controlY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Recreated on every praise by laundView, so it only holds the animation for the latest
	 * praised row.
	 */
	ZanView zanHelper = null;

	@Override
	public View creatView(int position, View view, ViewGroup parent) {
		// Ids are looked up at bind time, so a row reflects the map's current Comment for that id.
		Comment data = commentsMap.get(list.get(position));
		if (listMode == 0 && null != data) {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_game_comment, null);
				holder.parentLayout = view.findViewById( R.id.parentlayout);
				holder.userIcon = (CircleImageView) view.findViewById(R.id.comment_usericon);
				holder.userInfoLayout=view.findViewById(R.id.lin_user_info);
				//用户信息星级判断
				holder.starView=(RatingBarView) view.findViewById(R.id.rbv_star);
				// Decided once per inflated view. A recycled row keeps this layout, which is
				// consistent because showStars cannot change.
				if(!showStars){
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.userInfoLayout.getLayoutParams();
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					holder.userInfoLayout.setLayoutParams(layoutParams);
					holder.starView.setVisibility(View.GONE);
				}else{
					holder.starView.setVisibility(View.VISIBLE);
				}
				holder.userName = (TextView) view.findViewById(R.id.comment_username);
				holder.publishTime = (TextView) view.findViewById(R.id.comment_time);
				holder.militaryRankIcon = (ImageView) view.findViewById(R.id.comment_militaryRank_icon);
				holder.militaryRankText = (TextView) view.findViewById(R.id.comment_militaryRank_text);
				holder.replysLayout = (ChildsCommentLayout) view.findViewById(R.id.comment_replys);
				holder.contentText = (MyBiaoQinTextView) view.findViewById(R.id.comment_message);

				holder.typeText = (TextView) view.findViewById(R.id.comment_type);
				holder.typeLayout = view.findViewById(R.id.comment_type_layout);
				holder.zanCount = (TextView) view.findViewById(R.id.comment_zan);
				holder.zanIcon = (ImageView) view.findViewById(R.id.image_zan);
				holder.recommentZanLayout = (LinearLayout) view.findViewById(R.id.lin_recomment_zan);
				holder.hotTimeLayout = (LinearLayout) view.findViewById(R.id.lin_hot_time);
				holder.checkAllText = (TextView) view.findViewById(R.id.item_check_all);
				holder.deleteText = (TextView) view.findViewById(R.id.text_del_comment);
				holder.hotText = ((TextView) view.findViewById(R.id.text_hot));
				holder.timeText = ((TextView) view.findViewById(R.id.text_time));

				holder.typeLayout.setOnClickListener(this);

				holder.recommentZanLayout.setOnClickListener(this);
				holder.timeText.setOnClickListener(this);
				holder.hotText.setOnClickListener(this);
				holder.deleteText.setOnClickListener(this);
				holder.replysLayout.setOnClickListener(this);
				holder.userIcon.setOnClickListener(this);
				holder.userName.setOnClickListener(this);
				// readOnly is only read when a row is first inflated, so changing it later affects
				// only rows created afterwards.
				if (!readOnly) {
					holder.parentLayout.setOnClickListener(this);
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Header placement depends on myCommentCount. Example with myCommentCount 2: position
			// 0 shows the "my comments" header, position 2 shows the all-comments header with sort
			// buttons, and positions 1 and 3 onward hide the header. With myCommentCount 0,
			// position 0 gets the all-comments header.
			if (position == 0 && myCommentCount > 0) {
				holder.typeText.setText("我的评论");
				holder.typeText.setVisibility(View.VISIBLE);
				holder.typeLayout.setVisibility(View.VISIBLE);
				holder.hotTimeLayout.setVisibility(View.GONE);
			} else if (position == myCommentCount) {
				holder.typeText.setText(context.getResources().getString(R.string.imagescommentactivity_allcomment));
				holder.typeLayout.setVisibility(View.VISIBLE);
				if (listMode == 0) {
					holder.hotTimeLayout.setVisibility(View.VISIBLE);
					// The active order's button is disabled, so only the other order can be
					// tapped.
					if ("hot".equals(currentType)) {
						holder.timeText.setEnabled(true);
						holder.hotText.setEnabled(false);
					} else {
						holder.timeText.setEnabled(false);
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

			loadSmallImage(data.getUserImg(), holder.userIcon, DisplayOptions.getCirCleOptions());
			// User id "0" or empty gets the fake-user rank icon. Otherwise a level that does not
			// parse as an integer falls back to 1.
			if ("0".equals(data.getUserId()) || TextUtils.isEmpty(data.getUserId())) {
				holder.militaryRankIcon.setImageResource(R.drawable.biz_military_rank_fake_user);
			} else {
				int userLv = 1;
				try {
					userLv = Integer.valueOf(data.getLevel());
				} catch (Exception e) {
					e.printStackTrace();
				}
				MilitaryRankManager.displayRankIcon(context, holder.militaryRankIcon, userLv);
			}
			// Click handlers read the Comment back from these tags, so they must be reset on every
			// bind or recycled rows would act on an earlier comment.
			holder.replysLayout.setTag(data);
			holder.deleteText.setTag(data);
			holder.parentLayout.setTag(data);
			holder.userName.setTag(data);
			holder.userIcon.setTag(data);
			holder.contentText.setTag(data);
			holder.userName.setText(data.getUserName());
			holder.militaryRankText.setText(data.getMilitaryRank());
			holder.publishTime.setText(data.getPublishTime());
			if(showStars){
				//设置星级评星
				holder.starView.setStar(StringUtils.toFloat(data.getStar(), 0.0F));
			}
			
			List<Comment> childComents = data.getReplys();

			if (childComents != null && childComents.size() > 0) {
				holder.replysLayout.setVisibility(View.VISIBLE);
				holder.replysLayout.setCurrentCommment(data);
			} else {
				holder.replysLayout.setVisibility(View.GONE);
			}

			// Replaced on every bind so that "check all" opens the comment currently bound to this
			// row.
			holder.replysLayout.setCheckAllCommentsListener(new ChildsCommentLayout.CheckAllCommentsListener() {
				@Override
				public void checkAllComments() {
					openCommentDetail(data);
				}
			});

			// The popup's praise button clicks this stored layout through zanTrigger, reusing the
			// normal praise path.
			holder.parentLayout.setTag(R.id.tag_first, holder.recommentZanLayout);
			// The expand helper is created once per text view and stored under tag_three. Later
			// binds collapse to 8 lines with the check-all link when the comment reports more than
			// 8 lines, and otherwise show it in full.
			if (null==holder.contentText.getTag(R.id.tag_three)) {
				holder.contentText.setMaxLines(10000);
				TextExpandHelper expandHelper = new TextExpandHelper(holder.contentText, holder.checkAllText);
				holder.contentText.setTag(R.id.tag_three, expandHelper);
				expandHelper.clickView(new TextExpandHelper.ExpandClickListener() {

					@Override
					public void onClick(TextView tv, View checkAllY) {
						// Tapping check-all expands in place when the comment has no replies, and
						// otherwise opens the detail screen.
						if (null != tv && null != tv.getTag()) {
							currentComment = (Comment) tv.getTag();
							if (null != currentComment && currentComment.getReplys().size() == 0) {
								tv.setMaxLines(10000);
								checkAllY.setVisibility(View.GONE);
							} else {
								if (null != currentComment) {
									openCommentDetail(currentComment);
								}
							}
						}
					}
				});
			} else {
				if (data.getShowLins() > 8) {
					holder.checkAllText.setVisibility(View.VISIBLE);
					holder.contentText.setMaxLines(8);
				} else {
					holder.checkAllText.setVisibility(View.GONE);
					holder.contentText.setMaxLines(10000);
				}
			}

			holder.contentText.setText((data.getContent1()));


			// tag_first carries the Comment for praiseComment. tag_three carries the id string so
			// the async lookup below can tell whether this row still shows the same comment.
			holder.recommentZanLayout.setTag(R.id.tag_first, data);
			holder.recommentZanLayout.setTag(R.id.tag_three, "" + data.getCommentId());
			// "-1" means the praise state is not yet known, so the local praise table is queried
			// asynchronously. The result stores "1" or "0" on the comment, and it turns the icon
			// pressed only if the row's tag_three still equals the queried id, because the view
			// may have been recycled for another comment meanwhile.
			if ("-1".equals(data.getIsLaudStamp())) {
				holder.zanIcon.setImageResource(R.drawable.good_comment_normal);
				QueryLaud queryLaud = new QueryLaud();
				queryLaud.setView(holder.recommentZanLayout);
				queryLaud.setTag(data.getCommentId() + "");
				queryLaud.setComment(data);
				queryLaud.setQueryLaudListence(new LaudQueryListener() {
					@Override
					public void onResult(QueryLaud bean) {
						if (bean != null) {
							if (bean.isCheck()) {
								bean.getComment().setIsLaudStamp("1");
								if (bean.getTag().equals(((String) bean.getView().getTag(R.id.tag_three)))) {
									ImageView imageView = ((ImageView) bean.getView().findViewById(
											R.id.image_zan));
									imageView.setImageResource(R.drawable.good_comment_press);
								}
							} else {
								bean.getComment().setIsLaudStamp("0");
							}
						}
					}
				});
				GreenDaoManager.getInstance().queryDBPraise("pranewcom", "" + data.getCommentId(), queryLaud);

			} else if ("1".equals(data.getIsLaudStamp())) {
				holder.zanIcon.setImageResource(R.drawable.good_comment_press);
			} else {
				holder.zanIcon.setImageResource(R.drawable.good_comment_normal);
			}

			holder.zanCount.setText(data.getLaud());

			// The delete link appears only on comments whose user id equals the logged-in user id.
			if (AppApplication.getApp().getLoginUserId().equals(data.getUserId())) {
				holder.deleteText.setVisibility(View.VISIBLE);
			} else {
				holder.deleteText.setVisibility(View.GONE);
			}
		} else {
			// Placeholder for ids without a Comment or for any listMode other than 0. It is 1 px
			// wide and 0 px high, so it takes no visible space.
			TextView textView = new TextView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(1, 0);
			textView.setLayoutParams(params);
			return textView;
		}
		
		return view;
	}

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	private class ViewHolder {
		View parentLayout;
		CircleImageView userIcon;
		View userInfoLayout;
		TextView userName;
		TextView publishTime;
		ImageView militaryRankIcon;
		TextView militaryRankText;
		ChildsCommentLayout replysLayout;
		MyBiaoQinTextView contentText;
		TextView typeText;
		View typeLayout;
		TextView zanCount;
		ImageView zanIcon;
		LinearLayout recommentZanLayout;
		LinearLayout hotTimeLayout;
		TextView checkAllText;
		TextView deleteText;
		TextView hotText;
		TextView timeText;
		RatingBarView starView;
	}

	/**
	 * Two kinds, so placeholders and full rows are never recycled into each other; creatView would
	 * cast a placeholder's missing tag to ViewHolder otherwise.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Comment data = commentsMap.get(list.get(position));
		if (data == null) {
			return 1;
		}
		// A comment uses the normal row whenever creatView would inflate it (listMode 0).
		if (listMode == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

			case R.id.comment_militaryRank_icon:
			case R.id.comment_militaryRank_text:
			case R.id.comment_usericon:
			case R.id.comment_username:
				// The tapped view's tag is the row's Comment. The viewer's own id is sent as ""
				// when there is no user info.
				Comment data = (Comment) v.getTag();
				if (null != data && !TextUtils.isEmpty(data.getUserId())) {
					String myUserId = null;
					UserInfo user = AppApplication.getApp().getUserInfo();
					if(user!=null){
						myUserId=user.getId();
					}
					myUserId=myUserId==null?"":myUserId;
					Intent intent = new Intent();
					intent.setClass(v.getContext(), OtherHomePageActivity.class);
					intent.putExtra("intent_key_str_user_id", data.getUserId());
					intent.putExtra("intent_key_str_my_user_id", myUserId);
					v.getContext().startActivity(intent);
				} else {
					return;
				}
				break;

			// Both sort buttons only update currentType and notify orderListener, with true for
			// hot and false for time. The adapter does not redraw here.
			case R.id.text_hot:
				currentType = "hot";
				if (null != orderListener) {
					orderListener.onChange(true);
				}
				break;
			case R.id.text_time:
				currentType = "time";
				if (null != orderListener) {
					orderListener.onChange(false);
				}
				break;
			// Logged-out users are sent to login. Logged-in users praise only if isRefularArmy
			// allows it.
			case R.id.lin_recomment_zan:
				if (!AppApplication.getApp().isLogin()) {
					LoginManager.getInstence().login(context);
				} else {
					if (LoginManager.getInstence().isRefularArmy(activity, 0)) {
						praiseComment(v);
					}
				}
				break;
			case R.id.comment_replys:
				currentComment = (Comment) v.getTag();
				openCommentDetail(currentComment);
				break;
			// Each menu action dismisses the pop-up first and then works on menuComment.
			case R.id.reply:
				popupWindow.dismiss();
				replyComment();
				break;
			case R.id.zan:
				popupWindow.dismiss();
				// zanTrigger is the praise layout of the row that opened the menu. Clicking it
				// routes back into the lin_recomment_zan case.
				if (null != zanTrigger) {
					zanTrigger.performClick();
				} else {
					ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
				}
				break;
			case R.id.jubao:
				popupWindow.dismiss();
				reportComment();
				break;
			case R.id.fuzhi:
				popupWindow.dismiss();
				copyComment();
				break;
			// A tap on the row body opens the pop-up menu anchored on that row.
			case R.id.parentlayout:
				currentComment = (Comment) v.getTag();
				if (null == currentComment) {
					break;
				}
				showPopupWindow(v);
				break;
			case R.id.text_del_comment:
				final Comment delCommrnt = (Comment) v.getTag();
				if (null == delCommrnt) {
					break;
				}
				// After confirmation, a deleteComment request is posted with the comment id.
				// Success notifies deleteListener, updates the local list and redraws, without
				// reading the response body. Failure only dismisses the progress dialog and shows
				// a toast.
				DialogUtils.getInstance().showTwoBtnDialog(activity, "删除评论", "您确定删除该评论吗？", "确定", "取消",
						new DialogUtils.OnDialogTwoBtnClick() {

							@Override
							public void onOkClick() {
								DialogUtils.getInstance().showProgressDialog(activity, "正在删除");
								ApiRequestParams params = new ApiRequestParams();
								params.addPublicParameter("Game", "deleteComment");
								params.addBodyParameter("apiVersion", "v1");
								params.addBodyParameter("commentId", delCommrnt.getCommentId());
								if (AppApplication.getApp().isLogin()) {
									params.addBodyParameter("user_id", AppApplication.getApp().getLoginUserId());
								}
								HttpClient2 client2 = new HttpClient2();
								client2.postNoCache(params, new HttpResponseHandler() {

									@Override
									public void onError(HttpException error, String msg) {
										DialogUtils.getInstance().dismissProgressDialog();
										ToastUtils.makeText("删除失败！");
									}

									@Override
									public void onSuccess(String json) {
										DialogUtils.getInstance().dismissProgressDialog();
										if (null != deleteListener) {
											deleteListener.onDelete(delCommrnt);
										}
										deleteComment(delCommrnt);
										notifyDataSetChanged();
									}
								});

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
	 * Example: with list [5, 7, 5], deleting comment 5 that has no replies leaves [7], and
	 * myCommentCount drops by one only. If comment 5 has replies, its rows stay and its content is
	 * replaced with a deleted notice. The map entry is kept in both cases.
	 */
	public void deleteComment(Comment delCommrnt) {
		if (null == delCommrnt) {
			return;
		}
		boolean reduceMyComment = false;
		// the index only advances when the current entry is kept
		for (int i = 0; i < list.size();) {
			if (list.get(i) == delCommrnt.getCommentId()) {
				if (null == delCommrnt.getReplys() || delCommrnt.getReplys().size() == 0) {
					list.remove(i);
					reduceMyComment = true;
				} else {
					delCommrnt.setContent("该评论已删除。");
					i++;
				}
			} else {
				i++;
			}
		}
		if (reduceMyComment && myCommentCount > 0) {
			myCommentCount--;
		}
	}

	/**
	 * Copies the menu comment's content to the clipboard. Empty content only shows a failure
	 * toast.
	 */
	private void copyComment() {
		if (menuComment != null) {
			String content = menuComment.getContent();
			if (!TextUtils.isEmpty(content)) {
				AppUtils.copy(content, context);
				ToastUtils.makeText(("已复制"));
			} else {
				ToastUtils.makeText("复制失败");
			}
		}
	}

	public Comment currentComment;

	/**
	 * activity must have been set with setActivity first. The result comes back to that activity
	 * with request code 2000. Article fields are added only after setNewsContent.
	 */
	private void openCommentDetail(Comment data) {
		if (null == data) {
			return;
		}
		Intent intent = new Intent(getContext(), GameCommentDetailActivity.class);
		if (shareBean != null) {
			intent.putExtra("article_img", shareBean.getShareImg());
			intent.putExtra("article_title", shareBean.getTitle());
			intent.putExtra("id", shareBean.getArticleId());
		}
		intent.putExtra("content", data.getContent());
		intent.putExtra("user_name", data.getUserName());
		intent.putExtra("user_img", data.getUserImg());
		intent.putExtra("user_id", data.getUserId());
		intent.putExtra("time", data.getPublishTime());
		intent.putExtra("user_rank", data.getMilitaryRank());
		intent.putExtra("user_level", data.getLevel());
		intent.putExtra("comment_zan", data.getLaud());
		intent.putExtra("commentId", data.getCommentId() + "");
		intent.putExtra("articleId", data.getNewsId());
		activity.startActivityForResult(intent, 2000);
	}

	/**
	 * A local record keyed by the comment id and the "repNewCom" tag blocks a second report. The
	 * success toast is shown when the request starts, before any answer. The record is stored only
	 * when the response's error field is "0", and a missing field counts as failure.
	 */
	private void reportComment() {
		if (menuComment == null) {
			ToastUtils.makeText("举报失败,请稍后重试");
			return;
		}
		final String commentId = menuComment.getCommentId() + "";

		final GDUserReportDao reportDao = GreenDaoManager.getInstance().getSession().getGDUserReportDao();
		GDUserReport bean = null;

		try {
			bean = reportDao.queryBuilder()
					.where(GDUserReportDao.Properties.Id.eq(commentId), GDUserReportDao.Properties.DbTag.eq("repNewCom"))
					.unique();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bean != null) {
			ToastUtils.makeText("您已经举报过该评论了");
			return;
		}

		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "reportComment");
		params.addBodyParameter("commentId", commentId);
		if (AppApplication.getApp().isLogin()) {
			params.addBodyParameter("user_id", AppApplication.getApp().getLoginUserId());
		}
		HttpClient2 http2 = new HttpClient2();
		http2.postNoCache(params, new HttpResponseHandler() {
			@Override
			public void onStart() {
				ToastUtils.makeText("举报成功");
			}

			@Override
			public void onError(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(String json) {

				try {
					JSONObject obj = new JSONObject(json);
					String error = obj.optString("error", "1");
					if (error.equals("0")) {
						GDUserReport report = new GDUserReport(commentId, menuComment.getCommentId() + 1110000l,
								"repNewCom", 0l, null);
						try {
							reportDao.insertOrReplace(report);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requires login and a context that is an Activity. The listener is created once and reused
	 * for every dialog.
	 */
	private void replyComment() {
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(context);
			return;
		}
		if (null == commentListener) {
			commentListener = new CommentListener() {
				@Override
				public void commentSuccess(final Comment data) {
					if (menuComment == null) {
						return;
					}
					List<Comment> replys = menuComment.getReplys();
					if (replys == null) {
						replys = new ArrayList<Comment>();
					}
					replys.add(data);
					notifyDataSetChanged();
				}

				@Override
				public void commentStart() {
				}

				@Override
				public void commentFail(String msg) {
				}
			};
		}

		if (commentDialog == null) {
			commentDialog = new CommentDialog();
		}
		commentDialog.showDialog((Activity) context, "", menuComment.getNewsId(), menuComment, commentListener);
	}

	/**
	 * Example in "time" order: with list [9, 4, 3] where only 9 is flagged as newly posted, a new
	 * comment goes to index 1, giving [9, new, 4, 3]. In "hot" order, or when no such entry
	 * exists, it goes to index 0.
	 */
	public void addComment(Comment data) {

		commentsMap.put(data.getCommentId(), data);
		if ("time".equals(getCurrentType())) {
			for (int i = 0; i < list.size(); i++) {
				// In "time" order the new id goes before the first comment not flagged as newly
				// posted by the user; ids without a map entry are skipped.
				Comment listed = commentsMap.get(list.get(i));
				if (null != listed && !listed.isMyNewCom()) {
					list.add(i, data.getCommentId());
					notifyDataSetChanged();
					return;
				}
			}

		}

		list.add(0, data.getCommentId());
		notifyDataSetChanged();
	}

	public void addCommentListAndNotify(List<Comment> datas, boolean removeAll) {
		addComments(datas, removeAll);
		notifyDataSetChanged();
	}

	/**
	 * Empty or null input leaves the list unchanged, even when removeAll is true. A -1 at the head
	 * is dropped before appending. Ids are appended even if already present, so the list can hold
	 * duplicates, while the map keeps the latest Comment for each id.
	 */
	private void addComments(List<Comment> datas, boolean removeAll) {
		if (null == datas || datas.size() == 0) {
			return;
		}

		if (removeAll) {
			list.clear();
		}
		if (list.size() != 0) {
			if (list.get(0) == -1) {
				list.remove(0);
			}
		}

		for (Comment data : datas) {
			Comment comment = commentsMap.put(data.getCommentId(), data);
			if (comment != null) {
				if (!comment.isMyNewCom()) {
					commentsMap.remove(data.getCommentId());
					commentsMap.put(data.getCommentId(), data);
				}
			}
			list.add(data.getCommentId());
		}
	}

	/**
	 * Adds ids only. Ids without a map entry render as placeholders until their Comment is put
	 * into the map.
	 */
	public void addCommentList(List<Integer> datas, boolean removeOld) {
		if (null == datas || datas.size() == 0) {
			return;
		}
		if (removeOld) {
			list.clear();
		}
		if (list.size() != 0 && list.get(0) == -1) {
			list.remove(0);
		}
		list.addAll(datas);
		notifyDataSetChanged();

	}

	/**
	 * Number of leading rows under the "my comments" header; creatView uses it to place both
	 * headers, and deleteComment lowers it.
	 */
	public int myCommentCount;

	/**
	 * Plays the praise animation and adds one to the shown count. Example: "12" becomes "13" and
	 * is copied to the comment. Non-numeric text leaves the count unchanged, but the comment is
	 * still marked praised.
	 */
	public void laundView(View v, Comment comment) {
		ImageView imageView = (ImageView) v.findViewById(R.id.image_zan);
		zanHelper = new ZanView(getContext());
		if (imageView != null) {
			zanHelper.setZanView(zanHelper, imageView, R.drawable.good_comment_press, "1");
		}
		
		TextView textView = (TextView) v.findViewById(R.id.comment_zan);
		String countString = textView.getText().toString();
		try {
			int countN = Integer.parseInt(countString);
			countN++;
			textView.setText(countN + "");
			comment.setLaud(countN + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		comment.setIsLaudStamp("1");

	}

	/**
	 * The stamp is set to "1" before any lookup or request, so repeated taps are refused straight
	 * away. The local praise table is checked next. Otherwise the row is updated at once and then
	 * the request is posted. Nothing is rolled back on failure. A record is stored and zanListener
	 * is told only when the server's error field is "0".
	 */
	private void praiseComment(View v) {
		final Comment comment = (Comment) v.getTag(R.id.tag_first);
		if ("1".equals(comment.getIsLaudStamp())) {
			ToastUtils.makeText("您已经顶过");
			return;
		} else {
			comment.setIsLaudStamp("1");
		}
		GDUserPraiseDao praise = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();

		GDUserPraise bean = null;
		try {
			bean = praise.queryBuilder()
					.where(GDUserPraiseDao.Properties.Id.eq("" + comment.getCommentId()),
							GDUserPraiseDao.Properties.DbTag.eq("pranewcom")).unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bean != null) {
			ToastUtils.makeText("您已经顶过");
			ImageView imageView = (ImageView) v.findViewById(R.id.image_zan);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.good_comment_press);
			}
			return;
		}

		laundView(v, comment);
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "praiseComment");

		params.addBodyParameter("commentId", comment.getCommentId() + "");
		if (AppApplication.getApp().isLogin()) {
			params.addBodyParameter("user_id", AppApplication.getApp().getLoginUserId());
		}
		params.addBodyParameter("apiVersion", "v1");
		HttpClient2 client2 = new HttpClient2();
		client2.postNoCache(params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(String json) {

				// Stays "1" if the response is not JSON or lacks the field, which counts as
				// failure.
				String error = "1";
				try {
					error = new JSONObject(json).getString("error");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (error.equals("0")) {
					long time = System.currentTimeMillis();
					GDUserPraise bean2 = new GDUserPraise(comment.getCommentId() + "", "1",
							comment.getCommentId() + 2220000l, "pranewcom", time);

					try {
						GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(bean2);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != zanListener) {
						zanListener.onZan(comment);
					}
				}
			}
		});
	}

	/**
	 * Same profile route as onClick, but the viewer's id is read only when logged in and is sent
	 * as "" otherwise.
	 */
	public void user_page(View view) {
		Comment info = (Comment) view.getTag();
		if (info == null) {
			return;
		}
		if (TextUtils.isEmpty(info.getUserId())) {
			return;
		}
		String myUserId = null;
		if (AppApplication.getApp().isLogin()) {
			myUserId = AppApplication.getApp().getUserInfo().getId();
		}
		myUserId=myUserId==null?"":myUserId;
		Intent intent = new Intent();
		intent.setClass(view.getContext(), OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", info.getUserId());
		intent.putExtra("intent_key_str_my_user_id", myUserId);
		view.getContext().startActivity(intent);

	}

	public HashMap<Integer, Comment> getCommentsMap() {
		return commentsMap;
	}

	public void setCommentsMap(HashMap<Integer, Comment> commentsMap) {
		this.commentsMap = commentsMap;
	}

	/**
	 * Only read when rows are inflated: true leaves the row body without a click listener, so it
	 * has no pop-up menu.
	 */
	public boolean readOnly;

}
