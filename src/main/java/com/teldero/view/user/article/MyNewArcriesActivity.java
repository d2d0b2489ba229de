/*
 * Shows the signed-in user's own forum threads in a pull-to-refresh list. Pages come from the
 * forum endpoint, a thread can be deleted, and tapping a row opens the thread's detail screen. The
 * fields page and loading are shared by loadData and the pull callbacks. Pull-down resets page to
 * 1 and replaces the list. Pull-up increments page and appends, and a failed append steps page
 * back. showState switches LoadView between its error page, its loading page and the list. Results
 * from the compose screen (request 1) and the detail screen (request 601) add or remove entries in
 * forumList without reloading.
 */
package com.teldero.view.user.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.ForumAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.MyArcriesBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.circle.activity.SendArticleActivity;

import java.util.ArrayList;
import java.util.List;

public class MyNewArcriesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    private LoadView loadView;
    ForumAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    List<ForumEntity> forumList;
    /**
     * True while a request is in flight. loadData returns at once while it is set, so overlapping
     * pulls never start a second request.
     */
    private boolean loading;
    /**
     * 1-based page number sent to the server. Pull-up advances it before requesting, and a failed
     * append rolls it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_arcrices);
        // Without a logged-in user the screen closes before views are bound or any data is
        // requested.
        if (AppApplication.getApp().getUserInfo() == null) {
            finish();
            return;
        }
        initView();
        loadData(true);
    }

    private void initView() {
        TextView head = (TextView) findViewById(R.id.page_head_title);
        head.setText(getResources().getString(R.string.set_mycries));
        listView = (PullToRefreshListView) findViewById(R.id.mListView);
        // The empty view doubles as a button: onClick routes android.R.id.empty to the compose
        // screen.
        View emptyView = findViewById(android.R.id.empty);
        emptyView.setOnClickListener(this);
        listView.setEmptyView(emptyView);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setErrorPageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        listView.setOnItemClickListener(this);
        // BOTH turns on pull-down refresh and pull-up load-more, which arrive in the
        // OnRefreshListener2 methods below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        PullToRefreshUtils.initPullToRefreshListView(this, listView);
        listView.setOnRefreshListener(this);
        forumList = new ArrayList<ForumEntity>();
        adapter = new ForumAdapter(forumList, activity, this);
        listView.setAdapter(adapter);
    }

    /**
     * Posts one page request and merges the result: refresh true replaces the list, and false
     * appends to it. While the list is empty, loading and errors are shown as full pages. Once
     * items are shown, errors become toasts so the items stay visible.
     */
    private void loadData(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        ApiRequestParams requestParams = new ApiRequestParams();
        requestParams.addPublicParameter("ThreadList", "getUserThreads");
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("to_uid", AppApplication.getApp().getUserId_2());
        new HttpClient2().post(requestParams, ApiUrls.bbsIndexUrl, new HttpResponseHandler() {
            @Override
            public void onSuccess(String responseInfo) {
                loading = false;
                MyArcriesBean model = null;
                try {
                    model = (MyArcriesBean) com.alibaba.fastjson.JSONObject.parseObject(responseInfo, MyArcriesBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse exception leaves model null, so bad JSON and a non-zero error code share
                // this branch. Example: loading page 3 by pull-up fails, page drops back to 2, and
                // the next pull-up asks for page 3 again.
                if (model == null || model.getError() != 0) {
                    if (!refresh) {
                        page--;
                    }
                    if (forumList.size() == 0) {
                        showState(1, "服务器错误", R.drawable.no_network14);
                    } else {
                        ToastUtils.makeText("服务器错误");
                    }
                    listView.onRefreshComplete();
                    return;
                }
                // An empty page changes neither the list nor page. The no-posts page appears only
                // if nothing has been loaded yet.
                if (model.getData() == null || model.getData().size() == 0) {
                    if (forumList.size() == 0) {
                        showState(1, "您还没有发帖", R.drawable.page_ic_no_tougao);
                    }
                    listView.onRefreshComplete();
                    return;
                }
                // The old items are cleared only once a non-empty page has arrived, so a refresh
                // that fails or comes back empty keeps what was shown.
                if (refresh) {
                    forumList.clear();
                    forumList.addAll(model.getData());
                } else {
                    forumList.addAll(model.getData());
                }
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // Any state other than 1 or 2 hides LoadView's pages and shows the list.
                showState(3, null, 0);
            }

            @Override
            public void onError(HttpException e, String error) {
                loading = false;
                if (!refresh) {
                    page--;
                }
                if (forumList.size() == 0) {
                    showState(1, null, R.drawable.no_network14);
                } else {
                    ToastUtils.makeText("没有可用网络");
                }
                listView.onRefreshComplete();
            }

            // The full loading page covers only the first load. Later pulls rely on the
            // pull-to-refresh indicator.
            @Override
            public void onStart() {
                super.onStart();
                if (forumList.size() == 0) {
                    showState(2, null, 0);
                }
            }
        });
    }

    /**
     * state 1 shows the error page, 2 the loading page, anything else the list.
     */
    private void showState(int state, String error, int errorIcon) {
        if (state == 1) {
            // An empty message falls back to the refresh_error2 string.
            if (TextUtils.isEmpty(error)) {
                error = getString(R.string.refresh_error2);
            }
            // Icon 0 means no custom icon, so the one-argument showErrorPage is used.
            if (errorIcon == 0) {
                loadView.showErrorPage(error);
            } else {
                loadView.showErrorPage(error, errorIcon);
            }
            listView.setVisibility(View.INVISIBLE);
        } else if (state == 2) {
            loadView.showLoadPage();
            listView.setVisibility(View.INVISIBLE);
        } else {
            loadView.showSuccess();
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        ForumEntity entity = forumList.get(position - 1);
        // Started for result 601, and onActivityResult then removes the entry whose tid the detail
        // screen returns.
        Intent intent = new Intent(activity, CircleDetailActivity.class);
        intent.putExtra("news", ForumEntityFather.getForumFather(entity));
        intent.putExtra("isShowHeadCircle", true);
        activity.startActivityForResult(intent, 601);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        loadData(true);
    }

    /**
     * loading is checked before page++ because loadData's own guard would return without rolling
     * page back, and a page would be skipped.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loading) {
            return;
        }
        page++;
        loadData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // The tapped row's index into forumList is read from the view's tag_three tag.
                int position = (int) v.getTag(R.id.tag_three);
                deleteEntity(forumList.get(position));
                break;
            case android.R.id.empty:
                Intent intent = new Intent(this, SendArticleActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
                break;
        }
    }

    /**
     * Removes the entity locally only after the server confirms. ArticleApi already toasts
     * failures, so onError does nothing here. When the last item goes, the list is hidden and
     * LoadView shows the no-posts page directly, without going through showState.
     */
    private void deleteEntity(final ForumEntity entity) {
        ArticleApi articleApi = new ArticleApi();
        articleApi.deleteArticle(activity, entity.getTid(), entity.getFid(), new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                forumList.remove(entity);
                adapter.notifyDataSetChanged();
                if (forumList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    loadView.showErrorPage("暂无发帖", R.drawable.page_ic_no_tougao);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {

            }
        });
    }


    /**
     * Request 1 returns a newly posted thread as a serialized ForumEntityFather under the
     * "sendArticl" key, converted with ForumEntityFather.getForum. Request 601 returns a tid, and
     * the first entry with that tid is removed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            if (forumList == null) {
                forumList = new ArrayList<ForumEntity>();
            }
            // With an empty list an error or empty page is still covering it, so the new post is
            // added and showState switches back to the list. Otherwise the post goes to index 0 so
            // the newest appears first.
            if (forumList.size() == 0) {
                ForumEntityFather entity = (ForumEntityFather) data.getSerializableExtra("sendArticl");
                if (entity != null) {
                    forumList.add(ForumEntityFather.getForum(entity));
                    showState(3, null, 0);
                }
            } else {
                ForumEntityFather entity = (ForumEntityFather) data.getSerializableExtra("sendArticl");
                if (entity != null) {
                    forumList.add(0, ForumEntityFather.getForum(entity));
                }
            }
            if (adapter == null) {
                adapter = new ForumAdapter(forumList, activity, this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 601 && resultCode == RESULT_OK) {
            if (data != null) {
                String tid = data.getStringExtra("tid");
                // The break right after remove matters: continuing the for-each over an ArrayList
                // after removing from it can throw ConcurrentModificationException.
                for (ForumEntity enity : forumList) {
                    if (enity.getTid().equals(tid)) {
                        forumList.remove(enity);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();

            }
        }
    }

}
