/*
 * Middle step of the region picker. It loads the cities of the province received under "obj". A
 * tapped city is passed to ShoppingAddressThreeList, with province and city joined by "&".
 * Whatever that screen returns with RESULT_OK under request code 301 is forwarded unchanged to the
 * province screen, and this screen then closes.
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

public class ShoppingAddressTwoList extends BaseListActivity {
	private AddressAdapter adapter8;
	private int provinceId;
	private String provinceName;
	/**
	 * onActivityResult only forwards results carrying this code.
	 */
	private final int requestCode = 301;

	@Override
	protected void initData() {
		mPageName = "选择地区";
		AddressBean obj = (AddressBean)getIntent().getSerializableExtra("obj");
		if(obj != null){
			provinceId = obj.getId();
			provinceName =obj.getName();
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
		params.addBodyParameter("action","city");
		// provinceId stays 0 when no bean was passed in.
		params.addBodyParameter("province_id", provinceId);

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
		// The item is serialised to JSON and parsed back, which gives a separate copy. Renaming it
		// below therefore leaves the row in this list unchanged.
		AddressBean obj2 = JSON.parseObject(JSON.toJSONString(adapter8.getItem(pos-1)), AddressBean.class);
		if(obj2 != null){
			obj2.setName(provinceName+"&"+obj2.getName());
			// The tag starts from the numeric province id rather than a tag. Province 1 and city 2
			// give "1&2", while the name becomes e.g. "A&B".
			obj2.setTag(provinceId+"&"+obj2.getId());
			startActivityForResult(new Intent(this,ShoppingAddressThreeList.class).putExtra("obj", obj2), requestCode);
		}
	}

	private void showAddresses(List<AddressBean> datas) {
		if (adapter8 == null) {
			adapter8 = new AddressAdapter(datas, this);
			listView.setAdapter(adapter8);
		} else {
			adapter8.setDatas(datas);
			adapter8.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int requestCode2, Intent intent) {
		// A county screen that returns no data leaves this screen open.
		if (intent == null) {
			return;
		}
		if (requestCode2 == RESULT_OK && requestCode == this.requestCode) {
			// The county screen's Intent is passed up as is, so the province screen reads "obj"
			// from it.
			setResult(RESULT_OK,intent);
			 AppManager.getAppManager().finishActivity();
		}

	
	}

}
