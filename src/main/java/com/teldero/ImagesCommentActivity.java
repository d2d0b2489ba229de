/*
 * Shows the paged comment list for one news item and lets the user post a comment or share the
 * item. The item id comes from the launching Intent, and the list is fetched page by page into a
 * pull-to-refresh list. Pull-down, pull-up and the retry button all set the shared page field
 * first and then call loadComments, whose callback receives this activity and the refresh flag.
 * Share text and image are built lazily from the "share_*" Intent extras and cached for every
 * later share.
 */
package com.teldero;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.adapter.CommentAdapter;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsContent;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConfig;
import com.teldero.g.CommentDialog;
import com.teldero.utils.DialogUtil;
import com.teldero.utils.ShareUtil;
import com.teldero.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesCommentActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, TextWatcher {

	CommentAdapter commentAdapter;

	@ViewInject(R.id.btn_retry)
	TextView refreshButton;

	@ViewInject(R.id.listview)
	PullToRefreshListView listView;

	@ViewInject(R.id.content_loading)
	ProgressBar progressBar;
	boolean isLoading;

	List<Comment> commentList;

	HttpUtils httpUtils;

	@ViewInject(R.id.comment_numb)
	TextView commentEntryView;

	@ViewInject(R.id.wv_comment)
	private TextView commentButton;

	private NewsContent shareContent;
	private int newsId;

	private CommentDialog commentDialog;

	private EditText commentEditText;
	private TextView sendButton;

	/**
	 * 1-based page number that the next loadComments call requests. Retry and pull-down reset it
	 * to 1; pull-up adds one before loading.
	 */
	int page = 1;

	/**
	 * Passed both to the list adapter and to CommentDialog.sendComment, so messages from either
	 * end up in one handler bound to this activity.
	 */
	private Handler handler = new ImagesCommentHandler(this);

	/**
	 * 弹出分享对话框
	 */
	private void showShareDialog(final NewsContent shareContent) {
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_share, null);
		final EditText shareDescription = (EditText) dialogView.findViewById(R.id.share_desc);
		ImageView shareImageView = (ImageView) dialogView.findViewById(R.id.share_image);
		shareDescription.setText(shareContent.getShareAbstract());
		// The preview image is only read from the bitmap disk cache. If no cached file exists, the
		// dialog still opens, just without a preview.
		File imageFile = AppApplication.getBitmapUtils().getBitmapFileFromDiskCache(shareContent.getShareImg());
		if (imageFile != null) {
			shareImageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
		}
		TextView sureButton = (TextView) dialogView.findViewById(R.id.share_sure);
		TextView cancelButton = (TextView) dialogView.findViewById(R.id.share_cancel);
		// The confirm listener gets the description EditText rather than its text, so it can read
		// whatever the user edited when the button is pressed.
		sureButton.setOnClickListener(new ImagesCommentShareListener(this, shareContent, shareDescription));
		cancelButton.setOnClickListener(new ImagesCommentCancelListener(this));

		DialogUtil.creatEditDialog(this, dialogView);
	}

	/**
	 * 加载评论列表
	 * 
	 * @param isRefresh
	 *            是否为下拉刷新
	 */
	final void loadComments(boolean isRefresh) {
		// The page field is read at call time, so callers must set page before calling. For
		// example, a pull-up from page 1 requests page 2.
		String url = ApiUrls.getNowCommentList(newsId, page);

		// The refresh flag is handed to the callback unchanged, so the callback can tell a
		// pull-down reload apart from an append or retry.
		httpUtils.send(HttpMethod.GET, url, new ImagesCommentLoadCallback(this, isRefresh));

	}

	/**
	 * 获取分享所需要的对象
	 */
	private NewsContent getShareContent() {
		// Built only on the first call; later calls return the same object, even after the user
		// has paged or refreshed.
		if (shareContent == null) {
			String shareTitle = getIntent().getStringExtra("share_title");
			String shareUrl = getIntent().getStringExtra("share_url");
			String shareImage = getIntent().getStringExtra("share_imgurls");
			String shareDesc = getIntent().getStringExtra("share_desc");

			shareContent = new NewsContent();
			shareContent.setShareAbstract(shareDesc);
			shareContent.setShareImg(shareImage);
			shareContent.setShareUrl(shareUrl);
			shareContent.setTitle(shareTitle);
		}
		return shareContent;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		ViewUtils.inject(this);

		((TextView) findViewById(R.id.tv_head)).setText("全部评论");

		commentList = new ArrayList<Comment>();
		commentAdapter = new CommentAdapter(commentList, this, handler);

		// BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) on the same
		// list.
		listView.setMode(Mode.BOTH);
		DialogUtil.initPullToRefreshListView(this, listView);

		listView.setOnRefreshListener(this);

		listView.setAdapter(commentAdapter);
		listView.setOnLastItemVisibleListener(new ImagesCommentLastItemListener(this));

		// Integer.parseInt throws if the "id" extra is missing or not numeric, so the launcher
		// must pass the id as a decimal string. This must run before loadComments, which builds
		// its URL from newsId.
		newsId = Integer.parseInt(getIntent().getStringExtra("id"));

		refreshButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is not trimmed, so a comment of only spaces still enables the send button.
		if ("".equals(commentEditText.getText().toString())) {
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wv_comment:
			// The comment dialog opens only when the comment-count view holds non-blank text after
			// trimming.
			String content = commentEntryView.getText().toString().trim();
			if (!"".equals(content)) {
				showCommentDialog(0, "");
			}
			break;
		case R.id.btn_retry:
			// Retry always restarts from the first page and passes isRefresh false, the same as
			// the first load in onCreate.
			page = 1;
			loadComments(false);
			break;
		case R.id.editor_submit:
			commentDialog.sendComment(String.valueOf(newsId), context, commentDialog, handler);
			break;
		case R.id.editor_share_weibo:
			// A networkType of 0 is taken to mean no network: a toast is shown and the share is
			// skipped. The QZone branch below has no such check.
			if (AppConfig.networkType == 0) {
				ToastUtil.makeText("没有可用的网络");
				return;
			}
			ShareUtil.shareNews(this, getShareContent(), SinaWeibo.NAME);
			break;
		case R.id.editor_share_wtweibo:
			if (AppConfig.networkType == 0) {
				ToastUtil.makeText("没有可用的网络");
				return;
			}
			if (ShareUtil.queryAppInfo()) {
				showShareDialog(getShareContent());
			} else {
				ToastUtil.makeText("没有检测到腾讯微博客户端,无法分享");
			}
			break;
		case R.id.editor_share_wechat:
			if (AppConfig.networkType == 0) {
				ToastUtil.makeText("没有可用的网络");
				return;
			}
			// The static shareActivity is set before the WeChat Moments share, so that ShareUtil
			// has this activity available for the share.
			ShareUtil.shareActivity = this;
			ShareUtil.shareNews(this, getShareContent(), WechatMoments.NAME);
			break;
		case R.id.editor_share_qzone:
			ShareUtil.shareByQZ(getShareContent(), this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_comment);
		setNeedBackGesture(true);

		httpUtils = new HttpUtils();
		// A cache expiry of 0 makes each GET go to the server instead of reusing a cached
		// response, and response text is decoded as GBK.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.configResponseTextCharset("GBK");
		// The order matters: httpUtils must exist and initViews must have set newsId before the
		// first loadComments call.
		initViews();

		loadComments(false);

	}

	@Override
	protected void onDestroy() {
		// The comment dialog is dismissed before the activity is torn down, so its window is not
		// left attached to a finished activity.
		if (commentDialog != null) {
			commentDialog.dismissDialog();
		}
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadComments(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		loadComments(false);
	}

	/**
	 * 弹出评论对话框
	 */
	public void showCommentDialog(int pid, String userName) {
		if (commentDialog == null) {
			commentDialog = new CommentDialog(this,this);
		}

		commentDialog.showDialog("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
