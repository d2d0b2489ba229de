/*
 * Binds a list of integer comment ids to list-view rows, looking each id up in an id-to-Comment
 * map to draw a comment row, an inline native ad row, or a zero-height placeholder. Comment rows
 * send their clicks to the adapter's single onClick. That handler opens a floating menu for reply,
 * like, report and copy, starts praise and delete requests, switches between hot and time order,
 * and opens profile or detail screens. The menu actions use selectedComment and zanButton, which
 * showMenu sets from the tapped row's tags, so showMenu must run first. Praise and report requests
 * are checked against local GreenDao tables, and successful ones are recorded there so repeats are
 * refused.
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

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.bean.Comment;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.QueryLaud;
import com.teldero.bean.UserInfo;
import com.teldero.bean.ad.NativeAd;
import com.teldero.base.BaseListAdapter;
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
import com.teldero.customview.request.BaseRequest;
import com.teldero.customview.request.CommentDeleteRequest;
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
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论部分适配器
 */
public class CommentAdapter3 extends BaseListAdapter<Integer> implements View.OnClickListener {



	/**帖子*/
	private NewsEntity newsEntity;
	/**图库*/
	private ImgList imgList;


	/**
	 * Called with true when the hot tab is tapped and false for the time tab; when null, only
	 * currentType changes.
	 */
	private CheckedChangeListener orderListener;
	/**进入类别type，0 时回复的请求码为 2，否则为 2111 */
	public int entryType;
	
	/**
	 * Called with the comment after the server confirms a like; null is allowed.
	 */
	private ZanListener zanListener;
	
	/** 为 true 时条目本身不响应点击 */
	
	public boolean parentClickable;
	

	
	/**
	 * Like layout of the row whose menu was opened last, taken from the row's tag_first; the
	 * menu's like item forwards a click to it so the normal praise path runs.
	 */
	private View zanButton;

	
	/**
	 * Also chooses the last argument of sendNewsComment in sendNewsReply: 1 for mode 0, 5
	 * otherwise.
	 */
	private int listMode;  //0 显示热门/时间排序切换，其他值不显示
	
	public DeleteListener getDeleteListener() {
		return deleteListener;
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * Told about a comment after the server accepts its deletion, before the adapter removes it
	 * from its own list.
	 */
	private DeleteListener deleteListener;
	/**
	 * The list holds comment ids, not comments; the matching Comment objects live in commentsMap.
	 * Order starts as hot, and the three ad maps are passed to AdCache with the row position on
	 * each ad-row bind.
	 */
	public CommentAdapter3(List<Integer> list, Context context, int entryType,Handler handler,int listMode) {
		super(list, context);
		this.entryType = entryType;
		this.listMode = listMode;
		this.handler = handler;
		currentType = "hot";
		nativeAds = new HashMap<Integer, NativeExpressADView>();
		ttAds = new HashMap<Integer, TTNativeExpressAd>();
		gmAds = new HashMap<Integer, GMNativeAd>();
	}
	
	public CheckedChangeListener getOnListOrderListener() {
		return orderListener;
	}

	public void setOnListOrderListener(CheckedChangeListener listOrderListener) {
		this.orderListener = listOrderListener;
	}
	
	
	public ZanListener getZanListener() {
		return zanListener;
	}

	public void setZanListener(ZanListener zanListener) {
		this.zanListener = zanListener;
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
	 * Comment whose menu was opened last; reply, report, copy, buildDraftsData and sendNewsReply
	 * read it, and it stays set after the menu closes.
	 */
	private Comment selectedComment;
	private Activity activity;
	private NewsContent newsContent;
	/**
	 * Arrow views inside the menu; showMenu makes one visible and hides the other depending on
	 * where the row sits on screen.
	 */
	private View upArrowView;
	private View downArrowView;
	private PopupWindow popupWindow;
	/**
	 * Measured size of the menu content, found once when the menu is built and used to place it.
	 */
	private int menuWidth;
	private int menuHeight;
	/**
	 * Passed on to CommentSender when a reply is sent.
	 */
	private Handler handler;

	/**
	 * Builds the floating menu; its four items send clicks to this adapter's onClick, which tells
	 * them apart by view id. A background drawable plus outside-touch and focus settings let a tap
	 * outside or the back key dismiss the window.
	 */
	private void initPopupMenu() {
		View contentView = inflater.inflate(R.layout.popwin_comment_menu, null);
		View replyMenu = contentView.findViewById(R.id.reply);
		View likeMenu = contentView.findViewById(R.id.zan);
		View reportMenu = contentView.findViewById(R.id.jubao);
		View copyMenu = contentView.findViewById(R.id.fuzhi);
		upArrowView = contentView.findViewById(R.id.jiantou_up);
		downArrowView = contentView.findViewById(R.id.jiantou_down);
		replyMenu.setOnClickListener(this);
		likeMenu.setOnClickListener(this);
		reportMenu.setOnClickListener(this);
		copyMenu.setOnClickListener(this);

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.comment_menu_PopupAnimation);
	}

	/**
	 * Binds one row by view type: 0 is a comment row, 2 an ad row built by AdCache, anything else
	 * a zero-height TextView. Comment rows reuse convertView through a CommentViewHolder kept in
	 * its tag; listeners are attached only when the holder is made, and per-row data travels in
	 * view tags so the shared onClick can find the comment.
	 */
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		int type = CommentAdapter3.this.getItemViewType(position);

		if(type == 0){
			CommentViewHolder holder;
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = inflater.inflate(R.layout.item_news_comment1, null);
				holder.parentLayout  = convertView.findViewById(R.id.parentlayout);
				holder.userIcon = (CircleImageView) convertView.findViewById(R.id.comment_usericon);
				holder.vipIcon = convertView.findViewById(R.id.comment_vip);
				holder.userName = (TextView) convertView.findViewById(R.id.comment_username);
				holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);

				holder.rankIcon = (ImageView) convertView.findViewById(R.id.comment_militaryRank_icon);
				holder.rankText = (TextView) convertView.findViewById(R.id.comment_militaryRank_text);

				
				holder.replysLayout = (ChildsCommentLayout) convertView.findViewById(R.id.comment_replys);
				holder.messageText = (MyBiaoQinTextView) convertView.findViewById(R.id.comment_message);
				holder.typeText = (TextView) convertView.findViewById(R.id.comment_type);
				holder.typeLayout  = convertView.findViewById(R.id.comment_type_layout);
				holder.zanCount = (TextView) convertView.findViewById(R.id.comment_zan);
				holder.zanImage = (ImageView) convertView.findViewById(R.id.image_zan);
				holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.lin_recomment_zan);
				holder.orderLayout = (LinearLayout) convertView.findViewById(R.id.lin_hot_time);
				holder.checkAllText = (TextView) convertView.findViewById(R.id.item_check_all);
				holder.deleteText = (TextView)convertView.findViewById(R.id.text_del_comment);
				holder.hotOrderText = (TextView) convertView.findViewById(R.id.text_hot);
				holder.timeOrderText = (TextView) convertView.findViewById(R.id.text_time);
				holder.typeLayout.setOnClickListener(this);
				holder.zanLayout.setOnClickListener(this);
				holder.timeOrderText.setOnClickListener(this);
				holder.hotOrderText.setOnClickListener(this);
				holder.deleteText.setOnClickListener(this);
				holder.replysLayout.setOnClickListener(this);
				holder.userName.setOnClickListener(this);
				if(!parentClickable){
					holder.parentLayout.setOnClickListener(this);
				}
				convertView.setTag(holder);
				
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}


			// Section headings: with myCommentCount 2, row 0 shows the my-comments label, row 2
			// the all-comments label, and other rows hide the heading. With myCommentCount 0 the
			// first branch is skipped and row 0 gets the all-comments label.
			if(position == 0 && myCommentCount > 0){
				holder.typeText.setText("我的评论");
				holder.typeText.setVisibility(View.VISIBLE);
				holder.typeLayout.setVisibility(View.VISIBLE);
				holder.orderLayout.setVisibility(View.GONE);
			}else if(position == myCommentCount){
				holder.typeText.setText(context.getResources().getString(R.string.imagescommentactivity_allcomment));
				holder.typeLayout.setVisibility(View.VISIBLE);

				// The order switcher appears only in list mode 0; the tab for the current order is
				// disabled, so only the other one can be tapped.
				if(listMode == 0){
					holder.orderLayout.setVisibility(View.VISIBLE);
					if("hot".equals(currentType)){
						holder.timeOrderText.setEnabled(true);
						holder.hotOrderText.setEnabled(false);
					}else{
						holder.timeOrderText.setEnabled(false);
						holder.hotOrderText.setEnabled(true);
					}

				}else{
					holder.orderLayout.setVisibility(View.GONE);
					holder.typeText.setVisibility(View.VISIBLE);
				}

			}else{
				holder.typeText.setVisibility(View.INVISIBLE);
				holder.typeLayout.setVisibility(View.GONE);
			}

			// The map lookup can miss; then a separate hidden layout is returned instead of the
			// recycled view.
			final Comment comment = commentsMap.get(list.get(position));
			if(comment == null){
				return inflater.inflate(R.layout.item_layout_gone, null);
			}
			loadSmallImage(comment.getUserImg(), holder.userIcon, DisplayOptions.getCirCleOptions());
			// A new listener is set on each bind so it captures this row's comment; an empty user
			// id does nothing, and without user info an empty own id is passed to the profile
			// screen.
			holder.userIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(comment.getUserId())){
						return;
					}
					String idMe = null;
					UserInfo userInfo = AppApplication.getApp().getUserInfo();
					if(userInfo != null)
					{
						idMe = userInfo.getId();
					}
					if(idMe == null)
					{
						idMe = "";
					}

					Intent intent = new Intent();
					intent.setClass(getContext(), OtherHomePageActivity.class);
					intent.putExtra("intent_key_str_user_id",comment.getUserId());
					intent.putExtra("intent_key_str_my_user_id",idMe);
					getContext().startActivity(intent);
				}
			});


			// VIP is the string "1"; each branch sets both the badge and the name colour for day
			// or night mode, because the view may be recycled from a row of the other kind.
			if(TextUtils.equals("1", comment.getVip())){
				if(holder.vipIcon.getVisibility() != View.VISIBLE){
					holder.vipIcon.setVisibility(View.VISIBLE);
				}
				if(AppConstants.isDayMode){
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
				}else{
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
				}
			}else{
				if(holder.vipIcon.getVisibility() != View.GONE){
					holder.vipIcon.setVisibility(View.GONE);
				}
				if(AppConstants.isDayMode){
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_day));
				}else{
					holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_night));
				}
			}

			LogUtils.e(comment.getUserId()+" "+comment.getLevel());
			// A user id of "0" or empty gets the fake-user rank icon; otherwise the level string
			// is parsed, and a null or non-numeric level falls back to 1.
			if ("0".equals(comment.getUserId())|| TextUtils.isEmpty(comment.getUserId())){
				holder.rankIcon.setImageResource(R.drawable.biz_military_rank_fake_user);
			}else {
				int rankDrawableId = 1;
				try {

					  rankDrawableId = Integer.valueOf(comment.getLevel());

				}catch (Exception e){
					e.printStackTrace();
				}

				MilitaryRankManager.displayRankIcon(context, holder.rankIcon, rankDrawableId);
			}
			// These tags carry the comment to onClick and to the expand helper's listener, which
			// read it back with getTag().
			holder.replysLayout.setTag(comment);
			holder.deleteText.setTag(comment);
			holder.parentLayout.setTag(comment);
			holder.userName.setTag(comment);
			holder.messageText.setTag(comment);
			
			holder.userName.setText(comment.getUserName());
			holder.rankText.setText(comment.getMilitaryRank());

			holder.timeText.setText(comment.getPublishTime());
			
			// The reply block is shown only when there is at least one reply; its check-all
			// callback and a tap on it both open the detail screen.
			List<Comment> comments = comment.getReplys();

			//为回复设置数据


			if(comments != null && comments.size() > 0){
				holder.replysLayout.setVisibility(View.VISIBLE);

				holder.replysLayout.setCurrentCommment(comment);
			}else{
				holder.replysLayout.setVisibility(View.GONE);
			}

			holder.replysLayout.setCheckAllCommentsListener(new ChildsCommentLayout.CheckAllCommentsListener() {
				@Override
				public void checkAllComments() {
					openCommentDetail(comment);
				}
			});

			
			// The row layout carries its like layout under tag_first so showMenu can hand it to
			// the menu's like item.
			holder.parentLayout.setTag(R.id.tag_first, holder.zanLayout);



			// The expand helper is made once per message view and kept under tag_three; its
			// listener reads the comment from the view's current tag, so it follows recycling. A
			// comment with no replies expands in place; one with replies opens the detail screen.
			if(holder.messageText.getTag(R.id.tag_three) == null){
				holder.messageText.setMaxLines(10000);
				TextExpandHelper helper = new TextExpandHelper(holder.messageText,holder.checkAllText);
				holder.messageText.setTag(R.id.tag_three,helper);
				helper.clickView(new TextExpandHelper.ExpandClickListener() {
					@Override
					public void onClick(TextView mTextView, View mExpand) {
						if(mTextView!= null && mTextView.getTag() != null){
							currentComment = (Comment) mTextView.getTag();
							if(currentComment != null && currentComment.getReplys().size() == 0){
								mTextView.setMaxLines(10000);
								mExpand.setVisibility(View.GONE);
							}else{
								if (currentComment != null) {
									openCommentDetail(currentComment);
								}
							}
						}
					}
				});
			}else{
				// On later binds the stored line count decides folding: more than 8 lines shows
				// the check-all text and caps the message at 8, so 9 lines fold and 8 do not.
				if(comment.getShowLins() > 8){
					holder.checkAllText.setVisibility(View.VISIBLE);
					holder.messageText.setMaxLines(8);
				}else{
					holder.checkAllText.setVisibility(View.GONE);
					holder.messageText.setMaxLines(10000);
				}

			}
			holder.messageText.setText(comment.getContent1());


			// The comment goes under tag_first for praiseComment and its id string under
			// tag_three, which the asynchronous like lookup compares to before painting, so a row
			// recycled for another comment is left alone.
			holder.zanLayout.setTag(R.id.tag_first, comment);
			holder.zanLayout.setTag(R.id.tag_three,""+comment.getCommentId());

			// "-1" means the like state is not yet known: the normal icon is shown and the local
			// praise table is queried. The result stores "1" or "0" on the comment so later binds
			// skip the query, and the pressed icon is drawn only if tag_three still holds the same
			// id.
			if ("-1".equals(comment.getIsLaudStamp())) {
				holder.zanImage.setImageResource(R.drawable.good_comment_normal);
				

				QueryLaud queryLaud = new QueryLaud();
				queryLaud.setView(holder.zanLayout);
				queryLaud.setTag(""+comment.getCommentId());
				queryLaud.setComment(comment);
				queryLaud.setQueryLaudListence(new LaudQueryListener() {
					@Override
					public void onResult(QueryLaud queryLaud) {
						if(queryLaud != null){
							if(queryLaud.isCheck()){
								queryLaud.getComment().setIsLaudStamp("1");
								if(queryLaud.getTag().equals((String)queryLaud.getView().getTag(R.id.tag_three))){
									((ImageView)queryLaud.getView().findViewById(R.id.image_zan)).setImageResource(R.drawable.good_comment_press);
								}

							}else {
								queryLaud.getComment().setIsLaudStamp("0");
							}
						}
					}
				});
				GreenDaoManager.getInstance().queryDBPraise("pranewcom", ""+comment.getCommentId(), queryLaud);



			} else if ("1".equals(comment.getIsLaudStamp())) {
				holder.zanImage.setImageResource(R.drawable.good_comment_press);
			} else {
				holder.zanImage.setImageResource(R.drawable.good_comment_normal);
			}
			holder.zanCount.setText(comment.getLaud());
			// Delete is offered only when the comment's user id equals the id returned by
			// getUserId_2.
			if(AppApplication.getApp().getUserId_2().equals(comment.getUserId())){
				holder.deleteText.setVisibility(View.VISIBLE);
			}else{
				holder.deleteText.setVisibility(View.GONE);
			}


		}else if(type == 2){
			// An ad row needs both a comment and its NativeAd; if AdCache returns no view or one
			// without a tag, the hidden layout is used. Ad type "6" gets 5dp side padding, other
			// types 13dp.
			final Comment comment = commentsMap.get(list.get(position));
			if(comment == null || comment.getNativeAd() == null){
				return inflater.inflate(R.layout.item_layout_gone, null);
			}
			convertView = AdCache.getNativeAdView(context,"1",comment.getNativeAd(), position, convertView, nativeAds,ttAds,gmAds, false, false,"delCommentListAd");
			if(convertView == null || convertView.getTag() == null){
				return inflater.inflate(R.layout.item_layout_gone, null);
			}
			if(TextUtils.equals(comment.getNativeAd().getAdType(),"6")){
				convertView.setPadding(SizeUtils.dp2px(5),0,SizeUtils.dp2px(5),0);
			}else{
				convertView.setPadding(SizeUtils.dp2px(13),0,SizeUtils.dp2px(13),0);
			}

		}else{
			// Placeholder for ids without a usable comment: a 1-pixel-wide, zero-height view, so
			// the row takes no space.
			convertView = new TextView(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(1, 0));
			
		}
		return convertView;
	}

	/**
	 * "hot" or "time"; set by the order tabs and read by creatView and addComment.
	 */
	private String currentType;

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	/**
	 * Comment last taken from a reply-block tap, the expand helper or a row tap, and passed to
	 * openCommentDetail.
	 */
	public Comment currentComment;

	/**
	 * Ad view maps handed to AdCache on each ad-row bind.
	 */
	HashMap<Integer, NativeExpressADView> nativeAds;
	HashMap<Integer, TTNativeExpressAd> ttAds ;
	HashMap<Integer, GMNativeAd> gmAds ;
	/**
	 * Types 0, 1 and 2 come from getItemViewType; Android requires each returned type to be below
	 * this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * An attached NativeAd takes precedence, so an ad comment is type 2 whatever its showType;
	 * showType 0 gives a comment row, and a missing comment or any other showType gives the empty
	 * type 1.
	 */
	@Override
	public int getItemViewType(int position) {
		Comment comment = commentsMap.get(list.get(position));
		if(comment != null && comment.getNativeAd() != null){
			return 2;
		}else if(comment != null && comment.getShowType() == 0){
			return 0;
		}else{
			return 1;//空的
		}

	}

	/**
	 * Row views found once per inflated comment layout and reused through the view's tag.
	 */
	private class CommentViewHolder {
		View parentLayout;
		CircleImageView userIcon;
		View vipIcon;
		TextView userName;
		ImageView rankIcon;
		TextView rankText;
		ChildsCommentLayout replysLayout;
		MyBiaoQinTextView messageText;
		TextView typeText;
		TextView zanCount;
		TextView timeText;
		ImageView zanImage;

		LinearLayout zanLayout;
		LinearLayout orderLayout;
		TextView checkAllText;
		TextView deleteText;

		TextView hotOrderText;
		TextView timeOrderText;
		View typeLayout;
	}
	
	/**
	 * Replaced by a new ZanView on each call to laundView.
	 */
	ZanView zanHelper =null;
	/**
	 * Shows a like before the server answers: animates the like icon with the added amount, then
	 * adds laud to the count text. With text "12" and laud "1", the text and the comment's laud
	 * become "13"; if either is not a number the count stays, but the comment is still marked
	 * liked.
	 */
	public void laundView(View v,Comment  comment,String laud){
		ImageView imageView = (ImageView) v.findViewById(R.id.image_zan);
		zanHelper = new ZanView(getContext());
		if(imageView != null ){
			zanHelper.setZanView(zanHelper, imageView, R.drawable.good_comment_press, ""+laud);
		}
		TextView textView = (TextView) v.findViewById(R.id.comment_zan);
		String str = textView.getText().toString();
		try{
			int laudCount = Integer.parseInt(str)+Integer.parseInt(laud);
			textView.setText(laudCount+"");
			comment.setLaud(""+laudCount);
		}catch(NumberFormatException e1){
			e1.printStackTrace();
		}
		comment.setIsLaudStamp("1");
	}
	
	/**
	 * Sends a like for the comment stored on the like layout under tag_first. With no host
	 * NewsContent nothing happens. The count is bumped on screen when the comment has a laud
	 * value, then the local praise table is checked for this id with tag "pranewcom", and a found
	 * entry stops the request.
	 */
	private void praiseComment(View view)
	{
		final NewsContent content = getHostNewsContent();
		if(content == null){
			return ;
		}
		final Comment comment = (Comment) view.getTag(R.id.tag_first);
		// A "1" stamp, from an earlier tap or the async lookup, stops a second like before
		// anything else runs.
		if("1".equals(comment.getIsLaudStamp())){
			ToastUtils.makeText("您已经顶过");
			return ;
		}
		if (!StringUtils.isEmpty(comment.getLaud())) {
			laundView(view,comment,"1");	
		}
		
		GDUserPraiseDao gdUserPraiseDao= GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
		
		
		GDUserPraise comment1= null;
		try{
			comment1 = gdUserPraiseDao.queryBuilder()
					.where(GDUserPraiseDao.Properties.Id.eq(""+comment.getCommentId()),
							GDUserPraiseDao.Properties.DbTag.eq("pranewcom"))
							.unique();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(comment1 != null){//数据库有数据，说明已经顶过！
			ToastUtils.makeText("您已经顶过");
			ImageView imageView = (ImageView) view.findViewById(R.id.image_zan);
			if(imageView != null ){
				imageView.setImageResource(R.drawable.good_comment_press);
			}
			return ;
		}
		//上传服务器 
		
		ApiRequestParams params = new ApiRequestParams();
		// The body names the article, comment, article author and the liked comment's author; the
		// nickname comes from the current user info.
		params.addBodyParameter("action", "cms_reply_praise");
		params.addBodyParameter("arc_id", comment.getNewsId());
		params.addBodyParameter("comment_id", ""+comment.getCommentId());
		params.addBodyParameter("author_id", content.getAuthorUserId());
		params.addBodyParameter("title", content.getTitle());
		params.addBodyParameter("author", content.getAuthorNickName());
		params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
		params.addBodyParameter("to_uid", comment.getUserId());
		params.addBodyParameter("controller", "praise");
		
		HttpClient2 client = new HttpClient2();
		client.postNoCache(params, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				// The error code defaults to "1", so an unparsable reply counts as failure. A
				// missing data object throws inside the same try, after error has been read, so
				// success still counts.
				String error  = "1";
				
				try {
					JSONObject obj = new JSONObject(content);
					error = obj.getString("error");
					JSONObject jsonObject = obj .getJSONObject("data");
					if(jsonObject != null)
					{
						jsonObject.getString("notice_num");
					}
			
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(error.equals("0") )
				{
					//成功以后更新数据库
					long currentTimeMillis = System.currentTimeMillis();
					
					// The local record holds the id string, "1", the comment id plus 2220000 (id
					// 15 gives 2220015), the "pranewcom" tag and the current time. A failed insert
					// is only logged, and the listener is still called.
					GDUserPraise  praise = new GDUserPraise(""+ comment.getCommentId(), "1", Long.valueOf(comment.getCommentId()+2220000L),
							"pranewcom", currentTimeMillis); 
                    try{
                    	
                    	GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(praise);
                    	
                    }catch(Exception e){
                    	e.printStackTrace();
                    }
					if(zanListener != null){
						zanListener.onZan(comment);
					}
				}
				
			}
			
			// The comment is marked liked as soon as the request starts, so a quick second tap is
			// refused by the stamp check.
			@Override
			public void onStart() {
				comment.setIsLaudStamp("1");
				
			}
			
			@Override
			public void onError(HttpException error, String content) {
				
			}
		});
		
	}

	/**
	 * Row and menu clicks arrive here and are told apart by view id. Menu items dismiss the window
	 * first; row actions read the Comment from the clicked view's tag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zan: {
			popupWindow.dismiss();
			// The like item replays a click on the stored like layout, which comes back here as
			// lin_recomment_zan and passes through the login checks.
			if(zanButton!= null){
				zanButton.performClick();
			}else{
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
			}
		}
			break;
		case R.id.reply: {
			popupWindow.dismiss();
			replyToComment();
		}
			break;
		case R.id.jubao: {
			popupWindow.dismiss();
			reportComment();
		}
			break;
		case R.id.fuzhi: {
			popupWindow.dismiss();
			copyComment();
		}
			break;
		case R.id.lin_recomment_zan:{
			// Liking needs a login; a logged-in user must also pass isRefularArmy before
			// praiseComment runs.
			if(AppApplication.getApp().isLogin()){
				if(LoginManager.getInstence().isRefularArmy(activity,0)){
					praiseComment(v);
				}
				
			}else{
				LoginManager.getInstence().login(context);
			}
			break;
		}
		case R.id.comment_replys:
		{
			currentComment = (Comment) v.getTag();
			openCommentDetail(currentComment);
			
			break;
		}
		case R.id.comment_militaryRank_icon:
		case R.id.comment_militaryRank_text:
		// Opens the commenter's profile; a null comment or empty user id does nothing, and without
		// user info an empty own id is sent.
		case R.id.comment_username:
		{
			Comment comment = (Comment)v.getTag();
			if(comment == null){
				return;
			}
			if(TextUtils.isEmpty(comment.getUserId())){
				return;
			}

			String idMe = null;
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if(userInfo != null)
			{
				idMe = userInfo.getId();
			}
			if(idMe == null)
			{
				idMe = "";
			}
			Intent intent = new Intent();
			intent.setClass(v.getContext(), OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id",comment.getUserId());
			intent.putExtra("intent_key_str_my_user_id",idMe);
			v.getContext().startActivity(intent);
			break;

		}
		// A tap on the row body opens the menu for the comment in its tag; this listener exists
		// only when parentClickable was false at inflation.
		case R.id.parentlayout: {
			currentComment = (Comment) v.getTag();
			if(currentComment == null){
				return;
			}
			showMenu(v);
			break;
		}
		case R.id.text_del_comment:{
			final Comment comment = (Comment) v.getTag();
			if(comment == null){
				return;
			}
			// Asks for confirmation, shows a progress dialog and posts CommentDeleteRequest. On
			// success the listener is told first, then the comment is removed locally and the list
			// redrawn; failure only shows a toast.
			DialogUtils.getInstance().showTwoBtnDialog(activity, "删除评论", "您确定删除该评论吗？","确定","取消", new DialogUtils.OnDialogTwoBtnClick() {
				@Override
				public void onCancleClick() {

				}

				@Override
				public void onOkClick() {
					DialogUtils.getInstance().showProgressDialog(activity,"正在删除");
					new CommentDeleteRequest(""+comment.getCommentId(),comment.getNewsId(), new BaseRequest.CommentDeleteCallback() {
						@Override
						public void success() {
							DialogUtils.getInstance().dismissProgressDialog();
							if(deleteListener != null){
								deleteListener.onDelete(comment);
							}
							deleteComment(comment);
							notifyDataSetChanged();
						}

						@Override
						public void fail() {
							DialogUtils.getInstance().dismissProgressDialog();
							ToastUtils.makeText("删除失败！");

						}
					}).post();
				}
			});


			break;
		}
		case R.id.text_hot:{
			// Choosing an order only records it and tells the listener; the adapter does not
			// reorder its list, so the caller has to reload it.
			currentType = "hot";
			if(orderListener!= null){
				orderListener.onChange(true);
			}
			break;
		}
		case R.id.text_time:{
			currentType = "time";
			if(orderListener!= null){
				orderListener.onChange(false);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Walks the id list with a manual index so a removal does not skip the next entry. A matching
	 * id is removed when the comment has no replies; otherwise it stays and its content becomes a
	 * deleted notice. If any entry was removed, myCommentCount drops by one, not below 0.
	 */
	public void deleteComment(Comment comment){
		if(comment == null){
			return;
		}
		boolean delMyComment = false;

		int i = 0;
		while(i < list.size()){
			// The Integer is unboxed and widened to compare with the long id, so values are
			// compared, not references.
			if(list.get(i) == comment.getCommentId()){
				if(comment.getReplys() == null || comment.getReplys().size() == 0){
					list.remove(i);
					delMyComment = true;
				}else{
						comment.setContent("该评论已删除。");
						i++;
				}
				continue;
			}
			i++;
		}

		if(delMyComment){
			if(myCommentCount > 0){
				myCommentCount = myCommentCount -1;
			}
		}
	}

	/**
	 * Copies the selected comment's text to the clipboard; with no selection nothing happens, and
	 * empty text shows a failure toast.
	 */
	private void copyComment(){
		if (selectedComment != null) {
			String content = selectedComment.getContent();
			if (!TextUtils.isEmpty(content)) {
				AppUtils.copy(content, context);
				ToastUtils.makeText("已复制");
			}else{
				ToastUtils.makeText("复制失败");
			}
		}
	}

	/**
	 * Opens the detail screen for result code 2000 through the activity given to setActivity, and
	 * returns silently when both newsEntity and imgList are null. Comment fields are added,
	 * article fields come from newsEntity, and when imgList is set its title overwrites
	 * article_title and isTuku is added. Exceptions are logged, not thrown.
	 */
	private void openCommentDetail(Comment comment){
		if(comment == null){
			return;
		}
		try {
				if (newsEntity == null && imgList == null) {
					return;
				}
				Intent intent = new Intent(getContext(), CommentDetailActivity.class);

				if (newsContent != null) {
					intent.putExtra("article_img", newsContent.getShareImg());
				}
				intent.putExtra("content", comment.getContent());
				intent.putExtra("user_name", comment.getUserName());
				intent.putExtra("user_vip", comment.getVip());
				intent.putExtra("user_img", comment.getUserImg());
				intent.putExtra("user_id", comment.getUserId());
				intent.putExtra("time", comment.getPublishTime());
				intent.putExtra("user_rank",comment.getMilitaryRank());
				intent.putExtra("user_level",comment.getLevel());


				if (newsEntity != null ) {
					intent.putExtra("article_title", newsEntity.getTitle());
					intent.putExtra("arthor_id", newsEntity.getAuthorId());
					intent.putExtra("arthor_name", newsEntity.getAuthor());
					intent.putExtra("id",""+newsEntity.getId());
					intent.putExtra("newsEntity", newsEntity);

				}
				intent.putExtra("comment_zan",comment.getLaud());
				intent.putExtra("commentId", ""+comment.getCommentId());
				intent.putExtra("articleId",comment.getNewsId());

				if(imgList != null){
					intent.putExtra("article_title", imgList.getTitle());
					intent.putExtra("imgList",imgList);
					intent.putExtra("isTuku",true);
				}
				activity.startActivityForResult(intent, 2000);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("cmt", e.getMessage());
			}

	}
	/**
	 * 举报评论
	 */
	private void reportComment() {
		// Reports the selected comment once: a local record with this id and tag "repNewCom"
		// blocks a repeat. The request sends a public feedback parameter and the reply id.
		if (selectedComment == null) {
			ToastUtils.makeText("举报失败,请稍后重试");
			return;
		}
		final String commentId = "" + selectedComment.getCommentId() ;

		GDUserReportDao reportDao = GreenDaoManager.getInstance().getSession().getGDUserReportDao();
		
		GDUserReport userReport= null;
		try {
			userReport = reportDao.queryBuilder()
			.where(GDUserReportDao.Properties.Id.eq(""+commentId),
					GDUserReportDao.Properties.DbTag.eq("repNewCom"))
					.unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		
		if(userReport != null){//数据库中已有举报记录
			ToastUtils.makeText("您已经举报过该评论了");
			return;
		}

		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("feedback", "report_reply");
		params.addBodyParameter("reply_id", commentId);
		HttpClient2 client = new HttpClient2();
		client.postNoCache(params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

				try {

					JSONObject obj = new JSONObject(content);
					String error = obj.optString("error", "1");
					// On error "0" a report record is stored with the comment id plus 1110000 as
					// its second value, so id 15 gives 1110015; insertOrReplace overwrites any row
					// with the same key.
					if (error.equals("0")) {
						//数据库更新
						GDUserReport report = new GDUserReport(commentId, selectedComment.getCommentId()+1110000L, 
								"repNewCom", 0L, null);
						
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

			@Override
			public void onStart() {
				// The success toast appears when the request starts, before the server answers.
				ToastUtils.makeText("举报成功");
				
			}

			@Override
			public void onError(HttpException error, String content) {

			}
		});
		

	}
	/**
	 * Sends a reply to selectedComment through a lazily created CommentSender. When the host
	 * activity supplies NewsContent, its author id, author name and title are copied into the
	 * given NewsEntity first. The last argument is 1 in list mode 0 and 5 otherwise; the context
	 * is cast to Activity.
	 */
	public void sendNewsReply(String content,NewsEntity mNewsEntity) {
		if(replySender == null){
			replySender = new CommentSender();
		}

		NewsContent hostContent = getHostNewsContent();

		if(hostContent!= null){
			mNewsEntity.setAuthorId(hostContent.getAuthorUserId());
			mNewsEntity.setAuthor(hostContent.getAuthorNickName());
			mNewsEntity.setTitle(hostContent.getTitle());
		}

		if(listMode == 0){
			replySender.sendNewsComment((Activity)context, null,mNewsEntity,
					selectedComment, content, handler,1);

		}else{
			replySender.sendNewsComment((Activity)context, null,mNewsEntity,
					selectedComment, content, handler,5);
		}
	}
	private CommentSender replySender;

	/**
	 * 回复评论
	 */
	private void replyToComment() {
		// Without a login only the login screen opens. Otherwise the reply screen gets the
		// target's name, a draft key such as "replyNews_15" for comment 15, and draft data, and
		// starts for result 2 when entryType is 0, else 2111, sliding in from the bottom.
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(context);
			return;
		}
		Intent intent = new Intent(context, SendCommentActivity.class);
		intent.putExtra("showMesg", selectedComment.getUserName());
		intent.putExtra("saveKey", "replyNews_" + selectedComment.getCommentId());
		intent.putExtra("com_obj", buildDraftsData());
		
		if(entryType == 0)
		{
			((Activity) context).startActivityForResult(intent, 2);
		}else {
			((Activity) context).startActivityForResult(intent, 2111);
			
		}
		

		((Activity) context).overridePendingTransition(
				R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
	}

	/**
	 * Builds the draft for a reply to selectedComment: parent id from the comment, title and first
	 * picture from newsEntity. Type is 1 without imgList; with imgList its id, first image and
	 * title replace the article values and type becomes 5.
	 */
	private DraftsData buildDraftsData(){
		DraftsData d = new DraftsData();
		if (selectedComment != null) {
			d.setFcom_name(selectedComment.getUserName());
			d.setTid(selectedComment.getNewsId());
			d.setPid(selectedComment.getCommentId()+"");
		}
		if (newsEntity != null) {
			if(newsEntity.getPicList() != null && newsEntity.getPicList().size() >0){
				d.setArtImg(newsEntity.getPicList().get(0));
			}
			d.setArtTitle(newsEntity.getTitle());
		}
		if(imgList == null){
			d.setType(1);
		}else{
			d.setTid(imgList.getId());
			if (imgList.getImgurls() != null &&imgList.getImgurls().size() > 0) {
				d.setArtImg(imgList.getImgurls().get(0));
			}
			d.setArtTitle(imgList.getTitle());
			d.setType(5);
		}
		return d;
	}

	/**
	 * Inserts a newly posted comment. In time order it goes before the first entry that is not one
	 * of the user's new comments, so after any earlier new ones; an id with no map entry is passed
	 * over like a new comment. In hot order, or when no such entry exists, it goes to the top.
	 */
	public void addComment(Comment comment){
		commentsMap.put((int) comment.getCommentId(), comment);

		if("time".equals(getCurrentType())){
			for(int i = 0;i < list.size();i++){
				Comment listed = commentsMap.get(list.get(i));
				boolean myNewCom = listed == null || listed.isMyNewCom();
				if(!myNewCom){
					list.add(i, (int) comment.getCommentId());
					notifyDataSetChanged();
					return;
				}
			}
		}
		list.add(0, (int) comment.getCommentId());
		notifyDataSetChanged();
	}
	/**
	 * AdCache places ads among the comments, given the current list size, before they are added
	 * like the other overload.
	 */
	public void addCommentListAndNotify(List<Comment> comments,List<NativeAd> nativeAds,boolean isClear) {

		AdCache.insertCommentAd(comments,nativeAds,list.size());
		addCommentsToList(comments, isClear);
		notifyDataSetChanged();
	}

	public void addCommentListAndNotify(List<Comment> comments,boolean isClear) {

		addCommentsToList(comments, isClear);
		notifyDataSetChanged();
	}
 
	/**
	 * A null or empty batch changes nothing, even with isClear. A leading -1 entry is dropped
	 * before adding. Each comment replaces any map entry for its id, cast from long to int, and an
	 * id already in the list keeps its old position instead of being added again.
	 */
	private void addCommentsToList(List<Comment> comments, boolean isClear) {

		if (comments == null || comments.size() == 0) {
			return;
		}
		if (isClear) {
			list.clear();
		}
		if (list.size() != 0 && list.get(0) == -1) {
			list.remove(0);
		}

		for (Comment comment : comments) {
			Comment tmpComment = commentsMap.put((int) comment.getCommentId(),comment);
			if(tmpComment!= null && !tmpComment.isMyNewCom() ){
				commentsMap.remove((int) comment.getCommentId());
				commentsMap.put((int) comment.getCommentId(),comment);
			}
			if(!list.contains((int) comment.getCommentId())){
				list.add((int) comment.getCommentId());
			}
		}
	}

	/**
	 * Adds raw ids without touching the map, so ids lacking a map entry render as zero-height
	 * placeholders. The empty, isClear and leading -1 rules match addCommentsToList.
	 */
	public void addCommentList(List<Integer> list, boolean isClear) {
		if (list == null || list.size() == 0) {
			return;
		}
		if (isClear) {
			this.list.clear();
		}
		if (this.list.size() != 0 && this.list.get(0) == -1) {
			this.list.remove(0);
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}


	/**
	 * 弹出popupWindow
	 * 
	 * @param rootView 被点击的评论条目
	 */
	private void showMenu(View rootView) {
		// The menu is built and measured on first use. The like layout is taken from the row on
		// each call, but selectedComment and the position change only when the menu is not already
		// showing.
		if (popupWindow == null) {
			initPopupMenu();
			menuWidth = ScreenUtils.getViewW(popupWindow.getContentView());
			menuHeight = ScreenUtils.getViewH(popupWindow.getContentView());
		}
		zanButton = (View)rootView.getTag(R.id.tag_first);

		
		if (!popupWindow.isShowing()) {
			selectedComment = (Comment) rootView.getTag();
			int[] location = new int[2];
			rootView.getLocationOnScreen(location);

			// 菜单水平居中，条目在屏幕上方三分之一内时显示在下方
			int x = (ScreenUtils.getWidthPixels() - menuWidth) / 2;
			// x is half the spare screen width, so a 1080-pixel screen and 400-pixel menu give
			// 340. A row whose top lies in the upper third gets the menu raised by half its height
			// with the up arrow; otherwise it is raised by the row height plus half the menu, less
			// the arrow height, with the down arrow.
			int y = 0;
			if (location[1] <= ScreenUtils.getHeightPixels() * 1 / 3) {
				y = -menuHeight / 2;
				upArrowView.setVisibility(View.VISIBLE);
				downArrowView.setVisibility(View.GONE);
			} else {
				y = -(rootView.getHeight() + menuHeight / 2) + ScreenUtils.getViewH(upArrowView);
				upArrowView.setVisibility(View.GONE);
				downArrowView.setVisibility(View.VISIBLE);
			}
			try {
				popupWindow.showAsDropDown(rootView, x, y);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same profile opening as in onClick, but the own id is read only when logged in and is an
	 * empty string otherwise.
	 */
	public void user_page(View view) {
		Comment comment = (Comment) view.getTag();
		if(comment == null){
			return;
		}
		if(TextUtils.isEmpty(comment.getUserId())){
			return;
		}
		String idMe = null;
		if(AppApplication.getApp().isLogin()){
			idMe = AppApplication.getApp().getUserInfo().getId();
		}
		if(idMe == null)
		{
			idMe = "";
		}
		Intent intent = new Intent();
		intent.setClass(view.getContext(), OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id",comment.getUserId());
		intent.putExtra("intent_key_str_my_user_id",idMe);
		view.getContext().startActivity(intent);
	}
	
	/**
	 * Count of the user's own comments at the top of the list; creatView places the section
	 * headings by it and deleteComment lowers it.
	 */
	public int myCommentCount;
	public boolean showHeader;
	

	/**
	 * Lookup from int comment id to Comment for ids in the list; the setter replaces the whole
	 * map, so ids missing from the new map render as placeholders.
	 */
	private HashMap<Integer,Comment> commentsMap = new HashMap<Integer,Comment>();
	public HashMap<Integer, Comment> getCommentsMap() {
		return commentsMap;
	}

	public void setCommentsMap(HashMap<Integer, Comment> commentsMap) {
		this.commentsMap = commentsMap;
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Comes from the adapter's context when it implements NewsUiCallback; otherwise null, which
	 * makes praiseComment do nothing and leaves sendNewsReply's entity fields as given.
	 */
	private NewsContent getHostNewsContent() {
		if (context instanceof NewsUiCallback) {
			return ((NewsUiCallback) context).getNewsContent();
		} else {
			return null;
		}
	}


}
