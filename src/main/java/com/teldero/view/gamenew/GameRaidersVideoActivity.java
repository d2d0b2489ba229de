/*
 * Shows a game strategy article with a video player, a web body and, below it, a comment list, all
 * in a two-page scroll container. onCreate reads the article and game ids from the intent, builds
 * the views, then posts the content request. On success, bindContent fills the header and the web
 * view, and the comment layout loads its first page. When the page first finishes loading, the web
 * client injects an image-click script and registers this activity as the scroll listener. From
 * then on, scrolling toggles the solid header bar and moves the player into a small corner window.
 * The content and pageLoaded fields are shared state that most click handlers check before acting.
 */
package com.teldero.view.gamenew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.adapter.ReportAdapter;
import com.teldero.base.BaseActivity;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsReport;
import com.teldero.bean.ReportList;
import com.teldero.bean.game.GameRaidersContent;
import com.teldero.bean.game.GameRaidersContentEntity;
import com.teldero.callback.CommentListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.customcomponents.downandupload.DownloadManager;
import com.teldero.customview.LoadView;
import com.teldero.customview.SlideSelectView;
import com.teldero.d.DbDataStore;
import com.teldero.utils.AnimationFactory;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.CommentDialog;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.videoplayer.JCVideoPlayer;
import com.teldero.videoplayer.JCVideoPlayerGame;
import com.teldero.view.MainActivity;
import com.teldero.view.gamenew.view.DetailScrollView;
import com.teldero.view.gamenew.view.GameCommentLayout;
import com.teldero.view.gamenew.view.GameDetailVideoView;
import com.teldero.view.news.activity.ImageShowActivity;
import com.teldero.view.news.activity.WebToDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Receives scroll offsets from GameDetailVideoView through onViewScrolling. The lint suppression
 * covers the addJavascriptInterface call made in bindContent.
 */
@SuppressLint("JavascriptInterface")
public class GameRaidersVideoActivity extends BaseActivity
		implements
			View.OnClickListener,
			GameDetailVideoView.OnViewScrollListener {

	private DetailScrollView scrollView;
	private GameDetailVideoView videoView;
	private GameCommentLayout commentLayout;
	private LoadView loadView;
	/**
	 * Set once, in the first onPageFinished. It blocks repeated page-finished work and gates
	 * scrollToComments.
	 */
	private boolean pageLoaded;

	/**
	 * Read from the "parameter1" extra and sent with the content, comment and report requests.
	 */
	private String articleId;
	/**
	 * Read from the "parameter2" extra. It is replaced by the server's game id when the response
	 * carries a non-empty one.
	 */
	private String gameId;

	private TextView commentCountView;

	/**
	 * Stays null until a successful load, and most handlers return early while it is null.
	 */
	private GameRaidersContent content;

	private CommentDialog commentDialog;
	private CommentListener commentListener;

	/**
	 * Tracks whether the player is in the small window, so each threshold crossing switches it
	 * only once.
	 */
	private boolean videoTiny;

	private View headLayout;
	private TextView gameTitle;
	private TextView gameDesc;
	private ImageView gameLogo;
	private ImageView leftButton;
	private ImageView rightButton;
	private View divider;
	private View background;

	/**
	 * Looks up the same layout id as headLayout, so both fields refer to one view.
	 */
	private RelativeLayout headBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page name and intent ids are set before super.onCreate. initViews10 must run before
		// loadContent because the response callbacks use loadView, commentLayout and the header
		// views.
		mPageName = "GameRaidersVideoActivity";
		readIntent();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_raiders_video);
		initViews10();
		loadContent();
		initPlaceholder();
	}


	@SuppressWarnings("deprecation")
	private void initViews10() {
		// Builds the video view and the comment layout in code and adds them in that order, as the
		// first and second pages of the scroll view. GameCommentLayout takes articleId, so
		// readIntent must already have run.
		scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
		videoView = new GameDetailVideoView(this);
		videoView.init();
		videoView.pageName=mPageName;
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		videoView.setLayoutParams(params);
		scrollView.addView(videoView);

		commentLayout = new GameCommentLayout(this, articleId, false);
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		commentLayout.setLayoutParams(layoutParams);
		scrollView.addView(commentLayout);

		loadView = (LoadView) findViewById(R.id.lv_loadview);
		loadView.setErrorPageClickListener(this);

		View commentButton = findViewById(R.id.detail_textview_comment);
		commentCountView = (TextView) findViewById(R.id.newsDetail_textView_commentSum);
		View layout = findViewById(R.id.newsDetail_comment_layout);
		int widthPixels = ScreenUtils.getWidthPixels();
		// Sets the comment button to three sevenths of the screen width: a 1080 px screen gives
		// 3240 / 7 = 462 px after integer division.
		commentButton.getLayoutParams().width = widthPixels * 3 / 7;
		layout.requestLayout();
		layout.invalidate();

		
		// 分享
		findViewById(R.id.imageview_share).setOnClickListener(this);
		
		// 举报
		findViewById(R.id.imageview_report).setOnClickListener(this);
		favView = (ImageView)findViewById(R.id.imageview_fav);
		favView.setOnClickListener(this);
		// The favorite button is hidden, though bindContent still sets its icon and tag.
		favView.setVisibility(View.GONE);
		
		commentButton.setOnClickListener(this);
		layout.setOnClickListener(this);

		// Must follow videoView.init(), because the client is attached to the web view that init
		// creates.
		bindWebViewClient();
		
		divider = findViewById(R.id.game_divider);
		divider.setVisibility(View.GONE);
		
		leftButton = (ImageView)findViewById(R.id.game_left);
		leftButton.setImageResource(R.drawable.common_backbtn_icon);
		rightButton = (ImageView)findViewById(R.id.game_right);
		rightButton.setImageResource(R.drawable.detail_menu_white_selector);
		rightButton.setOnClickListener(this);
		background = findViewById(R.id.game_bg);
		// The header starts transparent with white icons over the video, and onViewScrolling swaps
		// these once the page scrolls past the threshold.
		background.setBackgroundColor(getResources().getColor(R.color.transparent));
		headBar = (RelativeLayout)findViewById(R.id.page_head_layout_false);
		headBar.setVisibility(View.GONE);
		headLayout = findViewById(R.id.page_head_layout_false);
		gameTitle = (TextView)headLayout.findViewById(R.id.game_title);
		gameLogo = (ImageView)headLayout.findViewById(R.id.game_logo);
		gameDesc = (TextView)headLayout.findViewById(R.id.game_desc);
		TextView download = (TextView)headLayout.findViewById(R.id.game_download);
		// The download label's clicks go to videoView, not to this activity's onClick.
		download.setOnClickListener(videoView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void bindWebViewClient() {
		// Skips attaching the client when the web view is missing or already destroyed.
		if (videoView != null && videoView.webView != null && !videoView.webView.getIsDestory()) {
			videoView.webView.setWebViewClient(new ArticleWebViewClient());
		}
	}

	/**
	 * A null intent leaves both ids unset. The article id and page type "5" are also written to
	 * static AppConstants fields.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		articleId = intent.getStringExtra("parameter1");
		gameId = intent.getStringExtra("parameter2");
		AppConstants.currentArticleId=articleId;
		AppConstants.currentPageType="5";
	}
/**
 * 获取详情内容
 */
	private void loadContent() {
		// Posts the Game/gameStrategy request and adds uid only for a logged-in user. onStart
		// shows the loading page until one of the other callbacks replaces it.
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "gameStrategy");
		if(AppApplication.getApp().isLogin()){
			params.addBodyParameter("uid", AppApplication.getApp().getUserId_2());
		}
		params.addBodyParameter("gameId", ""+gameId);
		params.addBodyParameter("articleId", ""+articleId);
		params.addBodyParameter("apiVersion", "v1");
		HttpClient2.getInstance().post(params, new HttpResponseHandler() {
			@Override
			public void onStart() {
				if (loadView != null) {
					loadView.showLoadPage(null);
				}
			}

			@Override
			public void onSuccess(String responseInfo) {
				GameRaidersContentEntity raidersContent = null;
				try {
					// A parse failure is swallowed and leaves raidersContent null, which leads to
					// the data_error page below.
					raidersContent = JSONObject.parseObject(responseInfo,GameRaidersContentEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (raidersContent != null && raidersContent.noError() && raidersContent.getData() != null) {
					content = raidersContent.getData();
					// Prefers the server's game id, so the download and related-data calls use it
					// from here on.
					if(content!=null&&!TextUtils.isEmpty(content.getGameId())){
						gameId = content.getGameId();
					}
					bindContent();
					// 通知评论加载数据
					if (content != null) {
						// Comments are fetched only after the article is bound, so the count view
						// and the list fill in from a known article.
						commentLayout.getCommentData(true, false);
					} else {
						scrollView.setScrollSecondView(true);
					}
				} else { // 数据错误
					if (raidersContent == null) { // 内容为null
						loadView.showErrorPage(AppApplication.getApp().getString(R.string.data_error));
					} else {
						// Shows the server's own message when the response parsed but reported an
						// error.
						loadView.showErrorPage(raidersContent.msg);
					}
				}
			}

			@Override
			public void onError(HttpException arg0, String arg1) {
				if (loadView != null) {
					// Tapping this error page reaches onClick's error_page case, which calls
					// loadContent again.
					loadView.showErrorPage(AppApplication.getApp().getString(R.string.neterror_click));
				} else {
					ToastUtils.showText("服务器连接失败,请稍候再试");
				}
			}

		});
	}
	private ImageView favView;
	@SuppressWarnings("deprecation")
	private void bindContent() {
		// Shows the data_error page when there is no content or no web view to bind it into.
		if (content == null || videoView==null || videoView.webView == null) {
			loadView.showErrorPage(AppApplication.getApp().getString(R.string.data_error));
			return;
		}
		// Registers the bridge under the name the injected script calls, window.imagelistner.
		videoView.webView.addJavascriptInterface(             
				new ImageJsInterface(activity), "imagelistner");
		videoView.setNewsData(content); // 显示内容
		gameTitle.setText(content.getAppName());
		ImageLoaderHelper.getInstance().loadSmallImage(gameLogo,content.getAppIcon());
		// Wraps the download count in an orange font tag before Html.fromHtml. A count of 1200
		// renders as an orange 1200 followed by the suffix text.
		String html = "<font color='#FF8200'>"+content.getDownloadNum()+"</font>"+"人下载";
		gameDesc.setText(Html.fromHtml(html));  
		// The comment count stays hidden when it is empty or "0".
		if(!TextUtils.isEmpty(content.getCommentNum()) && !"0".equals(content.getCommentNum())){
			commentCountView.setText(content.getCommentNum());
			commentCountView.setVisibility(View.VISIBLE);
		}
		// The favorite icon and its Boolean tag (true when collected) are set only for a logged-in
		// user.
		if(AppApplication.getApp().isLogin()){
			if(content.getIsCollect()){
				favView.setImageResource(R.drawable.base_action_bar_back);
				favView.setTag(true);
			}else{
				favView.setImageResource(R.drawable.base_action_bar_back_shoucang);
				favView.setTag(false);
			}
		}
	}

	

	/**
	 * 动态注入图片处理js
	 */
	private void injectImageListener() {
		// The script collects every img's data-original into one comma-terminated string and
		// stamps each image with its index as myid. A tap then passes the whole list and that
		// index to openImage. With images a, b and c, a tap on b sends "a,b,c," and "1".
		videoView.webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl=''; for(var i=0;i<objs.length;i++) " + " {"
				+ "imgurl+=objs[i].getAttribute('data-original')+',';"
				+ "objs[i].setAttribute('myid',''+i);"
				+ "objs[i].onclick=function() "	+ "     {  var myid=this.getAttribute('myid');  "
				+ "window.imagelistner.openImage(imgurl,myid);  " + "    }  " + "}" + "})()");
	}

	@Override
	public void onViewScrolling(int l, int t, int oldl, int oldt) {


		// The header switch point is 44 dp above the player's tiny top. At exactly that offset
		// neither branch runs and nothing changes.
		if (videoView == null) {
			return;
		}

		if(t > videoView.getVideoTinyTop()-ScreenUtils.Dp2Px(this, 44)){
			if(headBar.getVisibility() == View.GONE){
				headBar.setVisibility(View.VISIBLE);
			}
			// Divider visibility serves as the state flag, so icons and background are reset only
			// when the threshold is crossed, not on every scroll event.
			if(divider.getVisibility() == View.GONE){
				divider.setVisibility(View.VISIBLE);
				leftButton.setImageResource(R.drawable.common_back_selector);
				rightButton.setImageResource(R.drawable.detail_menu_black_selector);
				background.setBackgroundColor(getResources().getColor(R.color.common_bg_color_2));

			}
		}else if(t < videoView.getVideoTinyTop()-ScreenUtils.Dp2Px(this, 44)){
			if(headBar.getVisibility() == View.VISIBLE){
				headBar.setVisibility(View.GONE);
			}
			if(divider.getVisibility() == View.VISIBLE){
				divider.setVisibility(View.GONE);
				leftButton.setImageResource(R.drawable.common_backbtn_icon);
				rightButton.setImageResource(R.drawable.detail_menu_white_selector);
				background.setBackgroundColor(getResources().getColor(R.color.transparent));

			}
		}

		if (videoView.videoPlayer == null) {
			return;
		}
		videoView.videoPlayer.isPlaying();
		// The player shrinks only past the tiny top itself, below the header threshold. It becomes
		// a 400 x 226 px window at the bottom right, 45 dp above the bottom edge.
		if (t > videoView.getVideoTinyTop() && !videoTiny) {
			FrameLayout.LayoutParams windowLayoutPar = new FrameLayout.LayoutParams(400, 226);
			windowLayoutPar.gravity = Gravity.BOTTOM|Gravity.RIGHT;
			windowLayoutPar.setMargins(0, 0, 0, ScreenUtils.Dp2Px(this, 45));
			videoView.videoPlayer.startWindowTiny(windowLayoutPar);
			videoTiny = true;
		} else if (t < videoView.getVideoTinyTop() && videoTiny) {
			// The return to full size is posted to run after the current scroll callback, and
			// videoTiny is cleared inside that runnable.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					final JCVideoPlayerGame videoPlayer=videoView.videoPlayer;
					videoPlayer.backPress();
					videoTiny = false;
				}
			});
		}

	}

	private class ArticleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
			// Null, empty or very short URLs return false and are loaded by the web view itself.
			if (TextUtils.isEmpty(arg1) || arg1.length() < 5) {
				return false;
			}
			String head = "";
			try {
				// Uses the first four characters, so https URLs match through "http". An "abou"
				// prefix returns true and the load is dropped.
				head = arg1.substring(0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (!TextUtils.isEmpty(head)
					&& (head.equals("http") || head.equals("https") || head.equals("abou"))) {
				if (head.equals("abou")) {
					return true;
				}
				// Web links open in WebToDetailsActivity instead of navigating this article's web
				// view.
				Intent intent = new Intent(GameRaidersVideoActivity.this, WebToDetailsActivity.class);
				intent.putExtra("url", arg1);
				startActivity(intent);
			} else { // 调用另外的应用程序
				// Any other scheme is offered to other apps as a browsable VIEW intent. If no app
				// handles it, the exception is caught and the URL is still consumed.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				Uri content_url = Uri.parse(arg1);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView arg0, String arg1) {
			// Work here runs only for the first finished page. Scroll-driven header and
			// tiny-player behaviour therefore starts only after that load.
			if (pageLoaded || isFinishing()) {
				return;
			}
			pageLoaded = true;
			loadView.showSuccess();
			injectImageListener();
			videoView.setOnViewScrollListener(GameRaidersVideoActivity.this);
			videoView.setAboutData(gameId);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Steps back in web history when a load fails.
			view.goBack();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
			// Retry from the error page reloads the content.
			case R.id.error_page :
				loadContent();
				break;
			case R.id.load_empty_page :
				showCommentDialog();
				break;
			case R.id.newsDetail_comment_layout : // 评论
				// Tapping the count area toggles between the article page and the comment page.
				scrollToComments();
	
				break;
			case R.id.detail_textview_comment : // 评论
				showCommentDialog();
				break;
	
			case R.id.imageview_share :
				showMoreDialog();
				break;
			case R.id.game_right:
				showMoreDialog();
				break;
			case R.id.imageview_fav :
				onFavoriteClick();
				break;
	
			case R.id.imageview_report : // 举报
				showReportDialog();
				break;
			case R.id.game_download:
				onDownloadClick();
				break;
			case R.id.rlnew_share_wechat :
			case R.id.imageView_wechat :
			case R.id.re_share_wechat :
				// Each share row passes the current content to ShareUtils and then closes the
				// share dialog.
				ShareUtils.shareByWeChat(activity, content,
						AppConstants.shareWeChat);
				DialogUtils.getInstance().dismissNoBianDialog();
	
				break;
			case R.id.rlnew_share_wechatcircle :
			case R.id.imageView_wechatmoments :
			case R.id.re_bottom_share_friends :
			case R.id.re_share_wechatcircle :
				ShareUtils.shareByWeChat(activity, content,
						AppConstants.shareWeChatMoments);
				DialogUtils.getInstance().dismissNoBianDialog();
	
	
				break;
	
			case R.id.rlnew_share_weibo :
			case R.id.imageView_sinaweibo :
			case R.id.re_share_weibo :
				ShareUtils.shareSinaWeiBo(activity, content);
				DialogUtils.getInstance().dismissNoBianDialog();
	
				break;
	
	
	
			case R.id.rlnew_share_qq :
			case R.id.imageView_qq :
			case R.id.re_share_qq :
				ShareUtils.shareByQQ(content, activity);
				DialogUtils.getInstance().dismissNoBianDialog();
	
				break;
			case R.id.imageView_qzone :
			case R.id.re_share_qzone :
				ShareUtils.shareByQZ(content, activity);
				DialogUtils.getInstance().dismissNoBianDialog();
	
				break;
			case R.id.re_share_copy :
				// With no content, the copy handler returns before closing the dialog. Otherwise
				// it copies the share URL or reports failure, then closes the dialog.
				ToastUtils.makeText("复制链接");
				
				if(content==null) {
					return;
				}
				String copyUrl = content.getShareUrl_share();
				if(!TextUtils.isEmpty(copyUrl)){
					AppUtils.copy(copyUrl,
							AppApplication.getApp());
						ToastUtils.makeText("已复制");
				}else {
					ToastUtils.makeText("复制失败");
				}
				DialogUtils.getInstance().dismissNoBianDialog();
	
				break;
	
	
	
	
			}
		}
	/**
	 * 下载
	 */
	private void onDownloadClick() {
		// An installed game is launched by package name, and a statistics call is made with type
		// "5". Otherwise GameDetailActivity opens with gameId as its "parameter1".
		if(content==null){
			return;
		}
		if(content.isinstall()){
			AppUtils.startUpApp(this, content.getPackageName());
			DownloadManager.getSingleton().requestStatisticsInterface(content.getGameId(),"5");
		}else{
			Intent intent = new Intent(this, GameDetailActivity.class);
			intent.putExtra("parameter1", gameId);
			startActivity(intent);
		}
	}
	 /**
	 * 弹出举报窗口*/
	private void showReportDialog() {
		// The dialog is shown only when content has a non-null report list. The OK button closes
		// both the edit and plain dialogs.
		if (content == null) {
			return;
		}
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_report_list, null);
		ListView listView = (ListView)view.findViewById(R.id.listView);
		View text_ok = view.findViewById(R.id.text_ok);
		text_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissEditDialog();
				DialogUtils.getInstance().dismissNoBianDialog();
			}
		});
		List<ReportList> lists = content.getReport();
		if(lists==null){
			return;
		}
		final ReportAdapter adapter = new ReportAdapter(lists,activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReportList item = (ReportList) adapter.getItem(position);
				DialogUtils.getInstance().dismissNoBianDialog();
				// The chosen reason's id is sent with no network label and no local store.
				sendReport(item.getId(), null, null);
			}
		});
		DialogUtils.getInstance().showNoBianDialog(activity, view);
	}
	/**
	 * Posts Game/report. user_id is an empty string when logged out.
	 */
	private void sendReport(final String id, final String net,final DbDataStore<NewsReport> dataStore){
		if(content==null){
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "report");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("articleId", articleId);
		if(AppApplication.getApp().isLogin()){
			params.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
		}else{
			params.addBodyParameter("user_id", "");
		}
		params.addBodyParameter("report_id", id);

		HttpClient2.getInstance().post(params,new HttpResponseHandler() {
			@Override
			public void onError(HttpException e, String s) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
				// With a store, the saved report for this article is deleted on failure. The only
				// caller here passes null, so only the toast is shown.
				if (dataStore==null){
					return;
				}
				dataStore.deleteData(NewsReport.class,articleId);
			}
			@Override
			public void onSuccess(String responseInfo) {
				// error defaults to "1", so a response that cannot be parsed counts as a failure.
				// "0" shows the thank-you dialog, and any other value does nothing.
				String error = "1";
				try {
					org.json.JSONObject json = new org.json.JSONObject(responseInfo);
					error = json.getString("error");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (error.equals("0")) {
					DialogUtils.getInstance().showSimpleBtnDialog(activity, "举报提交成功",
							"感谢您的反馈，小编将擦亮眼睛重新审核！", "我知道了", null);
				} else if (error.equals("1")) {
					ToastUtils.makeText("操作失败");
					if (dataStore==null){
						return;
					}
					dataStore.deleteData(NewsReport.class,articleId);
				}
			}
		});
	}
	/**
	 * 分享
	 */
	private void showMoreDialog() {
		// Builds the share and settings sheet. The night-mode and report rows are hidden, and the
		// share rows route their clicks to this activity's onClick.
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);
		RelativeLayout re_share_jubao = (RelativeLayout) view.findViewById(R.id.re_share_jubao);
		final RelativeLayout re_share_font = (RelativeLayout) view.findViewById(R.id.re_share_font);
		RelativeLayout re_share_copy = (RelativeLayout) view.findViewById(R.id.re_share_copy);
		RelativeLayout re_share_yejianmoshi = (RelativeLayout) view.findViewById(R.id.re_share_yejianmoshi);
		re_share_yejianmoshi.setVisibility(View.GONE);
		RelativeLayout re_share_weibo = (RelativeLayout) view.findViewById(R.id.re_share_weibo);
		RelativeLayout re_share_qzone = (RelativeLayout) view.findViewById(R.id.re_share_qzone);
		RelativeLayout re_share_qq = (RelativeLayout) view.findViewById(R.id.re_share_qq);
		RelativeLayout re_share_wechatcircle = (RelativeLayout) view.findViewById(R.id.re_share_wechatcircle);
		RelativeLayout re_share_wechat = (RelativeLayout) view.findViewById(R.id.re_share_wechat);
		SlideSelectView slideSelectView = (SlideSelectView) view.findViewById(R.id.slideSelectView);

		readModeText = (TextView)view.findViewById(R.id.dialog_readModle);
		readModeImage = (ImageView)view.findViewById(R.id.share_yejianmoshi_img);
		textFontLayout = (LinearLayout)view.findViewById(R.id.ll_setTextFont);
		moreLayout = (LinearLayout)view.findViewById(R.id.hs_more);
		final RelativeLayout fontItem = re_share_font;
		final RelativeLayout yejianLayout = re_share_yejianmoshi;
		final RelativeLayout copyLayout = re_share_copy;

		// Five size labels. A choice is saved under "textSize" and in AppConstants.textSizeIndex,
		// and the web view is given pos + 1, so sizes run from 1 to 5.
		String[] arr = new String[]{"小", "中", "大", "特大", "超大"};
		slideSelectView.setString(arr);
		slideSelectView.setCurrentPosition(AppConstants.textSizeIndex);
		slideSelectView.setOnSelectListener(new SlideSelectView.SelectListener() {
			@Override
			public void onSelect(int pos) {
				if(videoView!=null&&videoView.webView!=null) {
					SharedPreferences.Editor editor = AppApplication.getApp().getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE)
							.edit();
					editor.putInt("textSize", pos);
					editor.commit();
					AppConstants.textSizeIndex = pos;
					videoView.webView.changeTextSize(pos + 1, false);
				}
			}
		});
		re_share_jubao.setVisibility(View.GONE);
		re_share_jubao.setOnClickListener(this);
		re_share_copy.setOnClickListener(this);
		re_share_yejianmoshi.setOnClickListener(this);
		re_share_weibo.setOnClickListener(this);
		re_share_qzone.setOnClickListener(this);
		re_share_qq.setOnClickListener(this);
		re_share_wechatcircle.setOnClickListener(this);
		re_share_wechat.setOnClickListener(this);

		cancelText = (TextView)view.findViewById(R.id.text_cancle);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cancel label acts as a two-state button: "返回" while the font panel is open,
				// "取消" otherwise, which closes the dialog.
				if("返回".equals(cancelText.getText().toString())) {
					playAnimation(textFontLayout, 8);
					// Timer tasks run off the UI thread, so view changes after the 140 ms delay go
					// through runOnUiThread.
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									playAnimation(fontItem, 2);
									playAnimation(yejianLayout, 6);
									playAnimation(copyLayout, 5);
									moreLayout.setVisibility(View.VISIBLE);
									textFontLayout.clearAnimation();
									textFontLayout.setVisibility(View.GONE);
								}
							});
						}
					}, 140);
				cancelText.setText("取消");
				}else if("取消".equals(cancelText.getText().toString())) {
					DialogUtils.getInstance().dismissNoBianDialog();
				}
			}
		});
		re_share_font.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Codes 1, 3 and 4 animate the row items out together. After 200 ms the font panel
				// replaces moreLayout with code 7, and the label switches to "返回".
				playAnimation(fontItem, 1);
				playAnimation(yejianLayout, 3);
				playAnimation(copyLayout, 4);
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								textFontLayout.setVisibility(View.VISIBLE);
								moreLayout.clearAnimation();
								moreLayout.setVisibility(View.GONE);
								playAnimation(textFontLayout, 7);
							}
						});
					}
				}, 200);
				cancelText.setText("返回");
			}
		});
		//第一次进来判断日间夜间模式
		//设置日间夜间模式
		if (!AppConstants.nightMode) {
			readModeText.setText(AppApplication.getApp().getResources()
					.getString(R.string.set_day_night));
			readModeImage.setImageResource(R.drawable.share_readmode_ri);
		} else {
			readModeText.setText(AppApplication.getApp().getResources()
					.getString(R.string.action_night_mode));
			readModeImage.setImageResource(R.drawable.share_readmode);
		}
		DialogUtils.getInstance().showNoBianDialog(activity, view);
	}
	/**
	 * These dialog views are reassigned on each showMoreDialog call, so they always refer to the
	 * latest sheet.
	 */
	private TextView cancelText;
	private TextView readModeText;
	private ImageView readModeImage;
	private LinearLayout textFontLayout;
	private LinearLayout moreLayout;


	private void playAnimation(View v, int anim){
		// Codes 1 to 8 pick AnimationFactory combinations. Codes 1, 3 and 4 are used together when
		// opening the font panel, and 2, 5 and 6 when returning. Code 7 brings the panel in and
		// code 8 takes it out. Any other code starts an empty set.
		AnimationSet animationSet = new AnimationSet(true);
		switch (anim) {
			case 1:
				animationSet.addAnimation(AnimationFactory.yinCangAlphaAnimation());
				break;
			case 2:
				animationSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
				break;
			case 3:
				animationSet.addAnimation(AnimationFactory.yinCangAlphaAnimation());
				animationSet.addAnimation(AnimationFactory.toLeftTranslateAnimation());
				break;
			case 4:
				animationSet.addAnimation(AnimationFactory.yinCangAlphaAnimation());
				animationSet.addAnimation(AnimationFactory.toRightTranslateAnimation());
				break;
			case 5:
				animationSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
				animationSet.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
				break;
			case 6:
				animationSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
				animationSet.addAnimation(AnimationFactory.toRightTranslateAnimation1());
				break;
			case 7:
				animationSet.addAnimation(AnimationFactory.fangDaScaleAnimation());
				animationSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
				break;
			case 8:
				animationSet.addAnimation(AnimationFactory.suoScaleAnimation());
				break;
		}

		// setFillAfter keeps each view at its final animated state until clearAnimation is called.
		animationSet.setFillAfter(true);
		v.startAnimation(animationSet);
	}
	/**
	 * 弹出评论框
	 */
	private void showCommentDialog() {
		if(content==null ){
			return;
		}
		// Articles of type "15" get no comment dialog, and scrollToComments skips them the same
		// way.
		if(TextUtils.equals(content.getArticleType(), "15")){
			return;
		}
		if (commentListener == null) {
			// Created once and reused across dialogs. On success the new comment is handed to the
			// list and the displayed count is raised by one. Empty text parses as 0 and becomes
			// "1", which is then made visible.
			commentListener = new CommentListener() {
				@Override
				public void commentStart() {
				}

				@Override
				public void commentFail(String msg) {
				}

				@Override
				public void commentSuccess(Comment comment) {
					if (commentLayout != null) {
						commentLayout.addNewsComment(comment);
					}
					if (commentCountView != null) {
						int commentCount = StringUtils.toInt(commentCountView.getText().toString(), 0);
						commentCountView.setText("" + (commentCount + 1));
						if (commentCountView.getVisibility() == View.GONE) {
							commentCountView.setVisibility(View.VISIBLE);
						}
					}
				}
			};
		}
		if (commentDialog == null) {
			commentDialog = new CommentDialog();
		}
		commentDialog.showDialog(this,mPageName, articleId, null, commentListener);
	}

	/**
	 * 滚动到评论
	 */
	private void scrollToComments() {
		// Toggles between the two pages, and only after the first page load has finished.
		if (scrollView == null || videoView == null || content == null || !pageLoaded) {
			return;
		}
		if(TextUtils.equals(content.getArticleType(), "15")){
			return;
		}
		if (scrollView.currentIndex == 0) {
			scrollView.scrollToSecondView();
		} else {
			scrollView.scrollToFirstView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			// Destroys the web view before the base class tears down the activity.
			videoView.destoryWebview();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases every player on pause, so playback stops when the activity leaves the
		// foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press first walks the web view's history. Repeats from a held key are ignored,
		// and only when there is no history does the key reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (videoView != null && videoView.webView != null && videoView.webView.canGoBack()) {
				videoView.webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * js 调用
	 */
	public class ImageJsInterface {
		private Context context;

		public ImageJsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String imgUrls, String position) { // 打开图片
			Intent intent = new Intent();
			// split drops trailing empty strings, so the script's trailing comma adds no empty
			// entry. A non-numeric position makes Integer.valueOf throw.
			String[] strImags = imgUrls.split(",");
			ArrayList<String> lists = new ArrayList<String>();
			for (String url : strImags) {
				lists.add(url);
			}
			intent.putStringArrayListExtra("infos", lists);
			intent.putExtra("index", Integer.valueOf(position));
			if (content != null) {
				intent.putExtra("title", content.getArticleTitle());
			}
			intent.setClass(context, ImageShowActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
		}
	}

	@Override
	public void onBackPressed() {
		// When MainActivity is not in AppManager's stack, this activity is finished through
		// AppManager and MainActivity is started, so back lands on the main screen.
		if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
			super.onBackPressed();
		} else {
			Intent it = new Intent(this, MainActivity.class);
			AppManager.getAppManager().finishActivity();
			startActivity(it);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initPlaceholder() {
	}

	private void onFavoriteClick() {
	}
}
