/*
 * Lets the signed-in user enter a contact name, phone and address, pre-filling the fields and
 * saving them both on the device and on the server. On create, setupViews injects the views and
 * fills them from SharedPreferences when the stored uid matches the current user. Intent extras
 * then replace those values; when there is no name extra, a get_address request replaces them
 * instead. Tapping save validates the three fields into the userName, userPhone and userAddress
 * fields, writes them to preferences and posts save_address. On a success reply the values go back
 * to the caller as RESULT_OK extras, under the same intent_key_ names read at start, and the
 * screen closes.
 */
package com.teldero.view.user.info;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.config.AppConstants;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 填写用户地址的页面
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are filled by ViewUtils.inject in setupViews and are null before that
     * call.
     */
    @ViewInject(R.id.et_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_address)
    private EditText addressEdit;

    @ViewInject(R.id.tv_save)
    private TextView saveView;

    // 用户输入的姓名
    private String userName;
    /**
     * Set only by validateInput, then handed by onClick to saveAddress.
     */
    private String userPhone;
    private String userAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // setupViews must run first because it injects the edit fields written below. It also
        // loads preferences first, so extras or server data replace them.
        setupViews();
        Intent data = getIntent();
        if (data != null) {
            String oldName = data.getStringExtra("intent_key_name");
            // A non-empty name extra is taken as a whole record. The phone and address extras are
            // used as given, and no server request is made.
            if (oldName != null && !oldName.equals("")) {
                nameEdit.setText(oldName);
                phoneEdit.setText(data.getStringExtra("intent_key_phone"));
                addressEdit.setText(data.getStringExtra("intent_key_address"));
            } else {
                loadAddressFromServer();
            }
        } else {
            loadAddressFromServer();
        }

    }

    private void setupViews() {
        ViewUtils.inject(this);
        TextView tv_title = (TextView) findViewById(R.id.textView_apptitle);
        tv_title.setText(getResources().getString(R.string.addressactivity_info));

        saveView.setOnClickListener(this);
        loadInfoFromPrefs();
    }

    /**
     * The locals shadow the fields and re-read the edit texts, so the stored data is whatever is
     * on screen at call time, including values just loaded from the server. The uid is stored so
     * loadInfoFromPrefs can reject another account's data. commit writes synchronously.
     */
    private void saveInfoToPrefs() {
        String userName = nameEdit.getText().toString().trim();
        String userPhone = phoneEdit.getText().toString().trim();
        String userAddress = addressEdit.getText().toString().trim();

        SharedPreferences preferences = getSharedPreferences("useInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("ex_good_name", userName);
        editor.putString("ex_good_phone", userPhone);
        editor.putString("ex_good_address", userAddress);
        editor.putString("ex_good_uid", AppApplication.getApp().getUserInfo().getId());
        editor.commit();
    }

    private void loadInfoFromPrefs() {
        SharedPreferences preferences = getSharedPreferences("useInfo", MODE_PRIVATE);
        String storedUid = preferences.getString("ex_good_uid", null);
        // Returns early when no uid was stored or when it belongs to another account, so the
        // fields keep their layout defaults.
        if (storedUid == null || !storedUid.equals(AppApplication.getApp().getUserInfo().getId())) {
            return;
        }
        nameEdit.setText(preferences.getString("ex_good_name", ""));
        phoneEdit.setText(preferences.getString("ex_good_phone", ""));
        addressEdit.setText(preferences.getString("ex_good_address", ""));
    }

    /**
     * The anchored regex needs exactly 11 digits: a leading 1, then a digit from 3 to 8, then nine
     * more. For example, "13000000000" passes, "12000000000" fails on the second digit, and a
     * 10-digit string fails the length.
     */
    public static Boolean isPhone(String str) {
        if (str.startsWith("1")) {
            Pattern p = Pattern.compile("^[1][3-8]\\d{9}$");
            Matcher m = p.matcher(str);
            if (m.find()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks name, phone and address in that order and stops at the first failure with a toast.
     * Fields read before the failure keep their new values.
     */
    private boolean validateInput() {
        userName = nameEdit.getText().toString().trim();
        if (userName == null || userName.equals("")) {
            ToastUtils.makeText(getResources().getString(R.string.addressactivity_name));
            return false;
        }

        userPhone = phoneEdit.getText().toString().trim();
        if (!isPhone(userPhone)) {
            ToastUtils.makeText(getResources().getString(R.string.addressactivity_phone));
            return false;
        }

        userAddress = addressEdit.getText().toString().trim();
        if (userAddress == null || userAddress.equals("")) {
            ToastUtils.makeText(getResources().getString(R.string.addressactivity_address));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save: {
                // The flag is set before validation, so it becomes true even when the input is
                // rejected.
                AppConstants.addressSaveTapped = true;
                if (validateInput()) {
                    // Preferences are written before the request, so the local copy is kept even
                    // if the server call fails.
                    saveInfoToPrefs();
                    saveAddress(userName, userPhone, userAddress);
                }
            }
            break;
        }
    }

    private void loadAddressFromServer() {
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("user", "get_address");
        params.addBodyParameter("act", "get");
        netUtils.postNoCache(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText("没有可用的网络");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any parse exception, including a missing "error" key, is caught below and
                    // printed, and the fields are left unchanged. A non-"0" error clears all three
                    // fields, including values loaded from preferences. When the error is "0", the
                    // fields are filled and saved only if the returned name is non-empty; a
                    // missing tel or address becomes "".
                    if (json.getString("error").equals("0")) {
                        JSONObject jsonObject = json.optJSONObject("data");
                        if(!jsonObject.optString("name", "").equals("")) {
                            nameEdit.setText(jsonObject.optString("name", ""));
                            phoneEdit.setText(jsonObject.optString("tel", ""));
                            addressEdit.setText(jsonObject.optString("address", ""));
                            saveInfoToPrefs();
                        }
                    } else {
                        nameEdit.setText("");
                        phoneEdit.setText("");
                        addressEdit.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveAddress(final String uName, final String nPhone, final String naddress) {
        // The dialog is dismissed in both callbacks; on success it is dismissed before parsing, so
        // a parse failure still hides it.
        showProgress();
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("user", "save_address");
        params.addBodyParameter("act", "save");
        params.addBodyParameter("name", uName);
        params.addBodyParameter("tel", nPhone);
        params.addBodyParameter("address", naddress);
        netUtils.post(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText("没有可用的网络");
                hideProgress();
            }

            @Override
            public void onSuccess(String response) {
                hideProgress();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error").equals("0")) {
                        ToastUtils.makeText("保存成功");
                        // Preferences are re-saved from the current edit texts, while the result
                        // extras carry the validated values passed into this method.
                        saveInfoToPrefs();
                        Intent data = new Intent();
                        data.putExtra("intent_key_name", uName);
                        data.putExtra("intent_key_address", naddress);
                        data.putExtra("intent_key_phone", nPhone);
                        setResult(RESULT_OK, data);
                        // Closes the screen, delivering the result set just above.
                        onBackPressed();
                    } else {
                        ToastUtils.makeText("保存失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showProgress() {
        DialogUtils.getInstance().showProgressDialog(this);
    }

    private void hideProgress() {
        DialogUtils.getInstance().dismissProgressDialog();
    }
}
