/*
 * Binds the rows of a forum thread detail list: comment rows, image rows, text or HTML body rows
 * and a thread laud footer row, chosen per position by each Comment's content type, with a null
 * list entry drawn as a comment row that shows only its load-more view. creatView inflates and
 * wires a layout the first time a row view is created and reuses its tagged CommentViewHolder
 * afterwards. Each bind stores Comment objects and sibling views in view tags, so the single
 * onClick can reach the right data. Tapping a comment row opens a popup menu whose reply, laud,
 * report and copy entries act on the comment captured when the menu opened. Lauds and reports are
 * posted through HttpPoster and recorded in local database tables.
 */
package com.teldero.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ForumContentNew;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImageInfo;
import com.teldero.bean.UserInfo;
import com.teldero.config.ApiUrls;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.ConfigTextLins;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.db.DBManger;
import com.teldero.db.DbTables;
import com.teldero.listener.HttpCallback;
import com.teldero.listener.ImageLoadCallback;
import com.teldero.utils.ClipboardUtils;
import com.teldero.utils.CommenDialog;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.RankIconUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiParams;
import com.teldero.utils.http.HttpPoster;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.circle.customview.CircleWebView;
import com.teldero.view.news.activity.ImageShowActivity;
import com.teldero.view.user.article.ArticleApi;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新评论adapter
 *
 */
@SuppressWarnings("deprecation")
public class NewForumCommentAdapter extends AppBaseAdapter<Comment> implements View.OnClickListener {
	/**
	 * Shared image loader singleton, used to draw each commenter's avatar with the options below.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read only when a comment row layout is first created, so changing it later does not rewire
	 * row views that already exist.
	 */
	public boolean isShow = true;

	/**
	 * Row type constants; getItemViewType returns Comment.getContentType() directly, so content
	 * types must fall in 0..3 to match getViewTypeCount.
	 */
	public final static int TYPE_COMMENT = 0;
	public final static int TYPE_IMAGE = 1;
	public final static int TYPE_TEXT = 2;
	public final static int TYPE_ZAN = 3;
	/**
	 * Request code used when launching SendCommentActivity, so the host activity can recognise the
	 * reply result.
	 */
	public final static int REPLYCODE = 2;
	private ForumEntityFather news;
	/**
	 * Forum id sent as both forum_id and fid in the laud, report and thread-delete requests; it
	 * stays empty until setFid is called.
	 */
	private String mFid = "";
	private DisplayImageOptions options;

	/** 赞 */
	private Drawable laudedDrawable;
	/** 取消赞 */
	private Drawable unlaudedDrawable;
	/**
	 * Passed through to CommenDialog when a reply is sent.
	 */
	private Handler handler;
	/**
	 * Set by the expand listeners to the comment or reply whose text was just expanded to full
	 * length.
	 */
	public Comment comment,replyComment;
	/**
	 * Local laud table for comments; addCommentData queries it and laud() inserts into it, so both
	 * sides use the same table.
	 */
	private String table;
	private String louzhuId;// 楼主id
	/**
	 * Index marks the first row of the "all comments" section. Rows from initIndex up to index - 1
	 * are the hot-comment section.
	 */
	public int index;
	/**
	 * Keeps the constructor value of index. Index is public and can be moved by callers, while
	 * this start position stays fixed.
	 */
	private int initIndex;
	public String commentAllSum;
	/**
	 * Thread publish time, formatted into the laud footer row.
	 */
	public long publishTime;// 帖子发布时间
	/**
	 * Laud-count TextView of the row whose menu was opened last; the menu's laud entry replays a
	 * click on it.
	 */
	private View currentView;
	private PopupWindow menuPopwin;
	/**
	 * Measured once, when the popup is first built, and used to place it.
	 */
	private int menuViewWidth, menuViewHeight;
	/**
	 * Comment of the row whose popup menu was opened; reply, report, copy, draft building and
	 * sendForumReply all read it.
	 */
	private Comment currentComment;
	/**
	 * Arrow views inside the popup; one of the two is shown, depending on where the menu opens.
	 */
	private View upView, downView;
    /**
     * External listener that receives delete-comment clicks from comment rows.
     */
    View.OnClickListener onClick;
	/**
	 * Created lazily on the first sendForumReply call and reused after that.
	 */
	private CommenDialog commentDialog;

	/**
	 * PublishTime is a Long that is unboxed into a long field, so a null argument throws
	 * NullPointerException here.
	 */
	public NewForumCommentAdapter(List<Comment> list, Context context, Handler handler, String louzhuId, int index, Long publishTime, String commentAllSum, View.OnClickListener onClick) {
		super(list, context);
		options = ImageOptions.getListOptionsComment();

		// Both laud icons get bounds equal to their minimum size, which drawables need before they
		// can be drawn outside an ImageView.
		laudedDrawable = AppApplication.getApp().getResources()
				.getDrawable(R.drawable.good_comment_press);
		laudedDrawable.setBounds(0, 0, laudedDrawable.getMinimumWidth(),
				laudedDrawable.getMinimumHeight());

		unlaudedDrawable = AppApplication.getApp().getResources()
				.getDrawable(R.drawable.good_comment_normal);
		unlaudedDrawable.setBounds(0, 0, unlaudedDrawable.getMinimumWidth(),
				unlaudedDrawable.getMinimumHeight());
		this.handler = handler;
		this.table = DbTables.TABLE_COMMENT_LAUD;
		this.louzhuId = louzhuId;
		this.index = index;
		// Copies index so the hot-comment header can later compute its count as index - initIndex.
		initIndex = index;
		this.publishTime = publishTime;
		this.commentAllSum = commentAllSum;
        this.onClick = onClick;
	}

	public ForumEntityFather getNews() {
		return news;
	}

	public void setNews(ForumEntityFather news) {
		this.news = news;
	}

	public String getCommentAllSum() {
		return commentAllSum;
	}

	public void setCommentAllSum(String commentAllSum) {
		this.commentAllSum = commentAllSum;
	}

	public void setFid(String fid) {
		this.mFid = fid;
	}

	/**
	 * Never reports an empty list. A missing list is replaced and an empty one gets a single null
	 * entry, which addCommentData draws as the load-more view. This mutates the adapter's list.
	 */
	@Override
	public int getCount() {
		if (super.list == null) {
			list = new ArrayList<Comment>();
		}
		if (super.list.size() == 0) {
			super.list.add(null);
		}
		// After the steps above the list holds at least one entry, so this returns its size.
		return (super.list == null || super.list.isEmpty()) ? 0
				: super.list.size();
	}

	/**
	 * Builds the comment popup menu once. All four entries route back into this adapter's onClick.
	 */
	private void initPopmenu() {
		View popMenu = inflater.inflate(R.layout.popwin_comment_menu, null);
		View reply = popMenu.findViewById(R.id.reply);
		View zan = popMenu.findViewById(R.id.zan);
		View jubao = popMenu.findViewById(R.id.jubao);
		View fuzhi = popMenu.findViewById(R.id.fuzhi);

		// 箭头
		upView = popMenu.findViewById(R.id.jiantou_up);
		downView = popMenu.findViewById(R.id.jiantou_down);

		reply.setOnClickListener(this);
		zan.setOnClickListener(this);
		jubao.setOnClickListener(this);
		fuzhi.setOnClickListener(this);
		menuPopwin = new PopupWindow(popMenu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets a PopupWindow dismiss on outside touches on older
		// platform versions.
		menuPopwin.setBackgroundDrawable(new BitmapDrawable());
		menuPopwin.setOutsideTouchable(true);
		menuPopwin.setFocusable(true);
		menuPopwin.setAnimationStyle(R.style.comment_menu_PopupAnimation);
	}

	/**
	 * Uses the view-holder pattern: each init method tags the new view with its holder, and a
	 * recycled view is assumed to come from the same row type. A type outside 0..3 falls to
	 * default and returns the passed view unchanged.
	 */
	@Override
	public View creatView(final int position, View view, ViewGroup parent) {
		CommentViewHolder holder = null;
		switch (getItemViewType(position)) {
		case TYPE_COMMENT:
			if (view == null) {
				holder = new CommentViewHolder();
				view = inflater.inflate(R.layout.item_forum_comment, null);
				initCommentView(holder, view);
			} else {
				holder = (CommentViewHolder) view.getTag();
			}
			addCommentData(holder, position);
			break;
		case TYPE_IMAGE:

			if (view == null) {
				holder = new CommentViewHolder();
				view = inflater.inflate(R.layout.circle_detail_image_item, null);
				initImageView(holder, view);
			} else {
				holder = (CommentViewHolder) view.getTag();
			}
			addImageData(holder, position);
			break;
		case TYPE_TEXT:
			if (view == null) {
				holder = new CommentViewHolder();
				view = inflater.inflate(R.layout.circle_detail_text_item, null);
				initTextView(holder, view);
			} else {
				holder = (CommentViewHolder) view.getTag();
			}
			addTextData(holder, position);
			break;
		case TYPE_ZAN:
			if (view == null) {
				holder = new CommentViewHolder();
				view = inflater.inflate(R.layout.circle_detail_zan_item, null);
				initZanView(holder, view);
			} else {
				holder = (CommentViewHolder) view.getTag();
			}
			addZanData(holder, position);
			break;
		default:
			break;
		}
		return view;
	}

	private void initTextView(CommentViewHolder holder, View view) {
		holder.messageText = (MyBiaoQinTextView) view
				.findViewById(R.id.news_content);
		holder.webViewContent = (CircleWebView) view
				.findViewById(R.id.webview_content);
		initWebView(holder.webViewContent);
		view.setTag(holder);
	}

	/**
	 * Turns on JavaScript, turns off zoom and scrollbars, and uses single-column layout so HTML
	 * bodies reflow to the row width.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(CircleWebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		// 支持缩放
		webSettings.setSupportZoom(false);
		// 启用内置缩放装置
		webSettings.setBuiltInZoomControls(false);
		// Keeps link taps inside this WebView rather than handing them to another app.
		webView.setWebViewClient(new CommentWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webSettings.setUseWideViewPort(false);
		// 设置自适应屏幕，两者合用
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
	}

	private class CommentWebViewClient extends WebViewClient {

		/**
		 * Loads the URL into the same view and returns true so the platform does not handle the
		 * navigation itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/**
	 * Taps on the image reach onClick, which uses the position stored in tag_three to open the
	 * gallery.
	 */
	private void initImageView(CommentViewHolder holder, View view) {
		holder.image = (ImageView) view.findViewById(R.id.image_item);
		holder.image.setOnClickListener(this);
		view.setTag(holder);
	}

	/**
	 * Both the laud icon and the delete text route to onClick; their tags are filled in by
	 * addZanData.
	 */
	private void initZanView(CommentViewHolder holder, View view) {
		holder.userName = (TextView) view.findViewById(R.id.news_zan);
		holder.newsZanIcon = (ImageView) view.findViewById(R.id.image_news_zan);
		holder.timeText = (TextView) view.findViewById(R.id.tv_time);
		holder.deleteText = (TextView) view.findViewById(R.id.text_del);
		holder.loadMoreView = view.findViewById(R.id.news_no_comment);
		holder.newsZanIcon.setOnClickListener(this);
		holder.deleteText.setOnClickListener(this);
		view.setTag(holder);
	}

	/**
	 * Caches every sub-view of a comment row. The row's own click listener (the menu) is attached
	 * only when isShow is true at creation.
	 */
	private void initCommentView(CommentViewHolder holder, View view) {
		holder.loadMoreView = view.findViewById(R.id.loadmore);
		holder.mainView = view.findViewById(R.id.showmain);

		holder.parentLayout = view.findViewById(R.id.parentlayout);
		holder.dividerView = view.findViewById(R.id.item_divider);
		holder.userIcon = (CircleImageView) view
				.findViewById(R.id.comment_usericon);
		holder.zanIcon = (ImageView) view.findViewById(R.id.image_zan);
		holder.userName = (TextView) view.findViewById(R.id.comment_username);
		holder.floor = (TextView) view.findViewById(R.id.comment_floor);
		holder.louzhuView = view.findViewById(R.id.comment_louzhu);
		holder.zanCount = (TextView) view.findViewById(R.id.comment_zan);
		holder.timeView = (TextView) view.findViewById(R.id.comment_time);
		holder.deleteCommentText = (TextView) view
				.findViewById(R.id.text_del_comment);
		holder.image = (ImageView) view
				.findViewById(R.id.comment_militaryRank_icon);
		holder.rankText = (TextView) view
				.findViewById(R.id.comment_militaryRank_text);
		holder.messageLayout = view.findViewById(R.id.message_layout);
		holder.repliesText = (MyBiaoQinTextView) view
				.findViewById(R.id.forum_comment_replys);
		holder.messageText = (MyBiaoQinTextView) view
				.findViewById(R.id.comment_message);
		holder.checkAllText = (TextView) view.findViewById(R.id.item_check_all);
		holder.checkAllChildText = (TextView) view
				.findViewById(R.id.item_check_all_child);

		holder.typeText = (TextView) view.findViewById(R.id.comment_type);
		holder.numText = (TextView) view.findViewById(R.id.comment_num);
		holder.typeLayout = (RelativeLayout) view.findViewById(R.id.re_comment_type);
		holder.zanCount.setOnClickListener(this);
		holder.zanIcon.setOnClickListener(this);
		holder.deleteCommentText.setOnClickListener(this);
		holder.userIcon.setOnClickListener(this);
		holder.userName.setOnClickListener(this);
		if (isShow) {
			holder.parentLayout.setOnClickListener(this);
		}
		holder.messageText.setBackgroundResource(R.color.transparent);
		view.setTag(holder);
	}

	/**
	 * Footer row for the thread: shows "N人赞过" from comment.getLaud() and the thread publish time.
	 * The icon switches to the pressed image when isLaudStamp is "0", which laudNews treats as
	 * already lauded.
	 */
	private void addZanData(final CommentViewHolder holder, final int position) {
		Comment comment = (Comment) list.get(position);
		holder.userName.setText(comment.getLaud() + "人赞过");
		holder.timeText.setText(TimeUtils.getNewsDetailsDate1(publishTime + ""));
		holder.userName.setTag(comment);
		holder.newsZanIcon.setTag(comment);
		// Stores the count label on the icon so laudNews can rewrite it after a laud.
		holder.newsZanIcon.setTag(R.id.tag_first, holder.userName);
		if (comment.getIsLaudStamp() != null && comment.getIsLaudStamp().equals("0")) {
			holder.newsZanIcon.setImageResource(R.drawable.good_comment_press);
		}
		// The no-comment view is shown only when this footer is the last row in the list.
		if (position == list.size() - 1) {
			holder.loadMoreView.setVisibility(View.VISIBLE);
		} else {
			holder.loadMoreView.setVisibility(View.GONE);
		}
		// The thread-delete text appears only for a logged-in user who is the author; its tag
		// carries the comment for onClick.
		if ((AppApplication.getApp().isLogin())
				&& (AppApplication.getApp().getUserId_2()
						.equals(((Comment) list.get(position)).getAuthor_id()))) {
			holder.deleteText.setVisibility(View.VISIBLE);
			holder.deleteText.setTag(comment);
		}
	}

	/**
	 * If the width and height are already known, the view is sized before the image loads;
	 * otherwise it is sized from the loaded bitmap. The position is kept in tag_three for
	 * openImageActivity.
	 */
	private void addImageData(CommentViewHolder holder, int position) {
		ImageInfo imageInfo = ((Comment) list.get(position))
				.getImageInfo();
		if (imageInfo.getWidth() != 0 && imageInfo.getHeight() != 0) {
			loadImageItem1(holder.image, imageInfo);
		} else {
			loadImageItem(holder.image, imageInfo.getImg());
		}
		holder.image.setTag(R.id.tag_three, position);
	}

	/** * 加载图片 */
	public void loadImageItem1(ImageView item_iv, ImageInfo imageInfo) {
		ScreenUtils.changeImageHW1(item_iv, imageInfo.getHeight(),
				imageInfo.getWidth(),
				DensityUtils.dip2px(context, 13));
		loadNormalImage(imageInfo.getImg(), item_iv);
	}

	/**
	 * After loading, clears the placeholder background, sizes the view from the bitmap, and writes
	 * the bitmap's size into the first list item with this URL. Later binds of that row then take
	 * the loadImageItem1 path.
	 */
	public void loadImageItem(final ImageView item_iv, final String url) {
		loadNormalImage(url, item_iv, new ImageLoadCallback() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (Build.VERSION.SDK_INT >= 16) {
					view.setBackground(null);
				} else {
					view.setBackgroundDrawable(null);
				}

				if (loadedImage == null) {
					return;
				}
				// Skips views whose plain tag now names a different URL, meaning the view was
				// rebound while the image was loading.
				if (view.getTag() != null && !view.getTag().equals(url))
					return;

				if (loadedImage.getHeight() > loadedImage.getWidth()) {
					ScreenUtils.changeImageHW1(view,
							loadedImage.getHeight(), loadedImage.getWidth(),
							DensityUtils.dip2px(context, 13));
					for (int i = 0; i < list.size(); i++) {
						ImageInfo imageInfo = ((Comment) list.get(i))
								.getImageInfo();
						if (imageInfo != null) {
							if (imageInfo.getImg().equals(url)) {
								imageInfo.setHeight(loadedImage.getHeight());
								imageInfo.setWidth(loadedImage.getWidth());
								break;
							}
						}
					}
				} else {
					ScreenUtils.changeImageHW1(view,
							loadedImage.getHeight(), loadedImage.getWidth(),
							DensityUtils.dip2px(context, 13));
					for (int i = 0; i < list.size(); i++) {
						ImageInfo imageInfo = ((Comment) list.get(i))
								.getImageInfo();
						if (imageInfo != null) {
							if (imageInfo.getImg().equals(url)) {
								imageInfo.setHeight(loadedImage.getHeight());
								imageInfo.setWidth(loadedImage.getWidth());
								break;
							}
						}
					}

				}
			}

		});
	}

	/**
	 * ShowType 0 shows plain text with emoji support and hides the WebView. Any other value
	 * renders the HTML content, after CircleWebView.replaceImg, with a null base URL.
	 */
	private void addTextData(CommentViewHolder holder, int position) {
		if (list.get(position).getShowType() == 0) {
			holder.webViewContent.setVisibility(View.GONE);
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageText
					.setText((list.get(position).getContent1()));
		} else {
			holder.webViewContent.setVisibility(View.VISIBLE);
			holder.webViewContent.loadDataWithBaseURL(null,
					holder.webViewContent.replaceImg((list.get(position)
							.getContent())), "text/html", "utf-8", null);

			holder.messageText.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds a comment row. A null entry shows only the load-more view. The section header follows
	 * index and initIndex: with initIndex 3 and index 6, row 3 shows the hot header "(3)", rows 4
	 * and 5 show no header, row 6 shows "all comments (commentAllSum)" with its floor, and rows 7+
	 * show only floors.
	 */
	private void addCommentData(CommentViewHolder holder, final int position) {
		Comment comment = (Comment) list.get(position);
		if (comment == null) {
			holder.loadMoreView.setVisibility(View.VISIBLE);
			holder.mainView.setVisibility(View.GONE);
			return;
		} else {
			holder.loadMoreView.setVisibility(View.GONE);
			holder.mainView.setVisibility(View.VISIBLE);
		}

		if (position == initIndex && index > initIndex) {
			int hotCommentCount = index - initIndex;
			holder.typeText.setText(context.getResources().getString(
					R.string.detail_hot_comment));
			holder.numText.setText("(" + hotCommentCount + ")");

			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.floor.setVisibility(View.GONE);
		} else if (position == index) {
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.typeText.setText(context.getResources().getString(
					R.string.imagescommentactivity_allcomment)); // 全部评论
			holder.numText.setText("(" + commentAllSum + ")");

			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.floor.setVisibility(View.VISIBLE);
			holder.floor.setText((comment.getFloor()));
		} else if (position > index) {
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.typeLayout.setVisibility(View.GONE);

			holder.floor.setVisibility(View.VISIBLE);
			holder.floor.setText((comment.getFloor()));
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.typeLayout.setVisibility(View.GONE);
		}

		// Hides the divider under the last hot comment (row 5 in the example above), and only when
		// a hot section exists.
		if (position == index - 1 && index > initIndex)
			holder.dividerView.setVisibility(View.GONE);
		else
			holder.dividerView.setVisibility(View.VISIBLE);

		imageLoader.displayImage((comment.getUserImg()), holder.userIcon,
				options);
		// Level must parse as an integer; if it does not, the exception is printed and the rank
		// icon is not updated.
		try {
			RankIconUtils.displayRankIcon(context, holder.image, Integer.valueOf(comment.getLevel()));
		} catch(NumberFormatException e) {
			e.printStackTrace();
		}
		// Delete clicks go to the listener given at construction, which reads the row position
		// from tag_three.
		holder.deleteCommentText.setOnClickListener(onClick);
		holder.deleteCommentText.setTag(R.id.tag_three, position);
		// Delete is shown only on the current user's own comments; getUserId() must not be null
		// here.
		if (comment.getUserId().equals(AppApplication.getApp().getUserId_2()))
			holder.deleteCommentText.setVisibility(View.VISIBLE);
		else
			holder.deleteCommentText.setVisibility(View.GONE);

		holder.parentLayout.setTag(comment);
		holder.userName.setTag(comment);
		holder.userIcon.setTag(comment);
		holder.messageText.setTag(comment);

		holder.userName.setText(comment.getUserName());
		holder.rankText.setText(comment.getMilitaryRank()); // 军衔

		// The "thread starter" badge marks comments whose user id equals louzhuId.
		if (louzhuId.equals(comment.getUserId()))
			holder.louzhuView.setVisibility(View.VISIBLE);
		else
			holder.louzhuView.setVisibility(View.GONE);

		holder.timeView.setText(comment.getPublishTime());
		holder.zanCount.setText(comment.getLaud());

		// 回复里层的回复
		final List<Comment> replysList = comment.getReplys();
		if (replysList != null && replysList.size() != 0) {
			Comment replyComment = replysList.get(replysList.size() - 1);
			holder.repliesText.setTag(replyComment);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
			spannableStringBuilder.append(replyComment.getUserName() + " :\n");
			spannableStringBuilder.append(replyComment.getContent1());
			// When the reply already has a line count and this TextView already holds a
			// ConfigTextLins in tag_secong, only the limit is applied. Over 8 lines collapses to 8
			// and shows the expand link; otherwise 10000 lines stands in for no limit.
			if (replyComment.getShowLins() != 0
					&& (holder.repliesText.getTag(R.id.tag_secong) != null)) {
				if (replyComment.getShowLins() > 8) {
					holder.checkAllChildText.setVisibility(View.VISIBLE);
					holder.repliesText.setMaxLines(8);
				} else {
					holder.checkAllChildText.setVisibility(View.GONE);
					holder.repliesText.setMaxLines(10000);
				}
			} else {
				holder.repliesText.setMaxLines(10000);// 设置最大行
				// On the first bind of this TextView, a ConfigTextLins is created and cached in
				// tag_secong so later binds skip this setup.
				ConfigTextLins configTextLins = new ConfigTextLins(holder.repliesText, holder.checkAllChildText);
				holder.repliesText.setTag(R.id.tag_secong, configTextLins);
				configTextLins.clickView(new ConfigTextLins.ViewClickListener() {
					// Expanding lifts the line limit and hides the expand link for the reply held
					// in the view's tag.
					public void onClick(TextView view, View expandView) {
						if (view != null) {
							if (view.getTag() != null) {
								NewForumCommentAdapter.this.replyComment = (Comment) view.getTag();
								if (NewForumCommentAdapter.this.replyComment != null) {
									view.setMaxLines(10000);
									expandView.setVisibility(View.GONE);
								}
							}
						}
					}
				});
				if (replyComment.getShowLins() > 8) {
					holder.checkAllChildText.setVisibility(View.VISIBLE);
					holder.repliesText.setMaxLines(8);
				} else {
					holder.checkAllChildText.setVisibility(View.GONE);
					holder.repliesText.setMaxLines(10000);
				}
			}
			holder.repliesText.setText(spannableStringBuilder);
			holder.repliesText.setVisibility(View.VISIBLE);
		} else {
			holder.repliesText.setVisibility(View.GONE);
			holder.checkAllChildText.setVisibility(View.GONE);
		}
		// 小项赞点击使用
		holder.parentLayout.setTag(R.id.tag_first, holder.zanCount);
		// 内容显示更多操作
		if (comment.getShowLins() != 0
				&& (holder.messageText.getTag(R.id.tag_three) != null)) {
			if (comment.getShowLins() > 8) {
				holder.checkAllText.setVisibility(View.VISIBLE);
				holder.messageText.setMaxLines(8);
			} else {
				holder.checkAllText.setVisibility(View.GONE);
				holder.messageText.setMaxLines(10000);
			}
		} else {
			holder.messageText.setMaxLines(10000);// 设置最大行
//			配置行数显示
			ConfigTextLins configTextLins = new ConfigTextLins(
					holder.messageText, holder.checkAllText);
			holder.messageText.setTag(R.id.tag_three, configTextLins);
			configTextLins.clickView(new ConfigTextLins.ViewClickListener() {
				public void onClick(TextView view, View expandView) {
					if (view != null) {
						if (view.getTag() != null) {
							NewForumCommentAdapter.this.comment = (Comment) view.getTag();
							if (NewForumCommentAdapter.this.comment != null) {
								view.setMaxLines(10000);
								expandView.setVisibility(View.GONE);
							}
						}
					}
				}
			});
		}
		holder.messageText.setText(comment.getContent1());

		// Laud state comes from the local comment-laud table. The count view's plain tag holds a
		// Boolean that laud() checks, tag_first holds the comment and tag_secong holds the icon.
		// The icon's tag points back to the count view so icon taps can be redirected.
		if (DBManger.getInstance().hasCommentLaud(context,
				comment.getCommentId(), table)) {
			holder.zanCount.setTag(true);
			holder.zanCount.setTag(R.id.tag_first, comment);
			holder.zanCount.setTag(R.id.tag_secong, holder.zanIcon);
			holder.zanIcon.setImageDrawable(laudedDrawable);
			holder.zanIcon.setTag(holder.zanCount);
		} else {
			holder.zanCount.setTag(false);
			holder.zanCount.setTag(R.id.tag_first, comment);
			holder.zanCount.setTag(R.id.tag_secong, holder.zanIcon);
			holder.zanIcon.setImageDrawable(unlaudedDrawable);
			holder.zanIcon.setTag(holder.zanCount);
		}
		// 小项赞点击使用
		holder.parentLayout.setTag(R.id.tag_first, holder.zanCount);
	}

	/**
	 * The null placeholder from getCount is treated as a comment row so that addCommentData can
	 * draw it.
	 */
	@Override
	public int getItemViewType(int position) {
		Comment item = (Comment) list.get(position);
		if (item == null) {
			return TYPE_COMMENT;
		}
		return item.getContentType();
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Single click entry point for every row type and for the popup menu. Views are told apart by
	 * id, and each handler reads its data from the view's tags.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.comment_zan:
		// Lauding needs a login and LoginHelper.isRefularArmy to pass. An icon tap is redirected
		// to the count TextView stored in the icon's tag, because laud() works on that view.
		case R.id.image_zan: {
			if (AppApplication.getApp().isLogin()) {
				if (LoginHelper.getInstence().isRefularArmy(context, 0)) {
					// 点击赞图标时，赞数文字控件保存在其tag中
					laud(view.getId() == R.id.image_zan ? (View) view.getTag() : view);
				}
			} else {
				LoginHelper.getInstence().login(context);
				return;
			}
		}

			break;
		case R.id.reply: {
			menuPopwin.dismiss();
			toPublishComentPage();
		}

			break;

		// Opens the commenter's home page. The viewer's own id is sent as an empty string when no
		// user is logged in or the stored id is null.
		case R.id.comment_usericon:
		case R.id.comment_username: {
			Comment comment = (Comment) view.getTag();
            if (comment!=null&&(!TextUtils.isEmpty(comment.getUserId()))){
            	String myUserId="";
            	if(AppApplication.getApp().isLogin()){
            		UserInfo userInfo=AppApplication.getApp().getUserInfo();
            		if(userInfo.getId()!=null){
            			myUserId=userInfo.getId();
            		}
            	}
            	
                Intent intent = new Intent();
                intent.setClass(view.getContext(), OtherHomePageActivity.class);
                intent.putExtra("intent_key_str_user_id",comment.getUserId());
                intent.putExtra("intent_key_str_my_user_id",myUserId);
                view.getContext().startActivity(intent);
            }
        }
			
			break;

		case R.id.parentlayout:
			showMenuPop(view);
			break;

		case R.id.image_item:
			openImageActivity(view);
			break;
		// Deletes the comment on the server by id; on success it only refreshes the list.
		case R.id.text_del_comment:
			Comment comment = (Comment) view.getTag();
			ArticleApi mineArticleHelper = new ArticleApi();
			mineArticleHelper.deleteComment(context, comment.getCommentId() + "", new HttpCallback() {

				@Override
				public void onSuccess(String result) {
					notifyDataSetChanged();
				}

			});
			break;
		// Deletes the whole thread. On success, when the host is CircleDetailActivity, it returns
		// the tid as RESULT_OK and leaves the screen.
		case R.id.text_del:
			final Comment comment2 = (Comment) view.getTag();
			ArticleApi mineArticleHelper2 = new ArticleApi();
			mineArticleHelper2.deleteArticle(context, comment2.getNewsId(), mFid, new HttpCallback() {

				@Override
				public void onSuccess(String result) {
					if (context instanceof CircleDetailActivity){
						Intent intent = new Intent();
						intent.putExtra("tid", comment2.getNewsId());
						((Activity)context).setResult(Activity.RESULT_OK, intent);
						((CircleDetailActivity)context).onBackPressed();
					}
				}

			});

			break;
		case R.id.image_news_zan:// 论坛出的赞
			if (AppApplication.getApp().isLogin()) {
				if (LoginHelper.getInstence().isRefularArmy(context, 0)) {
					laudNews(view, (Comment) view.getTag());
				}
			} else
				LoginHelper.getInstence().login(context);
			break;
		// Replays a click on the stored count view, so the menu's laud goes through the same login
		// and laud path as a direct tap.
		case R.id.zan:
			menuPopwin.dismiss();
			if (currentView != null) {
				currentView.performClick();
			} else {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
			}
			break;
		case R.id.jubao:
			menuPopwin.dismiss();
			reportComment();
			break;
		case R.id.fuzhi:
			menuPopwin.dismiss();
			copy();
			break;
		default:
			break;
		}

	}

	/**
	 * Collects every image URL in list order and counts image rows before the tapped position.
	 * With images at rows 1, 4 and 7, tapping row 4 sends three URLs with index 1.
	 */
	private void openImageActivity(View v) {
		int index = (Integer) v.getTag(R.id.tag_three);
		Intent intent = new Intent();
		ArrayList<String> imageInfos = new ArrayList<String>();
		int mIndex = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getContentType() == TYPE_IMAGE) {
				if (i < index) {
					mIndex++;
				}
				imageInfos.add(list.get(i).getImageInfo().getImg());
			}
		}
		intent.putStringArrayListExtra("infos", imageInfos);
		intent.putExtra("index", mIndex);
		intent.putExtra("title", "");
		intent.setClass(context, ImageShowActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Lauds the thread itself. IsLaudStamp "0" means already lauded and "-1" means not. In onStart
	 * the UI and model are updated before the reply: the count goes up and the user's nickname is
	 * added to the content, which holds the liker names. OnSuccess keeps the change only when the
	 * JSON "error" field is "0"; any other value, including unparseable JSON, rolls it back.
	 */
	private void laudNews(final View view, final Comment comment) {
		if (!AppApplication.getApp().isLogin())
			LoginHelper.getInstence().login(context);
		else if ("0".equals(comment.getIsLaudStamp())) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.cashmalladapter_yestop));
		} else {
			final ForumContentNew.DataBean forumContent = getForumContent();
			// Without the thread data from CircleDetailActivity the request cannot be built, so
			// nothing is sent.
			if (forumContent == null)
				return;
			final ApiParams params = new ApiParams();
			params.addBodyParameter("action", "bbs_thread_praise");// 帖子点赞
			params.addBodyParameter("arc_id", comment.getNewsId() + "");
			params.addBodyParameter("author_id", forumContent.getAuthorId());
			params.addBodyParameter("title", forumContent.getTitle());
			params.addBodyParameter("forum_id", mFid);
			params.addBodyParameter("fid", mFid);
			params.addBodyParameter("author", forumContent.getAuthor());
			params.addBodyParameter("to_uid",comment.getUserId());
			params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
			params.addBodyParameter("controller", "praise");
			new HttpPoster().post(params, new HttpCallback() {
				@Override
				public void onStart() {
					comment.setIsLaudStamp("0"); // 本地先变成0，0表示赞过，-1表示未赞
					((ImageView) view).setImageResource(R.drawable.good_comment_press);
					try {
						int num = Integer.parseInt(comment.getLaud());
						num += 1;
						comment.setLaud(num + "");
						String text = comment.getContent();

						// The placeholder text meaning nobody has lauded yet is dropped, so the
						// nickname becomes the first name in the list.
						if (!TextUtils.isEmpty(text) && text.startsWith("还没有人赞过")) {
							text = "";
						}

						if (text != null && !"".equals(text))
							comment.setContent(text + ","+ AppApplication.getApp().getUserInfo().getNickname());
						else
							comment.setContent(text+AppApplication.getApp().getUserInfo().getNickname());

						((TextView) view.getTag(R.id.tag_first)).setText(comment.getLaud() + "人赞过");
						if (forumContent != null) {
							forumContent.setLaudList(comment.getContent());
							forumContent.setLaud(comment.getLaud());
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onError(HttpException error, String msg) {
					ToastUtils.makeText(AppApplication.getApp().getString(R.string.forumdetailfragment_czfail));
				}

				@Override
				public void onSuccess(String t) {
					String errno = "1";
					try {
						JSONObject object = new JSONObject(t);
						errno = object.getString("error");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (errno.equals("0")) {// 点赞成功
						// The thread id and stamp are recorded locally; the rows are escaped with
						// sqlEscapeString because the SQL is built by concatenation.
						String sql = "insert into " + DbTables.TABLE_NEWS_LAUD
								+ " values (" + DatabaseUtils.sqlEscapeString(comment.getNewsId() + "") + ","
								+ DatabaseUtils.sqlEscapeString(comment.getIsLaudStamp() + "") + ")";
						DBManger.getInstance().changeData(AppApplication.getApp(),
								sql);
					} else {
						// Rollback: decrements the count and cuts the content at the first
						// occurrence of the user's nickname; any exception here is caught.
						try {
							int num = Integer.parseInt(comment.getLaud());
							num -= 1;
							comment.setLaud(num + "");
							String text = comment.getContent();
							if (text != null && !"".equals(text)&&!"还没有人赞过".equals(text)) {
								text=text.substring(0,text.indexOf(AppApplication.getApp().getUserInfo().getNickname()));
								comment.setContent(text);
								((TextView) view.getTag(R.id.tag_first)).setText(comment.getLaud() + "人赞过");
							}else{
								((TextView) view.getTag(R.id.tag_first)).setText("还没有人赞过");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						comment.setIsLaudStamp("-1");
						((ImageView) view).setImageResource(R.drawable.good_comment_normal);
						ToastUtils.makeText("操作失败");
					}
				}
			});

		}
	}

	/** 举报评论 */
	private void reportComment() {
		if (currentComment == null) {
			ToastUtils.makeText("举报失败,请稍后重试");
			return;
		}

		final String pid = currentComment.getCommentId() + "";
		String sql = "select * from " + DbTables.TABLE_REPORT + " where _id ="
				+ DatabaseUtils.sqlEscapeString(pid);
		List<String> list = DBManger.getInstance().getSeeNews(sql,
				context);
		if (list != null && list.size() > 0) {// 已经提交过了
			ToastUtils.makeText("您已经举报过该评论了");
			return;
		}
		com.teldero.utils.http.RequestParams params = new com.teldero.utils.http.RequestParams();
		params.addBodyParameter("controller", "comment");
		params.addBodyParameter("action", "reportComment");
		params.addBodyParameter("commentId",pid);
		params.addBodyParameter("tid", currentComment.getNewsId());
		params.addBodyParameter("fid", mFid);

		new HttpPoster().sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.API_URL, params,
				new HttpCallback() {

					@Override
					public void onStart() {

						ToastUtils.makeText("举报成功");
					}

					@Override
					public void onError(HttpException error, String msg) {
						ToastUtils.makeText("举报失败,请稍后重试");
					}

					@Override
					public void onSuccess(String t) {

						try {
							JSONObject object = new JSONObject(t);
							String errno = object.optString("error", "1");

							if (errno.equals("0")) {
								String sql = "insert into "
										+ DbTables.TABLE_REPORT
										+ " values(" + DatabaseUtils.sqlEscapeString(pid) + ");";
								DBManger.getInstance().changeData(context, sql);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Copies the comment's content field, not the text shown in the row; an empty value shows a
	 * failure toast.
	 */
	private void copy() {
		if (currentComment != null) {
			String s = currentComment.getContent();
			if(!TextUtils.isEmpty(s)){
				ClipboardUtils.copy(s, context);
				ToastUtils.makeText("已复制");
			}else {
				ToastUtils.makeText("复制失败");
			}
		}
	}

	/** 发送回复 */
	public void sendForumReply(String content, ForumEntityFather news, ForumContentNew.DataBean forumBean) {

		if(commentDialog == null){
			commentDialog = new CommenDialog();
		}
		commentDialog.sendFourmComment((Activity) context,null,news,currentComment,content,handler);
	}

	/** 跳转评论界面 */
	private void toPublishComentPage() {
		if (!AppApplication.getApp().isLogin())
			LoginHelper.getInstence().login(context);
		else {
			Intent intent = new Intent(context, SendCommentActivity.class);
			intent.putExtra("showMesg", currentComment.getUserName());
			intent.putExtra("saveKey", "replyForum_"
					+ currentComment.getCommentId());
			intent.putExtra("com_obj", getDraftsDatas());
			((Activity) context).startActivityForResult(intent, REPLYCODE);
			((Activity) context).overridePendingTransition(R.anim.base_slide_bottom_in,R.anim.base_slide_bottom_out);
		}
	}

	/** 点赞 */
	private void laud(final View view) {

		if (Boolean.valueOf(view.getTag().toString())) { // 判断是否点赞过，点过了
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.cashmalladapter_yestop));
			return;
		}
		final Comment comment = (Comment) view.getTag(R.id.tag_first);
		if (comment != null) {
			final ForumContentNew.DataBean forumContent = getForumContent();
			if (forumContent != null) {
				TextView zanView = (TextView) view;
				ImageView zanImageView = (ImageView) view.getTag(R.id.tag_secong);
				zanImageView.setImageDrawable(laudedDrawable);

				try {
					// The count is read from the displayed text and raised at once. Non-numeric
					// text aborts before the view is marked as lauded.
					int num = Integer.valueOf(zanView.getText().toString());
					num += 1;
					zanView.setText(num + "");

				} catch (NumberFormatException e) {
					e.printStackTrace();
					ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
					return;
				}
				// Marked as lauded before the request, so further taps are refused while it runs.
				view.setTag(true);
				ApiParams params = new ApiParams();

				params.addBodyParameter("action", "bbs_reply_praise");// 楼层点赞
				params.addBodyParameter("arc_id", forumContent.getTid()+ "");
				params.addBodyParameter("comment_id",comment.getCommentId() + "");
				params.addBodyParameter("author_id", forumContent.getAuthorId());
				params.addBodyParameter("title", forumContent.getTitle());
				params.addBodyParameter("forum_id", mFid);
				params.addBodyParameter("fid", mFid);
				params.addBodyParameter("to_uid",comment.getUserId());
				params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
				params.addBodyParameter("author", forumContent.getAuthor());
				params.addBodyParameter("controller", "praise");
				new HttpPoster().post(params, new HttpCallback() {
					@Override
					public void onError(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(String t) {

						String errno = "1";
						try {
							JSONObject object = new JSONObject(t);
							errno = object.getString("error");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// On error "0", the comment id is saved in the laud table and the model's
						// count is raised, so a later rebind shows the new number and the lauded
						// icon.
						if (errno.equals("0")) {// 点赞成功
							String sql = "insert into " + table + " values ("
									+ DatabaseUtils.sqlEscapeString(comment.getCommentId() + "") + ")";
							DBManger.getInstance().changeData(context, sql);
							int num = Integer.valueOf(comment.getLaud());
							num += 1;
							comment.setLaud(num + "");
						}
					}

				});
			}
		}
	}

	/**
	 * 构建回复评论的草稿数据
	 */
	private DraftsData getDraftsDatas() {
		DraftsData data = new DraftsData();

		if (getForumContent() != null) {
			data.setFcom_name(currentComment.getUserName());
			String artImg = getForumContent().getShareImg();
			artImg =artImg==null? "" : artImg;
			data.setArtImg(artImg);
			data.setArtTitle(getForumContent().getTitle());
			if (news!= null) {
				data.setFid(news.getFid());
				data.setTid(news.getTid());
			}
			data.setPid(currentComment.getCommentId() + "");
		}
		data.setType(3);// 回复评论
		return data;
	}

	/** 展示下拉菜单 */
    private void showMenuPop(View currentView) {
		if (menuPopwin == null) {
			initPopmenu();
			menuViewWidth = ScreenUtils.getViewW(menuPopwin.getContentView());
			menuViewHeight = ScreenUtils.getViewH(menuPopwin.getContentView());
		}
		// Taken on every call, even when the menu is already showing, so a later laud entry
		// targets the last tapped row.
		this.currentView = (View) currentView.getTag(R.id.tag_first);
		if (!menuPopwin.isShowing()) {
			currentComment = (Comment) currentView.getTag();
			int[] location = new int[2];
			currentView.getLocationOnScreen(location);
			// 没有设置Gravity.TOP的话，设置成负值就可以往上移
			int y;
			int x = (ScreenUtils.getWidthPixels() - menuViewWidth) / 2;
			if (location[1] <= ScreenUtils.getHeightPixels() * 1 / 3) {
				y = -menuViewHeight / 2;
				upView.setVisibility(View.VISIBLE);
				downView.setVisibility(View.GONE);
			} else {
				y = -(currentView.getHeight() + menuViewHeight / 2)
						+ ScreenUtils.getViewH(upView);
				upView.setVisibility(View.GONE);
				downView.setVisibility(View.VISIBLE);
			}
			menuPopwin.showAsDropDown(currentView, x, y);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	/**
	 * One holder class for all four row types; each init method fills only the fields its layout
	 * uses.
	 */
	private class CommentViewHolder {
		View parentLayout;
		CircleWebView webViewContent;
		ImageView image, zanIcon, newsZanIcon;
		TextView userName, floor, zanCount, timeView, rankText, deleteText,
				timeText, typeText, deleteCommentText, numText, checkAllText,
				checkAllChildText;
		View louzhuView, messageLayout, loadMoreView, dividerView, mainView,
				typeLayout;
		CircleImageView userIcon;
		MyBiaoQinTextView messageText;
		MyBiaoQinTextView repliesText;

	}

	/** 获取帖子Content */
	private ForumContentNew.DataBean getForumContent() {
		if (context != null && context instanceof CircleDetailActivity)
			return ((CircleDetailActivity) context).getNewsContent();
		return null;
	}

}
