/*
 * Shows a paged, pull-to-refresh list of comments for an item whose id comes from the launching
 * intent, and lets a logged-in user write new ones. onCreate reads the intent extras, wires the
 * views and adapter, then loadComments posts a request for the current page; its callback either
 * adds the results, reports that there is no more data, or shows an error page or toast depending
 * on whether anything is already listed. The page field is shared by the pull-down, pull-up and
 * last-item callbacks. Results from the comment editor return through onActivityResult, which
 * hands new text to CommentSender or the adapter, and handler messages update the list and the
 * count.
 */
package com.teldero.view.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.adapter.CommentAdapter5;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.Comment;
import com.teldero.bean.CommmentList;
import com.teldero.bean.CommmentListBase;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.detail.NewsUiCallback;
import com.teldero.utils.CommentSender;
import com.teldero.utils.CommentUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.circle.activity.SendCommentActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagesCommentActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, NewsUiCallback {

	@ViewInject(R.id.listView1)
	private PullToRefreshListView listView;
	@ViewInject(R.id.newsDetail_textView_commentSum)
	private TextView commentCountText;
	@ViewInject(R.id.detail_textview_comment)
	private TextView commentButton;
	@ViewInject(R.id.loadView)
	private LoadView loadView;
	/**
	 * One-based page to request next; pull-down resets it to 1, while pull-up and reaching the
	 * last item advance it before loading.
	 */
	private int page = 1;
	/**
	 * Backing list shared by reference with the adapter; appendComments, the handler and deletions
	 * change it and then notify. Whether it is empty decides between a full error page and a
	 * toast.
	 */
	private List<Comment> comments;
	private CommentAdapter5 adapter;
	private int newsId;
	private NewsContent newsContent;
	/**
	 * Created during field setup on the UI thread, so messages are handled there and may touch
	 * views. A 10020 message carries a Comment in obj, which is put at index 0 so the newest shows
	 * first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10020) {
				Comment comment = (Comment) msg.obj;
				comments.add(0, comment);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 10021) {
				// 将点赞值变化
				adapter.notifyDataSetChanged();
			}
			// This runs for every message except 10021 likes, so the shown count goes up by
			// one whenever such a message arrives. It is skipped while the count text is blank, and
			// parseInt throws if the text is not a plain integer.
			if (msg.what != 10021 && !"".equals(commentCountText.getText().toString().trim())) {
				int str = Integer.parseInt(commentCountText.getText().toString()
						.trim());
				str++;
				commentCountText.setText(str + "");
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_comment_fragment);
    	// These shared constants are set before anything else reads them, so the id from the
    	// intent is in place for any code that reads detailItemId.
    	AppConstants.detailItemId=getIntent().getStringExtra("id");
		AppConstants.shareTarget="1";
		readIntentExtras();
		initViews16();
		loadComments(false);
	}
	/**
	 * Builds the NewsContent once from the share_* extras and caches it, so later calls return the
	 * same object. A missing or non-numeric news_id makes parseInt throw NumberFormatException,
	 * which is caught, leaving the id unset.
	 */
	private NewsContent loadNewsContent() {
		if (newsContent == null) {
			String share_title = getIntent().getStringExtra("share_title");
			String share_url = getIntent().getStringExtra("share_url");
			String share_imgurls = getIntent().getStringExtra("share_imgurls");
			String news_id = getIntent().getStringExtra("news_id");
			String share_desc = getIntent().getStringExtra("share_desc");
			newsContent = new NewsContent();
			newsContent.setShareAbstract(share_desc);
			newsContent.setShareImg(share_imgurls);
			newsContent.setShareUrl(share_url);
			newsContent.setShareUrl_share(share_url);
			newsContent.setShareUrl_wx(share_url);
			newsContent.setTitle(share_title);
			try {
				newsContent.setId(Integer.parseInt(news_id));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		return newsContent;
	}
	@Override
	public NewsContent getNewsContent() {
		return loadNewsContent();
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	/**
	 * Must run after setContentView and readIntentExtras, because ViewUtils.inject fills the
	 * annotated fields from the layout and the adapter needs imgList.
	 */
	private void initViews16() {
		ViewUtils.inject(this);
		TextView title = (TextView) findViewById(R.id.page_head_title);
		title.setText(AppApplication.getApp().getString(R.string.imagescommentactivity_allcomment));
		comments = new ArrayList<Comment>();
		adapter = new CommentAdapter5(comments, this, 0, handler, 1);
		adapter.setNewsContent(getNewsContent());
		adapter.setImgList(imgList);
		adapter.setActivity(this);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		PullToRefreshUtils.initPullToRefreshListView(ImagesCommentActivity.this,listView);
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				page++;
					loadComments(false);
				
			}
		});
		loadView = (LoadView) findViewById(R.id.loadView);
		// Retrying from the error page passes true, so the results replace the list; page keeps
		// its current value.
		loadView.setErrorPageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadView.showLoadPage();
					loadComments(true);
				
			}
		});
		commentButton.setOnClickListener(this);
	}
	private ImgList imgList;
	/**
	 * A missing or non-numeric "id" leaves newsId at its default 0, which is then sent as aid.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		try {
			newsId = Integer.parseInt(intent.getStringExtra("id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			
		}
		imgList=(ImgList) intent.getSerializableExtra("imgList");
	}
	
	/**
	 * Posts aid and page; isFlash true clears the list before the results are added. The loading
	 * page is shown only when nothing is listed, so fetching more pages keeps the current rows
	 * visible.
	 */
	private void loadComments(final  boolean isFlash) {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("feedback", "cms_list_new");
		params.addBodyParameter("aid", newsId);
		params.addBodyParameter("page", page);
		if (comments == null || (comments != null && comments.size()==0)) {
			loadView.showLoadPage();
		}
		netUtils.post(params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException e, String msg) {
				showLoadError(isFlash);
			}

			@Override
			public void onSuccess(String result) {
				CommmentListBase post = null;
				CommmentList content = null;
				try {
					post = JSONObject.parseObject(result,CommmentListBase.class);
					content = post.getData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The list fails when the body does not parse, error is non-zero, the data is
				// missing, or the list is null or empty. Only a present but empty list means the
				// end of the pages. A null list falls into this inner check and is shown as a load
				// error.
				if (content == null || post.error != 0 || null==content.getCommentList() || content.getCommentList().size()==0) {
					if (content != null && content.getCommentList() != null && content.getCommentList().size()==0) {
						showNoMoreData();
					}else{
						showLoadError(false);
					}
				}else{
					// Size is checked again after CommentUtils.selectComment, so a list that call
					// leaves empty also counts as no more data.
					CommentUtils.selectComment(content.getCommentList());
					if (content.getCommentList().size()==0) {
						showNoMoreData();
					}else{
						appendComments(content.getCommentList(),isFlash);
						// The shown count comes from the imgList passed in the intent, not from
						// the response, and is rewritten after each successful page, replacing any
						// increments the handler made.
						commentCountText.setText(String.valueOf(imgList
								.getCommentNum()));
					}
					
				}
				// Ends the pull indicator on every success path; on a failed request showLoadError
				// does this instead.
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 显示没有更多数据
	 */
	private void showNoMoreData() {
		// With nothing listed the message fills the load view; otherwise a toast appears and the
		// list stays.
		if (comments != null && comments.size() == 0) {
			loadView.showErrorPage("没有更多数据了");
		} else {
			ToastUtils.makeText("没有更多数据了");
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 with isFlash true replaces the list; for example, after three pages of 10
		// rows, a pull-down leaves only page 1's 10 rows.
		page = 1;
			loadComments(true);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		loadComments(false);
		
	}

	@Override
	public void onClick(View v) {
		// Here textView1 resets to page 1 but passes false, so page 1's rows are added after
		// whatever is already listed.
		switch (v.getId()) {
		case R.id.detail_textview_comment:
			openCommentEditor();
			break;
		case R.id.textView1:
			page = 1;
				loadComments(false);
			break;
		}
	}

	/**
	 * 添加评论列表
	 * 
	 * @param commentList
	 * @param isFlush
	 *            类型(是否刷新)
	 */
	private void appendComments(final List<Comment> commentList, boolean isFlush) {
		// Only a flush clears first; otherwise the new page goes after the existing rows.
		if (isFlush) {
			comments.clear();
		}
		comments.addAll(commentList);
		loadView.showSuccess();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载失败：无数据时显示错误页，有旧数据时提示
	 * 
	 */
	private void showLoadError(boolean isFlush) {
		// A full error page only when nothing is listed; otherwise a toast keeps the loaded
		// comments on screen.
		if (comments == null || comments.size() == 0) {
			loadView.showErrorPage(getResources().getString(R.string.detail_refresh));
		} else {
			ToastUtils.makeText(getString(R.string.advertorialdetailsactivity_network));
		}
		listView.onRefreshComplete();
	}
	/**
	 * 打开评论框
	 */
	private void openCommentEditor() {
		// When not logged in, starts login and returns without opening the editor, so the user
		// must tap again afterwards.
		if (!AppApplication.getApp().isLogin()) {
			ToastUtils.makeText("请先登录");
			LoginManager.getInstence().login(this);
			return;
		}
		Intent it = new Intent(this, SendCommentActivity.class);
		// The save key is per item ("news_" plus newsId), and request code 1 is handled by case 1
		// in onActivityResult.
		it.putExtra("saveKey", "news_" + newsId);
		it.putExtra("com_obj", buildDraft());
		startActivityForResult(it, 1);
		overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
	}

	/**
	 * 获取草稿数据
	 * 
	 * @return
	 */
	private DraftsData buildDraft() {
		// newsContent is already built by initViews16 before the comment button can be tapped;
		// type 4 matches the type passed to CommentSender.
		DraftsData draft = new DraftsData();
		if (newsContent != null) {
			draft.setArtImg(newsContent.getShareImg());
			draft.setArtTitle(newsContent.getTitle());
		}
		if(imgList!=null){
			draft.setTid(imgList.getId());
		}
		draft.setType(4);
		return draft;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private CommentSender commentSender;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		// Built for every result and used by cases 1 and 2: it holds newsId, the share_title extra
		// and the first image URL, if any.
		NewsEntity entity=new NewsEntity();
		entity.setId(newsId);
		if (getIntent()!=null) {
			entity.setTitle(getIntent().getStringExtra("share_title"));
		}
		if (imgList != null) {
			if (imgList.getImgurls() !=  null && imgList.getImgurls().size()>0) {
				entity.addPic((String) imgList.getImgurls().get(0));
			}
			
		}
		// Request codes 2000 and 2 are not started from this class; only 1 is, from
		// openCommentEditor.
		switch (requestCode) {
		case 2000:
			if (resultCode == Activity.RESULT_OK && it != null) {
				String user_like = it.getStringExtra("zan_comment");
				String comment_id = it.getStringExtra("comment_id");
				if ("1".equals(it.getStringExtra("delete_comment"))) {// 判断是否删除了评论
					if (adapter != null) {
						Comment comment = new Comment();
						int id = StringUtils.toInt(comment_id);
						comment.setCommentId(id);
						// Linear search over the adapter's list by comment id; it removes the
						// first match and stops, and nothing changes when no id matches.
						for (int i = 0; i < adapter.getCount(); i++) {
							Comment data = (Comment) adapter.getList().get(i);
							if (data.getCommentId() == id) {
								adapter.getList().remove(i);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				} else if ("1".equals(user_like)) {// 判断用户喜不喜欢当前评论
					// A like only redraws the list; nothing in the list is changed here.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case 1:
			// The editor signals a posted comment with result code 1 rather than RESULT_OK, and
			// the text comes back in commentMsg.
			if (resultCode == 1) {
				if (commentSender == null) {
					commentSender = new CommentSender();
				}
				String newComment = it.getStringExtra("commentMsg");
				// The handler is passed along with type 4, so CommentSender can report back
				// through its messages.
				commentSender.sendNewsComment(activity, null, entity, null, newComment, handler, 4);

			}
			break;
		case 2:// 回复跟帖
			if (resultCode == 1) {
				if (adapter != null) {

					String newComment = it.getStringExtra("commentMsg");
					adapter.sendNewsReply(newComment, entity);

				}

			}
			break;
		}
		
		// The superclass is called only after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, it);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void changeUI() {
		
	}
	
	
}
