/*
 * Shows one forum board: a header row with its banner, icon, name and description, then a
 * pull-to-refresh list of its threads, fetched page by page from the board index endpoint.
 * loadThreads posts the board id, page and sort order. Its handler either reports a failed or
 * empty result or passes the rows to updateList, which clears them on refresh and appends them on
 * load-more. The sort order lives in a static field seeded once from preferences and rewritten by
 * switchOrder, which also saves it and restarts at page one. Scrolling past the header swaps the
 * top bar for a compact header with fades, and a post returned from SendArticleActivity is
 * prepended.
 */
package com.teldero.view.circle.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adapter.ThreadListAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.BoardListBean;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ForumListNew;
import com.teldero.callback.CheckedChangeListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.AnimationFactory;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.http.HttpClient2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CircleActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener,OnRefreshListener2<ListView> {
	
	private TextView titleView;
	private ImageView publishButton;
	private ImageView titleButton;
	private PullToRefreshListView listView;
	private LoadView loadView;
	private TextView sendView;
	
	private ThreadListAdapter adapter;
	private List<ForumEntity> entities;
	private BoardListBean board;
	private HttpClient2 httpSender;
	private LayoutInflater inflater;
	/**
	 * Static, so the chosen order survives across instances of this screen; "1" sorts by dateline
	 * and any other value by lastpost.
	 */
	private static String orderType;

	private TextView headFunctionView;
	private View topHead;
	/**
	 * Pull-down and switchOrder reset page to this value and pull-up increments it before
	 * requesting, so the first load-more sends page=2.
	 */
	private final int defaultPage = 1;
	private int page = defaultPage;
	private AlertDialog dialog;
	private View newestTab;
	private View replyTab;
	private RelativeLayout topBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mPageName = "CircleActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		// Order matters: board and inflater must exist before initViews2, which reads board fields
		// and inflates the header through inflater, and httpSender must exist before loadThreads
		// sends.
		loadBoardData();
		httpSender = new HttpClient2();
		inflater = LayoutInflater.from(this);
		// The preference is read only when no order is set yet; its default "2" selects lastpost
		// sorting.
		if (orderType == null || "".equals(orderType)) {
			orderType = AppApplication.getApp().getAppConfigFile()
					.getString(AppConstants.prefForumSort, "2");
		}
		initViews2();
		loadThreads(true); 
		// initViews2 hides the top bar; it is shown again here because the list starts with the
		// header in view, matching headerVisible = true.
		topBar.setVisibility(View.VISIBLE);
		
	}
	private void loadBoardData() {
		// Without a board extra, a placeholder with fixed texts and empty image URLs is used so
		// later getters never see a null board; its fid is left unset.
		board = (BoardListBean) getIntent().getSerializableExtra("dataEntity");
		if (board == null) {
			board = new BoardListBean();
			board.setThreads("100");
			board.setDescription("暂无描述");
			board.setHeadimg("");
			board.setImg("");
			board.setName("无名");
		}
	}
	
	/**
	 * Both topHead and topBar start hidden; after onCreate re-shows topBar, the scroll listener
	 * below decides which of the two is shown.
	 */
	private void initViews2(){
		topBar = (RelativeLayout) findViewById(R.id.rl_topbackview);
		headFunctionView = (TextView) findViewById(R.id.page_head_function);
		headFunctionView.setVisibility(View.VISIBLE);
		headFunctionView.setText("");
		topHead = findViewById(R.id.tophead);
		topHead.setVisibility(View.GONE);
		topBar.setVisibility(View.GONE);

		ImageView backBtn = (ImageView) findViewById(R.id.imageView_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		titleView = (TextView) findViewById(R.id.textView_apptitle);
		titleView.setText(board.getName());

		publishButton = (ImageView) findViewById(R.id.imageView_appright);
		if (AppConstants.dayTheme) {
			publishButton.setImageResource(R.drawable.biz_subject_post);
		} else {
			publishButton.setImageResource(R.drawable.biz_subject_post_night);
		}
		
		titleButton = (ImageView) findViewById(R.id.textView_apptitle_btn);
		titleButton.setVisibility(View.VISIBLE);
		publishButton.setVisibility(View.VISIBLE);
		
		
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		loadView = (LoadView) findViewById(R.id.loadview);
		
		titleView.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		titleButton.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);
		PullToRefreshUtils.initPullToRefreshListView(activity, listView);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			// first is the first visible position. At 2 the board header has scrolled out, so
			// topHead fades in and topBar fades out; at 1 the reverse happens. headerVisible makes
			// each swap run once per transition, and any other position keeps the current state.
			public void onScroll(AbsListView view, int first, int lang, int end) {
					if (2 == first) {
						if (headerVisible) {
							// Running animations are cleared first so the fill-after end state of
							// the previous fade does not override the new visibility.
							topHead.clearAnimation();
							topBar.clearAnimation();
							topHead.setVisibility(View.VISIBLE);
							animateView(topHead, 2);
							animateView(topBar, 1);
							topBar.setVisibility(View.GONE);
						}
						headerVisible = false;
					} else if (1 == first) {
						if (!headerVisible) {
							topHead.clearAnimation();
							topBar.clearAnimation();
							animateView(topHead, 1);
							topHead.setVisibility(View.GONE);
							topBar.setVisibility(View.VISIBLE);
							animateView(topBar, 2);
						}
						
						headerVisible = true;
					}
			}
		});
		// With no rows, loadView stands in as the empty view, so its loading and error pages show
		// in the list's place.
		listView.setEmptyView(loadView);
		initHeaderView();
	}
	
	/**
	 * True while the board header is at the top of the list; only onScroll changes it.
	 */
	boolean headerVisible = true;

	
	/**
	 * The inflated header becomes a list row ahead of the threads, which is why onItemClick shifts
	 * positions.
	 */
	private void initHeaderView() {
		View headView = inflater.inflate(R.layout.head_circle_view, null);
		View attentionView = headView.findViewById(R.id.circle_attention);
		ImageView iconImage = (ImageView) headView
				.findViewById(R.id.circle_icon);
		TextView titleText = (TextView) headView.findViewById(R.id.circle_title);
		TextView descText = (TextView) headView.findViewById(R.id.circle_desc);
		// Uses request code 1 like the publish icon, so onActivityResult handles a new post from
		// either entry point.
		sendView = (TextView) headView.findViewById(R.id.tv_send);
		sendView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SendArticleActivity.class);
				if (board != null) {
					intent.putExtra("fid", board.getFid());
					intent.putExtra("name", board.getName());
				}
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
			}
		});
		ImageView headImage = (ImageView) headView
				.findViewById(R.id.circle_head);
		titleText.setText(board.getName());
		descText.setText(board.getDescription());
		ScreenUtils.changeViewAuto1080(headImage, 1080, 441);
		ImageLoaderHelper.getInstance().loadBigImage(board.getHeadimg(), headImage);
		// The icon is loaded only when a URL is present; otherwise the layout's own image stays.
		if (!TextUtils.isEmpty(board.getImg())) {
			ImageLoader.getInstance().displayImage(
					board.getImg(), iconImage,
					DisplayOptions.getSmallImgOptions());
		}
		attentionView.setOnClickListener(this);
		headView.setOnClickListener(this);
		((ListView) listView.getRefreshableView()).addHeaderView(headView);
	}

	/**
	 * Recomputed from orderType on every loadThreads, so this initial value is never sent.
	 */
	private String order = "datetime";
	
	/**
	 * refresh is captured by the handler and decides in updateList whether the current rows are
	 * cleared before the new ones are added.
	 */
	private void loadThreads(final boolean refresh) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("controller", "ThreadList");
		params.addBodyParameter("action", "index");
		params.addBodyParameter("fid", board.getFid());
		params.addBodyParameter("page", "" + page);
		if ("1".equals(orderType)) {
			order = "dateline"; 
		} else {
			order = "lastpost";
		}
		params.addBodyParameter("order", order);
		httpSender.send(HttpRequest.HttpMethod.POST, ApiUrls.bbsIndexUrl,
				params, new HttpResponseHandler() {
					@Override
					public void onStart() {
						// showPageState shows the loading page only while no rows are held, so a
						// refresh over existing rows keeps them visible.
						showPageState(PAGE_LOADING, "");
					}
					@Override
					public void onError(HttpException e, String s) {
						// Dismisses a progress dialog left by switchOrder, if any, and stops the
						// pull indicator; the error page appears only when nothing is shown,
						// otherwise a toast reports the failure.
						DialogUtils.getInstance().dismissProgressDialog();
						listView.onRefreshComplete();
						if (adapter == null || adapter.getCount() == 0) {
							loadView.showErrorPage();
						}else{
							ToastUtils.makeText("没有可用网络");
						}
					}

					@Override
					public void onSuccess(String text) {
						ForumListNew data = null;
						// A parse failure leaves data null, which the check below reports as a
						// server error.
						try {
							data = JSONObject.parseObject(text, ForumListNew.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Failure is no data, an error code other than "0", or a missing or empty
						// list. The inner check picks the text: error "3" with five rows shows the
						// server's msg, while any code with no rows shows the fixed no-more-data
						// text. With rows on screen the same text goes to a toast instead of the
						// error page.
						if (data == null  || !"0".equals(data.getError()) || data.getData() == null || data.getData().getNewsList() == null
								|| data.getData().getNewsList().size() == 0) {
							if (adapter == null || adapter.getCount() == 0) {
								if (data == null) {
									loadView.showErrorPage("服务器错误");
								} else {
									if (data.getData() != null && null != data.getData().getNewsList()
											&& data.getData().getNewsList().size() != 0) {
										loadView.showErrorPage(data.getMsg());
									} else {
										loadView.showErrorPage("没有更多数据了");
									}

								}
							} else {
								if (data == null) {
									ToastUtils.makeText("服务器错误");
								} else {
									if (data.getData() != null && null != data.getData().getNewsList()
											&& data.getData().getNewsList().size() != 0) {
										ToastUtils.makeText(data.getMsg());
									} else {
										ToastUtils.makeText("没有更多数据了");
									}

								}
							}
						} else {
							updateList(data.getData().getNewsList(), refresh);
						}
						// Runs on every success path so the pull indicator always stops. onError
						// calls it as well.
						listView.onRefreshComplete();
						DialogUtils.getInstance().dismissProgressDialog();
					}
				});
	}

	/**
	 * rows must not be null; loadThreads passes only a non-empty list. Example: with 20 rows held
	 * and 15 arriving, a refresh leaves 15 and a load-more leaves 35.
	 */
	private void updateList(List<ForumEntity> rows, boolean isRefresh) {
		if (entities == null) entities = new ArrayList<ForumEntity>();
		if (isRefresh)
			entities.clear();
		addEntities(rows);
		// The adapter is built once around the entities list itself, so later changes need only
		// notifyDataSetChanged. Its order listener maps the newest tab to "1" and the reply tab to
		// "2".
		if (adapter == null) {
			adapter = new ThreadListAdapter(entities, activity, board.getThreads(),
					this);
			adapter.setOnListOrderListener(new CheckedChangeListener() {
				
				@Override
				public void onChange(boolean newTabOnCheck) {	
					if (newTabOnCheck) { // newest tab
						switchOrder("1");
					} else { // reply tab
						switchOrder("2");
					}
				}
			});
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}


	private final static int PAGE_LOADING = 2;
	private final static int PAGE_NETWORK_ERROR = 0;
	private final static int PAGE_SERVER_ERROR = 1;
	private final static int PAGE_SUCCESS = 3;

	/**
	 * Each state changes loadView only while no rows are held, so loaded threads are never
	 * covered; PAGE_SUCCESS also toasts a non-empty message.
	 */
	private void showPageState(int state, String message) {
		switch (state) {
		case PAGE_NETWORK_ERROR:
			if (entities == null || entities.size() == 0)
				loadView.showErrorPage();
			break;
		case PAGE_SERVER_ERROR:
			if (entities == null || entities.size() == 0)
				loadView.showErrorPage(message);
			break;
		case PAGE_LOADING:
			if (entities == null || entities.size() == 0)
				loadView.showLoadPage();
			break;
		case PAGE_SUCCESS:
			if (entities == null || entities.size() == 0)
				loadView.showSuccess();
			if (!TextUtils.isEmpty(message))
				ToastUtils.makeText(message);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newest:
			titleView.setText(getResources().getString(R.string.circleactivity_endpublish));
			switchOrder("1");
			newestTab.setBackgroundResource(R.drawable.bg_gray_white_day);
			replyTab.setBackgroundResource(R.drawable.bg_white_day);
			break;
		case R.id.reply:
			titleView.setText(getResources().getString(R.string.circleactivit_endreply));
			switchOrder("2");
			newestTab.setBackgroundResource(R.drawable.bg_white_day);
			replyTab.setBackgroundResource(R.drawable.bg_gray_white_day);
			break;
		case R.id.imageView_appright:
			Intent intent = new Intent(activity, SendArticleActivity.class);
			if (board != null) {
				intent.putExtra("fid", board.getFid());
				intent.putExtra("name", board.getName());
			}
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
			break;
		case R.id.circle_attention:
			ToastUtils.makeText(getResources().getString(R.string.circleactivity_gz));
			break;
		// A retry is ignored during a pull refresh, so two requests do not overlap; otherwise it
		// reloads with the current page value and replaces the rows.
		case R.id.error_page:
			if (listView.isRefreshing())
				return;
			loadThreads(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Restarts at page 1 and replaces all rows. The progress dialog shown here is dismissed by the
	 * response handler on either outcome. The order is committed to preferences at once, so a new
	 * process seeds the same order in onCreate.
	 */
	private void switchOrder(String order) {
		page = defaultPage;
		if (dialog != null)
			dialog.dismiss();
		orderType = order;
		DialogUtils.getInstance().showProgressDialog(activity, "正在切换");
		loadThreads(true);
		SharedPreferences.Editor editor = AppApplication.getApp().getAppConfigFile().edit();
		editor.putString(AppConstants.prefForumSort, order);
		editor.commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, CircleDetailActivity.class);
		// Two rows precede the first thread, so position 5 opens entities.get(3); taps on
		// positions 0 and 1 are clamped to the first thread.
		position = position - 2;
		if (position < 0 ) position = 0;
		intent.putExtra("news",
				ForumEntityFather.getForumFather(entities.get(position)));
		intent.putExtra("isShowHeadCircle", true);
		startActivity(intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at the first page and, with refresh true, replaces all rows.
		page = defaultPage;
		loadThreads(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page and, with refresh false, appends to the rows already
		// held.
		++page;
		loadThreads(false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 50000 and a data intent carries a new post. It is
		// inserted at index 0 so it shows as the newest thread, and the list and adapter are
		// created if nothing was loaded yet.
		if (requestCode == 1 && resultCode == 50000 && data != null) {
			ForumEntityFather sendArticl = (ForumEntityFather) data.getSerializableExtra("sendArticl");
			if (sendArticl != null) {
				if (null == sendArticl)
					return;
				if(entities==null)
				{
					entities=new ArrayList<ForumEntity>();
				}
				entities.add(0, ForumEntityFather.getForum(sendArticl));
				if (adapter == null) {
					adapter = new ThreadListAdapter(entities, activity, board.getThreads(),
							this);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * entities must already exist; updateList creates it before calling here.
	 */
	private void addEntities(List<ForumEntity> rows) {
		entities.addAll(rows);
	}
	
	/**
	 * 根据控制码给视图设置动画
	 * 
	 * @param view
	 * @param animatationControler
	 */
	private void animateView(View view, int animatationControler) {
		// true makes the added animations share the set's interpolator. onScroll uses only code 1
		// (fade out) and code 2 (fade in); an unknown code starts an empty set.
		AnimationSet as = new AnimationSet(true);

		switch (animatationControler) {
		case 1: // 消失
			as.addAnimation(AnimationFactory.yinCangAlphaAnimation());
			break;
		case 2: // 出现
			as.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			break;
		case 3: // 左移消失
			as.addAnimation(AnimationFactory.yinCangAlphaAnimation());
			as.addAnimation(AnimationFactory.toLeftTranslateAnimation());
			break;

		case 4: // 右移消失
			as.addAnimation(AnimationFactory.yinCangAlphaAnimation());
			as.addAnimation(AnimationFactory.toRightTranslateAnimation());
			break;
		case 5: {
			as.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			as.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
		}
			break;
		case 6: { // 右移出现
			as.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			as.addAnimation(AnimationFactory.toRightTranslateAnimation1());
		}
			break;
		case 7: // 放大出现
			as.addAnimation(AnimationFactory.fangDaScaleAnimation());
			as.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			break;
		case 8:
			as.addAnimation(AnimationFactory.suoScaleAnimation());// 缩小消失
			break;
		default:
			break;
		}
		
		// Keeps the end state of the fade, so a faded-out view stays invisible until
		// clearAnimation runs.
		as.setFillAfter(true);
		
		view.startAnimation(as);
	}
}
