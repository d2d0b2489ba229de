/*
 * Runs a WeChat OAuth login in stages that share one singleton, its static context and a stored
 * callback. login sends an authorization request through the WeChat SDK, and the SDK's answer
 * reaches an outside handler through regResEvent. getWeChatTokenInfo trades an authorization code
 * for a token over HTTPS and chains straight into getWeCharUserInfo, which fetches the profile and
 * reports to the callback passed in and to the one stored by login. The progress dialog is shown
 * before each request and dismissed in the network callbacks, which run on OkHttp worker threads.
 */
package com.velbenix.account.escrowaccount.wx;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.RegularUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

/**
 * 微信授权帮助类
 */

public class WXLoginManager
{
    /**
     * Static and reassigned on every getInstance call, so toasts and dialogs use the Context of
     * the most recent caller, not the one the instance was built with.
     */
    private static Context context;
    
    /**
     * Created on the first getInstance call; later calls reuse it and only swap the context.
     */
    private static WXLoginManager instance;
    
    private IWXAPI api;

    /**
     * Set by login and notified by getWeCharUserInfo alongside the callback passed to that method.
     */
    private WXLoginCallback callback;
    
    public static WXLoginManager getInstance(Context context)
    {
        // Runs before the null check, so even calls that reuse the instance replace the context.
        WXLoginManager.context = context;
        if (instance == null)
        {
            instance = new WXLoginManager(context);
        }
        return instance;
    }
    
    private WXLoginManager(Context context)
    {
        WXLoginManager.context = context;
        
        // The SDK handle is created and registered once, so every later call goes through the same
        // registered app.
        api = WXAPIFactory.createWXAPI(WXLoginManager.context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }
    
    /**
     * Hands an Intent received from WeChat to the SDK, which dispatches the request or response it
     * carries to intentHandler's methods.
     */
    public void regResEvent(IWXAPIEventHandler intentHandler, Intent intent)
    {
        api.handleIntent(intent, intentHandler);
    }
    
    public void login(WXLoginCallback callback)
    {
        // Stored before the install check, so it is kept even when no request is sent.
        this.callback = callback;

        if (api.isWXAppInstalled())
        {
            DialogUtils.getInstance().showProgressDialog(context);
            SendAuth.Req req = new SendAuth.Req();
            // This scope asks for profile access, which the later sns/userinfo request relies on.
            req.scope = "snsapi_userinfo";
            // OAuth returns the state value unchanged with the response.
            req.state = "mier_user";
            // False means the request was not handed to WeChat, so the dialog shown above is
            // closed at once. On true, the result arrives later through regResEvent, not from this
            // method.
            boolean result = api.sendReq(req);
            if (!result)
            {
                DialogUtils.getInstance().dismissProgressDialog();
                Toast.makeText(context.getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            DialogUtils.getInstance().dismissProgressDialog();
            Toast.makeText(context.getApplicationContext(), "请下载微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the dialog that this method's callbacks dismiss. On a parsed reply it passes the same
     * callback to getWeCharUserInfo.
     */
    public void getWeChatTokenInfo(String code, WXLoginCallback callback)
    {
        DialogUtils.getInstance().showProgressDialog(context);

        // 通过code获取accessToken认证
        OkHttpClient httpClient = new OkHttpClient();
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
            + code + "&grant_type=authorization_code";
        
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and both methods below run on an OkHttp worker thread, so
        // callback.faild is also called off the main thread.
        httpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                DialogUtils.getInstance().dismissProgressDialog();
                if (callback != null)
                {
                    callback.faild("获取微信Token请求失败");
                }
            }

            @Override
            public void onResponse(Response response)
                throws IOException
            {
                DialogUtils.getInstance().dismissProgressDialog();
                // Reads the whole body into a string. It can only be consumed once.
                String result = response.body().string();
                Gson gson = new Gson();
                try
                {
                    // Gson fills WXTokenInfo by field name. Fields missing from the reply keep
                    // their defaults instead of throwing, so control still moves on to the
                    // user-info request.
                    WXTokenInfo info = gson.fromJson(result, WXTokenInfo.class);
                    
                    // 获取基本用户信息
                    getWeCharUserInfo(info, callback);
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (callback != null)
                    {
                        callback.faild("获取微信Token认证失败");
                    }
                }
                DialogUtils.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * @Method_name: refreshToken 用refresh_token刷新access_token
     */
    public void refreshToken(WXTokenInfo info)
    {
        DialogUtils.getInstance().showProgressDialog(context);
        OkHttpClient httpClient = new OkHttpClient();
        // The refresh endpoint takes only appid and refresh_token, with no app secret.
        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token="
            + info.refresh_token;
        
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                DialogUtils.getInstance().dismissProgressDialog();
                // The answer comes on the HTTP worker; toasts are shown on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(context.getApplicationContext(), "服务器忙！请稍后再试。", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response)
                throws IOException
            {
                DialogUtils.getInstance().dismissProgressDialog();
                String result = response.body().string();
                try
                {
                    Gson gson = new Gson();
                    WXTokenInfo info = gson.fromJson(result, WXTokenInfo.class);
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ThreadUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(context.getApplicationContext(), "刷新认证失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                DialogUtils.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * @Method_name: getWeCharUserInfo
     * 获取用户基本信息
     */
    public void getWeCharUserInfo(WXTokenInfo info, WXLoginCallback callback)
    {
        // Shows no dialog of its own. When it is reached from getWeChatTokenInfo, that method's
        // onResponse has already dismissed the dialog, because enqueue returns immediately.
        OkHttpClient httpClient = new OkHttpClient();
        String url =
            "https://api.weixin.qq.com/sns/userinfo?access_token=" + info.access_token + "&openid=" + info.openid;
        
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                // This dismiss matters when the method is called directly, without the token step.
                DialogUtils.getInstance().dismissProgressDialog();
                if (callback != null)
                {
                    callback.faild("获取微信用户信息请求失败");
                }
            }

            @Override
            public void onResponse(Response response)
                throws IOException
            {
                String result = response.body().string();
                try
                {
                    Gson gson = new Gson();
                    // This local info shadows the token parameter of the same name.
                    WXUserInfo info = gson.fromJson(result, WXUserInfo.class);
                    // If the passed callback is null, the stored login callback is not notified
                    // either.
                    if (null != callback)
                    {
                        // A reply without a usable openid counts as a failed login: a toast is
                        // shown and neither callback hears anything.
                        if (RegularUtils.isNull(info.openid))
                        {
                            Toast.makeText(context.getApplicationContext(), "微信登录失败！", Toast.LENGTH_SHORT)
                                .show();
                            return;
                        }
                        callback.success(info);
                        // 抛给外部
                        if (WXLoginManager.this.callback != null)
                        {
                            // Can be the same object as the callback passed in, in which case it
                            // receives success twice.
                            WXLoginManager.this.callback.success(info);
                        }
                    }
                    
                }
                catch (Exception e)
                {
                    // Exceptions thrown by either success callback also end up here and become a
                    // faild call.
                    e.printStackTrace();
                    if (callback != null)
                    {
                        callback.faild("获取微信用户信息认证失败");
                    }
                }
            }
        });
    }
    
    /**
     * Receives the parsed profile on success or a readable message on failure. Calls can arrive on
     * an OkHttp worker thread.
     */
    public interface WXLoginCallback
    {
        public void success(WXUserInfo info);

        public void faild(String message);
    }
}
