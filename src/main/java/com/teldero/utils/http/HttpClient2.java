/*
 * Sends the app's API requests and reports slow ones, through one shared instance. Requests go out
 * through one of two lazily built xUtils HttpUtils clients, one with caching and one with cache
 * expiry 0, or through the application's Volley queue. Each send passes its callbacks to an
 * HttpResponseHandler. Most paths first run ApiUrls.addPublicParams on the parameters. The delayed
 * variants record a start time and post the result to an Android Handler, so that no result
 * reaches the caller sooner than about 800 ms after sending. Static helpers report connectivity,
 * network type and local IP, and countRequestTime runs the chain parserAddress, checkAndReport,
 * reportMonitor for slow requests.
 */
package com.teldero.utils.http;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.velbenix.account.utils.DeviceUtils;
import com.teldero.app.AppApplication;
import com.teldero.bean.RequestBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.utils.ActivityTimeUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.HttpEntity;

public class HttpClient2 {
	/**
	 * Created on the first getInstance call and then shared by every caller, so both clients and
	 * the handler below belong to that one object.
	 */
	private static HttpClient2 instance;
	/**
	 * Built by getClient; keeps the library's default cache expiry.
	 */
	private HttpUtils client;
	/**
	 * Built by getNoCacheClient; cache expiry 0, so no stored response is reused.
	 */
	private HttpUtils noCacheClient;
	public static List<String> ipList = new ArrayList<String>();
	public static List<String> hostNames = new ArrayList<String>();
	public static List<String> bbsHostNames = new ArrayList<String>();
	/**
	 * Receives the messages posted by sendSuccessMessage (what 0) and sendErrorMessage (what 1),
	 * unpacks the RequestBean and calls its listener. Because the Handler is built without an
	 * explicit Looper, it runs on the looper of the thread that first called getInstance.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			RequestBean bean = (RequestBean) msg.obj;
			HttpResponseHandler listener =  bean.getListener();
			switch (msg.what) {
			// Success: hands the stored response text to onSuccess.
			case 0:
				if (listener == null) {
					return;
				}
				if (bean == null) {
					listener.onError(new HttpException(), "没加载下来");
				}else {
					listener.onSuccess(bean.getRequest());
				}
				break;
			// Failure: the stored error text goes in as the message and the exception argument is
			// null.
			case 1:
				if (listener == null) {
					return;
				}
				if (bean == null) {
					listener.onError(new HttpException(), "没加载下来");
				}else{
					listener.onError(null, bean.getRequest());
				}
				
				break;

			default:
				break;
			}
		};
	};

	public static HttpClient2 getInstance() {
		if (instance == null) {
			instance = new HttpClient2();
		}
		return instance;
	}

	/**
	 * Lazily creates the caching client; responses are decoded as UTF-8 and up to 20 requests run
	 * in parallel.
	 */
	private HttpUtils getClient() {
		if (client == null) {
			client = new HttpUtils();
			client.configResponseTextCharset("UTF-8");
			client.configRequestThreadPoolSize(20);
		}
		return client;
	}

	/**
	 * Same settings as getClient, but cache expiry 0 turns off response caching for everything
	 * sent through this client.
	 */
	private HttpUtils getNoCacheClient() {
		if (noCacheClient == null) {
			noCacheClient = new HttpUtils();
			noCacheClient.configRequestThreadPoolSize(20);
			noCacheClient.configResponseTextCharset("UTF-8");
			noCacheClient.configCurrentHttpCacheExpiry(0);
		}
		return noCacheClient;
	}

	/**
	 * Posts to the default API endpoint through the caching client.
	 */
	public void post(ApiRequestParams param, HttpResponseHandler listener) {
		postWithCache(param, "http://api.wap.newsportal.example/api/apps/index.php?" , listener, true);
	}
	/**
	 * Posts to the default endpoint with caching on; isBook is passed on to the five-argument
	 * post.
	 */
	public void post(ApiRequestParams param,boolean isBook, HttpResponseHandler listener) {
		post(param,"http://api.wap.newsportal.example/api/apps/index.php?", listener, true,isBook);
	}
	public void post_shop(ApiRequestParams param, HttpResponseHandler listener) {
		post_shop(param, false, listener);
	}
	/**
	 * isCache does not choose a client here, because both branches use the no-cache client. True
	 * sends through the delayed path, where delivery waits for the 800 ms floor. False delivers
	 * the result as soon as it arrives.
	 */
	public void post_shop(ApiRequestParams param,boolean isCache, HttpResponseHandler listener) {
		if(isCache){
			sendDelayedPost(param,"https://api.newsapp.example/shop/index.php?", listener, false,false);
		}else{
			post(param, "https://api.newsapp.example/shop/index.php?", listener, false,false);
		}
	}

	public void postNoCache(ApiRequestParams param, HttpResponseHandler listener) {
		postWithCache(param, "http://api.wap.newsportal.example/api/apps/index.php?", listener, false);
	}

	public void post(ApiRequestParams param, String url, HttpResponseHandler listener) {
		postWithCache(param, url, listener, true);
	}

	public void postNoCache(ApiRequestParams param, String url, HttpResponseHandler listener) {
		postWithCache(param, url, listener, false);
	}

	/**
	 * Volley route to a separate endpoint path; see postByVolley for the request handling.
	 */
	public void postEgoByVolley(Object tag, ApiRequestParams param, HttpResponseHandler listener) {
		postByVolley(tag, "http://api.wap.newsportal.example/ego/index.php?", param, listener);
	}

	/**
	 * Returns silently when the params object is null. addPublicParams runs first, so any
	 * parameters it adds are present when getNoAESParames builds the RequestParams that are
	 * actually sent. The cache flag picks between getClient and getNoCacheClient.
	 */
	public void post(final ApiRequestParams url, String urlstr, final HttpResponseHandler listener, final boolean cache,boolean isBook) {
		if (url == null)
			return;
		ApiUrls.addPublicParams(url);
		sendRequest(cache ? getClient() : getNoCacheClient(), HttpMethod.POST, url.getNoAESParames(), urlstr, listener, false,
				url);
	}

	/**
	 * Routes through the five-argument post with isBook set to true; cache alone decides which
	 * client is used.
	 */
	private void postWithCache(ApiRequestParams param, String url, HttpResponseHandler listener, boolean cache) {
		post(param, url, listener, cache,true);
	}

	/**
	 * Delayed counterpart of post: the same null check and public parameters, but the result
	 * arrives through sendDelayedRequest and the handler.
	 */
	private void sendDelayedPost(ApiRequestParams param, String url, HttpResponseHandler listener, boolean cache,boolean isBook) {
		if(param == null) return;
		ApiUrls.addPublicParams(param);
		sendDelayedRequest(cache ? getClient() : getNoCacheClient(), HttpMethod.POST, param.getNoAESParames(), url, false, listener);
	}

	/**
	 * Callbacks are forwarded directly on the thread where xUtils delivers them, with no added
	 * delay. The URL comes from buildUrl and the parameters travel separately in params.
	 */
	private void sendRequest(final HttpUtils httpClient, final HttpMethod httpMethod,
			RequestParams params, String urlString, final HttpResponseHandler handler, boolean isCache,
			final ApiRequestParams apiParams) {

		String urlTemp = buildUrl(urlString, params);
		// Logging happens only when params exist, so send_get, which passes null, logs nothing.
		if (params != null) {
			HttpEntity entity = params.getEntity();
			if (entity == null) {
				com.blankj.utilcode.util.LogUtils.e("request->" + urlTemp);
			} else {
				com.blankj.utilcode.util.LogUtils.e("request->" + urlTemp, entity.toString());
			}

		}

		httpClient.send(httpMethod, urlTemp, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if (handler != null) {
					handler.onStart();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (handler != null) {
					handler.onLoading(total, current, isUploading);
				}
			}

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				
				// Converting unicode escapes for the log sits inside its own try, so a failure
				// there is only printed and does not stop onSuccess.
				try {
					LogUtils.e("result->" + StringUtils.unicodeToString(result));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (handler != null) {
					handler.onSuccess(result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (handler != null) {
					handler.onError(error, msg);
				}
			}
		});

	}

	/**
	 * Delayed post to the default endpoint using the no-cache client.
	 */
	public void postDelay(ApiRequestParams param, HttpResponseHandler listener) {
		postDelayWithCache(param, "http://api.wap.newsportal.example/api/apps/index.php?", listener, false);
	}
	public void postDelay(ApiRequestParams param,boolean isBook, HttpResponseHandler listener) {
		sendDelayedPost(param,"http://api.wap.newsportal.example/api/apps/index.php?", listener, false,isBook);
	}

	public void postDelayNoCache(ApiRequestParams param, HttpResponseHandler listener) {
		postDelayWithCache(param, "http://api.wap.newsportal.example/api/apps/index.php?", listener, false);
	}

	public void postDelay(ApiRequestParams param, String url, HttpResponseHandler listener) {
		postDelayWithCache(param, "http://api.wap.newsportal.example/api/apps/index.php?", listener, false);

	}

	public void postDelayNoCache(ApiRequestParams param, String url, HttpResponseHandler listener) {
		postDelayWithCache(param, "http://api.wap.newsportal.example/api/apps/index.php?", listener, false);
	}

	/**
	 * The cache flag selects the client; isBook is fixed to true.
	 */
	private void postDelayWithCache(ApiRequestParams param, String url, HttpResponseHandler listener, boolean cache) {

		sendDelayedPost(param,url, listener, cache,true);

	}

	/**
	 * Takes the start time before send, so the measured duration covers the whole round trip.
	 * Results go to sendSuccessMessage or sendErrorMessage instead of straight to the listener. On
	 * failure the listener receives error.toString() rather than the library's msg.
	 */
	private void sendDelayedRequest(final HttpUtils httpClient, final HttpMethod httpMethod,
			RequestParams params, String urlString, boolean isCache, final HttpResponseHandler listener) {
		final long startTime = System.currentTimeMillis();
		final String url = buildUrl(urlString, params);
		httpClient.send(httpMethod, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (listener != null) {
					listener.onLoading(total, current, isUploading);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// With no listener nothing is posted, so the handler never sees a bean without one
				// from this path.
				if (listener != null) {
					String result = responseInfo.result;
					sendSuccessMessage(startTime, url, listener, result);
				}
			}

			@Override
			public void onFailure(HttpException error, final String msg) {
				if (listener != null) {
					sendErrorMessage(startTime, url, listener, error.toString());// 请求失败
				}
			}
		});
	}


	/**
	 * Pads delivery so the total time reaches about 800 ms. For example, a 300 ms request waits
	 * 800 - 300 = 500 ms. A 1200 ms request is sent with delay 0. A measured time of 0 or less,
	 * such as a very fast reply or a clock step backwards, waits a fixed 400 ms.
	 */
	private void sendSuccessMessage(final long startTime, final String url, final HttpResponseHandler listener,
			final String result) {
		long totalRequestTime = System.currentTimeMillis() - startTime;
		long delay = 0;// 毫秒值
		if (totalRequestTime <= 0) {
			delay = 400;
		} else if (totalRequestTime < 800) {
			delay = 800 - totalRequestTime;
		}
		RequestBean bean = new RequestBean();
		bean.setRequest(result);
		bean.setUrl(url);
		bean.setListener(listener);
		Message msg = null;
		msg = Message.obtain();
		msg.obj = bean;
		msg.what = 0;
		// The bean bundles the listener with the result, because the handler has no other way to
		// know whom to call.
		handler.sendMessageDelayed(msg, delay);
	}
	/**
	 * Same delay rule as sendSuccessMessage; only what = 1 differs, which sends the text to the
	 * listener's onError.
	 */
	private void sendErrorMessage(final long startTime, final String url, final HttpResponseHandler listener,
			final String result) {
		long totalRequestTime = System.currentTimeMillis() - startTime;
		long delay = 0;// 毫秒值
		if (totalRequestTime <= 0) {
			delay = 400;
		} else if (totalRequestTime < 800) {
			delay = 800 - totalRequestTime;
		}
		RequestBean bean = new RequestBean();
		bean.setRequest(result);
		bean.setUrl(url);
		bean.setListener(listener);
		Message msg = null;
		msg = Message.obtain();
		msg.obj = bean;
		msg.what = 1;
		handler.sendMessageDelayed(msg, delay);
	}

	/**
	 * Adds the public parameters straight onto the caller's RequestParams and sends through the
	 * caching client with immediate delivery.
	 */
	public void send(HttpMethod method, String url, RequestParams param, HttpResponseHandler listener) {
		ApiUrls.addPublicParams(param);
		sendRequest(getClient(), method, param, url, listener, false,null);
	}

	/**
	 * Like send, but uses the client whose cache expiry is 0.
	 */
	public void sendNocache(HttpMethod method, String url, RequestParams param, HttpResponseHandler listener) {
		ApiUrls.addPublicParams(param);
		sendRequest(getNoCacheClient(), method, param, url, listener, false,null);
	}

	/**
	 * Plain GET with no parameters, so no public parameters are added and nothing is logged before
	 * sending.
	 */
	public void send_get(String urlStr, HttpResponseHandler listener) {
		sendRequest(getClient(), HttpMethod.GET, null, urlStr, listener, false,null);
	}

	public void downLoad(String fileUrl, String target, final HttpResponseHandler listener) {
		// The two true flags are xUtils' autoResume and autoRename. On success the listener gets
		// the absolute path of the saved file instead of its contents.
		getClient().download(fileUrl, target, true, true, new RequestCallBack<File>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					if (listener != null) {
						listener.onError(error, msg);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					if (listener != null) {
						listener.onSuccess(responseInfo.result.getAbsolutePath());
					}
				}

				@Override
				public void onStart() {
					if (listener != null) {
						listener.onStart();
					}
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (listener != null) {
						listener.onLoading(total, current, isUploading);
					}
				}

			});
	}

	
	/**
	 * Returns the URL unchanged; the parameters are carried by the request itself, not appended to
	 * the URL.
	 */
	private String buildUrl(String pUrl, RequestParams pParams) {
		return pUrl;
	}

	private String buildUrl(String pUrl, ApiRequestParams pParams) {
		return pUrl;
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context) {
		// True only when there is an active network that reports both isConnected and state
		// CONNECTED. A missing ConnectivityManager or no active network gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断当前网络是否是wifi网络
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only the type of the active network, not whether it is connected. No active
		// network gives false.
		if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
			if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开网络设置界面
	 */
	public static void openSetting(Activity activity) {
		// Uses an explicit component to open the system wireless settings screen; the result comes
		// back to the activity with request code 0.
		Intent intent = new Intent("/");
		ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
		intent.setComponent(cm);
		intent.setAction("android.intent.action.VIEW");
		activity.startActivityForResult(intent, 0);

	}

	/**
	 * 获取当前网络的类型
	 * 
	 * @return 0：没有网络或无法识别 1：WIFI网络 2：移动网络
	 */
	public static int getNetworkType() {
		// Uses the application context, so no caller context is needed. A mobile network counts as
		// 2 only when its extra info string is non-empty; otherwise it stays 0, as do all types
		// other than Wi-Fi.
		int netType = 0;

		ConnectivityManager connManager = (ConnectivityManager) AppApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		if (networkInfo == null) {
			return netType;
		}

		int nType = networkInfo.getType();

		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (!StringUtils.isEmpty(extraInfo)) {
				netType = 2;
			}
		} else
			if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}

		return netType;
	}

	/**
	 * 根据图片加载模式判断是否加载图片
	 * 
	 * @return
	 */

	public static boolean isLoadImage() {
		// Mode 1 always loads images. Mode 2 skips them only when AppConstants.networkType is 2.
		// Every other mode, or mode 2 on any other network, loads them. For example, mode 2 with
		// networkType 1 returns true.
		if (AppConstants.imageLoadMode == 1) {
			return true;
		}
		if (AppConstants.imageLoadMode == 2 && AppConstants.networkType == 2) {
			return false;
		} else
		if (AppConstants.imageLoadMode == 2 && AppConstants.networkType != 2) {
			return true;
		}
		return true;
	}

	/**
	 * Returns a label rather than a code. An exception in the lookup is printed and treated like
	 * having no active network, which returns "2G". An active network that is not connected, or is
	 * neither Wi-Fi nor mobile, returns "".
	 */
	public static String getNetworkType(Context context) {
		String netType = "";
		ConnectivityManager connectivity = null;
		NetworkInfo info = null;
		try {
			connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivity.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info == null) {
			return "2G";
		}
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = "WIFI";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// The subtype name is set first so that the default case can fall back on it.
				// Unknown subtypes keep their own name unless it matches one of the three names
				// below, in which case they become "3G".
				netType = info.getSubtypeName();
				switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netType = "2G";
					break;

				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netType = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = "4G";
					break;
				default:
					// 中国移动 联通 电信 三种3G制式
					if (netType.equalsIgnoreCase("TD-SCDMA") || netType.equalsIgnoreCase("WCDMA")
							|| netType.equalsIgnoreCase("CDMA2000"))
						netType = "3G";
				}
			}
		}
		return netType;
	}


	/**
	 * 解析域名返回ip
	 * */
	public void parserAddress(final HttpResponseHandler listener) {
		// The DNS lookups and the shell call block, so they run on a new thread. The listener is
		// called on that thread, never on the UI thread, and must not be null. A failure in any
		// lookup or in the shell call ends in onError(null, null).
		new Thread() {

			public void run() {
				try {
					// Runs the getprop command to read the net.dns1 system property; its output is
					// read after the host lookups and included in the result.
					java.lang.Process p = Runtime.getRuntime().exec("getprop net.dns1");
					InetAddress appAddress = InetAddress.getByName("if.app.newsportal.example");
					InetAddress siteAddress = InetAddress.getByName("m.newsapp.example");
					InetAddress picAddress = InetAddress.getByName("pic.picsite.example");
					InetAddress apiAddress = InetAddress.getByName("api.wap.newsportal.example");
					String ipApp = appAddress.getHostAddress();
					String ipSite = siteAddress.getHostAddress();
					String ipPic = picAddress.getHostAddress();
					String ipApi = apiAddress.getHostAddress();
					String dns = StringUtils.inputStream2String(p.getInputStream());
					// Builds one text block of "host : address" lines followed by the DNS output,
					// for use as the net_state value in reportMonitor.
					listener.onSuccess("if.app.newsportal.example : " + ipApp + "\n  m.newsapp.example : " + ipSite + "\n  pic.picsite.example : " + ipPic + "\n  api.wap.newsportal.example : " + ipApi + "\n  dns : "  + dns);
				} catch (Exception e) {
					listener.onError(null,null);
				}
			}
		}.start();
	}
	
	// 获取本机IP
		public static String getNetIp(Context context) {
			// On Wi-Fi it takes the address from WifiManager, and first switches Wi-Fi on if the
			// manager reports it disabled. Otherwise it returns the first non-loopback address of
			// any interface, which may be IPv6. Any exception while listing interfaces yields "".
			if(isWifi(context)){
				WifiManager wifiManager = (WifiManager) AppApplication.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				// 判断wifi是否开启
				if (wifiManager != null && !wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				String ip = ipToString(ipAddress);
				return ip;
			}else{
				try {
					for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress()) {
								return inetAddress.getHostAddress().toString();
							}
						}
					}
				} catch (Exception ex) {}
				return "";
			}
		}

		private static String ipToString(int i) {
			return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
					+ ( i >> 24 & 0xFF) ;
		}

	/**
	 * 请求耗时超过阈值时，上报日志
	 * 
	 * @param paramsTime
	 */
	public void countRequestTime(long paramsTime, final String API_URL, final long parserTime) {
		// Converts milliseconds to seconds through a string round-trip; 4500 ms becomes 4.5 s.
		// Anything below AppConstants.slowRequestSeconds returns at once and reports nothing.
		double httpTime = Double.valueOf(paramsTime + "");
		final double seconds = httpTime / 1000;
		if (seconds < AppConstants.slowRequestSeconds) {
			return;
		}
		new Thread() {
			public void run() {
				// parserAddress starts yet another thread. On success its host and DNS text is
				// passed on; on failure an empty string goes into the report instead.
				parserAddress(new HttpResponseHandler() {

					@Override
					public void onError(HttpException error, String msg) {
						checkAndReport(API_URL, seconds, "", parserTime);
					}

					public void onSuccess(String result) {
						checkAndReport(API_URL, seconds, result, parserTime);
					}

				});
			};
		}.start();

	}

	/**
	 * Sends a GET to the check endpoint only to time it, and that time is passed on as checkTime.
	 * On failure the report is dropped without any retry.
	 */
	private void checkAndReport(final String API_URL, final double seconds, final String result,
								final long parserTime) {
		final HttpUtils client = new HttpUtils();
		final long startTime = System.currentTimeMillis();
		client.send(HttpMethod.GET, "http://api.wap.newsportal.example/api/check.php", new RequestCallBack<String>() {
			public void onFailure(HttpException error, String msg) {
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				long paserTime = System.currentTimeMillis() - startTime;
				reportMonitor(API_URL, seconds, result, parserTime, paserTime, 0);
			}

		});

	}

	/**
	 * Builds one device_info value of pipe-separated key=value pairs: network label, device id,
	 * app version, SDK, channel, model, release, IP, the address text, both timings, and the
	 * launch and activity counters. It posts this with a null callback, so the outcome is ignored.
	 * cleanActivityTime(true) runs only after both counters have been read into the string.
	 */
	private void reportMonitor(final String API_URL, final double seconds, final String result, final long parserTime,
			final long paserTime, long ip) {
		final HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("api_uri", API_URL);
		params.addBodyParameter("request_time", seconds + "");
		
		String deviceInfo = "net=" + getNetworkType(AppApplication.getApp()) + "|device_uuid=" + DeviceUtils.getIdentification(AppApplication.getApp()) + "|app_version=" + AppUtils.getVersionName() + "|os_version=" + android.os.Build.VERSION.SDK + "|addemo=" + ChannelUtils.getChannelName(AppApplication.getApp());
		String deviceId = "|phoneType＝" + android.os.Build.MODEL + "|sysVersion＝" + android.os.Build.VERSION.RELEASE
				+ "|ip＝" + getNetIp(AppApplication.getApp());
		deviceId = deviceId + "|net_state=" + result + "|parserTime=" + parserTime + "|checkTime=" + paserTime
						+ "|lunchCount=" + ActivityTimeUtils.getInstence().getLunchTime()+ "|activityTime=" + ActivityTimeUtils.getInstence().getActivityTime();;
		ActivityTimeUtils.getInstence().cleanActivityTime(true);
		params.addBodyParameter("device_info", deviceInfo + deviceId);
		client.send(HttpMethod.POST, "http://api.cluster.newsportal.example/monitor.php", params, null);
	}

	/**
	 * isCache chooses the delayed Volley path, with its 800 ms floor, rather than any cache
	 * setting; both paths turn Volley caching off.
	 */
	public void postByVolley(Object tag,boolean isCache, ApiRequestParams param, HttpResponseHandler listener) {
		if (isCache) {
			postByVolleyDelay(tag,param, listener);
		}else{
			postByVolley(tag,param, listener);
		}
	}
	
	
	public void postByVolley(Object tag,ApiRequestParams param, HttpResponseHandler listener) {
		String url = buildUrl("http://api.wap.newsportal.example/api/apps/index.php?", param);
		postByVolley(tag,url, param, listener);
	}

	/**
	 * onStart fires right away, before the request is queued, because Volley has no start
	 * callback. The request is tagged with the class name of tag, or "" when tag is null, so
	 * requests can be grouped by the caller's class. param must not be null, because
	 * addPublicParams and getNameValues are used on it without a check.
	 */
	public void postByVolley(Object tag,String url, final ApiRequestParams param, final HttpResponseHandler listener) {
		if (listener != null) {
			listener.onStart();
		}
		ApiUrls.addPublicParams(param);
		StringPostRequest request = new StringPostRequest(url, param.getNameValues(), param.getmHeadmap(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (listener != null) {
					listener.onSuccess(response);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener != null) {
					listener.onError(null, error.getMessage());
				}
			}
		});
		request.setShouldCache(false);
		if(tag == null){
			AppApplication.addRequest(request, "");
		}else{
			AppApplication.addRequest(request, tag.getClass().getName());
		}
		
	}
	
	/**
	 * Combines Volley sending with the delayed delivery of sendSuccessMessage and
	 * sendErrorMessage. The start time is taken before the public parameters are added. Unlike
	 * postByVolley, tag must not be null, because its class name is read without a check.
	 */
	public void postByVolleyDelay(Object tag, final ApiRequestParams param,
								  final HttpResponseHandler listener) {
		final String url = buildUrl("http://api.wap.newsportal.example/api/apps/index.php?", param);
		final long startTime = System.currentTimeMillis();
		ApiUrls.addPublicParams(param);
		StringPostRequest request = new StringPostRequest(url, param.getNameValues(), param.getmHeadmap(), new Response.Listener<String>() {
			
			@Override
			public void onResponse(final String response) {
				if(listener != null){
					LogUtils.e("result", "->"+response);
					
					sendSuccessMessage(startTime, url, listener, response);
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener != null) {
					sendErrorMessage(startTime, url, listener, error.getMessage());
				}
				
			}
		});
		request.setShouldCache(false);
		AppApplication.addRequest(request, tag.getClass().getName());
	}
	
	/**
	 * An empty or null message is replaced by a fixed text. The report gathers the URL, IP, DNS
	 * property, network label, channel and SDK level. If the getprop call throws an IOException,
	 * only the dns field is left out. It is sent through the given client's caching post with a
	 * handler that ignores the outcome.
	 */
	public void commitErrorResult(Context applicationContext, HttpClient2 client, String apiUrl, String error_msg) {
		if (TextUtils.isEmpty(error_msg)) {
			error_msg = "数据为空";
		}
		ApiRequestParams errorParams = new ApiRequestParams();
		errorParams.addPublicParameter("Exception", "add");
		
		errorParams.addBodyParameter("url", apiUrl);
		errorParams.addBodyParameter("error_msg", error_msg);
		errorParams.addBodyParameter("ip", getNetIp(applicationContext));
		try {
			java.lang.Process p = Runtime.getRuntime().exec("getprop net.dns1");
			String dns = StringUtils.inputStream2String(p.getInputStream());
			errorParams.addBodyParameter("dns", dns);
		} catch (IOException e) {
			e.printStackTrace();
		}
		errorParams.addBodyParameter("netstat", getNetworkType(applicationContext));
		errorParams.addBodyParameter("channel", ChannelUtils.getChannelName(applicationContext));
		errorParams.addBodyParameter("phone_model", "android");
		errorParams.addBodyParameter("system_version", Build.VERSION.SDK);
		
		client.post(errorParams, "http://api.wap.newsportal.example/api/apps/index.php?", new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String result) {
			}
			
			@Override
			public void onError(HttpException error, String err_msg) {

			}
		});
	}

}
