/*
 * Turns the news detail bar's comment, share and favorite clicks into actions for one article.
 * Setters load the article and comment fields first, and each click handler reads them. A comment
 * click requires login, builds a DraftsData from those fields and starts SendCommentActivity for a
 * result. The host must pass its onActivityResult here so the returned message reaches the
 * CommentResultListener. A share click opens a platform dialog, and each platform click fills one
 * reused ShareBean for ShareUtils; a favorite click delegates to FavoriteManager and swaps the
 * favView icon.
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
import com.teldero.base.BaseDetailBar;
import com.teldero.bean.Comment;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ShareBean;
import com.teldero.config.AppConstants;
import com.teldero.utils.FavoriteManager;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.circle.activity.SendCommentActivity;

public class NewsShareHelper extends BaseDetailBar {

	
	/**
	 * When null, favorite clicks and initSaveIcon do nothing.
	 */
	protected FavoriteManager favoriteManager;
	/**
	 * Passed as the reply message when the comment button is clicked.
	 */
	protected String hitName;
	/**
	 * Created on the first share click if none was set, then reused; each platform click
	 * overwrites its image, title and abstract.
	 */
	private ShareBean shareBean;
	private String artId;
	/**
	 * Parent id written into the draft; while it is null, toCommentActivity stops before opening
	 * the editor.
	 */
	private String replyCommentId;
	private String artImage;
	private String artTitle;
	/**
	 * Set through setId and compared with the current comment's id in onActivityResult to pick the
	 * result flag.
	 */
	private String targetCommentId;
	/**
	 * Message of the latest toCommentActivity call, copied into the draft's Fcom_name.
	 */
	private String replyMessage;
	private boolean tukuMode;// 是否是图库
	/**
	 * Used as the share abstract, and as the title for WeChat Moments.
	 */
	private String content;
	/**
	 * Title for every share target except WeChat Moments.
	 */
	private String username;
	/**
	 * When non-empty, it replaces the bean's share URLs; when empty, the bean keeps the URLs it
	 * already holds.
	 */
	private String commentShareUrl;

	
	public String getComment_share_url() {
		return commentShareUrl;
	}

	public void setComment_share_url(String commentShareUrl) {
		this.commentShareUrl = commentShareUrl;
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
		return tukuMode;
	}

	public void setIsTuku(boolean isTuku) {
		this.tukuMode = isTuku;
	}

	public ShareBean getShareBean() {
		return shareBean;
	}

	public String getaId() {
		return artId;
	}

	public void setaId(String artid) {
		artId = artid;
	}

	public String getrCommentId() {
		return replyCommentId;
	}

	public void setrCommentId(String rid) {
		replyCommentId = rid;
	}

    /**
     * Without a listener, comment results are dropped.
     */
    private CommentResultListener reportListener;

	public CommentResultListener getReportListener() {
		return reportListener;
	}

	public String getArt_img() {
		return artImage;
	}

	public void setArt_img(String art_img) {
		artImage = art_img;
	}

	public String getArt_title() {
		return artTitle;
	}

	public void setArt_title(String art_title) {
		artTitle = art_title;
	}


	/**
	 * Cleared after each comment click; while it is null, onActivityResult reports false.
	 */
	private Comment currentComment;

	public void setCurrentComment(Comment currentComment) {
		this.currentComment = currentComment;
	}

	public void setHitName(String hitName) {
		this.hitName = hitName;
		commentView.setText("@" + hitName);
	}

	public void setBaseSaveOperation(FavoriteManager OperationInterface) {
		favoriteManager = OperationInterface;

	}

	public void setId(String targetCommentId) {
		this.targetCommentId = targetCommentId;
	}

	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}

	public void setReportListener(CommentResultListener reportListener) {
		this.reportListener = reportListener;
	}

	public NewsShareHelper(Activity activity) {
		super(activity);
	}

	/**
	 * Login is checked before anything else, and the reply reuses the stored replyCommentId.
	 * currentComment is cleared even when no editor opens because that id is null.
	 */
	@Override
	protected void onCommentClick() {
		if (checkLogin())
			return;
		toCommentActivity(hitName);
		setCurrentComment(null);
	}

	@Override
	protected void onShareClick() {
		showShareDialog(false);
	}

	@Override
	protected void onFavClick() {
		// checkLogin returns true when the user is logged out, after it has started login.
		if (checkLogin())
			return;
		
		if(favoriteManager!=null){
			// The icon changes only when isSuccess is true, so a failed save or unsave leaves the
			// current icon in place.
			favoriteManager.saveOperation(new FavoriteManager.SaveCallback() {
				@Override
				public void onSave(boolean isSuccess) {
					if (isSuccess) {
						if (AppConstants.isNightMode)
							favView.setImageResource(R.drawable.base_action_bar_back);
						else
							favView.setImageResource(R.drawable.base_action_bar_back_night);
					}
				}
				@Override
				public void unSave(boolean isSuccess) {
					if (isSuccess) {
						if (AppConstants.isNightMode)
							favView.setImageResource(R.drawable.base_action_bar_back_shoucang);
						else
							favView.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
					}
				}
			});
		}

		
	}

	public void toCommentActivity(String msg) {
		toCommentActivity(msg,replyCommentId);
	}

	/**
	 * Both fields are stored before the login and null checks, so they persist even when this call
	 * returns early. The one-argument overload relies on the stored id.
	 */
	public void toCommentActivity(String msg, String targetCommentId) {
		replyCommentId = targetCommentId;
		replyMessage = msg;
		if (checkLogin())
			return;
		if (replyCommentId == null)
			return;

		Intent i = new Intent(activity, SendCommentActivity.class);
		// The draft key joins a fixed prefix and the id, so id "42" gives "replyNews_42".
		i.putExtra("saveKey", "replyNews_" + targetCommentId);
		i.putExtra("showMesg", msg);
		i.putExtra("com_obj", createDraft());
		// The reply only reaches onActivityResult if the host activity forwards its own result to
		// this helper.
		activity.startActivityForResult(i, 1);
		activity.overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
	}


	/**
	 * Copies the current field values into a new draft, using type 5 when tukuMode is set and type
	 * 1 otherwise.
	 */
	private DraftsData createDraft() {
		DraftsData draftsData = new DraftsData();
		draftsData.setFcom_name(replyMessage);
		draftsData.setArtImg(artImage);
		draftsData.setArtTitle(artTitle);
		draftsData.setTid(artId);
		draftsData.setPid(replyCommentId);
		if (tukuMode) {
			draftsData.setType(5);
		} else {
			draftsData.setType(1);
		}
		return draftsData;
	}

	/**
	 * Returns true when the user is not logged in, after showing a toast and starting login; every
	 * caller treats true as a reason to stop.
	 */
	private boolean checkLogin() {
		if (!AppApplication.getApp().isLogin()) {
			ToastUtils.makeText("请先登录");
			LoginManager.getInstence().login(activity);
			return true;
		}
		return false;
	}
	
	  /**
	   * Hides the hs_more row and the vv_view divider, sends all five platform rows to this
	   * object's onClick, and lets cancel close the dialog.
	   */
	  private void showShareDialog(boolean isOnActivityResult){
		  View view = activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);

			RelativeLayout re_share_weibo = (RelativeLayout) view.findViewById(R.id.re_share_weibo);
			RelativeLayout re_share_qzone = (RelativeLayout) view.findViewById(R.id.re_share_qzone);
			RelativeLayout re_share_qq = (RelativeLayout) view.findViewById(R.id.re_share_qq);
			RelativeLayout re_share_wechatcircle = (RelativeLayout) view.findViewById(R.id.re_share_wechatcircle);
			RelativeLayout re_share_wechat = (RelativeLayout) view.findViewById(R.id.re_share_wechat);

			LinearLayout heng_more = (LinearLayout) view.findViewById(R.id.hs_more);
			View vv_view = view.findViewById(R.id.vv_view);
			heng_more.setVisibility(View.GONE);
			vv_view.setVisibility(View.GONE);
			re_share_weibo.setOnClickListener(this);
			re_share_qzone.setOnClickListener(this);
			re_share_qq.setOnClickListener(this);
			re_share_wechatcircle.setOnClickListener(this);
			re_share_wechat.setOnClickListener(this);
			
		
			
			TextView cancle = (TextView) view.findViewById(R.id.text_cancle);
			
			cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					DialogUtils.getInstance().dismissNoBianDialog();
				}
			});
			DialogUtils.getInstance().showNoBianDialog(activity, view);
	     }
	  
	  
	  @Override
	 public void onClick(View v) {
	  // The base bar handles the click first, then the id is matched against the share targets.
	  super.onClick(v);
			// Most targets answer to both an imageView_ id and a re_share_ id.
			switch (v.getId()) {
			case R.id.imageView_qzone:
			case R.id.re_share_qzone: {
				DialogUtils.getInstance().dismissDialog();
				// The same bean is refilled on every click, so values from an earlier share
				// survive in any field this branch leaves unset.
				if (shareBean == null)
					shareBean = new ShareBean();
				shareBean.setShareImg(artImage);
				shareBean.setTitle(username);
				shareBean.setShareAbstract(content);
				if (!TextUtils.isEmpty(commentShareUrl)) {
					shareBean.setShareUrl_share(commentShareUrl);
					shareBean.setShareUrl(commentShareUrl);
				}
				ShareUtils.shareByQZ(shareBean, activity);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
			}
			case R.id.imageView_qq:
			case R.id.re_share_qq: {
				DialogUtils.getInstance().dismissDialog();
				if (shareBean == null)
					shareBean = new ShareBean();
				shareBean.setShareImg(artImage);
				shareBean.setTitle(username);
				shareBean.setShareAbstract(content);
				if (!TextUtils.isEmpty(commentShareUrl)) {
					shareBean.setShareUrl_share(commentShareUrl);
					shareBean.setShareUrl(commentShareUrl);
				}
				ShareUtils.shareByQQ(shareBean, activity);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
			}
			case R.id.imageView_wechatmoments:
			case R.id.re_share_wechatcircle:// 微信朋友圈
			{
				DialogUtils.getInstance().dismissDialog();
				if (shareBean == null)
					shareBean = new ShareBean();
				shareBean.setShareImg(artImage);
				// Moments takes content as its title, sets no abstract, and also sets the WeChat
				// URL field.
				shareBean.setTitle(content);
				if (!TextUtils.isEmpty(commentShareUrl)) {
					shareBean.setShareUrl_wx(commentShareUrl);
					shareBean.setShareUrl_share(commentShareUrl);
					shareBean.setShareUrl(commentShareUrl);
				}
				ShareUtils.shareByWeChat(activity, shareBean, AppConstants.weChatMomentsPlatform);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
			}
			case R.id.imageView_wechat:
			case R.id.re_share_wechat:// 微信好友
			{
				DialogUtils.getInstance().dismissDialog();
				if (shareBean == null)
					shareBean = new ShareBean();
				shareBean.setShareImg(artImage);
				shareBean.setTitle(username);
				shareBean.setShareAbstract(content);
				if (!TextUtils.isEmpty(commentShareUrl)) {
					// WeChat friend sharing also sets the WeChat URL field, unlike the QQ, QZone
					// and Weibo branches.
					shareBean.setShareUrl_wx(commentShareUrl);
					shareBean.setShareUrl_share(commentShareUrl);
					shareBean.setShareUrl(commentShareUrl);
				}
				ShareUtils.shareByWeChat(activity, shareBean, AppConstants.weChatFriendPlatform);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
			}
			case R.id.imageView_sinaweibo:
			case R.id.re_share_weibo: {
				DialogUtils.getInstance().dismissDialog();
				if (shareBean == null)
					shareBean = new ShareBean();
				shareBean.setShareImg(artImage);
				shareBean.setTitle(username);
				shareBean.setShareAbstract(content);
				if (!TextUtils.isEmpty(commentShareUrl)) {
					shareBean.setShareUrl_share(commentShareUrl);
					shareBean.setShareUrl(commentShareUrl);
				}
				ShareUtils.shareSinaWeiBo(activity, shareBean);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
			}
			// Reached only through the imageView id and handled by ShareUtils.shareNews instead of
			// a platform-specific call.
			case R.id.imageView_tencentweibo:{
				DialogUtils.getInstance().dismissDialog();
				if (shareBean == null)
					shareBean = new ShareBean();
				shareBean.setShareImg(artImage);
				shareBean.setTitle(username);
				shareBean.setShareAbstract(content);
				if (!TextUtils.isEmpty(commentShareUrl)) {
					shareBean.setShareUrl_share(commentShareUrl);
					shareBean.setShareUrl(commentShareUrl);
				}
				ShareUtils.shareNews(activity, shareBean);
				break;
			}

			default:
				break;
			}
  }
	  
	  /**
	   * Asks FavoriteManager for the saved state. Saved uses one icon regardless of night mode;
	   * unsaved picks its icon from night mode.
	   */
	  public void initSaveIcon() {
			if(favoriteManager!=null){
				favoriteManager.saveStatus(new FavoriteManager.StatusCallback() {
					@Override
					public void status(boolean isSaved) {
						if (isSaved) {
							favView.setImageResource(R.drawable.base_action_bar_back);
						} else {
							if (AppConstants.isNightMode)
								favView.setImageResource(R.drawable.base_action_bar_back_shoucang);
							else
								favView.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
						}
					}
					
				});
			}
		}
	  /**
	   * Only resultCode 1 counts, and only when it carries a "commentMsg" extra and a listener is
	   * set. With targetCommentId "7" and current comment id "9" the flag is true; with no current
	   * comment it is false.
	   */
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == 1) {
				if (data != null && data.hasExtra("commentMsg") && reportListener != null) {
					if (currentComment != null && !targetCommentId.equals(currentComment.getCommentId())) {
						reportListener.OnResult(true, data.getStringExtra("commentMsg"));
					} else {
						reportListener.OnResult(false, data.getStringExtra("commentMsg"));
					}
				}
			}
		}
	  
		/**
		 * Receives the reply message together with the flag chosen in onActivityResult.
		 */
		public interface CommentResultListener {
			public void OnResult(boolean isSuccess, String resultMsg);
		}


   
}
