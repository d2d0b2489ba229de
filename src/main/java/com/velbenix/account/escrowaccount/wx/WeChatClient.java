/*
 * Runs a WeChat OAuth login. login() asks the installed WeChat app for a user-info authorization,
 * and regResEvent hands the intent that comes back to an SDK event handler. Given the code from
 * that response, getWeChatTokenInfo exchanges it for a token over HTTP and then calls
 * getWeCharUserInfo, which fetches the profile and reports it to listeners. refreshToken renews a
 * token separately and only shows toasts on failure. One shared instance holds the SDK handle, and
 * the static context used for dialogs and toasts is replaced on every getInstance call.
 */
package com.velbenix.account.escrowaccount.wx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.RegularUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

public class WeChatClient {
    /**
     * Overwritten on every getInstance call, so dialogs and toasts always use the most recently
     * supplied context.
     */
    private static Context context;
    /**
     * Created on the first getInstance call and reused after that, so the SDK creation and
     * registration in the constructor happen once.
     */
    private static WeChatClient instance;
    private IWXAPI api;
    /**
     * Set by login; getWeCharUserInfo notifies this listener as well as the one passed to it.
     */
    private WXLoginListener wxLoginListener;

    public static WeChatClient getInstance(Context context) {
        // Assigned before the null check, so the context is refreshed even when the instance
        // already exists.
        WeChatClient.context = context;
        if (instance == null) {
            instance = new WeChatClient(context);
        }
        return instance;
    }

    /**
     * 微信工具类私有化构造函数
     */
    private WeChatClient(Context context) {
        WeChatClient.context = context;
        api = WXAPIFactory.createWXAPI(WeChatClient.context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 结果回传
     *
     * @param eventHandler
     * @param intent
     */
    public void regResEvent(
            IWXAPIEventHandler eventHandler, Intent intent) {
        // The SDK parses the intent delivered by WeChat and calls the matching method on the given
        // handler.
        api.handleIntent(intent, eventHandler);
    }

    /**
     * 微信登录
     *
     * @param wxLoginListener
     */
    public void login(WXLoginListener wxLoginListener) {
        // Stored before the install check, so it replaces any earlier listener even when WeChat is
        // missing.
        this.wxLoginListener = wxLoginListener;
        if (api.isWXAppInstalled()) {
            // Nothing in this method dismisses the dialog when sendReq succeeds; the later HTTP
            // callbacks dismiss it.
            DialogUtils.getInstance().showProgressDialog(context);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "mier_user";
            // sendReq returns false when the jump to WeChat fails. The dialog is closed and a
            // toast is shown, but the stored listener is not called.
            if (!api.sendReq(req)) {
                Log.d("微信登录", "授权跳转失败！");
                DialogUtils.getInstance().dismissProgressDialog();
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            DialogUtils.getInstance().dismissProgressDialog();
            Toast.makeText(context, "请下载微信客户端", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 根据code获取access_token
     */
    public void getWeChatTokenInfo(String code, final WXLoginListener wxLoginListener) {
        DialogUtils.getInstance().showProgressDialog(context);
        // The code is appended as-is into the query string.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET" +
                "&code=" + code + "&grant_type=authorization_code";
        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue returns at once; the callbacks, and so the listener calls, run on OkHttp's
        // worker thread.
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //连接失败，通知回调
                DialogUtils.getInstance().dismissProgressDialog();
                if (wxLoginListener != null) {
                    wxLoginListener.faild("获取微信Token请求失败");
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                //请求成功处理
                DialogUtils.getInstance().dismissProgressDialog();
                // The body can be read only once, so it is kept as a string before parsing.
                String responseInfo = response.body().string();
                Log.d("----------------", "获取Token");
                Gson gson = new Gson();
                WXTokenInfo wxTokenInfo = null;
                try {
                    // Parsing and the follow-up request share one try. For example, an empty body
                    // makes fromJson return null, reading access_token in getWeCharUserInfo then
                    // throws, and the catch reports a token failure.
                    wxTokenInfo = gson.fromJson(responseInfo, WXTokenInfo.class);
                    getWeCharUserInfo(wxTokenInfo, wxLoginListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("----------------", e.getMessage());
                    if (wxLoginListener != null) {
                        wxLoginListener.faild("获取微信Token认证失败");
                    }
                }
                // Runs right after the profile request is only enqueued, so the dialog closes
                // before the profile arrives.
                DialogUtils.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 从现有的Token中刷新新的Token
     */
    public void refreshToken(WXTokenInfo wxTokenInfo) {
        DialogUtils.getInstance().showProgressDialog(context);
        // A null wxTokenInfo throws here, after the dialog is already shown and before any request
        // is made.
        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid="
                + "YOUR_WECHAT_APP_ID" + "&grant_type=refresh_token&refresh_token=" +
                wxTokenInfo.refresh_token;
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //连接失败，通知用户重试
                DialogUtils.getInstance().dismissProgressDialog();
                // The answer comes on the HTTP worker; toasts are shown on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "服务器忙！请稍后再试。", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                //请求成功处理
                DialogUtils.getInstance().dismissProgressDialog();
                String responseInfo = response.body().string();
                Gson gson = new Gson();
                WXTokenInfo wxTokenInfo = null;
                try {
                    wxTokenInfo = gson.fromJson(responseInfo, WXTokenInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Posted to the UI thread in the same way as the connection-failure toast.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "刷新认证失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                DialogUtils.getInstance().dismissProgressDialog();
            }
        });
    }


    /**
     * 根据Token获取微信用户信息
     */
    public void getWeCharUserInfo(WXTokenInfo wxTokenInfo, final WXLoginListener wxLoginListener) {
        // No progress dialog is shown here; this method relies on the caller's dialog.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + wxTokenInfo.access_token
                + "&openid=" + wxTokenInfo.openid;
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //连接失败，通知回调
                DialogUtils.getInstance().dismissProgressDialog();
                if (wxLoginListener != null) {
                    wxLoginListener.faild("获取微信用户信息请求失败");
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                //请求成功处理
                String responseInfo = response.body().string();
                Gson gson = new Gson();
                try {
                    final WXUserInfo wxUserInfo = gson.fromJson(responseInfo,
                            WXUserInfo.class);
                    if (wxLoginListener != null) {
                        // When openid is empty, only a toast is shown and neither listener is
                        // called.
                        if (RegularUtils.isNull(wxUserInfo.openid)) {
                            Toast.makeText(context, "微信登录失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            // The passed listener is called first, then the one stored by login.
                            // If both are the same object, it receives success twice.
                            wxLoginListener.success(wxUserInfo);
                            // 同时通知 login() 时登记的回调
                            if (WeChatClient.this.wxLoginListener != null) {
                                WeChatClient.this.wxLoginListener.success(wxUserInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (wxLoginListener != null) {
                        wxLoginListener.faild("获取微信用户信息认证失败");
                    }
                }
            }
        });
    }

    /**
     * 微信登录结果回调接口
     */
    public interface WXLoginListener {
        /**
         * Called only when the parsed profile has a non-empty openid.
         */
        void success(WXUserInfo wxUserInfo);

        /**
         * Receives a fixed message that names the step that failed: the token request, token
         * parsing, the profile request or profile parsing.
         */
        void faild(String message);
    }

}
