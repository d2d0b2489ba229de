/*
 * Host-facing entry point: a lazily built singleton reads the app id, auth value and per-provider
 * login switches from manifest meta-data, opens login, history, phone-binding and linked-account
 * screens, and hands stored account state to AccountManager. Login state means a stored current
 * account exists, and it is checked through AccountManager on every call rather than cached here.
 * Results go back through a LoginListener and a PayListener set by the host. loginAuto replaces
 * the login listener on each call. cleanData drops the singleton so the next getInstance reads the
 * manifest again.
 */
package com.velbenix.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velbenix.account.activity.AssociationListActivity;
import com.velbenix.account.activity.LoginAndRegisterActivity;
import com.velbenix.account.activity.LoginHistoryActivity;
import com.velbenix.account.activity.CompleteMobileInfoActivity;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.entity.AppConfig;
import com.velbenix.account.entity.AppInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.ManifestFileUtils;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.UserConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSdk {

    private String aesKey;
    private String apiCode;

    public String getApiCode() {
        return apiCode;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    /**释放静态对象
     *
     */
    public static void cleanData() {
        // Only the reference is dropped; AccountManager's stored accounts are untouched.
        instance = null;
    }

    private static AccountSdk instance;
    private LoginListener loginListener;
    /**
     * Static one-shot flag, shared across instances and kept when cleanData drops the singleton.
     */
    private static boolean needRefreshExAccount = false;
    public boolean isNeedRefresExAccount() {
		// Read-and-reset: only the first call after setNeedRefresExAccount(true) returns true.
		boolean result = needRefreshExAccount;
		needRefreshExAccount = false;
		return result;
	}
	public static void setNeedRefresExAccount(boolean isNeedRefresExAccount) {
		needRefreshExAccount = isNeedRefresExAccount;
	}
	private PayListener payListener;
    private ShareHelper shareManager;
    private AppInformation appInformation;
    private AppConfig appConfig;

    public void setAesKey(Context context, String aesKey) {
        this.aesKey = aesKey;
        // Kept in memory and also written to a separate "AES_KEY" store.
        SharedPreferencesUtils.getInstance(context, "AES_KEY").putString("aeskey", aesKey);
    }

    public ShareHelper getShareManager() {
        if (null == shareManager) {
            // Built on first use from ShareHelper's shared instance.
            shareManager = ShareHelper.getInstance();
        }
        return shareManager;
    }

    /**
     * Lazy and unsynchronized; the context matters only for the call that builds the instance.
     */
    public static AccountSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSdk(context);
        }
        return instance;
    }

    /**
     * If the manifest lookup throws a name-not-found or null-pointer exception, both
     * appInformation and appConfig become null, and loginAuto then reports failure.
     */
    private AccountSdk(Context context){
        try {
            appInformation = new AppInformation(ManifestFileUtils.getApplicationNodeMeta(context, "MIER_ACC_APP_ID"),ManifestFileUtils.getApplicationNodeMeta(context, "MIER_ACC_APP_AUTH"));
            appConfig = new AppConfig();
            appConfig.enableMierAccount = ManifestFileUtils.getApplicationNodeMetaBoolean(context, "MIER_LOGIN_SUPPORT_MIER");
            appConfig.enableWeiBoAccount = ManifestFileUtils.getApplicationNodeMetaBoolean(context, "MIER_LOGIN_SUPPORT_WEIBO");
            appConfig.enableWeiXinAccount = ManifestFileUtils.getApplicationNodeMetaBoolean(context, "MIER_LOGIN_SUPPORT_WEIXIN");
            appConfig.enableQQAccount = ManifestFileUtils.getApplicationNodeMetaBoolean(context, "MIER_LOGIN_SUPPORT_QQ");
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            appInformation = null;
            appConfig = null;
        }catch (NullPointerException e){
            e.printStackTrace();
            appInformation = null;
            appConfig = null;
        }
    }
    public String getExpandAccountInformation(Context context){
    	if (isLogin(context)) {
    		// Reads the detail string cached under the current user id; returns "" when nobody is
    		// logged in.
    		String result = SharedPreferencesUtils.getInstance(context, "AccountLibrary").getString(AccountManager.getInstance(context).getCurrLoginedAccountInfo(context).user_id+"expandAcountInformation");
			return result;
		}
    	
    	return ""; 
    }
    
    public LoginListener getVelbenixAccountLoginListener() {
        // With no host listener, a do-nothing listener is built once so callers can invoke it
        // without null checks.
        if (loginListener == null) {
            loginListener = new LoginListener() {
                @Override
                public void onLoginFailure(int code, String desc) {

                }

                @Override
                public void onLoginCancel() {

                }

                @Override
                public void onLoginSuccess(AccountInformation accountInfo) {

                }
            };
        }
        return loginListener;
    }

    public void setVelbenixAccountLoginListener(LoginListener listener) {
        loginListener = listener;
    }
    
    public void jumpBindPhone(Context context) {
    	
    	Intent intent = new Intent(context, CompleteMobileInfoActivity.class);
    	intent.putExtra("isComp", true);
    	
    	// isEscrowAccount is false for login_type "0" or "3" and true for any other type;
    	// login_type is read from the stored current account, which must exist.
    	if (getAccountManager(context).getCurrLoginedAccountInfo(context).login_type.equals("0") || 
    			getAccountManager(context).getCurrLoginedAccountInfo(context).login_type.equals("3")) {
    		intent.putExtra("isEscrowAccount", false);
		}else {
			intent.putExtra("isEscrowAccount", true);
		}
    	startActivity(context, intent);
    }
    
    /**
     * 自动登录:已登录则直接回调成功，否则打开登录历史界面或登录界面<br>
     *
     * @param context
     * @param listener
     */
    public void loginAuto(Context context, LoginListener listener) {
        // Stored first, so even the failure path below reports to this listener, and later screens
        // can fetch it through getVelbenixAccountLoginListener.
        loginListener = listener;

        if (appInformation == null || appConfig == null) {
            if (loginListener != null) {
                // Code 0 with an empty description signals that manifest setup failed.
                loginListener.onLoginFailure(0, "");
            }
            return;
        }

        // Order: logged in gives immediate success with the stored account; otherwise a non-empty
        // history opens the history picker; otherwise the login and register screen opens.
        if (isLogin(context)) {
            if (loginListener != null) {
                loginListener.onLoginSuccess(getAccountManager(context).getCurrLoginedAccountInfo(context));
            }
        } else if(hasLoginHistory(context)) {
                startActivity(context,new Intent(context, LoginHistoryActivity.class));
            }else {
                startActivity(context, new Intent(context, LoginAndRegisterActivity.class));
            }

    }

    private void startActivity(Context context,Intent intent){
        // From an Activity the screen slides in with the library's animation; from any other
        // context the new-task flag is needed to start an activity.
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public boolean loginOut(Context context){
        // Returns true in every case; the history is kept.
        getAccountManager(context).loginOut();
        return  true;
    }

    /**
     * 是否登录
     *
     * @param context
     * @return
     */
    public boolean isLogin(Context context) {
        // Reads the store on each call, so a logout through AccountManager shows at once.
        return getAccountManager(context).getCurrLoginedAccountInfo(context) != null;
    }

    /**
     * 是否有登录历史
     *
     * @param context
     * @return
     */
    public boolean hasLoginHistory(Context context){
        List<AccountInformation> accountInfoHistory = getAccountManager(context).getAccountInfoHistory();
        // A null history and an empty list both count as no history.
        return  accountInfoHistory != null && accountInfoHistory.size() > 0;
    }

    public boolean jumpAssAccListActivity(Context context){
        // Returns false and opens nothing when not logged in. A user with a phone number goes to
        // the linked-account list; one without goes to phone completion, using the same
        // isEscrowAccount rule as jumpBindPhone.
        if (isLogin(context)){
        	if (!TextUtils.isEmpty(AccountManager.getInstance(context)
					.getCurrLoginedAccountInfo(context).phone_number)) {
        		
        	
        	startActivity(context,new Intent(context, AssociationListActivity.class));
        	}else {
				Intent intent = new Intent(context, CompleteMobileInfoActivity.class);
				intent.putExtra("isComp", true);
				
				if (AccountManager.getInstance(context)
						.getCurrLoginedAccountInfo(context).login_type.equals("0") || 
						AccountManager.getInstance(context)
						.getCurrLoginedAccountInfo(context).login_type.equals("3")) {
		    		intent.putExtra("isEscrowAccount", false);
				}else {
					intent.putExtra("isEscrowAccount", true);
				}
            	startActivity(context,intent);
			}
            
            return true;
        }else {
            return false;
        }
    }

    public AccountInformation getCurrLoginedAccInfo(Context context){
        if(isLogin(context)){
            return AccountManager.getInstance(context).getCurrLoginedAccountInfo(context);
        }else{
            return null;
        }
    }

    public void getExpandAccountInformation(Context context,final AccountManager.ExpandInfoCallback callback,boolean showProgress,boolean showStartProgress){
    	
    	// Fails with an empty message before AccountManager is reached; otherwise AccountManager's
    	// request and callbacks take over.
    	if (!isLogin(context)) {
    		  if (callback != null){
                  callback.faild("");
              }
              return;
		}
		getAccountManager(context).getExpandAccountInformation(callback,showProgress, showStartProgress);
		
    }
    public void getExpandAccountInformation(Context context,final AccountManager.ExpandInfoCallback callback,boolean showProgress){
    	// showStartProgress defaults to true, so the start indicator follows showProgress alone.
    	getExpandAccountInformation(context,callback,showProgress, true);
	}

    public boolean updataExpandAccountInformation(Context context,String info){
    	return getAccountManager(context).updataExpandAccountInformation(info);
    }
    
    public boolean updataAccountInfomation(Context context,AccountInformation newInfo){
    	// Only null is rejected; a non-null info clears the cached face images, keeps the stored
    	// password, is merged into history and becomes current.
    	if (newInfo == null) {
			return false;
		}
    	getAccountManager(context).updataCurrLoginAccount(newInfo);
		return true;
    }

    public boolean effectivePhoneCurrAccount(Context context){
        if (isLogin(context)){
            AccountInformation accountInformation = getCurrLoginedAccInfo(context);
            // A phone number counts only when it is non-empty and not "0".
            if (accountInformation != null && !TextUtils.isEmpty(accountInformation.phone_number) && !"0".equals(accountInformation.phone_number)){
                return  true;
            }
        }
        return  false;
    }

    public void nightMode(Context context, boolean isNight) {
        // Kept in a separate "Account" store, apart from the account data.
        SharedPreferencesUtils.getInstance(context, "Account").putBoolean("nightMode", isNight);
    }

    public boolean isNightMode(Context context) {
        return SharedPreferencesUtils.getInstance(context, "Account").getBoolean("nightMode");
    }

    public AccountManager getAccountManager(Context context) {
        return AccountManager.getInstance(context);
    }

    /**
     * 请求支付接口
     * @return
     */
    public PayListener getVelbenixPayListener() {
        return payListener;
    }

    /**
     * 请求支付接口
     * @param listener
     */
    public void setVelbenixPayListener(PayListener listener) {
        this.payListener = listener;
    }


    /**
     * Fetches user info for userId with progress shown, then caches the result in history, makes
     * it current and calls l, which must be non-null. Failures use the listener's default
     * handling.
     */
    public void loginByUid(final Context context,final String userId,final LoginListener l){
        Map<String,String> paramsM = new HashMap<String, String>();
        paramsM.put("controller","user");
        paramsM.put("user_id", "" + userId);

        if (!TextUtils.isEmpty(UserConfig.clientId)) {
            paramsM.put("client_id", UserConfig.clientId);
            paramsM.put("push_tags", UserConfig.pushTags);
        }

        HttpClient.getInstance().request(context, "get_userinfo", paramsM, true, new HttpRequestStateListener(context){
        		@Override
        		public void requestSuccess(String nameStr, String response) {
               Gson gson = new Gson();
               AccountInformation accountInfo = gson.fromJson(response,AccountInformation.class);
                // Stamped with the current time so the history sort puts this account first.
                accountInfo.last_login_time = System.currentTimeMillis();
                   //更新数据
                   AccountManager.getInstance(context).cacheAccountInfo(accountInfo);
                   AccountManager.getInstance(context).setCurrLoginedAccount(accountInfo);
                   // The raw reply is saved under the given userId as the detail string that
                   // getExpandAccountInformation(Context) later reads.
                   SharedPreferencesUtils.getInstance(context, "AccountLibrary").putString(userId + "expandAcountInformation", response);
               l.onLoginSuccess(accountInfo);
           }
        });
    }
    
}
