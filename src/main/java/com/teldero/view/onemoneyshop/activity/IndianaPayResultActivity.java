/*
 * Shows the result of a payment, using the "payStatu" and "egoPhase_id" intent extras.
 * readIntentExtras must run before bindViews, because bindViews picks the icon, the text and which
 * buttons are visible from payStatus. After a failure, the buy-again button and back key each call
 * AppManager's finishActivity once. After a success, the buttons and back key start the next
 * screen, then call finishActivity twice.
 */
package com.teldero.view.onemoneyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.utils.AppManager;
import com.teldero.utils.StringUtils;
import com.teldero.view.MainActivity;

/**
 * 一元夺宝支付成功或失败
 */
public class IndianaPayResultActivity extends BaseActivity implements View.OnClickListener {
	private ImageView tv_payicon;// 支付状态Icon
	private TextView tv_payresult;// 支付状态文本
	private TextView tv_gotobuy;// 重新购买
	private TextView tv_seehistory; // 查看我的记录
	private TextView tv_gotogoto; // 继续逛逛
	private LinearLayout ll_paysuccess;// 支付成功时看历史记录和继续逛逛

	/**
	 * Any non-zero value is treated as success.
	 */
	private int payStatus = 0;// 支付状态，0 为失败
	private String egoPhaseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_pay_result);
		setTitleText("订单支付");
		readIntentExtras();
		bindViews();
	}

	private void bindViews() {
		tv_payicon = (ImageView) findViewById(R.id.tv_payicon);
		tv_payresult = (TextView) findViewById(R.id.tv_payresult);
		tv_gotobuy = (TextView) findViewById(R.id.tv_gotobuy);
		ll_paysuccess = (LinearLayout) findViewById(R.id.ll_paysuccess);
		tv_seehistory = (TextView) findViewById(R.id.tv_seehistory);
		tv_gotogoto = (TextView) findViewById(R.id.tv_gotogoto);

		tv_gotobuy.setOnClickListener(this);
		tv_seehistory.setOnClickListener(this);
		tv_gotogoto.setOnClickListener(this);

		if (payStatus == 0) {// 支付失败
			tv_payicon.setImageResource(R.drawable.icon_pay_no);
			tv_payresult.setText("支付失败请重新购买");
			tv_gotobuy.setVisibility(View.VISIBLE);
			ll_paysuccess.setVisibility(View.GONE);
		} else {
			tv_payicon.setImageResource(R.drawable.icon_pay_yes);
			tv_payresult.setText("支付成功，请耐心等待开奖");
			tv_gotobuy.setVisibility(View.GONE);
			ll_paysuccess.setVisibility(View.VISIBLE);
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// When the extra is missing, the status stays 0, so the screen shows failure.
			payStatus = intent.getIntExtra("payStatu", 0);
			egoPhaseId = intent.getStringExtra("egoPhase_id");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gotobuy: // 购买失败 重新支付
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.tv_seehistory: // 查看我的记录
			startActivity(new Intent(activity, MineIndianaHistoryActivity.class));
			AppManager.getAppManager().finishActivity();
			// finishActivity is called twice here, the same as on the other success exits.
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.tv_gotogoto:// 继续逛逛
			// An empty or null phase id leads to the main screen. Otherwise the detail screen
			// opens with the id converted by StringUtils.toInt.
			if (TextUtils.isEmpty(egoPhaseId)) {
				startActivity(new Intent(activity, MainActivity.class));// 继续逛逛
				AppManager.getAppManager().finishActivity();
				AppManager.getAppManager().finishActivity();
			} else {
				Intent intent = new Intent(activity, OneShopDetailActivity.class);
				intent.putExtra("intent_phase_id", StringUtils.toInt(egoPhaseId));
				startActivity(intent);
				AppManager.getAppManager().finishActivity();
				AppManager.getAppManager().finishActivity();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back after a failure only calls finishActivity once. After a success it does the same as
		// the no-phase-id "continue" path: start MainActivity, then finish twice.
		if (payStatus == 0) {
			AppManager.getAppManager().finishActivity();
		} else {
			startActivity(new Intent(activity, MainActivity.class));
			AppManager.getAppManager().finishActivity();
			AppManager.getAppManager().finishActivity();
		}

	}

}
