/*
 * Shows a list of help questions fetched with an HTTP GET, plus buttons to refresh it and to open
 * feedback. onCreate sets the layout, then ViewUtils.inject fills the annotated view fields, then
 * the listeners are wired and the first request is sent. onItemClick reads the list field by the
 * tapped position to pick the question id passed on.
 */
package com.teldero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HelpQuestion;
import com.teldero.g.HttpHelper;
import com.teldero.view.set.HelpDetailActivity;

import java.util.List;

/**
 * Help question list; tapping an item opens its answer by id.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.btn_refresh)
	ImageView refreshButton;
	@ViewInject(R.id.tv_empty)
	TextView textView;
	@ViewInject(R.id.progressBar)
	ProgressBar progressBar;
	@ViewInject(R.id.layout_error)
	View errorView;

	List<HelpQuestion> list;

	/**
	 * The list field is filled by HelpListCallback; the refresh button repeats this same request.
	 */
	private void loadHelpList() {
		HttpHelper.getHttputils().send(HttpMethod.GET, "http://api.news.example/api/help.php",
				new HelpListCallback(this));
	}

	@Override
	public void onClick(View view) {
		// Only the feedback branch builds an Intent; the refresh branch leaves it null.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.btn_send:
			intent = new Intent(activity, FeedbackActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.btn_refresh:
			loadHelpList();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_help);
		// Injection has to come after setContentView, since the annotated ids are looked up in the
		// inflated layout; without this order the view fields stay null.
		ViewUtils.inject(HelpActivity.this);
		TextView tv = (TextView) findViewById(R.id.titlebar_name);
		tv.setText("帮助与反馈");
		findViewById(R.id.btn_send).setOnClickListener(this);
		// listView and refreshButton are only usable here because injection already ran.
		listView.setOnItemClickListener(this);
		refreshButton.setOnClickListener(this);
		loadHelpList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list must be loaded before items can be clicked; position indexes it directly.
		String _id = list.get(position).getId();
		Intent i = new Intent(this, HelpDetailActivity.class);
		i.putExtra("id", _id);
		startActivity(i);
	}

}
