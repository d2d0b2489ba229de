/*
 * Shows one news item that carries a video. It fetches the article detail, renders the HTML body
 * in a web view placed in the comment list's header, and plays the video either in the native
 * player or in a second web view built on demand, chosen by the item's URL status. onCreateView
 * starts loadDetail; a good response flows through handleDetailResponse, showContent and
 * setupCommentList, and a delayed handler message then reveals the bottom area and starts the
 * first comment page. Share, favorite, praise, follow, report and dislike actions all go through
 * onClick. The host activity must implement NewsDetailCallback, and several static AppConstants
 * flags are read and written as shared state.
 */
package com.teldero.view.news.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adapter.CommentAdapter2;
import com.teldero.adapter.UnLikeAdapter;
import com.teldero.adapter.ReportAdapter;
import com.teldero.feed.adapter.NewsFeedAdapter;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsCommentBase;
import com.teldero.bean.NewsCommentData;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsContentBase;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsReport;
import com.teldero.bean.ReportList;
import com.teldero.bean.UnLikeEntity;
import com.teldero.bean.UserInfo;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.config.ContentData;
import com.teldero.config.ControlConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.customview.NewsCommentListView;
import com.teldero.customview.SlideSelectView;
import com.teldero.callback.CheckedChangeListener;
import com.teldero.callback.DeleteListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.callback.UnlikeCheckListener;
import com.teldero.callback.ViewSizeListener;
import com.teldero.callback.ZanListener;
import com.teldero.d.DbDataStore;
import com.teldero.detail.NewsUiCallback;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.room.RoomDatabaseHelper;
import com.teldero.room.bean.VideoAd;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.CommentUtils;
import com.teldero.utils.EventUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.AnimationFactory;
import com.teldero.utils.ErrorLogUtils;
import com.teldero.utils.CommentSender;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.videoplayer.JCMediaManager;
import com.teldero.videoplayer.JCVideoPlayer;
import com.teldero.videoplayer.JCVideoPlayerManager;
import com.teldero.videoplayer.JCVideoPlayerStandard;
import com.teldero.videoplayer.VideoPlayerHelper;
import com.teldero.view.MainActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsVideoActivity;
import com.teldero.view.news.original.RewardAdDialog;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Acts as the click listener for every view it wires, so every click action lands in the single
 * switch in onClick; the view-size callback from the body web view is registered but does nothing.
 */
public class NewsVideoDetailFragment extends BaseFragment implements View.OnClickListener,ViewSizeListener {

	/**
	 * Related-news list inside the header; setupAboutNews fills it only when the detail has
	 * related items and simplified mode is off.
	 */
	private RecyclerView aboutNewsRecycler;

	/**
	 * The cast means any host activity that does not implement NewsDetailCallback fails here with
	 * ClassCastException, before any view is built; handleDetailResponse relies on detailCallback
	 * being set.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		detailCallback = (NewsDetailCallback) activity;
		super.onAttach(activity);
	}
	private android.widget.RelativeLayout videoLayout;
	private ImageView favIcon,shareIcon;
	private TextView titleView;
	private CircleImageView authorIcon;
	private ImageView authorRankIcon;
	private TextView timeView;
	private TextView authorNameView;
	private TextView authorRankView;
	private LinearLayout bottomContent,footContent;
	private TextView commentCountView;
	private View followContainer;
	/**
	 * Comment total as the server sent it, kept as text; addCommentCount parses it and adds one,
	 * and the view shows it verbatim.
	 */
	private String commentSumText;
	/**
	 * Parsed article detail; it stays null until the first successful parse, and many handlers
	 * return early on null instead of acting.
	 */
	public NewsContent newsContent;



	private boolean commentsRequested;
	/**
	 * The host activity, seen through the callback interface; it receives each successfully parsed
	 * detail.
	 */
	private NewsDetailCallback detailCallback;
	/**
	 * Article id from the "newsid" argument (empty string when absent); it is sent as "aid" in
	 * every detail, comment, praise and report request.
	 */
	private String newsId;
	/**
	 * Built once by ensureNewsEntity from the first good detail and later refreshed by
	 * updateNewsEntity; favorites, comment sending and the unlocked-video record all read it.
	 */
	private NewsEntity newsEntity;
	private View rootView;
	private NewsCommentListView commentListView;
	private JCVideoPlayerStandard videoPlayer;
	private NewsCommentData commentData;
	private View footView, newsHeadView, headerView;
	private CommentAdapter2 commentAdapter;
	/**
	 * A DetailHandler; the comment adapter and comment sender receive it as well, and onDestroy
	 * drops its pending messages 0 and 1.
	 */
	private Handler handler;

	/**
	 * Set when a hot-order page comes back empty; scroll loading then stops for that order until
	 * switching back to it resets the flag.
	 */
	private boolean hotListEnded;

	/**
	 * Same as hotListEnded, for the time-ordered list.
	 */
	private boolean timeListEnded;

	/**
	 * loadingComments blocks overlapping comment requests; hasMoreComments records whether the
	 * last page had items and decides whether the next scroll moves on to a new page.
	 */
	private boolean loadingComments, hasMoreComments;
	// 热评和按时间排序的评论分页
	private int hotPage = 1, timePage = 1;
	/**
	 * Set first in onDestroy; network callbacks check it so they do not touch views after
	 * destruction.
	 */
	private boolean destroyed;
	private boolean tipShown;

	private boolean hasError;

	/**
	 * From the arguments; when true, web-played videos are held behind the reward dialog unless
	 * the user is a VIP or this news id is already in the unlocked table.
	 */
	private boolean isOriginal;
	
	private int pendingTextSize = -1;
	
	/**
	 * The gate dialog in front of restricted web video; initViews makes its open action load the
	 * video and its dismiss action finish the host activity.
	 */
	private RewardAdDialog originalDialog = RewardAdDialog.getInstance();
	
	private RelativeLayout shareWechatLayout;
	private RelativeLayout shareWechatCircleLayout;
	private RelativeLayout shareWeiboLayout;
	private RelativeLayout shareQqLayout;
	
	private ImageView zanIcon;
	private TextView zanAnimView;
	private TextView zanCountView;
	/**
	 * Built again by createZanAnimation on every praise, so each run gets a fresh listener.
	 */
	private AnimationSet zanAnimation;

	/**
	 * Holds the full-screen view that the video web view's chrome client hands over; it is hidden
	 * when no such view is showing.
	 */
	private FrameLayout videoContainer;

	/**
	 * Second web view used only for web playback; initVideoWebView creates it at most once.
	 */
	private MyWebView videoWebView;

	/**
	 * Becomes true in checkVideoAd once a stored record matches this news id, and it is never
	 * reset while the fragment lives.
	 */
	private boolean vipUnlocked = false;//vip默认为false

	/**
	 * Checks login and VIP status again and loads the web video only when both hold; otherwise it
	 * does nothing.
	 */
	public void vipSuccess() {
		if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo().isVip()){
			loadVideo();
		}
	}

	/**
	 * Does nothing until both the video web view and the detail exist. The work is posted to the
	 * web view so it runs on the UI thread: it closes the gate dialog, loads the video URL and
	 * records the news id as unlocked. newsEntity must already be set, which ensureNewsEntity
	 * guarantees before any video starts.
	 */
	private void loadVideo(){
		if (videoWebView!=null && newsContent!=null){
			videoWebView.post(new Runnable() {
				@Override
				public void run() {
					if (originalDialog!=null){
						originalDialog.dismiss();
					}
					videoWebView.loadUrl(newsContent.getVideoUrl());
					checkVideoAdList(newsEntity.getId());

				}
			});
		}
	}




	/**
	 * Builds everything only when rootView is null; later calls return the cached view, so setup
	 * and loadDetail run once per fragment instance. getArguments must be non-null here, or
	 * reading "newsid" throws.
	 */
	@SuppressLint("CheckResult") @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_news_video_detail, null);
			Bundle args = getArguments();
			newsId = args.getString("newsid", "");
			isOriginal = args.getBoolean(ControlConstants.Keys.keyIsOriginal, false);
			// Publishes the current item id and share target to global AppConstants fields,
			// overwriting whatever an earlier detail screen stored there.
			AppConstants.detailItemId = newsId;
			AppConstants.shareTarget = "1";
			handler = new DetailHandler(this);

			// Order matters: initViews creates the list and its footer, initHeaderViews needs that
			// list and assigns contentWebView, and initWebView configures contentWebView, so
			// swapping these calls leads to null references.
			initViews(rootView);
			initFavAndReport();
			// The header is inflated on its own and added to the comment list by initHeaderViews;
			// it holds the body web view, title, author and share row.
			newsHeadView = activity.getLayoutInflater().inflate(R.layout.news_detail_list_head, null);
			headerView = newsHeadView.findViewById(R.id.lin_header_view);
			initAdViews(newsHeadView);
			initHeaderViews(newsHeadView);
			initWebView();
			loadFavStatus();

			// Starts the detail request; everything else about the screen waits for
			// handleDetailResponse.
			loadDetail();
			commentIds = new ArrayList<>();
			LogUtils.e("isOriginal->"+isOriginal);
		}
		return rootView;
	}

	/**
	 * Reached through handler message 1 about 200 ms after showContent. The visibility check makes
	 * the first comment load, share-icon wiring and image-script injection happen once per
	 * successful detail load, because setupCommentList sets bottomContent to invisible again
	 * before each reveal.
	 */
	public void showBottomViews(boolean show) {
		if (bottomContent.getVisibility() == View.VISIBLE) {
			return;
		}
		if (!show) {
			if (bottomContent == null || bottomContent.getVisibility() == View.VISIBLE) {
				return;
			}
		}
		bottomContent.setVisibility(View.VISIBLE);
		if (!loadingComments) {
			// The first page asks for the top-comment block and uses the footer spinner, not the
			// progress dialog.
			loadComments(true, false);
		}
		shareIcon = (ImageView) activity.findViewById(R.id.imageview_share);
		shareIcon.setOnClickListener(this);
		// Injecting after the delay gives the body HTML time to load, so the script finds its img
		// elements.
		injectImageClickScript();
	}

	/**
	 * Stores the comment in the adapter's id-to-comment map and puts its id into commentIds ahead
	 * of older entries. It does nothing before the adapter exists or while commentIds is empty.
	 * Every id already in commentIds must have a map entry, or the cast lookup inside the loop
	 * throws.
	 */
	private void addNewComment(Comment comment){
		if(this.commentAdapter == null){
			return;
		}
		if(commentIds == null||commentIds.size() == 0){
			return;
		}
		commentAdapter.getCommentsMap().put(comment.getCommentId(),comment);
		for(int i = 0; i < commentIds.size(); i++){
			if(!((Comment) commentAdapter.getCommentsMap().get(commentIds.get(i))).isMyNewCom()){
				commentIds.add(i, comment.getCommentId());
				break;
			}
		}
		commentIds.add(0,comment.getCommentId());
	}

	/**
	 * The loading view's background follows the global day/night flag when the view is built; it
	 * does not change later.
	 */
	private void initViews(View v) {
		loadView = (LoadView) v.findViewById(R.id.loadView);
		if (AppConstants.dayTheme) {
			loadView.setBackgroundResource(R.color.top_category_bar_background_day);
		} else {
			loadView.setBackgroundResource(R.color.top_category_bar_background_night);
		}
		// A tap on the loading view or on its error page both retry the whole detail request.
		loadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDetail();
			}
		});
		videoPlayer = (JCVideoPlayerStandard) v.findViewById(R.id.vps_videoplayer);

		loadView.setErrorPageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDetail();
			}
		});
		videoLayout = (RelativeLayout) v.findViewById(R.id.rl_webView_video);
		commentListView = (NewsCommentListView) v.findViewById(R.id.mListView);
		// Loads the next page on scroll when the current order has not ended and no request is
		// running. The page number advances only if the last page had items; otherwise the same
		// page is requested again. Example: page 2 of hot fails, so hasMoreComments is false,
		// hotPage stays 2, and the next scroll asks for page 2 again.
		commentListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				LogUtils.e(" onLastItemVisible---");
				if ("hot".equals(commentAdapter.getCurrentType())) {
					if (hotListEnded || loadingComments)
						return;
					if(hasMoreComments){
						if ("hot".equals(commentAdapter.getCurrentType())) {
							hotPage++;
						} else {
							timePage++;
						}
					}
					loadComments(false, false);
				} else {
					if (timeListEnded || loadingComments)
						return;

					if(hasMoreComments){
						if ("hot".equals(commentAdapter.getCurrentType())) {
							hotPage++;
						} else {
							timePage++;
						}
					}

					loadComments(false, false);
				}
			}
		});

		// The comment-count badge belongs to the activity's layout, not to this fragment's view.
		commentCountView = (TextView) activity.findViewById(R.id.newsDetail_textView_commentSum);
		initFootView();

		// Opening the reward dialog loads the video; dismissing it finishes the whole host
		// activity, so closing the gate leaves the screen.
		originalDialog.setOnOpenClick(new RewardAdDialog.OpenListener() {
			@Override
			public void onOpenClick() {
				LogUtils.e("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				loadVideo();
				
			}
		});
		originalDialog.setOnDismissClick(new RewardAdDialog.DismissListener() {
			@Override
			public void onDismissClick() {
				getActivity().finish();
			}
		});
	}
	/**
	 * Returns the body web view, which is null until initHeaderViews has run.
	 */
	public MyWebView getmNewsWebView() {
		return contentWebView;
	}

	/**
	 * Records on the io scheduler that this news id's video has been unlocked. It returns if the
	 * id is already stored. Otherwise min takes the id of the last row in the returned list, and
	 * once the table holds ContentData.pageSize rows that row is deleted before the insert, so the
	 * table stays bounded. With an empty table the loop never runs, min stays -1 and the record is
	 * simply inserted.
	 */
	@SuppressLint("CheckResult")
	private void checkVideoAdList(int id){
		RoomDatabaseHelper.getInstance().getDB().videoAdDao().getList().subscribeOn(Schedulers.io()).subscribe((list)->{
			int size = list.size();
			int min = -1;
			for (int i=0;i<size;i++){
				if (list.get(i).getNewsId()==id){
					return;
				}else{
					if (i==size-1){
						min = list.get(i).getId();
					}
				}
			}
			// 达到上限时删除最后一条记录
			if (size>= ContentData.pageSize){
				RoomDatabaseHelper.getInstance().getDB().videoAdDao().delete(min);
			}
			VideoAd videoAd = new VideoAd();
			videoAd.setNewsId(id);
			RoomDatabaseHelper.getInstance().getDB().videoAdDao().insert(videoAd);

		});
	}


	private MyWebView contentWebView;
	/**
	 * Wires the share row, praise icon and author area to this fragment's onClick, then attaches
	 * the header; it must run after initViews because commentListView is needed here.
	 */
	private void initHeaderViews(View newsHeadView) {
		
		/*分享朋友圈 ,更多点击事件*/
		newsHeadView.findViewById(R.id.re_bottom_share_friends).setOnClickListener(this);
		newsHeadView.findViewById(R.id.image_share_more).setOnClickListener(this);

		authorContainer = newsHeadView.findViewById(R.id.author_container);
		authorNameView = (TextView) newsHeadView.findViewById(R.id.txt_author_nickname);
		followContainer = newsHeadView.findViewById(R.id.btn_follow_container);
		authorIcon = (CircleImageView) newsHeadView.findViewById(R.id.user_icon);
		authorRankIcon = (ImageView) newsHeadView.findViewById(R.id.img_author_junxian);
		authorRankView =(TextView) newsHeadView.findViewById(R.id.txt_author_junxian);
		
		titleView = (TextView) newsHeadView.findViewById(R.id.newsDetail_textView_title);
		timeView = (TextView) newsHeadView.findViewById(R.id.newsDetail_textView_time1);
		contentWebView = (MyWebView) newsHeadView.findViewById(R.id.detail_webview);
		bottomContent = (LinearLayout) newsHeadView.findViewById(R.id.lin_bottom_content);
		aboutNewsRecycler = (RecyclerView)newsHeadView.findViewById(R.id.aboutRemmentRecyclerView);

		/*添加点击事件*/
		shareWechatLayout = (RelativeLayout) newsHeadView.findViewById(R.id.rlnew_share_wechat);
		shareWechatCircleLayout = (RelativeLayout) newsHeadView.findViewById(R.id.rlnew_share_wechatcircle);
		shareWeiboLayout = (RelativeLayout) newsHeadView.findViewById(R.id.rlnew_share_weibo);
		shareQqLayout = (RelativeLayout) newsHeadView.findViewById(R.id.rlnew_share_qq);
		shareWechatLayout.setOnClickListener(this);
		shareWechatCircleLayout.setOnClickListener(this);
		shareWeiboLayout.setOnClickListener(this);
		shareQqLayout.setOnClickListener(this);

		zanIcon = (ImageView) newsHeadView.findViewById(R.id.tv_detail_zan);
		zanAnimView = (TextView) newsHeadView.findViewById(R.id.tv_detail_zan_111);
		zanCountView = (TextView) newsHeadView.findViewById(R.id.tv_zan_num);
		zanIcon.setOnClickListener(this);

		// The header is added before setupCommentList calls setAdapter, so it sits above every
		// comment row.
		commentListView.addHeaderView(newsHeadView);
	}
	
	/**
	 * 500 ms fade from opaque to transparent combined with a 20-pixel upward move; fillAfter keeps
	 * the end state until the listener hides the floating label.
	 */
	private void createZanAnimation(Animation.AnimationListener listener) {
		zanAnimation = new AnimationSet(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -20);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		
		zanAnimation.addAnimation(alphaAnimation);
		zanAnimation.addAnimation(translateAnimation);
		zanAnimation.setAnimationListener(listener);
	}

	/**
	 * These views come from the activity layout, so the host activity must contain the favorite
	 * and report icons, or this throws.
	 */
	private void initFavAndReport() {
		 favIcon = (ImageView) activity.findViewById(R.id.imageview_fav);
		 favIcon.setOnClickListener(this);
		 activity.findViewById(R.id.imageview_report).setOnClickListener(this);
	}
	/**
	 * Looks up the header's ad slots, and the bottom slot only when hosted by
	 * DetailsVideoActivity.
	 */
	private void initAdViews(View newsHeadView) {
		RelativeLayout adTopLayout = (RelativeLayout) newsHeadView.findViewById(R.id.re_ad_title_top);
		RelativeLayout adTitleBottomLayout = (RelativeLayout) newsHeadView.findViewById(R.id.re_ad_title_bottom);
		
		RelativeLayout adBottomLayout = null;
		if (activity instanceof DetailsVideoActivity){
			adBottomLayout = (RelativeLayout) activity.findViewById(R.id.re_ad_bottom);
		}
	}



	/**
	 * JavaScript stays on because injectImageClickScript runs a script in this page; zoom and the
	 * wide viewport are off, and the layout is single-column to fit the screen width.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		final WebSettings seting = contentWebView.getSettings();
		seting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		seting.setJavaScriptEnabled(true);
		seting.setSupportZoom(false);
		seting.setBuiltInZoomControls(false);

		contentWebView.setWebViewClient(new DetailWebViewClient());
		contentWebView.setWebChromeClient(new WebChromeClient());
		contentWebView.setOnViewSizeChangedListener(this);
		seting.setUseWideViewPort(false);
		seting.setLoadWithOverviewMode(true);
		seting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		contentWebView.setVerticalScrollBarEnabled(false);
		contentWebView.setVerticalScrollbarOverlay(false);
		contentWebView.setHorizontalScrollBarEnabled(false);
		contentWebView.setHorizontalScrollbarOverlay(false);
		// MyWebView reports the content height; the view is resized on the UI thread to full
		// screen width and (height + 20) times density pixels. Example: height 400 at density 3
		// gives 1260 px.
		contentWebView.setChangeSizeImpl(new MyWebView.WebViewSizeListener() {
			@Override
			public void changeWebViewSize(final float height) {
				if(activity != null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,(int) ((height +20)* getResources().getDisplayMetrics().density));
							contentWebView.setLayoutParams(layoutParams);
						}
					});
				}
			}
		});

	}
	
	/**
	 * Posts the detail request for aid = newsId; onStart switches the loading view to its progress
	 * page.
	 */
	private void loadDetail() {
		ApiRequestParams data = new ApiRequestParams();
		data.addPublicParameter("Article", "details");
		data.addBodyParameter("apiVersion", "v1");
		data.addBodyParameter("aid", newsId);		
		final ApiRequestParams params = data;
		
		httpClient.postByVolley(activity, data, new HttpResponseHandler() {
					@Override
					public void onStart() {
						loadView.showLoadPage();
					}


					@Override
					public void onError(HttpException arg0, String arg1) {
		    			if(destroyed)
		    				return;
						// On a network error, tries an offline file keyed by the news-list URL
						// built from newsId (0 if unparsable) and page 1. A non-empty file is
						// parsed as a full response envelope (isCache false); otherwise the error
						// page shows.
						String temp = AppFileUtils.file2String(AppFileUtils.getOffFileByUrl(ApiUrls.getNewsList(StringUtils.toInt(newsId, 0), 1)), "utf-8");
						if(temp!=null && !TextUtils.isEmpty(temp)){
							handleDetailResponse(httpClient, params, temp, false);	
						}else{
							loadView.showErrorPage();
						}
						if(arg0!=null){
							// The network error is logged only when an exception object came with
							// the failure.
							ErrorLogUtils.newsDetailNetErrorLog(activity, arg0.getMessage());
						}
					}

					@Override
					public void onSuccess(final String arg0) {
						handleDetailResponse(httpClient, params, arg0, false);
					}
				});
	}
	/**
	 * Returns at once if the fragment is destroyed or the header web view is missing. With isCache
	 * false the text is an envelope whose error and msg are copied into the content, and local
	 * praise state is read; with isCache true it is a bare content object and error is forced to
	 * 0. A parse failure only logs, so newsContent keeps whatever value it had before.
	 */
	private void handleDetailResponse(final HttpClient2 httpClient2, final ApiRequestParams params, final String arg0, boolean isCache) {
		if(destroyed || contentWebView == null)
			return;

		try {
			if (!isCache) {
				NewsContentBase newsContentBase = JSONObject.parseObject(arg0, NewsContentBase.class);
				newsContent = newsContentBase.getData();
				newsContent.setError(newsContentBase.error);
				newsContent.setMsg(newsContentBase.msg);

				loadPraiseStatus();
			} else {
				newsContent = JSONObject.parseObject(arg0, NewsContent.class);
				newsContent.setError(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogUtils.newsDetailParserErrorLog(activity, arg0);
		}
		// Order on success: notify the activity, build newsEntity before showContent (video
		// unlocking reads its id), and build the comment adapter before the delayed message
		// triggers the first comment load.
		if (newsContent != null && newsContent.getError() == 0) {
			
			detailCallback.sendResult(newsContent);
			ensureNewsEntity();
			showContent();
			// Back-swipe is turned off globally while this detail is shown; onDestroy turns it
			// back on.
			AppConstants.backSwipeAllowed = false;
			setupCommentList();
			commentSumText = newsContent.getCommentSum();
			// Only the exact string "0" hides the badge; any other value, empty included, is shown
			// as sent.
			if ("0".equals(commentSumText)) {
				commentCountView.setVisibility(View.GONE);
			} else {
				commentCountView.setVisibility(View.VISIBLE);
			}
			commentCountView.setText(commentSumText);

			updateNewsEntity(newsContent);
			activity.findViewById(R.id.newsDetail_img_more).setOnClickListener(this);
			if(activity instanceof NewsUiCallback){
				((NewsUiCallback)activity).changeUI();
			}
			// The fade runs only while the loading view is still visible: after 100 ms it fades
			// out over 100 ms, then showSuccess runs and the animation is cleared so later
			// visibility changes are not held by fillAfter.
			if (loadView == null || loadView.getVisibility() == View.GONE) {
				return;
			}
				Handler hanlder = new Handler();
				hanlder.postDelayed(new Runnable() {
					@Override
					public void run() {
						AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
						alphaAnimation.setDuration(100);//设置动画持续时间
						alphaAnimation.setFillAfter(true);
						alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}
							@Override
							public void onAnimationRepeat(Animation animation) {

							}
							@Override
							public void onAnimationEnd(Animation animation) {
								loadView.showSuccess();
								loadView.setAnimation(null);
							}
						});
						loadView.setAnimation(alphaAnimation);
						loadView.startAnimation(alphaAnimation);
					}
				}, 100);
			} else {
			// On a bad response, the raw text and the request's query string are sent to the error
			// report, and the error page shows the server's message when one exists.
			if (httpClient2 != null && params != null)
				httpClient2.commitErrorResult(activity, httpClient2, "http://api.example/api/apps/index.php?" + params.getNameValuesString(), arg0);
			if (newsContent != null && !TextUtils.isEmpty(newsContent.getMsg()))
				loadView.showErrorPage(newsContent.getMsg());
			else
				loadView.showErrorPage();
			}
		
	}

	/**
	 * 设置全屏
	 */
	public void setFullScreen() {
	 		// Sets the window to full screen and stretches the video area to fill its parent in
	 		// both directions; a failure to apply the layout is only printed.
	 		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	 				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	 		if (videoLayout != null) {
	 			try
				{
					videoLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
	 		}
	}


	/**
	 * Clears both the full-screen and no-limits window flags, then restores the video area: a
	 * fixed 315 height through ScreenUtils.changeH while the web player is showing, otherwise
	 * wrap-content for the native player.
	 */
	public void quitFullScreen() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(lp);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		if (videoLayout !=null){
			if (webPlayerContainer!=null && webPlayerContainer.getVisibility()==View.VISIBLE){
				ScreenUtils.changeH(videoLayout, 315);
			}else{
				videoLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * With setUp false the player is always set up fresh from the detail. With setUp true and a
	 * positive static savedPlayPosition it restores the static saved URL and arguments, reattaches
	 * the texture view and restarts the shared media player; with the initial -1 value it takes
	 * the fresh path and adds the VIP overlay for items marked "is_vip_video".
	 */
	private void setupVideoPlayer(boolean setUp){
		if (videoPlayer==null)return;
		videoPlayer.setShareBean(newsContent);
		videoPlayer.setVideoData(newsContent.getId()+"",newsContent.getUrlStatus());
		if (!setUp){
			videoPlayer.setVisibility(View.VISIBLE);
			videoPlayer.setUp(newsContent.getVideoUrl(), 0, newsContent.getTitle(), newsContent.getPlotImg());
			videoPlayer.prepareMediaPlayer();
		}else{
			if (savedPlayPosition <= 0){
				videoPlayer.setVisibility(View.VISIBLE);
				videoPlayer.setUp(newsContent.getVideoUrl(), 0, newsContent.getTitle(), newsContent.getPlotImg());
				videoPlayer.prepareMediaPlayer();
				if (TextUtils.equals("is_vip_video",newsContent.getNewsAttribute())){
					videoPlayer.isShowVip();
				}
				return;
			}
			videoPlayer.setVisibility(View.VISIBLE);
			videoPlayer.setUp(savedVideoUrl
					, 0
					, savedVideoArgs);
			videoPlayer.setUiWitStateAndScreen(savedPlayPosition);
			videoPlayer.initTextureView();
			videoPlayer.addTextureView();
			JCVideoPlayerManager.setFirstFloor(videoPlayer);
			try {
				// start throws IllegalStateException when the shared player is not in a playable
				// state; it is caught so the helper below still runs.
				JCMediaManager.instance().mediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			VideoPlayerHelper.init(activity).start(activity, videoPlayer);
		}

		
	}
	/**
	 * Picks a player by URL status: "1" plays in the web view directly, "2" and "3" use the native
	 * player and stop the web player, and any other value uses the web view, gated for original
	 * items. An empty video URL only shows a toast. newsContent must be non-null; showContent
	 * calls this only after a successful parse.
	 */
	@SuppressLint("CheckResult")
	private void playVideo(boolean setUp) {
		if (!TextUtils.isEmpty(newsContent.getVideoUrl())){
			if (TextUtils.equals(newsContent.getUrlStatus(),"1")){
				// The native player is hidden and released before the web view takes over, so two
				// players do not play at once.
				if (videoPlayer!=null && videoPlayer.getVisibility()==View.VISIBLE){
					videoPlayer.setVisibility(View.GONE);
					videoPlayer.releaseAllVideos();
				}
				initVideoWebView();
				if (webPlayerContainer != null){
					webPlayerContainer.setVisibility(View.VISIBLE);
					if (videoWebView!=null){
						videoWebView.loadUrl(newsContent.getVideoUrl());
					}
				}
			}else if (TextUtils.equals(newsContent.getUrlStatus(),"2")){
				setupVideoPlayer(setUp);

				if (webPlayerContainer!=null && webPlayerContainer.getVisibility()==View.VISIBLE){
					webPlayerContainer.setVisibility(View.GONE);
					if (videoWebView!=null){
						videoWebView.stop();
					}
				}
			}else if (TextUtils.equals(newsContent.getUrlStatus(),"3")){
				setupVideoPlayer(setUp);

				if (webPlayerContainer!=null && webPlayerContainer.getVisibility()==View.VISIBLE){
					webPlayerContainer.setVisibility(View.GONE);
					if (videoWebView!=null){
						videoWebView.stop();
					}
				}
			}else{
				if (videoPlayer!=null && videoPlayer.getVisibility()==View.VISIBLE){
					videoPlayer.setVisibility(View.GONE);
					videoPlayer.releaseAllVideos();
				}

				initVideoWebView();
				if (webPlayerContainer != null){
					webPlayerContainer.setVisibility(View.VISIBLE);
					if (videoWebView!=null){
						if (isOriginal){
							// The gate check reads the unlocked table on the io scheduler and
							// delivers the list on the main thread, because checkVideoAd touches
							// views.
							RoomDatabaseHelper.getInstance().getDB().videoAdDao().getList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((list)->this.checkVideoAd(list));
						}else{
							videoWebView.loadUrl(newsContent.getVideoUrl());
						}
					}
				}
			}
		}else{
			ToastUtils.makeText("没有获取到视频链接,无法播放");
		}
	}

	/**
	 * A VIP always gets the video. Otherwise the list is scanned for this newsEntity id: a match
	 * marks the item unlocked and loads it, and no match shows the reward dialog. Example: stored
	 * ids 12 and 40; viewing 40 plays at once, viewing 41 opens the dialog. It declares Exception
	 * so it can serve as the subscriber lambda.
	 */
	private void checkVideoAd(List<VideoAd> list) throws Exception {
		int size = list.size();
		if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo().isVip()){
			videoWebView.loadUrl(newsContent.getVideoUrl());
		}else{

			for (int i=0;i<size;i++){
				VideoAd videoAd = list.get(i);
				if (videoAd.getNewsId() ==newsEntity.getId()){
					vipUnlocked = true;
					break;
				}
			}

			if (vipUnlocked){
				videoWebView.loadUrl(newsContent.getVideoUrl());
			}else{
				originalDialog.show(getFragmentManager());
			}
		}
	}

	/**
	 * Builds the web player once; the null checks on both webPlayerContainer and videoWebView make
	 * later calls do nothing. It inflates the player layout into webContainer, wires the
	 * full-screen button and configures the web view and both clients.
	 */
	private void initVideoWebView(){
		if (webPlayerContainer==null && videoWebView==null && rootView!=null && activity!=null){
			FrameLayout webContainer = (FrameLayout) rootView.findViewById(R.id.webContainer);
			webContainer.removeAllViews();
			webContainer.setVisibility(View.VISIBLE);
			View webView = activity.getLayoutInflater().inflate(R.layout.view_web, null);
			webContainer.addView(webView);

			if (webView!=null){
				videoWebView = (MyWebView) webView.findViewById(R.id.video_webview);
				videoLoadView = webView.findViewById(R.id.video_load);
				videoContainer = (FrameLayout) webView.findViewById(R.id.videoView);
				webPlayerContainer = webView.findViewById(R.id.rl_web_player);
				fullscreenView = webView.findViewById(R.id.view_fullscreen);

				if (fullscreenView!=null){
					fullscreenView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Flips the requested orientation and notes the direction in
							// portraitNext; when the current request is neither landscape nor
							// portrait (for example unspecified), the tap does nothing.
							if (activity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏改为竖屏
								portraitNext = true;
								activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							} else if (activity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏改为横屏
								portraitNext = false;
								activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
						}
					});
				}

				// Gives the video area the same fixed 315 height that quitFullScreen restores
				// while the web player is showing.
				ScreenUtils.changeH(videoLayout, 315);

				videoWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				WebSettings webSettings = videoWebView.getSettings();
				webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
				try {
					webSettings.setJavaScriptEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				webSettings.setPluginState(WebSettings.PluginState.ON);
				webSettings.setBuiltInZoomControls(false);
				webSettings.setSupportZoom(false);
				webSettings.setLoadWithOverviewMode(true);//webView加载进来一个更像pc端的比例重新加载
				webSettings.setUseWideViewPort(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				// Mixed content is allowed only from API 21, where this setting exists.
				if (Build.VERSION.SDK_INT >= 21) {
					webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
				}
				// The loading indicator shows when a page starts and hides when it finishes, which
				// also reveals the full-screen button. Returning true from
				// shouldOverrideUrlLoading without loading anything keeps the player web view on
				// its page.
				videoWebView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						if (videoLoadView!=null && videoLoadView.getVisibility()==View.VISIBLE){
							videoLoadView.setVisibility(View.GONE);
						}
						if (fullscreenView !=null && fullscreenView.getVisibility()==View.GONE){
								fullscreenView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						if (videoLoadView!=null && videoLoadView.getVisibility()==View.GONE){
							videoLoadView.setVisibility(View.VISIBLE);
						}
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description, failingUrl);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return true;
					}
				});
				videoWebView.setWebChromeClient(new WebChromeClient() {
					public View customView = null;
					public IX5WebChromeClient.CustomViewCallback customViewCallback = null;
					private View loadingView;

					@Override
					public void onReceivedTitle(WebView view, String title) {
					}

					// Ignored while already landscape from a configuration change. Otherwise it
					// forces landscape, hides the web view and moves the page's full-screen view
					// into videoContainer; if one is already held, the new one is refused at once
					// through its callback.
					@Override
					public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
						super.onShowCustomView(view, callback);
						if (isLandscape){//进入系统全屏了就不需要再这里处理了
							return;
						}
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						videoWebView.setVisibility(View.GONE);
						if (customView != null) {
							callback.onCustomViewHidden();
							return;
						}
						videoContainer.addView(view);
						customView = view;
						customViewCallback = callback;
						videoContainer.setVisibility(View.VISIBLE);
					}

					@Override
					public void onHideCustomView() {
						super.onHideCustomView();

						if (customView == null) {
							return;
						}
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						customView.setVisibility(View.GONE);
						videoContainer.removeView(customView);
						videoContainer.setVisibility(View.GONE);
						videoWebView.setVisibility(View.VISIBLE);

						customViewCallback.onCustomViewHidden();
						customView = null;
					}

					// The progress view is inflated on first request and reused afterwards.
					@Override
					public View getVideoLoadingProgressView() {
						if (loadingView == null) {
							loadingView = LayoutInflater.from(activity).inflate(R.layout.video_loading_progress, null);
						}
						return loadingView;
					}

				});
			}
		}
	}
	/**
	 * Follows the last orientation reported to onConfigurationChanged, which Android calls only
	 * when the host activity handles orientation changes itself.
	 */
	private boolean isLandscape = false;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			//当前横屏
			isLandscape = true;
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			//当前竖屏
			isLandscape = false;
		}
	}



	/**
	 * The body HTML goes through removeImg before loading with no base URL; playVideo(true) may
	 * restore a saved native-player state. Message 1 is sent 200 ms later carrying a Boolean,
	 * which showBottomViews receives.
	 */
	private void showContent() {

		contentWebView.loadDataWithBaseURL(null, contentWebView.removeImg(newsContent.getWebContent()), "text/html", "utf-8", null);
		playVideo(true);


		Message msg = Message.obtain();
		msg.what = 1;
		boolean flag = false;
		if (newsContent != null ) {
			flag = true;
		}else{
			flag = false;
		}
		msg.obj = flag;
		handler.sendMessageDelayed(msg, 200);

		// Only DetailsActivity hosts are told to hide their title.
		if (activity instanceof DetailsActivity) {
			((DetailsActivity) activity).hintTitle();
		}
	}


	/**
	 * Comment ids in display order for the user's new comments and for deletions; created in
	 * onCreateView and kept in step by addNewComment and the delete listener.
	 */
	private List<Integer> commentIds;

	/**
	 * Runs on every successful detail load and replaces the adapter. The adapter starts with one
	 * placeholder id -1 and a map entry 0 whose show type is 1; showLoadingComments looks for that
	 * single -1 item to pick the footer padding.
	 */
	private void setupCommentList() {
		showTitleInfo();
		showAuthorInfo();

		// The header becomes visible, while the bottom share area stays invisible until the
		// delayed showBottomViews reveals it.
		rootView.findViewById(R.id.lin_header_view).setVisibility(View.VISIBLE);
		bottomContent.setVisibility(View.INVISIBLE);

		setupAboutNews();
		List<Integer> list = new ArrayList<Integer>();
		list.add(-1);
		commentAdapter = new CommentAdapter2(list, activity, 0, handler, 0);
		
		commentAdapter.setNewsContent(newsContent);
		Comment comment = new Comment();
		comment.setShowType(1);
		commentAdapter.getCommentsMap().put(0, comment);
		commentAdapter.isReadOnly = false;
		commentAdapter.setNewsEntity(newsEntity);
		commentAdapter.setActivity(activity);
		// Removes a deleted comment's id from commentIds only when it has no replies, stopping at
		// the first match. key is an Integer, so == unboxes and compares values, and remove(key)
		// removes by value, not by index.
		commentAdapter.setDeleteListener(new DeleteListener() {
			@Override
			public void onDelete(Object data) {
				if(data == null){
					return;
				}
				Comment com = (Comment) data;

				if(commentIds == null||commentIds.size() == 0){
					return;
				}
				for(Integer key:commentIds){
					if(key == com.getCommentId()){
						Comment temp = (Comment) commentAdapter.getCommentsMap().get(key);
						if(temp != null){
							if(temp.getReplys() == null||temp.getReplys().size() == 0){
								commentIds.remove(key);
							}
						}
						break;
					}
				}
			}
		});
		commentAdapter.setZanListener(new ZanListener() {
			@Override
			public void onZan(Object data) {
				commentAdapter.notifyDataSetChanged();
			}
		});
		// Switching order resets only the chosen order's page and end flag, then reloads with the
		// progress dialog; the other order keeps its page counter.
		commentAdapter.setOnListOrderListener(new CheckedChangeListener() {
			@Override
			public void onChange(boolean isHotType) {
				if (isHotType) {
					hotPage = 1;
					hotListEnded = false;
					loadComments(true, true);
				} else {
					timePage = 1;
					timeListEnded = false;
					loadComments(true, true);
				}
			}
		});

		commentListView.setAdapter(commentAdapter);
	}

	/**
	 * Builds the entity only once; the id comes from newsId through StringUtils.toInt, and title
	 * and author come from the first detail.
	 */
	private void ensureNewsEntity() {
		if (newsEntity == null) {
			newsEntity = new NewsEntity();
			newsEntity.setId(StringUtils.toInt(newsId));
			newsEntity.setTitle(newsContent.getTitle());
			newsEntity.setAuthor(newsContent.getAuthorNickName());
			newsEntity.setAuthorId(newsContent.getAuthorUserId());
			
		}
	}

	/**
	 * applyTextSize takes a level from 1, so the saved position, which starts at 0, is shifted by
	 * one.
	 */
	private void showTitleInfo() {		// 设置标题信息
		titleView.setText(newsContent.getTitle());

		applyTextSize(AppConstants.detailTextSizePosition +1);
		timeView.setText(TimeUtils.getSection2(newsContent.getPublishTime()));
	}
	/**
	 * True while the "follow" button is showing. toggleFollowAnimation flips it before
	 * followAuthor reads it. Example: status 0 sets it true; a tap flips it to false and
	 * followAuthor then sends "follow".
	 */
	boolean isFollowing = true;
	/**
	 * Does nothing in simplified mode. It sends the current order and that order's page,
	 * defaulting to hot before the adapter exists. showDialog chooses between a blocking progress
	 * dialog and the footer spinner. On error, both loading flags are cleared and a tip or toast
	 * is shown.
	 */
	private void loadComments(final boolean needShowTopComment, final boolean showDialog) {		// 加载评论

		if (ModeUtils.isSimplify()) {
			return;
		}

		loadingComments = true;

		if (showDialog) {
			DialogUtils.getInstance().showProgressDialog(activity, "正在切换");
		}else{
			showLoadingComments();
		}

		commentsRequested = true;
		ApiRequestParams data = new ApiRequestParams();
		data.addPublicParameter("feedback", "cms_list_new");
		data.addBodyParameter("aid", newsId);

		if (commentAdapter != null) {
			if ("hot".equals(commentAdapter.getCurrentType())) {
				data.addBodyParameter("order_type", "hot");
				data.addBodyParameter("page", hotPage);
			} else {
				data.addBodyParameter("order_type", "time");
				data.addBodyParameter("page", timePage);
			}
		} else {
			data.addBodyParameter("order_type", "hot");
			data.addBodyParameter("page", hotPage);
		}

		final ApiRequestParams params = data;
		httpClient.postByVolley(activity, data, new HttpResponseHandler() {
			@Override
			public void onError(HttpException arg0, String arg1) {
				if (destroyed)
					return;
				loadingComments = false;
				hasMoreComments = false;
				if (showDialog) {
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText(AppApplication.getApp().getResources().getString(R.string.advertorialdetailsactivity_network));
				} else {
					showListTip(null);
				}
			}

			@Override
			public void onSuccess(final String arg0) {
				if (destroyed)
					return;
				if (showDialog) {
					DialogUtils.getInstance().dismissProgressDialog();
				}
				handleCommentResponse(httpClient, params, arg0, needShowTopComment);
				// The loading flag is cleared after the response is handled, so a scroll that
				// arrives during handling cannot start a second request.
				loadingComments = false;
			}
		});
	}

	private void handleCommentResponse(final HttpClient2 httpClient2, final ApiRequestParams params, final String arg0, final boolean needShowTopComment) {
		boolean needShowTopComment2 = needShowTopComment;
		NewsCommentBase newsCommentBase = null;
		try {
			newsCommentBase = JSONObject.parseObject(arg0, NewsCommentBase.class);
			commentData = newsCommentBase.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both the envelope and its data must parse and error must be 0; a failed parse leaves
		// newsCommentBase null and goes to the error branch, even if commentData still holds an
		// earlier page.
		if (commentData != null && newsCommentBase != null && newsCommentBase.error == 0) {
			// 如果有自己的评论，展示出来
			if (commentData.getMyCommentList() != null && commentData.getMyCommentList().size() != 0) {
				// The user's own comments are flagged, counted into myCommentIndex and placed at
				// the front of this page; forcing needShowTopComment2 to true skips the duplicate
				// removal for this page.
				CommentUtils.selectComment(commentData.getMyCommentList());
				for (Comment comment:commentData.getMyCommentList()){
					comment.setMyNewCom(true);
				}
				commentAdapter.myCommentIndex = commentData.getMyCommentList().size();
				if (commentData.getCommentList() == null) {
					commentData.setCommentList(new ArrayList<Comment>());
				}
				commentData.getCommentList().addAll(0, commentData.getMyCommentList());
				needShowTopComment2 = true;
			}

			if (commentData.getCommentList() != null && commentData.getCommentList().size() != 0) {
				CommentUtils.selectComment(commentData.getCommentList());
				// For later pages, comments the adapter already holds are dropped before
				// appending.
				if (!needShowTopComment2) {
					CommentUtils.deleteRepeatComment(commentAdapter,commentData);
				}
			}
			LogUtils.e("newsCommentData.getCommentList().size()->"+(commentData.getCommentList() != null ? commentData.getCommentList().size() : 0));
			// A non-empty page means more may follow; the footer loses its top padding once real
			// rows sit above it.
			if(commentData.getCommentList() != null && commentData.getCommentList().size() != 0){
				hasMoreComments = true;
				commentAdapter.addCommentListAndNotify(commentData.getCommentList(), needShowTopComment2);

			
				int padding = DisplayUtils.dip2px(activity, 15);
				footContent.setPadding(padding, 0, padding, padding);
			}else{
				// An empty page ends the current order. On a later page the tip says there are no
				// more comments; on page 1 it mentions related news when there is some, otherwise
				// the footer text and spinner are hidden. getAboutNews must be non-null here.
				hasMoreComments = false;
				if ("hot".equals(commentAdapter.getCurrentType())) {
					hotListEnded = true;
				} else {
					timeListEnded = true;
				}
				// 最后显示没有更多评论了
				if ("hot".equals(commentAdapter.getCurrentType())) {
					if (hotPage > 1) {
						showListTip("没有更多评论了");
					} else {
						// 推荐新闻
						if (newsContent.getAboutNews().size() > 0)
							showListTip("没有更多推荐了");
						else {
							footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
							footView.findViewById(R.id.pull_to_refresh_text).setVisibility(View.GONE);
						}
					}
				} else {
					if (timePage > 1){
						showListTip("没有更多评论了");
					}else {// 推荐新闻
						if (newsContent.getAboutNews().size() > 0)
							showListTip("没有更多推荐了");
						else {
							footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
							footView.findViewById(R.id.pull_to_refresh_text).setVisibility(View.GONE);
						}
					}
				}
			}
		} else {
			// A rejected or unparsable response is reported with its request query, and the footer
			// shows the default retry tip.
			if (httpClient2 != null && params != null)
				httpClient2.commitErrorResult(activity, httpClient2, "http://api.example/api/apps/index.php?" + params.getNameValuesString(), arg0);
			hasMoreComments = false;
			showListTip(null);
		}
	}

	/**
	 * Refreshes the entity from the latest detail; category 0 is marked "is_news" and every other
	 * category "is_video".
	 */
	private void updateNewsEntity(NewsContent newsContent) {
		if (newsEntity == null) {
			return;
		}

		newsEntity.setTimeAgo(TimeUtils.getSection(newsContent.getPublishTime()));
		newsEntity.addPic(newsContent.getShareImg());
		newsEntity.setCommentNum(newsContent.getCommentSum());
		newsEntity.setTitle(newsContent.getTitle());
		if (newsContent.getNewsCategoryId() == 0){
			newsEntity.setNewsAttribute("is_news");
		}else{
			newsEntity.setNewsAttribute("is_video");
		}

	}

	/**
	 * The author area is hidden when the icon, user id or nickname is empty. The rank level
	 * defaults to 1 and falls back to 1 when unparsable or out of range. Example: "abc" gives 1,
	 * "0" gives 1, and a level equal to either array's length gives 1.
	 */
	private void showAuthorInfo() {
		if( newsContent == null)
			return;
		
		if (TextUtils.isEmpty(newsContent.getAuthorIconUrl()) || TextUtils.isEmpty(newsContent.getAuthorUserId()) || TextUtils.isEmpty(newsContent.getAuthorNickName())) {
			authorContainer.setVisibility(View.GONE);
			return;
		}
		
		int rankLevel = 1;
		try {rankLevel = Integer.parseInt(newsContent.getAuthorJunxianLevel());} catch (Exception e) {}
		if(rankLevel-1 < 0 || rankLevel >= MilitaryRankManager.rankNames.length || rankLevel >= MilitaryRankManager.rankIconResIds.length)
			rankLevel = 1;
		
		authorContainer.setVisibility(View.VISIBLE);
		authorNameView.setText(newsContent.getAuthorNickName());
		ImageLoaderHelper.getInstance().loadSmallImage(authorIcon, newsContent.getAuthorIconUrl());
		MilitaryRankManager.setRankName(authorRankView, rankLevel);
		MilitaryRankManager.displayRankIcon(getActivity(), authorRankIcon, rankLevel);
		authorContainer.setOnClickListener(this);
		authorIcon.setOnClickListener(this);

		// Status 4 disables the follow tap here, and updateFollowButton then hides the button.
		int followStatus = newsContent.getFollow();
		if(followStatus != 4){
			followContainer.setOnClickListener(this);
		}else{
			followContainer.setOnClickListener(null);
		}
		updateFollowButton(followContainer, followStatus);
	}
	
	/**
	 * Flips only the visual state and isFollowing, with no request: a 160 ms shrink to 90% and
	 * back around the center, plus a swap between the follow and unfollow layouts and backgrounds.
	 */
	private void toggleFollowAnimation(View followButton) {
		ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(160);
		scaleAnimation2.setDuration(160);
		scaleAnimation.setFillAfter(true);
		scaleAnimation2.setFillAfter(true);
		
		View followLayout = followButton.findViewById(R.id.btn_follow);
		View cancelFollowLayout = followButton.findViewById(R.id.btn_unfollow);
		
		if(isFollowing){
			followButton.clearAnimation();
			followButton.startAnimation(scaleAnimation2);
			followLayout.setVisibility(View.GONE);
			followButton.setBackgroundResource(R.drawable.details_bolder_bg_day);
			cancelFollowLayout.setVisibility(View.VISIBLE);
			followButton.startAnimation(scaleAnimation);
			isFollowing = false;
		}else{
			followButton.clearAnimation();
			followButton.startAnimation(scaleAnimation2);
			cancelFollowLayout.setVisibility(View.GONE);
			followButton.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
			followLayout.setVisibility(View.VISIBLE);
			followButton.startAnimation(scaleAnimation);
			isFollowing = true;
		}
	}
	
	/**
	 * 0 and 2 show "follow", 1 and 3 show "unfollow", 4 hides the button; any other status leaves
	 * the view and isFollowing unchanged.
	 */
	private void updateFollowButton(View followButton, int status){

		View followLayout = followButton.findViewById(R.id.btn_follow);
		View cancelFollowLayout = followButton.findViewById(R.id.btn_unfollow);
		switch (status) {
		case 0:
		case 2:
			cancelFollowLayout.setVisibility(View.GONE);
			followButton.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
			followLayout.setVisibility(View.VISIBLE);
			isFollowing = true;
			break;
		case 1:
		case 3:
			followLayout.setVisibility(View.GONE);
			followButton.setBackgroundResource(R.drawable.details_bolder_bg_day);
			cancelFollowLayout.setVisibility(View.VISIBLE);
			isFollowing = false;
			break;
		case 4:
			followButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Resumes web playback only while the web player is showing; category 4 items keep back-swipe
	 * off when returning.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
		if (videoWebView!=null && webPlayerContainer!=null && webPlayerContainer.getVisibility()==View.VISIBLE) {
			videoWebView.play();
		}
		if (newsContent!=null && newsContent.getNewsCategoryId() == 4) {
			AppConstants.backSwipeAllowed = false;
		} 
	}

	
	/**
	 * Stops the web video while the web player is showing, otherwise releases all native players.
	 * videoWebView is non-null there, because it is created together with webPlayerContainer.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onPause() {
		super.onPause();
		if (contentWebView != null && webPlayerContainer!=null && webPlayerContainer.getVisibility()==View.VISIBLE) {
			videoWebView.stop();
		}else{
			JCVideoPlayer.releaseAllVideos();
		}

	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu items are handled here; every selection goes to the superclass.
		switch (item.getItemId()) {

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Looks up a saved record of type 1 for this id; a hit shows the filled favorite icon, and a
	 * miss shows the outline icon in day or night style.
	 */
	private void loadFavStatus() {
		GreenDaoManager.getInstance().findSaveBeanById(1, newsId, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
			@Override
			public void onSuccess(List<GDSaveBean> result) {
				if (result != null && result.size() > 0) {
					favIcon.setImageResource(R.drawable.base_action_bar_back);
				} else {
					 if(AppConstants.dayTheme){
						 favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
					 }else{
						 favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
					 }
				}
			}
		});
	}
	
	/**
	 * Restores the praise state from the local table using tag "pranew" and this id: data "1"
	 * means praised (state 0) and "2" means disliked (state 1). No record, or a query error,
	 * leaves the praise icon clickable.
	 */
	private void loadPraiseStatus() {
		GDUserPraiseDao dao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
		GDUserPraise entity = null;
		try {
			entity = dao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pranew"),GDUserPraiseDao.Properties.Id.eq(newsId)).unique();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (entity != null) { // 存在 则点赞过了
			if ("1".equals(entity.getData())) {
				updatePraiseState(0);
			} else if ("2".equals(entity.getData())) {
				updatePraiseState(1);
			}
		}
	}

	private PopupWindow popwindow;
	public void dismissPop() {
		if (popwindow != null && popwindow.isShowing())
			popwindow.dismiss();
		
	}
	


	/**
	 * Asks whether the item is already saved, then posts the opposite operation; the add and
	 * delete callbacks mirror the result into the local table and the icon.
	 */
	private void toggleFavorite() {
		final SaveDateManager saveDateManager = new SaveDateManager(getActivity());
		saveDateManager.queryCollectedStatus(1, newsId + "",new SaveDateManager.CollectStatusCallback() {

			@Override
			public void result(boolean isSave) {
				saveDateManager.postOperation(isSave, "1", new String[] { newsId }, new SaveCallback() {
					@Override
					public void addSucess() {
						addFavorite();
					}

					@Override
					public void onFailed() {
						ToastUtils.makeText("收藏失败！");
					}

					@Override
					public void deleteSucess() {
						removeFavorite();
					}
				});
			}
		});

	}

	/**
	 * Copies newsEntity through JSON into a save bean and writes it with key newsId + userId +
	 * 1230000; insertOrReplace overwrites an earlier save with the same key. Example: news 5, user
	 * "7" gives key 1230012. The table is then queried again, and the icon and toast follow what
	 * is actually stored.
	 */
	private void addFavorite() {
		long gd_id = 0;
		long currentTime  = 0;
		String value = null;
		try {
			GDSaveBean  bean =JSONObject.parseObject(JSONObject.toJSONString(newsEntity), GDSaveBean.class);
			gd_id = StringUtils.toLong(newsEntity.getId()+"") + StringUtils.toLong(AppApplication.getApp().getUserIdStr()) + 1230000;
			currentTime = System.currentTimeMillis();
			bean.setGd_id(gd_id);
			bean.setDbTag(AppApplication.getApp().getUserIdStr());
			bean.setPublishTime(currentTime+"");
			bean.setAllType("1");
			value = JSONObject.toJSONString(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GDSaveBeanDao dao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
		GDSaveBean entity = new GDSaveBean(gd_id, newsEntity.getId() + "", AppApplication.getApp().getUserIdStr(), currentTime, value, "1");
		try {
			dao.insertOrReplace(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId()+"", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
			@Override
			public void onSuccess(List<GDSaveBean> result) {
				if (result != null && result.size() > 0) {
					if(AppConstants.dayTheme){
						favIcon.setImageResource(R.drawable.base_action_bar_back);
					}else{
						favIcon.setImageResource(R.drawable.base_action_bar_back_night);
					}
					ToastUtils.makeText(R.drawable.collect_add, "收藏成功");
				} else {
					ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
				}
			}
		});
	}

	/**
	 * Deletes the first saved row for this id by its key, then queries again: a row that is still
	 * there gives a failure toast, otherwise the outline icon and a removal toast. Nothing happens
	 * when no row was found.
	 */
	private void removeFavorite() {
		final GreenDaoManager manager = GreenDaoManager.getInstance();
		manager.findSaveBeanById(1, newsId, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
			@Override
			public void onSuccess(List<GDSaveBean> result) {
				if (result != null && result.size() > 0) {
					GDSaveBeanDao dao = manager.getSession().getGDSaveBeanDao();
					try {
						dao.deleteByKey(result.get(0).getGd_id());
					} catch (Exception e) {
						e.printStackTrace();
					}
					manager.findSaveBeanById(1, newsId, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
						@Override
						public void onSuccess(List<GDSaveBean> result) {
							if (result != null && result.size() > 0) {
								ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
							} else {
								if(AppConstants.dayTheme){
								
									favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
								}else{
								
									favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
								}
								ToastUtils.makeText(R.drawable.collect_remove, AppApplication.getApp().getString(R.string.circledetailactivity_collectcancel));
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Adds one to the comment total after the user posts, e.g. "12" becomes "13". A null total
	 * (detail not loaded) does nothing; non-numeric text is left as is.
	 */
	public void addCommentCount() {
		if(commentSumText==null)
			return;
		try {
			int value = Integer.parseInt(commentSumText.trim()) + 1;
			commentSumText = "" + value;
			newsContent.setCommentSum(commentSumText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		commentCountView.setText(commentSumText);
	}

	/**
	 * Only for category 1: when the comment list is showing, it switches back to the body and
	 * returns true; in every other case it returns false.
	 */
	public boolean goBackToNews() {
		boolean flag = false;
		if (newsContent != null && newsContent.getNewsCategoryId() == 1) {
			if (commentListView != null && commentListView.getVisibility() == View.VISIBLE) {
				commentListView.setVisibility(View.GONE);
				contentWebView.setVisibility(View.VISIBLE);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Category 1 switches between body and list instead of scrolling. Category 4 selects row 1
	 * (the first row after the header) and then scrolls up by headerHeight over 500 ms; other
	 * categories only select row 1. The footer's spinner and text are hidden afterwards.
	 */
	public void scrollToComment() {
		if(commentListView ==null||newsContent == null)
			return;
		commentListView.stop();
		if (newsContent.getNewsCategoryId() == 1) {
			if (commentListView.getVisibility() != View.VISIBLE) {
				contentWebView.setVisibility(View.GONE);
				headerView.setVisibility(View.GONE);
				commentListView.setVisibility(View.VISIBLE);
			} else {
				commentListView.setVisibility(View.GONE);
				contentWebView.setVisibility(View.VISIBLE);
			}
			return;
		} else if (newsContent.getNewsCategoryId() == 4) {
			commentListView.setSelection(1);
			commentListView.post(new Runnable() {
					@Override
					public void run() {
						commentListView.smoothScrollBy(-headerHeight,500);
					}
				});
		}else{
			commentListView.setSelection(1);
		}
		footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
		footView.findViewById(R.id.pull_to_refresh_text).setVisibility(View.GONE);
	}

	/**
	 * Row 0 is the header, so this shows the top of the article.
	 */
	public void scrollToTop() {
		commentListView.setSelection(0);
	}

	
	private class DetailWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && url.startsWith("mierapp://shopGoodsDetail")) {
				Uri uri = Uri.parse(url);
				String goodsId = uri.getQueryParameter("goodsid");
				String type = uri.getQueryParameter("type");
				ShopCartManager.getInstence().jumpToShoppingDetail(activity, StringUtils.toInt(goodsId), StringUtils.toInt(type), null);
			} else if (newsContent.getNewsCategoryId() == 0 || newsContent.getNewsCategoryId() == 2 || newsContent.getNewsCategoryId() == 3) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	private TextView cancelText, dayNightText;
	private ImageView dayNightIcon;
	private LinearLayout fontSettingLayout, moreSetLayout;

	/**
	 * Builds a new sheet each time, after dismissing any popup. The text-size slider has five
	 * labeled steps; each pick saves the position under "textSize", updates the global position
	 * and resizes the body (level = position + 1), the title and the main screen.
	 */
	private void showMoreDialog(boolean videoMod) {// 点击更多分享触发事件
		dismissPop();
		View shareBar;
		shareBar = activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);
		RelativeLayout shareJubao = (RelativeLayout) shareBar.findViewById(R.id.re_share_jubao);// 举报
		RelativeLayout shareFont = (RelativeLayout) shareBar.findViewById(R.id.re_share_font);// 字体
		RelativeLayout copyLink = (RelativeLayout) shareBar.findViewById(R.id.re_share_copy);// 复制链接
		RelativeLayout shareYejian = (RelativeLayout) shareBar.findViewById(R.id.re_share_yejianmoshi);// 夜间
		RelativeLayout shareWeibo = (RelativeLayout) shareBar.findViewById(R.id.re_share_weibo);// 微博
		RelativeLayout shareKongjian = (RelativeLayout) shareBar.findViewById(R.id.re_share_qzone);// 空间
		RelativeLayout shareQQ = (RelativeLayout) shareBar.findViewById(R.id.re_share_qq);// QQ
		RelativeLayout shareFreidns = (RelativeLayout) shareBar.findViewById(R.id.re_share_wechatcircle);// 朋友圈
		RelativeLayout shareweChat = (RelativeLayout) shareBar.findViewById(R.id.re_share_wechat);// 微信

		SlideSelectView slideSelectView = (SlideSelectView) shareBar.findViewById(R.id.slideSelectView);// 字体
		dayNightText = (TextView) shareBar.findViewById(R.id.dialog_readModle);
		dayNightIcon = (ImageView) shareBar.findViewById(R.id.share_yejianmoshi_img);
		fontSettingLayout = (LinearLayout)shareBar.findViewById(R.id.ll_setTextFont);
		moreSetLayout = (LinearLayout) shareBar.findViewById(R.id.hs_more);

		final RelativeLayout fontButton = shareFont;

		String[] strings = {"小", "中","大","特大","超大"};
		slideSelectView.setString(strings) ;
		slideSelectView.setCurrentPosition(AppConstants.detailTextSizePosition);
		slideSelectView.setOnSelectListener(new SlideSelectView.SelectListener() {
			@Override
			public void onSelect(final int position) {
				//文章里面获取当前位置，存入sharedPreferences
				SharedPreferences pref = getContext().getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("textSize", position);
				edit.commit();
				AppConstants.detailTextSizePosition = position;// 每次改变的时候重新赋值
				contentWebView.changeTextSize(position + 1, true);
				applyTextSize(position+1);
				//更改MainActivity中的字体为设置后的size
				MainActivity activity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
				if (activity != null)
					activity.changeTextSize();
			}
		});
		shareJubao.setOnClickListener(this);
		copyLink.setOnClickListener(this);
		shareYejian.setOnClickListener(this);
		shareKongjian.setOnClickListener(this);
		shareWeibo.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
		shareFreidns.setOnClickListener(this);
		shareweChat.setOnClickListener(this);
		cancelText = (TextView) shareBar.findViewById(R.id.text_cancle);
		// The cancel label doubles as the panel state: "返回" means the font panel is open, so it
		// plays the reverse animations and, 140 ms later on a timer thread, posts back to the UI
		// to restore the share row; "取消" closes the sheet.
		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("返回".equals(cancelText.getText().toString())) {
					applyAnimation(fontSettingLayout, 8);
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									applyAnimation(fontButton, 2);
									applyAnimation(shareYejian, 6);
									applyAnimation(copyLink, 5);
									moreSetLayout.setVisibility(View.VISIBLE);
									fontSettingLayout.clearAnimation();
									fontSettingLayout.setVisibility(View.GONE);// 隐藏设置
								}
							});
						}
					}, 140);
					cancelText.setText("取消");
				} else if ("取消".equals(cancelText.getText().toString())) {
					DialogUtils.getInstance().dismissNoBianDialog();
				}

			}
		});

		// Hides the font, night-mode and copy buttons with animations 1, 3 and 4, swaps in the
		// font panel 200 ms later on the UI thread, and relabels the cancel button as "返回".
		fontButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中字体设置按钮");
				applyAnimation(fontButton, 1);
				applyAnimation(shareYejian, 3);
				applyAnimation(copyLink, 4);
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fontSettingLayout.setVisibility(View.VISIBLE);
								moreSetLayout.clearAnimation();
								moreSetLayout.setVisibility(View.GONE);//隐藏相关更多
								applyAnimation(fontSettingLayout, 7);
								
							}
						});
					}
				}, 200);
				cancelText.setText("返回");
			}
		});
		//动态修改layout中的textview
		if(!AppConstants.dayTheme){
			dayNightText.setText(AppApplication.getApp().getString(R.string.set_day_night));
			dayNightIcon.setImageResource(R.drawable.share_readmode_ri);
		}else{
			dayNightText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
			dayNightIcon.setImageResource(R.drawable.share_readmode);
		}
		DialogUtils.getInstance().showNoBianDialog(activity, shareBar);
	}

	/**
	 * Maps a code to a combination from AnimationFactory: 1 to 4 hide buttons when the font panel
	 * opens, 5 and 6 bring them back, 7 shows the font panel and 8 shrinks it. Unknown codes start
	 * an empty set; fillAfter keeps each end state.
	 */
	private void applyAnimation(View v, int position) {
		AnimationSet animationSet = new AnimationSet(true);
		switch (position) {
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
		case 5:// 复制链接按钮
			animationSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			animationSet.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
			break;
		case 6:// 夜间模式按钮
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
		default:
			break;
		}
		animationSet.setFillAfter(true);
		v.startAnimation(animationSet);
	}
	




	/**
	 * Ignored while the icon is not clickable, i.e. already praised or disliked. The UI updates
	 * before the request; when the server answers error "0", a record with data "1" and key id +
	 * 1110000 is stored so loadPraiseStatus can restore it. Example: id 42 gives key 1110042.
	 */
	private void praiseNews(final int status) {
		if (!zanIcon.isClickable()) {
			return;
		}
		updatePraiseState(status);
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("praise", "cms_article_praise");
		params.addBodyParameter("act", "laud");
		params.addBodyParameter("arc_id", newsId);
		httpClient.post(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException arg0, String arg1) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
			}

			@Override
			public void onSuccess(String arg0) {
				if(newsContent == null){
					return;
				}
				// Defaults to "1" so an unparsable reply counts as failure and nothing is stored.
				String code = "1";
				try {
					org.json.JSONObject object = new org.json.JSONObject(arg0);
					code = object.getString("error");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code.equals("0")) {
					long currentTime = System.currentTimeMillis();
					GDUserPraise gdUserPraise = new GDUserPraise(newsContent.getId()+"", "1", newsContent.getId() + 1110000L, "pranew", currentTime);
					GDUserPraiseDao dao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
					try {
						dao.insert(gdUserPraise);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


	
	/**
	 * State 0 (praised) disables and selects the icon, changes the label and plays the floating
	 * animation; state 1 (disliked) disables it unselected; any other state makes it clickable
	 * again. newsContent must be loaded, or nothing happens.
	 */
	private void updatePraiseState(int status) {
		if (newsContent == null) {
			return;
		}

		if (status == 0) {
			zanIcon.setClickable(false);
			zanIcon.setSelected(true);
			String value = "" + (newsContent.getLaud() + 1);
			zanCountView.setText("上头条");

			createZanAnimation(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					zanAnimView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					zanAnimView.setVisibility(View.GONE);
				}
			});
			zanAnimView.startAnimation(zanAnimation);
		} else if (status == 1) {
			zanIcon.setClickable(false);
			zanIcon.setSelected(false);
			String value = "" + (newsContent.getStamp() + 1);
		} else {
			zanIcon.setClickable(true);
			zanIcon.setSelected(false);
			if (newsContent.getLaud() != 0) {
				String value = "" + newsContent.getLaud();
			}
			if (newsContent.getStamp() != 0) {
				String value = "" + newsContent.getStamp();
			}
		}
	}

	/**
	 * True once a detail with a non-zero category has loaded, or when hasError is set.
	 */
	public boolean isError() {
		return (newsContent!=null && newsContent.getNewsCategoryId()!=0) || hasError;
	}

	List<UnLikeEntity> unlikeList;
	
	List<UnLikeEntity> selectedUnlikeList;
	
	/**
	 * Needs a non-empty dislike reason list. Reasons are copied into a reused list, and each
	 * change in the grid replaces selectedUnlikeList and turns the confirm box on or off. Confirm
	 * joins the picked ids, each with a trailing underscore, e.g. ids 3 and 7 give "3_7_".
	 */
	private void showUnlikeDialog() {
		if (newsContent == null || newsContent.getUnlike() == null || newsContent.getUnlike().size() == 0) {
			return;
		}

		if (unlikeList == null) {
			unlikeList = new ArrayList<UnLikeEntity>();
		} else {
			unlikeList.clear();
		}
		if (selectedUnlikeList == null) {
			selectedUnlikeList = new ArrayList<UnLikeEntity>();
		}
		unlikeList.addAll(newsContent.getUnlike());
		
		View dialogView = View.inflate(context, R.layout.nolikedialog, null);
		final TextView tipView = (TextView) dialogView.findViewById(R.id.tv_select_num);
		final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.cb_nolike_button);
		GridView grid = (GridView) dialogView.findViewById(R.id.gv_nolikesel);
		
		final UnLikeAdapter nolikeAdapter = new UnLikeAdapter(activity, unlikeList, new UnlikeCheckListener() {
			@Override
			public void onCheck(int num,List<UnLikeEntity> list) {
				selectedUnlikeList = list;
				if(num==0){
					tipView.setText("选择不喜欢的理由，可多选");
					tipView.setTextColor(Color.rgb(102,102,102));
					checkBox.setClickable(false);
					checkBox.setBackgroundResource(R.drawable.detail_nolike_nocheck_bg);
				}else{
					tipView.setText(Html.fromHtml("已选<font color = '#ff0000' >" + num + "</font>个理由"));
					tipView.setTextColor(Color.rgb(34,34,34));
					checkBox.setClickable(true);
					checkBox.setBackgroundResource(R.drawable.detail_nolike_bg);
				}
			}
		});
		
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedUnlikeList == null||selectedUnlikeList.size() == 0){
					return;
				}
				String value = "";
				for(UnLikeEntity entity:selectedUnlikeList){
					value += entity.getId()+"_";
				}
				submitUnlike(value);

			}
		});

		grid.setAdapter(nolikeAdapter);
		DialogUtils.getInstance().showCoustomDialog(context, dialogView);
	}

	/**
	 * Uses its own client instance. On success the state becomes disliked, the dialog closes, and
	 * a record with data "2" and key id + 1110000 is stored, the same key a praise uses.
	 */
	private void submitUnlike(String id){
		if(newsContent == null){
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Article", "unlike");
		params.addBodyParameter("aid", newsContent.getId());
		params.addBodyParameter("msg_id", id);
		HttpClient2 httpClient2 = new HttpClient2();
		httpClient2.post(params,new HttpResponseHandler() {
			@Override
			public void onSuccess(String s) {
				updatePraiseState(1);
				DialogUtils.getInstance().dismissDialog();

				long currentTime = System.currentTimeMillis();
				GDUserPraise gdUserPraise = new GDUserPraise(newsContent.getId()+"", "2", newsContent.getId() + 1110000L, "pranew", currentTime);
				GDUserPraiseDao dao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
				try {
					dao.insert(gdUserPraise);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(HttpException e, String s) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));

			}
		});
	}
	/**
	 * Several view ids share each action; the share cases close the more-options sheet after
	 * handing the detail to the share helpers.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.newsDetail_img_more:
			case R.id.imageview_share:
			case R.id.re_bottom_share_more:
			case R.id.image_share_more:
				// 点击更多触发分享
				showMoreDialog(false);
				break;
	
			case R.id.share_noshare:
				showMoreDialog(false);
				break;
	
			case R.id.re_bottom_share_friends:
			case R.id.imageView_wechatmoments:
			case R.id.re_share_wechatcircle:
			case R.id.rlnew_share_wechatcircle:
				ShareUtils.shareByWeChat(activity, newsContent, AppConstants.weChatMomentsPlatform);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
	
			case R.id.re_share_wechat:
			case R.id.imageView_wechat:
			case R.id.rlnew_share_wechat:
				ShareUtils.shareByWeChat(activity, newsContent, AppConstants.weChatFriendPlatform);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
	
			case R.id.re_share_yejianmoshi:
				toggleNightMode();
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
	
			case R.id.imageView_qzone:
			case R.id.re_share_qzone:
				ShareUtils.shareByQZ(newsContent, activity);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
	
			case R.id.imageView_sinaweibo:
			case R.id.re_share_weibo:
			case R.id.rlnew_share_weibo:
					ShareUtils.shareSinaWeiBo(activity,newsContent);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;

			case R.id.imageView_qq:
			case R.id.re_share_qq:
			case R.id.rlnew_share_qq:
				ShareUtils.shareByQQ(newsContent, activity);
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
			
			case R.id.re_share_jubao:
			case R.id.imageview_report:
				showReportDialog();
				break;
				
			case R.id.re_share_copy:
                // The toast and analytics event fire before the null check, so they appear even
                // when there is no detail to copy.
                MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中复制链接按钮");
				ToastUtils.makeText("复制链接");
				if(newsContent == null){
					return;
				}
				copyLink();
				DialogUtils.getInstance().dismissNoBianDialog();
				break;
	
			// Favorites need a loaded entity with a title, then must pass
			// LoginManager.isRefularArmy with code 1 before anything is sent.
			case R.id.imageview_fav:
				if (newsEntity == null || TextUtils.isEmpty(newsEntity.getTitle())) {
					ToastUtils.makeText(R.drawable.handle_fail, "请稍候再试");
					return;
				}
				boolean flag = LoginManager.getInstence().isRefularArmy(activity, 1);
				if (flag) {
					toggleFavorite();
				}
				break;
	
			case R.id.no_net_biaoqing:
				loadDetail();
				break;
				
			case R.id.tv_detail_zan:

				// Praise needs a login; a logged-out tap opens the login flow and does not praise
				// afterwards.
				if (!AppApplication.getApp().isLogin()) {//用户没有登录  登录框
					LoginManager.getInstence().login(activity);
				} else {//用户已经登录  点赞状态刷新
					praiseNews(0);
				}
				break;

			case R.id.image_share_pop:
				showMoreDialog(false);
				break;
			
			case R.id.pull_to_refresh_text:
				loadComments(false, false);
				break;

		// When logged in, the visual flips first and followAuthor then sends the matching request;
		// otherwise the flip and request happen only after a login whose returned user isFlush.
		case R.id.btn_follow_container:
			MobclickAgent.onEvent(getContext(), "1155", "新闻详情页：关注作者");
			if (AppApplication.getApp().isLogin()) {
				toggleFollowAnimation(followContainer);
				followAuthor();
			}else{
				LoginManager.getInstence().login(v.getContext(), true, new LoginCallback() {

					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if(userInfo!=null&&userInfo.isFlush()){
							toggleFollowAnimation(followContainer);
							followAuthor();
						}
					}
				});
			}
			break;
		case R.id.user_icon:
		case R.id.author_container:
			
			// Opens the author's profile only outside simplified mode and when id and name exist;
			// the viewer's id is "" when logged out, and request code 301 brings the follow result
			// back to onActivityResult.
			if (!ModeUtils.isSimplify() && newsContent != null && !TextUtils.isEmpty(newsContent.getAuthorUserId()) && !TextUtils.isEmpty(newsContent.getAuthorNickName())) {
				String userId = null;
				if (AppApplication.getApp().isLogin()) {
					userId = AppApplication.getApp().getUserInfo().getId();
				}
				if (TextUtils.isEmpty(userId)) {
					userId = "";
				}
				Intent intent = new Intent();
				intent.setClass(v.getContext(), OtherHomePageActivity.class);
				intent.putExtra("intent_key_str_user_id", newsContent.getAuthorUserId());
				intent.putExtra("intent_key_str_my_user_id", userId);
				activity.startActivityForResult(intent, 301);
			}
			break;
		case R.id.imageView_back:
			activity.onBackPressed();
			break;
		case R.id.tv_detail_cai:
			showUnlikeDialog();
			break;
		default:
			break;
		}
	}


	/**
	 * Must pass LoginManager.isRefularArmy with code 5. The request follows isFollowing as already
	 * flipped by the caller: true sends cancel_follow, false sends follow. A reply with error 1
	 * shows its msg and flips the visual back; a parse failure or network error also flips back.
	 */
	private void followAuthor() {
		if(newsContent == null){
			return;
		}
		boolean flag = LoginManager.getInstence().isRefularArmy(activity, 5);
		if (!flag) {
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		if (isFollowing) {
			params.addPublicParameter("homepage", "cancel_follow");
		} else {
			params.addPublicParameter("homepage", "follow");
		}
		params.addBodyParameter("follow_id", newsContent.getAuthorUserId());
		HttpClient2 httpClient2 = new HttpClient2();
		httpClient2.post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String s) {
				try {
					org.json.JSONObject object = new org.json.JSONObject(s);
					int error = object.optInt("error");
					if (error == 1) {
						String result = object.optString("msg", "");
						if (!TextUtils.isEmpty(result)) {
							ToastUtils.makeText(result);
						}
						toggleFollowAnimation(followContainer);
					}
				} catch (Exception e) {
					ToastUtils.makeText(activity.getString(R.string.refresh_error));
					toggleFollowAnimation(followContainer);
				}
			}

			@Override
			public void onError(HttpException e, String s) {
				ToastUtils.makeText(activity.getString(R.string.refresh_error));
				toggleFollowAnimation(followContainer);
			}
		});
	}

	/**
	 * The footer starts the next page on a tap unless a request is running; in simplified mode it
	 * is hidden, since loadComments does nothing there.
	 */
	private void initFootView() {
		footView = LayoutInflater.from(activity).inflate(R.layout.news_detail_list_foot_view, null);
		footContent = (LinearLayout) footView.findViewById(R.id.lin_foot_view);
		commentListView.addFooterView(footView);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loadingComments) {
					loadComments(false, false);
				}
			}
		});
		if (ModeUtils.isSimplify()) {
			footView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty tip falls back to the default error string, and the text becomes clickable so
	 * onClick can retry the page.
	 */
	private void showListTip(String tip) {
		tip =TextUtils.isEmpty(tip)?activity.getResources().getString(R.string.refresh_error2):tip;
		footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
		TextView messageText = ((TextView) footView.findViewById(R.id.pull_to_refresh_text));
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(tip);
		messageText.setOnClickListener(this);
	}


	/**
	 * When the adapter holds only the -1 placeholder, the footer gets no top padding; in every
	 * other case it gets 15 dp on all sides.
	 */
	private void showLoadingComments() {
		int paddingTemp = DisplayUtils.dip2px(activity, 15);
		if(commentAdapter != null && commentAdapter.getCount() == 1){
			if((Integer)commentAdapter.getItem(0) == -1){
				footContent.setPadding(paddingTemp, 0, paddingTemp, paddingTemp);
			}else{
				footContent.setPadding(paddingTemp, paddingTemp, paddingTemp, paddingTemp);
			}
		}else{
			footContent.setPadding(paddingTemp, paddingTemp, paddingTemp, paddingTemp);
		}
		
		footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
		TextView messageText = ((TextView) footView.findViewById(R.id.pull_to_refresh_text));
		messageText.setText("正在加载评论");
	}
	
	/**
	 * Levels 1 to 5 set the title to 18, 20, 22, 25 and 28 sp; any other level leaves it
	 * unchanged.
	 */
	private void applyTextSize(int level) {
		if(titleView!=null){
			switch (level) {
			case 1:
				titleView.setTextSize(18);
				break;
			case 2:
				titleView.setTextSize(20);
				break;
			case 3:
				titleView.setTextSize(22);
				break;
			case 4:
				titleView.setTextSize(25);
				break;
			case 5:
				titleView.setTextSize(28);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Flips the global day theme, saves it (true means day), updates the sheet's label and icon,
	 * tells the account SDK the new night state, refreshes display options and passes the change
	 * to the open screens; commit writes synchronously.
	 */
	private void toggleNightMode() {
		MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中夜间模式按钮");
		SharedPreferences.Editor editor = activity.getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE).edit();
		if (AppConstants.dayTheme) {
			editor.putBoolean(AppConstants.prefReadMode, false);
			AppConstants.dayTheme = false;
			dayNightText.setText(AppApplication.getApp().getString(R.string.set_day_night));
			dayNightIcon.setImageResource(R.drawable.share_readmode_ri);
			AccountSdk.getInstance(getActivity()).nightMode(getActivity(), true);
		} else {
			editor.putBoolean(AppConstants.prefReadMode, true);
			AppConstants.dayTheme = true;
			dayNightText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
			dayNightIcon.setImageResource(R.drawable.share_readmode);
			AccountSdk.getInstance(getActivity()).nightMode(getActivity(), false);
		}
		editor.commit();
		DisplayOptions.updataOptions();

		applyThemeToActivities();
	}

	private void applyThemeToActivities() {
		if (activity instanceof DetailsActivity) {
			((DetailsActivity) activity).changeMode();
		} else if (activity instanceof DetailsVideoActivity) {
			((DetailsVideoActivity) activity).changeMode();
		}

		// This local variable hides the activity field, so from here on it refers to the main
		// screen, not the host.
		Activity activity = AppManager.getAppManager().getActivity(MainActivity.class);
		if (activity != null && activity instanceof MainActivity) {
			((MainActivity) activity).changeThemeMode(false);
		}
	}
	
	/**
	 * Needs a loaded detail; a null report list returns without showing anything. Picking an item
	 * closes the sheet and reports with that reason id, and the OK button closes both dialog
	 * kinds.
	 */
	private void showReportDialog() {
		if(newsContent == null){
			return;
		}
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_report_list, null);
		final ListView listView = (ListView) view.findViewById(R.id.listView);
		view.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissEditDialog();
				DialogUtils.getInstance().dismissNoBianDialog();
			}
		});
		List<ReportList> recordList = newsContent.getReport();
		if (recordList == null) {
			return;
		}
		final ReportAdapter adapter = new ReportAdapter(recordList, activity);
		listView.setAdapter(adapter); 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReportList item = (ReportList) adapter.getItem(position);
				DialogUtils.getInstance().dismissNoBianDialog();
				reportNews(item.getId(), null, null);
			}
		});
		DialogUtils.getInstance().showNoBianDialog(activity, view);
	}
	/**
	 * msg and msg_id are sent only when non-empty. Error "0" shows a thank-you dialog; "1" shows a
	 * toast and, like a network error, deletes the cached report when a data store is given, which
	 * the only call in this class never passes.
	 */
	private void reportNews(String msg_id,String msg,final DbDataStore<NewsReport> dataStore){
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Article", "report");
		params.addBodyParameter("aid", newsContent.getId());
		if(!TextUtils.isEmpty(msg)){
			params.addBodyParameter("msg", msg);
		}
		if(!TextUtils.isEmpty(msg_id)){
			params.addBodyParameter("msg_id", msg_id);
		}
		
		httpClient.post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String s) {
				String code = "1";
				try {
					org.json.JSONObject object = new org.json.JSONObject(s);
					code = object.getString("error");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code.equals("0")) {
					DialogUtils.getInstance().showSimpleBtnDialog(activity, "举报提交成功", "感谢您的反馈，小编将擦亮眼睛重新审核！", "我知道了", null);
				} else if(code.equals("1")){
					ToastUtils.makeText("操作失败");
					if(dataStore != null){
						int realId = newsContent.getId();
						dataStore.deleteData(NewsReport.class, realId + "");
					}
				}
			}

			@Override
			public void onError(HttpException e, String s) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
				// 上传失败从缓存中删除
				if(dataStore != null){
					int realId = newsContent.getId();
					dataStore.deleteData(NewsReport.class, realId + "");
				}
			}
		});
	}

	
	/**
	 * Copies the share URL to the clipboard; an empty link only shows a failure toast.
	 */
	private void copyLink(){
		if(newsContent == null){
			return;
		}
		String link = newsContent.getShareUrl_share();
		if (!TextUtils.isEmpty(link)) {
			AppUtils.copy(link, getContext());
			ToastUtils.makeText("已复制");
		} else {
			ToastUtils.makeText("复制失败");
		}
	}

	private View authorContainer;
	/**
	 * Static, so these saved video values are shared by every instance of this fragment;
	 * setupVideoPlayer reads them when restoring playback.
	 */
	private static String savedVideoUrl;
	private static Object[] savedVideoArgs;
	private static int savedPlayPosition = -1;
	private LoadView loadView;
	
	/**
	 * Pixel distance that scrollToComment scrolls back up for category 4 items.
	 */
	private int headerHeight;
	
	/**
	 * 
	 * 加载广告的地方
	 */
	private void setupAboutNews() {
		
		// The two related-news ad slots are passed bottom first; ads are inserted only when the
		// detail has an ad config.
		if(rootView!=null){
			/*关联推荐框中二个广告位*/
			RelativeLayout adRemomentTopLayout = (RelativeLayout)rootView.findViewById(R.id.re_ad_about_top);
			RelativeLayout adRemomentBottomLayout = (RelativeLayout)rootView.findViewById(R.id.re_ad_news_bottom);
			List<ViewGroup> remomentlist = new ArrayList<ViewGroup>();
			remomentlist.add(adRemomentBottomLayout);
			remomentlist.add(adRemomentTopLayout);

			if (newsContent.getADConfig() != null) {
				AdCache.insertAd(getActivity(),remomentlist,newsContent.getADConfig().getSingleAd());
			}
		}
		// In simplified mode the slot ads above are still inserted, but the related-news list is
		// skipped.
		if (ModeUtils.isSimplify()) {
	        return;
	    }
		// Ad items are merged into the related list before the adapter is built; the recycler
		// measures itself and does not scroll on its own inside the comment list.
		if (newsContent != null && newsContent.getAboutNews().size() > 0) {
			if (newsContent.getADConfig() != null) {
				AdCache.insertAd(newsContent.getAboutNews(), newsContent.getADConfig().getAdNewsList(),0,0,null);
			}
			LinearLayoutManager manager = new LinearLayoutManager(getActivity());
			manager.setAutoMeasureEnabled(true);
			aboutNewsRecycler.setLayoutManager(manager);
			aboutNewsRecycler.setHasFixedSize(true);
			aboutNewsRecycler.setNestedScrollingEnabled(false);
			final NewsFeedAdapter adapter = new NewsFeedAdapter(newsContent.getAboutNews(),getActivity());
			aboutNewsRecycler.setAdapter(adapter);
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
					LogUtils.e(" BaseQuickAdapter "+position);
					if (newsContent!=null){
						NewsEntity entity = null;
						// A bad position is caught and leaves the entity null, which is still
						// passed to the detail jump; the click event names the page and adds the
						// article id when one exists.
						try {
							entity = (NewsEntity) adapter.getItem(position);
						}catch (IndexOutOfBoundsException e){
							e.printStackTrace();
						}
						NavigationUtils.jumpToNewsDetailActivity(activity,entity);
						HashMap<String,String> map = new HashMap<>();
						if (entity!=null){
							map.put("article_id",entity.getId()+"");
						}
						map.put("page","视频详情页");
						EventUtils.event("about_news_click",map);
					}
				}
			});
		}
	}

	@Override
	public void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight) {
	}

	/**
	 * The host activity implements this; sendResult gets every successfully parsed detail.
	 */
	public interface NewsDetailCallback {
		public void sendResult(NewsContent newsContent);

		public void setUrl(String shareImg);
	}



	/**
	 * destroyed is set first so late network callbacks bail out; the body web view is destroyed,
	 * back-swipe is turned on again, and messages 0 and 1 are removed so a delayed showBottomViews
	 * does not run on a torn-down view.
	 */
	@Override
	public void onDestroy() {
		destroyed = true;
		if (contentWebView != null) {
			contentWebView.destroy();
		}
		AppConstants.backSwipeAllowed = true;
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
		}
		super.onDestroy();

	}

	/**
	 * Message 0 marks the tip as shown, 1 reveals the bottom area, 10021 refreshes the comment
	 * list, and 10020 adds the user's new comment: it is flagged, counted, added to the adapter
	 * and commentIds, and myCommentIndex grows.
	 */
	public class DetailHandler extends Handler {

		WeakReference<NewsVideoDetailFragment> fragmentRef;

		public DetailHandler(NewsVideoDetailFragment fragment) {
			fragmentRef = new WeakReference<NewsVideoDetailFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// The fragment is read through a weak reference, and a message that arrives after it
			// was collected is dropped.
			if (fragmentRef == null || fragmentRef.get() == null)
				return;

			NewsVideoDetailFragment fragment = fragmentRef.get();
			if (fragment == null)
				return;
			switch (msg.what) {
			case 0:
				if (!fragment.tipShown)
					fragment.tipShown = true;
				
				break;
               case 1:
            	   fragment.showBottomViews((Boolean)msg.obj);
            	   break;	
            	   
			case 10021:
				if(fragment.commentAdapter != null){
					fragment.commentAdapter.notifyDataSetChanged();
				}
				break;
			case 10020:
				Comment comment = ((Comment)msg.obj);
				comment.setMyNewCom(true);
				fragment.addCommentCount();
				if(fragment.commentAdapter != null){
					fragment.commentAdapter.addComment(comment);
					fragment.addNewComment(comment);
					fragment.commentAdapter.myCommentIndex++;
					fragment.commentAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Skipped once the body web view is destroyed. The script numbers every img, builds one
	 * comma-joined URL list, and on a tap calls window.imagelistner.openImage with that list and
	 * the index. Example: images a and b give "a,b," and tapping b passes "1".
	 */
	private void injectImageClickScript() {
		if(contentWebView.isDestroy()){
			return;
		}
		try {
			contentWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].src+',';objs[i].setAttribute('myid',''+i);objs[i].onclick=function()      {  var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }})()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only acts when the changed user is this article's author: true shows "unfollow" (status 1),
	 * false shows "follow" (status 2).
	 */
	public void upAutherFollowView(boolean followState,String toUid){
		if(followContainer!=null&&newsContent!=null){
			if(newsContent.getAuthorUserId().equals(toUid)){
				if (followState) {
					updateFollowButton(followContainer, 1);
				}else{
					updateFollowButton(followContainer, 2);
				}
			}
		}
	}

	/**
	 * 301 carries the follow result from the author profile. 2000 carries a deleted or praised
	 * comment from the comment detail screen: a deletion runs the delete listener and removes the
	 * row, and a praise adds one to the laud count, e.g. "9" becomes "10". 2 sends a reply and 1
	 * sends a new comment through the shared handler.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 301) {
			if (resultCode == Activity.RESULT_OK) {
				boolean followState = data.getBooleanExtra("intent_key_followstate", false);
				String toUid = data.getStringExtra("intent_key_to_uid");
                upAutherFollowView(followState,toUid);
			}
		}else if (requestCode == 2000){
			if (resultCode ==Activity.RESULT_OK){
				if (data!=null){
					String isZanComment = data.getStringExtra("zan_comment");
					String zanCommentId = data.getStringExtra("comment_id");
					Comment comment =new Comment();
					comment.setCommentId(StringUtils.toInt(zanCommentId));
					if ("1".equals(data.getStringExtra("delete_comment"))){
						if (commentAdapter!=null){
							Comment delComment = (Comment) commentAdapter.getCommentsMap().get(StringUtils.toInt(zanCommentId));
							if (commentAdapter.getDeleteListener() != null) {
								commentAdapter.getDeleteListener().onDelete(delComment);
							}
							commentAdapter.deleteComment(delComment);
							commentAdapter.notifyDataSetChanged();
						}
					}else if ("1".equals(isZanComment)) {
						if (commentAdapter != null) {
						Comment	comment2 = (Comment) commentAdapter.getCommentsMap().get(StringUtils.toInt(zanCommentId));
							if (comment2!=null){
								comment2.setLaud(""+(StringUtils.toInt(comment2.getLaud())+1));
								comment2.setIsLaudStamp("1");
							if(commentAdapter.getZanListener()!=null){
								commentAdapter.getZanListener().onZan(comment2);
								}
							}
						}
					}
				}
			}
		}else{
			switch (requestCode) {
            case 2:
                if(resultCode == 1 && commentAdapter !=null){
                    String comment = data.getStringExtra("commentMsg");
                    commentAdapter.sendNewsReply(comment, newsEntity);
                }
                break;
            case 1:
                CommentSender sender = new CommentSender();
                // Fills in the author when the entity has none, so the comment sender gets the
                // article's author.
                if(TextUtils.isEmpty(newsEntity.getAuthor())){
                    if(newsContent != null){
                        newsEntity.setAuthor(newsContent.getAuthorNickName());
                        newsEntity.setAuthorId(newsContent.getAuthorUserId());
                    }
                }
                String comment = data.getStringExtra("commentMsg");
                sender.sendNewsComment(activity, null, newsEntity, null, comment, handler,0);
                break;
            default:
                break;
        	}
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}
	private View videoLoadView, fullscreenView;
	private View webPlayerContainer;
	/**
	 * Set by the full-screen toggle: true after switching to portrait, false after switching to
	 * landscape.
	 */
	public Boolean portraitNext = true;
}
