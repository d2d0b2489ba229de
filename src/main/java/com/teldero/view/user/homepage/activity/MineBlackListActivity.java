/*
 * Shows a paged blacklist from the Ucenter getBlacklist call in a pull-to-refresh list, with a
 * LoadView covering the loading, error and empty states. onCreate, pull-down and a tap on the
 * error page load page 1 and replace the rows, while pull-up raises pageIndex and appends the next
 * page. blackUsers is the one list shared by the adapter, both page loaders and the remove
 * handler. Tapping a row opens that user's home page. Each row's remove button sends a delete to
 * patchBlacklist and drops the row unless the reply reports an error.
 */
package com.teldero.view.user.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.BlackListBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

public class MineBlackListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView;
    /**
     * Rows behind BlackListAdapter: a non-empty first page replaces them all, later pages append,
     * and a successful removal drops one.
     */
    private List<BlackListBean.BlackUser> blackUsers;
    private BlackListAdapter adapter;
    /**
     * Page number of the latest request, starting at 1; pull-up raises it before loadNextPage,
     * which lowers it again when that page brings nothing, so the next pull-up asks for the same
     * page.
     */
    private int pageIndex = 1;
    private LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_black_list);
        setTitleText("黑名单");
        // initViews must come first, because the load below uses listView, loadView and adapter,
        // which it assigns.
        initViews();

        loadFirstPage();
    }


    private void initViews() {
        listView = findViewById(R.id.mListView);
        listView.setOnItemClickListener(this);
        PullToRefreshUtils.initPullToRefreshListView(MineBlackListActivity.this.activity, listView);
        listView.setOnRefreshListener(this);
        loadView = findViewById(R.id.loadview);
        // A tap on the error page restarts from page 1, the same as a pull-down.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                loadFirstPage();
            }
        });

        blackUsers = new ArrayList<>();
        adapter = new BlackListAdapter();
        listView.setAdapter(adapter);

    }


    /**
     * Fetches page pageIndex and appends its users; success needs a parsed reply with error "0"
     * and at least one user. Any other reply, like a network error, decrements pageIndex and shows
     * a toast, e.g. a pull-up to page 3 that comes back empty leaves pageIndex at 2.
     */
    private void loadNextPage() {
        loadView.showLoadPage();
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Ucenter", "getBlacklist");
        params.addBodyParameter("page", pageIndex);
        HttpClient2 client = new HttpClient2();
        client.post(params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException e, String msg) {
                pageIndex--;
                loadView.showSuccess();
                ToastUtils.makeText("网络异常");
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                loadView.showSuccess();
                BlackListBean blackListBean = null;
                try {
                    Gson gson = new Gson();
                    blackListBean = gson.fromJson(result, BlackListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (blackListBean != null && blackListBean.getData() != null
                        && "0".equals(blackListBean.getError()) && blackListBean.getData().size() > 0) {
                    blackUsers.addAll(blackListBean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    pageIndex--;
                    ToastUtils.makeText("没有更多数据");
                }
                // Ends the pull-up spinner whether or not rows were added.
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载黑名单的第一页
     */
    private void loadFirstPage() {
        loadView.showLoadPage();
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Ucenter", "getBlacklist");
        params.addBodyParameter("page", pageIndex);
        HttpClient2 client = new HttpClient2();
        client.post(params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException e, String msg) {
                loadView.showErrorPage();
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                BlackListBean blackListBean = null;
                try {
                    Gson gson = new Gson();
                    blackListBean = gson.fromJson(result, BlackListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null bean or null data ends the refresh and shows the error page.
                if (blackListBean == null || blackListBean.getData() == null) {
                    loadView.showErrorPage();
                    listView.onRefreshComplete();
                    return;
                }
                // Only error "0" counts as success; a non-empty list replaces every row, while an
                // empty one shows the empty-list message on the error page.
                String error = blackListBean.getError();
                if ("0".equals(error)) {
                    if (blackListBean.getData().size() > 0) {
                        blackUsers.clear();
                        blackUsers.addAll(blackListBean.getData());
                        adapter.notifyDataSetChanged();
                        loadView.showSuccess();
                    } else {
                        loadView.showErrorPage("黑名单为空");
                    }
                } else {
                    // Any other code shows the server's msg as a toast when there is one, then the
                    // error page.
                    if (!TextUtils.isEmpty(blackListBean.getMsg())) {
                        ToastUtils.makeText(blackListBean.getMsg());
                    }
                    loadView.showErrorPage();
                }
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of blackUsers indices, so the first data row, at position
        // 1, reads index 0.
        BlackListBean.BlackUser blackUser = blackUsers.get(position - 1);
        // OtherHomePageActivity gets both the tapped user's id and the current user's id.
        String user_id = AppApplication.getApp().getUserId_2();
        Intent intent = new Intent();
        intent.setClass(view.getContext(), OtherHomePageActivity.class);
        intent.putExtra("intent_key_str_user_id", blackUser.getUser_id());
        intent.putExtra("intent_key_str_my_user_id", user_id);
        view.getContext().startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request and rolled back when the request fails or is empty.
        pageIndex++;
        loadNextPage();
    }

    /**
     * Draws the blackUsers rows. One shared onClick serves every row's remove button and finds its
     * user in that button's tag.
     */
    class BlackListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return blackUsers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item, so callers read blackUsers directly, as onItemClick does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlackUserViewHolder holder = null;
            // A row is inflated only when none is offered for reuse; its views are cached in a
            // holder kept as the row's tag.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.mine_black_item, null);
                holder = new BlackUserViewHolder();
                holder.avatarView = convertView.findViewById(R.id.user_icon);
                holder.nameView = convertView.findViewById(R.id.user_name);
                holder.removeView = convertView.findViewById(R.id.iv_remove_btn);
                convertView.setTag(holder);
            } else {
                holder = (BlackUserViewHolder) convertView.getTag();
            }
            BlackListBean.BlackUser blackUser = blackUsers.get(position);
            ImageLoaderHelper.getInstance().loadSmallImage(blackUser.getAvatar(), holder.avatarView);
            holder.nameView.setText(blackUser.getNickName());
            // The tag carries the user to the shared click handler. It is reset on every bind
            // because row views are recycled.
            holder.removeView.setOnClickListener(this);
            holder.removeView.setTag(R.id.tag_first, blackUser);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The progress dialog stays up until one of the response paths below dismisses it.
            DialogUtils.getInstance().showProgressDialog(MineBlackListActivity.this.activity, "正在移除");
            final BlackListBean.BlackUser blackUser = (BlackListBean.BlackUser) v.getTag(R.id.tag_first);
            ApiRequestParams params = new ApiRequestParams();
            params.addPublicParameter("Ucenter", "patchBlacklist");
            // Asks the server to delete to_uid from the blacklist.
            params.addBodyParameter("to_uid", blackUser.getUser_id());
            params.addBodyParameter("type", "delete");
            HttpClient2 client = new HttpClient2();
            client.post(params, new HttpResponseHandler() {
                @Override
                public void onError(HttpException e, String msg) {
                    ToastUtils.makeText("移除失败");
                    DialogUtils.getInstance().dismissProgressDialog();
                }

                @Override
                public void onSuccess(String result) {
                    // If the list is already empty there is no row to drop, so only the dialog is
                    // closed.
                    if (blackUsers.size() == 0) {
                        DialogUtils.getInstance().dismissProgressDialog();
                        return;
                    }
                    BlackListBean reply = null;
                    try {
                        reply = new Gson().fromJson(result, BlackListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A reply counts as a failure only when it parses and has an error other than
                    // "0"; a reply that fails to parse or has no error is taken as success.
                    if (reply != null && reply.getError() != null && !"0".equals(reply.getError())) {
                        ToastUtils.makeText("移除失败");
                        DialogUtils.getInstance().dismissProgressDialog();
                        return;
                    }
                    // Removes the row of the user tagged when the row was bound, wherever it now is.
                    blackUsers.remove(blackUser);
                    adapter.notifyDataSetChanged();
                    // Once the last row is gone, the list is hidden and the LoadView shows the
                    // empty-list message.
                    if (blackUsers.size() == 0) {
                        listView.setVisibility(View.GONE);
                        loadView.setVisibility(View.VISIBLE);
                        loadView.showErrorPage("黑名单为空");
                    }
                    DialogUtils.getInstance().dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Keeps a row's avatar, name and remove views so a rebind skips the findViewById lookups.
     */
    class BlackUserViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView removeView;
    }
}
