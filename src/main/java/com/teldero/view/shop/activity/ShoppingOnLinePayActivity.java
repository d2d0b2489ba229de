/*
 * Runs the online payment screen: the user picks Alipay, WeChat or bank card, and the choice is
 * sent to the server to get payment data. parseIntent sets fromEgo, and startPay uses it to route
 * to payEgoOrder for full-price ego orders or to payOrder for shop orders and exchanges. The
 * server reply goes to PayManager for Alipay or WeChat, or opens X5WebViewActivity for card
 * payment, whose result comes back through onActivityResult with request code 6. payStatus and
 * wxPayStarted let onResume notice a WeChat payment that returned without a callback, and
 * detailOpened stops the order detail screen opening twice.
 */
package com.teldero.view.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.PayListener;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.EgoOrderBean;
import com.teldero.bean.ExchangePayInfo;
import com.teldero.bean.OrderData;
import com.teldero.bean.OrderResult;
import com.teldero.bean.OrderResultBase;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ResultCallback;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppManager;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.pay.PayManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.earn.activity.X5WebViewActivity;
import com.teldero.view.onemoneyshop.activity.IndianaPayResultActivity;

public class ShoppingOnLinePayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The radio buttons map to pay_id values in the click handler: alipayRadio to "1", weixinRadio
	 * to "3" and cardRadio to "4".
	 */
	private RadioButton weixinRadio,cardRadio, alipayRadio;
	private TextView moneyText;
	private OrderData orderData;
	/**
	 * Holds the data of the last successful payOrder reply, and the card payment URL is read from
	 * it.
	 */
	private OrderResult orderResult;
	private boolean detailOpened;//是否已经跳转到订单详情
    /**
     * Changes the flow: 2 sends ruanBuyOrder and adds a start-way extra on success, 0 finishes two
     * screens on success and opens order detail on failure, and 0 or 3 lets onResume react to an
     * unfinished WeChat payment.
     */
    private int startWay;//从哪里进入
    /**
     * The code uses 0 for idle or reset, 1 for WeChat started, 2 for WeChat success and 3 for
     * WeChat failure.
     */
    private int payStatus=0;//1点击了微信支付
    private boolean wxPayStarted;
    /**
     * payOrder uses this only when orderData is null, because orderData is checked first.
     */
    private ExchangePayInfo exchangePayInfo;
    private boolean fromEgo = false;//是否是全价支付
    private String egoOrderId;//全价购订单id
    private String egoPhaseId;
    private String egoOrderPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setTitleText("在线支付");
		weixinRadio = findViewById(R.id.radio_weixin);
		weixinRadio.setChecked(true);
		cardRadio = findViewById(R.id.radio_card);
		alipayRadio=findViewById(R.id.radio_alipay);
		moneyText=findViewById(R.id.text_money);
		// Must run before the amount text is built, since it fills fromEgo, orderData,
		// exchangePayInfo and the ego fields; onCreate carries on after it returns even if it
		// asked AppManager to finish.
		parseIntent();
		// The radios are checked in the order Alipay, WeChat, card, so the first checked one
		// decides the pay_id.
		findViewById(R.id.text_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alipayRadio.isChecked()) {
                    startPay("1");
                } else if (weixinRadio.isChecked()) {
                    startPay("3");
                } else if (cardRadio.isChecked()) {
                    startPay("4");
				}
            }
        });
		if(fromEgo){
			moneyText.setText(egoOrderPrice+"元");
		}else{
			if (orderData != null) {
				// An empty fee or "0" shows only the amount; for example, amount 99 and fee 10
				// gives "99元(包含10元运费)".
				if (TextUtils.isEmpty(orderData.getShipping_fee()) || "0".equals(orderData.getShipping_fee())) {
					moneyText.setText(orderData.getOrder_amount() + "元");
				} else {
					moneyText.setText(orderData.getOrder_amount() + "元(包含" + orderData.getShipping_fee() + "元运费)");
				}
			} else if (exchangePayInfo != null) {
				moneyText.setText(exchangePayInfo.getPostage() + "元(包含" + exchangePayInfo.getPostage() + "元运费)");
            }
        }
		// Comma-separated flags in the order WeChat, Alipay, card, where "0" shows the option and
		// any other value hides it; the default "0,0,1" shows WeChat and Alipay and hides card.
		// Entries past the third are ignored, and a shorter list leaves the remaining radios as
		// the layout set them.
		String payway = AppApplication.getApp().getAppConfigFile().getString(AppConstants.prefPayWay, "0,0,1");
		String[] split = payway.split(",");
		if (split == null) {
			split = new String[]{"0", "0", "1"};
		}
		for (int i = 0; i < split.length; i++) {
			if (TextUtils.equals("0", split[i])) {
				if (i == 0) {
					weixinRadio.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					alipayRadio.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					cardRadio.setVisibility(View.VISIBLE);
				}
			} else {
				if (i == 0) {
					weixinRadio.setVisibility(View.GONE);
				} else if (i == 1) {
					alipayRadio.setVisibility(View.GONE);
				} else if (i == 2) {
					cardRadio.setVisibility(View.GONE);
				}
			}
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        // Falls back to the field's initial false when the extra is absent.
        fromEgo = intent.getBooleanExtra("fromEgo",fromEgo);
        if(fromEgo){
            startWay = intent.getIntExtra("start_way", 0);
            egoOrderId = intent.getStringExtra("egoOrder_id");
            egoOrderPrice = intent.getStringExtra("egoOrder_price");
            egoPhaseId = intent.getStringExtra("egoPhase_id");
        }else {
            orderData = (OrderData) intent.getSerializableExtra("order_data");
            exchangePayInfo = (ExchangePayInfo) intent.getSerializableExtra("exchangePayInfo");
            // A non-ego screen needs either an order or an exchange to pay for; with neither, it
            // asks AppManager to finish and skips start_way.
            if (orderData == null && exchangePayInfo == null) {
                AppManager.getAppManager().finishActivity();
                return;
            }
            startWay = intent.getIntExtra("start_way", 0);
        }
    }

    private void startPay(String payType) {
        if(fromEgo){
            payEgoOrder(payType);
        }else{
            payOrder(payType);
        }
    }

    /**
     * 支付
     * 订单类型(order_id:订单id；
     * pay_id：支付方式1为支付宝3微信支付4银行卡)
     *
     * @param payway
     */
    private void payEgoOrder(final String payway) {
        // Each exit path dismisses this dialog; success callbacks dismiss it again, which only
        // repeats the close.
        DialogUtils.getInstance().showProgressDialog(this, "正在支付");
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("order", "payment");
        params.addBodyParameter("order_id", egoOrderId);
        params.addBodyParameter("pay_id", payway);
        // Sends the public parameter order=payment through the inherited netUtils rather than
        // HttpClient2.
        netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Gson gon = new Gson();
                EgoOrderBean egoOrderBean;
                // A JSON parse failure is handled the same as a reply with no data.
                try {
                    egoOrderBean = gon.fromJson(result, EgoOrderBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    egoOrderBean = null;
                }
                if (egoOrderBean == null || egoOrderBean.getData() == null) {
                    DialogUtils.getInstance().dismissProgressDialog();
                    ToastUtils.makeText("没有可用网络");
                    return;
                }
                if (egoOrderBean.getError() == 0) {
                    EgoOrderBean.EgoOrder resultData = egoOrderBean.getData();
                    if ("1".equals(payway)) {
                        PayManager.getIntence().aliPay(ShoppingOnLinePayActivity.this, egoOrderBean.getData().getPay_result(), new ResultCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                DialogUtils.getInstance().dismissProgressDialog();
                                showPaySuccessResult();
                            }

                            @Override
                            public void onFail() {
                                DialogUtils.getInstance().dismissProgressDialog();
                                showPayFailResult();
                            }
                        });
                    } else if ("3".equals(payway)) {
                        // WeChat payment cannot start without the wxpay_result block, so its
                        // absence ends with the network toast.
                        if (egoOrderBean.getData().getWxpay_result() == null) {
                            DialogUtils.getInstance().dismissProgressDialog();
                            ToastUtils.makeText("没有可用网络");
                            return;
                        }
                        EgoOrderBean.EgoOrder.Wxpay_result wxInfo = egoOrderBean.getData().getWxpay_result();
                        // Copies the WeChat fields into an OrderResult, the type wxPay receives in
                        // payOrder as well.
                        OrderResult orderDatawx = new OrderResult();
                        orderDatawx.setAppid(wxInfo.getAppid());
                        orderDatawx.setPartnerid(wxInfo.getPartnerid());
                        orderDatawx.setPrepayid(wxInfo.getPrepayid());
                        orderDatawx.setPackage1(wxInfo.getPackage1());
                        orderDatawx.setNoncestr(wxInfo.getNoncestr());
                        orderDatawx.setTimestamp(wxInfo.getTimestamp());
                        orderDatawx.setSign(wxInfo.getSign());
                        // Set before wxPay so that onResume can tell the user came back before
                        // either callback fired.
                        wxPayStarted = true;
                        payStatus = 1;
                        PayManager.getIntence().wxPay(ShoppingOnLinePayActivity.this, orderDatawx, new PayListener() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                payStatus = 2;
                                DialogUtils.getInstance().dismissProgressDialog();
                                showPaySuccessResult();
                            }

                            @Override
                            public void onFail() {
                                payStatus = 3;
                                DialogUtils.getInstance().dismissProgressDialog();
                                showPayFailResult();
                            }
                        });
                    } else if ("4".equals(payway)) {
                        // For card payment, pay_result is used as a URL; request code 6 is the one
                        // onActivityResult checks.
                        String url = resultData.getPay_result();
                        Intent intent = new Intent(activity, X5WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("extend_type", "is_carpay");
                        startActivityForResult(intent, 6);
                        DialogUtils.getInstance().dismissProgressDialog();
                    }
                    // Runs after every error-0 branch, so the dialog is closed right after Alipay
                    // or WeChat is launched.
                    DialogUtils.getInstance().dismissProgressDialog();
                } else {
                    DialogUtils.getInstance().dismissProgressDialog();
                    ToastUtils.makeText("没有可用网络");
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                DialogUtils.getInstance().dismissProgressDialog();
                ToastUtils.makeText("没有可用网络");
            }
        });
    }

    /**
     * 全价支付，跳转支付失败页面
     */
    private void showPayFailResult() {
        // payStatu 0 marks failure; this screen is not finished, so the user can try again after
        // returning.
        Intent intentFail = new Intent(activity, IndianaPayResultActivity.class);
        intentFail.putExtra("payStatu", 0);
        startActivity(intentFail);
    }

    /**
     * 全价支付，跳转到支付成功页面
     */
    private void showPaySuccessResult() {
        // payStatu 1 marks success, and the phase id is passed so the result screen can refer to
        // the ego phase.
        Intent intentSucess = new Intent(activity, IndianaPayResultActivity.class);
        intentSucess.putExtra("payStatu", 1);
        intentSucess.putExtra("egoPhase_id", egoPhaseId);
        startActivity(intentSucess);
        //销毁支付界面
        AppManager.getAppManager().finishActivity();
        // finishActivity is called twice, once more than the single call in the fail path.
        AppManager.getAppManager().finishActivity();
    }

    /**
	 * 支付
	 * 
	 * @param payway
	 */
	private void payOrder(final String payway) {
		DialogUtils.getInstance().showProgressDialog(this, "正在支付");
		ApiRequestParams params = new ApiRequestParams();
		HttpClient2 http = new HttpClient2();
		// Builds one of two requests: an existing order by order_id, sent as ruanBuyOrder when
		// startWay is 2 and buyOrder otherwise, or a new exchange built from the goods and address
		// fields.
		if (orderData != null) {
			if (startWay == 2) {
			    params.addPublicParameter("Order", "ruanBuyOrder");
            } else {
                params.addPublicParameter("Order", "buyOrder");
            }
			params.addBodyParameter("order_id", orderData.getOrder_id());
			params.addBodyParameter("pay_id", payway);
		} else if (exchangePayInfo != null) {
			params.addPublicParameter("OrderExchange", "add");
			params.addBodyParameter("goods_id", exchangePayInfo.getGoods_id());
			params.addBodyParameter("pay_id", payway);
			params.addBodyParameter("consignee", exchangePayInfo.getConsignee());
			params.addBodyParameter("mobile", exchangePayInfo.getMobile());
			params.addBodyParameter("province", exchangePayInfo.getProvince());
			params.addBodyParameter("city", exchangePayInfo.getCity());
			params.addBodyParameter("district", exchangePayInfo.getDistrict());
			params.addBodyParameter("address", exchangePayInfo.getAddress());
			// user_id is added only when user info is present, so a request without login omits
			// it.
			if (AppApplication.getApp().getUserInfo() != null) {
				params.addBodyParameter("user_id", AppApplication.getApp().getLoginUserId());
			}
        }
		// Uses a new HttpClient2 and post_shop, unlike payEgoOrder, which uses netUtils.
		http.post_shop(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				ToastUtils.makeText("没有可用网络");
			}

			@Override
			public void onSuccess(String result) {
                OrderResultBase order;
                try {
                    order = JSONObject.parseObject(result, OrderResultBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    order = null;
                }
				// A parse error or empty data shows the server busy toast instead of the network
				// toast used for onError.
				if (order == null || order.getData() == null) {
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText("服务器繁忙");
					return;
				}
				if (order.error != 0) {
					// Error 2 shows the server message in a dialog that needs a tap, while other
					// non-zero errors show it as a toast.
					if (order.error == 2) {
						DialogUtils.getInstance().dismissProgressDialog();
						DialogUtils.getInstance().showSimpleBtnDialog(ShoppingOnLinePayActivity.this, "提示", order.msg, "确定",
								null);
					} else {
						DialogUtils.getInstance().dismissProgressDialog();
						ToastUtils.makeText(order.msg);

					}
					return;
				}

				orderResult = order.getData();
				// An address from the reply is copied onto orderData only when it has a non-empty
				// address_id, so showPaySuccess passes the updated address on.
				if ((orderResult != null) && (orderResult.getAddress() != null)
						&& !TextUtils.isEmpty(orderResult.getAddress().getAddress_id())) {
					if (orderData != null) {
						orderData.setAddress(orderResult.getAddress());
					} else if (exchangePayInfo != null) {

					}
				}
				if ("1".equals(payway)) {
					PayManager.getIntence().aliPay(ShoppingOnLinePayActivity.this, order.getData().getPay_result(),
							new ResultCallback() {
								@Override
								public void onSuccess(String msg) {
									DialogUtils.getInstance().dismissProgressDialog();
									showPaySuccess();
								}

								@Override
								public void onFail() {
									DialogUtils.getInstance().dismissProgressDialog();
									// On failure, only startWay 0 moves to order detail; other
									// entry points stay here with a toast so the user can retry.
									if (startWay == 0) {
										gotoOrderDetail();
									} else {
										ToastUtils.makeText("支付失败");
									}
								}
							});
				} else if ("3".equals(payway)) {
					wxPayStarted = true;
					payStatus = 1;
					PayManager.getIntence().wxPay(ShoppingOnLinePayActivity.this, order.getData(), new PayListener() {
						@Override
						public void onSuccess(Bundle bundle) {
							payStatus = 2;
							DialogUtils.getInstance().dismissProgressDialog();
							showPaySuccess();
						}

						@Override
						public void onFail() {
							payStatus = 3;
							DialogUtils.getInstance().dismissProgressDialog();
							if (startWay == 0) {
								gotoOrderDetail();
							} else {
								ToastUtils.makeText("支付失败");
							}
						}
					});
				} else if ("4".equals(payway)) {
					// orderResult is the same object as order.getData(), set a few lines above.
					String url = orderResult.getPay_result();
					Intent intent = new Intent(activity, X5WebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("extend_type", "is_carpay");
					startActivityForResult(intent, 6);
					DialogUtils.getInstance().dismissProgressDialog();
                }
			}
		});
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 6 and non-null data is handled, so a web view closed
        // without a result changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            if (6 == requestCode) {
                if (data != null) {
                    // "1" means success; any other value, including a missing extra, goes down the
                    // failure path.
                    if ("1".equals(data.getStringExtra("result"))) {
                        if (fromEgo) {
                            showPaySuccessResult();
                        } else {
                            showPaySuccess();
                        }
                    } else {
                        if (fromEgo) {
                            showPayFailResult();
                        } else {
                            if (startWay == 0) {
                                gotoOrderDetail();
                            } else {
                                ToastUtils.makeText("支付失败");
                            }
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 支付成功，跳转统一结果类，需要区分是我订单接着支付的
     */
	private void showPaySuccess() {
	    // An exchange has no success screen here: it returns RESULT_OK with no data to the caller
	    // and leaves.
	    if (exchangePayInfo != null) {
			setResult(Activity.RESULT_OK, null);
			onBackPressed();
            return;
        }
        // Reuses the incoming intent with only its target changed, so start_way and the other
        // incoming extras reach ShoppingPaySuccessActivity along with the possibly updated
        // order_data.
        Intent intent = getIntent();
        intent.setClass(this, ShoppingPaySuccessActivity.class);
        intent.putExtra("order_data", orderData);
        if (startWay == 2) {
            intent.putExtra(ShoppingPaySuccessActivity.EXTRA_PAY_START_WAY, 1);
        }
		setResult(Activity.RESULT_OK, intent);
		// startWay 0 finishes two screens and other values finish one; the success screen is then
		// started from whichever activity AppManager reports last.
		if (startWay == 0) {
			AppManager.getAppManager().finishActivity();
			AppManager.getAppManager().finishActivity();
		} else {
			AppManager.getAppManager().finishActivity();
		}
		AppManager.getAppManager().getLastActivity().startActivity(intent);
	}

	/**
	 * 支付失败，跳转到订单详情页面
	 */
	private void gotoOrderDetail() {
        // Only entry point 0 leads to order detail; other values return without showing anything.
        if (startWay != 0) {
            return;
        }
		if (exchangePayInfo != null) {
			ToastUtils.makeText("支付失败");
			return;
        }
		if (orderData == null) {
			return;
		}
		// Both a pay callback and onResume can call this for the same payment, and the flag makes
		// the detail screen open only once.
		if (detailOpened) {
			return;
		}
		detailOpened = true;
		AppManager.getAppManager().finishActivity();
		Intent intent = new Intent();
		intent.setClass(ShoppingOnLinePayActivity.this, ShoppingOrderDetailActivity.class);
		intent.putExtra("order_id", orderData.getOrder_id());
		intent.putExtra("order_status", orderData.getOrder_status() + "");
		intent.putExtra("order_status_sub", orderData.getOrder_status_desc() + "");
		// The start way, status and sub-status are passed as strings, with status values turned to
		// text by concatenation.
		intent.putExtra("start_way", "1");
		AppManager.getAppManager().getLastActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
        // WeChat was started but neither callback set payStatus to 2 or 3 by the time the user
        // came back, so the payment is treated as not completed.
        if (wxPayStarted && payStatus == 1) {
            if (startWay == 0 || startWay == 3) {
                // The reset to 0 makes the check fire only once per payment attempt; for startWay
                // 3 on a shop order, gotoOrderDetail returns without doing anything.
                payStatus = 0;

                if (fromEgo) {
                    showPayFailResult();
                } else {
                    gotoOrderDetail();
                }
            }
        }
    }

	@Override
	public void doBack(View v) {
	    // Ego payments leave at once, while other orders first ask for confirmation; "继续支付" does
	    // nothing and keeps the user on this screen.
	    if (fromEgo) {
			onBackPressed();
        } else {
            DialogUtils.getInstance().showTwoBtnDialog(this, "确认要离开在线支付", "下单后24小时内未支付成功，订单将被取消，请尽快完成支付", "继续支付", "确认离开", new DialogUtils.OnDialogTwoBtnClick() {
                @Override
                public void onOkClick() {
                }

                @Override
                public void onCancleClick() {
                    onBackPressed();
                }
            });
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // For ego payments, the back key goes to onBackPressed and then on to the default handling.
	    if (fromEgo && keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.getInstance().showTwoBtnDialog(this, "确认要离开在线支付", "下单后24小时内未支付成功，订单将被取消，请尽快完成支付", "继续支付", "确认离开",
					new DialogUtils.OnDialogTwoBtnClick() {
						@Override
						public void onOkClick() {
						}

						@Override
						public void onCancleClick() {
							onBackPressed();
						}
					});
			return true;
		}
		// Keys other than back are passed to the default handling.
		return super.onKeyDown(keyCode, event);
    }
}
