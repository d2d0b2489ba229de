package com.teldero;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldero.bean.CityEntity;

/**
 * City list of CityListActivity: the chosen city's name goes back to the caller as the result
 * ("city"), and the screen closes.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	private final CityListActivity activity;

	CityItemClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityEntity city = (CityEntity) parent.getItemAtPosition(position);
		activity.setResult(CityListActivity.RESULT_OK, new Intent().putExtra("city", city.getName()));
		activity.finish();
	}
}
