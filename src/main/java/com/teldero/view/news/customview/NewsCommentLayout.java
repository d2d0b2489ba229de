/*
 * Lists an article's comments and fetches them from the server one page at a time, in hot or time
 * order. The list's last-item callback, the footer and the adapter's order switch all call
 * getCommentData, and handleResponse merges each reply into a CommentAdapter2 that is built on the
 * first reply. Each order has its own page counter and end flag, and a single loading flag keeps
 * two loads from overlapping. Comments the user posts arrive through CommentHandler messages.
 */
package com.teldero.view.news.customview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.CommentAdapter2;
import com.teldero.app.R;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsCommentBase;
import com.teldero.bean.NewsCommentData;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.CheckedChangeListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ZanListener;
import com.teldero.customview.NewsCommentListView;
import com.teldero.utils.CommentUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import groupviewrolling.ArticleDetailsViewGroup;
import groupviewrolling.ScrollableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分为顶部和底部。
 * 底部又分为三种情况，热门，最新和没有评论。
 * 顶部一旦创建，就无法销毁，除非销毁对象。
 *
 */

public class NewsCommentLayout extends LinearLayout implements View.OnClickListener, ScrollableView {
    /**
     * Casts the context to Activity and reads the article from its intent's Serializable "news"
     * extra. It falls back to an empty NewsEntity, so getId() has an object to work on. The
     * handler exists before initView and is handed to the adapter when ensureAdapter builds it.
     */
    public NewsCommentLayout(Context context, ArticleDetailsViewGroup viewGroup) {
        super(context);
        this.context = context;
        activity = (Activity) context;
        this.viewGroup = viewGroup;
        newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra("news");
        if (newsEntity == null) {
            newsEntity = new NewsEntity();
        }
        handler = new CommentHandler();
        initView();
    }


    private ArticleDetailsViewGroup viewGroup;
    private NewsContent newsContent;
    private NewsEntity newsEntity;
    /**
     * loading stops scroll and footer triggers during a request, the two ended flags stop paging
     * per order, and hasComments chooses between moving to the next page and retrying the current
     * one.
     */
    private boolean
            loading,//是否是正在加载
            hotEnded,//热门是否已经到最后一页
            timeEnded,//最新是否到最后一页
            hasComments;//是否已经有评论数据显示了。
    private boolean requesting;
    /**
     * A new client is made for each request, and handleResponse uses it to report a malformed
     * reply.
     */
    private HttpClient2 requestHelper;

    private NewsCommentListView listView;
    private NewsCommentData commentData;
    private CommentAdapter2 adapter;
    private Activity activity;
    private LinearLayout footContainer;
    private View footView;
    /**
     * Reset to 1 when the user switches to that order, and advanced only by the last-item
     * listener.
     */
    private int hotPage = 1;//热门评论页
    private int timePage = 1;//最新评论页
    private Context context;

    private Handler handler;

    public NewsContent getNewsContent() {
        return newsContent;
    }

    /**
     * If the adapter is not built yet, ensureAdapter passes this content in later.
     */
    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
        if (adapter != null) {
            adapter.setNewsContent(newsContent);
        }
    }

    /**
     * 获取评论数据
     */
    public void getCommentData(final boolean isRefresh, final boolean showDialog) {
        // Raised before anything else, so the listeners ignore new triggers until the reply is
        // handled.
        loading = true;
        if (showDialog) {
            DialogUtils.getInstance().showProgressDialog(activity, "正在切换");
        } else {
            showFooterLoading();
        }

        requesting = true;
        final ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("feedback", "cms_list_new");
        params.addBodyParameter("aid", newsEntity.getId());
        // Without an adapter there is no current order, so the first request asks for hotPage in
        // the hot order.
        if (adapter != null) {
            String type = adapter.getCurrentType();
            if ("hot".equals(type)) {
                params.addBodyParameter("order_type", "hot");
                params.addBodyParameter("page", hotPage);
            } else {
                params.addBodyParameter("order_type", "time");
                params.addBodyParameter("page", timePage);
            }
        } else {//adapter为空
            params.addBodyParameter("order_type", "hot");
            params.addBodyParameter("page", hotPage);
        }

        requestHelper = new HttpClient2();
        requestHelper.postByVolley(context, params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                loading = false;
                // Leaving hasComments false makes the next scroll ask for the same page again.
                hasComments = false;
                if (showDialog) {
                    DialogUtils.getInstance().dismissProgressDialog();
                    ToastUtils.makeText(activity.getResources().getString
                            (R.string.advertorialdetailsactivity_network));
                } else {
                    // Building the adapter here keeps the header row visible even when the first
                    // request fails.
                    ensureAdapter();
                    showFooterMessage(null);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (showDialog) {
                    DialogUtils.getInstance().dismissProgressDialog();
                }
                // handleResponse reads the adapter's type and list, so the adapter must be built
                // first.
                ensureAdapter();
                handleResponse(requestHelper, params, result, isRefresh);
                loading = false;
            }
        });
    }

    /**
     * Creates the adapter only once, seeded with the list [-1] and a header comment of show type 1
     * at key 0, with isReadOnly set false. Switching order resets that order's page and end flag
     * and reloads it as a refresh behind the progress dialog.
     */
    private void ensureAdapter() {
        if (adapter == null) {
            List<Integer> commentCounts = new ArrayList<>();
            commentCounts.add(-1);
            adapter = new CommentAdapter2(commentCounts, activity, 0, handler, 0);
            adapter.setNewsContent(newsContent);
            Comment header = new Comment();
            header.setShowType(1);
            adapter.getCommentsMap().put(0, header);
            adapter.isReadOnly = false;
            adapter.setNewsEntity(newsEntity);
            adapter.setActivity(activity);
            adapter.setZanListener(new ZanListener() {
                @Override
                public void onZan(Object data) {
                    adapter.notifyDataSetChanged();

                }
            });
            adapter.setOnListOrderListener(new CheckedChangeListener() {
                @Override
                public void onChange(boolean isChecked) {
                    if (isChecked) {
                        hotPage = 1;
                        hotEnded = false;
                        getCommentData(true, true);
                    } else {
                        timePage = 1;
                        timeEnded = false;
                        getCommentData(true, true);
                    }
                }
            });
            listView.setAdapter(adapter);
        }
    }


    public void scrollToCommentTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Falls back to refresh_error2 for a null or empty message, and makes the text a retry button
     * through onClick.
     */
    private void showFooterMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getResources().getString(R.string.refresh_error2);
        }

        TextView text = null;
        footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
        text = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
        text.setText(msg);
        text.setOnClickListener(this);
    }

    private void handleResponse(HttpClient2 requestHelper, ApiRequestParams params, String result, boolean isRefresh) {
        NewsCommentBase base = null;
        try {
            // Any parse failure is logged and leaves base null, so the reply goes to the
            // data-error branch below.
            base = JSONObject.parseObject(result, NewsCommentBase.class);
            commentData = base.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bad data is reported with the request's query and the raw body, and the footer shows the
        // default error.
        if (commentData == null || base == null || base.error != 0) {//数据异常。
            if (requestHelper != null && params != null) {
                requestHelper.commitErrorResult(activity, requestHelper, "http://api.example/api/apps/index.php?" + params.getNameValuesString(), result);
            }
            hasComments = false;
            showFooterMessage(null);
        } else {//请求成功
            // Own comments are flagged, their count becomes myCommentIndex, and they go in front
            // of the page. isRefresh is then forced true, so the merged list is passed as a
            // refresh and the duplicate check is skipped.
            List<Comment> myComs = commentData.getMyCommentList();
            if (!(myComs == null || myComs.size() == 0)) {
                CommentUtils.selectComment(myComs);
                for (Comment comment : myComs) {
                    comment.setMyNewCom(true);
                }
                adapter.myCommentIndex = myComs.size();
                if (commentData.getCommentList() == null) {
                    commentData.setCommentList(new ArrayList<Comment>());
                }
                commentData.getCommentList().addAll(0, myComs);
                isRefresh = true;
            }

            List<Comment> coms = commentData.getCommentList();
            if (!(coms == null || coms.size() == 0)) {
                CommentUtils.selectComment(coms);
                // Duplicates against the adapter are removed only when a page is added to an
                // existing list.
                if (!isRefresh) {
                    CommentUtils.deleteRepeatComment(adapter, commentData);
                }
            }

            // An empty page marks the current order as ended. For example, an empty time page 2
            // sets timeEnded, so later scrolls in that order do nothing until it is selected
            // again.
            if (commentData.getCommentList() == null || commentData.getCommentList().size() == 0) {
                hasComments = false;
                if ("hot".equals(adapter.getCurrentType())) {
                    hotEnded = true;
                } else {
                    timeEnded = true;
                }
                if (isRefresh) {
                    // The list goes back to the single -1 placeholder, as when it was first built.
                    adapter.getList().clear();
                    adapter.getList().add(-1);
                    adapter.notifyDataSetChanged();
                }
                showFooterMessage("没有更多评论了");
            } else {
                hasComments = true;
                adapter.addCommentListAndNotify(commentData.getCommentList(), isRefresh);

                int margin = DisplayUtils.dip2px(activity, 15.0f);
                footContainer.setPadding(margin, margin, margin, margin);
                // A refreshed page with fewer than 10 comments, such as 4, is treated as complete,
                // so the footer says no more comments follow.
                if (isRefresh && commentData.getCommentList().size() < 10) {
                    showFooterMessage("没有更多评论了");
                }
            }
        }
    }


    /**
     * The footer drops its top padding when the adapter holds only the -1 placeholder, so it sits
     * under the header; otherwise it gets 15 dp on every side.
     */
    private void showFooterLoading() {
        int margin = DisplayUtils.dip2px(activity, 15.0f);
        if (adapter != null) {
            if (adapter.getCount() == 1) {
                if ((int) adapter.getItem(0) == -1) {
                    footContainer.setPadding(margin, 0, margin, margin);
                } else {
                    footContainer.setPadding(margin, margin, margin, margin);
                }
            } else {
                footContainer.setPadding(margin, margin, margin, margin);
            }
        } else {
            footContainer.setPadding(margin, margin, margin, margin);
        }

        footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
        TextView label = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
        label.setText("正在加载评论");
    }


    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.article_list_comment, this, true);
        listView = (NewsCommentListView) findViewById(R.id.mListView);
        listView.init();
        // Skips when the current order has ended or a load is running. If comments are already
        // shown, the order's page moves on before loading, so time page 2 becomes 3. After a
        // failed or empty load the page stays put and is requested again.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                if ("hot".equals(adapter.getCurrentType())) {
                    if (hotEnded || loading) {
                        return;
                    }
                    if (hasComments) {
                        if ("hot".equals(adapter.getCurrentType())) {
                            hotPage++;
                        } else {
                            timePage++;
                        }
                    }
                    getCommentData(false, false);
                } else {
                    if (timeEnded || loading) {
                        return;
                    }
                    if (hasComments) {
                        if ("hot".equals(adapter.getCurrentType())) {
                            hotPage++;
                        } else {
                            timePage++;
                        }
                    }
                    getCommentData(false, false);
                }
            }
        });
        initFooter();
    }

    /**
     * The footer goes into the list before the adapter is set, and a tap on it reloads unless a
     * load is running.
     */
    private void initFooter() {
        footView = LayoutInflater.from(activity).inflate(R.layout.news_detail_list_foot_view, null);
        footContainer = (LinearLayout) footView.findViewById(R.id.lin_foot_view);
        listView.addFooterView(footView);
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    return;
                }
                getCommentData(false, false);
            }
        });
    }

    @Override
    public boolean isFirstViewTop() {
        return listView.isFirstViewTop();
    }

    @Override
    public void setIsScroll(boolean isScroll) {
        listView.setIsScroll(isScroll);
    }

    /**
     * Reached from the footer text, which showFooterMessage wires to this view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pull_to_refresh_text:
                getCommentData(false, false);
                break;
        }
    }

    public NewsCommentListView getListView() {
        return listView;
    }

    public void setListView(NewsCommentListView listView) {
        this.listView = listView;
    }

    public CommentAdapter2 getNewNewsCommentAdapter() {
        return adapter;
    }

    public void setNewNewsCommentAdapter(CommentAdapter2 newNewsCommentAdapter) {
        this.adapter = newNewsCommentAdapter;
    }

    public Handler getMhandler() {
        return handler;
    }

    public void setMhandler(Handler mhandler) {
        this.handler = mhandler;
    }


    /**
     * Created in the constructor, so it handles messages on that thread's Looper. For 10020, the
     * Comment in obj is marked as the user's, added and counted in myCommentIndex; 10021 only
     * redraws. The adapter parts of both need a built adapter.
     */
    public class CommentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10020: {//评论发送成功。
                    Comment comment = (Comment) msg.obj;
                    comment.setMyNewCom(true);
                    if (adapter != null) {
                        adapter.addComment(comment);
                        adapter.myCommentIndex++;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
                case 10021: {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }
}
