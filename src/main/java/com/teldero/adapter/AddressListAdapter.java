/*
 * Shows a list of shipping addresses and handles three actions on each row: editing, deleting, and
 * making an address the default. creatView inflates or reuses a row, and adapterData fills it and
 * tags the checkbox, edit and delete views with that row's address, so the shared onClick can find
 * it again. Editing opens the edit screen for a result on the hosting ShoppingAddressList. Delete
 * and set-default post to the shop server through HttpPoster. Deleting changes the list, and
 * set-default stores default_address, only after a response that parses and has error 0.
 * setDefoultAddressView rewrites every Is_default flag and refreshes the list; set-default uses it
 * both before the request and to roll back.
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
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.HttpBaseResponseData;
import com.teldero.bean.OrderAddress;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.shop.activity.ShoppingAddressEdit;
import com.teldero.view.shop.activity.ShoppingAddressList;

import java.util.List;

/**
 * 地址列表Adapter
 */
public class AddressListAdapter extends AppBaseAdapter<OrderAddress> implements View.OnClickListener{
    /**
     * Each constructor only forwards to AppBaseAdapter. The listener passed here goes up to the
     * base class, while row clicks are always handled by this adapter itself, as wired in
     * AddressViewHolder.
     */
    public AddressListAdapter(Context context, List<OrderAddress> list, View.OnClickListener listener) {
        super(context, list, listener);
    }

    public AddressListAdapter(Context context) {
        super(context);
    }

    public AddressListAdapter(List<OrderAddress> _list, Context context) {
        super(_list, context);
    }

    /**
     * A recycled view already holds its AddressViewHolder as tag, so findViewById and listener
     * wiring run once per inflated row. Every call still rebinds the row from the address at this
     * position.
     */
    @Override
    public View creatView(int position, View view, ViewGroup viewGroup) {
        AddressViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.list_item_address,null);
            holder = new AddressViewHolder(view);

            view.setTag(holder);
        }else{
            holder = (AddressViewHolder) view.getTag();
        }
        adapterData(holder, list.get(position));
        return view;
    }

    /**
     * Binding runs again whenever a row is reused. So each branch sets the checked state, the
     * enabled state and the text explicitly, or a reused row would show the previous address's
     * state.
     */
    private void adapterData(AddressViewHolder holder, OrderAddress address) {
        holder.addressView.setText(address.getPinjieAddress());
        holder.peopleView.setText(address.getConsignee());
        holder.phoneView.setText(address.getMobile());
        // Is_default "1" marks the default; its checkbox is locked checked so it can't be unset by
        // tapping.
        if("1".equals(address.getIs_default())){
            holder.selectBox.setChecked(true);
            holder.selectBox.setEnabled(false);
            holder.selectBox.setText("默认地址");
        }else{
            holder.selectBox.setChecked(false);
            holder.selectBox.setEnabled(true);
            holder.selectBox.setText("设为默认");
        }
        // Each clickable view carries its address as tag, which onClick reads to know which row
        // was tapped.
        holder.deleteView.setTag(address);
        // The delete button is hidden when only one address is left.
        if(list.size()>1){
            holder.deleteView.setVisibility(View.VISIBLE);
        }else{
            holder.deleteView.setVisibility(View.GONE);
        }
        holder.selectBox.setTag(address);
        holder.editView.setTag(address);
    }

    /**
     * Views with no tag are ignored. The tag chooses which address is acted on, and the view id
     * chooses the action.
     */
    @Override
    public void onClick(View v) {
        if(v.getTag() != null) {
            final OrderAddress address = (OrderAddress) v.getTag();
            if (address != null)

                switch (v.getId()) {
                    case R.id.text_edit:
                        editAddress(address);
                        break;
                    case R.id.text_delete:
                        // Deletion waits for the user to confirm in a two-button dialog; cancel
                        // does nothing.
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
                    case R.id.check_select:
                        // Tapping the current default's checkbox reverts it to checked instead of
                        // sending a request.
                        if ("1".equals(address.getIs_default())) {
                            ((CheckBox) v).setChecked(true);
                        } else {
                            setDefaultAddress(address);
                        }
                        break;

                }
        }
    }

    /**
     * The region is sent as one string joined by spaces, e.g. province A, city B and district C
     * become "A B C". The address id travels under the "city_code" key. The cast below needs the
     * adapter's context to be a ShoppingAddressList, which gets the result with request code 1.
     */
    private void editAddress(OrderAddress address) {
        Intent intent = new Intent(context, ShoppingAddressEdit.class);
        intent.putExtra("address", address.getProvince() + " " + address.getCity() + " " + address.getDistrict());
        intent.putExtra("address_detail", address.getAddress());
        intent.putExtra("city_code", address.getAddress_id());
        intent.putExtra("default_address", address.getIs_default());
        intent.putExtra("phone", address.getMobile());
        intent.putExtra("people", address.getConsignee());
        ((ShoppingAddressList) context).startActivityForResult(intent, 1);
    }
    private void setDefaultAddress(final OrderAddress address) {

        // The UI switches the default at once; on failure the earlier default is restored.
        OrderAddress previousDefault = null;
        // If several entries carry "1", the last one found becomes previousDefault. If none do, it
        // stays null.
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getIs_default())) {
                previousDefault = list.get(i);
            }
        }
        final OrderAddress previous = previousDefault;
        // The list shows the new default before the server answers.
        setDefoultAddressView(address);
        RequestParams params = new RequestParams();
        params.addPublicParameter("Address","setDefaultAddress");
        params.addBodyParameter("address_id",address.getAddress_id());

        HttpPoster poster = new HttpPoster();
        poster.post_shop(params, new HttpCallback() {
            @Override
            public void onError(HttpException exception, String msg) {
                // A network error rolls back to the earlier default. If there was none, every flag
                // ends as "0".
                ToastUtils.makeText("没有可用网络");
                setDefoultAddressView(previous);
            }

            @Override
            public void onSuccess(String object) {
                // A body that can't be parsed leaves responseData null, so it is treated the same
                // as a server fault and rolled back.
                HttpBaseResponseData responseData = null;
                try {
                    responseData = JSONObject.parseObject(object,HttpBaseResponseData.class);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(responseData == null){
                    ToastUtils.makeText("服务器异常");
                    setDefoultAddressView(previous);
                }else{
                    if(responseData.error != 0){
                        ToastUtils.makeText(responseData.msg);
                        setDefoultAddressView(previous);
                    }else{
                        // default_address changes only after the server confirms success.
                        default_address = address;
                    }
                }
            }
        });
    }

    /**
     * Holds the address the server confirmed as default, or the one promoted after the default was
     * deleted. Callers read it through the getter and can seed it through the setter.
     */
    private OrderAddress default_address;

    public OrderAddress getDefault_address() {
        return default_address;
    }

    public void setDefault_address(OrderAddress default_address) {
        this.default_address = default_address;
    }

    /**
     * 设置默认地址UI
     * @param address
     */
    private void setDefoultAddressView(OrderAddress address) {
        // The given address, if any, is marked "1" after this; all others are reset to "0".
        for (int i = 0; i < list.size();i++){
            list.get(i).setIs_default("0");
        }
        if (address != null) {
            address.setIs_default("1");
        }
        // Rebinds every visible row, which resets each checkbox through adapterData.
        notifyDataSetChanged();
    }

    /**
     * Unlike set-default, deletion changes nothing until the server reports success, so failures
     * need no rollback.
     */
    private void deleteAddress(final OrderAddress address) {

        RequestParams params = new RequestParams();
        params.addPublicParameter("Address","deleteAddress");
        params.addBodyParameter("address_id",address.getAddress_id());

        HttpPoster poster = new HttpPoster();
        poster.post_shop(params, new HttpCallback() {
            @Override
            public void onError(HttpException exception, String msg) {
                ToastUtils.makeText("没有可用网络");
            }

            @Override
            public void onSuccess(String object) {
                HttpBaseResponseData responseData = null;
                try {
                    responseData = JSONObject.parseObject(object,HttpBaseResponseData.class);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(responseData == null){
                    ToastUtils.makeText("服务器异常");
                }else{
                    if(responseData.error != 0){
                        ToastUtils.makeText(responseData.msg);
                    }else{
                        // Removing the row can also change how delete buttons show. With one
                        // address left, adapterData hides its delete button on the refresh below.
                        list.remove(address);
                        // When the deleted address was the default, the last remaining address is
                        // moved to the top and marked default.
                        if("1".equals(address.getIs_default())){
                            if(list.size()>0) {
                                // For example, deleting default A from [A, B, C] leaves [B, C]. C
                                // is then taken from the end, marked "1" and put back at index 0,
                                // giving [C, B].
                                default_address = list.remove(list.size()-1);
                                default_address.setIs_default("1");
                                list.add(0,default_address);
                            }else{
                                // Deleting the only default address clears the id of the held
                                // default object rather than setting it to null.
                                default_address.setAddress_id(null);
                            }
                        }
                        // The refresh runs after any successful delete, whether or not the default
                        // changed.
                        notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Caches one row's views so a recycled row doesn't need to look them up again.
     */
    private class AddressViewHolder{
        TextView peopleView;
        TextView phoneView;
        TextView editView;
        TextView addressView;
        TextView deleteView;
        CheckBox selectBox;

        public AddressViewHolder(View convertView) {

            peopleView = (TextView) convertView.findViewById(R.id.text_people);
            phoneView = (TextView) convertView.findViewById(R.id.text_phone);
            editView = (TextView) convertView.findViewById(R.id.text_edit);
            addressView = (TextView) convertView.findViewById(R.id.text_address);
            deleteView = (TextView) convertView.findViewById(R.id.text_delete);
            selectBox = (CheckBox) convertView.findViewById(R.id.check_select);
            // The adapter is the click listener for the checkbox, edit and delete views in every
            // row.
            selectBox.setOnClickListener(AddressListAdapter.this);
            editView.setOnClickListener(AddressListAdapter.this);
            deleteView.setOnClickListener(AddressListAdapter.this);
        }
    }
}
