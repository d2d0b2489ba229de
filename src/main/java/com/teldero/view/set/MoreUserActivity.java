/*
 * Lists users matching the "searchUser" extra, which also becomes the page name, through
 * BaseListActivity's paging hooks. On its first call, loadData builds the adapter over the shared
 * users list, then posts a search request. The results replace the list or are appended to it,
 * depending on whether page is 9. onItemClick opens the chosen user's home page and passes both
 * the target and current user ids.
 */
package com.teldero.view.set;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.MoreUserAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.MoreUserBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreUserActivity extends BaseListActivity
{

    private MoreUserAdapter adapter;
    /**
     * Backs the adapter: it is created once together with the adapter and afterwards only cleared
     * and refilled, so the adapter always sees the same list object.
     */
    List<MoreUserBean.MoreUserData.UsersBean> users;
    String searchUser;

    @Override
    protected void initPageName()
    {
        searchUser = getIntent().getStringExtra("searchUser");
        mPageName = searchUser;
    }
    @Override
    protected void loadData(final int page)
    {
        if (adapter == null)
        {
            users = new ArrayList<>();
            adapter = new MoreUserAdapter(users, activity);
            listView.setAdapter(adapter);
        }
        // The request sends pageNo, not the page argument, and a pageNo of 0 is raised to 1 so the
        // first request asks for page 1.
        if (pageNo == 0)
        {
            pageNo = 1;
        }

        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("search", "users");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("keyword", searchUser);
        params.addBodyParameter("page", pageNo);
        netUtils.postByVolley(activity, params, new HttpResponseHandler()
        {

            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                MoreUserBean bean = null;
                try
                {
                    bean = gson.fromJson(response, MoreUserBean.class);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // A body that fails to parse, has no data, or has a null or empty user list counts
                // as no results.
                if (bean != null && bean.getData() != null && bean.getData().getUsers() != null && bean.getData().getUsers().size() != 0)
                {
                    List<MoreUserBean.MoreUserData.UsersBean> userList = bean.getData().getUsers();
                    // 9 means loading more: append instead of replacing
                    if (page != 9)
                    {
                        users.clear();
                    }
                    users.addAll(userList);
                } else
                    {
                    // With no results, a load-more call only shows a toast and keeps the current
                    // rows, while a fresh load also keeps the existing rows and switches to state
                    // 1.
                    if (page == 9)
                    {
                        ToastUtils.makeText("没有更多数据");
                    } else
                    {
                        showState(1, null);
                    }
                }
                // Runs whether or not results arrived, so onRefreshComplete ends the refresh in
                // both cases.
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(HttpException error, String err)
            {
                if (page == 9)
                {
                    ToastUtils.makeText("没有更多数据");
                } else
                {
                    showState(0, null);
                }
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions are shifted down by one and clamped at zero, so positions 0 and 1 both open
        // users[0] and position 3 opens users[2].
        int r = position - 1;
        if (r < 0)
        {
            r = 0;
        }
        MoreUserBean.MoreUserData.UsersBean userBean = users.get(r);
        Intent intent = new Intent();
        intent.setClass(activity, OtherHomePageActivity.class);
        intent.putExtra("intent_key_str_user_id", userBean.getUserId());
        intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserIdString());
        startActivity(intent);
    }
}
