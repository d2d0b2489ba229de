/*
 * Lists the user's shipping addresses from the shop API, shown in a pull-to-refresh list backed by
 * AddressAdapter2. The "start_way" extra picks the mode. With "1" the screen only manages
 * addresses and merges edits returned from ShoppingAddressEdit into the list in place. Otherwise,
 * tapping a row or adding a new address returns that address to the caller as the result. The
 * chosen default address tracked by the adapter is returned on back. If no result was sent, it
 * goes instead to the static addressChangeListener when the activity is destroyed. resultSent
 * keeps these paths from delivering twice.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.adapter.AddressAdapter2;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.OrderAddress;
import com.teldero.bean.ShoppingAddressBase;
import com.teldero.callback.AddressChangeListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.AppManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理（列表）
 */
public class ShoppingAddressList extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Views are bound once in initViews, each guarded by a null check.
	 */
	private PullToRefreshListView listView;
	private View bottomView;
	/**
	 * The same list object is shared with the adapter, so it is cleared and refilled rather than
	 * replaced.
	 */
	private List<OrderAddress> addressList;
	private AddressAdapter2 adapter;
	private int pageNumber = 1;
	private LoadView loadView;
	private String startWay;

	/**
	 * Static hook that onDestroy notifies with the adapter's default address when no result was
	 * sent to the caller.
	 */
	public static AddressChangeListener addressChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		initViews();
		loadAddresses(true);
		setTitleText("管理收货地址");

		MobclickAgent.onEvent(this, "1131", "收货地址列表页面");
	}
	private void initViews() {
		if (loadView == null) {
			loadView = (LoadView) findViewById(R.id.loadview);
			loadView.setErrorPageClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadAddresses(true);
				}
			});
		}
		if (listView == null) {
			listView = (PullToRefreshListView) findViewById(R.id.listView);
		}
		if (bottomView == null) {
			bottomView = findViewById(R.id.lin_bottom);
			bottomView.setOnClickListener(this);
		}
		PullToRefreshUtils.initPullToRefreshListView(this, listView);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In manage mode ("1") tapping a row selects nothing.
				if ("1".equals(startWay))
					return;
				// The pull-to-refresh list counts its header row as position 0, so the adapter
				// index is one less.
				OrderAddress item = (OrderAddress) adapter.getItem(position - 1);
				Intent intent = new Intent();
				intent.putExtra("people", item.getConsignee());
				intent.putExtra("phone", item.getMobile());
				intent.putExtra("address", item.getPinjieAddress());
				intent.putExtra("city_code", item.getAddress_id());
				resultSent = true;
				// The adapter's default is cleared so onBackPressed does not replace this tapped
				// address with the default one.
				adapter.setDefault_address(null);
				setResult(RESULT_OK, intent);
				onBackPressed();
			}
		});
		startWay = getIntent().getStringExtra("start_way");

	}

	private void loadAddresses(final boolean reload) {
		if (addressList == null) {
			addressList = new ArrayList<OrderAddress>();
		}
		// The full-page loading view is shown only while the list is empty; later refreshes keep
		// the list visible.
		if (addressList.size() == 0) {
			loadView.showLoadPage();
		}
		ApiRequestParams parameters = new ApiRequestParams();
		parameters.addPublicParameter("Address", "user");

		new HttpClient2().post_shop(parameters, new HttpResponseHandler() {
			@Override
			public void onError(HttpException code, String msg) {
				// Errors use the full error page when nothing is shown yet, and only a toast when
				// a list is already on screen.
				if (addressList.size() == 0) {
					loadView.showErrorPage(getString(R.string.newsfragment_nonetwork));
				} else {
					ToastUtils.makeText("没有可用网络");
				}
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String response) {
				ShoppingAddressBase base = null;
				try {
					base = JSONObject.parseObject(response, ShoppingAddressBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (base == null) {
					if (addressList.size() == 0) {
						loadView.showErrorPage();
					} else {
						ToastUtils.makeText("没有可用网络");
					}
				} else {
					if (base.error != 0) {
						if (addressList.size() == 0) {
							loadView.showErrorPage(base.msg);
						} else {
							ToastUtils.makeText(base.msg);
						}
					} else {
						// Both refresh directions pass reload=true, so the list is always replaced
						// by the server's full response.
						if (reload)
							addressList.clear();
						if (base.getData() == null || base.getData().size() == 0) {
							// An empty result shows the empty page but keeps the bottom add button
							// visible so that a first address can be created.
							loadView.showErrorPage(base.msg, R.drawable.address_list_empty);
							bottomView.setVisibility(View.VISIBLE);
							if (adapter != null)
								adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							return;
						}
						addressList.addAll(base.getData());
						// A single address is always marked default locally.
						if (addressList.size() == 1) {
							addressList.get(0).setIs_default("1");
						}
						showAddressList();
					}
				}
				// Every branch of both callbacks ends the refresh spinner; the empty-data branch
				// does it before its early return.
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageNumber = 1;
		loadAddresses(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		pageNumber++;
		loadAddresses(true);
	}

	private void showAddressList() {
		loadView.showSuccess();
		listView.setVisibility(View.VISIBLE);
		if (adapter == null) {
			adapter = new AddressAdapter2(addressList, this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		showBottomBar();
	}

	private void showBottomBar() {
		if (bottomView.getVisibility() != View.VISIBLE)
			bottomView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lin_bottom:
				Intent intent = new Intent(this, ShoppingAddressEdit.class);
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// When the adapter holds a default address, it is returned as the result before leaving.
		if (adapter != null && adapter.getDefault_address() != null) {
			Intent intent = new Intent();
			intent.putExtra("people", adapter.getDefault_address().getConsignee());
			intent.putExtra("phone", adapter.getDefault_address().getMobile());
			intent.putExtra("address", adapter.getDefault_address().getPinjieAddress());
			intent.putExtra("city_code", adapter.getDefault_address().getAddress_id());
			resultSent = true;
			setResult(RESULT_OK, intent);
			super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs only when no result reached the caller, so the listener and setResult never both
		// deliver the address.
		if (adapter != null && adapter.getDefault_address() != null && !resultSent) {
			resultSent = true;
			if (addressChangeListener != null) {
				addressChangeListener.onAddressChange(adapter.getDefault_address());
			}
		}
	}

	private boolean resultSent;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the editor opened from the bottom add button.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if ("1".equals(startWay)) {
					if (data != null) {
						if (addressList == null) {
							addressList = new ArrayList<OrderAddress>();
						}
						String default_address = data.getStringExtra("default_address");
						OrderAddress tempAddress = new OrderAddress();
						tempAddress.setIs_default(default_address);
						tempAddress.setPinjieAddress(data.getStringExtra("address"));
						tempAddress.setConsignee(data.getStringExtra("people"));
						tempAddress.setMobile(data.getStringExtra("phone"));
						tempAddress.setAddress_id(data.getStringExtra("city_code"));
						tempAddress.setAddress(data.getStringExtra("address_detail"));
						tempAddress.setProvince(data.getStringExtra("province_edit"));
						tempAddress.setCity(data.getStringExtra("city_edit"));
						tempAddress.setDistrict(data.getStringExtra("area_edit"));

						boolean isFound = false;
						for (int i = 0; i < addressList.size(); i++) {
							OrderAddress address = addressList.get(i);
							// A returned default clears every other address's flag; the matching
							// entry then takes the returned value. For example, ids {10,11} plus a
							// returned default 12 leave 10 and 11 at "0" and append 12.
							if ("1".equals(default_address)) {
								address.setIs_default("0");
							}
							if (address.getAddress_id().equals(tempAddress.getAddress_id())) {
								isFound = true;
								address.setIs_default(default_address);
								address.setAddress_id(tempAddress.getAddress_id());
								address.setAddress(tempAddress.getAddress());
								address.setConsignee(tempAddress.getConsignee());
								address.setMobile(tempAddress.getMobile());
								address.setPinjieAddress(tempAddress.getPinjieAddress());
								address.setCity(tempAddress.getCity());
								address.setProvince(tempAddress.getProvince());
								address.setDistrict(tempAddress.getDistrict());
							}
						}
						// An id not already in the list is a newly created address and goes to the
						// end.
						if (!isFound) {
							addressList.add(tempAddress);
						}
						if (addressList.size() == 1) {
							addressList.get(0).setIs_default("1");
						}
						showAddressList();
					} else {
						// Manage mode with no data reloads the list from the server instead.
						loadAddresses(true);
					}
				} else {
					// Outside manage mode a newly added address is passed straight to the caller
					// as this screen's result, and the activity is then closed through AppManager.
					resultSent = true;
					setResult(RESULT_OK, data);
					AppManager.getAppManager().finishActivity();
				}
			}
		}
	}
}
