/*
 * Shows a paged news list for one type inside a frame, with a load/error overlay on top, and
 * fetches pages by POST into a list that backs the adapter. The constructor inflates the layout,
 * wires pull-to-refresh, item clicks and the error-page retry, then asks for page 1 at once.
 * currentPage is the shared cursor: a refresh resets it to 1, and each good response sets it to
 * the server's page plus one, which loadMoreData then requests. Every response also notifies the
 * optional DoneCallback, and some hand banner data to BannerCallback.
 */
package com.teldero.view.earn.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.adapter.EarnListAdapter;
import com.teldero.app.R;
import com.teldero.bean.EarnListBanner;
import com.teldero.bean.EarnListBase;
import com.teldero.bean.EarnListNews;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.CustomListView;
import com.teldero.customview.LoadView;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.earn.activity.EarnDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HotTuiJianView extends FrameLayout {
	private EarnListAdapter adapter;
	public EarnListView listView;
	private List<EarnListNews> newsList;
	private LoadView loadView;
	private Activity activity;
	/**
	 * Next page to request. Starts at 1, goes back to 1 on pull-to-refresh, and handleResult moves
	 * it on after each good response.
	 */
	private int currentPage = 1;
	private int paddingTop;
	private BannerCallback bannerCallback;
	private String className = HotTuiJianView.class.getSimpleName();
	/**
	 * Set by pull-to-refresh; while it is true, onSuccess does not pass banner data to
	 * bannerCallback.
	 */
	private boolean refreshing;
	private int type;

	public HotTuiJianView(Activity context, int type) {
		super(context);
		activity = context;
		this.type = type;
		setupViews();
	}

	/**
	 * listView already exists here because the constructor calls setupViews, so this can be called
	 * any time after construction.
	 */
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
		listView.setHeadViewPaddingTop(paddingTop);
	}

	public BannerCallback getCall() {
		return bannerCallback;
	}

	public void setCall(BannerCallback call) {
		this.bannerCallback = call;
	}

	@SuppressLint("NewApi")
	private void setupViews() {
		// The adapter holds this same list object, so later clear and addAll calls plus
		// notifyDataSetChanged are how rows change.
		newsList = new ArrayList<EarnListNews>();
		adapter = new EarnListAdapter(newsList, activity);
		adapter.setType(type);
		View view = LayoutInflater.from(activity).inflate(R.layout.earn_list_view_hot, this);
		listView = (EarnListView) view.findViewById(R.id.mListView);
		loadView = (LoadView) findViewById(R.id.loadView);
		listView.setOnRefreshListener(new CustomListView.RefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh restarts paging from page 1 and replaces the rows instead of
				// appending to them.
				refreshing = true;
				currentPage = 1;
				initData(true);
			}
		});
		setupListeners();
		initData(true);
	}

	private void setupListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before the null check, so it holds the tapped row even when the row has
				// no item behind it.
				clickedView = view;
				EarnListNews itemAtPosition = (EarnListNews) parent.getItemAtPosition(position);
				// A position with no item behind it does nothing.
				if (itemAtPosition == null) {
					return;
				}
				Intent intent = new Intent(activity, EarnDetailActivity.class);
				intent.putExtra("news", itemAtPosition);
				intent.putExtra("type", type);
				// The news item and this view's type go to the detail screen, which is opened for
				// a result with request code 9909.
				activity.startActivityForResult(intent, 9909);
			}
		});
		listView.setAdapter(adapter);
		// Retrying from the error page reloads the page currentPage points at, replacing the rows.
		loadView.setErrorPageClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initData(true);
			}
		});
	}

	/**
	 * The refresh argument decides whether handleResult replaces the rows or appends to them.
	 */
	public void initData(final boolean refresh) {
		// The full loading page appears only while there are no rows, so paging or refreshing over
		// existing items keeps the list visible.
		if (newsList.size() == 0) {
			loadView.showLoadPage();
		}
		HttpClient2 netUtils = new HttpClient2();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("now_page", currentPage + "");
		// Pages hold 10 items. now_page is the cursor, so two requests in a row without a response
		// in between ask for the same page.
		params.addBodyParameter("page_number", "10");
		netUtils.sendNocache(HttpRequest.HttpMethod.POST, "http://wap.military-news.example/microshare/newslist.html?", params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException arg0, String s) {
				// The done listener is told before any other handling, on both the error and the
				// success path.
				if (doneListener != null) {
					doneListener.isDone();
				}
				// With no rows yet the error page takes over; with rows already shown, only a
				// toast appears and the list stays.
				if (newsList.size() == 0) {
					showError();
				} else {
					ToastUtils.makeText(getResources().getString(R.string.advertorialdetailsactivity_network));
				}
				// On a network error the banner callback receives null.
				if (bannerCallback != null) {
					bannerCallback.display(null);
				}
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String result) {
				if (doneListener != null) {
					doneListener.isDone();
				}
				EarnListBase base;
				try {
					base = JSONObject.parseObject(result, EarnListBase.class);
				} catch (Exception e) {
					e.printStackTrace();
					base = null;
				}
				// A body that fails to parse, has a non-zero error code or has no data shows the
				// error page, and currentPage is left unchanged.
				if (base == null || base.getError() != 0 || base.getData() == null) {
					showError();
					listView.onRefreshComplete();
					return;
				}
				// Banner data goes out only for type 1, only when the server reports page 1, only
				// when a callback is set and only when not refreshing. For example, a type-1
				// response with now_page "2" never touches the banner.
				if (base.getData().getBanner_data() != null && type == 1&& base.getData().getPage_info().getNow_page().equals("1") ){
					if (bannerCallback != null&&!refreshing) {
						bannerCallback.display(base.getData().getBanner_data());
					}
				}
				handleResult(base, refresh);
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Moves the page cursor, merges the received items into the list and switches the overlay to
	 * the content view.
	 */
	private void handleResult(EarnListBase base, boolean refresh) {
		try {
			String now_page = base.getData().getPage_info().getNow_page();
			// For example, if the server reports now_page "3", the next request asks for page 4.
			// If that value cannot be parsed, currentPage keeps its old value.
			currentPage = Integer.parseInt(now_page) + 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EarnListNews> newsDatas = base.getData().getNews_data();
		// An empty page shows the error page when there are no rows, and otherwise a toast saying
		// there is no more data; the existing rows are kept.
		if (newsDatas == null || newsDatas.size() == 0) {
			if (newsList.size() == 0) {
				showError();
			} else {
				ToastUtils.makeText("没有更多数据了");
			}
		} else {
			// The old rows are cleared only once new items have arrived, so an empty refresh
			// response keeps the current list.
			if (refresh) {
				newsList.clear();
			}
			newsList.addAll(newsDatas);
			adapter.notifyDataSetChanged();
		}
		showContent();
	}
	/**
	 * Passing false makes handleResult append the next page under the current rows.
	 */
	public void loadMoreData() {
		// handleResult has already moved currentPage to the page after the last one loaded.
		initData(false);
	}

	private void showContent() {
		loadView.showSuccess();
	}

	private void showError() {
		loadView.showErrorPage();
	}

	/**
	 * Called at the start of each response handler; the boolean it returns is ignored.
	 */
	public interface DoneCallback {
		public boolean isDone();
	}

	DoneCallback doneListener;
	/**
	 * The row last tapped in the list, set by the item click listener.
	 */
	public View clickedView;

	/**
	 * Receives banner data from a page-1 type-1 response, or null when a request fails.
	 */
	public interface BannerCallback {
		public void display(EarnListBanner bannerData);
	}
}
