/*
 * Loads one ranking list of games page by page from the server and shows it in the inherited list
 * view, with download state merged into each row. loadData posts a Game/rankingList request
 * carrying the page index and the dataType set by the owner. httpCallback receives the reply and
 * hands it to parseResponse, which either shows an error or fills the adapter. The adapter is
 * created on the first non-empty page, registered with the shared DownloadManager and unregistered
 * in onDestroy. Tapping a row opens GameDetailsActivity for that game.
 */
package com.teldero.view.game;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.base.BaseListFragment;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.bean.GameListBase;
import com.teldero.bean.GameListBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import java.util.List;

/**
 * <p>
 * Title: 新游排行子Fragment
 * </p>
 */
public class GameRankListFragment extends BaseListFragment<GameList> {

    private GameListAdapter adapter2;
    private GameListBean gameListBean;
    private GameList selectedGame;
    /**
     * Ranking type sent as the request's type parameter; set it through setDataType before the
     * first load, as GameRankFragment does right after construction.
     */
    private int dataType = 1;
    private ApiRequestParams requestParams;
    private HttpClient2 httpHelper;


    @Override
    protected void loadData(boolean maxId) {
        requestParams = new ApiRequestParams();
        requestParams.addBodyParameter("controller", "Game");
        requestParams.addBodyParameter("action", "rankingList");
        requestParams.addBodyParameter("apiVersion", "v1");
        requestParams.addBodyParameter("page", pageIndex + "");
        requestParams.addBodyParameter("type", dataType + "");

        // One HttpClient2 is kept and reused for every page request.
        if (httpHelper == null) {
            httpHelper = new HttpClient2();
        }
        // gameListBean stays null until a reply has been parsed with data, so this state view is
        // only shown before the first successful load.
        if (gameListBean == null) {
            showStateView(2, "");
        }
        if (maxId) {
            httpHelper.postByVolley(activity, requestParams, httpCallback);
        } else {
            httpHelper.postByVolley(activity, requestParams, httpCallback);
        }
    }

    private HttpResponseHandler httpCallback = new HttpResponseHandler() {
        @Override
        public void onError(HttpException error, String msg) {
            // With nothing loaded yet the whole page shows the no-network error; once data is on
            // screen only a state view is shown, so the list stays visible.
            if (gameListBean == null) {
                loadView.showErrorPage(activity
                        .getString(R.string.newsfragment_nonetwork));
            } else {
                showStateView(4, "");
            }
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(String result) {
            LogUtils.e("牛牛12354679", result);
            parseResponse(result);
        }

    };

    private void parseResponse(String response) {
        GameListBase listBase = null;
        // Any parse exception is caught and leaves listBase null, which the next check treats like
        // a missing reply.
        try {
            listBase = JSONObject.parseObject(response, GameListBase.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listBase == null || listBase.getData() == null) {
            // The full error page is used only when parsing failed and nothing has been loaded
            // before; a reply that parsed but carried no data, or any failure after a first load,
            // only shows a toast.
            if (listBase == null && this.gameListBean == null) {
                loadView.showErrorPage(activity.getString(R.string.newsfragment_nonetwork));
            } else {

                ToastUtils.makeText("服务器繁忙");
            }

            listView.onRefreshComplete();
            return;
        } else if (1 == listBase.error) {
            if (gameListBean == null) {
                loadView.showErrorPage();
            } else {
                ToastUtils.makeText(listBase.msg);
            }
            listView.onRefreshComplete();
            return;
        }
        this.gameListBean = listBase.getData();
        if (gameListBean == null) {
            showStateView(1, "");
            listView.onRefreshComplete();
            return;
        }
        List<GameList> items = gameListBean.getItems();
        gameListBean.getPicList();
        // Page 1 replaces what the adapter holds, as on a refresh; later pages are appended to it.
        if (adapter2 != null && pageIndex == 1) {
            adapter2.clearDatas();
        }
        showStateView(3, "");
        // Download states are merged before the items reach the adapter, so rows for games already
        // downloading show their current state and progress.
        updateDownloadStates(items);

        if (items != null && items.size() > 0) {
            if (adapter2 == null) {
                adapter2 = new GameListAdapter(activity, true);
                adapter2.setListView(listView);
                adapter2.addNewDatas(items);
                listView.setAdapter(adapter2);
                // Registered as a download listener so the adapter hears about download changes;
                // onDestroy removes it again.
                DownloadManager.getManager().addListener(adapter2);
            } else {
                adapter2.addNewDatas(items);
                adapter2.notifyDataSetChanged();
            }

        }
        listView.onRefreshComplete();
        listView.onRefreshComplete();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getManager().removeListener(adapter2);
    }

    /**
     * 更新下载状态
     *
     * @param items
     */
    private void updateDownloadStates(List<GameList> items) {
        if (items == null) {
            return;
        }
        // Download records are looked up by download URL; setGameList points each found record at
        // this freshly parsed item, so the record refers to the object the list is now showing.
        for (GameList item : items) {
            AppDownloadInfo info = DownloadManager.getManager().getDownLoadInfo(item.getDownloadUrl());
            if (info != null) {
                item.setState(info.getState());
                item.setLoadProgress(info.getLoadProgress());
                info.setGameList(item);//更新引用
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The incoming position is shifted down by one and clamped at zero, so positions 0 and 1
        // both open item 0 and position 5 opens item 4.
        position = position - 1;
        if (position < 0) {
            position = 0;
        }
        selectedGame = (GameList) adapter2.getItem(position);
        openDetail(selectedGame);
    }

    /**
     * 打开游戏详情页面
     *
     * @param game
     */
    private void openDetail(GameList game) {
        Intent intent = new Intent(activity,
                GameDetailsActivity.class);
        intent.putExtra("game", game);
        startActivityForResult(intent, 602);
    }

    /**
     * @param dataType the dataType to set
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the dataType
     */
    public int getDataType() {
        return dataType;
    }
}
