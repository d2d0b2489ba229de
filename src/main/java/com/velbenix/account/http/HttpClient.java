/*
 * Sends each account API call as a form-encoded POST to one endpoint through a single shared
 * OkHttp client. request checks the context and the network, builds the body from fixed device and
 * app fields, the caller's encoded map and a default user_id, and enqueues the call. The reply is
 * parsed into ResponseData. An error of "0" passes the code and the raw "data" JSON to
 * requestSuccess; any other value reports a failure. showDialog controls requestStart and the
 * failure toasts, while requestEnd follows each parsed or failed reply when a listener is given.
 */
package com.velbenix.account.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbenix.account.AccountManager;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.utils.DeviceUtils;
import com.velbenix.account.utils.ManifestFileUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    /**
     * apiUrl is computed when the singleton is built during class initialisation, so reassigning
     * baseUrl afterwards does not change the endpoint.
     */
    public static String baseUrl = "http://api.wap.example";
    private final String apiUrl = baseUrl + "/api/apps/index.php";
    private final String serverBusyMessage = "服务器忙!请稍后再试!";
    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * Created eagerly, so all callers share one instance and one OkHttp client.
     */
    private static HttpClient instance = new HttpClient();
    private OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public void request(final Context context, final String action, final Map<String, String> parameterMap, final boolean showDialog,
                        final HttpRequestStateListener listener) {

        // A null context returns before any listener callback, so neither requestStart nor
        // requestEnd is sent.
        if (context == null) {
            return;
        }

        // When offline, requestFailure and the toast happen only if showDialog is true. The null
        // message makes the listener show nothing, and no end callback follows because no start
        // was sent.
        if (!isNetworkAvailable(context)) {
            if (showDialog) {
                if (listener != null) listener.requestFailure(context, null);
                Toast.makeText(context.getApplicationContext(), "当前无可用网络！", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        AccountInformation accountInformation = AccountManager.getInstance(context).getCurrLoginedAccountInfo(context);

        // The fixed fields are appended without URL encoding; only the caller's map keys and
        // values are encoded. os_version joins the model and the release with a comma.
        StringBuffer parameterBuffer = new StringBuffer("");

        parameterBuffer.append("action");
        parameterBuffer.append("=");
        parameterBuffer.append(action == null ? "" : action);

        parameterBuffer.append("&");
        parameterBuffer.append("apiCode");
        parameterBuffer.append("=");
        parameterBuffer.append("7");

        parameterBuffer.append("&");
        parameterBuffer.append("device_uuid");
        parameterBuffer.append("=");
        parameterBuffer.append(DeviceUtils.getIdentification(context));

        parameterBuffer.append("&");
        parameterBuffer.append("app_version");
        parameterBuffer.append("=");
        parameterBuffer.append(DeviceUtils.getVersion(context));

        parameterBuffer.append("&");
        parameterBuffer.append("versioncode");
        parameterBuffer.append("=");
        parameterBuffer.append(DeviceUtils.getVersionCode(context));

        parameterBuffer.append("&");
        parameterBuffer.append("os_version");
        parameterBuffer.append("=");
        parameterBuffer.append(Build.MODEL + "," + Build.VERSION.RELEASE);

        parameterBuffer.append("&");
        parameterBuffer.append("platform");
        parameterBuffer.append("=");
        parameterBuffer.append("android");

        parameterBuffer.append("&os_sdk=");
        parameterBuffer.append(Build.VERSION.SDK);
        // Stays "0" if the manifest lookup throws, and a result that prints as "null" is also sent
        // as "0".
        String app_id = "0";
        try {
            app_id = String.valueOf(ManifestFileUtils.getApplicationNodeMetaForInt(context, "MIER_APP_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        parameterBuffer.append("&");
        parameterBuffer.append("app_id");
        parameterBuffer.append("=");
        parameterBuffer.append(app_id == null || app_id.equals("null") ? "0" : app_id);

        boolean hasUserId = false;
        // Entries follow HashMap iteration order, and a null value is sent as "0". Encoding turns
        // a value such as "a b&c" into "a+b%26c", so values cannot break the field separators.
        if (parameterMap != null && parameterMap.size() != 0) {
            for (Iterator<String> iterator = parameterMap.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                String value = parameterMap.get(key);
                parameterBuffer.append("&");
                parameterBuffer.append(encodeFormValue(key));
                parameterBuffer.append("=");
                parameterBuffer.append(value == null ? "0" : encodeFormValue(value));

                if (key.equals("user_id")) hasUserId = true;
            }
        }

        // Uses the current account's user_id if it is non-empty, else its open_id, else "0" when
        // no one is logged in.
        if (!hasUserId) {
            String userId = "0";
            if (accountInformation != null) {
                if (accountInformation.user_id != null && accountInformation.user_id.length() > 0) {
                    userId = accountInformation.user_id;
                } else {
                    userId = accountInformation.open_id;
                }
            }
            parameterBuffer.append("&");
            parameterBuffer.append("user_id");
            parameterBuffer.append("=");
            parameterBuffer.append(userId);
        }

        String parameterString = parameterBuffer.toString();

        RequestBody body = RequestBody.create(formMediaType, parameterString);
        Request request = new Request.Builder().url(apiUrl).post(body).build();
        // Set on the shared client at every call, so the 20-second connect timeout applies to all
        // requests.
        okHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        final Call call = okHttpClient.newCall(request);

        // 启动请求之前显示请求开始动画
        if (listener != null && showDialog) listener.requestStart();
        call.enqueue(new OKHttpCallback(listener) {

            @Override
            public void onFailure(Request failedRequest, IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    if (showDialog) listener.requestFailure(context, serverBusyMessage);
                    listener.requestEnd();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // If the body cannot be mapped into ResponseData, it stays null and the request
                // ends with the generic busy message.
                String data = response.body().string();
                ResponseData responseData = null;
                try {
                    responseData = GsonUtils.fromJson(data, ResponseData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (responseData == null) {
                    if (listener != null) {
                        if (showDialog) listener.requestFailure(context, "服务器忙，请稍后再试！");
                        listener.requestEnd();
                    }
                    return;
                }
                JsonObject object = null;
                try {
                    // ResponseData.data is transient, so Gson skips it, and the body is parsed
                    // again as a tree to copy the "data" member as raw JSON text. A missing member
                    // makes get return null and toString throw. In the catch, only error "0"
                    // reports a failure; otherwise the method returns without calling the
                    // listener.
                    object = new JsonParser().parse(data).getAsJsonObject();
                    if (responseData.error.equals("0")) {
                        responseData.data = object.get("data").toString();
                    }
                } catch (Exception e) {
                    if (!android.text.TextUtils.isEmpty(responseData.error) && responseData.error.equals("0")) {
                        if (listener != null) {
                            if (showDialog) listener.requestFailure(context, serverBusyMessage);
                            listener.requestEnd();
                        }
                    }
                    return;
                }
                // Success needs error to be exactly "0", and requestSuccess is called whatever
                // showDialog is.
                if (!android.text.TextUtils.isEmpty(responseData.error) && responseData.error.equals("0")) {
                    if (listener != null) {
                        listener.requestSuccess(responseData.code, responseData.data);
                        listener.requestEnd();
                    }
                } else {
                    if (listener != null) {
                        // The server's msg is shown only with showDialog and only when it is
                        // non-empty, but requestEnd still runs.
                        if (showDialog && !android.text.TextUtils.isEmpty(responseData.msg)) {
                            listener.requestFailure(context, responseData.msg);
                        }
                        listener.requestEnd();
                    }
                }
            }
        });
    }

    /**
     * Encodes in UTF-8 form style and returns the raw string if the charset is reported
     * unsupported.
     */
    private static String encodeFormValue(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * 检测可用网络
     */
    public boolean isNetworkAvailable(Context context) {
        // True as soon as any network reports CONNECTED; a missing service or an empty list gives
        // false.
        if (context == null) return false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivity) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (null != info && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }
            }
        }
        return false;
    }

}
