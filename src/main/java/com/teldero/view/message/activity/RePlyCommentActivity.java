/*
 * Shows the reply thread under one of the user's comments, taken from the CommentMineData in the
 * "data" intent extra, with the commented post summarized above the list. On start, loadReplies(1)
 * asks Callbacks for the newest locally stored reply, posts its id as last_id to the message
 * endpoint, saves any new replies through Callbacks and redisplays the list from local storage; a
 * failed or empty response falls back to local data alone. Scrolling to the very top while idle
 * raises page and prepends an older batch from local storage, and the isFlushing flag on the list
 * view keeps loads from overlapping. Tapping the edit bar opens SendCommentActivity for a result,
 * and a sent message is passed to the adapter.
 */
package com.teldero.view.message.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.adapter.ReplyCommentAdapter;
import com.teldero.base.NewBaseActivity;
import com.teldero.bean.ComPosterInfo;
import com.teldero.bean.CommentMineData;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ReplayEntity;
import com.teldero.bean.ReplyCommentData;
import com.teldero.config.ApiUrls;
import com.teldero.customview.LoadView;
import com.teldero.customview.ReplayListView;
import com.teldero.customview.CommentHeaderView;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.message.data.Callbacks;
import com.teldero.view.message.data.Callbacks.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复详情页
 */
public class RePlyCommentActivity extends NewBaseActivity implements OnClickListener, OnRefreshListener2<ListView> {
	private ReplayListView replyListView;
	private LoadView loadView;
	private ListView listView;
	/**
	 * Backing list shared with the adapter: created once, then older batches are inserted at index
	 * 0, so the newest replies stay at the bottom.
	 */
	private List<ReplyCommentData> replyList;
	/**
	 * Id of the CommentMineData, used as the key for every local and remote reply lookup.
	 */
	private String replyId;
	/**
	 * Screen position of the title row inside the list header, refreshed on every scroll and
	 * compared against titleLocation.
	 */
	private int[] headerTitleLocation = new int[2];
	private ReplayEntity replyEntity;
	private ReplyCommentAdapter adapter;
	private LinearLayout articleLayout;
	/**
	 * Screen position of the fixed title bar, measured once after the first layout pass; it stays
	 * {0,0} until then.
	 */
	private int[] titleLocation = new int[2];
	private LinearLayout titleLayout;
	private CommentMineData commentData;
	private View bottomView;
	/**
	 * Page of local replies that loadMoreReplies reads; starts at 1, the page shown first, and is
	 * raised before each older batch.
	 */
	private int page = 1;
	private LinearLayout headerTitleLayout;
	private CommentHeaderView headerView;
	private LinearLayout userInfoLayout;
	private TextView sendMsgText;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_repley_comment_mine_layout;
	}

	protected void initListener() {
	}

	@Override
	protected void initView() {
		// Without an intent or without the extra, initView stops early and the remaining fields
		// stay null.
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		commentData = (CommentMineData) intent.getExtras().get("data");
		if (commentData == null) {
			return;
		}
		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		String name = commentData.getComment_data().getFrom_username();
		// Names longer than 10 characters are cut to their first 10, e.g. a 12-character name
		// keeps characters 0 to 9; the width cap and end ellipsis below handle wide glyphs.
		if (!TextUtils.isEmpty(name) && name.length() > 10) {
			page_head_title.setText("回复：" + name.substring(0, 10));
		} else {
			page_head_title.setText("回复：" + name);
		}
		page_head_title.setMaxWidth(700);
		page_head_title.setSingleLine(true);
		page_head_title.setEllipsize(TruncateAt.END);
		page_head_title.requestLayout();
		replyId = commentData.getId();
		userInfoLayout = (LinearLayout) findViewById(R.id.lin_user_info);
		replyListView = (ReplayListView) findViewById(R.id.reply_listView);
		loadView = (LoadView) findViewById(R.id.loadView);
		loadView.setErrorPageClickListener(this);
		// Pull gestures are turned off below with Mode.DISABLED, so loading older replies is
		// driven by the scroll listener instead.
		PullToRefreshUtils.initPullToRefreshListView(this, replyListView);
		titleLayout = (LinearLayout) findViewById(R.id.li_article_title);
		replyListView.setOnLastItemVisibleListener(null);
		// Posting defers this work until the view has been laid out, so getLocationOnScreen
		// returns real coordinates.
		replyListView.post(new Runnable() {

			@Override
			public void run() {
				replyListView.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// When scrolling stops at offset 0, i.e. the top of the list, the
						// pull-down handler is called directly to load older replies; it returns
						// at once if a load is already running.
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {//停止滚动
							if (getListScrollOffset() == 0) {
								onPullDownToRefresh(replyListView);
								replyListView.isFlushing = true;
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

						// Once the header's title row scrolls above the fixed title bar, the
						// floating article bar is shown; when it comes back down, the bar is
						// hidden again. The visibility checks avoid redundant calls on every
						// scroll event.
						if (headerTitleLayout != null) headerTitleLayout.getLocationOnScreen(headerTitleLocation);
						if (headerTitleLocation[1] < titleLocation[1]) {
							if (articleLayout.getVisibility() == View.INVISIBLE) articleLayout.setVisibility(View.VISIBLE);

						} else {
							if (articleLayout.getVisibility() == View.VISIBLE) articleLayout.setVisibility(View.INVISIBLE);
						}
					}
				});
				titleLayout.getLocationOnScreen(titleLocation);
			}
		});
		articleLayout = (LinearLayout) findViewById(R.id.re_article);
		// Hidden at first, because the header's own title row is visible at the top of the list.
		articleLayout.setVisibility(View.INVISIBLE);
		titleLayout.setOnClickListener(this);
		replyListView.setMode(Mode.DISABLED);
		bottomView = findViewById(R.id.repley_buttom);
		replyListView.setOnRefreshListener(this);
		// The inner ListView that takes the header view and the adapter; the wrapper only handles
		// the refresh UI.
		listView = replyListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		bindHeaderInfo();
		findViewById(R.id.Linear_edit).setOnClickListener(this);
		sendMsgText = (TextView) findViewById(R.id.send_msg_text);
	}

	/**
	 * Adds the comment header once; later calls return early, since both the local and remote load
	 * paths call this.
	 */
	private void addHeaderView() {
		if (headerView != null) {
			return;
		}
		headerView = new CommentHeaderView(this, commentData);
		headerTitleLayout = (LinearLayout) headerView.getCurrentView().findViewById(R.id.linear_title);
		// Added as a non-selectable header, so it holds list position 0 and shifts every reply
		// position by one.
		listView.addHeaderView(headerView.getCurrentView(), null, false);
		sendMsgText.setText("回复：" + commentData.getComment_data().getFrom_username());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onTitleReady(TextView titleText) {
		super.onTitleReady(titleText);
		titleText.setText("回复");
	}

	/**
	 * First call fills the list and creates the adapter; later calls insert the batch above the
	 * existing replies, which suits loading older pages.
	 */
	private void showReplies(List<ReplyCommentData> replies) {
		if (replyList == null) {
			replyList = new ArrayList<ReplyCommentData>();
		}
		if (adapter == null) {
			replyList.clear();
			replyList.addAll(replies);
			adapter = new ReplyCommentAdapter(replyList, activity, commentData);
			listView.setAdapter(adapter);
		} else {
			replyList.addAll(0, replies);
			adapter.notifyDataSetChanged();
		}
		loadView.showSuccess();
	}

	@Override
	protected void initData() {
		loadView.showLoadPage();
		loadReplies(1);
	}

	/**
	 * Code 1 fetches from the server and then redisplays from local storage; code 12 reads the
	 * next older local page; other codes do nothing.
	 */
	private void loadReplies(int requestCode) {
		if (requestCode == 1) {// 初始数据
			loadView.showLoadPage();
		}
		switch (requestCode) {
			case 1:
				// The newest locally stored reply decides last_id; with nothing stored, "0" is
				// sent.
				Callbacks.getInstence().getLastReId(replyId, new DataCallback<ReplyCommentData>() {
					@Override
					public void onSuccess(List<ReplyCommentData> datas) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("action", "comment_chat");
						params.addBodyParameter("to_uid", commentData.getComment_data().getFrom_uid());
						params.addBodyParameter("subject_id", commentData.getPost_data().getPost_id());
						params.addBodyParameter("comment_id", commentData.getComment_data().getComment_id());
						params.addBodyParameter("comment_type", commentData.getPost_data().getPost_type() + "");
						if (datas == null || datas.size() == 0) {
							params.addBodyParameter("last_id", "0");
						} else {
							params.addBodyParameter("last_id", datas.get(datas.size() - 1).getId());
						}
						// The request callbacks pass requestCode on, so success and failure
						// handling can tell an initial load from a load-more.
						netUtils.sendNocache(HttpMethod.POST, ApiUrls.messageUrl, params, new HttpResponseHandler() {
							@Override
							public void onError(HttpException error, String msg) {
								onLoadError(requestCode);
							}

							@Override
							public void onSuccess(String json) {
								onLoadComplate(json, requestCode);
							}
						});

					}
				});
				break;
			case 12:// 加载更多
				loadMoreReplies();
				break;
			default:
				break;
		}
	}

	/**
	 * Parses the server reply. A parse failure, a nonzero error or missing data shows local
	 * replies only; an empty reply list shows local replies and rebinds the post summary;
	 * otherwise new replies are saved, the first local page is read back and shown.
	 */
	@Override
	protected void onLoadComplate(String data, int requestCode) {
		try {
			replyEntity = JSONObject.parseObject(data, ReplayEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (replyEntity == null || replyEntity.error != 0 || replyEntity.getData() == null) {
			loadLocalReplies();
			replyListView.isFlushing = false;
			return;
		}
		if (replyEntity.getData().getComment_data() == null || replyEntity.getData().getComment_data().size() == 0) {
			loadLocalReplies();
			bindHeaderInfo();
			loadView.showSuccess();
			hideFlushView();
		} else {
			// The new replies are stored first and the list is then rebuilt from storage, so what
			// is shown matches the local store that later pages read from.
			Callbacks.getInstence().saveReplyMsg(commentData, replyEntity.getData().getComment_data(), new DataCallback<ReplyCommentData>() {
				@Override
				public void onSuccess(List<ReplyCommentData> datas) {
					Callbacks.getInstence().getReplyMsgDataList(1, replyId, 10, 0, new DataCallback<ReplyCommentData>() {

						@Override
						public void onSuccess(List<ReplyCommentData> datas1) {
							addHeaderView();
							replyEntity.getData().setComment_data(datas1);
							showReplies(replyEntity.getData().getComment_data());
							// Delayed 300 ms so the adapter has laid out its rows before jumping
							// to the end; the header at position 0 is why 1 is added to the size.
							listView.postDelayed(new Runnable() {

								@Override
								public void run() {
									listView.requestFocusFromTouch();
									listView.setSelection(replyList.size() + 1);
								}
							}, 300);
							loadView.showSuccess();
							hideFlushView();
						}
					});
				}
			});
		}
		// Cleared here as well, but the save and read-back above finish in callbacks, which clear
		// loading state themselves.
		replyListView.isFlushing = false;
	}

	@Override
	protected void onLoadError(int requestCode) {
		// An initial load that fails still shows whatever replies are stored locally; any other
		// failure retries the older-page read.
		if (isInitData(requestCode)) {
			loadLocalReplies();
		} else {
			loadMoreReplies();
		}
		super.onLoadError(requestCode);
		replyListView.isFlushing = false;
	}

	/**
	 * 加载本地数据库中的回复
	 */
	private void loadLocalReplies() {
		// Shows the locally stored replies, adds the header and, if any were found, scrolls toward
		// the newest one.
		Callbacks.getInstence().getReplyMsgDataList(1, replyId, 10, 10, new DataCallback<ReplyCommentData>() {
			public void onSuccess(List<ReplyCommentData> datas) {
				replyListView.isFlushing = false;
				addHeaderView();
				showReplies(datas);
				if (datas == null || datas.size() == 0) {
				} else {
					((ListView) replyListView.getRefreshableView()).setSelection(replyList.size() + 1);
				}
				loadView.showSuccess();
				hideFlushView();
			}
		});
	}

	private void loadMoreReplies() {
		// Reads the page selected by page and prepends it. Because the header sits at position 0
		// and n new rows fill 1 to n, selecting n + 1 keeps the reply that was on top in view;
		// e.g. 10 older replies select position 11.
		Callbacks.getInstence().getReplyMsgDataList(page, replyId, 10, 800, new DataCallback<ReplyCommentData>() {
			public void onSuccess(List<ReplyCommentData> datas) {
				replyListView.isFlushing = false;
				if (datas == null || datas.size() == 0) {

				} else {
					showReplies(datas);
					((ListView) replyListView.getRefreshableView()).setSelection(datas.size() + 1);
				}
				loadView.showSuccess();
				hideFlushView();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Fills the fixed post summary bar from post_data: the image row is removed when there is no
	 * image, and the poster row shrinks to a 6 dp spacer when the poster name is empty.
	 */
	private void bindHeaderInfo() {
		ImageView articleImage = (ImageView) findViewById(R.id.reply_article_image);
		ImageView rankLogo = (ImageView) findViewById(R.id.reply_poster_rank_icon);
		TextView name = (TextView) findViewById(R.id.reply_poster_name);
		TextView title = (TextView) findViewById(R.id.reply_article_title);
		TextView content = (TextView) findViewById(R.id.reply_article_content);
		TextView rankName = (TextView) findViewById(R.id.reply_poster_rank_name);
		if (!TextUtils.isEmpty(commentData.getPost_data().getPost_image())) {
			imageAsyncTask.loadNormalImage(articleImage, commentData.getPost_data().getPost_image());
		} else {
			articleImage.setVisibility(View.GONE);
		}
		ComPosterInfo posterInfo = commentData.getPost_data().getPost_userinfo();
		imageAsyncTask.loadSmallImage(rankLogo, posterInfo.getUser_group_logo());
		if (TextUtils.isEmpty(posterInfo.getFrom_username())) {
			userInfoLayout.getLayoutParams().height = DisplayUtils.dip2px(this, 6.0f);
			userInfoLayout.requestLayout();
		} else {
			userInfoLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			userInfoLayout.requestLayout();
			name.setText(posterInfo.getFrom_username());
			rankName.setText(posterInfo.getUser_group());
		}
		content.setText(commentData.getPost_data().getPost_summary());
		title.setText(commentData.getPost_data().getPost_title());
		findViewById(R.id.lin_user_info).setOnClickListener(this);
		findViewById(R.id.li_article_title).setOnClickListener(this);

	}

	/**
	 * Shows the loading indicator found in the list's third visible child; each missing view is
	 * ignored, and an indicator already visible is left alone.
	 */
	private void showFlushView() {
		View view = ((ListView) replyListView.getRefreshableView()).getChildAt(2);
		if (view == null) return;
		RelativeLayout flushLayout = (RelativeLayout) view.findViewById(R.id.re_flush);
		if (flushLayout == null) return;
		if (flushLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		flushLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Opposite of showFlushView, looking in the same child and leaving an already hidden indicator
	 * alone.
	 */
	private void hideFlushView() {
		View view = ((ListView) replyListView.getRefreshableView()).getChildAt(2);
		if (view == null) return;
		RelativeLayout flushLayout = (RelativeLayout) view.findViewById(R.id.re_flush);
		if (flushLayout == null) return;
		if (flushLayout.getVisibility() == View.GONE) {
			return;
		}
		flushLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The error page reruns the full initial load.
			case R.id.error_page:
				loadReplies(1);
				break;
			case R.id.li_article_title:
				if (headerView != null) headerView.onClick(v);
				break;
			case R.id.Linear_edit:
				// Replying needs a logged-in user; otherwise the login flow starts and no composer
				// opens.
				if (!AppApplication.getApp().isLogin()) {
					LoginManager.getInstence().login(this);
					return;
				}
				Intent data = new Intent(this, SendCommentActivity.class);
				data.putExtra("showMesg", commentData.getComment_data().getFrom_username());
				// The draft key joins "replyNews_" with the comment id, e.g. comment 57 gives
				// "replyNews_57", so each thread keeps its own draft.
				data.putExtra("saveKey", "replyNews_" + commentData.getComment_data().getComment_id());
				data.putExtra("com_obj", buildDraft());
				startActivityForResult(data, 2);
				overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the draft passed to the composer. Post types map to draft types as 1 or 4 to 1, 3 to
	 * 5 and 2 to 3; any other type shows a failure toast and leaves the type unset.
	 */
	private DraftsData buildDraft() {
		DraftsData data = new DraftsData();
		if (commentData != null) {
			data.setFcom_name(commentData.getComment_data().getFrom_username());
			data.setTid(commentData.getPost_data().getPost_id());
			data.setArtImg(commentData.getPost_data().getPost_summary());
			data.setArtTitle(commentData.getPost_data().getPost_title());
			data.setPid(commentData.getComment_data().getComment_id() + "");
		}

		if (1 == commentData.getPost_data().getPost_type() || 4 == commentData.getPost_data().getPost_type()) {
			data.setType(1);
		} else if (3 == commentData.getPost_data().getPost_type()) {
			data.setType(5);
		} else if (2 == commentData.getPost_data().getPost_type()) {
			data.setType(3);
		} else {
			ToastUtils.makeText(R.drawable.handle_fail, "评论失败");
		}

		return data;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the composer, started with request 2 and carrying data, adds the
		// sent text; before the adapter exists the result is ignored.
		if (requestCode == 2 && resultCode == 1 && data != null) {
			if (adapter != null) {
				adapter.onSendMsg(data.getStringExtra("commentMsg"));
				listView.setSelection(adapter.getCount() - 1);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A load already in progress swallows the request, so page is not raised twice for one
		// batch.
		if (replyListView.isFlushing) return;
		page++;
		showFlushView();
		loadReplies(12);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Reports whether a reply load is in progress; it is false before the list view exists.
	 */
	public boolean isListFlush() {
		if (replyListView != null) return replyListView.isFlushing;
		return false;
	}

	/**
	 * Approximates the list's scroll distance from the top, assuming each row is as tall as the
	 * first visible child; it is 0 when nothing is laid out.
	 */
	private int getListScrollOffset() {
		View topChildView = replyListView.getChildAt(0);
		if (topChildView == null) return 0;
		int firstVisiblePosition = ((ListView) replyListView.getRefreshableView()).getFirstVisiblePosition();
		// E.g. first visible position 2, child height 100 and top -30 give 2 * 100 + 30 = 230;
		// position 0 with top 0 gives 0, which counts as the top.
		return firstVisiblePosition * topChildView.getHeight() - topChildView.getTop();
	}

}
