/*
 * Shows a news article detail screen. It reads the article from the launching activity's intent,
 * builds an article layout and a comment layout, and places them as two screens of a swipeable
 * view group. scrollToComment toggles between the two screens and keeps the article's scroll
 * offset in app preferences so it can be restored on the way back. Results from the comment,
 * reply, like/delete and follow screens come back through onActivityResult and are applied to the
 * comment adapter or the article layout. The article's web view follows the fragment's resume,
 * pause and destroy calls.
 */
package com.teldero.view.news.original;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.config.ControlConstants.Keys;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.utils.AppUtils;
import com.teldero.utils.CommentSender;
import com.teldero.utils.StringUtils;

import groupviewrolling.ArticleDetailsViewGroup;

public class NewsDetailFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private NewsDetailsOriginalLayout detailsLayout;
	private NewsCommentOriginalLayout commentLayout;

	private LoadView loadView;

	private ArticleDetailsViewGroup articleDetailsViewGroup;

	private NewsEntity newsEntity;

	/**
	 * Read from the keyIsMarketAd extra; when true, the comment screen is added only if the
	 * keyCommentControl extra equals 1.
	 */
	private boolean isCommentOnly;

	/**
	 * Records which screen scrollToComment last moved to; it starts true because the article is
	 * screen 0.
	 */
	boolean detailScreenShown = true;

	@Override
	public void onAttach(android.app.Activity activity) {
		// Keeps the host activity, which onCreateView reads the intent from and which the layouts
		// and result handlers use as their context.
		this.activity = activity;
		super.onAttach(activity);
	};

	public void refreshVip() {
		// Works only after onCreateView has created detailsLayout.
		detailsLayout.vipSuccess();
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and cached, so the intent is read only on the first call, and
		// later calls return the same root view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_news_detail1,
					null);
			Intent intent = activity.getIntent();
			// Push launches deliver the article as a JSON string, while other launches pass it as
			// a Serializable extra.
			if("android.intent.action.oppopush".equals(intent.getAction())){
				String json = intent.getStringExtra(Keys.keyNews);
				newsEntity=GsonUtils.fromJson(json, NewsEntity.class);
			}else{
				newsEntity = (NewsEntity) intent.getSerializableExtra(Keys.keyNews);
			}
			isCommentOnly = intent.getBooleanExtra(
					Keys.keyIsMarketAd, false);
			int commentControl = intent.getIntExtra(
					Keys.keyCommentControl, 0);
			// An empty entity replaces a missing one so that the getters below and in the layouts
			// do not run on null.
			if (newsEntity == null) {
				newsEntity = new NewsEntity();
			}

			// Publishes the current article id, with type "1", in global constants for code
			// outside this fragment.
			AppConstants.currentNewsId = "" + newsEntity.getId();
			AppConstants.currentNewsType = "1";
			loadView = (LoadView) rootView.findViewById(R.id.loadView);
			loadView.showLoadPage();

			articleDetailsViewGroup = (ArticleDetailsViewGroup) rootView
					.findViewById(R.id.articleDetailsViewGroup);
			// 内容添加进来
			commentLayout = new NewsCommentOriginalLayout(activity,
					articleDetailsViewGroup);
			// The comment layout is created first because the article layout is given it.
			detailsLayout = new NewsDetailsOriginalLayout(activity, loadView,
					commentLayout);
			articleDetailsViewGroup
					.addArticleView(detailsLayout);
			// For example, with comment-only set and commentControl 0, only the article screen is
			// added; with commentControl 1, or when comment-only is off, both screens are added.
			if (isCommentOnly) {
				if (commentControl == 1) {
					articleDetailsViewGroup
							.addCommentView(commentLayout);
				}
			} else {
				articleDetailsViewGroup
						.addCommentView(commentLayout);
			}
		}

		return rootView;
	}
	public MyWebView getmWebView(){
		return detailsLayout.getmWebView();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (detailsLayout != null) {
			// The web view is resumed here and paused in onPause only when compareBuildSDk(11)
			// passes, matching the API level 11 (HONEYCOMB) target.
			if (AppUtils.compareBuildSDk(11)) {
				detailsLayout.getmWebView().onResume();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onPause() {
		super.onPause();
		if (detailsLayout != null) {
			if (AppUtils.compareBuildSDk(11)) {
				detailsLayout.getmWebView().onPause();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Both layouts are released before super.onDestroy; the null checks cover a fragment
		// destroyed before its view was ever created.
		if (detailsLayout != null) {
			detailsLayout.onDestory();
		}
		if (commentLayout != null) {
			commentLayout.release();
		}
		super.onDestroy();
	}

	public void scrollToComment() {
		// Does nothing until the comment list exists.
		if (commentLayout.getListView() == null) {
			return;
		}
		// The offset is read before any scrolling, so the saved value is where the reader left the
		// article.
		int scrollY = detailsLayout.getLastScrollY();
		SharedPreferences pre = AppApplication.getApp().getAppConfigFile();
		if(detailScreenShown){//显示详情页
			// On screen 0, the offset is saved with commit, the article scrolls to its bottom and
			// the group snaps to the comments; otherwise it snaps back and restores the offset.
			// For example, 840 is saved on the first call and restored on the next, and 0 is used
			// if nothing was ever saved.
			if(articleDetailsViewGroup.getmCurScreen() == 0){//第一个屏幕（详情页）
				SharedPreferences.Editor edit = pre.edit();
				edit.putInt("detaillastscrolly", scrollY);
				edit.commit();
					detailsLayout.scrollBottom();
			articleDetailsViewGroup.snapToScreen(1);
			commentLayout.scrollToCommentTop();
			detailScreenShown = false;
			}else{
			commentLayout.scrollToCommentTop();
			articleDetailsViewGroup.snapToScreen(0);
			detailsLayout.scrollTo(pre.getInt("detaillastscrolly", 0));
			detailScreenShown = true;
			}
		}else{
			// This branch runs the same toggle, chosen by the current screen and not by the flag.
			if(articleDetailsViewGroup.getmCurScreen() == 0){//第一个屏幕（详情页）
				SharedPreferences.Editor edit = pre.edit();
				edit.putInt("detaillastscrolly", scrollY);
				edit.commit();
				detailsLayout.scrollBottom();
		articleDetailsViewGroup.snapToScreen(1);
		commentLayout.scrollToCommentTop();
		detailScreenShown = false;
			}else{
				commentLayout.scrollToCommentTop();
				articleDetailsViewGroup.snapToScreen(0);
				detailsLayout.scrollTo(pre.getInt("detaillastscrolly", 0));
				detailScreenShown = true;
			}
		}
	}
	
	public void scrollToTop(){
		// Returns to the article screen and scrolls the article to its top.
		articleDetailsViewGroup.snapToScreen(0);
		detailsLayout.scrollTop();
	}


	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.imageView_back) {
			activity.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes 1, 2, 2000 and 301 are handled; any other code goes straight to super.
		switch (requestCode) {
			case 1://刚刚完成一条评论
			CommentSender sender = new CommentSender();
			// 作者信息为空时，用正文内容中的作者信息补全
			if(TextUtils.isEmpty(newsEntity.getAuthor())){
				if(detailsLayout.getNewsContent()!=null){
					newsEntity.setAuthor(detailsLayout.getNewsContent().getAuthorNickName());
					newsEntity.setAuthorId(detailsLayout.getNewsContent().getAuthorUserId());
				}
			}

			// data is null when the comment screen is left without posting.
			if (data == null) {
				break;
			}
			String commentMsg = data.getStringExtra("commentMsg");
			// Passing the comment layout's handler lets the send result reach the comment list.
			sender.sendNewsComment(activity, null, newsEntity, null, commentMsg, commentLayout.getMhandler(),0);

			break;
			case 2://回复评论
			// A reply is sent only when resultCode is 1 and the adapter exists.
			if(resultCode == 1){
				if(commentLayout.getNewNewsCommentAdapter()!=null){
					String commentMsg1 = data.getStringExtra("commentMsg");
					commentLayout.getNewNewsCommentAdapter().sendNewsReply(commentMsg1, newsEntity);
				}
			}
			break;
			case 2000://评论点赞或删除之后
			// A delete flag of "1" takes precedence over a like result; each is matched to the
			// adapter's comment by its integer id.
			if (Activity.RESULT_OK == resultCode && data != null) {
				String zanCount = data.getStringExtra("zan_comment");
				String commentId = data.getStringExtra("comment_id");
				Comment commentTemp = new Comment();
				commentTemp.setCommentId(StringUtils.toInt(commentId));
				if ("1".equals(data.getStringExtra("delete_comment"))) {
					if(commentLayout.getNewNewsCommentAdapter()!=null){
						Comment comment = commentLayout.getNewNewsCommentAdapter().getCommentsMap().get(StringUtils.toInt(commentId));
						if(commentLayout.getNewNewsCommentAdapter().getDeleteListener()!=null){
							commentLayout.getNewNewsCommentAdapter().getDeleteListener().onDelete(comment);
						}
						commentLayout.getNewNewsCommentAdapter().deleteComment(comment);
						commentLayout.getNewNewsCommentAdapter().notifyDataSetChanged();
					}
				}else if("1".equals(zanCount)){//如果是增加了赞
					if(commentLayout.getNewNewsCommentAdapter()!=null){
						Comment comment = commentLayout.getNewNewsCommentAdapter().getCommentsMap().get(StringUtils.toInt(commentId));
						if(comment!=null){
							// The like count is kept as a string, so "12" becomes "13"; the
							// comment is also marked as liked and the like listener is told.
							int index = StringUtils.toInt(comment.getLaud());
							comment.setLaud(""+(index+1));
							comment.setIsLaudStamp("1");
							if(commentLayout.getNewNewsCommentAdapter().getZanListener()!=null){
								commentLayout.getNewNewsCommentAdapter().getZanListener().onZan(comment);
							}
						}
					}
				}
			}
			break;

			case 301:
			// Updates the author follow view with the returned follow state and user id, but only
			// on RESULT_OK.
			if (resultCode == Activity.RESULT_OK) {
				if (detailsLayout != null) {
					boolean isAddFollow = data.getBooleanExtra(
							"intent_key_followstate", false);
					String resultUId = data.getStringExtra(
							"intent_key_to_uid");
					detailsLayout.upAutherFollowView(isAddFollow, resultUId);
				}
			}
			break;
			default:
			break;
		}

		// super is called after the request has been handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}


}
