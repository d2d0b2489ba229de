/*
 * Last step of the region picker. It loads the counties of the city passed in under "obj". It
 * returns the tapped county to ShoppingAddressTwoList, with the county's name and id appended to
 * the city's joined values.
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
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import java.util.List;

public class ShoppingAddressThreeList extends BaseListActivity {
	private AddressAdapter adapter7;
	private int parentId;
	private String parentName;
	private String parentTag;

	@Override
	protected void initData() {
		mPageName = "选择地区";
		// The incoming bean already carries joined values from the city screen, e.g. name "A&B"
		// and tag "1&2". Its id is the city id sent as city_id.
		AddressBean obj = (AddressBean)getIntent().getSerializableExtra("obj");
		if(obj != null){
			parentId = obj.getId();
			parentName =obj.getName();
			parentTag = obj.getTag();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnLastItemVisibleListener(null);
	}
	


	@Override
	protected void loadData(int page) {
		showState(2, null);
		HttpClient2 httpClient = new HttpClient2();
		ApiRequestParams params = new ApiRequestParams();
		params.addBodyParameter("controller","Address");
		params.addBodyParameter("action","county");
		// parentId stays 0 when no bean was passed in.
		params.addBodyParameter("city_id", parentId);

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
		AddressBean obj2 = (AddressBean)adapter7.getItem(pos-1);
		if(obj2 != null){
			// The adapter's own item is renamed in place. With parent "A&B"/"1&2" and county C of
			// id 3, the result is name "A&B&C" and tag "1&2&3".
			obj2.setName(parentName+"&"+obj2.getName());
			obj2.setTag(parentTag+"&"+obj2.getId());
			setResult(RESULT_OK,new Intent().putExtra("obj", obj2));
			// Going back delivers the RESULT_OK set above to the city screen.
			onBackPressed();
		}
	}

	private void showAddresses(List<AddressBean> datas) {
		if (adapter7 == null) {
			adapter7 = new AddressAdapter(datas, this);
			listView.setAdapter(adapter7);
		} else {
			adapter7.setDatas(datas);
			adapter7.notifyDataSetChanged();
		}
	}

}
