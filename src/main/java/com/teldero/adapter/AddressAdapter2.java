/*
 * Renders a list of shipping addresses, each with a default-address checkbox and edit and delete
 * controls, and handles clicks on those controls itself. Each row's holder registers the adapter
 * as listener, and every bind tags the controls with that row's OrderAddress, so onClick gets the
 * address from the tag and dispatches by view id. Choosing a default marks the list at once, posts
 * to the shop endpoint, and restores the earlier marking if the request fails. Deletion posts
 * first and changes the list only after a successful response. startEditAddress casts context to
 * ShoppingAddressList, so the adapter must be built with that activity.
 */
package com.teldero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.HttpBaseResponseData;
import com.teldero.bean.OrderAddress;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.shop.activity.ShoppingAddressEdit;
import com.teldero.view.shop.activity.ShoppingAddressList;

import java.util.List;

public class AddressAdapter2 extends BaseListAdapter<OrderAddress> implements
		View.OnClickListener {
	/**
	 * Default last confirmed by the server in setDefaultAddress, or promoted in deleteAddress. It
	 * is not read back from the list's is_default flags, and it stays null until one of those
	 * paths or setDefault_address sets it.
	 */
	private OrderAddress defaultAddress;

	public AddressAdapter2(List<OrderAddress> list, Context context) {
		super(list, context);
	}

	public AddressAdapter2(Context context) {
		super(context);
	}

	public AddressAdapter2(Context context, List<OrderAddress> list, View.OnClickListener listener) {
		super(context, list, listener);
	}

	@Override
	public View creatView(int location, View convertView, ViewGroup parent) {
		AddressViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_address, null);
			holder = new AddressViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		OrderAddress address = list.get(location);
		bindViewHolder(holder, address);
		return convertView;
	}

	private void bindViewHolder(AddressViewHolder holder, OrderAddress address) {
		holder.addressText.setText(address.getPinjieAddress());
		holder.peopleText.setText(address.getConsignee());
		holder.phoneText.setText(address.getMobile());
		// is_default is compared as the string "1"; any other value, null included, counts as not
		// default. The default row's checkbox is disabled so it can't be unchecked.
		if ("1".equals(address.getIs_default())) {
			// 默认地址
			holder.defaultCheck.setChecked(true);
			holder.defaultCheck.setEnabled(false);
			holder.defaultCheck.setText("默认地址");
		} else {
			holder.defaultCheck.setChecked(false);
			holder.defaultCheck.setEnabled(true);
			holder.defaultCheck.setText("设为默认");
		}
		holder.deleteText.setTag(address);
		// Delete is hidden when only one address remains, so the last one can't be removed here.
		// Because the check uses the whole list size, the notifyDataSetChanged after a delete
		// rebinds every row and updates it.
		if (list.size() > 1) {
			holder.deleteText.setVisibility(View.VISIBLE);
		} else {
			holder.deleteText.setVisibility(View.GONE);
		}
		holder.defaultCheck.setTag(address);
		holder.editText.setTag(address);
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null) {
			return;
		}
		OrderAddress address = (OrderAddress) v.getTag();
		if (address == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.text_delete:
			DialogUtils.getInstance().showTwoBtnDialog(context, "删除", "您确定要删除该地址吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
				
				@Override
				public void onOkClick() {
					deleteAddress(address);
				}
				
				@Override
				public void onCancleClick() {
					
				}
			});
			break;
			
		case R.id.text_edit:
			startEditAddress(address);
			break;
			
		case R.id.check_select:
			// A CheckBox flips its own state before onClick runs, so this re-checks the box for a
			// row that is already the default.
			if("1".equals(address.getIs_default())){
				((CheckBox)v).setChecked(true);
				return;
			}
			setDefaultAddress(address);
			break;
			
		default:
			break;
		}
	}

	//编辑地址
	private void startEditAddress(OrderAddress address) {
		Intent i = new Intent(context,
				ShoppingAddressEdit.class);
		// The region is sent as "province city district" joined by single spaces. The extra named
		// "city_code" carries the address id, and request code 1 returns the result to
		// ShoppingAddressList.
		i.putExtra("address", address
				.getProvince() + " "
				+ address.getCity() + " "
				+ address.getDistrict());
		i.putExtra("address_detail",
				address.getAddress());
		i.putExtra("city_code",
				address.getAddress_id());
		i.putExtra("default_address",
				address.getIs_default());
		i.putExtra("phone",
				address.getMobile());
		i.putExtra("people",
				address.getConsignee());
		((ShoppingAddressList)context).startActivityForResult(i, 1);
	}

	//设置默认地址
	private void setDefaultAddress(final OrderAddress address) {
		// The list is marked before the request so the checkbox moves at once; failure handlers
		// then restore the previously marked default.
		final OrderAddress previous = findMarkedDefault();
		markDefaultAddress(address);
		
		ApiRequestParams params = new ApiRequestParams();
		// The public parameters name the Address module and the setDefaultAddress action; the body
		// carries only the address id.
		params.addPublicParameter("Address", "setDefaultAddress");
		params.addBodyParameter("address_id", address.getAddress_id());

		HttpClient2 client = new HttpClient2();
		client.post_shop(params, new HttpResponseHandler() {

			public void onSuccess(String data) {

				HttpBaseResponseData response = null;
				try {
					response = JSONObject.parseObject(data,
							HttpBaseResponseData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A parse failure above leaves response null, so a malformed body is handled like
				// an empty one.
				if (response == null) {
					ToastUtils.makeText("服务器异常");
					// This restores the default that was marked before the request.
					markDefaultAddress(previous);
					return;
				}
				if (response.error != 0) {
					ToastUtils.makeText(response.msg);
					markDefaultAddress(previous);
					return;
				}
				
				// Only a confirmed change updates the cached default; the list itself was already
				// marked before the request.
				defaultAddress=address;
				
			}

			public void onError(HttpException error, String msg) {
				ToastUtils.makeText("没有可用网络");
				markDefaultAddress(previous);
			};
		});
	}

	/**
	 * Returns the first row flagged "1", or null when none is. With null, markDefaultAddress
	 * clears every flag on rollback.
	 */
	private OrderAddress findMarkedDefault() {
		for (int k = 0; k < list.size(); k++) {
			if ("1".equals(list.get(k).getIs_default())) {
				return list.get(k);
			}
		}
		return null;
	}

	
	public OrderAddress getDefault_address() {
		return defaultAddress;
	}

	public void setDefault_address(OrderAddress default_address) {
		this.defaultAddress = default_address;
	}

	//将指定地址标为默认地址
	private void markDefaultAddress(OrderAddress address){
		// Clearing every flag first leaves at most one default. The address must be an element of
		// list for its row to show as checked.
		for(int k=0;k<list.size();k++){
			list.get(k).setIs_default("0");
		}
		if (address != null) {
			address.setIs_default("1");
		}
		notifyDataSetChanged();
	}
	
	//删除地址
	private void deleteAddress(final OrderAddress address){
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Address", "deleteAddress");
		params.addBodyParameter("address_id", address.getAddress_id());

		HttpClient2 client = new HttpClient2();
		client.post_shop(params, new HttpResponseHandler() {

			public void onSuccess(String data) {

				HttpBaseResponseData response = null;
				try {
					response = JSONObject.parseObject(data,
							HttpBaseResponseData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (response == null) {
					ToastUtils.makeText("服务器异常");
					return;
				}
				if (response.error != 0) {
					ToastUtils.makeText(response.msg);
					return;
				}
				
				// After removal the object keeps its own is_default flag, which the next check
				// reads.
				list.remove(address);
				
				if("1".equals(address.getIs_default())){//移出的是默认地址
					// Example: deleting default A from [A, B, C] leaves [B, C]; C is taken off the
					// end, flagged "1" and put first, giving [C, B].
					if(list.size()>0){//如果移除后还有，则选取最后一个作为新的默认地址
						defaultAddress=list.remove(list.size()-1);
						defaultAddress.setIs_default("1");
						list.add(0, defaultAddress);
					}else{//否则则将默认的地址返回的对象的地址id移除
						defaultAddress.setAddress_id(null);
					}
					
				}
				
				notifyDataSetChanged();
				
			}

			public void onError(HttpException error, String msg) {
				ToastUtils.makeText("没有可用网络");
			};
		});
	}
	
	/**
	 * Created once per inflated row, so the listeners are attached once; only the tags change on
	 * each bind.
	 */
	private class AddressViewHolder {

		
		TextView peopleText;
		TextView phoneText;
		TextView addressText;
		TextView editText;
		TextView deleteText;
		CheckBox defaultCheck;

		
		public AddressViewHolder(View itemView) {
			peopleText = (TextView) itemView
					.findViewById(R.id.text_people);
			phoneText = (TextView) itemView
					.findViewById(R.id.text_phone);
			editText = (TextView) itemView
					.findViewById(R.id.text_edit);
			addressText = (TextView) itemView
					.findViewById(R.id.text_address);
			deleteText = (TextView) itemView
					.findViewById(R.id.text_delete);
			defaultCheck = (CheckBox) itemView
					.findViewById(R.id.check_select);
			defaultCheck.setOnClickListener(AddressAdapter2.this);
			editText.setOnClickListener(AddressAdapter2.this);
			deleteText.setOnClickListener(AddressAdapter2.this);
		}

	}
}
