/*
 * Drives the bottom bar of a news detail screen on top of BaseBottomBar, handling its comment,
 * share and favorite actions. Commenting opens SendCommentActivity with a DraftsData built from
 * the article fields and the reply id. The reply result comes back through onActivityResult, which
 * the host activity must forward so that ReportListener is told the outcome. Sharing shows a
 * dialog whose rows call back into onClick, where shareBean is filled from username, content and
 * commentShareUrl before it goes to ShareUtils. The favorite actions go through BaseSaveOperation
 * and switch the favoriteView icon to suit the result and the day or night mode.
 */
package com.teldero.view.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.config.AppConfig;
import com.teldero.base.BaseBottomBar;
import com.teldero.bean.Comment;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ShareBean;
import com.teldero.utils.BaseSaveOperation;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.circle.activity.SendCommentActivity;

/**
 * 新闻详情 评论 分享等
 */
public class BottomLayoutHelper extends BaseBottomBar {

	/**
	 * While this is null, refreshFavoriteStatus and onFavorite do nothing.
	 */
	protected BaseSaveOperation saveOperation;

	public void setBaseSaveOperation(BaseSaveOperation saveOperation) {
		this.saveOperation = saveOperation;

	}

	/**
	 * Compared with currentComment's id in onActivityResult to set the isUpdate flag.
	 */
	private String commentId;

	/**
	 * Hint passed by onComment and shown with a leading "@" by setHitName.
	 */
	protected String hitName;

	/**
	 * Must be set before any share click, since onClick writes into it without creating one.
	 */
	private ShareBean shareBean;

	/**
	 * Captured in toCommentActivity so buildDraft can store it as the draft's reply name.
	 */
	private String commentHint;

	private String articleId;

	/**
	 * toCommentActivity opens the editor only while this is non-null.
	 */
	private String replyId;

	/**
	 * username and content become the share title and abstract, except that WeChat Moments uses
	 * content as the title.
	 */
	private String username;

	private String content;

	private String artImg;
	private String artTitle;

	/**
	 * Selects the draft type: 5 when true, 1 otherwise.
	 */
	private boolean isTuku;
	private Comment currentComment;

	/**
	 * When non-empty, it replaces the share URLs in shareBean; WeChat targets also get it as the
	 * WeChat URL.
	 */
	private String commentShareUrl;

	public String getComment_share_url() {
		return commentShareUrl;
	}

	public void setComment_share_url(String comment_share_url) {
		this.commentShareUrl = comment_share_url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isTuku() {
		return isTuku;
	}

	public void setIsTuku(boolean isTuku) {
		this.isTuku = isTuku;
	}

	public ShareBean getShareBean() {
		return shareBean;
	}

	public String getaId() {
		return articleId;
	}

	public void setaId(String aId) {
		this.articleId = aId;
	}

	public String getrCommentId() {
		return replyId;
	}

	public void setrCommentId(String rCommentId) {
		this.replyId = rCommentId;
	}

	public ReportListener getReportListener() {
		return reportListener;
	}

	public String getArt_img() {
		return artImg;
	}

	public void setArt_img(String art_img) {
		this.artImg = art_img;
	}

	public String getArt_title() {
		return artTitle;
	}

	public void setArt_title(String art_title) {
		this.artTitle = art_title;
	}

	public void setCurrentComment(Comment currentComm) {
		this.currentComment = currentComm;
	}

	public void setHitName(String hintText) {

		this.hitName = hintText;
		((TextView) activity.findViewById(R.id.detail_textview_comment)).setText("@" + hintText);
	}

	public void setId(String id) {
		commentId = id;
	}

	public void setShareBean(ShareBean shareBean) {

		this.shareBean = shareBean;
	}

	private ReportListener reportListener;

	public void setReportListener(ReportListener reportListener) {
		this.reportListener = reportListener;
	}




	public BottomLayoutHelper(Activity activity) {
		super(activity);
	}

	/**
	 * A saved item always gets base_action_bar_back, whatever the mode, while an unsaved item gets
	 * the day or night collect icon.
	 */
	@Override
	protected void refreshFavoriteStatus() {
		if (saveOperation != null) {
			saveOperation.saveStatus(new BaseSaveOperation.SaveStatusListener() {
				@Override
				public void status(boolean isSaved) {
					if (isSaved) {
						favoriteView
								.setImageResource(R.drawable.base_action_bar_back);
					} else {
						if (AppConfig.isDayMode) {
							favoriteView
									.setImageResource(R.drawable.base_action_bar_back_shoucang);
						} else {
							favoriteView
									.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
						}
					}
				}
			});
		}

	}

	@Override
	protected void onComment() {
		if (!redirectIfNotLoggedIn()) {
			toCommentActivity(hitName);
			setCurrentComment(null);
		}
	}

	@Override
	protected void onShare() {
		showShareDialog(false);
	}

	@Override
	protected void onFavorite() {
		// The icon changes only when the listener reports success, so a failure leaves the current
		// icon.
		if (!redirectIfNotLoggedIn()) {
			if (saveOperation != null) {
				saveOperation.saveOperation(new BaseSaveOperation.OperationListener() {

					@Override
					public void onSave(boolean success) {

						if (success) {
							if (AppConfig.isDayMode) {
								favoriteView
										.setImageResource(R.drawable.base_action_bar_back);
							} else {
								favoriteView
										.setImageResource(R.drawable.base_action_bar_back_night);
							}

						}
					}

					@Override
					public void unSave(boolean success) {
						if (success) {
							if (AppConfig.isDayMode) {
								favoriteView
										.setImageResource(R.drawable.base_action_bar_back_shoucang);
							} else {
								favoriteView
										.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * 跳转至评论的Activity
	 */
	public void toCommentActivity(String inputHint) {
		// Reuses the replyId stored from the last call or from setrCommentId.
		toCommentActivity(inputHint, replyId);
	}

	/**
	 * The hint and reply id are stored even when nothing is launched, so a later buildDraft sees
	 * them. The draft key is derived from the reply id, e.g. "7" gives "replyNews_7". Request code
	 * 1 is used, but onActivityResult checks only resultCode.
	 */
	public void toCommentActivity(String inputHint, String replyId) {
		this.replyId = replyId;
		this.commentHint = inputHint;
		if (!redirectIfNotLoggedIn() && replyId != null) {
			Intent commentIn = new Intent(activity, SendCommentActivity.class);
			commentIn.putExtra("saveKey", "replyNews_" + replyId);
			commentIn.putExtra("showMesg", inputHint);
			commentIn.putExtra("com_obj", buildDraft());
			activity.startActivityForResult(commentIn, 1);
			activity.overridePendingTransition(R.anim.base_slide_bottom_in,
					R.anim.base_slide_bottom_out);
		}
	}

	/**
	 * Copies the current hint, article and reply fields into a new draft for the comment screen.
	 */
	private DraftsData buildDraft() {
		DraftsData draftsData = new DraftsData();
		draftsData.setFcom_name(commentHint);
		draftsData.setArtImg(artImg);
		draftsData.setArtTitle(artTitle);
		draftsData.setTid(articleId);
		draftsData.setPid(replyId);
		if (isTuku) {
			draftsData.setType(5);
		} else {
			draftsData.setType(1);
		}
		return draftsData;
	}

	/**
	 * Returns true after sending the user to log in, and callers then stop.
	 */
	private boolean redirectIfNotLoggedIn() {
		boolean yes = false;
		if (!AppApplication.getApp().isLogin()) {
			ToastUtils.makeText("请先登录");
			LoginHelper.getInstence().login(activity);
			yes = true;
		}
		return yes;
	}

	/**
	 * The more row and its divider are hidden, which leaves only the five share rows; each row
	 * routes to this class's onClick.
	 */
	private void showShareDialog(boolean isfromClick) {

		View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_more_set, null);
		RelativeLayout re_share_weibo = (RelativeLayout) view
				.findViewById(R.id.re_share_weibo);
		RelativeLayout re_share_qzone = (RelativeLayout) view
				.findViewById(R.id.re_share_qzone);
		RelativeLayout re_share_qq = (RelativeLayout) view
				.findViewById(R.id.re_share_qq);
		RelativeLayout re_share_wechatcircle = (RelativeLayout) view
				.findViewById(R.id.re_share_wechatcircle);
		RelativeLayout re_share_wechat = (RelativeLayout) view
				.findViewById(R.id.re_share_wechat);
		View vvView = view.findViewById(R.id.vv_view);
		LinearLayout hs_more = (LinearLayout) view.findViewById(R.id.hs_more);
		hs_more.setVisibility(View.GONE);
		vvView.setVisibility(View.GONE);
		re_share_weibo.setOnClickListener(this);
		re_share_qzone.setOnClickListener(this);
		re_share_qq.setOnClickListener(this);
		re_share_wechatcircle.setOnClickListener(this);
		re_share_wechat.setOnClickListener(this);
		TextView textView = (TextView) view.findViewById(R.id.text_cancle);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogUtils.getInstance().dismissNoBianDialog();

			}
		});

		DialogUtils.getInstance().showNoBianDialog(activity, view);

	}

	/**
	 * super handles the base bar buttons first. Each share case then fills shareBean and dismisses
	 * the dialogs. The imageView ids share the same cases as the dialog rows.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.re_share_wechat:
		case R.id.imageView_wechat:
			DialogUtils.getInstance().dismissDialog();
			shareBean.setTitle(username);
			shareBean.setShareAbstract(content);
			if (!TextUtils.isEmpty(commentShareUrl)) {
				shareBean.setShareUrl_wx(commentShareUrl);
				shareBean.setShareUrl_share(commentShareUrl);
				shareBean.setShareUrl(commentShareUrl);
			}
			ShareUtils.shareByWeChat(activity, shareBean, AppConfig.weChatFriendScene);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_wechatcircle:
		case R.id.imageView_wechatmoments:
			DialogUtils.getInstance().dismissDialog();
			shareBean.setTitle(content);
			if (!TextUtils.isEmpty(commentShareUrl)) {
				shareBean.setShareUrl_wx(commentShareUrl);
				shareBean.setShareUrl_share(commentShareUrl);
				shareBean.setShareUrl(commentShareUrl);
			}
			ShareUtils.shareByWeChat(activity, shareBean, AppConfig.weChatMomentsScene);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_qq:
		case R.id.imageView_qq:
			DialogUtils.getInstance().dismissDialog();
			shareBean.setTitle(username);
			shareBean.setShareAbstract(content);
			if (!TextUtils.isEmpty(commentShareUrl)) {
				shareBean.setShareUrl_share(commentShareUrl);
				shareBean.setShareUrl(commentShareUrl);
			}
			ShareUtils.shareByQQ(shareBean, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_qzone:
		case R.id.imageView_qzone:
			DialogUtils.getInstance().dismissDialog();
			shareBean.setTitle(username);
			shareBean.setShareAbstract(content);
			if (!TextUtils.isEmpty(commentShareUrl)) {
				shareBean.setShareUrl_share(commentShareUrl);
				shareBean.setShareUrl(commentShareUrl);
			}
			ShareUtils.shareByQZ(shareBean, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_weibo:
		case R.id.imageView_sinaweibo:
			DialogUtils.getInstance().dismissDialog();
			shareBean.setTitle(username);
			shareBean.setShareAbstract(content);
			if (!TextUtils.isEmpty(commentShareUrl)) {
				shareBean.setShareUrl_share(commentShareUrl);
				shareBean.setShareUrl(commentShareUrl);
			}
			ShareUtils.shareSinaWeiBo(activity, shareBean);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.imageView_tencentweibo:
			DialogUtils.getInstance().dismissDialog();
			shareBean.setTitle(username);
			shareBean.setShareAbstract(content);
			if (!TextUtils.isEmpty(commentShareUrl)) {
				shareBean.setShareUrl_share(commentShareUrl);
				shareBean.setShareUrl(commentShareUrl);
			}
			ShareUtils.shareNews(activity, shareBean);
			break;
		default:
			break;
		}
	}

	public interface ReportListener {
		void OnResult(boolean isUpdate, String message);
	}

	/**
	 * Acts only on resultCode 1 with data that carries commentMsg, and only when a ReportListener
	 * is set.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1 && data != null) {
			if (data.hasExtra("commentMsg") && reportListener != null) {
				// isUpdate is true only when a current comment is set and its id differs from
				// commentId.
				if (currentComment != null
						&& !commentId.equals(currentComment.getCommentId())) {
					reportListener.OnResult(true,
							data.getStringExtra("commentMsg"));
				} else {
					reportListener.OnResult(false,
							data.getStringExtra("commentMsg"));
				}

			}

		}
	}

}
