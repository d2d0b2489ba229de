/*
 * Shows the system messages of one business service, passed in as an intent extra, as a chat-style
 * list with the newest message at the bottom. The first load asks the server for the service's
 * messages. Fetched messages are saved to a local database cache, their last id is stored, they
 * are marked unread and then shown. If the reply is empty or fails, the current cache page is
 * shown instead. Scrolling to the very top loads the next-older page of ten from the cache and
 * prepends it. Tapping a message clears its unread badge and opens a screen chosen by its
 * msg_type.
 */
package com.teldero.view.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.adapter.SysMsgAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.NewSysMsgData;
import com.teldero.bean.NewSysMsgEntity;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.d.DbDataStore;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.LoginManager;
import com.teldero.view.message.MessageManager;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.PayDetailsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新版系统消息
 */
public class SystemMsgActivity1 extends BaseListActivity<NewSysMsgData> {

    /**
     * Supplies service_id for requests, service_name for the title, and is reported back to
     * MessageManager when messages are read.
     */
    private BaseMsgSummaryData bizMsgSummary;
    /**
     * Configured in initCache: newest first by time, ten rows per page, so findData(pageNo)
     * returns page pageNo of that ordering.
     */
    private DbDataStore<NewSysMsgData> msgCache;
    /**
     * Holds the last parsed reply or an entity rebuilt from the cache; cache callbacks overwrite
     * its data list before showing it.
     */
    private NewSysMsgEntity msgEntity;
    /**
     * Set on every onScroll callback and read once scrolling stops, to tell whether the list is at
     * its top.
     */
    private int firstVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Zero-based, as the cache is paged with findData(pageNo, ...) and page 0 is its newest ten.
        pageNo = 0;
        // getExtras() returns null when the intent has no extras, so launching without this extra
        // throws here.
        bizMsgSummary = (BaseMsgSummaryData) getIntent().getExtras().getSerializable("message_center_biz_msg");
        super.onCreate(savedInstanceState);

        initCache();

        // No end-of-list loading; older messages come from the top of the list instead.
        listView.setOnLastItemVisibleListener(null);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull moves one cache page further back: pageNo 0 to 1 reads rows 11 to 20
                // of the newest-first ordering.
                pageNo++;
                // Any type other than 1 skips the network when the list already has items and
                // reads the cache page instead.
                loadData(9);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        setScrollListener();
        // Manual pulling is disabled; the scroll listener turns the mode on only for the moment it
        // triggers a load.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setVerticalScrollBarEnabled(false);
        // On failure the exception is only printed and the title keeps its layout text.
        try {
            ((TextView) findViewById(R.id.textView_apptitle)).setText(bizMsgSummary.getBizInfoEntity().service_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initPageName() {
        mPageName = "系统消息";
    }

    @Override
    protected void loadData(int loadType) {
        RequestParams utils = new RequestParams();
        utils.addBodyParameter("action", "msg_detail_list");
        try {
            // If the summary or its info is null, the exception is printed and the request goes
            // out without service_id.
            utils.addBodyParameter("service_id", "" + bizMsgSummary.getBizInfoEntity().service_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 1 always asks the server and sends the last stored id; both callbacks then finish
        // as type 2.
        if (loadType == 1) {
            showState(2, null);
            String lastId = getLastMsgId3();
            utils.addBodyParameter("last_msgid", lastId);
            netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.messageUrl, utils, new HttpResponseHandler() {

                @Override
                public void onError(HttpException error, String msg) {
                    onLoadError(2);
                }

                @Override
                public void onSuccess(String result) {
                    onLoadComplate(result, 2);
                }
            });
        } else {
            // With items already shown, the next cache page is read; an empty page means no older
            // cached messages, so the spinner simply stops.
            if (items != null && items.size() != 0) {
                msgCache.findData(pageNo, new DbDataStore.DataCallback<NewSysMsgData>() {

                    @Override
                    public void onSuccess(List<NewSysMsgData> dbDatas) {
                        if (dbDatas == null || dbDatas.size() == 0) {
                            showState(3, getString(R.string.no_data));
                            listView.onRefreshComplete();
                            return;
                        }

                        // The cache returns newest first; reversing puts the oldest at top, e.g.
                        // times [30..21] become [21..30], so prepending keeps the whole list in
                        // time order.
                        Collections.reverse(dbDatas);
                        msgEntity.setData(dbDatas);
                        showData(msgEntity, 9);
                    }
                });
            } else {
                // Nothing shown yet, so the server is asked with an empty last id.
                showState(2, null);
                utils.addBodyParameter("last_msgid", "");
                netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.messageUrl, utils, new HttpResponseHandler() {

                    @Override
                    public void onError(HttpException error, String msg) {
                        onLoadError(2);
                    }

                    @Override
                    public void onSuccess(String result) {
                        onLoadComplate(result, 2);
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count one header row ahead of the data, so data item 0 arrives as position 1.
        NewSysMsgData data = items.get(position - 1);
        String type = data.getMsg_type();

        // Only the in-memory flag changes, and this row's badge is hidden directly rather than by
        // notifying the adapter.
        if (data.isNewMsg()) {// 处理未读标志
            data.setNewMsg(false);
            view.findViewById(R.id.text_unread_count).setVisibility(View.GONE);
        }

        // Types 1 and 6, and any unlisted type, do nothing on tap.
        if ("1".equals(type)) {

        } else if ("2".equals(type)) {// 网页
            // Types 2 and 4 behave the same: the message URL is wrapped in an otherwise empty
            // NewsEntity and opened in PayDetailsActivity.
            Intent intent = new Intent(activity, PayDetailsActivity.class);
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.getOtherData().setUrl(data.getUrl());
            intent.putExtra("news", newsEntity);
            activity.startActivity(intent);
        } else if ("3".equals(type)) {// 新闻
            Intent intent = new Intent(activity, DetailsActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            // The article id and article-or-video kind come from toNewsEntity.
            intent.putExtra("news", toNewsEntity(data));
            activity.startActivity(intent);

        } else if ("4".equals(type)) {// url链接
            Intent intent = new Intent(activity, PayDetailsActivity.class);
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.getOtherData().setUrl(data.getUrl());
            intent.putExtra("news", newsEntity);
            activity.startActivity(intent);
        } else if ("5".equals(type)) {// 默认浏览器
            // The URL is handed to whatever app handles ACTION_VIEW.
            Uri uri = Uri.parse(data.getUrl());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else if ("6".equals(type)) {
        }
    }

    @Override
    protected void onLoadComplate(String data, final int loadType) {
        super.onLoadComplate(data, loadType);

        try {
            // A parse failure leaves msgEntity as it was, which is null on the first load, so the
            // cache fallback below runs.
            msgEntity = JSONObject.parseObject(data, NewSysMsgEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (msgEntity != null && msgEntity.error == 0) {// success
            // The server can demand a login; when the user is not logged in, the login flow opens
            // and nothing is shown or cached.
            if (1 == msgEntity.is_login && !AppApplication.getApp().isLogin()) {
                LoginManager.getInstence().login(this);
                return;
            }

            if (isInitData(loadType)) {
                // An empty server reply falls back to the cache page, and the read state is still
                // reported with the server's last id.
                if (msgEntity.getData() == null || msgEntity.getData().size() == 0) {
                    msgCache.findData(pageNo, new DbDataStore.DataCallback<NewSysMsgData>() {

                        @Override
                        public void onSuccess(List<NewSysMsgData> dbDatas) {
                            if (dbDatas == null || dbDatas.size() == 0) {
                                showState(1, getString(R.string.no_data));
                            } else {
                                Collections.reverse(dbDatas);
                                msgEntity.setData(dbDatas);
                                showData(msgEntity, loadType);
                                showState(3, null);
                            }
                            listView.onRefreshComplete();
                            MessageManager.getInstance().callbackReadBiz(bizMsgSummary, msgEntity.getLast_msgid(), null);
                        }
                    });
                    return;
                }

                // 真正请求回来的数据
                MessageManager.getInstance().callbackReadBiz(bizMsgSummary, msgEntity.getLast_msgid(), null);
                // Stored so the next type-1 request sends it as last_msgid.
                saveLastMsgId3(msgEntity.getLast_msgid());

                // Display waits for the save to finish, and the unread marks are set only once it
                // has.
                msgCache.saveData(msgEntity.getData(), null, new DbDataStore.DataCallback<NewSysMsgData>() {

                    @Override
                    public void onSuccess(List<NewSysMsgData> dbDatas) {
                        for (NewSysMsgData item : msgEntity.getData()) {
                            item.setNewMsg(true);
                        }
                        showData(msgEntity, loadType);
                        showState(3, null);
                        listView.onRefreshComplete();
                    }
                });
                return;
            } else {
                // Types other than the initial one are shown as they are, without caching or
                // saving the last id.
                showData(msgEntity, loadType);
                showState(3, null);
            }
        } else {
            // Both a non-zero error and an unparsable reply end here: the cache page is shown,
            // with the last id taken from storage since there is no reply to give it.
            msgCache.findData(pageNo, new DbDataStore.DataCallback<NewSysMsgData>() {

                @Override
                public void onSuccess(List<NewSysMsgData> dbDatas) {
                    if (dbDatas == null || dbDatas.size() == 0) {
                        showState(1, getString(R.string.no_data));
                    } else {
                        msgEntity = new NewSysMsgEntity();
                        msgEntity.setLast_msgid(getLastMsgId3());
                        Collections.reverse(dbDatas);
                        msgEntity.setData(dbDatas);
                        showData(msgEntity, loadType);
                        showState(3, null);
                        MessageManager.getInstance().callbackReadBiz(bizMsgSummary, msgEntity.getLast_msgid(), null);
                    }
                    listView.onRefreshComplete();
                }
            });
        }
        // This runs as soon as the cache lookups above have been started, before their callbacks,
        // which stop the indicator again themselves.
        listView.onRefreshComplete();
    }

    @Override
    protected void onLoadError(int loadType) {
        super.onLoadError(loadType);
        // A failed first load shows the cache page, passing type 1 for showData; the no-network
        // state appears only when the cache is empty too.
        if (isInitData(loadType)) {
            msgCache.findData(pageNo, new DbDataStore.DataCallback<NewSysMsgData>() {

                @Override
                public void onSuccess(List<NewSysMsgData> dbDatas) {
                    if (dbDatas == null || dbDatas.size() == 0) {
                        showState(0, getString(R.string.newsfragment_nonetwork));
                    } else {
                        msgEntity = new NewSysMsgEntity();
                        msgEntity.setLast_msgid(getLastMsgId3());
                        Collections.reverse(dbDatas);
                        msgEntity.setData(dbDatas);
                        showData(msgEntity, 1);
                    }
                }
            });
        } else {
            // Later failures keep the list and just report no network.
            showState(3, getString(R.string.newsfragment_nonetwork));
            listView.onRefreshComplete();
        }
    }

    private void initCache() {
        msgCache = new DbDataStore<NewSysMsgData>(NewSysMsgData.class);
        msgCache.setOrderByTime(true);
        msgCache.setOrderByDes(true);
        // Ten is the page size that each pageNo step in findData moves by.
        msgCache.setLimit(10);
    }

    /**
     * Null entities are ignored. The initial type replaces the list, builds a new adapter and
     * jumps to the last row, the newest message. Prepending keeps the reader's place: with ten
     * older rows added plus the header, the row that was on top is now at position 11, and it is
     * placed 50 dp from the top before the list is scrolled by the same 50 dp.
     */
    private void showData(final NewSysMsgEntity entity, final int loadType) {
        if (entity == null) {
            return;
        }

        if (items == null) {
            items = new ArrayList<NewSysMsgData>();
        }
        if (isInitData(loadType)) {
            items.clear();
            items.addAll(entity.getData());
            adapter = new SysMsgAdapter(items, activity);
            listView.setAdapter(adapter);
            ((ListView) listView.getRefreshableView()).setSelection(items.size());
        } else if (isAddData(loadType)) {
            items.addAll(0, entity.getData());
            if (adapter == null) {
                adapter = new SysMsgAdapter(items, activity);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            listView.post(new Runnable() { //listview刷新完毕

                @Override
                public void run() {
                    listView.onRefreshComplete();
                    ((ListView) listView.getRefreshableView())
                            .setSelectionFromTop(entity.getData().size() + 1,
                                    DisplayUtils.dip2px(activity, 50));
                    ((ListView) listView.getRefreshableView()).scrollBy(0,
                            DisplayUtils.dip2px(activity, 50));
                }

            });
        }
    }

    /**
     * A news_id that is null or not a number throws NumberFormatException before the attribute is
     * set, so the entity keeps neither id nor attribute.
     */
    private NewsEntity toNewsEntity(NewSysMsgData data) {
        NewsEntity entity = new NewsEntity();
        try {
            entity.setId(Integer.parseInt(data.getNews_id()));
            // Category "0" marks an article; any other value, including null, marks a video.
            if ("0".equals(data.getNews_category_id())) {// 文章
                entity.setNewsAttribute("is_news");
            } else {
                entity.setNewsAttribute("is_video");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Loading older messages is driven by scrolling, not pulling: once scrolling stops exactly at
     * the top and no refresh is running, pull mode is switched on, only the progress indicator is
     * shown, flushData runs and the mode is disabled again.
     */
    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0 && getScrollOffset() == 0) {
                        if (listView.isRefreshing()) {
                            return;
                        }
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        ((com.handmark.pulltorefresh.library.LoadingLayoutProxy) listView.getLoadingLayoutProxy()).setOnlyProgressVisiby();
                        flushData();
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                SystemMsgActivity1.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * Estimates pixels scrolled from the top, assuming equal row heights: first position 2, top
     * -30, height 100 gives 30 + 200 = 230. With no child it returns 0.
     */
    private int getScrollOffset() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    private String getLastMsgId3() {
        // The same key is used for every service shown on this screen.
        return MessageManager.getInstance().getLastMsgId("user_sys_msg");
    }

    private void saveLastMsgId3(String msgId) {
        MessageManager.getInstance().saveLastMsgId("user_sys_msg", msgId);
    }
}
