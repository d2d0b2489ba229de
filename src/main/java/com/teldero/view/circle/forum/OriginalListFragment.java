/*
 * Shows a paged list of original news items in a pull-to-refresh list, with a banner image as the
 * list header. loadData posts a page request. On success it parses the reply and, on a refresh
 * only, updates the banner and its link. It then replaces or extends newsList and creates the
 * adapter on the first non-empty page. showStateView turns each outcome into a full-page state
 * while the list is empty, or into a short banner message once rows exist. Tapping a row opens a
 * video or article detail screen and records the item in a capped read history through Room on an
 * IO thread.
 */
package com.teldero.view.circle.forum;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.adapter.OriginalNewsAdapter;
import com.teldero.base.BaseListFragment;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.Original;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ContentData;
import com.teldero.config.ControlConstants;
import com.teldero.room.RoomDatabaseHelper;
import com.teldero.room.bean.ReadHistory;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.news.activity.DetailsOriginalActivity;
import com.teldero.view.news.activity.DetailsVideoActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base class for rootView, listView, loadView, adapter, pageIndex, notifyText and
 * notifyView. newsList is the list handed to the adapter, so later clears and appends reach the
 * screen through notifyDataSetChanged.
 */
public class OriginalListFragment extends BaseListFragment<Original.DataBean.NewsListsBean> {

    private List<Original.DataBean.NewsListsBean> newsList = new ArrayList<>();
    private View headerView;
    private ImageView headerImage;
    private ListView listView2;
    /**
     * Set only on a refresh that carries a top nav entry; while it is null or empty, tapping the
     * banner does nothing.
     */
    private String topUrl;

    @Override
    public void initView() {
        super.initView();

        // 40 dp is converted to pixels for the current screen density.
        rootView.setPadding(0, SizeUtils.dp2px(40), 0, 0);

        headerView = LayoutInflater.from(context).inflate(R.layout.original_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.ivImage);

        // The header goes on the inner ListView, so every row position that ListView reports is
        // shifted by the header count.
        listView2 = listView.getRefreshableView();

        listView2.addHeaderView(headerView);

        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(topUrl)) {
                    Intent intent = new Intent(activity, PayDetailsActivity.class);
                    intent.putExtra("url", topUrl);
                    activity.startActivity(intent);
                }
            }
        });
        // The observer follows the activity lifecycle. Only a non-null true value redraws the
        // rows, and only once an adapter exists.
        LiveEventBus.get("changeTextSize", Boolean.class).observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean!=null&&aBoolean&&adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Spec", "newslist");
        params.addBodyParameter("apiVersion", "v1");
        // pageIndex comes from the base class; loadData reads it but never changes it.
        params.addBodyParameter("page", pageIndex);
        HttpClient2.getInstance().post(params, new HttpResponseHandler() {
            @Override
            public void onStart() {
                // The loading page appears only while the list is empty, so a pull-to-refresh over
                // existing rows keeps them visible.
                showStateView(2, "");
            }

            @Override
            public void onError(HttpException error, String msg) {
                showStateView(0, AppApplication.getApp().getString(R.string.neterror_click));
            }

            @Override
            public void onSuccess(String responseInfo) {
                // If parsing throws, original stays null and the data_error branch below runs
                // instead of the app crashing.
                Original original = null;
                try {
                    original = GsonUtils.fromJson(responseInfo, Original.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (original != null && original.noError() && original.getData() != null) {
                    Original.DataBean dataBean = original.getData();
                    if (dataBean == null) {
                        return;
                    }
                    Original.DataBean.TopNavBean topNav = dataBean.getTopNav();

                    // The banner and topUrl change only on a refresh, so loading later pages
                    // leaves them alone. A top nav entry with a URL but no image still sets
                    // topUrl, yet the header stays hidden and cannot be tapped.
                    if (isRefresh) {
                        if (topNav == null) {
                            headerImage.setVisibility(View.GONE);
                        } else {
                            topUrl = topNav.getUrl();
                            if (StringUtils.isEmpty(topNav.getImg())) {
                                headerImage.setVisibility(View.GONE);
                            } else {
                                headerImage.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(topNav.getImg(), headerImage);
                            }
                        }
                    }
                    List<Original.DataBean.NewsListsBean> newsLists = dataBean.getNewsLists();

                    // A refresh clears and then appends, so its page replaces the old rows; other
                    // loads append. For example, 20 rows plus a next page of 10 gives 30 rows,
                    // while a refresh returning 10 gives 10.
                    if (newsLists.size() > 0) {
                        if (OriginalListFragment.this.newsList == null) {
                            OriginalListFragment.this.newsList = new ArrayList<>();
                        }
                        if (isRefresh) {
                            OriginalListFragment.this.newsList.clear();
                        }
                        OriginalListFragment.this.newsList.addAll(newsLists);
                        // The adapter is built once, on the first non-empty page, and set on the
                        // pull-to-refresh wrapper; later pages only notify it.
                        if (adapter == null) {
                            adapter = new OriginalNewsAdapter(OriginalListFragment.this.newsList, getActivity());
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        showStateView(3, null);
                    } else {
                        // An empty refresh page wipes the old rows. After that, an empty list gets
                        // the full-page empty message, while existing rows stay and a "no more"
                        // banner flashes.
                        if (isRefresh && OriginalListFragment.this.newsList != null) {
                            OriginalListFragment.this.newsList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (OriginalListFragment.this.newsList == null || OriginalListFragment.this.newsList.size() == 0) {
                            showStateView(1, "暂无数据");
                        } else {
                            showStateView(3, "沒有更多数据了..");
                        }
                    }
                } else if (original == null) {
                    showStateView(1, AppApplication.getApp().getString((R.string.data_error)));
                } else {
                    // The server reported an error, and its own msg is shown.
                    showStateView(1, original.msg);
                }
            }
        });
    }

    // 0：加载失败，1：空数据或错误信息，2：加载中，3：加载成功
    @Override
    protected void showStateView(int state, String notifyMsg) {
        // loadView changes page only while the list is empty. Once rows exist, the only feedback
        // is the end of the refresh spinner and the banner below.
        switch (state) {
            case 0:
                if (newsList == null || newsList.size() == 0) {
                    loadView.showErrorPage();
                }
                listView.onRefreshComplete();
                break;
            case 2:
                if (newsList == null || newsList.size() == 0) {
                    loadView.showLoadPage();
                }
                break;
            case 3:
                if (newsList == null || newsList.size() == 0) {
                    loadView.showSuccess();
                }
                listView.onRefreshComplete();
                break;
            case 1:
                if (newsList == null || newsList.size() == 0) {
                    loadView.showErrorPage(notifyMsg);
                }
                listView.onRefreshComplete();
                break;
        }
        // Any non-empty message shows the banner, which is hidden again after 1000 ms by a Handler
        // bound to the calling thread's looper.
        if (notifyMsg != null && !"".equals(notifyMsg)) {
            notifyText.setText(notifyMsg);
            notifyView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyView.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header takes position 0 of the ListView, so the header count is subtracted to get
        // the adapter index. A null item opens nothing.
        Original.DataBean.NewsListsBean newsData = (Original.DataBean.NewsListsBean) adapter.getItem(position - listView2.getHeaderViewsCount());
        if (newsData == null) {
            return;
        }

        NewsEntity news = new NewsEntity();
        // The item's string id is parsed into the int id that NewsEntity holds.
        news.setId(Integer.parseInt(newsData.getId()));
        news.setTitle(newsData.getTitle());

        news.setPicList(newsData.getPicList());
        news.setTagImgs(newsData.getTagImgs());
        news.setCommentNum(newsData.getCommentNum());
        // The attribute picks the screen. A video item opens the video detail screen with only its
        // id and the original flag. Any other item opens the article detail screen with the whole
        // NewsEntity. Both paths then record the item in the read history.
        if ("is_original_video".equals(newsData.getNewsAttribute())) {
            news.setNewsShowType(18);
            news.setNewsAttribute("is_original_video");
            Intent intent = new Intent(activity, DetailsVideoActivity.class);
            intent.putExtra("newsid", newsData.getId() + "");
            intent.putExtra(ControlConstants.Keys.keyIsOriginal, true);
            activity.startActivity(intent);
        } else {
            news.setNewsShowType(17);
            news.setNewsAttribute("is_original");
            Intent intent = new Intent(activity, DetailsOriginalActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            intent.putExtra("news", news);
            activity.startActivity(intent);
        }
        saveReadHistory(news);

    }

    /**
     * The subscription result is not kept, which is why the CheckResult warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private void saveReadHistory(final NewsEntity entity) {
        // All stored histories are read on an IO thread. The callback then checks them for this
        // news id and inserts a new row if none matches.
        RoomDatabaseHelper.getInstance().getDB().
                userDao().
                getReadList().
                subscribeOn(Schedulers.io()).
                subscribe(new Consumer<List<ReadHistory>>() {
                    @Override
                    public void accept(List<ReadHistory> readHistories) throws Exception {
                        boolean exsits = false;
                        int size = readHistories.size();
                        int position = -1;
                        // The loop stops at the first row whose stored JSON has the same news id.
                        // position is set only when the last row is reached without a match, to
                        // that row's id. For example, with 3 rows and no match, position is the id
                        // of the row at index 2. With no rows, the loop body never runs and
                        // position stays -1.
                        for (int i = 0; i < size; i++) {
                            NewsEntity news = GsonUtils.fromJson(readHistories.get(i).getHistory(), NewsEntity.class);
                            if (news.getId() == entity.getId()) {
                                exsits = true;
                                break;
                            }
                            if (i == size - 1) {
                                position = readHistories.get(i).getId();
                            }
                        }
                        if (!exsits) {
                            // Once the stored count reaches ContentData.pageSize, the row the
                            // query returned last is deleted before the insert, which keeps the
                            // count bounded.
                            if (size >= ContentData.pageSize) {
                                RoomDatabaseHelper.getInstance().getDB().userDao().delete(position);
                            }
                            ReadHistory bean = new ReadHistory();
                            bean.setHistory(GsonUtils.toJson(entity));
                            RoomDatabaseHelper.getInstance().getDB().userDao().insert(bean);
                        }
                    }
                });
    }
}
