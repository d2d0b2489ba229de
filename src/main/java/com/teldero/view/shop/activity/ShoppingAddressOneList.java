/*
 * First step of a three-screen region picker. It loads the province list in one request and shows
 * it. Tapping a province opens ShoppingAddressTwoList under request code 300. The city and county
 * screens then return a bean under "obj", with names and tags joined by "&" at each step. This
 * screen passes the joined name to its caller as "address" and the joined tag as "id", then
 * closes.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.AddressAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.AddressBean;
import com.teldero.bean.AddressEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.AppManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import java.util.List;

public class ShoppingAddressOneList extends BaseListActivity {
	private AddressAdapter adapter6;
	/**
	 * onActivityResult only accepts results carrying this code.
	 */
	private final int requestCode = 300;

	@Override
	protected void initData() {
		mPageName = "选择地区";
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Pull gestures are off and the last-item listener is cleared, so the list holds what one
		// request returns.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnLastItemVisibleListener(null);
	}
	


	@Override
	protected void loadData(int page) {
		showState(2, null);
		HttpClient2 httpClient = new HttpClient2();
		ApiRequestParams params = new ApiRequestParams();
		params.addBodyParameter("controller","Address");
		params.addBodyParameter("action","province");

		httpClient.post_shop(params, new HttpResponseHandler() {
			
			@Override
			public void onError(HttpException error, String msg) {
				showState(0, null);
			}
			
			@Override
			public void onSuccess(String result) {
				loadView.showSuccess();
				try {
					AddressEntity entity = JSON.parseObject(result, AddressEntity.class);
					// A null body, null data or an empty list shows the no-data page. A parse
					// failure reaches the catch and shows the same page.
					if (entity == null || entity.getData() == null || entity.getData().size() == 0) {
						loadView.showErrorPage(AppApplication.getApp().getResources().getString(R.string.no_data));
					} else {
						showAddresses(entity.getData());
					}
				} catch (Exception e) {
					showState(0, null);
					loadView.showErrorPage(AppApplication.getApp().getResources().getString(R.string.no_data));
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id){
		// The first row arrives as position 1 and maps to item 0.
		AddressBean obj2 = (AddressBean)adapter6.getItem(pos-1);
		if(obj2 != null){
			startActivityForResult(new Intent(this,ShoppingAddressTwoList.class).putExtra("obj", obj2), requestCode);
		}
	}

	private void showAddresses(List<AddressBean> datas) {
		if (adapter6 == null) {
			adapter6 = new AddressAdapter(datas, this);
			listView.setAdapter(adapter6);
		} else {
			adapter6.setDatas(datas);
			adapter6.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int requestCode2, Intent intent) {
		if (intent == null) {
			return;
		}
		// Example: province A (id 1), city B (id 2) and county C (id 3) arrive here as name
		// "A&B&C" and tag "1&2&3". A result without data returns early and leaves this screen
		// open.
		if (requestCode2 == RESULT_OK && requestCode == this.requestCode) {

			AddressBean obj2 = (AddressBean)intent.getSerializableExtra("obj");
			if(obj2 != null){
			setResult(RESULT_OK,new Intent().putExtra("address", obj2.getName()).putExtra("id", obj2.getTag()));
			}
			 // This screen finishes even when the returned bean is null, in which case no result
			 // is set.
			 AppManager.getAppManager().finishActivity();

		}

	}
}
