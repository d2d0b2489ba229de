/*
 * Keeps the account history and the current logged-in account in a shared-preferences store named
 * "AccountLibrary", and calls the server to link accounts and to fetch an extra detail string. The
 * getters re-read the store on every call and overwrite the in-memory fields, so the store is the
 * real source of state. All store and network calls use the static context last given to
 * getInstance or setmContext, so one of these must run with a valid context before any instance
 * method. Extra details are saved under the user id followed by "expandAcountInformation".
 */
package com.velbenix.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.CustomConfig;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.UserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountManager {

    /**
     * Created once when the class loads; getInstance only swaps the context, so all callers share
     * these fields.
     */
    private static AccountManager instance = new AccountManager();
    private  List<AccountInformation> accountHistory;
    private AccountInformation currLoginedAccount;
    /**
     * Static and overwritten by every getInstance call, so all later calls use the context of
     * whoever called last.
     */
    private  static Context mContext;

    public static AccountManager getInstance(Context context){
        mContext = context;
        return instance;
    }
    public static void setmContext(Context mContext) {
        AccountManager.mContext = mContext;
    }
    private AccountManager(){

    }

    /**
     * 缓存帐号信息,替换已添加的相同帐号信息
     * @param accountInfo
     * @return 始终返回 false
     */
    public  boolean cacheAccountInfo(AccountInformation accountInfo){
        // Reloads and sorts the history from the store before matching, replacing whatever list
        // was held in memory.
        accountHistory = getAccountInfoHistory();
        if(accountHistory != null){
        	for (Iterator<AccountInformation> iterator = accountHistory.iterator(); iterator.hasNext();) {
        		AccountInformation orgin = iterator.next();
        		// An old entry is dropped when both share a non-empty master_user_id other than
        		// "0"; otherwise it is dropped on equal user_id. Example: new info with master "0"
        		// and user "42" removes an old entry with user "42". The iterator's remove lets
        		// the list shrink during the walk.
        		if((!TextUtils.isEmpty(accountInfo.master_user_id)&&orgin.master_user_id.equals(accountInfo.master_user_id)&&!accountInfo.master_user_id.equals("0"))){
        			iterator.remove();
        		}else{
        			if (orgin.user_id.equals(accountInfo.user_id)){
            			iterator.remove();
            		}
        		}
        		
        		
			}
        }else {
            accountHistory = new ArrayList<AccountInformation>();
        }
        // The new account goes to the end; the next history read sorts it by last_login_time.
        accountHistory.add(accountInfo);
        SharedPreferencesUtils.getInstance(mContext, "AccountLibrary").putObject("accountHistorys",accountHistory);
        return false;
    }

    /**
     * 设置当前登录帐号信息
     * @param info
     */
    public void setCurrLoginedAccount(AccountInformation info){
        currLoginedAccount = info;
        SharedPreferencesUtils.getInstance(mContext, "AccountLibrary").putObject("loginedAccount", currLoginedAccount);
    }

    /**
     *更新当前登录帐号
     * @param info
     */
    public void updataCurrLoginAccount(AccountInformation info){
    	try {
			File inFile = new File(mContext.getApplicationContext().getCacheDir().getAbsolutePath()+"/loginfaceimg");
			if (inFile.exists())
			{
				clearDirectory(inFile.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    		
        	// The password from the stored current account is copied into the new info, so an
        	// update that carries no password keeps the old one.
        	AccountInformation cAccountInformation = getCurrLoginedAccountInfo(mContext);
    	if (cAccountInformation!=null) {
    		info.login_pwd = cAccountInformation.login_pwd;
		}
        
    	cacheAccountInfo(info);
    	setCurrLoginedAccount(info);;
    }
    
    
    /**
     * Deletes the files under sPath and recurses into subdirectories, leaving sPath itself in
     * place. Returns false when the path is missing or is not a directory, and true only if a
     * subdirectory was met.
     */
    private boolean clearDirectory(String sPath) {
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists()) {
			return false;
		}
		if (!dirFile.isDirectory()) {
			return false;
		}
		boolean flag = false;
		// 删除文件夹中的所有文件包括子目录
		String[] files = dirFile.list();
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (sPath.endsWith(File.separator)) {
				dirFile = new File(sPath + files[i]);
			} else {
				dirFile = new File(sPath + File.separator + files[i]);
			}
			if (dirFile.isFile()) {
				dirFile.delete();
			}
			// 删除子目录
			if (dirFile.isDirectory()) {
				// The subdirectory is emptied, then handed to deleteDirectory, which clears it
				// again before deleting the folder.
				clearDirectory(sPath + "" + files[i]);
				deleteDirectory(sPath + "/" + files[i]);
				flag = true;
			}
		}
		return flag;
	}
    
    
    
    /**
	 * 删除文件夹以及目录下的文件
	 * 
	 * @param filePath
	 *            被删除目录的文件路径
	 */
	private void deleteDirectory(String filePath) {
		// File.delete removes only an empty directory, so the contents are cleared first;
		// exceptions are printed and swallowed.
		try {
			clearDirectory(filePath);
			StringBuilder path = new StringBuilder();
			path.append(filePath);
			String filePaths = path.toString();
			java.io.File myFilePath = new java.io.File(filePaths);
			myFilePath.delete(); // 删除空文件夹

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 获取所有登录过的历史帐号信息
     * @return 返回缓存中的帐号信息
     */
    public List<AccountInformation> getAccountInfoHistory() {
        accountHistory = (List<AccountInformation>)SharedPreferencesUtils.getInstance(mContext, "AccountLibrary").getObject("accountHistorys");
        // Exchange sort over every pair (i, j), swapping when the earlier entry has the smaller
        // last_login_time, so the list ends newest first. Example: times [10, 30, 20] become [30,
        // 10, 20] at i=0, then [30, 20, 10] at i=1.
        if(accountHistory != null && accountHistory.size()>1){
            /*排序*/
            for(int i = 0;i < accountHistory.size() - 1;i++){
                for(int j = i + 1;j < accountHistory.size();j++) {
                    AccountInformation start = accountHistory.get(i);
                    AccountInformation end = accountHistory.get(j);
                    if (start.last_login_time < end.last_login_time)
                    {
                        accountHistory.set(i, end);
                        accountHistory.set(j, start);
                    }

                }
            }

        }
        // The sorted order lives only in the returned list and the field; the stored list is not
        // rewritten.
        return accountHistory;
    }

    public void cleanHistorysAccount() {
    	ArrayList<AccountInformation> list = new ArrayList<AccountInformation>();
    	// The in-memory field keeps its old list until the next getAccountInfoHistory call.
    	SharedPreferencesUtils.getInstance(mContext, "AccountLibrary").putObject("accountHistorys",list);
	}
    
    /**
     * 获取当前登录的帐号信息
     */
    public AccountInformation getCurrLoginedAccountInfo(Context context){
        // Reads through the given context rather than mContext, replacing the field with the
        // stored copy.
        currLoginedAccount = (AccountInformation)SharedPreferencesUtils.getInstance(context, "AccountLibrary").getObject("loginedAccount");
        return currLoginedAccount;
    }

    /**
     * Result hook for associationAccount; within this class only success is called.
     */
    public interface  AccountCallback{
        void  success(AccountInformation accountInformation);
        void  faild(String error);
    }

    /**
     *退出登录帐号信息
     */
    public void loginOut(){
        // Only the current account is cleared; the history stays, so AccountSdk.loginAuto can
        // still offer the history screen.
        currLoginedAccount = null;

        SharedPreferencesUtils.getInstance(mContext, "AccountLibrary").clearCache("loginedAccount");
    }

    /**
     * Posts both accounts' types and open ids, plus the second account's password and login name,
     * to the "index" endpoint with progress shown. The JSON reply is parsed as the new current
     * account and stored before the callback runs.
     */
    public void associationAccount(AccountInformation currAccount,AccountInformation otherAccount,final AccountCallback callback){
        //用控制器远程调用
        Map<String,String> paramsM = new HashMap<String, String>();
        paramsM.put("controller","account_relation");
        paramsM.put("login_type", "" + currAccount.login_type);
        paramsM.put("open_id", "" + currAccount.open_id);
        paramsM.put("bind_acc_type", "" + otherAccount.login_type);
        paramsM.put("bind_open_id", "" + otherAccount.open_id);
        paramsM.put("bind_login_pwd", "" + otherAccount.login_pwd);
        paramsM.put("bing_nameor_phone", "" + otherAccount.login_name);
        HttpClient.getInstance().request(mContext, "index", paramsM, true, new HttpRequestStateListener(mContext) {
            @Override
            public void requestSuccess(String nameStr, String response) {
                Gson gson = new Gson();
                AccountInformation accountInfo = gson.fromJson(response, AccountInformation.class);
                setCurrLoginedAccount(accountInfo);
                if(callback != null){
                    callback.success(accountInfo);
                }
            }
        });
    }
    /**
     * Overwrites the stored detail string only when one already exists and info is non-empty.
     * Returns false with no user logged in, with nothing stored yet, or with empty info, so a
     * fetch must have saved a value first.
     */
    public boolean updataExpandAccountInformation(String info){
    	AccountInformation cAccountInformation = getCurrLoginedAccountInfo(mContext);
    	if (cAccountInformation == null) {
    		return false;
		}
    	String oldInfoString = SharedPreferencesUtils.getInstance(mContext, "AccountLibrary").getString(cAccountInformation.user_id+"expandAcountInformation");
    	if (oldInfoString == null || oldInfoString.length() <= 0 ) {
    			return false;
		}
    	
    	if (info == null || info.length() <= 0 ) {
			return false;
	    }
    	SharedPreferencesUtils.getInstance(mContext, "AccountLibrary").putString(cAccountInformation.user_id+"expandAcountInformation", info);
		return true;
	}
    
    public interface ExpandInfoCallback{
        void  success(boolean fromCache,String expandInfoString);
        void  faild(String error);
    }
    /**
     * With no current account the callback gets faild and no request is sent; otherwise the reply
     * is cached under the user id and passed on with fromCache false.
     */
    public void getExpandAccountInformation(final ExpandInfoCallback callback,final boolean showProgress,final boolean showStartProgress){
    	AccountInformation cAccountInformation = getCurrLoginedAccountInfo(mContext);
    	if (cAccountInformation != null) {
    		Map<String, String> paramsM = new HashMap<String, String>();
    		paramsM.put("controller", "user");

    		// The shared flag is cleared right after use, so "login" goes out with only one
    		// request until something sets it again.
    		if (CustomConfig.needLoginParam) {
    			paramsM.put("login", "1");
    			CustomConfig.needLoginParam = false;
    		}

    		// Push client id and tags are added only when a client id is set.
    		if (!TextUtils.isEmpty(UserConfig.clientId)) {
    			paramsM.put("client_id", UserConfig.clientId);
    			paramsM.put("push_tags", UserConfig.pushTags);
    		}

    		HttpClient.getInstance().request(mContext, "mier_acc_detail", paramsM, showProgress,
    				new HttpRequestStateListener(mContext) {

    					@Override
    					public void requestStart() {
    						// The start indicator shows only when both showProgress and
    						// showStartProgress are true.
    						if (!showProgress) {

    						}else {
								if (!showStartProgress) {

								}else {
									super.requestStart();
								}
    						}
    						
    					}
    					@Override
    					public void requestEnd() {
    						// The end handler is skipped whenever showProgress is false, matching
    						// the start handler.
    						if (!showProgress) {

    						}else {
    							super.requestEnd();
    						}
    						
    					}
    					@Override
    					public void requestSuccess(String nameStr, String response) {
    						// The account is read again when the reply arrives, so the cache key
    						// follows whoever is logged in at that moment.
    						AccountInformation cAccountInformation = getCurrLoginedAccountInfo(mContext);
    						if (cAccountInformation != null) {
    							SharedPreferencesUtils.getInstance(mContext,"AccountLibrary").putString(cAccountInformation.user_id+"expandAcountInformation", response);
							}
    						
    						if (callback != null) {
    							callback.success(false, response);
    						}
    						
    					}
    					@Override
    					public void requestFailure(Context context, String message) {
    						
							// Every failure reports the same fixed no-network message, whatever
							// message arrived.
							if (callback != null) {
								callback.faild("没有可用网络");
							}

    					}
    				});
    	}else {
			if (callback != null) {
				callback.faild("当前未登录，请登录！");
			}
		}
    }
}
