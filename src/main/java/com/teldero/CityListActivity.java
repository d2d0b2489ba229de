/*
 * Shows a city list with a pinned header. CityData supplies the entries, and CityListAdapter
 * serves as both the list adapter and its scroll listener. A header inflated from item_city_head
 * is handed to HeadListView as the pinned view, the title text is fixed, and item taps go to
 * CityItemClickListener.
 */
package com.teldero;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldero.a.CityListAdapter;
import com.teldero.base.BaseActivity;
import com.teldero.bean.CityEntity;
import com.teldero.f.CityData;
import com.teldero.view.HeadListView;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity {

	private TextView cityTitle;
	private HeadListView cityListView;
	private ArrayList<CityEntity> cityList;
	private CityListAdapter cityAdapter;

	private void initViews() {
		cityTitle = (TextView) findViewById(R.id.title_text);
		cityListView = (HeadListView) findViewById(R.id.listView);
	}

	private void setupList() {
		cityTitle.setText("当前城市-杭州");
		cityList = CityData.getCityList();
		cityAdapter = new CityListAdapter(this, cityList);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnScrollListener(cityAdapter);
		// Inflated with the list as parent but not attached, so it gets the list's layout params
		// without being added as a child.
		View headView = LayoutInflater.from(this).inflate(
				R.layout.item_city_head, cityListView, false);
		cityListView.setPinnedHeaderView(headView);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		// initViews must run first because setupList uses both views it finds.
		initViews();
		setupList();
	}
}
