/*
 * Shows the locally stored reading history as one list with no paging, and lets the user open
 * entries or wipe them all. When the views are set up, a Room query runs on the IO scheduler, and
 * each stored record's JSON is turned back into a NewsEntity on the main thread. The adapter and
 * the header's text button appear only when at least one entry arrives; otherwise the no-data
 * state shows. Item clicks map list positions to adapter entries and branch on the entry's
 * attribute. The header button opens a confirmation dialog whose positive choice calls the DAO's
 * deleteAll in the background and empties the list at once.
 */
package com.teldero.view.user.homepage.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.adapter.NewsListAdapter3;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.NewsEntity;
import com.teldero.room.RoomDatabaseHelper;
import com.teldero.room.bean.ReadHistory;
import com.teldero.utils.AppManager;
import com.teldero.utils.DialogManager;
import com.teldero.utils.ListUtils;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.ThreadPoolUtils;
import com.teldero.videoplayer.JCVideoPlayer;
import com.teldero.view.news.NewsManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses the generic list activity with NewsEntity items, but turns paging off, so loadData stays
 * empty and the last-item listener is cleared.
 */
public class ReadHistoryListActivity extends BaseListActivity<NewsEntity> {

    /**
     * Built only after the history query returns a non-empty list, so it is still null while the
     * query is pending or when the history is empty.
     */
    NewsListAdapter3 historyAdapter;


    @Override
    protected void initData() {
        // Only the page name is set here; the list content is loaded in initViews.
        this.mPageName = "阅读历史";
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        super.initViews();
        // Both pull directions are disabled because the whole history is delivered in a single
        // query result.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // A fresh list must exist before the subscription callback appends parsed entries to it.
        items = new ArrayList<>();
        rightTv = (TextView) findViewById(R.id.page_head_function);
        rightTv.setOnClickListener(this);

        // The query is subscribed on the IO scheduler and observed on the main thread so the
        // callback can touch views; the returned Disposable is not kept, which is what the
        // CheckResult suppression covers.
        RoomDatabaseHelper.getInstance().getDB().userDao().getReadList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ReadHistory>>() {
                    @Override
                    public void accept(List<ReadHistory> userInfoList) throws Exception {
                        for (ReadHistory item : userInfoList) {
                            // Each row stores a NewsEntity serialized as JSON, so one stored row
                            // becomes one list entry, in the order the query returns them.
                            NewsEntity entity = GsonUtils.fromJson(item.getHistory(), NewsEntity.class);
                            items.add(entity);
                        }
                        // With one or more entries the clear button is shown and the adapter is
                        // built from items; with zero, only the no-data state is set and
                        // historyAdapter stays null.
                        if (ListUtils.getSize(items) > 0) {
                            rightTv.setVisibility(View.VISIBLE);
                            rightTv.setText("清空");
                            historyAdapter = new NewsListAdapter3(items, ReadHistoryListActivity.this);
                            listView.setAdapter(historyAdapter);
                            showState(3, "");
                        } else {
                            showState(1, getString(R.string.no_data));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void loadData(int pageNum) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so the number of headers decides the offset into
        // the adapter.
        int headerNum = ((ListView) this.listView.getRefreshableView()).getHeaderViewsCount();
        NewsEntity entity;

        // With two headers, positions 0 and 1 both map to entry 0 and position 5 maps to entry 3;
        // with any other header count the offset is one, a position of 0 is raised to 1, and
        // position 4 maps to entry 3.
        if (headerNum == 2) {
            if (position <= 1) {
                entity = (NewsEntity) historyAdapter.getItem(0);
            } else {
                entity = (NewsEntity) historyAdapter.getItem(position - 2);
            }
        } else {
            if (position <= 0)
                position = 1;
            entity = (NewsEntity) historyAdapter.getItem(position - 1);
        }
        // An entry marked as a refresh item calls flushData and logs an analytics event instead of
        // opening a detail page.
        if ("is_flush".equals(entity.getNewsAttribute())) {
            this.flushData();
            MobclickAgent.onEvent(this.activity, "1158", "新闻列表点我刷新点击");
        } else if ("is_vip".equals(entity.getNewsAttribute()) && !AppApplication.getApp().isLogin()) {
            try {
                showVipDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Opens the detail page, records the id with NewsManager and flags the entry as read,
            // then greys out the clicked row's title and abstract; a row without either view ends
            // the method at that point.
            NavigationUtils.jumpToNewsDetailActivity(activity, entity);
            String key = entity.getId() + "";
            NewsManager.getInstence().addId(key);
            entity.setReadStatus(true);

            TextView tv = (TextView) view.findViewById(R.id.item_title);
            if (tv == null) {
                return;
            }
            tv.setEnabled(false);
            TextView tv2 = (TextView) view.findViewById(R.id.item_abstract);
            if (tv2 == null) {
                return;
            }
            tv2.setEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void setListViewOnLastItemVisibleListener() {
        // A null listener means reaching the end of the list never asks for another page.
        listView.setOnLastItemVisibleListener(null);
    }

    private void showVipDialog() {
        // The prompt's login button is routed to this activity's onClick.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.custom_dialog1_vip, null);
        view.findViewById(R.id.dialog_btn_login_now).setOnClickListener(this);
        DialogUtils.getInstance().showCoustomDialog(activity, view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.page_head_function) {
            // Dialog text and button labels are passed as a map under the keys title, desc,
            // btnPosi and btnNega.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", AppApplication.getApp().getString(R.string.common_prompt));
            map.put("desc", "确定要删除吗");
            map.put("btnPosi", AppApplication.getApp().getString(R.string.common_confirm));
            map.put("btnNega", AppApplication.getApp().getString(R.string.common_cancel));
            DialogManager.getInstance().setOnDialogBtnClick(new DialogManager.DialogListener() {

                @Override
                public void onPositiveClick() {
                    // The delete runs on the thread pool, off the main thread, while the list,
                    // adapter and header text below are reset right away without waiting for it to
                    // finish.
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            RoomDatabaseHelper.getInstance().getDB().userDao().deleteAll();
                        }
                    });

                    items.clear();
                    historyAdapter.setDatas(items);
                    historyAdapter.notifyDataSetChanged();
                    rightTv.setText("");
                    showState(1, getString(R.string.no_data));

                }

                @Override
                public void onNegativeClick() {

                }
            });
            // The dialog is shown on the activity returned by AppManager's getLastActivity rather
            // than on this reference.
            DialogManager.getInstance().showCustomDialog(AppManager.getAppManager().getLastActivity(), map);
        }
    }
}
