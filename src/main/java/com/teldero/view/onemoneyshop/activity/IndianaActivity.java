/*
 * Shows the one-yuan treasure page. The activity reads an entry-source extra, binds the title bar
 * and a loading view, then runs loadData; loadData first fires a statistics report and then
 * requests the page data. On success the JSON is parsed. A win notice may open a dialog, which
 * reports its phase ids back to the server. The data's status then picks one fragment to add into
 * the content container, and that fragment gets the raw response string as its argument. Tapping
 * the error page repeats the whole load.
 */
package com.teldero.view.onemoneyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.IndianaBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.onemoneyshop.indiana.IndianaBeginFragment;
import com.teldero.view.onemoneyshop.indiana.IndianaResultFragment;

/**
 * 一元夺宝
 */
public class IndianaActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout contentLayout;
	/**
	 * Sent as "from" in the statistics report. It stays 1 when the launching intent has no
	 * "parameter1" extra.
	 */
	private int entryFrom = 1;
	private IndianaBeginFragment resultFragment;
	private IndianaResultFragment listFragment;
	private LoadView loadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana);
		Intent intent = getIntent();
		if (intent != null) {
			entryFrom = intent.getIntExtra("parameter1", 1);
		}

		// Views must be bound before loadData, because its callbacks use loadView.
		initViews20();
		loadData();
	}

	private void loadData() {
		// Every load sends one statistics report before the data request, and retries from the
		// error page do too. The report's response is ignored.
		reportStatistics();
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("homepage", "index");
		netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
				// Once the activity is finishing, no dialog, fragment transaction or view update
				// is started.
				if (isFinishing()) {
					return;
				}
				Gson gson = new Gson();
				IndianaBean bean = null;
				// If the JSON is malformed, bean stays null and the page falls through to the
				// error page below.
				try {
					bean = gson.fromJson(result, IndianaBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bean == null || bean.getData() == null) {
					loadView.showErrorPage();
					return;
				}
				// The win dialog is handled before, and apart from, the status branch. So it can
				// still appear when the page then shows an error.
				if (bean.getData().getIs_win() != null) {
					IndianaBean.IndianaData.Is_win is_win = bean.getData().getIs_win();
					showWinDialog(is_win);
				}
				// For example, status 0 with three list items and error 0 adds
				// IndianaResultFragment. Status 0 with an empty list shows the error page. Any
				// non-zero status adds IndianaBeginFragment, whatever the list or error holds.
				if (bean.getData().getStatus() == 0) {
					if (bean.getData().getList() == null || bean.getData().getList().size() == 0) {
						loadView.showErrorPage();
					} else if (bean.getError() == 1) {
						if (TextUtils.isEmpty(bean.getMsg())) {
							loadView.showErrorPage();
						} else {
							loadView.showErrorPage(bean.getMsg());
						}
					} else {
						showListFragment(result);
						loadView.showSuccess();
					}
				} else {
					showResultFragment(result);
					loadView.showSuccess();
				}
			}

			@Override
			public void onError(HttpException error, String msg) {
				// Network failures always show this fixed message. The handler's own msg is not
				// used.
				loadView.showErrorPage("网络连接失败");
			}
		});

	}

	private void reportStatistics() {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Statistics", "patch");
		params.addBodyParameter("type", "2");
		params.addBodyParameter("id", "0");
		params.addBodyParameter("from", entryFrom);
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("app_version", AppUtils.getVersionName());

		netUtils.post(params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {

			}

		});
	}

	/**
	 * A new fragment is built on each call, so the isAdded check passes. If commit throws, for
	 * example after the state is saved, the exception is only printed and the fragment is not
	 * added.
	 */
	private void showResultFragment(String result) {
		resultFragment = new IndianaBeginFragment();
		Bundle bundle = new Bundle();
		bundle.putString("indiana_result", result);
		resultFragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		if (!resultFragment.isAdded()) {
			beginTransaction.add(R.id.indiana_content, resultFragment);
			try {
				beginTransaction.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like showResultFragment, but commitAllowingStateLoss does not throw when the state has
	 * already been saved.
	 */
	private void showListFragment(String result) {
		listFragment = new IndianaResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("indiana_result", result);
		listFragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		if (!listFragment.isAdded()) {
			beginTransaction.add(R.id.indiana_content, listFragment);
			beginTransaction.commitAllowingStateLoss();
		}
	}

	private void initViews20() {
		TextView title = (TextView) findViewById(R.id.page_head_title);
		contentLayout = (FrameLayout) findViewById(R.id.indiana_content);
		loadView = (LoadView) findViewById(R.id.loadview);
		// Retry shows the loading page and calls loadData again, which also sends another
		// statistics report.
		loadView.setErrorPageClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadView.showLoadPage();
				loadData();
			}
		});
		loadView.showLoadPage();
		title.setText("一元夺宝");
		setRightTitleText("我的记录");
		rightTv.setTextColor(getResources().getColor(R.color.list_footer_text));
		// The shared onClick below acts only on a view whose id is page_head_function.
		rightTv.setOnClickListener(this);
	}

	private void showWinDialog(IndianaBean.IndianaData.Is_win is_win) {
		// Both the title and the phase ids are needed. If either is empty, there is no dialog and
		// no report.
		if (TextUtils.isEmpty(is_win.getTitle()) || TextUtils.isEmpty(is_win.getPhase_ids())) {
			return;
		}
		getLayoutInflater();
		View layout = LayoutInflater.from(this).inflate(R.layout.zhongjiang_ego_dialog, null);
		TextView tv_content = (TextView) layout.findViewById(R.id.tv_ego_content);
		TextView tv_button_sure =(TextView)layout.findViewById(R.id.tv_button_sure);
		// The title is rendered as HTML.
		tv_content.setText(Html.fromHtml(is_win.getTitle()));
		tv_button_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissDialog();
			}
		});
		DialogUtils.getInstance().showCoustomDialog(activity, layout);
		// The phase ids are reported once the dialog is shown, and the reply is ignored.
		reportWinPhases(is_win.getPhase_ids());
	}

	private void reportWinPhases(String phase_ids) {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("homepage", "view");
		params.addBodyParameter("phase_ids", phase_ids);
		netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.page_head_function) {
			// A user who is not logged in is sent to login instead of the history screen.
			if (!AppApplication.getApp().isLogin()) {
				LoginManager.getInstence().login(this);
			} else {
				Intent intent = new Intent(activity, MineIndianaHistoryActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
