/*
 * Loads the strategy articles for one game from the server, page by page, into a pull-to-refresh
 * list. The game id comes from the "parameter1" extra and is sent with each POST to the
 * "Game"/"strategyList" endpoint. The response handler fills the inherited items list and
 * GameListAdapter, then reports through showState. Tapping a row opens the text or video article
 * page, depending on its article type.
 */
package com.teldero.view.gamenew;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.game.GameRadidersListEntity;
import com.teldero.bean.game.GameRaidersEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.gamenew.adapter.GameListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameRaidersListActivity extends BaseListActivity<GameRaidersEntity> {

	@Override
	protected void initData() {
		mPageName = "";
		// Null if the extra is missing; it is then sent as given with each request.
		gameId = getIntent().getStringExtra("parameter1");
	}

	private String gameId;

	@Override
	protected void loadData(final int type) {
		final ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "strategyList");
		// The inherited page number is sent as text, so page 2 is sent as "2".
		params.addBodyParameter("page", pageNo + "");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("gameId", gameId);

		HttpClient2.getInstance().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				GameRadidersListEntity entity = null;
				try {
					// A reply that cannot be parsed leaves entity null, which the check below
					// reports as a data error.
					entity = JSONObject.parseObject(result, GameRadidersListEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A null entity shows the app's data-error text; an entity carrying an error, or
				// one without data, shows the server's own msg.
				if (entity == null || !entity.noError() || entity.getData() == null) {
					if (entity == null)
						showState(1, AppApplication.getApp().getString(R.string.data_error));
					else
						showState(1, entity.msg);
					return;
				}

				List<GameRaidersEntity> data = entity.getData().getStrategyList();
				// With nothing shown yet, an empty result shows the "no data" error page;
				// otherwise the current list stays and only a notice appears.
				if (data == null || data.isEmpty()) {
					if (items == null || items.isEmpty())
						showState(1, "暂无数据");
					else
						showState(3, "没有拉取到数据");
					return;

				}

				if (items == null) {
					items = new ArrayList<GameRaidersEntity>();
				}
				// Types 1 and 5 replace the list; any other type appends the new page.
				if (type == 1 || type == 5) {
					items.clear();
				}
				items.addAll(data);
				if (adapter == null) {
					adapter = new GameListAdapter(items, GameRaidersListActivity.this);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				showState(3, null);
			}

			@Override
			public void onError(HttpException error, String msg) {
				// Shows the plain error page if the list is empty, plus a network-error notice in
				// the bar.
				showState(0, AppApplication.getApp().getString(R.string.net_error));
			}

			@Override
			public void onStart() {
				// The loading page appears only while the list is still empty.
				showState(2, null);
			}
		});

	}

	@Override
	protected void showState(int stateValue, final String message) {
		switch (stateValue) {
		case 0:
			if (items == null || items.size() == 0)
				loadView.showErrorPage();
			listView.onRefreshComplete();
			break;
		case 1:
			if (items == null || items.size() == 0)
				loadView.showErrorPage(message);
			listView.onRefreshComplete();
			break;
		case 2:
			if (items == null || items.size() == 0)
				loadView.showLoadPage();
			break;
		case 3:
			if (items == null || items.size() == 0)
				loadView.showSuccess();
			
			// Unlike the download list, the refresh ends at once with no delay.
			listView.onRefreshComplete();
			break;
		}
		if (null != message && !"".equals(message)) {
			notifyViewText.setText(message);
			notifyView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyView.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		if (items == null) {
			return;
		}
		// Shifts the row position down by one and clamps it to the list, so the first two
		// positions both map to item 0.
		int position = arg2 - 1;
		if (position >= items.size()) {
			position = items.size() - 1;
		} else if (position < 0) {
			position = 0;
		}
		GameRaidersEntity bean = items.get(position);
		if (bean == null) {
			return;
		}
		Intent it = new Intent();
		// The detail pages read the article id from "parameter1" and the game id from
		// "parameter2".
		it.putExtra("parameter1", bean.getArticleId());
		it.putExtra("parameter2", bean.getGameId());
		// Type "24" opens the text page and "25" the video page; any other type opens nothing.
		if(TextUtils.equals(bean.getArticleType(), "24")){
			it.setClass(this, GameRaidersNewsActivity.class);
		}else if(TextUtils.equals(bean.getArticleType(), "25")){
			it.setClass(this, GameRaidersVideoActivity.class);
		}else{
			return;
		}
		startActivity(it);
	}
}
