/*
 * Starts payments through the Alipay and WeChat SDKs and reports their outcome. The Alipay path
 * signs an order string with RsaSigner, appends the URL-encoded signature and sign type, runs the
 * blocking PayTask on a new thread, and posts a PayResult back to the handler, which maps the
 * status onto the ResultCallback. The WeChat path fills a PayReq on a worker thread and sends it
 * from a handler on the caller's thread. The static helpers read the device IPv4 address, from
 * Wi-Fi first and from network interfaces otherwise.
 */
package com.teldero.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.PayListener;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.OrderResult;
import com.teldero.callback.ResultCallback;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.pay.codec.PayResult;
import com.teldero.utils.pay.codec.RsaSigner;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;

public class PayManager {

	private static PayManager instance;

	private PayManager() {
	}

	/**
	 * Creates the singleton lazily without locking; the first call also builds the handler field,
	 * which binds to the calling thread's Looper, and Alipay results are delivered on that thread.
	 */
	public static PayManager getIntence() {
		if (instance == null)
			instance = new PayManager();
		return instance;
	}

	/**
	 * Status 9000 reports onSuccess with "0", 8000 reports onSuccess with "1", and an empty or any
	 * other status reports onFail; a null callback is skipped in every case.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult result = (PayResult) msg.obj;
				String statusCode = result.getResultStatus();

				if (TextUtils.isEmpty(statusCode)) {
					if (result.callback != null)
						result.callback.onFail();
					return;
				}

				if (TextUtils.equals(statusCode, "9000")) {
					if (result.callback != null)
						result.callback.onSuccess("0");
				} else if (TextUtils.equals(statusCode, "8000")) {
					if (result.callback != null)
						result.callback.onSuccess("1");
				} else {
					// 其他值视为支付失败
					if (result.callback != null)
						result.callback.onFail();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Joins key="value" pairs with &, inserting the arguments without escaping, so they must not
	 * contain a double quote or &, which would split the pairs.
	 */
	private String buildOrderInfo(String subject, String body,
			String total_fee, String orderNo, String callbackUrl) {
		String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
		orderInfo += "&seller_id=" + "\"" + "pay@merchant.example" + "\"";
		orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
		orderInfo += "&notify_url=" + "\"" + callbackUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	/** 生成订单号 */
	public String getOutTradeNo() {
		// Yields 15 characters: the 10-digit timestamp and the first 5 characters of a random int,
		// e.g. 0315142530 with 123456789 gives 031514253012345; a negative int contributes its
		// minus sign.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Returns a Base64 SHA1withRSA signature of the UTF-8 bytes of content, or null if
		// RsaSigner catches an exception.
		return RsaSigner.sign(content, "YOUR_RSA_PRIVATE_KEY");
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		// Appended after the sign pair, so it is not part of the signed content.
		return "sign_type=\"RSA\"";
	}

	public void aliPay(final Activity activity, String subject, String body,
			String total_fee, String orderAlipayNo, String callbackUrl,
			final ResultCallback callback) {
		String orderInfo = buildOrderInfo(subject, body, total_fee,
				orderAlipayNo, callbackUrl);
		String sign = sign(orderInfo);
		// Base64 output can contain +, / and =, which have special meaning in URL-encoded data; if
		// encoding throws, the raw signature is appended instead.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
		// PayTask.pay blocks until the payment UI finishes, so it runs off the calling thread and
		// the result travels back through the handler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);

				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = new PayResult(result, callback);
				handler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Same flow as the other overload but with a caller-built order string; an empty string
	 * returns without invoking the callback.
	 */
	public void aliPay(final Activity activity, String orderInfo,
			final ResultCallback callback) {
		if (TextUtils.isEmpty(orderInfo)) {
			return;
		}
		String sign = sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);

				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = new PayResult(result, callback);
				handler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void wxPay(final Context context, final OrderResult result,
			final PayListener listener) {

		// On a null order or a missing client, the progress dialog is dismissed and a toast shown,
		// and listener is not notified.
		if (result == null) {
			DialogUtils.getInstance().dismissProgressDialog();
			ToastUtils.makeText(R.drawable.handle_fail,"支付失败，请重新支付");
			return;
		}
		final PayReq payReq = new PayReq();
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		if (!api.isWXAppInstalled()) {
			DialogUtils.getInstance().dismissProgressDialog();
			ToastUtils.makeText("没有发现微信客户端");
			return;
		}

		api.registerApp("YOUR_WECHAT_APP_ID");

		// Created on the calling thread, which therefore needs a Looper; message 0 sends the
		// request on that thread.
		final Handler paHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					sendWxRequest(api, payReq);
				} else if (msg.what == 1) {
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText(R.drawable.handle_fail,"支付失败，请重新支付");
				} else {
					if(listener!=null)
					listener.onFail();
				}
			};
		};

		// Every PayReq field is set before message 0 is posted, so the handler only sends a
		// complete request; the listener is registered after the post.
		Thread thread = new Thread() {
			public void run() {
				payReq.appId = "YOUR_WECHAT_APP_ID";
				payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
				payReq.prepayId = result.getPrepayid();
				payReq.packageValue = result.getPackage1();
				payReq.timeStamp = result.getTimestamp();
				payReq.nonceStr = result.getNoncestr();
				payReq.sign = result.getSign();
				paHandler.sendEmptyMessage(0);
				AccountSdk.getInstance(context).setVelbenixPayListener(listener);
			}
		};

		thread.start();
	}

	private void sendWxRequest(IWXAPI api, PayReq payReq) {
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.sendReq(payReq);
	}

	public static String getlocalip() {
		WifiManager wifiManager = (WifiManager) AppApplication.getApp()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return null;
		}
		int ipAddress = wifiInfo.getIpAddress();
		if (ipAddress == 0) {
			return get3GIpAddress();
		} else {
			return ((ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
					+ (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff));
		}
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
	 * none is found or enumeration throws.
	 */
	public static String get3GIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
