/*
 * Lets the user pay an existing order with Alipay or WeChat Pay and then moves to the success
 * screen. The order id comes from the launching intent. Tapping pay posts the order id and chosen
 * pay id to the shop server. On a good reply it passes the reply to PayManager for the chosen
 * provider. A progress dialog is shown before the request and dismissed on every outcome: parse
 * failure, server error, network error, payment success or payment failure.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.PayListener;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.OrderResult;
import com.teldero.bean.OrderResultBase;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ResultCallback;
import com.teldero.utils.AppManager;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.pay.PayManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付页面
 * 
 */
public class ShoppingPayActivity extends BaseActivity {

	private RadioButton weixinRadio;
	private RadioButton alipayRadio;
	private String orderId;
	/**
	 * Set from the server reply just before the provider call, and read later to copy the delivery
	 * address into the success intent.
	 */
	private OrderResult orderResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitleText("在线支付");

        weixinRadio = (RadioButton) findViewById(R.id.radio_weixin);
        // WeChat is preselected, so tapping pay without changing the choice sends pay id "3".
        weixinRadio.setChecked(true);
        alipayRadio = (RadioButton) findViewById(R.id.radio_alipay);
        
        readOrderIdFromIntent();

        findViewById(R.id.text_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If neither button is checked, the tap does nothing.
				if (alipayRadio.isChecked()) {
					payOrder("1");
				} else if (weixinRadio.isChecked()) {
					payOrder("3");
				}
			}
		});
        
        MobclickAgent.onEvent(this, "1129", "再次支付页面");
    }

	/** 从Intent读取orderId */
	private void readOrderIdFromIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			AppManager.getAppManager().finishActivity();
			return;
		}
		orderId = intent.getStringExtra("order_id");
	}

	/** 提交订单并发起支付，payId 为 "1" 走支付宝，"3" 走微信 */
	private void payOrder(final String payId) {
		DialogUtils.getInstance().showProgressDialog(this, "正在支付");
		ApiRequestParams params = new ApiRequestParams();
		// Names the server action; the order id and pay id travel as body parameters.
		params.addPublicParameter("Order", "buyOrder");

		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("pay_id", payId);
		HttpClient2 client = new HttpClient2();
		client.post_shop(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String body) {
				OrderResultBase  resultBase = null;
				try {
					// A body that fails to parse leaves resultBase null and is then handled like a
					// reply with no data.
					resultBase = JSONObject.parseObject(body, OrderResultBase.class);
				}catch (Exception e){
					e.printStackTrace();
				}
				if(resultBase==null||resultBase.getData()==null){
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText("服务器繁忙");
					return;
				}
				// Error 2 shows the server message in a dialog with one button, and any other
				// non-zero error shows it as a toast. Both stop before any payment starts.
				if (resultBase.error != 0) {
					if (resultBase.error == 2) {
						DialogUtils.getInstance().dismissProgressDialog();

						DialogUtils.getInstance().showSimpleBtnDialog(
								ShoppingPayActivity.this, "提示",
								resultBase.msg, "确定", null);
					} else {
						DialogUtils.getInstance().dismissProgressDialog();
						ToastUtils.makeText(resultBase.msg);
					}
					return;
				}
				orderResult=resultBase.getData();
				// Alipay receives only the pay_result string from the reply, while WeChat receives
				// the whole data object.
				if ("1".equals(payId)) {
					PayManager.getIntence().aliPay(ShoppingPayActivity.this,resultBase.getData().getPay_result(),
							new ResultCallback() {
								@Override
								public void onSuccess(String object) {
									DialogUtils.getInstance().dismissProgressDialog();
									navigateToPaySuccess();
								}
								@Override
								public void onFail() {
									DialogUtils.getInstance().dismissProgressDialog();
									ToastUtils.makeText("支付失败");
								}
							});
				} else if("3".equals(payId)) {
					PayManager.getIntence().wxPay(ShoppingPayActivity.this, resultBase.getData(),
							new PayListener() {
								@Override
								public void onSuccess(Bundle data) {
									DialogUtils.getInstance().dismissProgressDialog();
									navigateToPaySuccess();
								}
								@Override
								public void onFail() {
									DialogUtils.getInstance().dismissProgressDialog();
									ToastUtils.makeText("支付失败");
								}
							});
				}
			}

			@Override
			public void onError(HttpException arg1, String arg2) {
				DialogUtils.getInstance().dismissProgressDialog();
				ToastUtils.makeText("没有可用网络");
			}
		});
	}

	private void navigateToPaySuccess() {
		// Retargets the intent that started this screen, so all of its extras go on to the success
		// screen.
		Intent intent = getIntent();
		intent.setClass(this,ShoppingPaySuccessActivity.class);
		// The address extras are added only when the reply carried an address.
		if (orderResult!=null&&orderResult.getAddress()!=null){
			intent.putExtra("people",orderResult.getAddress().getConsignee());
			intent.putExtra("phone",orderResult.getAddress().getMobile());
			intent.putExtra("address",orderResult.getAddress().getPinjieAddress());
		}
		// The same intent is returned to the caller as RESULT_OK before this screen closes.
		setResult(RESULT_OK,intent);
		// The success screen is started from AppManager's last activity, after this one has been
		// finished.
		AppManager.getAppManager().finishActivity();
		AppManager.getAppManager().getLastActivity().startActivity(intent);
	}

}
