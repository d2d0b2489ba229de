/*
 * Shows the system messages of one service as a list with the newest messages at the bottom. A
 * refresh posts a msg_detail_list request to the server. Non-empty results are written to the
 * local store in SysMsgDataManager before they are shown, and an empty, failed or unusable
 * response falls back to that store. Older messages come page by page from the store and are
 * inserted above the current rows, and the scroll position is kept. Pattern 1 is used as a refresh
 * and 2 as a load-more; sysMsgResult.has_more decides whether paging continues.
 */
package com.teldero.view.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.app.AppApplication;
import com.teldero.R;
import com.teldero.adapter.MsgListAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.SysMsgData;
import com.teldero.bean.SysMsgEntity;
import com.teldero.config.ApiUrls;
import com.teldero.utils.LoginManager;
import com.teldero.view.message.MessageCenterHelper;
import com.teldero.view.message.data.SysMsgDataManager;
import com.teldero.view.message.data.SysMsgInternalCallback;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.PayDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends BaseListActivity<SysMsgData> {

    /**
     * Summary for the service being viewed, read from the intent. It supplies the title, the
     * service_id request parameter and the read marker.
     */
    BaseMsgSummaryData msgSummary;
    /**
     * Last parsed server response. Its has_more flag gates every load-more, and it stays null
     * until a response parses.
     */
    SysMsgEntity sysMsgResult;
    /**
     * Size of the last page of stored messages placed at the top, kept for the scroll restore
     * posted afterwards.
     */
    int pageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getExtras() returns null when the intent has no extras, so opening this screen without
        // "message_center_biz_msg" fails here.
        msgSummary = (BaseMsgSummaryData) getIntent().getExtras().getSerializable(
                "message_center_biz_msg");
        super.onCreate(savedInstanceState);
        pageIndex = 1;
        // The last-item listener is cleared because reaching the bottom loads nothing; older
        // messages are added at the top instead.
        pullToRefresh.setOnLastItemVisibleListener(null);
        pullToRefresh.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts paging from page 1 and requests fresh data from the server.
                pageIndex = 1;
                requestData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up loads more only when the last response reported has_more == 1.
                // Otherwise the pull is just completed.
                if (sysMsgResult != null && sysMsgResult.getHas_more() == 1) {
                    pageIndex++;
                    requestData(2);
                } else {
                    pullToRefresh.onRefreshComplete();
                }
            }
        });
        setScrollListener();
        // With pulling disabled, the idle-at-top check in setScrollListener is what triggers
        // loading older pages.
        pullToRefresh.setMode(Mode.DISABLED);
        pullToRefresh.setVerticalScrollBarEnabled(false);
        // If the summary or its biz info is missing, the exception is caught and the title keeps
        // its default.
        try {
            TextView title = (TextView) this.findViewById(R.id.title);
            title.setText(msgSummary.getBizInfoEntity().service_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setDefaultTitle() {
        title = "编辑推荐";
    }

    /**
     * A refresh sends the last message id saved by handleResponse. Load-more on an empty list asks
     * the server with an empty last_msgid and handles the reply as a refresh. Load-more on a
     * non-empty list reads page pageIndex from the local store and never calls the server.
     */
    @Override
    protected void requestData(int pattern) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "msg_detail_list");
        try {
            // Appending "" turns the numeric service_id into a string. If the lookup throws, the
            // request goes out without service_id.
            String serverId = msgSummary.getBizInfoEntity().service_id + "";
            params.addBodyParameter("service_id", serverId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pattern == 1) {
            showStatus(2, null);
            String last_msgid = MessageCenterHelper.getInstance(AppApplication.getApp().getBaseContext()).getLastCommentId();
            params.addBodyParameter("last_msgid", last_msgid);
            httpUtils.sendNocache(HttpMethod.POST, ApiUrls.MSG_URL, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    onRequestError(1);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    handleResponse(responseInfo.result, 1);
                }

            });
        } else if (dataList == null || dataList.size() == 0) {
            showStatus(2, null);
            String last_msgid = "";
            params.addBodyParameter("last_msgid", last_msgid);
            httpUtils.sendNocache(HttpMethod.POST, ApiUrls.MSG_URL, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    onRequestError(1);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    handleResponse(responseInfo.result, 1);
                }

            });
        } else {
            // older messages come from the local cache and are put above the current ones
            SysMsgDataManager.getInstence().getSysMsgDataList(pageIndex, new SysMsgInternalCallback() {
                @Override
                public void onGetData(List<SysMsgData> list) {
                    if (list != null && list.size() > 0) {
                        pageCount = list.size();
                        // Prepending at index 0 keeps the messages in time order with the oldest
                        // first. Setting the selection to pageCount + 1 puts the row that was
                        // first before the insert back at the previous offset, matching the
                        // one-row shift used in onItemClick.
                        dataList.addAll(0, list);
                        adapter.notifyDataSetChanged();
                        pullToRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ListView) pullToRefresh.getRefreshableView()).setSelectionFromTop(pageCount + 1, getScrollOffset());
                            }
                        });
                    }
                    pullToRefresh.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Positions are shifted by one, so position 1 maps to dataList index 0. Types 2 and 4 open
     * PayDetailsActivity with only the message url. Type 3 opens DetailsActivity with the news and
     * category ids. Any other type does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SysMsgData bean = dataList.get(position - 1);
        String msg_type = bean.getMsg_type();
        // type "1" opens nothing; "5" opens the url in a browser
        if ("2".equals(msg_type)) {
            Intent intent = new Intent(context, PayDetailsActivity.class);
            NewsEntity news = new NewsEntity();
            news.setExtend_url(bean.getUrl());
            intent.putExtra("news", news);
            context.startActivity(intent);
        } else if ("3".equals(msg_type)) {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            NewsEntity news = toNewsEntity(bean);
            intent.putExtra("news", news);
            context.startActivity(intent);
        } else if ("4".equals(msg_type)) {
            Intent intent = new Intent(context, PayDetailsActivity.class);
            NewsEntity news = new NewsEntity();
            news.setExtend_url(bean.getUrl());
            intent.putExtra("news", news);
            context.startActivity(intent);
        } else if ("5".equals(msg_type)) {
            Uri uri = Uri.parse(bean.getUrl());
            Intent browser = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browser);
        }
    }

    @Override
    protected void handleResponse(String response, final int pattern) {
        super.handleResponse(response, pattern);
        try {
            sysMsgResult = JSONObject.parseObject(response, SysMsgEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sysMsgResult != null && sysMsgResult.error == 0) {
            // When the server requires login and the user is not logged in, login is started and
            // the response is discarded.
            if (1 == sysMsgResult.is_login && !AppApplication.getApp().isLogin()) {
                LoginManager.getInstence().login(this);
                return;
            }
            if (isRefresh(pattern)) {
                if (sysMsgResult.getData() == null || sysMsgResult.getData().size() == 0) {
                    // An empty server page on refresh still shows stored messages when the store
                    // has any for pageIndex.
                    SysMsgDataManager.getInstence().getSysMsgDataList(pageIndex, new SysMsgInternalCallback() {
                        @Override
                        public void onGetData(List<SysMsgData> list) {
                            if (list == null || list.size() == 0) {
                                showStatus(3, null);
                            } else {
                                SysMsgEntity cached = new SysMsgEntity();
                                cached.setData(list);
                                updateList(cached, pattern);
                                showStatus(3, null);
                            }
                        }
                    });
                } else {
                    MessageCenterHelper.getInstance(this).callbackReadBiz(msgSummary, sysMsgResult.getLast_msgid(), null);
                    MessageCenterHelper.getInstance(AppApplication.getApp().getBaseContext()).saveLastCommentid(sysMsgResult.getLast_msgid());
                    SysMsgDataManager.getInstence().saveSysMsg(sysMsgResult.getData(), new SysMsgInternalCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            updateList(sysMsgResult, pattern);
                            showStatus(3, null);
                        }

                    });
                }
                return;
            } else {
                updateList(sysMsgResult, pattern);
                showStatus(3, null);
            }
        } else {
            // the server answer is unusable, fall back to the cached messages
            SysMsgDataManager.getInstence().getSysMsgDataList(pageIndex, new SysMsgInternalCallback() {
                @Override
                public void onGetData(List<SysMsgData> list) {
                    if (list != null && list.size() > 0) {
                        SysMsgEntity cached = new SysMsgEntity();
                        cached.setData(list);
                        updateList(cached, pattern);
                        showStatus(3, null);
                    } else {
                        showStatus(3, getString(R.string.loading_error));
                    }
                }
            });

        }
        pullToRefresh.onRefreshComplete();
    }

    /**
     * A failed refresh falls back to stored messages shown as a refresh. A failed load-more only
     * shows the error status.
     */
    @Override
    protected void onRequestError(int pattern) {
        super.onRequestError(pattern);
        if (isRefresh(pattern)) {
            SysMsgDataManager.getInstence().getSysMsgDataList(pageIndex, new SysMsgInternalCallback() {
                @Override
                public void onGetData(List<SysMsgData> list) {
                    if (list == null || list.size() == 0) {
                        showStatus(3, getString(R.string.loading_error));
                    } else {
                        SysMsgEntity cached = new SysMsgEntity();
                        cached.setData(list);
                        updateList(cached, 1);
                        showStatus(3, null);
                    }
                    pullToRefresh.onRefreshComplete();
                }
            });
        } else {
            showStatus(3, getString(R.string.loading_error));
            pullToRefresh.onRefreshComplete();
        }
    }

    /**
     * Refresh replaces the rows, attaches a new adapter and scrolls to the last row, which is the
     * newest message. Load-more prepends the page and restores the scroll position. A null entity
     * changes nothing.
     */
    private void updateList(final SysMsgEntity sysMsgResult, int pattern) {
        if (sysMsgResult == null) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<SysMsgData>();
        }
        if (isRefresh(pattern)) {
            dataList.clear();
            dataList.addAll(sysMsgResult.getData());
            adapter = new MsgListAdapter(dataList, context);
            pullToRefresh.setAdapter(adapter);
            ((ListView) pullToRefresh.getRefreshableView()).setSelection(dataList.size());
        } else if (isLoadMore(pattern)) {
            dataList.addAll(0, sysMsgResult.getData());
            if (adapter == null) {
                adapter = new MsgListAdapter(dataList, context);
                pullToRefresh.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The selection is set in a posted Runnable so it runs after the list has laid out the
            // added rows. For example, with 10 older rows prepended, row 11 is placed at the old
            // offset, which keeps the earlier first row in view.
            pullToRefresh.post(new Runnable() {
                @Override
                public void run() {
                    int currentSelection = sysMsgResult.getData().size();
                    // Setting the scroller to the previous position
                    ((ListView) pullToRefresh.getRefreshableView()).setSelectionFromTop(currentSelection + 1, getScrollOffset());
                }
            });
        }
    }

    /**
     * Converts the message's news and category ids from strings. A null or non-numeric news_id
     * throws before the category is set, so both ids keep their defaults. A bad category alone
     * leaves only the category at its default.
     */
    private NewsEntity toNewsEntity(SysMsgData msgData) {
        NewsEntity news = new NewsEntity();
        try {
            news.setId(Integer.parseInt(msgData.getNews_id()));
            news.setNewsCategoryId(Integer.parseInt(msgData.getNews_category_id()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return news;
    }

    /**
     * Loads the next page once scrolling stops with the first row visible and the last response
     * has has_more == 1. Each such stop advances pageIndex by one.
     */
    private void setScrollListener() {
        pullToRefresh.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (sysMsgResult != null && sysMsgResult.getHas_more() == 1 && view.getFirstVisiblePosition() == 0) {
                        pageIndex++;
                        requestData(2);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /*
                 * Do nothing
                 */
            }
        });
    }

    /**
     * Measures the first child of pullToRefresh, returning minus its top plus the first visible
     * position times its height. A top of -30, position 2 and height 100 give 30 + 200 = 230. With
     * no child the result is 0.
     */
    final int getScrollOffset() {
        int firstItem = 0;
        final View v = pullToRefresh.getChildAt(0);
        int scrollOffset = 0;
        if (v != null) {
            firstItem = ((ListView) pullToRefresh.getRefreshableView()).getFirstVisiblePosition();
            scrollOffset = -v.getTop() + firstItem * v.getHeight();
        }

        return scrollOffset;
    }

}
