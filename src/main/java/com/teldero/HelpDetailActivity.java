/*
 * Loads one help article by the intent's "id" extra, sending a POST with the id in the query
 * string and decoding the response as GBK. The result goes to HelpDetailCallback, which is given
 * this activity, and the refresh button repeats the same request. Views are injected before any of
 * them is used.
 */
package com.teldero;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HelpQuestionReply;

public class HelpDetailActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.btn_refresh)
	ImageView refreshButton;
	@ViewInject(R.id.tv_empty)
	TextView titleView;
	@ViewInject(R.id.progressBar)
	ProgressBar progressBar;
	@ViewInject(R.id.layout_error)
	View errorView;

	HelpQuestionReply reply;
	HttpUtils httpUtils = new HttpUtils();

	private void setupWebView() {
		// Single-column layout makes the WebView fit content to the screen width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	private void loadArticle() {
		String id = getIntent().getStringExtra("id");
		// With no "id" extra, String.format inserts the text "null" into the query.
		httpUtils.send(HttpMethod.POST,
				String.format("http://api.news.example/api/help_arc.php?id=%s", id),
				new HelpDetailCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_refresh:
			loadArticle();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_detail);
		setNeedBackGesture(true);
		ViewUtils.inject(HelpDetailActivity.this);
		refreshButton.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.titlebar_name);
		tv.setText("常见问题");
		setupWebView();
		// Set before the first load, so the charset also applies to every refresh, since the same
		// HttpUtils instance is reused.
		httpUtils.configResponseTextCharset("GBK");
		loadArticle();
	}
}
