/*
 * Shows one game comment as a list header and pages its child replies beneath it in a
 * pull-to-refresh list. Intent extras fill the header and the share helper. loadComments then
 * posts the article id, comment id and page number, and hands the parsed replies to
 * refreshCommentList, which merges them into commentList and builds the adapter on first use. The
 * flag passed to loadComments picks the mode: 1 is the first load with the full-page load view, 5
 * is a pull-down refresh and 9 appends the next page. Replies posted from the dialog or the share
 * helper are appended locally right away, and a successful praise of the header is reported back
 * to the caller on exit.
 */
package com.teldero.view.gamenew;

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
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.Comment;
import com.teldero.bean.CommentDetail;
import com.teldero.bean.CommentDetailBase;
import com.teldero.callback.CommentListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.customview.ZanView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.bean.GDUserReport;
import com.teldero.greendao.gen.GDUserReportDao;
import com.teldero.utils.CommentUtils;
import com.teldero.utils.CommentDialog;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ResponseParser;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.CommentPoster;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.gamenew.adapter.CommentAdapter2;
import com.teldero.view.news.CommentDetailItemView;
import com.teldero.view.news.CommentListItemVew;
import com.teldero.view.news.activity.NewsShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the bottom-bar views wired in initShareView, onClick also handles load-more, reply and
 * delete view ids that this class never registers itself, reading positions and comment ids from
 * view tags.
 */
public class GameCommentDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * "0" holds only until initData runs. getStringExtra returns null for a missing extra, so both
	 * ids can be null after that.
	 */
	String commentId = "0";
	String articleId = "0";
	String authorId = "";
	String authorName = "";
	String userId;
	String userName = "";
	String articleTitle = "";
	String articleImg;
	private boolean fromTuku;
	private String content;
	private List<Comment> commentList;
	private PullToRefreshListView pullListView;

	private CommentAdapter2 adapter;
	private LoadView loadView;
	private CommentDetailBase commentDetailBase;
	private CommentDetail commentDetail;
	private CommentDetailItemView headerView;
	/**
	 * Pull-down resets this to 1 and load-more increments it before the request. A failed
	 * load-more decrements it again, so the same page is requested on retry.
	 */
	private int page = 1;

	private NewsShareHelper shareView;
	private ImageView favIcon;
	private String shareUrl;

	private Comment selectedComment;
	private int position;
	/**
	 * Set only after the server confirms a praise of the header comment; onBackPressed reads it to
	 * put the praise into the result intent.
	 */
	private boolean zanDone = false;
	private CommentListener submitListener;
	private CommentDialog commentDialog;
	/**
	 * The server's last-page marker as a string. While it is "true", a reply posted here is not
	 * flagged as the user's new comment, because no later page will bring it back to be
	 * de-duplicated.
	 */
	private String lastPage;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
	}

	@Override
	protected void initContentViews() {
		commentList = new ArrayList<Comment>();
		TextView apptitle = (TextView) findViewById(R.id.textView_apptitle);
		apptitle.setText("评论详情");
		pullListView = (PullToRefreshListView) findViewById(R.id.mListView);

		loadView = (LoadView) findViewById(R.id.loadview);
		// The retry is a first-style load (flag 1) using whatever value page currently holds.
		loadView.setErrorPageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadComments(1);
			}
		});
		PullToRefreshUtils.initPullToRefreshListView(this, pullListView);
		pullListView.setOnRefreshListener(this);

		// Order matters: initData fills articleId and commentId before loadComments sends them,
		// and it also sets the names and images that initShareView copies into the share helper.
		initData();
		loadComments(1);
		initShareView();

	}

	private void initData() {
		Intent intent = getIntent();
		// With no intent the activity backs out, and headerView is never created.
		if (intent == null) {
			onBackPressed();
			return;
		}

		fromTuku = intent.getBooleanExtra("isTuku", false);
		content = intent.getStringExtra("content");
		userName = intent.getStringExtra("user_name");
		String userImg = intent.getStringExtra("user_img");
		String time = intent.getStringExtra("time");
		// The rank extra is read but its value is discarded.
		intent.getStringExtra("user_rank");
		String userLevel = intent.getStringExtra("user_level");
		articleTitle = intent.getStringExtra("article_title");
		articleImg = intent.getStringExtra("article_img");
		String pariseNum = intent.getStringExtra("comment_zan");
		// The "arthor_" key spelling must match whatever the launching screen puts into the
		// intent.
		authorId = intent.getStringExtra("arthor_id");
		authorName = intent.getStringExtra("arthor_name");

		commentId = intent.getStringExtra("commentId");
		articleId = intent.getStringExtra("articleId");
		userId = intent.getStringExtra("user_id");

		// The header is built entirely from intent values; the list response later updates only
		// its praise count and comment count.
		headerView = new CommentDetailItemView(this, userId, userImg, userName, userLevel, pariseNum, time, content, articleImg, articleTitle);
		headerView.setCommentId(commentId);
		headerView.setArticleId(articleId);
		// Tapping the header text opens the reply dialog with a parent Comment describing the
		// top-level comment itself.
		headerView.setOnContentClickListener(new CommentListItemVew.OnContentClickListener() {

			@Override
			public void onContentClick() {
				Comment parentComment = new Comment();
				parentComment.setNewsId(articleId);
				parentComment.setTitle(articleTitle);
				parentComment.setAuthor_id(authorId);
				parentComment.setAuthor_name(authorName);
				parentComment.setUserName(userName);
				parentComment.setUserId(userId);
				parentComment.setCommentId(StringUtils.toInt(commentId));
				showCommentDialog(parentComment);
			}
		});
		headerView.setOnArticleClickListener(new CommentDetailItemView.OnArticleClickListener() {

			@Override
			public void clickArticle() {
				// Returns RESULT_OK with no data. If a praise succeeded, onBackPressed then
				// replaces this result with one that carries the praise extras.
				setResult(RESULT_OK);
				onBackPressed();
			}
		});
		headerView.setZanClickListener(new CommentListItemVew.OnZanClickListener() {

			@Override
			public void onZanClick(final View v) {
				// Stops unless LoginManager.isRefularArmy accepts the current user for this
				// activity.
				if (!LoginManager.getInstence().isRefularArmy(activity, 0)) {
					return;
				}
				ApiRequestParams params = new ApiRequestParams();
				params.addPublicParameter("Game", "praiseComment");
				params.addBodyParameter("commentId", commentId);
				params.addBodyParameter("user_id", AppApplication.getApp().getLoginUserId());
				params.addBodyParameter("apiVersion", "v1");

				new HttpClient2().postNoCache(params, new HttpResponseHandler() {

					@Override
					public void onSuccess(String result) {
						// Defaults to "1" so a body that fails to parse counts as a failed praise.
						String error = "1";
						try {
							error = new JSONObject(result).getString("error");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (error.equals("0")) {
							long createTime = System.currentTimeMillis();
							// Local praise record keyed by commentId with the "pranewcom" tag; its
							// second id is commentId shifted by a fixed constant.
							GDUserPraise zan = new GDUserPraise(commentId, "1", StringUtils.toLong(commentId) + 2220000L, "pranewcom", createTime);

							try {
								// A failing insert, for example one with a key that already
								// exists, is only logged, so the header still switches to the
								// praised state.
								GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(zan);
							} catch (Exception e) {
								e.printStackTrace();
							}

							zanDone = true;
							if (headerView != null)
								headerView.setZanNum(v, "");
							headerView.zanIcon.setImageResource(R.drawable.good_comment_press);
							ZanView zanView = new ZanView(activity);
							if (headerView.zanIcon != null) {
								zanView.setZanView(zanView, headerView.zanIcon, R.drawable.good_comment_press, "1");
							}
						}
					}

					@Override
					public void onError(HttpException error, String msg) {
					}
				});
			}
		});

		((ListView) pullListView.getRefreshableView()).addHeaderView(headerView);

	}

	/**
	 * The listener is created only on the first call and then reused. Its reply fields therefore
	 * always come from the parentComment passed that first time, even when later calls pass a
	 * different one.
	 */
	private void showCommentDialog(final Comment parentComment) {
		if (submitListener == null) {
			submitListener = new CommentListener() {

				@Override
				public void commentSuccess(Comment comment) {
					headerView.setCommentCount(headerView.getCommentCount() + 1);
					if ("true".equals(lastPage)) {
						comment.setMyNewCom(false);
					} else
						comment.setMyNewCom(true);
					if (parentComment != null) {
						comment.setReply_id(parentComment.getCommentId() + "");
						comment.setReply_uid(parentComment.getAuthor_id());
						comment.setReply_username(parentComment.getAuthor_name());
					}
					// Appends at the end and removes the last-item listener. refreshCommentList
					// reinstalls it on the next clearing load, then the list scrolls to the new
					// entry.
					commentList.add(commentList.size(), comment);
					pullListView.setOnLastItemVisibleListener(null);
					pullListView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					((ListView) pullListView.getRefreshableView()).setSelection(adapter.getCount());

				}

				@Override
				public void commentStart() {

				}

				@Override
				public void commentFail(String error) {

				}
			};

		}
		if (commentDialog == null)
			commentDialog = new CommentDialog();
		commentDialog.showDialog(this, mPageName, articleId, parentComment, submitListener);
	}

	private void initShareView() {
		favIcon = (ImageView) findViewById(R.id.imageview_fav);
		// The favourite and share icons are hidden here; only the comment button and the report
		// icon get click handling.
		favIcon.setVisibility(View.GONE);
		shareView = new NewsShareHelper(this);
		ImageView shareIcon = (ImageView) findViewById(R.id.imageview_share);
		shareIcon.setVisibility(View.GONE);
		findViewById(R.id.detail_textview_comment).setOnClickListener(this);
		findViewById(R.id.imageview_report).setOnClickListener(this);

		shareView.setHitName(userName);

		shareView.setArt_img(articleImg);
		shareView.setArt_title(articleTitle);
		shareView.setaId(articleId);
		shareView.setIsTuku(fromTuku);
		shareView.setrCommentId(commentId);

		shareView.setId(articleId);
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(content)) {
			shareView.setUsername(userName);
			shareView.setContent(content);
		}
		// shareUrl is only filled by a list response, and that response also pushes it into
		// shareView. This line therefore only matters if a value is already present.
		if (!TextUtils.isEmpty(shareUrl)) {
			shareView.setComment_share_url(shareUrl);
		}

		shareView.initSaveIcon();
		shareView.setReportListener(new NewsShareHelper.CommentResultListener() {

			@Override
			public void OnResult(boolean isReply, String id) {
				// For a reply, the target comes from selectedComment, set by replyToComment. The
				// userName field itself is replaced by that comment's user name before posting.
				if (id != null && !TextUtils.isEmpty(id)) {
					String uid = userId;
					String commentID = commentId;
					if (isReply) {
						userName = selectedComment.getUserName();
						uid = selectedComment.getUserId();
						commentID = selectedComment.getCommentId() + "";
					}
					postReply(isReply, id, commentID, articleTitle, articleImg, uid, userName);
				}
			}
		});
	}

	/**
	 * 发布评论
	 */
	private void postReply(final boolean isReply, String hitName, final String cid, String a_title, String art_img, final String replyUid, final String replyUsername) {

		// On success the new comment is appended exactly as in the dialog path. Its reply_id is
		// the chosen reply's id for a reply, otherwise the top comment's id.
		new CommentPoster(this, isReply, articleId, hitName, cid, a_title, art_img, replyUsername, commentId, replyUid).post(new CommentPoster.CommentCallback() {

			@Override
			public void onSucess(Comment comment) {
				headerView.setCommentCount(headerView.getCommentCount() + 1);
				if ("true".equals(lastPage)) {
					comment.setMyNewCom(false);
				} else
					comment.setMyNewCom(true);
				if (isReply) {
					comment.setReply_id(cid);
				} else
					comment.setReply_id(commentId);

				comment.setReply_uid(replyUid);
				comment.setReply_username(replyUsername);
				commentList.add(commentList.size(), comment);
				pullListView.setOnLastItemVisibleListener(null);
				pullListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				((ListView) pullListView.getRefreshableView()).setSelection(adapter.getCount());

			}

			@Override
			public void onFaild(String msg) {

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Only a praise done on this screen adds data to the result: "zan_comment" = "1" plus the
		// comment id.
		if (zanDone) {
			Intent intent = new Intent();
			intent.putExtra("zan_comment", "1");
			intent.putExtra("comment_id", commentId);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	/**
	 * 评论列表
	 */
	protected void loadComments(final int flag) {
		// Only the first load covers the page with the loading view; flags 5 and 9 rely on the
		// pull-to-refresh indicator instead.
		if (flag == 1) {
			loadView.showLoadPage();
		}

		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "childCommentList");
		params.addBodyParameter("aid", articleId);
		params.addBodyParameter("page", page);
		params.addBodyParameter("commentId", commentId);
		params.addBodyParameter("apiVersion", "v1");
		new HttpClient2().post(params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
				// Ends the refresh indicator before parsing, so it stops on every outcome,
				// including parse failure.
				pullListView.onRefreshComplete();

				commentDetailBase = ResponseParser.parserCommentDetail(result);
				if (commentDetailBase == null) {
					// Undoes the page increment of a load-more so a retry asks for the same page.
					if (flag == 9)
						page--;
					showLoadError(flag, null);
					return;
				}
				if (commentDetailBase != null && commentDetailBase.error == 0) {

					commentDetail = commentDetailBase.getData();
					if (commentDetail == null) {
						showLoadError(flag, commentDetailBase.msg);
						return;
					}
					CommentUtils.selectComment(commentDetail.getCommentList());
					headerView.setZanNum(commentDetail.getPariseNum());
					if (flag == 1) {
						// On a first load, an empty reply list gets one blank Comment, so the
						// success branch still builds the adapter and dismisses the loading view.
						// With flag 5 or 9, an empty list instead reaches the "no more comments"
						// toast, and page is not rolled back.
						if (commentDetail != null && commentDetail.getCommentList().size() == 0) {
							commentDetail.getCommentList().add(new Comment());
						}
					}
					if (commentDetail != null && commentDetail.getCommentList().size() > 0) {
						// Flag 9 appends to the current list; flags 1 and 5 clear it first.
						refreshCommentList(commentId, commentDetail.getCommentList(), flag == 9 ? false : true);

						loadView.showSuccess();
						if (headerView != null && commentDetail != null && commentDetail.getCommentNum() != null && !TextUtils.isEmpty(commentDetail.getCommentNum())) {
							try {
								headerView.setCommentCount(StringUtils.toInt(commentDetail.getCommentNum()));
								// lastPage and shareUrl are refreshed only when the response also
								// carries a non-empty comment count.
								lastPage = commentDetail.getLast_page();
								shareUrl = commentDetail.getComment_share_url();
								if (shareView != null) {
									shareView.setComment_share_url(shareUrl);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} else {
						showLoadError(flag, "没有更多评论");
					}

				} else {
					showLoadError(flag, commentDetailBase.msg);

				}

			}

			@Override
			public void onError(HttpException exception, String msg) {
				if (flag == 9)
					page--;
				showLoadError(flag, null);
				pullListView.onRefreshComplete();
			}
		});

	}

	/**
	 * Merges a fetched page into commentList. Walking back from the end, it drops each of the
	 * user's own new comments whose id also appears in mlist, stops at the first comment that is
	 * not one of them, and inserts mlist right after it. Example: list [A, B, m1, m2] with m1 and
	 * m2 the user's own and mlist [C, m2]. m2 is removed, m1 stays, B stops the walk at index 2,
	 * and the result is [A, B, C, m2, m1]. After a clear, or when every entry is the user's own,
	 * the insert index stays 0.
	 */
	private void refreshCommentList(String commentId, List<Comment> mlist, boolean flag_clear) {
		if (flag_clear) {
			commentList.clear();

			if (pullListView.getOnLastItemVisibleListener() == null) {
				PullToRefreshUtils.initPullToRefreshListView(this, pullListView);
			}
		}

		int size = commentList.size();
		int index_index = 0;
		for (int i = (size - 1); i >= 0; i--) {
			Comment comment = commentList.get(i);// 获取前面列表中的评论
			if (!comment.isMyNewCom()) {// 不是我的新增评论时
				index_index = i + 1;
				break;
			} else {// 是我的新增评论
				for (int j = mlist.size() - 1; j >= 0; j--) {
					Comment comment2 = mlist.get(j);
					if (comment2.getCommentId() == comment.getCommentId()) {
						commentList.remove(i);
						break;
					}
				}
			}

		}
		commentList.addAll(index_index, mlist);

		// The adapter is created once, with the article and author fields, and later calls only
		// notify it of changes.
		if (adapter == null) {
			adapter = new CommentAdapter2(commentList, commentId, this, this);
			adapter.setArthor_id(authorId);
			adapter.setArthor_name(authorName);
			adapter.setTitle(articleTitle);
			adapter.setArticle_id(articleId);
			adapter.setArthor_id(authorId);
			adapter.setArticle_img(articleImg);
			pullListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A first load shows a full-page error with retry; other loads only toast. An empty msg falls
	 * back to a string resource.
	 */
	private void showLoadError(int flag, String msg) {
		if (flag == 1) {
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
		pullListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The bottom comment button replies to the top-level comment, the same way a tap on the
		// header text does.
		case R.id.detail_textview_comment:
			Comment com = new Comment();
			com.setNewsId(articleId);
			com.setTitle(articleTitle);
			com.setAuthor_id(authorId);
			com.setAuthor_name(authorName);
			com.setUserName(userName);
			com.setUserId(userId);
			com.setCommentId(StringUtils.toInt(commentId));
			showCommentDialog(com);

			break;
		case R.id.imageview_report:

			reportComment();

			break;
		// Manual load-more: advances the page and appends (flag 9).
		case R.id.ll_getMoreCom:
			page++;
			loadComments(9);
			break;

		case R.id.text_content:
		case R.id.comment_mine_commenter_time:
			// The adapter position is carried in the view's tag_goods tag.
			Integer position2 = (Integer) v.getTag(R.id.tag_goods);
			replyToComment(position2);
			break;

		case R.id.comment_child_delete:// 删除自己的评论
			Integer cid = (Integer) v.getTag(R.id.tag_goods);
			Integer position = (Integer) v.getTag(R.id.tag_three);
			deleteComment(cid, position);
			break;
		default:
			break;
		}

	}

	/**
	 * 举报评论
	 */
	private void reportComment() {
		// A local report record with tag "repNewCom" for this comment blocks a second report. A
		// query failure is only logged, and the report is then sent.
		final GDUserReportDao reportDao = GreenDaoManager.getInstance().getSession().getGDUserReportDao();
		GDUserReport gdUserReport = null;
		try {
			gdUserReport = reportDao.queryBuilder().where(GDUserReportDao.Properties.Id.eq(commentId), GDUserReportDao.Properties.DbTag.eq("repNewCom"))
					.unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gdUserReport != null) {
			ToastUtils.makeText("您已经举报过该评论了");
			return;
		}

		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "reportComment");
		params.addBodyParameter("commentId", commentId);

		// 判断是否登录，取出userid
		if (AppApplication.getApp().isLogin()) {
			String user_id = AppApplication.getApp().getLoginUserId();
			params.addBodyParameter("user_id", user_id);
		}

		new HttpClient2().postNoCache(params, new HttpResponseHandler() {
			@Override
			public void onStart() {
				// The success toast appears when the request starts, before any reply arrives.
				ToastUtils.makeText("举报成功");
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					String error = jsonObj.optString("error", "1");
					if (error.equals("0")) {
						// Stores the record that the query above looks for, only when the server
						// answers error "0", so later taps stop at the local check.
						GDUserReport gdUserReport = new GDUserReport(commentId, StringUtils.toLong(commentId) + 1110000L, "repNewCom", 0l, null);
						try {
							reportDao.insertOrReplace(gdUserReport);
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

	private void deleteComment(final int cid, final int cPosition) {

		// Nothing is sent until the user confirms in the two-button dialog.
		DialogUtils.getInstance().showTwoBtnDialog(GameCommentDetailActivity.this, "删除评论", "您确定删除该评论吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {

			@Override
			public void onOkClick() {

				ApiRequestParams params = new ApiRequestParams();

				params.addPublicParameter("Game", "deleteComment");

				params.addBodyParameter("apiVersion", "v1");

				params.addBodyParameter("commentId", cid);
				// 传userId
				if (AppApplication.getApp().isLogin()) {
					String user_id = AppApplication.getApp().getLoginUserId();
					params.addBodyParameter("user_id", user_id);
				}

				new HttpClient2().postNoCache(params, new HttpResponseHandler() {

					@Override
					public void onError(HttpException exception, String msg) {
						ToastUtils.makeText("删除失败！");
					}

					@Override
					public void onSuccess(String result) {
						// Success is reported only when the reply body carries error "0". A stale
						// position is caught and only logged, and the adapter still refreshes.
						String error = "1";
						try {
							error = new JSONObject(result).optString("error", "1");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!"0".equals(error)) {
							ToastUtils.makeText("删除失败！");
							return;
						}
						ToastUtils.makeText("删除成功！");
						if (commentList == null) {
							return;
						}
						try {
							commentList.remove(cPosition);
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onCancleClick() {

			}
		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down always restarts from page 1 and replaces the list (flag 5).
		page = 1;
		loadComments(5);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// flag is reassigned on each pass, so only the last comment decides. Paging is skipped
		// while the list ends with the user's own new comment, and an empty list always pages.
		boolean flag = true;
		for (Comment comment : commentList) {
			flag = comment.isMyNewCom() ? false : true;
		}
		if (flag) {
			page += 1;
			loadComments(9);
		}

	}

	/**
	 * 回复评论
	 * 
	 * @param position2
	 */
	private void replyToComment(int position2) {
		position = position2;
		// A negative position is ignored. If the adapter is not built yet, the previous
		// selectedComment, possibly null, is passed to the dialog.
		if (position < 0) {
			return;
		}
		if (adapter != null) {
			selectedComment = (Comment) adapter.getItem(position);
		}
		this.showCommentDialog(selectedComment);

	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {

		return super.onCreatePanelMenu(featureId, menu);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to the share helper.
		shareView.onActivityResult(requestCode, resultCode, data);
	}

}
