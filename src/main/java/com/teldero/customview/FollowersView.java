/*
 * Shows the users a profile follows, or its fans, depending on the inherited queryFollow flag.
 * That flag selects both the request (get_follow or get_fans) and the JSON key read back
 * (followList or fansList). Every constructor calls initView, and the view uses its own loadView2
 * for its loading, empty, error and success states. Requests carry the viewer as from_uid and the
 * profile as to_uid and go through HttpSender to FollowersLoadCallback or
 * FollowersRefreshCallback. parseFollowList and parseData turn a response into FollowerItems,
 * which setData passes through DensityUtils.removeDuplicate before handing them to the adapter.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.teldero.R;
import com.teldero.adapter.FollowerItem;
import com.teldero.adapter.FollowersAdapter;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.http.HttpSender;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.user.homepage.BaseHomeFraLayout;
import com.teldero.view.user.homepage.HomeItem;
import com.teldero.view.user.homepage.HomeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowersView extends BaseHomeFraLayout {

	FollowersAdapter adapter;
	/**
	 * First page number used by initData; loadMoreData requests the one after it.
	 */
	int pageIndex = 1;
	/**
	 * Public; this view uses it in place of the inherited loadView.
	 */
	public	LoadView loadView2;

	private TextView emptyPageTextView;


	private int topPadding;
	public FollowersView(Context context,int topPadding) {
		super(context);
		// Set before initView reads it; the attribute-based constructors leave it at 0.
		this.topPadding = topPadding;
		initView(context);
	}

	public FollowersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FollowersView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		View view = inflate(context, R.layout.comment_my_view, this);
		listView = ((HomeListView) view.findViewById(R.id.listView));
		adapter = new FollowersAdapter(context);
		listView.setAdapter(adapter);
		emptyPageTextView = (TextView) view.findViewById(R.id.error_page_textview);
		loadView2 = (LoadView) findViewById(R.id.homepage_load_view);
		loadView2.setPadding(0, topPadding, 0, 0);
		loadView2.setErrorPageClickListener(new FollowersErrorPageClickListener(this));
		// The loading page shows from construction until setData, setPageTitle or showEmptyPage
		// replaces it.
		loadView2.showLoadPage();
		listView.setOnRefreshListener(new FollowersRefreshListener(this));

	}

	@Override
	public void setMyUserId(String myUserId) {
		super.setMyUserId(myUserId);
		// Passes the field as the base class stored it, so super must run first.
		adapter.setMyUserId(this.myUserId);
	}

	@Override
	protected void setData(List<? extends HomeItem> data) {
		// Runs before the adapter gets the list, so the adapter receives the list after
		// removeDuplicate has processed it.
		DensityUtils.removeDuplicate(data);
		loadView2.showSuccess();
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setPageTitle(String error) {
		listView.setVisibility(View.GONE);
		loadView2.setVisibility(View.VISIBLE);
		loadView2.showErrorPage(error);

	}

	/**
	 * Returns the adapter's list; after editing it, call notifyDataSetChanged to redraw.
	 */
	public List<FollowerItem> getData(){
		return  adapter.getData();
	}

	public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
	}

	public void setEmptyPageText(String msg) {
		emptyPageTextView.setText(msg);

	}
	@Override
	public void initData() {
		RequestParams rp = getRequestParams();
		if (queryFollow) {
			rp.addPublicParameter("homepage", "get_follow");
		} else {
			rp.addPublicParameter("homepage", "get_fans");
		}
		rp.addBodyParameter("page", pageIndex);

		HttpSender sender = new HttpSender();
		sender.post(rp, new FollowersLoadCallback(this));
	}

	public void showLoadView() {
		loadView2.setVisibility(View.VISIBLE);
	}

	final void showEmptyPage() {
		// The listener hears of the empty result before the page switches to the no-follows or
		// no-fans message.
		if (dataListener != null) {
			dataListener.noData();
		}
		listView.setVisibility(View.GONE);
		loadView2.setVisibility(View.VISIBLE);
		String msg = queryFollow ? getContext().getString(R.string.follow_is_null) : getContext().getString(R.string.fans_is_null);
		loadView2.showErrorPage(msg);
	}

	public void refreshData(int pageIndex) {
		// Page 0 marks a refresh and is sent as page 1, and the flag is read before the
		// reassignment. Unlike CommentsView, the page goes out as an int here too.
		boolean isRefresh = pageIndex == 0;
		RequestParams rp = getRequestParams();
		if (queryFollow) {
			rp.addPublicParameter("homepage", "get_follow");
		} else {
			rp.addPublicParameter("homepage", "get_fans");
		}
		if (pageIndex == 0) {
			pageIndex = 1;
		}
		rp.addBodyParameter("page", pageIndex);

		HttpSender sender = new HttpSender();
		sender.post(rp, new FollowersRefreshCallback(this, isRefresh));
	}

	private RequestParams getRequestParams() {
		RequestParams rp = new RequestParams();

		// A null or empty viewer id becomes "0" and is written back to the field, so later
		// requests send "0" as well.
		if (myUserId == null || TextUtils.isEmpty(myUserId)) {
			myUserId = "0";
		}
		rp.addBodyParameter("from_uid", myUserId);
		rp.addBodyParameter("to_uid", userId);

		return rp;
	}

	final JSONArray parseFollowList(String json) {
		JSONArray array = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject resultObject = new JSONObject(json);
				// The key follows queryFollow at parse time, so the flag must still match the
				// request that produced the response.
				array = resultObject.getJSONArray(queryFollow ? "followList" : "fansList");
			} catch (JSONException e) {
			}
		}
		return array;
	}

	public static List<FollowerItem> parseData(JSONArray followsObject) {
		List<FollowerItem> data = null;

		// Null input gives null. A JSONException part way through drops the items already parsed
		// and also gives null.
		if (followsObject == null) {
			data = null;
		} else {
			try {
				data = new ArrayList<FollowerItem>();

				for (int i = 0; i < followsObject.length(); i++) {
					JSONObject tempObj = (JSONObject) followsObject.get(i);
					if (tempObj == null) {
						continue;
					}

					// Entries lacking any of the five keys are skipped; followStatus reads as 0 if
					// it cannot be read as a number.
					if (tempObj.has("userId") && tempObj.has("nickName") && tempObj.has("fans") && tempObj.has("headIconUrl") && tempObj.has("followStatus")) {
						FollowerItem item = new FollowerItem();

						item.userId = tempObj.optString("userId");
						item.nickName = tempObj.optString("nickName");
						item.fans = tempObj.optString("fans");
						item.headIconUrl = tempObj.optString("headIconUrl");
						item.followStatus = tempObj.optInt("followStatus");
						data.add(item);
					}
				}
			} catch (JSONException e) {
				data = null;
			}
		}
		return data;
	}


	@Override
	public void loadMoreData() {
		// Asks for the page after pageIndex; the field itself stays unchanged here.
		refreshData(pageIndex + 1);
	}

}
