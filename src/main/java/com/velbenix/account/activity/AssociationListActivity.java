/*
 * Keeps one list of linked accounts in items and shows it in the ListView. initView reads the
 * cached copy for the logged-in user, then loadAssociationList fetches the server list, saves it
 * to the cache and posts message 0 so the handler builds a new adapter. A tap on an unlinked row
 * runs that platform's login, links the open id through AccountManager.associationAccount,
 * refreshes the extended account and posts message 1, which starts the same network load again.
 * The row click listener, the handler and the network callback all share items, which each
 * successful load replaces.
 */
package com.velbenix.account.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbenix.account.R;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.adapter.AssociationAccountListAdapter;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.entity.ItemAssAccList;
import com.velbenix.account.escrowaccount.qq.QQUserInfo;
import com.velbenix.account.escrowaccount.qq.QQLoginHelper;
import com.velbenix.account.escrowaccount.weibo.WeiboLoginHelper;
import com.velbenix.account.escrowaccount.wx.WXLoginManager;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.sina.weibo.sdk.openapi.models.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the accounts linked to the current user. Tapping a row for QQ (1), WeChat (4) or Weibo (2)
 * runs that platform's login and links the returned open id to the current account.
 */
public class AssociationListActivity  extends BaseActivity{

    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Indexed by row position in the click listener. It is null until the cache or the network
     * supplies a list.
     */
    private List<ItemAssAccList> items;
    /**
     * A new instance is made on every handler message 0, so this always refers to the adapter the
     * ListView is showing now.
     */
    private AssociationAccountListAdapter adapter;
    /**
     * Read once in initView. Its user_id forms the cache key, both when reading the cache and when
     * saving each network result.
     */
    private AccountInformation accountInfo;
    /**
     * what 0 rebuilds the adapter from items after a network load, and what 1 reloads the list
     * after a link succeeds. Both reach the views through this handler instead of touching them
     * from the callbacks.
     */
    private Handler handler = new Handler(){
        // The handler is created with the activity on the main thread, so handleMessage runs there
        // even if the request callbacks arrive on another thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Built on whatever list items refers to now, so a list replaced by the latest
                    // load is shown. Hiding the progress bar covers a first visit, where no cached
                    // list hid it earlier.
                    adapter = new AssociationAccountListAdapter(AssociationListActivity.this, items);
                    listView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1:
                   // No views change here. The list is shown once this request succeeds and sends
                   // message 0.
                   loadAssociationList();
                    break;
            }
        }
    };

    @Override
    protected void initView(View contentView) {
        setMiddleTitle("关联列表");
        setContentLayout(R.layout.activity_association_list);
        // Needed both for the null check below and for the user_id used in the cache key.
        accountInfo = AccountManager.getInstance(this).getCurrLoginedAccountInfo(this);
        // Without a logged-in account there is no user_id for the cache key, so the screen closes.
        if (accountInfo == null) {
            finish();
            return;
        }
        listView = (ListView) findViewById(R.id.ass_acc_listView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Shows the list cached for this user id right away. On a first visit this is null and the
        // progress bar stays visible until the network load finishes.
        items = (List<ItemAssAccList>) SharedPreferencesUtils.getInstance(AssociationListActivity.this, "AccountLibrary").getObject(accountInfo.user_id + "assAccList");
        if(items != null){
            progressBar.setVisibility(View.GONE);
        }
        // Set even when items is null, so the ListView has an adapter before the first network
        // result arrives.
        adapter = new AssociationAccountListAdapter(this, items);
        listView.setAdapter(adapter);
        // Rows whose association_state is not 0, and platforms other than 1, 4 and 2, have no
        // branch, so tapping them does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //qq
                if(items.get(position).acc_platform == 1){
                    if(items.get(position).association_state == 0){
                        //调用QQ登录接口
                        QQLoginHelper.getInstance(AssociationListActivity.this).login(new QQLoginHelper.QQLoginCallback() {
                            @Override
                            public void success(String openid, QQUserInfo linfo) {
                                //qq回调成功后，调用接口，关联第三方账户
                                AccountManager accManager = AccountManager.getInstance(AssociationListActivity.this);
                                AccountInformation accInfo = new AccountInformation();
                                // Must stay equal to the row's acc_platform value (1 for QQ), like
                                // "4" for WeChat and "2" for Weibo below.
                                accInfo.login_type = "1";
                                accInfo.open_id = openid;
                                // Links to the account read again at callback time, not the
                                // accountInfo captured when the screen opened.
                                accManager.associationAccount(accManager.getCurrLoginedAccountInfo(AssociationListActivity.this), accInfo
                                        , new AccountManager.AccountCallback() {
                                            @Override
                                            public void success(AccountInformation info) {
                                                // The extended-account refresh is started first. The
                                                // list reload is only queued on the handler, so it
                                                // runs after this callback returns.
                                                refreshExAccount();
                                                handler.sendEmptyMessage(1);
                                            }

                                            @Override
                                            public void faild(String reason) {

                                            }
                                        });
                            }
                        });
                    }
                //wx
                }else if(items.get(position).acc_platform == 4){
                    if(items.get(position).association_state == 0){
                        //调用WX登录接口
                        WXLoginManager.getInstance(AssociationListActivity.this).login(new WXLoginManager.WXLoginCallback() {
                            @Override
                            public void success(WXUserInfo info) {
                                //wx回调成功后，调用接口，关联第三方账户
                                AccountManager accManager = AccountManager.getInstance(AssociationListActivity.this);
                                AccountInformation accInfo = new AccountInformation();
                                accInfo.login_type = "4";
                                // WeChat's login callback carries no separate open id, so it is
                                // read from the returned user info.
                                accInfo.open_id = info.openid;
                                accManager.associationAccount(accManager.getCurrLoginedAccountInfo(AssociationListActivity.this), accInfo
                                        , new AccountManager.AccountCallback() {
                                            @Override
                                            public void success(AccountInformation info) {
                                                // Same follow-up as the QQ branch: refresh the
                                                // extended account, then reload the list through
                                                // message 1.
                                                refreshExAccount();
                                                handler.sendEmptyMessage(1);
                                            }

                                            @Override
                                            public void faild(String reason) {

                                            }
                                        });
                            }

                            @Override
                            public void faild(String reason) {

                            }
                        });
                    }
                //weibo
                }else if(items.get(position).acc_platform == 2){
                    if(items.get(position).association_state == 0){
                        //调用weibo登录接口
                        WeiboLoginHelper.getInstance(AssociationListActivity.this).login(new WeiboLoginHelper.WeiboLoginCallback() {
                            @Override
                            public void success(String openid, User linfo) {

                                //weibo回调成功后，调用接口，关联第三方账户
                                AccountManager accManager = AccountManager.getInstance(AssociationListActivity.this);
                                AccountInformation accInfo = new AccountInformation();
                                accInfo.login_type = "2";
                                accInfo.open_id = openid;
                                // Like the other branches, this links to the account read at
                                // callback time.
                                accManager.associationAccount(accManager.getCurrLoginedAccountInfo(AssociationListActivity.this), accInfo
                                        , new AccountManager.AccountCallback() {
                                            @Override
                                            public void success(AccountInformation info) {
                                                // After a Weibo link, the same two steps run in the
                                                // same order as in the other branches.
                                                refreshExAccount();
                                                handler.sendEmptyMessage(1);
                                            }

                                            @Override
                                            public void faild(String reason) {

                                            }
                                        });
                            }
                        });
                    }
                }
            }
        });

        // The server is always queried, even when a cached list is already showing.
        loadAssociationList();
    }

    /**
     * If the extended-account login fails, a later refresh is flagged. If the request itself
     * fails, this screen closes.
     */
    private void refreshExAccount() {
        // Also called after each successful link. Its outcome only sets a flag or closes the
        // screen and never touches the list.
        AccountSdk.getInstance(this).getExpandAccountInformation(this, new AccountManager.ExpandInfoCallback() {
            @Override
            public void success(boolean isLoginSuccess, String reason) {
                if(!isLoginSuccess){
                    // Nothing is done on a successful login. Only a failed one sets the static
                    // flag, which AccountSdk holds for a later refresh.
                    AccountSdk.setNeedRefresExAccount(true);
                }
            }

            @Override
            public void faild(String reason) {
                finish();
            }
        },true);
    }

    /**
     * 获取关联列表
     */
    private void loadAssociationList(){
        // The header map and the "list" name together select the server's account-list call.
        final Map<String, String> header = new HashMap<>();
        header.put("controller", "account_list");
        HttpClient.getInstance().request(this, "list", header, true,new HttpRequestStateListener(this){
            @Override
            public void requestStart() {

            }

            @Override
            public void requestSuccess(String orientation, String value) {
                Gson gson = new Gson();
                Type type1 = new TypeToken<ArrayList<ItemAssAccList>>(){}.getType();
                // The response body is parsed as a JSON array of ItemAssAccList. The result
                // replaces items, the list the click listener reads.
                items =  gson.fromJson(value, type1);
                // The fresh list replaces both items and the cached copy under the same
                // user-specific key.
                SharedPreferencesUtils.getInstance(AssociationListActivity.this, "AccountLibrary").putObject(accountInfo.user_id + "assAccList", items);
                // The adapter is not touched here but rebuilt on the handler, in case 0.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void requestEnd() {
            }

        });
    }
}
