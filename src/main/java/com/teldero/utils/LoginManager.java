/*
 * Runs the app's login flows through the account SDK (auto login, login by uid, and third-party
 * login by an HTTP request) and refreshes the extended user profile. Each success builds a
 * UserInfo from the account data plus the extended-info JSON and stores it on the application. It
 * then resets the cancel-login state and posts numbered messages to one shared Handler. The
 * Handler calls back the LoginCallback with the app's current UserInfo, dismisses the progress
 * dialog (3), reports errors (4), requests shop order data (5) and shows the login reward dialog
 * (7).
 */
package com.teldero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.LoginListener;
import com.velbenix.account.activity.LoginHistoryActivity;
import com.velbenix.account.AccountManager.ExpandInfoCallback;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.UserConfig;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.UserInfo;
import com.teldero.callback.LoginCallback;
import com.teldero.config.AppConstants;
import com.teldero.view.shop.MineOrderManager;
import com.teldero.view.user.info.EditAccountPwdActivity;
import com.teldero.view.user2.UserLoginNotifier;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {
    }

    /**
     * Lazily creates the single instance without locking. The handler field is built at that
     * moment, so it binds to the Looper of the first caller's thread, which must have one.
     */
    public static LoginManager getInstence() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void loginByUid(final Context context, String uid, final boolean showDialog, final LoginCallback callback) {
        // This progress dialog is shown whether or not showDialog is set. Message 3 dismisses it,
        // and this method sends that only when showDialog is true. Login failure and cancel do
        // nothing here, so the callback gets neither onLoginError nor onLoginCancle.
        DialogUtils.getInstance().showProgressDialog(context, "正在登录");
        AccountSdk.getInstance(context).loginByUid(context, uid, new LoginListener() {
            @Override
            public void onLoginSuccess(final AccountInformation accountInfo) {
                if (showDialog) {
                    DialogUtils.getInstance().showProgressDialog(context);
                }
                EventTracker.getInstence().thLogin(accountInfo.login_type, 1);
                AccountSdk.getInstance(context).getExpandAccountInformation(context, new ExpandInfoCallback() {

                    @Override
                    public void success(boolean isRefresh, String result) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserInfo(accountInfo, result);
                        AppApplication.getApp().setUserInfo(userInfo);

                        // applyUserLoginState may queue message 7 before message 0 is sent. The
                        // Handler runs them in that order, so the reward dialog is handled before
                        // the callback.
                        applyUserLoginState(userInfo);

                        AppConstants.userInfoLoaded = true;

                        userInfo.setIsFlush(true);
                        Message msg = Message.obtain();
                        msg.what = 0;
                        // Message 0 is sent only with a callback. Without one, UserLoginNotifier
                        // is not told of the login either, although case 0 notifies it regardless
                        // of obj.
                        if (callback != null) {
                            callback.setUserInfo(userInfo);
                            msg.obj = callback;
                            handler.sendMessage(msg);
                        }
                        if (showDialog) {
                            handler.sendEmptyMessage(3);
                        }

                        // Shop order data (message 5) is requested only for a freshly fetched
                        // result, not a refreshed one.
                        if (!isRefresh) {
                            handler.sendEmptyMessage(5);
                        }
                    }

                    @Override
                    public void faild(String msg) {
                        if (showDialog) {
                            handler.sendEmptyMessage(3);
                        }
                    }
                }, showDialog, false);
            }

            @Override
            public void onLoginFailure(int arg0, String arg1) {

            }

            @Override
            public void onLoginCancel() {

            }
        });
    }

    public void toLogin(Activity context) {
        // Does nothing for a null or finishing activity; otherwise it opens the SDK's login
        // history screen.
        if (context == null || context.isFinishing()) {
            return;
        }
        Intent intent = new Intent(context, LoginHistoryActivity.class);
        context.startActivity(intent);
    }

    public void login(final Context context) {
        // Silent auto login: no progress dialog and no callback.
        login(context, false, null);
    }

    public void login(final Context context, final boolean showDialog, final LoginCallback callback) {
        // Success goes through loginSuccess. Failure and cancel report to the callback, and send
        // message 3 when showDialog is set.
        AccountSdk.getInstance(context).loginAuto(context, new LoginListener() {
            @Override
            public void onLoginSuccess(final AccountInformation accountInfo) {
                loginSuccess(accountInfo, showDialog, context, callback);
            }

            @Override
            public void onLoginFailure(int arg0, String arg1) {
                if (callback != null) {
                    callback.onLoginError();
                }
                if (showDialog) {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onLoginCancel() {
                if (callback != null) {
                    callback.onLoginCancle();
                }
                if (showDialog) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    public void loginSuccess(final AccountInformation accountInfo, final boolean showDialog, final Context context, final LoginCallback callback) {
        EventTracker.getInstence().thLogin(accountInfo.login_type, 1);
        if (showDialog) {
            DialogUtils.getInstance().showProgressDialog(context);
        }
        AccountSdk.getInstance(context).getExpandAccountInformation(context, new ExpandInfoCallback() {

            @Override
            public void success(boolean isRefresh, String result) {
                // Posted on the event bus for both fresh and refreshed results, before any
                // UserInfo is stored below.
                LiveEventBus.get("loginSuccess", Boolean.class).postOrderly(true);
                // Fresh result: same steps as loginByUid, except that the shop order request
                // (message 5) is always sent.
                if (!isRefresh) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserInfo(accountInfo, result);
                    AppApplication.getApp().setUserInfo(userInfo);

                    applyUserLoginState(userInfo);

                    AppConstants.userInfoLoaded = true;

                    userInfo.setIsFlush(true);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    if (callback != null) {
                        callback.setUserInfo(userInfo);
                        msg.obj = callback;
                        handler.sendMessage(msg);
                    }
                    if (showDialog) {
                        handler.sendEmptyMessage(3);
                    }
                    handler.sendEmptyMessage(5);
                } else {
                    if (TextUtils.isEmpty(result)) {
                        // An empty refreshed result ends here with no UserInfo stored, no callback
                        // and no dialog dismissal.
                        return;
                    }
                    UserInfo userInfo = new UserInfo();
                    // Marks the profile as not freshly fetched. Message 1 sets the same false flag
                    // on the app's copy before calling back.
                    userInfo.setIsFlush(false);
                    userInfo.setUserInfo(accountInfo, result);
                    AppApplication.getApp().setUserInfo(userInfo);
                    SharePrefUtils.saveSharePf("cancel_login", false);
                    if (callback != null) {
                        callback.setUserInfo(userInfo);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = callback;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void faild(String msg) {
                if (showDialog) {
                    handler.sendEmptyMessage(3);
                }
            }
        }, true);
    }

    /**
     * Created without a Looper argument, so it runs on the Looper of the thread that built the
     * singleton.
     */
    private Handler handler = new Handler() {
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (msg.obj != null) {
                        // Cases 0, 1 and 6 pass the app's current UserInfo, not the one built with
                        // the message. A setUserInfo that happens before the message runs changes
                        // what the callback receives.
                        AppApplication.getApp().getUserInfo().setIsFlush(true);
                        ((LoginCallback) msg.obj).onLoginSuccess(AppApplication.getApp().getUserInfo());
                    }
                    UserLoginNotifier.getInstence().onUserLoginOrLoginOut();
                }
                break;
                case 3: {
                    DialogUtils.getInstance().dismissProgressDialog();
                }
                break;
                case 5:// 商品订单信息
                {
                    MineOrderManager.getInstance().requestShopMsg();
                }
                break;
                // Case 6 has no break, so after the callback it falls into case 7. If
                // applyUserLoginState already queued 7, the first showFristLoginDialog clears
                // showLoginReward and this second call shows nothing.
                case 6: {
                    if (msg.obj != null) {
                        AppApplication.getApp().getUserInfo().setIsFlush(true);
                        ((LoginCallback) msg.obj).onLoginSuccess(AppApplication.getApp().getUserInfo());
                    }
                }
                case 7:
                    showFristLoginDialog();
                    break;
                case 1: {
                    if (msg.obj != null) {
                        AppApplication.getApp().getUserInfo().setIsFlush(false);
                        ((LoginCallback) msg.obj).onLoginSuccess(AppApplication.getApp().getUserInfo());
                    }
                }
                break;
                // Error path: dismisses the progress dialog, then calls onLoginError if a callback
                // was attached.
                case 4: {
                    DialogUtils.getInstance().dismissProgressDialog();
                    if (msg.obj != null) {
                        ((LoginCallback) msg.obj).onLoginError();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the cancel-login flag in preferences and in memory. A login score of "0" turns the
     * reward dialog off. Any other value, null included, turns it on and queues message 7.
     */
    private void applyUserLoginState(UserInfo userInfo) {
        SharePrefUtils.saveSharePf("cancel_login", false);
        AppConstants.loginCancelled = false;
        if ("0".equals(userInfo.getLoginScore())) {
            AppConstants.showLoginReward = false;
        } else {
            AppConstants.showLoginReward = true;
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Synchronous refresh, run only when the SDK reports that one is needed. The extended info is
     * fetched within the call. An empty result leaves the current UserInfo in place, and apart
     * from a possible message 7 no messages are sent.
     */
    public void flushUserInfo(Context context) {
        boolean isUpdate = AccountSdk.getInstance(context).isNeedRefresExAccount();
        if (isUpdate) {
            String result = AccountSdk.getInstance(context).getExpandAccountInformation(context);
            if (!TextUtils.isEmpty(result)) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserInfo(AccountSdk.getInstance(context).getCurrLoginedAccInfo(context), result);
                AppApplication.getApp().setUserInfo(userInfo);

                applyUserLoginState(userInfo);
            }
        }
    }

    /**
     * Asynchronous refresh: isForceRefresh goes to the SDK and isNotDialog decides userInfoLoaded.
     * The callback may be null.
     */
    public void flushUserInfo(final Context context, final boolean isNotDialog, final boolean isForceRefresh, final LoginCallback callback) {
        AccountSdk.getInstance(context).getExpandAccountInformation(context, new ExpandInfoCallback() {
            @Override
            public void success(boolean isRefresh, String result) {
                if (!isRefresh) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserInfo(AccountSdk.getInstance(context).getCurrLoginedAccInfo(context), result);
                    AppApplication.getApp().setUserInfo(userInfo);

                    applyUserLoginState(userInfo);

                    // userInfoLoaded takes the value of isNotDialog, so a call with false clears
                    // it even after an earlier login set it.
                    AppConstants.userInfoLoaded = isNotDialog ? true : false;

                    userInfo.setIsFlush(true);
                    Message msg = Message.obtain();
                    msg.what = 6;
                    // The callback may be null here. Case 6 then skips onLoginSuccess but still
                    // falls into case 7.
                    msg.obj = callback;
                    handler.sendMessage(msg);
                } else {
                    // The refresh branch has no empty-result check and does not call
                    // applyUserLoginState, so the reward state is left as it was.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserInfo(AccountSdk.getInstance(context).getCurrLoginedAccInfo(context), result);
                    AppApplication.getApp().setUserInfo(userInfo);
                    userInfo.setIsFlush(false);
                    SharePrefUtils.saveSharePf("cancel_login", false);
                    AppConstants.loginCancelled = false;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = callback;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void faild(String msg) {
                Message message = Message.obtain();
                message.what = 4;
                // The failure message is sent only with a callback. Without one, nothing is
                // dismissed or reported.
                if (callback != null) {
                    message.obj = callback;
                    handler.sendMessage(message);
                }
            }
        }, true, isForceRefresh);
    }

    /**
     * 登入接口验证
     */
    public void otherLoginRequest(final Activity activity, final int platformcode, final String platformUid, final String loginCount, final String loginPassword, final String corresAvatar, final String nickName, final LoginCallback callback) {
        // The map is sent as the parameters of the "mier_login" request. Each value is joined with
        // "", so a null argument is sent as the text "null", and platformcode 3 becomes "3".
        Map<String, String> cookies = new HashMap<String, String>();
        cookies.put("controller", "login");
        cookies.put("login_type", platformcode + "");
        cookies.put("user_id", platformUid + "");
        cookies.put("login_name", loginCount + "");
        cookies.put("login_pwd", loginPassword + "");
        cookies.put("th_avatar_url", corresAvatar + "");
        cookies.put("th_account_nickname", nickName + "");
        // The push client id and push tags are added only when a client id is set.
        if (!TextUtils.isEmpty(UserConfig.clientId)) {
            cookies.put("client_id", UserConfig.clientId);
            cookies.put("push_tags", UserConfig.pushTags);
        }
        HttpClient.getInstance().request(activity, "mier_login", cookies, true, new HttpRequestStateListener(activity) {
            @Override
            public void requestSuccess(String status, final String msg) {
                // The response is parsed on the UI thread. The password and the current time are
                // stored in the parsed account before it is cached and made the current account.
                // loginSuccess then runs with a progress dialog.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        AccountInformation information = gson.fromJson(msg, AccountInformation.class);
                        information.login_pwd = loginPassword;
                        information.last_login_time = System.currentTimeMillis();

                        //将用户信息缓存
                        AccountManager.getInstance(activity).cacheAccountInfo(information);
                        //将当前登录用户缓存
                        AccountManager.getInstance(activity).setCurrLoginedAccount(information);

                        loginSuccess(information, true, activity, callback);
                    }
                });
            }
        });
    }


    /**
     * Returns true for a logged-in user whose user type is not 1, or whose username status is "1".
     * When not logged in, it starts auto login with a dialog and returns false. Otherwise, for
     * example type 1 with status "0", it opens EditAccountPwdActivity with extra "type" = which
     * and returns false.
     */
    public boolean isRefularArmy(Context context, final int which) {
        if (!AppApplication.getApp().isLogin()) {
            login(context, true, null);
            return false;
        }
        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        if (AppApplication.getApp().getUserType() != 1 || "1".equals(userInfo.getUsername_status())) {
            return true;
        }
        Intent i = new Intent(context, EditAccountPwdActivity.class);
        i.putExtra("type", which);
        context.startActivity(i);

        return false;
    }

    /**
     * 弹出首次登录对话框
     */
    public static void showFristLoginDialog() {
        // Uses the top of AppManager's stack as the dialog host; nothing is shown if no activity
        // has been added.
        Activity laster = AppManager.getAppManager().getLastActivity();
        if (laster == null) {
            return;
        }
        //	判断积分是否为0
        boolean isLogin = AppApplication.getApp().isLogin() && AppConstants.showLoginReward;
        if (isLogin) {
            // A pending upgrade resets the flag to "0" and shows the level-up dialog instead of
            // the daily reward this time.
            if (AppApplication.getApp().getUserInfo().getIs_upgrade().equals("1")) {
                AppApplication.getApp().getUserInfo().setIs_upgrade("0");
                PullToRefreshUtils.showUpgrade(laster, AppApplication.getApp().getUserInfo().getLevel());
            } else {
                UserInfo userInfo = AppApplication.getApp().getUserInfo();
                String SHARE_APP_TAG = "current_login_time" + userInfo.getId();
                // today is the yyMMdd text read as a number, so differences count days only within
                // one month. Across a month boundary the difference jumps by about 70 or more,
                // which also passes the 7 test below.
                long today = Long.valueOf(TimeUtils.getCurrentTime("yyMMdd"));
                long currentLoginTime = SharePrefUtils.getSharePf().getLong(
                        SHARE_APP_TAG, -1);
                // -1 means nothing stored yet. The key includes the user id, so each account keeps
                // its own last reward day.
                if (currentLoginTime == -1 || today - currentLoginTime >= 7) {
                    SharePrefUtils.getSharePf().edit()
                            .putLong(SHARE_APP_TAG, today).commit();
                    PullToRefreshUtils.showIntoAppDialog(laster,
                            userInfo.getLoginScore(), userInfo.getLoginGold(),
                            laster.getResources().getString(
                                    R.string.mainactivity_login_dayone));
                } else {
                    // Within the window a new day stores today and shows a toast. The same day
                    // shows nothing.
                    if (currentLoginTime != today) {
                        SharePrefUtils.getSharePf()
                                .edit()
                                .putLong(SHARE_APP_TAG, today)
                                .commit();
                        ToastUtils.makeText(laster.getResources().getString(
                                R.string.mainactivity_one));
                    }
                }
            }
            // Cleared whenever the user is logged in with the reward flag set, so a repeated
            // message 7 shows nothing until applyUserLoginState sets the flag again.
            AppConstants.showLoginReward = false;
        }
    }

}
