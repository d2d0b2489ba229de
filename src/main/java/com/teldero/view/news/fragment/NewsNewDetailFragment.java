/*
 * Shows one news article and its comments as two screens of an ArticleDetailsViewGroup: screen 0
 * holds a NewsDetailsLayout and screen 1 a NewsCommentLayout, which the details layout is also
 * given. The item comes from the host activity's "news" intent extra, and the view tree is built
 * once and then cached. Pause, resume and destroy are passed on to the details layout and its web
 * view. scrollToComment switches screens, saving and restoring the article's scroll position in
 * app preferences. onActivityResult applies follow, like, delete, comment and reply results from
 * other screens to the two layouts.
 */
package com.teldero.view.news.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.utils.AppUtils;
import com.teldero.utils.CommentSender;
import com.teldero.utils.StringUtils;
import com.teldero.view.news.customview.NewsCommentLayout;
import com.teldero.view.news.customview.NewsDetailsLayout;

import groupviewrolling.ArticleDetailsViewGroup;

public class NewsNewDetailFragment extends BaseFragment implements View.OnClickListener {
	private ArticleDetailsViewGroup articleViewGroup;
	private NewsCommentLayout commentLayout;
	private NewsDetailsLayout detailsLayout;
	private View rootView;
	private LoadView loadView;
	private NewsEntity newsEntity;
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is cached, so when the view is created again the same tree is returned and the
		// intent is not read a second time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_news_detail1, null);
			newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra("news");
			// A missing extra falls back to an empty entity, so the id and author calls here and
			// in onActivityResult still have an object to work on.
			if (newsEntity == null) {
				newsEntity = new NewsEntity();
			}
			AppConstants.currentNewsId = "" + newsEntity.getId();
			AppConstants.currentNewsType = "1";
			loadView = (LoadView) rootView.findViewById(R.id.loadView);
			loadView.showLoadPage();
			articleViewGroup = (ArticleDetailsViewGroup) rootView.findViewById(R.id.articleDetailsViewGroup);
			// The comment layout must exist first because NewsDetailsLayout takes it, along with
			// loadView, in its constructor.
			commentLayout = new NewsCommentLayout(activity, articleViewGroup);
			detailsLayout = new NewsDetailsLayout(activity, loadView, commentLayout);
			articleViewGroup.addArticleView(detailsLayout);
			articleViewGroup.addCommentView(commentLayout);
			
		}
		return rootView;
	}

	/**
	 * Flipped by each scrollToComment call: false after moving to the comments, true after
	 * returning to the article.
	 */
	boolean isCommentScreen = true;

	public MyWebView getmWebView() {
		return detailsLayout.getmWebView();
	}

	@TargetApi(11)
	@Override
	public void onResume() {
		super.onResume();
		if (detailsLayout != null) {
			if (AppUtils.compareBuildSDk(11)) {
				detailsLayout.getmWebView().onResume();
			}
		}
	}

	@TargetApi(11)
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
		if (detailsLayout != null) {
			detailsLayout.onDestory();
		}
		super.onDestroy();
	}

	/**
	 * Toggles between article and comments, choosing the direction by articleViewGroup's current
	 * screen. From screen 0 it saves the article's scroll Y under "detaillastscrolly" with a
	 * blocking commit, scrolls the article to its bottom, snaps to screen 1 and moves the list to
	 * its first comment. From any other screen it snaps back and restores the saved Y, default 0.
	 * For example, leaving at Y 840 stores 840, and coming back calls scrollTo(840). Nothing
	 * happens while the comment list view is null.
	 */
	public void scrollToComment() {
		if (commentLayout.getListView() == null) {
			return;
		}
		int lastTopY = detailsLayout.getLastScrollY();
		SharedPreferences config = AppApplication.getApp().getAppConfigFile();
		if (isCommentScreen) {
			if (articleViewGroup.getmCurScreen() == 0) {
				SharedPreferences.Editor edit = config.edit();
				edit.putInt("detaillastscrolly", lastTopY);
				edit.commit();
				detailsLayout.scrollBottom();
				articleViewGroup.snapToScreen(1);
				commentLayout.scrollToCommentTop();
				isCommentScreen = false;

			} else {
				commentLayout.scrollToCommentTop();
				articleViewGroup.snapToScreen(0);
				detailsLayout.scrollTo(config.getInt("detaillastscrolly", 0));
				isCommentScreen = true;
			}
		} else {
			if (articleViewGroup.getmCurScreen() == 0) {
				SharedPreferences.Editor edit = config.edit();
				edit.putInt("detaillastscrolly", lastTopY);
				edit.commit();
				detailsLayout.scrollBottom();
				articleViewGroup.snapToScreen(1);
				commentLayout.scrollToCommentTop();
				isCommentScreen = false;
			} else {
				commentLayout.scrollToCommentTop();
				articleViewGroup.snapToScreen(0);
				detailsLayout.scrollTo(config.getInt("detaillastscrolly", 0));
				isCommentScreen = true;
			}

		}

	}

	public void scrollToTop() {
		articleViewGroup.snapToScreen(0);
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
		// Request 301: on RESULT_OK, the returned follow flag (default false) and the target user
		// id update the author's follow view.
		if (requestCode == 301) {
			if (resultCode == Activity.RESULT_OK && detailsLayout!=null) {
				boolean followState = data.getBooleanExtra("intent_key_followstate", false);
				String userId = data.getStringExtra("intent_key_to_uid");
				detailsLayout.upAutherFollowView(followState, userId);
				
			}
		}else if (requestCode == 2000) {
			// Request 2000 reports what was done to one comment. "delete_comment" is checked
			// before "zan_comment", so a delete wins when both are "1".
			if (resultCode == Activity.RESULT_OK && data != null) {
				String isZan = data.getStringExtra("zan_comment");
				String commentId = data.getStringExtra("comment_id");
				Comment comment = new Comment();
				comment.setCommentId(StringUtils.toInt(commentId));
				if ("1".equals(data.getStringExtra("delete_comment"))) {
					if (commentLayout.getNewNewsCommentAdapter() != null) {
						// The placeholder comment is replaced by the adapter's own entry for that
						// id. Listeners hear of the delete before the adapter removes the comment
						// and redraws.
						comment = commentLayout.getNewNewsCommentAdapter().getCommentsMap().get(StringUtils.toInt(commentId));
						if(commentLayout.getNewNewsCommentAdapter().getDeleteListener() != null){
							commentLayout.getNewNewsCommentAdapter().getDeleteListener().onDelete(comment);
						}
						commentLayout.getNewNewsCommentAdapter().deleteComment(comment);
						commentLayout.getNewNewsCommentAdapter().notifyDataSetChanged();
					}
				} else if ("1".equals(isZan)) {
					if (commentLayout.getNewNewsCommentAdapter() != null) {
						comment = commentLayout.getNewNewsCommentAdapter().getCommentsMap().get(StringUtils.toInt(commentId));
						if (comment != null) {
							// The like count is kept as a string, so it is parsed, incremented and
							// written back; for example "12" becomes "13". A comment missing from
							// the map is skipped.
							comment.setLaud("" + (StringUtils.toInt(comment.getLaud()) + 1));
							if((commentLayout.getNewNewsCommentAdapter().getZanListener() != null)){
								commentLayout.getNewNewsCommentAdapter().getZanListener().onZan(comment);
							}
							
						}
					}
				} 
			}
		}else{
			// Other codes: 1 sends a new top-level comment through CommentSender without checking
			// resultCode. 2 sends a reply only when resultCode is 1, a custom value distinct from
			// RESULT_OK.
			switch (requestCode) {
			case 1:
				CommentSender sender = new CommentSender();
				// When the intent carried no author, the author name and id are copied in from the
				// loaded NewsContent before sending, provided that content has loaded.
				if (TextUtils.isEmpty(newsEntity.getAuthor()) && detailsLayout.getNewsContent() != null) {
					newsEntity.setAuthor(detailsLayout.getNewsContent().getAuthorNickName());
					newsEntity.setAuthorId(detailsLayout.getNewsContent().getAuthorUserId());
				}
				String commentMsg = data.getStringExtra("commentMsg");
				sender.sendNewsComment(activity, null, newsEntity, null, commentMsg, commentLayout.getMhandler(), 0);
				break;
			case 2:
				if (resultCode == 1) {
					if(commentLayout.getNewNewsCommentAdapter() != null){
						String msg = data.getStringExtra("commentMsg");
						commentLayout.getNewNewsCommentAdapter().sendNewsReply(msg, newsEntity);
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public interface CallBack {
		public void sendResult(NewsContent content);
		public void setUrl(String url);
	}

}
