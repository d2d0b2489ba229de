/*
 * Abstract header for a single comment. It inflates a shared layout into itself, fills the avatar,
 * name, like count, content, time and rank from constructor arguments, and routes taps to abstract
 * hooks that subclasses implement. Only the eight-argument constructor calls initViews; the two
 * AttributeSet constructors leave every view field null. onClick dispatches by view id to
 * onHeaderClick, onContentClick2, onDeleteClick, onZanClick2 and onNameClick. setZanNum(View,
 * String) keeps a liked flag in the tapped view's tag, so one view counts a like at most once.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.mierviews.view.BiaoQinTextView;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.config.AppConstants;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;

public abstract class CommentItemLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Passing this as the root to inflate attaches the layout and returns this view itself, so
	 * lookups through rootView search this layout's children.
	 */
	protected View rootView;
	// 评头
	protected LinearLayout articleInfoLayout;
	protected CircleImageView headerImage;
	protected TextView nameText;
	protected TextView rankNameText;
	public ImageView rankIcon;
	protected TextView timeText;
	protected TextView zanText;
	public ImageView zanIcon;

	// 正文
	protected TextView contentText;
	// 文章信息
	protected TextView articleTitleText;
	public ImageView articleImage;
	protected TextView recommentNumText;
	public ImageView commentIcon;
	protected TextView allCommentText;
	protected Context context;

	protected String headerUrl;// 头像url
	protected String userName;// 用户名称
	protected String rankLevel;// 用户军衔
	protected TextView deleteText;
	/**
	 * Raw display strings from the constructor. zanCount is shown as given and only parsed later,
	 * when a like is added.
	 */
	protected String commenterId, zanCount, time, content;
	protected ImageLoaderHelper imageLoader;

	public CommentItemLayout(Context context, String commenterId,String headerUrl, String userName, String rankLevel, String zanCount, String time,
			String content) {
		super(context);
		this.context = context;
		this.commenterId = commenterId;
		this.headerUrl = headerUrl;
		this.userName = userName;
		this.rankLevel = rankLevel;
		this.zanCount = zanCount;
		this.time = time;
		this.content = content;
		// The loader must be fetched before initViews, which uses it for the avatar.
		imageLoader = ImageLoaderHelper.getInstance();
		initViews();
	}

	public CommentItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CommentItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initViews() {
		// Must run before any of the findViewById lookups below, because they search the inflated
		// children.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.comment_detail_header, this);
	
		articleInfoLayout = (LinearLayout) rootView.findViewById(R.id.comment_mine_article_info_layout);
		headerImage = (CircleImageView) rootView.findViewById(R.id.comment_mine_commenter_header);
		nameText = (TextView) rootView.findViewById(R.id.comment_mine_commenter_name);
		rankNameText = (TextView) rootView.findViewById(R.id.comment_mine_commenter_rank_name);
		zanText = (TextView) rootView.findViewById(R.id.comment_detail_text_recomment_zan);
		timeText = (TextView) rootView.findViewById(R.id.comment_mine_commenter_time);
		deleteText = (TextView) rootView.findViewById(R.id.comment_mine_commenter_delete);
		contentText = (TextView) rootView.findViewById(R.id.comment_mine_comment);
		articleTitleText = (TextView) rootView.findViewById(R.id.comment_mine_article_title);
		recommentNumText = (TextView) rootView.findViewById(R.id.text_recomment_num);
		rankIcon = (ImageView) rootView.findViewById(R.id.comment_mine_commenter_rank_icon);
		articleImage = (ImageView) rootView.findViewById(R.id.comment_mine_article_image);
		zanIcon = (ImageView) rootView.findViewById(R.id.zan_iv);
		commentIcon = (ImageView) rootView.findViewById(R.id.comment_iv);
		allCommentText = (TextView) rootView.findViewById(R.id.comment_mine_all_comment_tv);
		// Each value is applied only when non-empty (TextUtils.isEmpty also covers null).
		// Otherwise the layout's default text or image stays.
		if(headerUrl!=null && !TextUtils.isEmpty(headerUrl)){
			imageLoader.loadSmallImage(headerUrl, headerImage);
		}
		if(userName!=null && !TextUtils.isEmpty(userName)){
			nameText.setText(userName);
		}
		if(zanCount!=null && !TextUtils.isEmpty(zanCount)){
			zanText.setText(zanCount);	
		}
		if(content!=null && !TextUtils.isEmpty(content)){
			// Content is passed through BiaoQinTextView.parserString before display, not set as
			// plain text.
			contentText.setText(BiaoQinTextView.parserString(content, AppApplication.getApp()));	
		}
		if(time!=null && !TextUtils.isEmpty(time)){
			timeText.setText(time);
		}
		if(rankLevel!=null && !TextUtils.isEmpty(rankLevel)){
			// Any exception from parsing or from the rank helpers falls back to level 1 for both
			// icon and name. For example, "abc" is shown as rank 1.
			try {
				MilitaryRankManager.setRankName(rankNameText,
						Integer.parseInt(rankLevel));
				MilitaryRankManager.displayRankIcon(getContext(), rankIcon,
						Integer.parseInt(rankLevel));
			} catch (Exception e) {
				MilitaryRankManager.displayRankIcon(getContext(), rankIcon, 1);
				MilitaryRankManager.setRankName(rankNameText, 1);
			}
		}
		
		// When logged in, the delete button is made visible only if commenterId equals the current
		// user id; otherwise it keeps its layout default. commenterId must be non-null on this
		// path. When logged out it is always hidden.
		if(AppApplication.getApp().isLogin()){
			String userId = AppApplication.getApp().getUserId_2();
			if (commenterId.equals(userId)) {
				deleteText.setVisibility(View.VISIBLE);
			}
		}else{
			deleteText.setVisibility(View.GONE);
		}
		
		// articleInfoLayout is registered too, but its case in onClick does nothing.
		headerImage.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		nameText.setOnClickListener(this);
		zanIcon.setOnClickListener(this);
		contentText.setOnClickListener(this);
		articleInfoLayout.setOnClickListener(this);
	}
	/**
	 * Only the exact string "1" shows the badge and applies the badge name color. Any other value,
	 * including null, hides the badge and applies the normal name color. The method does nothing
	 * when initViews never ran.
	 */
	public void setShowVip(String vip){	
		if(rootView!=null){
			if (TextUtils.equals("1", vip)){
				rootView.findViewById(R.id.comment_vip).setVisibility(View.VISIBLE);
				if(nameText!=null){
					if (AppConstants.isNightMode)
						nameText.setTextColor(AppApplication.getApp()
								.getResources()
								.getColor(R.color.common_font_color_12_day));
					else
						nameText.setTextColor(AppApplication.getApp()
								.getResources()
								.getColor(R.color.common_font_color_12_night));
				}
			}else{
				rootView.findViewById(R.id.comment_vip).setVisibility(View.GONE);
				if(nameText!=null){
					if (AppConstants.isNightMode) {
						nameText.setTextColor(AppApplication
								.getApp()
								.getResources()
								.getColor(
										R.color.comment_user_day));
					} else {
						nameText.setTextColor(AppApplication
								.getApp()
								.getResources()
								.getColor(
										R.color.comment_user_night));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_mine_commenter_header:
			onHeaderClick();
			break;
		case R.id.comment_mine_comment:
			onContentClick2();
			break;
		case R.id.comment_mine_commenter_delete:
			onDeleteClick();
			break;
		case R.id.zan_iv:
			onZanClick2(v);
			break;
		case R.id.comment_mine_commenter_name:
			onNameClick();
			break;
		case R.id.comment_mine_article_info_layout:
			break;
		default:
			break;
		}
	}

	/**
	 * The view's tag must be non-null, since it is read with toString. If the tag is not "true",
	 * the displayed count, or 0 when it does not parse, is raised by num, or by 1 when num is
	 * empty. For example, "7" with an empty num becomes 8, and "7" with num "3" becomes 10. The
	 * tag is then set to true, so later calls on the same view only show a toast.
	 */
	public void setZanNum(View v, String num) {
		boolean isZan = Boolean.parseBoolean(v.getTag().toString());
		if(!isZan){
			int zan = StringUtils.toInt(zanText.getText().toString().trim(), 0);
			if (TextUtils.isEmpty(num)) {
				zan++;
			} else {
				zan += StringUtils.toInt(num, 0);
			}
			zanText.setText(zan + "");
			v.setTag(true);
		}else{
			ToastUtils.makeText(getContext().getResources().getString(R.string.cashmalladapter_yestop));
		}
	
	}
	/**
	 * The zanIcon check stands in for checking that initViews ran, since zanIcon and zanText are
	 * both assigned there.
	 */
	public void setZanNum(String zan) {
		if (zanIcon != null) {
			zanText.setText(zan);
		}
		
	}

	/**
	 * Hooks that subclasses implement; onClick calls one for each tapped view id.
	 */
	protected abstract void onContentClick2();

	protected abstract void onZanClick2(View v);

	protected abstract void onHeaderClick();

	protected abstract void onNameClick();

	protected abstract void onDeleteClick();

}
