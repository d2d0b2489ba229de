/*
 * Shows a recommended-apps list. initViews binds an empty list to HutuiAdapter, then loadHutuiData
 * sends an HTTP GET through the shared HttpUtils and hands the response to a HutuiLoadCallback
 * built with this activity. Item clicks are received but do nothing.
 */
package com.teldero;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.a.HutuiAdapter;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HutuiData;
import com.teldero.g.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class AppHuTuiActivity extends BaseActivity implements OnItemClickListener {

	@ViewInject(R.id.listView_)
	ListView listView;
	List<HutuiData> hutuiList;
	HutuiAdapter hutuiAdapter;

	/**
	 * Injection runs here, after setContentView in onCreate, so listView is set before the adapter
	 * is attached.
	 */
	private void initViews() {
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.tv_title)).setText("应用推荐");
		hutuiList = new ArrayList<HutuiData>();
		hutuiAdapter = new HutuiAdapter(hutuiList ,this);
		listView.setAdapter(hutuiAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The request is asynchronous; the result comes back only through HutuiLoadCallback.
	 */
	private void loadHutuiData() {
		HttpHelper.getHttputils().send(HttpMethod.GET,"http://api.wap.example/api/app_json.php",new HutuiLoadCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_app_hutui_layout);
		setNeedBackGesture(true);
		// initViews must run before loadHutuiData so the list and adapter already exist when the
		// request starts.
		initViews();
		loadHutuiData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
