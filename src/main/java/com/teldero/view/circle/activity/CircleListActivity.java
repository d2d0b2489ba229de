/*
 * Lists the boards grouped by category: loadCircles posts to the board index endpoint,
 * groupCircles splits the returned rows into runs of equal group id, and renderGroups adds a
 * heading and a two-column grid per run to listContainer. Each grid is backed by a BoardAdapter. A
 * tap on a row either returns the chosen board to the caller, when the screen was opened with the
 * sendarticle extra, or opens CircleActivity for it. groups and lastGroupId are fields that
 * groupCircles fills and renderGroups then reads.
 */
package com.teldero.view.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.BoardListBean;
import com.teldero.bean.CircleList;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyGridView;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class CircleListActivity extends BaseActivity {
	private LoadView loadView;
	private CircleList circleList;
	private LinearLayout listContainer;
	protected HttpClient2 httpSender;
	List<List<BoardListBean>> groups = new ArrayList<List<BoardListBean>>();
	/**
	 * Holds the previous row's group id; its starting value matters only for the first row, which
	 * starts a new group unless its id equals it.
	 */
	String lastGroupId = "123";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_newlist);
		((ImageView) findViewById(R.id.newsDetail_img_more))
				.setVisibility(View.GONE);
		setTitleText("圈子列表");
		initViews4();
		loadCircles();
	}

	private void loadCircles() {
		loadView.showLoadPage();
		RequestParams params = new RequestParams();
		params.addBodyParameter("controller", "Plate");
		params.addBodyParameter("action", "index");
		// Created on first use so retries from the error page reuse the same client.
		if (httpSender == null)
			httpSender = new HttpClient2();
		httpSender.send(HttpRequest.HttpMethod.POST, ApiUrls.bbsIndexUrl,
				params, new HttpResponseHandler() {

					@Override
					public void onError(HttpException e, String s) {
						showNetworkError();
					}

					@Override
					public void onSuccess(String text) {
						// A parse failure leaves circleList at its previous value, null on the
						// first load, which then shows the error page.
						try {
							circleList = JSONObject.parseObject(text,
									CircleList.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (circleList == null)
							loadView.showErrorPage();
						else {
							if (circleList.getData() != null && "0".equals(circleList.getError()))
								groupCircles(circleList.getData());
							else
								loadView.showErrorPage();
						}
					}
				});

	}

	/**
	 * Only consecutive rows with the same group id share a group. Example: ids A, A, B give [A1,
	 * A2] and [B1], while A, B, A give three groups. The last row's group is added inside the loop
	 * because no step after it would add it.
	 */
	private void groupCircles(List<BoardListBean> rows) {
		List<BoardListBean> childList = new ArrayList<BoardListBean>();
		BoardListBean circle = null;
		for (int i = 0; i < rows.size(); i++) {
			circle = rows.get(i);
			// Same group as the previous item
			if (circle.getGroupid().equals(lastGroupId)) {
				childList.add(circle);
				if (i == rows.size() - 1) // Last Item
					groups.add(childList);
				continue;
			} else {
				lastGroupId = circle.getGroupid();
				// Not First Item
				if (childList.size() != 0) {
					groups.add(childList);
					childList = new ArrayList<BoardListBean>();
				}
				childList.add(circle);
				if (i == rows.size() - 1) // Last Item
					groups.add(childList);
			}
		}
		renderGroups();

		loadView.showSuccess();
	}

	private void renderGroups() {
		// With no groups there is nothing to show, so the screen is left through onBackPressed
		// instead of showing an empty page.
		if (groups.size() == 0) {
			onBackPressed();
			return;
		}
		for (int i = 0; i < groups.size(); i++) {
			List<BoardListBean> group = groups.get(i);
			LinearLayout groupLayout = new LinearLayout(activity);
			groupLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			groupLayout.setOrientation(LinearLayout.VERTICAL);

			TextView groupName = new TextView(activity);
			groupName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The heading uses the first board's group name; no group is empty, since groupCircles
			// adds a board to each list before adding the list to groups.
			groupName.setText(group.get(0).getGroupName());
			groupName.setTextSize(15);
			groupName.setTextColor(Color.rgb(102, 102, 102));
			// The first heading gets 15dp of top padding, later ones 10dp; both get 8dp on the
			// left and 3dp below.
			if (i == 0)
				groupName.setPadding(DisplayUtils.dip2px(activity, 8),
						DisplayUtils.dip2px(activity, 15), 0,
						DisplayUtils.dip2px(activity, 3));
			else
				groupName.setPadding(DisplayUtils.dip2px(activity, 8),
						DisplayUtils.dip2px(activity, 10), 0,
						DisplayUtils.dip2px(activity, 3));

			MyGridView boardGrid = new MyGridView(activity);
			boardGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			boardGrid.setPadding(DisplayUtils.dip2px(activity, 5),
					DisplayUtils.dip2px(activity, 5),
					DisplayUtils.dip2px(activity, 5),
					DisplayUtils.dip2px(activity, 5));
			boardGrid.setNumColumns(2);
			boardGrid.setVerticalScrollBarEnabled(false);
			boardGrid.setAdapter(new BoardAdapter(group));
			groupLayout.addView(groupName);
			groupLayout.addView(boardGrid);
			listContainer.addView(groupLayout);
		}
	}

	private void initViews4() {
		loadView = (LoadView) findViewById(R.id.loadview);
		loadView.setErrorPageClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadCircles();
			}
		});
		listContainer = (LinearLayout) findViewById(R.id.ll_circlelist);
	}

	/**
	 * The error page is used only while nothing has been rendered; otherwise existing content
	 * stays and a toast reports the failure.
	 */
	private void showNetworkError() {
		if (groups == null || groups.size() == 0)
			loadView.showErrorPage();
		else
			ToastUtils.makeText("没有可用网络");
	}

	class ViewHolder {
		ImageView icon;
		TextView titleText;
		TextView threadCountText;
	}

	/**
	 * getItem and getItemId return placeholders; the board for a row is read back from the view's
	 * tag instead.
	 */
	class BoardAdapter extends BaseAdapter implements OnClickListener {
		List<BoardListBean> boards;

		public BoardAdapter(List<BoardListBean> list) {
			this.boards = list;
		}

		public int getCount() {
			return boards.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder;
			if (contentView == null) {
				contentView = View.inflate(activity, R.layout.circle_new_item,
						null);
				holder = new ViewHolder();
				holder.icon = (ImageView) contentView.findViewById(R.id.icon1);
				holder.titleText = (TextView) contentView
						.findViewById(R.id.title1);
				holder.threadCountText = (TextView) contentView
						.findViewById(R.id.card11);
				// The holder uses the default tag slot and the board the keyed tag_goods slot, so
				// both live on a recycled view and the board is rebound on each call.
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			BoardListBean board = boards.get(position);
			ImageLoaderHelper.getInstance().loadSmallImage(holder.icon, board.getImg());
			holder.titleText.setText(board.getName());
			holder.threadCountText.setText((board.getThreads()));

			contentView.setOnClickListener(this);
			contentView.setTag(R.id.tag_goods, board);

			return contentView;
		}

		@Override
		public void onClick(View v) {
			// Only a view with id ll_circle_item acts on the click.
			if (v.getId() == R.id.ll_circle_item) {
				BoardListBean bean = (BoardListBean) v.getTag(R.id.tag_goods);
				Intent intent = getIntent();
				// In pick mode the result intent only carries circleName and circleId back through
				// setResult, without starting its target class; onBackPressed is then called to
				// leave.
				if (intent != null
						&& "sendarticle".equals(intent
								.getStringExtra("sendarticle"))) {

					Intent sendArticleIntent = new Intent(activity,
							SendArticleActivity.class);
					String circleName = bean.getName();
					String circleId = bean.getFid();

					sendArticleIntent.putExtra("circleName", circleName);
					sendArticleIntent.putExtra("circleId", circleId);
					activity.setResult(Activity.RESULT_OK, sendArticleIntent);
					onBackPressed();

				} else {
					Intent circleIntent = new Intent(activity,
							CircleActivity.class);
					// Otherwise the board travels as dataEntity, the extra that
					// CircleActivity.loadBoardData reads.
					circleIntent.putExtra("dataEntity", bean);

					activity.startActivity(circleIntent);
				}
			}
		}
	}
}
