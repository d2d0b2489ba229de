/*
 * Binds Comment items into a list of comment rows for an article or an image gallery, with section
 * headers and a hot/time sort toggle. creatView fills each row and tags its clickable views with
 * the row's Comment, so the single onClick can find the comment when routing a tap. A row tap
 * opens a floating menu; its reply, like, report and copy actions act on currentComment, which is
 * picked when the menu opens. Like state is read from a local table for each row and posted to the
 * server by laud. Detail pages, drafts and replies draw on the optional ImgList, NewsEntity and
 * NewsContent and the host Activity passed in through setters.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.QueryLaud;
import com.teldero.bean.UserInfo;
import com.teldero.customview.ChildsCommentLayout;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.ConfigTextLins;
import com.teldero.customview.GoodZanView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.customview.deletecommentview.CommentDeleteTask;
import com.teldero.customview.deletecommentview.SimpleDeletelistner;
import com.teldero.db.DBManger;
import com.teldero.db.DbTables;
import com.teldero.db.dao.HandlerInface;
import com.teldero.listener.DeleteListener;
import com.teldero.listener.HttpCallback;
import com.teldero.listener.OnListOrderListener;
import com.teldero.listener.QueryLaudListence;
import com.teldero.listener.ZanListener;
import com.teldero.utils.CommenDialog;
import com.teldero.utils.ClipboardUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.RankIconUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.activity.CommentDetailActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every row view and for the popup menu, telling them apart by
 * view id, so one instance handles taps from all rows.
 */
public class ImageCommentAdapter extends AppBaseAdapter<Comment> implements View.OnClickListener {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * When true, newly inflated rows get no row-tap listener, so the popup menu cannot be opened
	 * from them. It is only read when a row is inflated, so recycled rows keep the setting they
	 * were created with.
	 */
	public boolean isShow;
	/**
	 * Replaced with a new animation view each time laundView runs.
	 */
	GoodZanView mGoodView = null;

	/**
	 * Caches one comment row's child views on the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		View parentLayout;
		CircleImageView userIcon;
		TextView userName;
		ImageView rankIcon;
		TextView rankText;
		TextView zanCount;
		ImageView zanImage;
		LinearLayout zanLayout,hotTimeLayout;
		TextView checkAll;
		TextView time;
		MyBiaoQinTextView message;
		ChildsCommentLayout replys;
		TextView commentType,deleteComment,hotText,timeText;
		View commentTypeLayout;
	}

	/**
	 * Told of sort changes from the hot/time buttons: true for hot, false for time.
	 */
	private OnListOrderListener onListOrderListener;
	/**
	 * Number of rows in the "my comments" section at the top. With index 2, row 0 gets the "my
	 * comments" header and row 2 the all-comments header. With index 0, row 0 gets the
	 * all-comments header.
	 */
	public int index = 0;
	/**
	 * Chooses the request code for the reply page: VIEW_TYPE0 gives REPLYCODE (2), and any other
	 * value gives REPLYCODE1 (2111).
	 */
	public int viewType;
	
	/**
	 * A value of 0 shows the hot/time toggle and opens the reply dialog in mode 1; any other value
	 * hides the toggle and uses mode 5.
	 */
	private int type;
	/**
	 * Compared with getItemViewType in creatView; it has the same value as VIEW_TYPE0.
	 */
	public static final int VIEW_TYPE_COMMENT = 0;
	public static final int VIEW_TYPE_NULL = 1;
	public static final int REPLYCODE = 2;
	public static final int TOARTICLE = 9;

	public static final int VIEW_TYPE0 = 0;
	public static final int VIEW_TYPE1 = 1;
	public static final int REPLYCODE1 = 2111;
	/**
	 * Scratch reference written by several click paths and by the check-all callback; it is not
	 * the menu's target, which is currentComment.
	 */
	public Comment comment;
	/**
	 * Local table holding the ids of comments the user has liked; every like lookup and insert
	 * uses it.
	 */
	private String table;
	private Handler handler;
	

	public OnListOrderListener getOnListOrderListener() {
		return onListOrderListener;
	}

	public void setOnListOrderListener(OnListOrderListener onListOrderListener) {
		this.onListOrderListener = onListOrderListener;
	}

	public ZanListener getZanListener() {
		return zanListener;
	}

	public void setZanListener(ZanListener zanListener) {
		this.zanListener = zanListener;
	}

	private ZanListener zanListener;
	private DeleteListener deleteListener;

	public DeleteListener getDeleteListener() {
		return deleteListener;
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	private CommenDialog commentDialog;
	private ImgList imgList;
	private NewsEntity newsEntity;
	private NewsContent newsContent;
	private Activity activity;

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
	 * The sort starts as "hot", so the all-comments header first shows the time button as the
	 * tappable one.
	 */
	public ImageCommentAdapter(List<Comment> list, Context context, int _viewType, Handler handler, int _type) {
		super(list, context);
		this.viewType = _viewType;
		this.type = _type;
		this.handler = handler;
		table = DbTables.commentLaudTable;
		currentType = "hot";
	}

	/**
	 * Created lazily on the first showMenuPop call; the arrow views flip depending on where the
	 * row sits on screen.
	 */
	private PopupWindow menuPopwin;
	private View upView, downView;

	/**
	 * The background drawable is set so that touches outside the window dismiss it, as PopupWindow
	 * requires on older Android releases. All four menu items route back into onClick.
	 */
	private void initPopmenu() {
		View view = inflater.inflate(R.layout.popwin_comment_menu, null);
		View reply = view.findViewById(R.id.reply);
		View zan = view.findViewById(R.id.zan);
		View jubao = view.findViewById(R.id.jubao);
		View fuzhi = view.findViewById(R.id.fuzhi);
		upView = view.findViewById(R.id.jiantou_up);
		downView = view.findViewById(R.id.jiantou_down);
		reply.setOnClickListener(this);
		zan.setOnClickListener(this);
		jubao.setOnClickListener(this);
		fuzhi.setOnClickListener(this);

		menuPopwin = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopwin.setBackgroundDrawable(new BitmapDrawable());
		menuPopwin.setOutsideTouchable(true);
		menuPopwin.setFocusable(true);
		menuPopwin.setAnimationStyle(R.style.comment_menu_PopupAnimation);

	}

	/**
	 * Measured once, when the menu is first built, and reused for positioning after that.
	 */
	private int menuViewWidth, menuViewHeight;
	/**
	 * The comment whose menu was opened. Reply, copy, report, drafts and sendNewsReply all read
	 * it, so it must be set before any of them runs.
	 */
	private Comment currentComment;
	/**
	 * The like area of the row whose menu was opened. The menu's like item clicks it, which runs
	 * the normal like path.
	 */
	private View currentView;

	/**
	 * Builds the menu on first use. The X offset centres the menu's width against the screen width
	 * and is applied from the anchor's left edge; for example, a 1080 px screen and a 600 px menu
	 * give an offset of 240.
	 */
	private void showMenuPop(View view) {
		if (menuPopwin == null) {
			initPopmenu();
			menuViewWidth = ScreenUtils.getViewW(menuPopwin.getContentView());
			menuViewHeight = ScreenUtils.getViewH(menuPopwin.getContentView());
		}
		// Updated even while the menu is showing, but currentComment changes only when a new menu
		// is opened.
		currentView = (View) view.getTag(R.id.tag_first);
		if (!menuPopwin.isShowing()) {
			currentComment = (Comment) view.getTag();
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int popupX = (ScreenUtils.getWidthPixels() - menuViewWidth) / 2;
			int popupY;
			// Rows whose top lies in the upper third of the screen get the menu below them with an
			// up arrow. For a 1920 px screen the cutoff is 640, so a row at y 500 gets popupY
			// equal to minus half the menu height. Lower rows get the menu lifted above the row
			// with a down arrow.
			if (location[1] <= ScreenUtils.getHeightPixels() * 1 / 3) {
				popupY = -(menuViewHeight / 2);
				upView.setVisibility(View.VISIBLE);
				downView.setVisibility(View.GONE);
			} else {
				popupY = -(view.getHeight() + menuViewHeight / 2) + ScreenUtils.getViewH(upView);
				upView.setVisibility(View.GONE);
				downView.setVisibility(View.VISIBLE);
			}
			// If showing fails, the error is printed and no menu appears.
			try {
				menuPopwin.showAsDropDown(view, popupX, popupY);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Only rows of VIEW_TYPE_COMMENT are inflated. Any other showType gets a 1×0 placeholder,
	 * which takes up no height.
	 */
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		android.view.View view;
		if (getItemViewType(position) == VIEW_TYPE_COMMENT) {
			ViewHolder holder;
			// Listeners are attached only at inflation. Later binds only refresh the tags and
			// text, because the shared onClick reads the Comment from the tapped view.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_news_comment1, null);
				holder.parentLayout = view.findViewById(R.id.parentlayout);
				holder.userIcon = (CircleImageView) view.findViewById(R.id.comment_usericon);
				holder.userName = (TextView) view.findViewById(R.id.comment_username);
				holder.zanCount = (TextView) view.findViewById(R.id.comment_zan);
				holder.zanImage = (ImageView) view.findViewById(R.id.image_zan);
				holder.time = (TextView) view.findViewById(R.id.comment_time);
				holder.rankIcon = (ImageView) view.findViewById(R.id.comment_militaryRank_icon);
				holder.rankText = (TextView) view.findViewById(R.id.comment_militaryRank_text);
				holder.replys = (ChildsCommentLayout) view.findViewById(R.id.comment_replys);
				holder.message = (MyBiaoQinTextView) view.findViewById(R.id.comment_message);
				holder.commentType = (TextView) view.findViewById(R.id.comment_type);
				holder.commentTypeLayout = view.findViewById(R.id.comment_type_layout);
				holder.zanLayout = (LinearLayout) view.findViewById(R.id.lin_recomment_zan);
				holder.hotTimeLayout = (LinearLayout) view.findViewById(R.id.lin_hot_time);
				holder.checkAll = (TextView) view.findViewById(R.id.item_check_all);
				holder.deleteComment = (TextView) view.findViewById(R.id.text_del_comment);
				holder.hotText = (TextView) view.findViewById(R.id.text_hot);
				holder.timeText = (TextView) view.findViewById(R.id.text_time);
				holder.commentTypeLayout.setOnClickListener(this);
				holder.zanLayout.setOnClickListener(this);
				holder.timeText.setOnClickListener(this);
				holder.hotText.setOnClickListener(this);
				holder.deleteComment.setOnClickListener(this);
				holder.replys.setOnClickListener(this);
				// -----------------用户头像、用户昵称跳转至用户主页-----------------
				holder.userIcon.setOnClickListener(this);
				holder.userName.setOnClickListener(this);
				if(!isShow){
					holder.parentLayout.setOnClickListener(this);
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			// Headers depend on position and index. The else branch hides the header on recycled
			// rows that showed one before.
			if (position == 0 && index > 0) {
				holder.commentType.setText("我的评论");
				holder.commentType.setVisibility(View.VISIBLE);
				holder.commentTypeLayout.setVisibility(View.VISIBLE);
				holder.hotTimeLayout.setVisibility(View.GONE);
			} else if (position == index) {
				holder.commentType.setText(context.getResources().getString(R.string.imagescommentactivity_allcomment));
				holder.commentType.setVisibility(View.VISIBLE);
				holder.commentTypeLayout.setVisibility(View.VISIBLE);
				// The button for the active order is disabled and the other one enabled. With
				// "hot", only the time button can be tapped.
				if(type ==0){
					holder.hotTimeLayout.setVisibility(View.VISIBLE);
					if("hot".equals(currentType)){
						holder.timeText.setEnabled(true);
						holder.hotText.setEnabled(false);
					}else{
						holder.timeText.setEnabled(false);
						holder.hotText.setEnabled(true);
					}
				}else{
					holder.hotTimeLayout.setVisibility(View.GONE);
				}
			} else {
				holder.commentType.setVisibility(View.GONE);
				holder.commentTypeLayout.setVisibility(View.GONE);
			}

			final Comment item = list.get(position);
			loadSmallImage(item.getUserImg(), holder.userIcon, ImageOptions.getCirCleOptions());
			// A user id of "0" or an empty id shows the placeholder rank icon instead of a
			// level-based one.
			if ("0".equals(item.getUserId()) || TextUtils.isEmpty(item.getUserId())) {
				holder.rankIcon.setImageResource(R.drawable.biz_military_rank_fake_user);
			} else {
				// Falls back to level 1 when the level text is null or not a number.
				int level = 1;
				try {
					level = Integer.valueOf(item.getLevel());
				} catch (Exception e) {
					e.printStackTrace();
				}
				RankIconUtils.displayRankIcon(context, holder.rankIcon, level);
			}

			// Each clickable view carries the current item, so taps on a recycled row act on the
			// comment now shown and not the old one.
			holder.replys.setTag(item);
			holder.deleteComment.setTag(item);
			holder.parentLayout.setTag(item);
			holder.userName.setTag(item);
			holder.userIcon.setTag(item);
			holder.message.setTag(item);
			holder.userName.setText(item.getUserName());
			holder.rankText.setText(item.getMilitaryRank());
			holder.time.setText(item.getPublishTime());
			holder.zanCount.setText(item.getLaud());
			List<Comment> childList = item.getReplys();
			if (childList != null && childList.size() > 0) {
				holder.replys.setVisibility(View.VISIBLE);
				holder.replys.setCurrentCommment(item);
			} else {
				holder.replys.setVisibility(View.GONE);
			}

			// Set again on every bind so the callback captures this row's item.
			holder.replys.setCheckAllCommentsListener(new ChildsCommentLayout.CheckAllCommentsListener() {

				@Override
				public void checkAllComments() {
					jumpToCommentDetailActivity(item);

				}
			});

			// Lets showMenuPop find this row's like area from the row view.
			holder.parentLayout.setTag(R.id.tag_first, holder.zanLayout);

			// The ConfigTextLins helper is created once per row view and stored under tag_three.
			// On the first bind the line limit is lifted so the full text can be measured. Later
			// binds cut the text at 8 lines when the item's getShowLins is above 8.
			if (holder.message.getTag(R.id.tag_three) == null) {
				holder.message.setMaxLines(10000);
				ConfigTextLins o = new ConfigTextLins(holder.message, holder.checkAll);
				holder.message.setTag(R.id.tag_three, o);
				o.clickView(new ConfigTextLins.ViewClickListener() {

					@Override
					public void onClick(TextView lins, View bt) {
						// Reads the comment from the text view's tag, which every bind refreshes,
						// so the helper created once still acts on the current item. A comment
						// with no replies expands in place; otherwise its detail page opens.
						if (lins != null && lins.getTag() != null) {
							comment = (Comment) lins.getTag();
							if (comment != null && (comment.getReplys() == null || comment.getReplys().size() == 0)) {
								lins.setMaxLines(10000);
								bt.setVisibility(View.GONE);
							} else {
								if (comment != null)
									jumpToCommentDetailActivity(comment);
							}
						}
					}
				});
			} else {
				if (item.getShowLins() > 8) {
					holder.checkAll.setVisibility(View.VISIBLE);
					holder.message.setMaxLines(8);
				} else {
					holder.checkAll.setVisibility(View.GONE);
					holder.message.setMaxLines(10000);
				}
			}

			holder.message.setText(item.getContent1());

			// The image carries the comment id as a string so that a late database answer can be
			// matched to the row. If a row moves from comment 15 to 22, a result for "15" does not
			// match "22" and is ignored.
			holder.zanImage.setTag(R.id.tag_three, item.getCommentId() + "");
			holder.zanImage.setTag(position);
			holder.zanLayout.setTag(R.id.tag_first, item);
			// Reset to false on every bind and set to true only when the database reports a like;
			// laud and laundView read this flag.
			holder.zanLayout.setTag(Boolean.valueOf(false));
			QueryLaud query = new QueryLaud();
			query.setView(holder.zanLayout);
			query.setTag(item.getCommentId() + "");
			query.setImageView(holder.zanImage);
			query.setQueryLaudListence(new QueryLaudListence() {

				@Override
				public void onResult(QueryLaud result) {
					if (result != null) {
						if (result.isCheck()) {
							if (result.getTag().equals((String) result.getImageView().getTag(R.id.tag_three))) {
								result.getImageView().setImageResource(R.drawable.good_comment_press);
								result.getView().setTag(Boolean.valueOf(true));
							}
						} else {
							if (result.getTag().equals((String) result.getImageView().getTag(R.id.tag_three))) {
								result.getImageView().setImageResource(R.drawable.good_comment_normal);
								result.getView().setTag(Boolean.valueOf(false));
							}
						}
					}
				}
			});
			// Asynchronous lookup that calls onResult above when it finishes.
			DBManger.getInstance().hasCommentLaud(context, item.getCommentId(), table, query);
			// The delete button shows only on the logged-in user's own comments.
			if (AppApplication.getApp().getUserId_2().equals(item.getUserId())) {
				holder.deleteComment.setVisibility(View.VISIBLE);
			} else {
				holder.deleteComment.setVisibility(View.GONE);
			}
		} else {
			TextView t = new TextView(context);
			view = t;
			t.setLayoutParams(new AbsListView.LayoutParams(1, 0));
		}
		return view;
	}

	private String currentType;
	
	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns: showType 0 maps to 0, and anything else
		// maps to 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).getShowType() == 0 ? VIEW_TYPE0 : VIEW_TYPE1;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// Liking needs a logged-in user who also passes isRefularArmy. Anyone else is sent to
		// login.
		case R.id.lin_recomment_zan:
			if (AppApplication.getApp().isLogin()) {
				if(LoginHelper.getInstence().isRefularArmy(activity, 0))
					laud(v);
			} else {
				LoginHelper.getInstence().login(context);
			}
			break;
		case R.id.reply:
			menuPopwin.dismiss();
			toPublishComentPage();
			break;

		// Opens the poster's home page, passing the viewer's own id, or "" when no user info is
		// held.
		case R.id.comment_usericon:
		case R.id.comment_username:
		case R.id.comment_militaryRank_icon:
		case R.id.comment_militaryRank_text: {
			Comment comment = (Comment) v.getTag();
			if (comment != null && !TextUtils.isEmpty(comment.getUserId())) {
				String myUserId = null;
				UserInfo userinfo = AppApplication.getApp().getUserInfo();
				if (userinfo != null) {
					myUserId = userinfo.getId();
				}
				if (myUserId == null) {
					myUserId = "";
				}

				Intent intent = new Intent();
				intent.setClass(v.getContext(), OtherHomePageActivity.class);
				intent.putExtra("intent_key_str_user_id", comment.getUserId());
				intent.putExtra("intent_key_str_my_user_id", myUserId);
				v.getContext().startActivity(intent);
			}
			break;
		}
		// Records the new order and lets the listener reload. The header buttons switch their
		// enabled state on the next bind.
		case R.id.text_hot:
			StatService.onEvent(context, "1148", "评论列表中热点按钮", 1);
			currentType = "hot";
			if(onListOrderListener!=null)
				onListOrderListener.onChange(true);
			break;
		case R.id.text_time:
			StatService.onEvent(context, "1149", "评论列表中时间按钮", 1);
			currentType = "time";
			if(onListOrderListener!=null)
				onListOrderListener.onChange(false);
			break;
		// A row tap opens the action menu anchored on that row.
		case R.id.parentlayout:
			comment = (Comment) v.getTag();
			if (comment != null) {
				showMenuPop(v);
			}
			break;
		// Asks for confirmation, then deletes on the server. On success, a comment with no replies
		// is removed from the list; otherwise its content is replaced with a deleted notice so the
		// replies stay visible. deleteListener hears of it before the list changes.
		case R.id.text_del_comment:
			final Comment target = (Comment) v.getTag();
			if (target != null) {
				DialogUtils.getInstance().showTwoBtnDialog(activity, "删除评论", "您确定删除该评论吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
					@Override
					public void onOkClick() {
						DialogUtils.getInstance().showProgressDialog(activity, "正在删除");
						new CommentDeleteTask("" + target.getCommentId(), target.getNewsId(), new SimpleDeletelistner.DeleteListener() {

							@Override
							public void success() {
								DialogUtils.getInstance().dismissProgressDialog();
								if (deleteListener != null)
									deleteListener.onDelete(target);
								if (target.getReplys() == null || target.getReplys().size() == 0) {
									list.remove(target);
								} else {
									target.setContent("该评论已删除。");
								}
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
			}
			break;
		case R.id.comment_replys:
			comment = (Comment) v.getTag();
			jumpToCommentDetailActivity(comment);
			break;
		// Clicks the row's like area, so the menu goes through the same login and laud checks as a
		// direct tap.
		case R.id.zan:
			menuPopwin.dismiss();
			if(currentView!=null)
				currentView.performClick();
			else
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
			break;
		case R.id.jubao:
			menuPopwin.dismiss();
			reportComment();
			break;
		case R.id.fuzhi:
			menuPopwin.dismiss();
			copy();
			break;
		}
	}
	
	/**
	 * Copies the raw getContent text of the menu's comment. Empty content shows a failure toast,
	 * and a null comment does nothing.
	 */
	private void copy(){
		if(currentComment!=null){
			String value = currentComment.getContent();
			if(!TextUtils.isEmpty(value)){
				ClipboardUtils.copy(value, context);
				ToastUtils.makeText("已复制");
			}else
				ToastUtils.makeText("复制失败");
		}
	}

	/**
	 * Runs only when a comment exists and either newsEntity or imgList is set. If both are set,
	 * imgList's title is written last and overrides the article title. The result comes back to
	 * the Activity given to setActivity with request code 2000.
	 */
	private void jumpToCommentDetailActivity(Comment comment) {
		if (comment != null && (newsEntity != null || imgList != null)) {
			Intent intent = new Intent(getContext(), CommentDetailActivity.class);
			if (newsContent != null) {
				intent.putExtra("newContent", newsContent);
				intent.putExtra("article_img", newsContent.getShareImg());
			}
			intent.putExtra("content", comment.getContent());
			intent.putExtra("user_name", comment.getUserName());
			intent.putExtra("user_img", comment.getUserImg());
			intent.putExtra("user_id", comment.getUserId());
			intent.putExtra("time", comment.getPublishTime());
			intent.putExtra("user_rank", comment.getMilitaryRank());
			intent.putExtra("user_level", comment.getLevel());
			if (newsEntity != null) {
				intent.putExtra("article_title", newsEntity.getTitle());
				intent.putExtra("arthor_id", newsEntity.getAuthorId());
				intent.putExtra("arthor_name", newsEntity.getAuthor());
				intent.putExtra("id", newsEntity.getId() + "");
				intent.putExtra("newsEntity", newsEntity);
			}
			intent.putExtra("comment_zan", comment.getLaud());
			intent.putExtra("commentId", comment.getCommentId() + "");
			intent.putExtra("articleId", comment.getNewsId());
			if (imgList != null) {
				intent.putExtra("article_title", imgList.getTitle());
				intent.putExtra("imgList", imgList);
				intent.putExtra("isTuku", true);
			}

			activity.startActivityForResult(intent, 2000);
		}

	}

	/**
	 * A comment id already in the local report table blocks a second report. The success toast
	 * appears when the request starts, before any reply. Only a server error field of "0" stores
	 * the id locally; a missing field counts as "1".
	 */
	private void reportComment() {
		// 举报
		if (currentComment == null) {
			ToastUtils.makeText("提交失败,请稍后重试");
		} else {
			final String commentId = currentComment.getCommentId() + "";
			List<String> reports = null;
			try {
				String sql = "select * from " + DbTables.reportTable + " where _id =" + commentId;
				reports = DBManger.getInstance().getSeeNews(sql, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (reports != null && reports.size() > 0) {
				ToastUtils.makeText("您已经举报过该评论了");
			} else {
				RequestParams params = new RequestParams();
				params.addPublicParameter("feedback", "report_reply");
				params.addBodyParameter("reply_id", commentId);
				new HttpPoster().postNoCache(params, new HttpCallback() {
					@Override
					public void onStart() {
						ToastUtils.makeText("提交成功");
					}

					@Override
					public void onError(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(String msg) {
						JSONObject json;
						try {
							json = new JSONObject(msg);
							if (json.optString("error", "1").equals("0")) {
								String sql = "insert into " + DbTables.reportTable + " values('" + commentId + "');";
								DBManger.getInstance().changeData(context, sql);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * 用户发送回复
	 */
	public void sendNewsReply(String userName, NewsEntity entity) {
		// The dialog is created on the first reply and reused. Author and title come from the
		// host's NewsContent when it has one. The context must be an Activity because of the
		// casts.
		if (commentDialog == null)
			commentDialog = new CommenDialog();
		NewsContent content = getNewsContent();
		if(content!=null){
			entity.setAuthorId(content.getAuthorUserId());
			entity.setAuthor(content.getAuthorNickName());
			entity.setTitle(content.getTitle());
		}
		if (type == 0) {
			commentDialog.sendNewsComment((Activity) context, null, entity, currentComment, userName, handler, 1);
		} else {
			commentDialog.sendNewsComment((Activity) context, null, entity, currentComment, userName, handler, 5);
		}
	}

	/** 跳转发表评论页面 */
	private void toPublishComentPage() {
		// The draft key includes the comment id, so each reply target keeps its own draft.
		if (!AppApplication.getApp().isLogin()) {
			LoginHelper.getInstence().login(context);
		} else {
			Intent intent = new Intent(context, SendCommentActivity.class);
			intent.putExtra("showMesg", currentComment.getUserName());
			intent.putExtra("saveKey", "replyNews_" + currentComment.getCommentId());
			intent.putExtra("com_obj", getDrafts());
			if(viewType == VIEW_TYPE0)
				((Activity) context).startActivityForResult(intent, REPLYCODE);
			else
				((Activity) context).startActivityForResult(intent, REPLYCODE1);
			((Activity) context).overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
		}
	}

	/**
	 * Article replies get type 1 and gallery replies type 5. When imgList is set, its id, first
	 * image and title replace the values taken from the comment and the news entity.
	 */
	private DraftsData getDrafts() {
		DraftsData drafts = new DraftsData();
		if (currentComment != null) {
			drafts.setFcom_name(currentComment.getUserName());
			drafts.setTid(currentComment.getNewsId());
			drafts.setPid(currentComment.getCommentId()+"");
		}
		if (newsEntity != null) {
			if (newsEntity.getPicList() != null && newsEntity.getPicList().size() > 0)
				drafts.setArtImg((String) newsEntity.getPicList().get(0));
			drafts.setArtTitle(newsEntity.getTitle());
		}
		if (imgList == null){
			drafts.setType(1);
		} else {
			drafts.setTid(imgList.getId());
			if (imgList.getImgurls() != null && imgList.getImgurls().size() > 0)
				drafts.setArtImg((String) imgList.getImgurls().get(0));
			drafts.setArtTitle(imgList.getTitle());
			drafts.setType(5);
		}
		return drafts;
	}

	/**
	 * 添加一条评论
	 * 
	 * @param comment
	 *            评论
	 */
	public void addComment(Comment comment) {
		// Inserts at the top and redraws; index is left as it is.
		list.add(0, comment);
		notifyDataSetChanged();
	}

	/** 添加评论列表，isFromInitComment为true时先清空原列表 */
	public void addCommentList(List<Comment> list, boolean isFromInitComment) {
		// Replaces the contents when isFromInitComment is true, for a first load, and appends
		// otherwise, for paging.
		if (isFromInitComment) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 点赞动画
	 * 
	 * @param view
	 */
	public void laundView(View view) {
		// Plays the like animation and raises the shown count by one, for example from "12" to
		// "13", before any server reply. A count that is not a number is left as it is. Setting
		// the tag to true makes a second tap show the already-liked toast.
		Boolean isLaund = Boolean.valueOf(view.getTag().toString());
		if (!isLaund) {
			View imgLaund = view.findViewById(R.id.image_zan);
			mGoodView = new GoodZanView(getContext());
			if (imgLaund != null)
				mGoodView.setZanView(mGoodView, (ImageView) imgLaund, R.drawable.good_comment_press);

			TextView txtLaund = (TextView) view.findViewById(R.id.comment_zan);
			String number = txtLaund.getText().toString();
			try {
				txtLaund.setText((Integer.parseInt(number) + 1) + "");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			view.setTag(Boolean.valueOf(true));
		}

	}

	/**
	 * 赞评论
	 * 
	 * @param view
	 */
	private void laud(View view) {
		// Does nothing unless the host supplies NewsContent. The tag flag is checked first, then
		// the local table synchronously, which covers rows whose asynchronous lookup has not
		// returned yet. Only a server error value of "0" records the like locally and raises the
		// Comment's laud, for example from "12" to "13", so later binds show the new count.
		final NewsContent content = getNewsContent();
		if (content == null || view.getTag() == null)
			return;
		Boolean isLaund = Boolean.valueOf(view.getTag().toString());
		if (isLaund) {
			ToastUtils.makeText("您已经顶过");
		} else {
			final Comment mComment = (Comment) view.getTag(R.id.tag_first);
			if (DBManger.getInstance().hasCommentLaud(context, mComment.getCommentId(), table)) {
				ToastUtils.makeText("您已经顶过");
				ImageView img = ((ImageView) view.findViewById(R.id.image_zan));
				if (img != null)
					img.setImageResource(R.drawable.good_comment_press);
			} else {
				if (zanListener != null)
					zanListener.onZan(mComment);
				laundView(view);
				// 赞的网络请求
				RequestParams params = new RequestParams();
				params.addBodyParameter("action", "cms_reply_praise");  
				params.addBodyParameter("arc_id",  mComment.getNewsId());
				params.addBodyParameter("comment_id", mComment.getCommentId()+"");
				params.addBodyParameter("author_id", content.getAuthorUserId());
				params.addBodyParameter("title", content.getTitle());
				params.addBodyParameter("author", content.getAuthorNickName());
				params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
				params.addBodyParameter("to_uid", mComment.getUserId());
				params.addBodyParameter("controller", "praise");  
				
				new HttpPoster().postNoCache(params, new HttpCallback() {
					@Override
					public void onError(HttpException error, String msg) {
						
					}

					@Override
					public void onSuccess(String msg) {
						String error = "1";
						JSONObject json;
						try {
							json = new JSONObject(msg);
							error = json.getString("error");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (error.equals("0")) {
							String sql = "insert into " + table + " values (" + mComment.getCommentId() + ")";
							DBManger.getInstance().changeData(context, sql);
							int num = Integer.valueOf(mComment.getLaud());
							mComment.setLaud(++num + "");
						}
					}
				});
			}
		}
	}

	/**
	 * 进入用户主页
	 * 
	 * @param view
	 */
	public void user_page(View view) {
		// Unlike the onClick path, this reads the user id only when someone is logged in, and
		// passes "" otherwise.
		Comment comment = (Comment) view.getTag();
		if (comment != null && !TextUtils.isEmpty(comment.getUserId())) {
			String myUserId = null;
			if (AppApplication.getApp().isLogin()) {
				myUserId = AppApplication.getApp().getUserInfo().getId();
			}
			if (myUserId == null) {
				myUserId = "";
			}

			Intent intent = new Intent();
			intent.setClass(view.getContext(), OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id", comment.getUserId());
			intent.putExtra("intent_key_str_my_user_id", myUserId);
			view.getContext().startActivity(intent);
		}
	}
	
	/**
	 * 返回新闻的作者的ID
	 * 
	 * @return
	 */
	private String getAuthor() {
		// Returns "" when the host does not implement HandlerInface or has no content yet.
		if (context instanceof HandlerInface) {
			NewsContent content = ((HandlerInface) context).getNewsContent();
			if (content != null) {
				return content.getAuthorUserId();
			}
		}
		return "";
	}
	 
	private NewsContent getNewsContent() {
		// Null here makes laud return early and makes sendNewsReply keep the entity's own fields.
		if (context instanceof HandlerInface) {
			return ((HandlerInface) context).getNewsContent();
		}
		return null;
	}
}
