/*
 * Shows one comment as a list header, with its replies below it in a pull-to-refresh list, and
 * lets the user like the comment, reply to it or to a reply, delete replies and share.
 * initContentViews reads the comment and article from Intent extras, builds the header and loads
 * the first page. It then sets up NewsShareHelper, which opens the reply screen and hands back
 * posted text through CommentResultListener. Replies come from the cms_commentList request in
 * three modes: 1 is the first load with a full-page loader, 5 is pull-down refresh and 9 appends
 * the next page. Replies the user posts here are flagged as new and kept after the server's
 * replies until a load returns them.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.CommentAdapter4;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.Comment;
import com.teldero.bean.CommentDetail;
import com.teldero.bean.CommentDetailBase;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.customview.ZanView;
import com.teldero.customview.comment.CommentDeleteRequest;
import com.teldero.customview.comment.DeleteRequest;
import com.teldero.utils.CommentUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ResponseParser;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.CommentPoster;
import com.teldero.utils.http.HttpClient2;
import com.teldero.utils.http.PraisePoster;
import com.teldero.view.news.CommentDetailItemView;
import com.teldero.view.news.CommentListItemVew;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView commentListView;
	private CommentAdapter4 commentAdapter;
	private NewsEntity newsEntity;
	private ImgList imgList;

	/**
	 * Each of these defaults is overwritten in readIntentExtras, and getStringExtra gives null for
	 * any extra the caller did not send.
	 */
	String commentId = "0";
	String articleId = "0";
	String authorId = "";
	String authorName = "";
	private List<Comment> comments;
	private CommentDetail commentDetail;
	private CommentDetailBase detailBase;
	private ImageView favIcon;
	private NewsShareHelper commentActionBar;
	private String shareUrl;
	private NewsContent newsContent;
	private boolean isTuku;// 是否是图库
	private int selectedPosition;
	/**
	 * Set by replyToComment and read by the result listener when a reply targets a reply rather
	 * than the header comment.
	 */
	private Comment selectedComment;
	private LoadView loadView;

	private String commentContent;
	String userName = "";
	String userId;
	String articleTitle = "";
	String articleImg;
	private CommentDetailItemView headerView;
	/**
	 * Taken from the server's last_page field; postReply compares it with "true" to decide whether
	 * a new reply is flagged as locally added.
	 */
	private String lastPage;
	/**
	 * A 1-based page number: pull-down resets it to 1, and every mode-9 load increments it first.
	 */
	private int page = 1;
	/**
	 * Set after a successful like, so that onBackPressed reports the like to the caller.
	 */
	private boolean hasZanned = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConstants.shareTarget = "1";
		setContentView(R.layout.activity_comment_detail);
	}

	@Override
	protected void initContentViews() {
		comments = new ArrayList<Comment>();
		((TextView) findViewById(R.id.textView_apptitle)).setText("评论详情");
		commentListView = (PullToRefreshListView) findViewById(R.id.mListView);
		loadView = (LoadView) findViewById(R.id.loadview);
		loadView.setErrorPageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry reloads in mode 1 with whatever page is current.
				loadComments(1);
			}
		});
		PullToRefreshUtils.initPullToRefreshListView(CommentDetailActivity.this, commentListView);
		commentListView.setOnRefreshListener(this);
		// Must run before loadComments, because articleId and commentId used by the request come
		// from these extras.
		readIntentExtras();
		// 加载推荐评论列表
		loadComments(1);
		// 设置actiobBar
		setupActionBar();
	}

	@SuppressWarnings("serial")
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) {
			onBackPressed();
			return;
		}

		isTuku = intent.getBooleanExtra("isTuku", false);
		commentContent = intent.getStringExtra("content");
		userName = intent.getStringExtra("user_name");

		String userVips = intent.getStringExtra("user_vip");

		String userImg = intent.getStringExtra("user_img");
		String commentTime = intent.getStringExtra("time");
		String userRank = intent.getStringExtra("user_rank");

		String userLevel = intent.getStringExtra("user_level");
		articleTitle = intent.getStringExtra("article_title");
		articleImg = intent.getStringExtra("article_img");
		final String commentZan = intent.getStringExtra("comment_zan");
		authorId = intent.getStringExtra("arthor_id");
		authorName = intent.getStringExtra("arthor_name");
		commentId = intent.getStringExtra("commentId");
		articleId = intent.getStringExtra("articleId");
		userId = intent.getStringExtra("user_id");
		newsEntity = (NewsEntity) intent.getSerializableExtra("newsEntity");
		imgList = (ImgList) intent.getSerializableExtra("imgList");
		/** 头部用户信息控件 */
		headerView = new CommentDetailItemView(CommentDetailActivity.this, userId, userImg, userName, userLevel,
				commentZan, commentTime, commentContent, articleImg, articleTitle);
		headerView.setShowVip(userVips);
		headerView.setCommentId(commentId);
		headerView.setArticleId(articleId);
		// 点击跳转页面到回复评论页
		headerView.setOnContentClickListener(new CommentListItemVew.OnContentClickListener() {
			@Override
			public void onContentClick() {
				if (commentActionBar != null) {
					commentActionBar.toCommentActivity(userName);
					// 回复文章或评论时，清空选中的评论，以区别于回复评论的回复
					commentActionBar.setCurrentComment(null);
				}
			}
		});
		headerView.setOnArticleClickListener(new CommentDetailItemView.OnArticleClickListener() {
			@Override
			public void clickArticle() {
				setResult(RESULT_OK);
				onBackPressed();
			}
		});
		headerView.setZanClickListener(new CommentListItemVew.OnZanClickListener() {
			@Override
			public void onZanClick(View zanView) {
				// 是否为正规军用户
				if (!LoginManager.getInstence().isRefularArmy(activity, 0)) {
					return;
				}

				// The like is sent only for users who pass the isRefularArmy check above; the
				// success callback receives the count to add.
				new PraisePoster(CommentDetailActivity.this, articleId, articleTitle, commentId, authorId, authorName,
						userId).post(new PraisePoster.PraiseCallback() {
					@Override
					public void onSucess(String zanCount) {
						hasZanned = true;
						if (headerView != null) {
							// Both strings must be decimal integers for Integer.valueOf; for
							// example, comment_zan "12" and zanCount "1" show 13.
							int zanNum = Integer.valueOf(commentZan) + Integer.valueOf(zanCount);
							headerView.setZanNum(zanNum + "");
							headerView.zanIcon.setImageResource(R.drawable.good_comment_press);
						}
						// Plays the like animation over the header's icon, using the count
						// returned by the server.
						ZanView zanView = new ZanView(activity);
						if (headerView.zanIcon == null)
							return;
						zanView.setZanView(zanView, headerView.zanIcon, R.drawable.good_comment_press, zanCount);

					}

					@Override
					public void onFaild(String failMsg) {
					}

					@Override
					public void onStart() {
					}
				});
			}
		});
		((ListView) commentListView.getRefreshableView()).addHeaderView(headerView);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置actionbar：封装了发评论的activity，分享内容的设置，以及发送结果的监听
	 */
	private void setupActionBar() {
		favIcon = (ImageView) findViewById(R.id.imageview_fav);
		favIcon.setVisibility(View.GONE);

		// The helper carries the article and comment ids, the title and the image used for
		// replying and sharing.
		commentActionBar = new NewsShareHelper(this);
		commentActionBar.setHitName(userName);

		// 分享带入评论图片
		commentActionBar.setArt_img(articleImg);
		commentActionBar.setArt_title(articleTitle);

		commentActionBar.setaId(articleId);

		commentActionBar.setIsTuku(isTuku);
		commentActionBar.setrCommentId(commentId);

		if (newsContent != null) {
			commentActionBar.setShareBean(newsContent);
		}

		commentActionBar.setId(articleId);

		// The name and text of the header comment are handed over only when both are non-empty.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(commentContent)) {
			commentActionBar.setUsername(userName);
			commentActionBar.setContent(commentContent);
		}
		// If the share link is still empty here, the load callback sets it on the helper once the
		// server returns it.
		if (!TextUtils.isEmpty(this.shareUrl)) {
			commentActionBar.setComment_share_url(this.shareUrl);
		}
		// 初始化创建提交评论
		commentActionBar.initSaveIcon();
		// 创建发送完毕接口的监听
		commentActionBar.setReportListener(new NewsShareHelper.CommentResultListener() {
			@Override
			public void OnResult(boolean isSubComment, String result) {
				// A null or empty result posts nothing.
				if (result == null) {
					return;
				}
				String postUserId;
				String postUserName;
				String snippetId;
				if (TextUtils.isEmpty(result) == false) {
					if (isSubComment) {
						// A sub-comment reply goes to the comment chosen in replyToComment. Without
						// a prior selection, selectedComment is null here.
						postUserName = selectedComment.getUserName();
						postUserId = selectedComment.getUserId();
						snippetId = "" + selectedComment.getCommentId();
					} else {
						postUserName = userName;
						postUserId = userId;
						snippetId = commentId;
					}
					// The snippet id and target user come from the selected reply for a
					// sub-comment reply, and from the header comment otherwise.
					postReply(isSubComment, result, snippetId, articleTitle, articleImg, postUserId, postUserName);
				}
			}
		});
	}

	/**
	 * @param isReplyAnswer
	 *            是否是回复答案
	 * @param result
	 *            回复内容
	 * @param id
	 *            被回复的id
	 * @param title
	 *            文章title
	 * @param url
	 *            文章图片
	 * @param userId
	 *            被回复人Id
	 * @param username
	 *            被回复人姓名
	 */
	private void postReply(final boolean isReplyAnswer, String result, final String id, String title, String url,
			final String userId, final String username) {
		// On success, the new reply is added to the end of the list locally instead of reloading
		// the page.
		new CommentPoster(CommentDetailActivity.this, isReplyAnswer, articleId, result, id, title, url, username,
				commentId, userId).post(new CommentPoster.CommentCallback() {
			@Override
			public void onSucess(Comment comment) {
				headerView.setCommentCount(headerView.getCommentCount() + 1);
				// When the server said the last page is loaded, the reply is a normal item;
				// otherwise it is flagged as new, so that showComments keeps it at the tail and
				// drops it once a fetched page contains it.
				if ("true".equals(lastPage)) {
					comment.setMyNewCom(false);
				} else {
					comment.setMyNewCom(true);
				}
				// 匹配被回复的标签
				if (isReplyAnswer) {
					comment.setReply_id(id);
				} else {
					comment.setReply_id(commentId);
				}
				comment.setReply_uid(userId);
				comment.setReply_username(username);
				comments.add(comments.size(), comment);
				// Clearing this listener makes the next full reload call initPullToRefreshListView
				// again in showComments.
				commentListView.setOnLastItemVisibleListener(null);
				commentListView.onRefreshComplete();
				commentAdapter.notifyDataSetChanged();
				((ListView) commentListView.getRefreshableView()).setSelection(commentAdapter.getCount());
			}

			@Override
			public void onFaild(String failMsg) {
			}

		});
	}

	@Override
	public void onBackPressed() {
		// A caller that started this screen for a result learns which comment was liked; without a
		// like, no result is set here.
		if (hasZanned) {
			Intent i = new Intent();
			i.putExtra("zan_comment", "1");
			i.putExtra("comment_id", commentId);
			setResult(RESULT_OK, i);
		}
		super.onBackPressed();
	}

	/**
	 * Mode 1 shows the loading page and reports errors on a full error page, while other modes
	 * show a toast; mode 9 appends, and any other mode replaces the list.
	 */
	protected void loadComments(final int mode) {
		if (mode == 1) {
			loadView.showLoadPage();
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("feedback", "cms_commentList");
		params.addBodyParameter("aid", articleId);
		params.addBodyParameter("commentId", commentId);
		params.addBodyParameter("page", page);
		params.addBodyParameter("order", "asc");

		new HttpClient2().post(params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException error, String msg) {
				showLoadError(mode, null);
				commentListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String result) {
				commentListView.onRefreshComplete();
				// A response that cannot be parsed, a non-zero error, or missing data all go to
				// showLoadError with the server's message when there is one.
				detailBase = ResponseParser.parserCommentDetail(result);
				if (detailBase == null) {
					showLoadError(mode, null);
					return;
				}
				if (detailBase.error == 0) {
					commentDetail = detailBase.getData();
					if (commentDetail == null) {
						showLoadError(mode, detailBase.msg);
						return;
					}
					CommentUtils.selectComment(commentDetail.getCommentList());
					// On a first load with no replies, one blank Comment is added so that the list
					// still shows and the success page appears; in modes 5 and 9, an empty page
					// goes to showLoadError instead.
					if (mode == 1 && commentDetail != null && commentDetail.getCommentList().size() == 0) {
						commentDetail.getCommentList().add(new Comment());
					}
					if (commentDetail != null && commentDetail.getCommentList().size() > 0) {
						// 加载更多(9)时追加，否则清空后重新显示
						showComments(commentId, commentDetail.getCommentList(), mode != 9);
						loadView.showSuccess();
						// 更新评论数与分享链接
						if (headerView != null) {
							// If the comment count does not parse, the exception is caught, and
							// lastPage and the share link are left unchanged too, since they are
							// set after the parse.
							if (commentDetail != null && commentDetail.getCommentNum() != null
									&& !TextUtils.isEmpty(commentDetail.getCommentNum())) {
								try {
									headerView.setCommentCount(Integer.parseInt(commentDetail.getCommentNum()));
									lastPage = commentDetail.getLast_page();
									shareUrl = commentDetail.getComment_share_url();
									if (commentActionBar != null) {
										commentActionBar.setComment_share_url(shareUrl);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						showLoadError(mode, detailBase.msg);
					}
				} else {
					showLoadError(mode, detailBase.msg);
				}
			}
		});
	}

	/**
	 * isInit empties the list first; the merge below then keeps locally posted replies after the
	 * fetched ones.
	 */
	private void showComments(String acid, List<Comment> tempComments, boolean isInit) {
		if (isInit) {
			comments.clear();
			if (commentListView.getOnLastItemVisibleListener() == null) {
				PullToRefreshUtils.initPullToRefreshListView(CommentDetailActivity.this, commentListView);
			}
		}
		int position = 0;
		// Walks back from the end through the run of new replies: each one whose id appears in the
		// fetched page is removed, and the first non-new comment sets the insert point just after
		// it. For example, [A, B, n1, n2] with fetched [C, n2] gives [A, B, C, n2, n1].
		for (int i = comments.size() - 1; i >= 0; i--) {
			if (!comments.get(i).isMyNewCom()) {
				position = i + 1;
				break;
			} else {
				for (int j = tempComments.size() - 1; j >= 0; j--) {
					if (tempComments.get(j).getCommentId() == comments.get(i).getCommentId()) {
						comments.remove(i);
						break;
					}

				}
			}

		}
		comments.addAll(position, tempComments);

		// The adapter is created once with the article and author data; later loads only notify
		// it, since it shares the comments list.
		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter4(comments, acid, CommentDetailActivity.this, CommentDetailActivity.this);
			commentAdapter.setArthor_id(authorId);
			commentAdapter.setArthor_name(authorName);
			commentAdapter.setTitle(articleTitle);
			commentAdapter.setArticle_id(articleId);
			commentAdapter.setArticle_img(articleImg);
			commentListView.setAdapter(commentAdapter);
		} else {
			commentAdapter.notifyDataSetChanged();
		}

		if (newsEntity != null) {
			commentAdapter.setNewsEntity(newsEntity);
		}
	}

	/**
	 * Mode 1 replaces the screen with an error page, while other modes keep the current list and
	 * show a toast; both fall back to a fixed message when msg is empty.
	 */
	private void showLoadError(int mode, String msg) {
		if (mode == 1) {
			if (TextUtils.isEmpty(msg)) {
				loadView.showErrorPage(getString(R.string.refresh_error2));
			} else {
				loadView.showErrorPage(msg);
			}

		} else {
			if (TextUtils.isEmpty(msg)) {
				ToastUtils.makeText(getString(R.string.refresh_error));
			} else {
				ToastUtils.makeText(msg);
			}
		}
		commentListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		// Reply views carry their list position under tag_goods; delete buttons carry the comment
		// id under tag_goods and the position under tag_three.
		switch (v.getId()) {
		case R.id.text_content:// 点击回复，跳转到回复页
		case R.id.comment_mine_commenter_time:
			int position = (Integer) v.getTag(R.id.tag_goods);
			replyToComment(position);
			break;
		case R.id.comment_child_delete:
			Integer commentId = (Integer) v.getTag(R.id.tag_goods);
			Integer position2 = (Integer) v.getTag(R.id.tag_three);
			confirmDeleteComment(commentId, position2);
			break;
		case R.id.ll_getMoreCom:
			// Advances the page before the append load, as pull-up does.
			page++;
			loadComments(9);
			break;
		}
	}

	/**
	 * Nothing is sent until the user confirms; on success the item is removed at the given
	 * position, and an out-of-range position only prints the exception before the list is
	 * refreshed.
	 */
	private void confirmDeleteComment(final int commentId, final int position) {
		DialogUtils.getInstance().showTwoBtnDialog(CommentDetailActivity.this, "删除评论", "您确定删除该评论吗？", "确定",
				"取消", new DialogUtils.OnDialogTwoBtnClick() {
					@Override
					public void onOkClick() {
						// 确认删除 发送网络请求
						new CommentDeleteRequest(commentId + "", articleId, new DeleteRequest.CommentDeleteCallback() {
							@Override
							public void success() {
								ToastUtils.makeText("删除成功！");
								if (comments == null)
									return;
								try {
									comments.remove(position);
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								}
								commentAdapter.notifyDataSetChanged();
							}

							@Override
							public void fail() {
								ToastUtils.makeText("删除失败！");
							}

						}).post();
					}

					@Override
					public void onCancleClick() {

					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down goes back to page 1 and replaces the list with mode 5.
		page = 1;
		loadComments(5);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		// Each pass overwrites the flag, so it reflects only the last comment: a locally posted
		// reply at the end stops the load, and an empty list loads the next page.
		boolean isLastView = true;
		for (Comment comment : comments) {

			if (comment.isMyNewCom()) {
				isLastView = false;
			} else {
				isLastView = true;
			}

		}

		if (isLastView) {
			page++;
			loadComments(9);
		} else {
			commentListView.onRefreshComplete();
		}

	}

	private void replyToComment(int position) {
		// A negative position ends the method; otherwise the adapter item at that position becomes
		// the target of the reply.
		selectedPosition = position;
		if (selectedPosition < 0)
			return;
		if (commentAdapter != null) {
			selectedComment = (Comment) commentAdapter.getItem(selectedPosition);
		}
		if (selectedComment != null) {
			commentActionBar.setCurrentComment(selectedComment);
		}
		if (commentActionBar != null && selectedComment != null && selectedComment.getUserName() != null) {
			TextUtils.isEmpty(selectedComment.getUserName());
		}
		// Opens the reply screen with the selected reply's author name and id, after the helper
		// has been given that reply as the current comment.
		commentActionBar.toCommentActivity(selectedComment.getUserName(), selectedComment.getCommentId() + "");

	}


	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return super.onCreatePanelMenu(featureId, menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from screens the helper opened are passed to it.
		commentActionBar.onActivityResult(requestCode, resultCode, data);
	}
}
