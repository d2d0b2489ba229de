/*
 * Edits one shipping address: it adds a new one or changes an existing one, depending on whether
 * the starting intent carries a "city_code". fillFromIntent fills the form from the intent extras.
 * Tapping the region row opens ShoppingAddressOneList, and onActivityResult stores the region
 * names and ids it returns. The save button checks the fields and posts either addAddress or
 * saveAddress through HttpClient2. On success it hands the saved address back through setResult
 * and leaves the screen. The region fields regionIds and regionText are shared between the picker
 * result and both save paths.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.TouchEditText;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ShoppingAddressEdit extends BaseActivity implements View.OnClickListener {


    /**
     * TouchEditText form fields read by both save paths; their trimmed text is what gets sent and
     * returned.
     */
    private TouchEditText peopleEdit, phoneEdit, addressDetailEdit;
    /**
     * Set when the region picker is launched and cleared in onActivityResult, so quick repeated
     * taps open only one picker.
     */
    private boolean isAddressPicking;
    private TextView addressText;
    private CheckBox defaultCheckBox;
    /**
     * Holds the id of the address being edited, passed in as "city_code" and sent as address_id;
     * an empty value means a new address is being created.
     */
    String cityCode;
    private LinearLayout addressLayout;
    private String firstEdit;
    /**
     * Id of the saved address, set only after the server replies with error 0; it is returned to
     * the caller as "city_code".
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        // Views must be bound before fillFromIntent writes into them.
        initViews();
        fillFromIntent();
        // The title and the save action both branch on cityCode, which fillFromIntent has just
        // set.
        if (TextUtils.isEmpty(cityCode)) {
            setTitleText("添加新地址");
        } else {
            setTitleText("修改收货地址");
        }
        setRightTitleText("保存");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the title: no cityCode means addAddress, otherwise saveAddress for
                // that id.
                if (TextUtils.isEmpty(cityCode)) {
                    createAddress();
                } else {
                    updateAddress();
                }
            }
        });

        MobclickAgent.onEvent(this, "1130", "收货地址编辑页面");
    }

    /**
     * 参数填充
     */
    private void fillFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The create/edit mode depends only on this extra; the other fields are read only in edit
        // mode.
        cityCode = intent.getStringExtra("city_code");
        firstEdit = intent.getStringExtra("frist_edit");

        if (TextUtils.isEmpty(cityCode))
            return;
        addressText.setText(intent.getStringExtra("address"));
        phoneEdit.setText(intent.getStringExtra("phone"));
        peopleEdit.setText(intent.getStringExtra("people"));
        addressDetailEdit.setText(intent.getStringExtra("address_detail"));
        String defadd = intent.getStringExtra("default_address");
        if ("1".equals(defadd)){
            defaultCheckBox.setChecked(true);
        }else{
            defaultCheckBox.setChecked(false);
        }
        if("1".equals(firstEdit)){
            defaultCheckBox.setChecked(true);
        }
    }

    /**
     * 更新地址
     */
    private void updateAddress() {
        // Checks run in order and stop at the first failure with a toast, so only one message
        // shows per tap.
        if (TextUtils.isEmpty(peopleEdit.getText().toString().trim())) {
            ToastUtils.makeText("收货人不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.makeText("手机号不能为空");
            return;
        }
        String detail = addressDetailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.makeText("详细地址不能为空");
            return;
        }
        // Detail text longer than 100 characters after trimming is rejected before any request is
        // made.
        if (detail.length() > 100) {
            ToastUtils.makeText("详细地址不能太长");
            return;
        }
        ApiRequestParams parameters = new ApiRequestParams();
        parameters.addPublicParameter("Address", "saveAddress");
        parameters.addBodyParameter("address_id", cityCode);
        parameters.addBodyParameter("consignee", peopleEdit.getText().toString().trim());
        // In edit mode a region is optional: the ids are sent only if the user picked a new region
        // in this session, otherwise the server keeps the old one.
        if (regionIds != null) {
            parameters.addBodyParameter("province_id", regionIds[0]);
            parameters.addBodyParameter("city_id", regionIds[1]);
            parameters.addBodyParameter("district_id", regionIds[2]);
        }
        parameters.addBodyParameter("address", addressDetailEdit.getText().toString().trim());
        parameters.addBodyParameter("mobile", phoneEdit.getText().toString().trim());
        if (defaultCheckBox.isChecked()) {
            parameters.addBodyParameter("is_default", "1");
        } else {
            parameters.addBodyParameter("is_default", "0");
        }

        DialogUtils.getInstance().showProgressDialog(this, " 正在保存");
        new HttpClient2().post_shop(parameters, new HttpResponseHandler() {
            @Override
            public void onError(HttpException code, String msg) {
                DialogUtils.getInstance().dismissProgressDialog();
                ToastUtils.makeText("没有可用网络");
            }

            @Override
            public void onSuccess(String response) {
                DialogUtils.getInstance().dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.optInt("error");
                    // A non-zero error code shows the server's message and keeps the user on the
                    // form.
                    if (error != 0) {
                        String msg = jsonObject.optString("msg");
                        ToastUtils.makeText(msg);
                        return;
                    }
                    // The edited address keeps its id, so the id sent in the request is reused as
                    // the result.
                    addressId = cityCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // addressId is still null if parsing threw before it was assigned on a first save,
                // which is reported as a failure.
                if (addressId == null) {
                    ToastUtils.makeText(R.drawable.handle_fail, "保存失败");
                    return;
                }
                String detail = addressDetailEdit.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("people", peopleEdit.getText().toString().trim());
                intent.putExtra("phone", phoneEdit.getText().toString().trim());
                // The returned full address joins the region text with its spaces removed and then
                // the detail. For example, "A B C" plus "Road 5" gives "ABCRoad 5".
                intent.putExtra("address", addressText.getText().toString().replaceAll(" ", "") + detail);
                intent.putExtra("address_detail", detail);
                intent.putExtra("city_code", addressId);
                if (!TextUtils.isEmpty(regionText)) {
                    String[] split = regionText.split("&");
                    if (split != null && split.length == 3) {
                        intent.putExtra("province_edit", split[0]);
                        intent.putExtra("city_edit", split[1]);
                        intent.putExtra("area_edit", split[2]);
                    }
                }
                if (defaultCheckBox.isChecked()) {
                    intent.putExtra("default_address", "1");
                } else {
                    intent.putExtra("default_address", "0");
                }
                setResult(RESULT_OK, intent);
                // After the result is set, leaving through onBackPressed returns it to the
                // activity that opened this one.
                onBackPressed();
            }
        });
    }

    /**
     * 创建地址
     */
    private void createAddress() {
        if (TextUtils.isEmpty(peopleEdit.getText().toString().trim())) {
            ToastUtils.makeText("收货人不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.makeText("手机号不能为空");
            return;
        }
        // A new address must have a region picked, unlike an edit, which can keep its stored
        // region.
        if (TextUtils.isEmpty(regionText)) {
            ToastUtils.makeText("所在地区不能为空");
            return;
        }
        String detail = addressDetailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.makeText("详细地址不能为空");
            return;
        }
        if (detail.length() > 100) {
            ToastUtils.makeText("详细地址不能太长");
            return;
        }
        ApiRequestParams parameters = new ApiRequestParams();
        parameters.addPublicParameter("Address", "addAddress");
        // addAddress is sent an empty address_name, and also the user's avatar and nickname from
        // the logged-in UserInfo.
        parameters.addBodyParameter("address_name", "");
        parameters.addBodyParameter("consignee", peopleEdit.getText().toString().trim());
        if (regionIds != null) {
            parameters.addBodyParameter("province_id", regionIds[0]);
            parameters.addBodyParameter("city_id", regionIds[1]);
            parameters.addBodyParameter("district_id", regionIds[2]);
        }
        parameters.addBodyParameter("address", addressDetailEdit.getText().toString().trim());
        parameters.addBodyParameter("mobile", phoneEdit.getText().toString().trim());
        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        parameters.addBodyParameter("user_avatar", userInfo.getUserImg());
        parameters.addBodyParameter("user_name", userInfo.getNickname());
        if (defaultCheckBox.isChecked()) {
            parameters.addBodyParameter("is_default", "1");
        } else {
            parameters.addBodyParameter("is_default", "0");
        }

        DialogUtils.getInstance().showProgressDialog(this, " 正在保存");
        new HttpClient2().post_shop(parameters, new HttpResponseHandler() {
            @Override
            public void onError(HttpException code, String msg) {
                DialogUtils.getInstance().dismissProgressDialog();
                ToastUtils.makeText("没有可用网络");
            }

            @Override
            public void onSuccess(String response) {
                DialogUtils.getInstance().dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.optInt("error");
                    if (error != 0) {
                        String msg = jsonObject.optString("msg");
                        ToastUtils.makeText(msg);
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The new address id comes from data.address_id in the response. If data is
                    // absent the exception is caught and addressId keeps its earlier value.
                    addressId = data.optString("address_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (addressId == null) {
                    ToastUtils.makeText(R.drawable.handle_fail, "保存失败");
                    return;
                }
                String detail = addressDetailEdit.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("people", peopleEdit.getText().toString().trim());
                intent.putExtra("phone", phoneEdit.getText().toString().trim());
                // Unlike the update path, the region text here is used with its spaces kept.
                intent.putExtra("address", addressText.getText().toString() + detail);
                intent.putExtra("address_detail", detail);
                intent.putExtra("city_code", addressId);
                if (defaultCheckBox.isChecked()) {
                    intent.putExtra("default_address", "1");
                } else {
                    intent.putExtra("default_address", "0");
                }
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });

    }

    private void initViews() {
        addressDetailEdit = (TouchEditText) findViewById(R.id.edit_address_more);
        peopleEdit = (TouchEditText) findViewById(R.id.edit_people);
        phoneEdit = (TouchEditText) findViewById(R.id.edit_phone);
        addressText = (TextView) findViewById(R.id.text_address);
        defaultCheckBox = (CheckBox) findViewById(R.id.check_moren);
        addressLayout = (LinearLayout) findViewById(R.id.address);
        // Only the region row is routed through this activity's onClick; the save button has its
        // own listener.
        addressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == addressLayout) {
            if (!isAddressPicking) {
                isAddressPicking = true;
                // The soft keyboard is closed before the picker opens so it does not stay over the
                // next screen.
                PullToRefreshUtils.closeInputSoft(this, addressDetailEdit);
                startActivityForResult(new Intent(this, ShoppingAddressOneList.class), addressRequestCode);
            }
        }
    }

    /**
     * Request code that matches picker results in onActivityResult.
     */
    private final int addressRequestCode = 299;
    /**
     * Province, city and district ids in that order, taken from the picker's '&'-joined "id"
     * extra.
     */
    private String[] regionIds;
    private String regionText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The guard is reset first so that the picker can be opened again even when it was
        // cancelled or returned no data.
        isAddressPicking = false;
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK && requestCode == addressRequestCode) {
            if (addressText == null) {
                addressText = (TextView) findViewById(R.id.text_address);
            }
            // The picker joins names with '&'; they are shown with spaces instead. For example, an
            // id of "1&2&3" yields regionIds {"1","2","3"}.
            regionText = data.getStringExtra("address");
            regionText = regionText.replaceAll("&", " ");
            String id = data.getStringExtra("id");
            regionIds = id.split("&");

            String fullReginName = regionText;
            if (fullReginName != null && !TextUtils.isEmpty(fullReginName)) {
                addressText.setText(fullReginName);
            }
        }
    }

}
