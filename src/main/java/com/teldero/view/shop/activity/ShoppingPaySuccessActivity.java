/*
 * Shows a confirmation after an order is placed or paid: receiver, phone, address and amount,
 * taken from a serialized OrderData extra. The start-way extra picks the title, headline text and
 * what the two buttons do: a value of 1 means order placed, and any other value means paid. It
 * also tells the shared MineOrderManager to update its pay count once the view is filled.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.OrderAddress;
import com.teldero.bean.OrderData;
import com.teldero.utils.AppManager;
import com.teldero.view.MainActivity;
import com.teldero.view.shop.MineOrderManager;

/**
 * 购买成功页面
 * 
 */
public class ShoppingPaySuccessActivity extends BaseActivity {

	/** 支付金额 */
	public static String EXTRA_PAY_MONEY = "pay_money";
	/** 页面开始来源：1 为下单成功，其他为支付成功 */
	public static String EXTRA_PAY_START_WAY = "pay_start_way";

	

	/**
	 * Defaults to 0 when the extra is missing, which takes the paid path.
	 */
	private int startWay;
	/**
	 * Kept so the see-order button can open the detail screen for this order.
	 */
	private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        
        bindOrderInfo();
        
        MineOrderManager.getInstance().setPayNum(true);
    }

	/** 订单信息显示 */
	private void bindOrderInfo() {
		Intent intent = getIntent();
		if (intent == null) {
			AppManager.getAppManager().finishActivity();
			return;
		}
		startWay = intent.getIntExtra(EXTRA_PAY_START_WAY, 0);

		OrderData orderData = (OrderData) intent.getSerializableExtra("order_data");
		// A missing order or address is replaced with an empty object, so the getters below have
		// something to read instead of a null object.
		if (orderData == null) {
			orderData = new OrderData();
		}
		if (orderData.getAddress()==null){
			orderData.setAddress(new OrderAddress());
		}
		String people=orderData.getAddress().getConsignee();
		String phone=orderData.getAddress().getMobile();
		String address=orderData.getAddress().getPinjieAddress();
		String money = orderData.getOrder_amount();
		orderId = orderData.getOrder_id();

		if (startWay==1){
			setTitleText("下单成功");
		}else {
			setTitleText("支付成功");
		}

		((TextView) findViewById(R.id.text_people)).setText("收货人：" + people + " " + phone);
		((TextView) findViewById(R.id.text_address)).setText("收货地址：" + address);
		TextView textMoney = ((TextView) findViewById(R.id.text_money));
		// The fee is shown only when present and not exactly "0". For example, amount "99.00" and
		// fee "10" display as 99.00(包含10元运费), while a fee of "0.00" would still be shown.
		if (!TextUtils.isEmpty(orderData.getShipping_fee()) && !"0".equals(orderData.getShipping_fee())) {
			textMoney.setText(money + "(包含" + orderData.getShipping_fee() + "元运费)");
		} else {
			textMoney.setText(money);
		}

		(findViewById(R.id.text_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShoppingPaySuccessActivity.this, MainActivity.class);
				// Sends shop_start "0" after an order was placed and "1" after a payment.
				if(startWay==1) {
					intent.putExtra("shop_start", "0");
				}else{
					intent.putExtra("shop_start", "1");
				}
				startActivity(intent);
			}
		});

		TextView textSeeOrder = (TextView) findViewById(R.id.text_see_order);
		if (startWay == 1) {
			textSeeOrder.setText("进入商城");
		}
		textSeeOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// After an order was placed the button opens the shop tab in MainActivity; after a
				// payment it opens this order's detail screen.
				if (startWay == 1) {

					Intent intent = new Intent(ShoppingPaySuccessActivity.this, MainActivity.class);
					intent.putExtra("shop_start", "1");
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(ShoppingPaySuccessActivity.this,ShoppingOrderDetailActivity.class);
					intent.putExtra("order_id",orderId);
					startActivity(intent);
				}
			}
		});

		// Only the order-placed path replaces the layout's headline and subtext; the paid path
		// keeps the layout defaults.
		if (startWay == 1) {
			((TextView) findViewById(R.id.text_pay_success)).setText("亲 下单成功啦!");
			((TextView) findViewById(R.id.text_pay_sub)).setText("客服与您电话核实信息，\n请保持手机畅通。");
		}
	}
}
