/*
 * Shows the rank list and marks a position derived from a level string. initData reads the level
 * from the intent and creates the MilitaryRankManager. afterInit asks that manager to fetch the
 * data, passing loadView and the handler. When the handler gets a message, it copies the manager's
 * data and calls setAdapter. Clicking the error page runs afterInit again.
 */
package com.teldero.view.user.info;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.adapter.RankAdapter;
import com.teldero.app.R;
import com.teldero.base.NewBaseActivity;
import com.teldero.bean.RankData;
import com.teldero.customview.LoadView;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ToastUtils;

import java.util.List;

/**
 * 等级页面
 */
public class RankActivity extends NewBaseActivity {
	public ListView listView;
	public RankAdapter adapter;
	public List<RankData> rankDatas;
	private LoadView loadView;
	private MilitaryRankManager dataLoader;
	/**
	 * Level string from the launching intent; null when the extra is absent, and filled in later
	 * by setAdapter.
	 */
	public String level;// 页面显示等级

	@Override
	protected void onTitleReady(TextView tv) {
		super.onTitleReady(tv);
		tv.setText(getString(R.string.rankactivity_jxrank));
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.rank_listView);
		loadView = (LoadView) findViewById(R.id.loadview);
		// While the list has no rows, the list view shows loadView in its place.
		listView.setEmptyView(loadView);
		loadView.setErrorPageClickListener(this);
	}


	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			level = intent.getStringExtra("otherUser_level");
		} else {
			level = "1";// 默认等级
		}
		dataLoader = new MilitaryRankManager();
	}

	@Override
	protected void afterInit() {
		super.afterInit();
		dataLoader.requestDatas(loadView, handler);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_rank;
	}

	public void setAdapter() {
		// When no level was passed, the logged-in user's level is used, and "1" when nobody is
		// logged in.
		if (level == null || TextUtils.isEmpty(level)) {
			if (AppApplication.getApp().isLogin()) {
				level = AppApplication.getApp().getUserInfo().getLevel();
			} else {
				level = "1";// 默认等级
			}
		}
		if (rankDatas != null) {
			if (adapter == null) {
				// The position passed to the adapter counts from the end of rankNames: with 10
				// names and level "3", it receives 7.
				adapter = new RankAdapter(rankDatas, MilitaryRankManager.rankNames.length - Integer.parseInt(level), this);
				listView.setAdapter(adapter);
			} else {
				adapter.setDatas(rankDatas);
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtils.makeText(getString(R.string.no_data));
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.error_page:
				// A retry repeats the whole request through afterInit.
				afterInit();
				break;
			default:
				break;
		}
	}

	/**
	 * Any message, whatever its content, reloads the data from the manager and rebuilds the list.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			rankDatas = dataLoader.getDatas();
			setAdapter();
		}
	};
}
