/*
 * Shows one game strategy article with its comments: the intent supplies article and game ids,
 * loadGameDetail posts a request, and the parsed GameRaidersContent fills the web-based detail
 * view, the game header and the comment counter. The detail view and the comment layout sit as two
 * pages in one DetailScrollView. GameWebViewClient marks the page loaded on its first finish and
 * injects a script whose image clicks call back into ImageJsInterface, which opens an image
 * gallery. All clicks, including the share and copy rows of the more-dialog, go through onClick,
 * and most handlers do nothing until content has arrived.
 */
package com.teldero.view.gamenew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.AdapterView;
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
import com.teldero.customview.guanggaoview.OpenWebActivity;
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
import com.teldero.view.MainActivity;
import com.teldero.view.gamenew.view.DetailScrollView;
import com.teldero.view.gamenew.view.GameCommentLayout;
import com.teldero.view.gamenew.view.GameDetailNewsView;
import com.teldero.view.news.activity.ImageShowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

@SuppressLint("JavascriptInterface")
public class GameRaidersNewsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null until a successful response is parsed; share, report, download and comment actions
	 * check it or depend on it.
	 */
	private GameRaidersContent content;

	/**
	 * 文章ID
	 */
	private String articleId;
	private DetailScrollView scrollView;
	private LoadView loadView;
	private GameDetailNewsView newsDetailView;
	/**
	 * 评论LAYOUT
	 */
	private GameCommentLayout commentLayout;
	/**
	 * 评论数量VIEW
	 */
	private TextView commentCountView;
	private ImageView favView;
	private View headLayout;
	/**
	 * Set only once, on the first finished page load, and never reset; it gates scrollToComments
	 * and stops the image script and related-data load from running again.
	 */
	private boolean pageLoaded;
	private CommentDialog commentDialog;
	private CommentListener commentListener;
	/**
	 * Starts as the intent's second extra and is replaced by the server's game id when the
	 * response carries a non-empty one.
	 */
	private String gameId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned first because initViews9 hands it to the detail view and showCommentDialog
		// passes it to the comment dialog.
		mPageName = "NewsDetailActivity";
		// Runs before initViews9 so articleId is already set when GameCommentLayout is constructed
		// with it.
		readIntentParams();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_raiders_news);

		// The web view client is installed here, before loadGameDetail, so the page that
		// setNewsData later loads reports its finish to GameWebViewClient.
		initViews9();
		loadGameDetail();

		// 检查登录状态
		checkLoginState();
	}

	private void initViews9() {
		findViewById(R.id.page_head_function).setOnClickListener(this);
		scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
		newsDetailView = new GameDetailNewsView(this);
		newsDetailView.init();
		newsDetailView.pageName = mPageName;
		// The detail view is added first and the comment layout second; scrollToComments treats
		// index 0 as the article and the second view as the comments.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
				ViewGroup.MarginLayoutParams.MATCH_PARENT);
		newsDetailView.setLayoutParams(lp);
		scrollView.addView(newsDetailView);

		commentLayout = new GameCommentLayout(this, articleId, false);
		ViewGroup.MarginLayoutParams lp2 = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
				ViewGroup.MarginLayoutParams.MATCH_PARENT);
		commentLayout.setLayoutParams(lp2);
		scrollView.addView(commentLayout);

		loadView = (LoadView) findViewById(R.id.lv_loadview);
		loadView.setErrorPageClickListener(this);

		View tvComment = findViewById(R.id.detail_textview_comment);
		commentCountView = (TextView) findViewById(R.id.newsDetail_textView_commentSum);
		View commentCountLayout = findViewById(R.id.newsDetail_comment_layout);
		// The comment entry gets 3/7 of the screen width using integer math, e.g. 1080 px gives
		// 3240 / 7 = 462 px; the parent layout is then asked to lay out again so the new width
		// takes effect.
		ViewGroup.LayoutParams lpp = tvComment.getLayoutParams();
		lpp.width = ScreenUtils.getWidthPixels() * 3 / 7;
		commentCountLayout.requestLayout();
		commentCountLayout.invalidate();

		findViewById(R.id.imageview_share).setOnClickListener(this);
		findViewById(R.id.imageview_report).setOnClickListener(this);

		favView = (ImageView) findViewById(R.id.imageview_fav);
		favView.setOnClickListener(this);
		// The favourite icon stays hidden, although bindGameData still sets its image and a
		// Boolean tag for logged-in users.
		favView.setVisibility(View.GONE);

		tvComment.setOnClickListener(this);
		commentCountLayout.setOnClickListener(this);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// The client is only set when the web view exists and has not been destroyed.
		if (newsDetailView != null && newsDetailView.webView != null && !newsDetailView.webView.getIsDestory()) {
			newsDetailView.webView.setWebViewClient(new GameWebViewClient());
		}
	}

	private void readIntentParams() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		// Missing extras leave these fields null, and the request later sends them as the text
		// "null".
		articleId = intent.getStringExtra("parameter1");
		gameId = intent.getStringExtra("parameter2");
		// Both values go into static fields of AppConstants, so any other code reading them sees
		// this article until something else overwrites them.
		AppConstants.detailItemId = articleId;
		AppConstants.shareTarget = "5";
	}

	/**
	 * 加载攻略详情
	 */
	private void loadGameDetail() {
		// Called from onCreate and again when the error page is tapped; each call shows the
		// loading page through onStart.
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "gameStrategy");
		if (AppApplication.getApp().isLogin()) {
			params.addBodyParameter("uid", AppApplication.getApp().getUserIdString());
		}
		/**
		 * 游戏ID
		 */
		params.addBodyParameter("gameId", gameId + "");
		/**
		 * 文章ID
		 */
		params.addBodyParameter("articleId", articleId + "");
		params.addBodyParameter("apiVersion", "v1");

		HttpClient2.getInstance().post(params, new HttpResponseHandler() {

			@Override
			public void onStart() {
				if (loadView != null) {
					loadView.showLoadPage(null);
				}
			}

			@Override
			public void onError(HttpException arg0, String arg1) {
				if (loadView != null) {
					loadView.showErrorPage(AppApplication.getApp().getString(R.string.neterror_click));
				} else {
					ToastUtils.showText("服务器连接失败,请稍候再试");
				}
			}

			@Override
			public void onSuccess(String arg0) {
				GameRaidersContentEntity data = null;
				try {
					// A parse failure leaves data null, which falls through to the data_error page
					// below.
					data = JSONObject.parseObject(arg0, GameRaidersContentEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data != null && data.noError() && data.getData() != null) {
					content = data.getData();
					// A non-empty server game id wins over the intent value and is what
					// openOrDownloadGame and setAboutData later use.
					if (content != null && !TextUtils.isEmpty(content.getGameId())) {
						gameId = content.getGameId();
					}
					// Comment data is requested only after the article has been bound, so the
					// comment page fills in below it.
					bindGameData();
					if (content != null) {
						commentLayout.getCommentData(true, false);
					} else {
						scrollView.setScrollSecondView(true);
					}
				} else {
					if (data == null) {
						// With no parsed body a generic error is shown; otherwise the server's own
						// msg text is shown on the error page.
						loadView.showErrorPage(AppApplication.getApp().getString(R.string.data_error));
					} else {
						loadView.showErrorPage(data.msg);

					}
				}
			}
		});
	}

	/**
	 * Fills the detail view and the header from content, or shows the data_error page when content
	 * or the web view is missing.
	 */
	private void bindGameData() {
		if (content != null && newsDetailView != null && newsDetailView.webView != null) {
			// Registered under "imagelistner" before the page loads; the injected script calls
			// window.imagelistner.openImage, so the two names must stay identical.
			newsDetailView.webView.addJavascriptInterface(new ImageJsInterface(activity), "imagelistner");
			newsDetailView.setNewsData(content);

			headLayout = findViewById(R.id.page_head_layout);
			headLayout.setOnClickListener(this);
			TextView nameTxt = (TextView) headLayout.findViewById(R.id.game_title);
			nameTxt.setText(content.getAppName());
			ImageView logoView = (ImageView) headLayout.findViewById(R.id.game_logo);
			ImageLoaderHelper.getInstance().loadSmallImage(logoView, content.getAppIcon());
			TextView descView = (TextView) headLayout.findViewById(R.id.game_desc);
			// Wraps the download count in a colored font tag, e.g. a count of 1200 renders as a
			// highlighted 1200 followed by the download text.
			descView.setText(Html.fromHtml("<font color='#FF8200'>" + content.getDownloadNum() + "</font>人下载"));
			TextView downBt = (TextView) headLayout.findViewById(R.id.game_download);
			downBt.setOnClickListener(this);

			// The count is shown only when it is non-empty and not "0"; the comment listener later
			// increments this same text.
			if (!TextUtils.isEmpty(content.getCommentNum()) && !"0".equals(content.getCommentNum())) {
				commentCountView.setText(content.getCommentNum());
				commentCountView.setVisibility(View.VISIBLE);
			}

			// Favourite state is applied only for logged-in users, and the tag records true when
			// the article is already collected.
			if (AppApplication.getApp().isLogin()) {
				if (content.getIsCollect()) {
					favView.setImageResource(R.drawable.base_action_bar_back);
					favView.setTag(true);
				} else {
					favView.setImageResource(R.drawable.base_action_bar_back_shoucang);
					favView.setTag(false);
				}

			}
		} else {
			loadView.showErrorPage(AppApplication.getApp().getString(R.string.data_error));
		}

	}

	/**
	 * 注入图片预览
	 */
	private void injectImageClickScript() {
		// Collects the data-original attribute of every img into a comma-terminated list, tags
		// each img with its index as myid, and on click passes both to openImage; two images a and
		// b give "a,b," and a click on b passes "1".
		newsDetailView.webView
				.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].getAttribute('data-original')+',';objs[i].setAttribute('myid',''+i);objs[i].onclick=function()      {  var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }})()");
	}

	/**
	 * 检查登录状态
	 */
	private void checkLoginState() {
		if (!TextUtils.isEmpty(articleId) && !AppApplication.getApp().isLogin()) {
			return;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {

		case R.id.error_page:
			loadGameDetail();
			break;
		case R.id.detail_textview_comment:
			showCommentDialog();
			break;
		case R.id.load_empty_page:
			showCommentDialog();
			break;
		case R.id.newsDetail_comment_layout:
			scrollToComments();
			break;
		case R.id.page_head_function:
		case R.id.imageview_share:
			showMoreDialog();
			break;
		case R.id.imageview_fav:
			toggleFavorite();
			break;
		case R.id.imageview_report:
			showReportDialog();
			break;
		case R.id.game_download:
			openOrDownloadGame();
			break;
		case R.id.imageView_sinaweibo:
		case R.id.rlnew_share_weibo:
		case R.id.re_share_weibo:
			ShareUtils.shareSinaWeiBo(activity, content);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.imageView_qzone:
		case R.id.re_share_qzone:
			ShareUtils.shareByQZ(content, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.imageView_qq:
		case R.id.rlnew_share_qq:
		case R.id.re_share_qq:
			ShareUtils.shareByQQ(content, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.imageView_wechatmoments:
		case R.id.rlnew_share_wechatcircle:
		case R.id.re_bottom_share_friends:
		case R.id.re_share_wechatcircle:
			ShareUtils.shareByWeChat(activity, content, AppConstants.weChatMomentsPlatform);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.imageView_wechat:
		case R.id.re_share_wechat:
		case R.id.rlnew_share_wechat:
			ShareUtils.shareByWeChat(activity, content, AppConstants.weChatFriendPlatform);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_copy:
			// The first toast is shown before the content check, and a null content returns
			// without dismissing the dialog.
			ToastUtils.makeText("复制链接");
			if (content == null) {
				return;
			}
			String url = content.getShareUrl_share();
			if (!TextUtils.isEmpty(url)) {
				AppUtils.copy(url, AppApplication.getApp());
				ToastUtils.makeText("已复制");
			} else {
				ToastUtils.makeText("复制失败");

			}

			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * An installed game is launched by package name and a statistics request is sent; otherwise
	 * the game detail page opens with the current gameId.
	 */
	private void openOrDownloadGame() {
		if (content == null) {
			return;
		}
		if (content.isinstall()) {
			AppUtils.startUpApp(this, content.getPackageName());
			DownloadManager.getSingleton().requestStatisticsInterface(content.getGameId(), "5");
		} else {
			Intent intent = new Intent(this, GameDetailActivity.class);
			intent.putExtra("parameter1", gameId);
			startActivity(intent);
		}
	}

	/**
	 * 显示举报对话框
	 */
	private void showReportDialog() {
		// The reasons list comes from content.getReport(); when it is null the method returns
		// before any dialog is shown.
		if (content == null) {
			return;
		}
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_report_list, null);
		final ListView listview = (ListView) view.findViewById(R.id.listView);
		view.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissEditDialog();
				DialogUtils.getInstance().dismissNoBianDialog();
			}
		});
		final List<ReportList> list = content.getReport();
		if (list == null) {
			return;
		}
		// 设置listview数据
		final ReportAdapter adapter = new ReportAdapter(list, activity);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a reason closes the dialog and submits that reason's id with no extra
				// info and no local store.
				ReportList list = (ReportList) adapter.getItem(position);
				DialogUtils.getInstance().dismissNoBianDialog();
				submitReport(list.getId(), null, null);
			}
		});
		DialogUtils.getInstance().showNoBianDialog(activity, view);

	}

	/**
	 * Posts the chosen report reason for articleId; when ds is given, a failed request or a
	 * failure reply removes the locally stored report for this article.
	 */
	private void submitReport(String report_id, String extInfo, final DbDataStore<NewsReport> ds) {
		if (content == null) {
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "report");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("articleId", articleId);
		if (AppApplication.getApp().isLogin()) {
			params.addBodyParameter("user_id", AppApplication.getApp().getUserIdString());
		} else {
			// Logged-out users send an empty user_id rather than leaving the field out.
			params.addBodyParameter("user_id", "");
		}
		params.addBodyParameter("report_id", report_id);
		HttpClient2.getInstance().post(params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException arg0, String arg1) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
				if (ds != null) {
					ds.deleteData(NewsReport.class, articleId);
				}
			}

			@Override
			public void onSuccess(String arg0) {
				// Defaults to "1" so a reply that cannot be parsed or lacks the key counts as a
				// failure; values other than "0" and "1" give no feedback at all.
				String error = "1";
				try {
					org.json.JSONObject jo = new org.json.JSONObject(arg0);
					error = jo.getString("error");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (error.equals("0")) {
					DialogUtils.getInstance().showSimpleBtnDialog(activity, "举报提交成功", "感谢您的反馈，小编将擦亮眼睛重新审核！",
							"我知道了", null);
				} else if (error.equals("1")) {
					ToastUtils.makeText("操作失败");
					if (ds != null) {
						ds.deleteData(NewsReport.class, articleId);
					}
				}
			}
		});
	}

	private void toggleFavorite() {

	}

	/**
	 * Builds the more-dialog with share rows, copy and a font-size panel; the night-mode and
	 * report rows are hidden. The dialog's views are stored in fields so the cancel and font
	 * handlers below can swap between the main row and the settings panel.
	 */
	private void showMoreDialog() {
		/**
		 * 获取对话框
		 */
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);
		/**
		 * 加载举报
		 */
		RelativeLayout jubaoRe = (RelativeLayout) view.findViewById(R.id.re_share_jubao);
		/**
		 * 设置字体大小
		 */
		final RelativeLayout fontRe = (RelativeLayout) view.findViewById(R.id.re_share_font);
		/**
		 * 复制
		 */
		final RelativeLayout copyRe = (RelativeLayout) view.findViewById(R.id.re_share_copy);
		/**
		 * 夜间模式
		 */
		final RelativeLayout nightRe = (RelativeLayout) view.findViewById(R.id.re_share_yejianmoshi);

		nightRe.setVisibility(View.GONE);

		/**
		 * 分享微博
		 */
		RelativeLayout shareWeibo = (RelativeLayout) view.findViewById(R.id.re_share_weibo);
		/**
		 * 分享QZONE
		 */
		RelativeLayout shareQzone = (RelativeLayout) view.findViewById(R.id.re_share_qzone);

		/**
		 * 分享QQ
		 */
		RelativeLayout shareQQ = (RelativeLayout) view.findViewById(R.id.re_share_qq);
		/**
		 * 分享朋友圈
		 */
		RelativeLayout shareWechatcircle = (RelativeLayout) view.findViewById(R.id.re_share_wechatcircle);
		/**
		 * 分享微信
		 */
		RelativeLayout shareWechat = (RelativeLayout) view.findViewById(R.id.re_share_wechat);

		SlideSelectView fontSize = (SlideSelectView) view.findViewById(R.id.slideSelectView);

		readModeText = (TextView) view.findViewById(R.id.dialog_readModle);
		readModeImage = (ImageView) view.findViewById(R.id.share_yejianmoshi_img);
		settingsLayout = (LinearLayout) view.findViewById(R.id.ll_setTextFont);
		moreLayout = (LinearLayout) view.findViewById(R.id.hs_more);
		final RelativeLayout fontItem = fontRe;
		// Five labels map to positions 0 to 4, and the slider opens on the last saved position.
		fontSize.setString(new String[] { "小", "中", "大", "特大", "超大" });
		fontSize.setCurrentPosition(AppConstants.detailTextSizePosition);
		fontSize.setOnSelectListener(new SlideSelectView.SelectListener() {

			@Override
			public void onSelect(int position) {
				if (newsDetailView == null || newsDetailView.webView == null) {
					return;
				}
				SharedPreferences.Editor editor = AppApplication.getApp().getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE).edit();
				editor.putInt("textSize", position);
				// The setting is written to preferences and to AppConstants.detailTextSizePosition, so the next
				// dialog opens on the same position.
				editor.commit();
				AppConstants.detailTextSizePosition = position;
				// The web view takes sizes 1 to 5, so picking the third label (position 2) stores
				// 2 and sets text size 3.
				newsDetailView.webView.changeTextSize(position + 1, false);
			}
		});

		jubaoRe.setVisibility(View.GONE);
		/**
		 * 添加监听器
		 */
		jubaoRe.setOnClickListener(this);
		copyRe.setOnClickListener(this);
		nightRe.setOnClickListener(this);
		shareWeibo.setOnClickListener(this);
		shareQzone.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
		shareWechatcircle.setOnClickListener(this);
		shareWechat.setOnClickListener(this);
		cancelView = (TextView) view.findViewById(R.id.text_cancle);
		// The cancel label has two states: the back label means the font panel is open, so it
		// shrinks the panel and restores the main rows after 140 ms; the cancel label closes the
		// dialog.
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("返回".equals(cancelView.getText().toString())) {
					playAnimation(settingsLayout, 8);
					// The timer runs on its own thread, so the view changes are posted back with
					// runOnUiThread.
					Timer t = new Timer();
					t.schedule(new TimerTask() {
						@Override
						public void run() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									playAnimation(fontItem, 2);
									playAnimation(nightRe, 6);
									playAnimation(copyRe, 5);
									moreLayout.setVisibility(View.VISIBLE);
									settingsLayout.clearAnimation();
									// clearAnimation is needed first because setFillAfter keeps
									// the shrunk state, which would otherwise stay applied to the
									// panel.
									settingsLayout.setVisibility(View.GONE);
								}
							});

						}
					}, 140);
					cancelView.setText("取消");
				} else if ("取消".equals(cancelView.getText().toString())) {
					DialogUtils.getInstance().dismissNoBianDialog();
				}
			}
		});

		// Fades and slides the main rows out, then after 200 ms hides them and grows the font
		// panel in, and switches the cancel label to its back state.
		fontItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playAnimation(fontItem, 1);
				playAnimation(nightRe, 3);
				playAnimation(copyRe, 4);
				Timer t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								settingsLayout.setVisibility(View.VISIBLE);
								moreLayout.clearAnimation();
								moreLayout.setVisibility(View.GONE);
								playAnimation(settingsLayout, 7);
							}
						});

					}
				}, 200);
				cancelView.setText("返回");
			}
		});

		// The read-mode row shows the day label and icon when the night theme is active, and the
		// night ones otherwise.
		if (!AppConstants.dayTheme) {
			readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
			readModeImage.setImageResource(R.drawable.share_readmode_ri);
		} else {
			readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
			readModeImage.setImageResource(R.drawable.share_readmode);
		}

		DialogUtils.getInstance().showNoBianDialog(activity, view);
	}

	/**
	 * Reassigned on every showMoreDialog call, so they always refer to the most recently inflated
	 * dialog.
	 */
	private TextView cancelView, readModeText;
	private ImageView readModeImage;
	private LinearLayout settingsLayout, moreLayout;

	/**
	 * Types 1 and 2 only fade out or in, 3 and 4 fade out while moving left or right, 5 and 6 fade
	 * in while moving, 7 grows and fades in, 8 shrinks; any other value starts an empty set.
	 */
	private void playAnimation(View view, int type) {

		AnimationSet set = new AnimationSet(true);

		switch (type) {
		case 1:
			set.addAnimation(AnimationFactory.yinCangAlphaAnimation());
			break;
		case 2:
			set.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			break;
		case 3:
			set.addAnimation(AnimationFactory.yinCangAlphaAnimation());
			set.addAnimation(AnimationFactory.toLeftTranslateAnimation());
			break;
		case 4:
			set.addAnimation(AnimationFactory.yinCangAlphaAnimation());
			set.addAnimation(AnimationFactory.toRightTranslateAnimation());
			break;
		case 5:
			set.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			set.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
			break;
		case 6:
			set.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			set.addAnimation(AnimationFactory.toRightTranslateAnimation1());
			break;
		case 7:
			set.addAnimation(AnimationFactory.fangDaScaleAnimation());
			set.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			break;
		case 8:
			set.addAnimation(AnimationFactory.suoScaleAnimation());
			break;
		}
		// Keeping the end state leaves hidden rows faded until clearAnimation or a later animation
		// replaces it.
		set.setFillAfter(true);
		view.startAnimation(set);

	}

	/**
	 * 展示评论DIALOG
	 */
	private void showCommentDialog() {
		// 文章类型为 "15" 时不弹出评论框
		if (content == null || TextUtils.equals(content.getArticleType(), "15")) {
			return;
		}

		// The listener and the dialog are created once and reused for every later tap.
		if (commentListener == null) {
			commentListener = new CommentListener() {
				@Override
				public void commentSuccess(Comment comment) {
					// 如果有评论，添加到评论列表
					if (commentLayout != null) {
						commentLayout.addNewsComment(comment);
					}
					// 评论数量加一
					if (commentCountView != null) {
						// Text that is not a number counts as 0, so an empty counter becomes "1"
						// and "12" becomes "13".
						int intCount = StringUtils.toInt(commentCountView.getText().toString(), 0);
						commentCountView.setText((++intCount) + "");
						if (commentCountView.getVisibility() == View.GONE) {// 数量未显示时显示出来
							commentCountView.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void commentStart() {
				}

				@Override
				public void commentFail(String msg) {
				}
			};
		}
		if (commentDialog == null) {
			commentDialog = new CommentDialog();
		}

		commentDialog.showDialog(this, mPageName, articleId, null, commentListener);
	}

	/**
	 * 点击评论按钮滑动到评论列表
	 */
	private void scrollToComments() {
		// Does nothing until the first page load has finished, so the comment page is not shown
		// under an empty article.
		if (scrollView == null || newsDetailView == null || content == null || !pageLoaded) {
			return;
		}
		if (TextUtils.equals(content.getArticleType(), "15")) {
			return;
		}
		// Toggles between the pages: from the article it jumps to the comments, from anywhere else
		// back to the article.
		if (scrollView.currentIndex == 0) {
			scrollView.scrollToSecondView();
		} else {
			scrollView.scrollToFirstView();
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Keeps links from loading inside the article view by sending them to other screens, and
	 * triggers the one-time setup after the first page finish.
	 */
	private class GameWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Empty URLs and URLs under five characters are left to the web view.
			if (TextUtils.isEmpty(url) || url.length() < 5) {
				return false;
			}
			String tmp = null;
			try {
				tmp = url.substring(0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (!TextUtils.isEmpty(tmp) && !tmp.equals("http") && !tmp.equals("https") && !tmp.equals("abou")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				try {
					// If no app handles the scheme the exception is caught, and the URL still
					// counts as handled.
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (tmp.equals("abou")) {
				return true;
			} else {
				Intent intent = new Intent(GameRaidersNewsActivity.this, OpenWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				return true;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs only for the first finished page and not while the activity is closing, so
			// going back in the web history does not inject the script again.
			if (!pageLoaded && !isFinishing()) {
				pageLoaded = true;
				loadView.showSuccess();
				// 注入JS解析图片
				injectImageClickScript();
				// ==========获取相关推荐=======
				newsDetailView.setAboutData(gameId);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A failed load steps back in the web history before the default handling runs.
			view.goBack();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Receives image clicks from the injected script and opens the image gallery at the clicked
	 * image.
	 */
	public class ImageJsInterface {

		private Context context;

		public ImageJsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String picString, String num) {

			Intent intent = new Intent();
			// The script's trailing comma leaves an empty last piece, which split drops, so "a,b,"
			// gives a list of two.
			String[] pics = picString.split(",");
			ArrayList<String> myList = new ArrayList<String>();
			for (String string : pics) {
				myList.add(string);
			}

			intent.putStringArrayListExtra("infos", myList);
			// The index is the myid string set by the script; text that is not a number would
			// throw here.
			intent.putExtra("index", Integer.valueOf(num));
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
	protected void onDestroy() {
		if (newsDetailView != null) {
			// The web view is destroyed before the base class finishes its own teardown.
			newsDetailView.destoryWebview();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any playing video is stopped whenever the activity leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through the web view's history, and only when there is
		// none does it go on to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (newsDetailView != null && newsDetailView.webView != null && newsDetailView.webView.canGoBack()) {
				newsDetailView.webView.goBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		// If MainActivity is still open the normal back runs; otherwise
		// AppManager.finishActivity() is called and MainActivity is started so the user lands on
		// the main screen.
		if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
			super.onBackPressed();
		} else {
			Intent gameListIntent = new Intent(this, MainActivity.class);
			AppManager.getAppManager().finishActivity();
			startActivity(gameListIntent);
		}
	}
}
