/*
 * Lists the games the user has downloaded, read page by page from the local GreenDao store of
 * AppDownloadInfo records. loadData acts only on codes 1 and 9. Its callback filters the records,
 * builds the GameListAdapter on the first non-empty result and appends to it on later results. The
 * adapter stays registered with DownloadManager until onDestroy, and tapping a row is forwarded to
 * that row's download-progress control.
 */
package com.teldero.view.game;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.teldero.adapter.GameListAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.customview.DownLoadProgress;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.utils.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class MyGameListActivity extends BaseListActivity<GameList> {

    @Override
    protected void initData() {
        mPageName = "我的游戏";
    }

    @Override
    protected void loadData(final int where) {
        // Any other code is ignored. Code 1 restarts from page 0, while code 9 queries whatever
        // page pageNo currently holds.
        if (1 == where || where == 9) {
            if (1 == where) {
                pageNo = 0;
            }
            // Pull-to-refresh is disabled and the scroll listener is cleared before the query is
            // sent.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            listView.setOnScrollListener(null);
            // Requests 10 records for page pageNo.
            GreenDaoManager.getInstance().findAppDownloadInfoData(pageNo, 10, null, new GreenDaoManager
                    .OnFindGDDataListener<AppDownloadInfo>() {
                @Override
                public void onSuccess(List<AppDownloadInfo> infos) {
                    // Each exit from this callback calls onRefreshComplete so the list's
                    // refreshing state is cleared.
                    if (infos == null) {
                        listView.onRefreshComplete();
                        return;
                    }
                    if (infos.size() == 0) {
                        // 没有数据
                        if (adapter == null) {
                            loadView.showErrorPage("您还没有下载游戏\n去下载一些游戏吧", R.drawable.page_ic_empty);
                        }
                        listView.onRefreshComplete();
                        return;
                    }
                    List<GameList> gameLists = new ArrayList<>();
                    for (AppDownloadInfo appInfo : infos) {
                        // Skips null records, records without a GameList and records with appType
                        // 1, so 10 records of which 3 have appType 1 give 7 rows.
                        if (appInfo != null && appInfo.getGameList() != null && 1 != appInfo.getGameList().getAppType
                                ()) {
                            gameLists.add(appInfo.getGameList());
                        }
                    }

                    // A page made up only of skipped records is treated like an empty page.
                    if (gameLists.size() == 0) {
                        if (adapter == null) {
                            loadView.showErrorPage("您还没有下载游戏\n去下载一些游戏吧", R.drawable.page_ic_empty);
                        }
                        listView.onRefreshComplete();
                        return;
                    }
                    if (adapter == null) {
                        adapter = new GameListAdapter(MyGameListActivity.this);
                        ((GameListAdapter) adapter).setListView(listView);
                        // The adapter is registered as a download listener, and onDestroy removes
                        // this same instance.
                        DownloadManager.getManager().addListener(((GameListAdapter) adapter));
                        adapter.addDatas(gameLists);
                        listView.setAdapter(adapter);
                    } else {
                        // Later pages are appended to the data already held by the adapter.
                        adapter.addDatas(gameLists);
                        adapter.notifyDataSetChanged();
                    }
                    loadView.showErrorPage("您还没有下载游戏\n去下载一些游戏吧", R.drawable.page_ic_empty);
                    showState(3, null);
                    listView.onRefreshComplete();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter stays null if no non-empty page ever arrived, and in that case no listener
        // was registered.
        if (adapter != null) {
            DownloadManager.getManager().removeListener(((GameListAdapter) adapter));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping anywhere on a row acts like tapping its DownLoadProgress control; rows without
        // one ignore the tap.
        DownLoadProgress downloadBtn = (DownLoadProgress) view.findViewById(R.id.down_progress);
        if (downloadBtn != null) {
            downloadBtn.onClick(downloadBtn);
        }
    }
}
