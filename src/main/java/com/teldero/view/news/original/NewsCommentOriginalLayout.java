/*
 * Shows the comment list for one news item, pages it in from the server and acts as a scrollable
 * child of ArticleDetailsViewGroup. The constructor reads the news entity from the hosting
 * Activity's intent and builds the list and its footer. getCommentData is the single load path: it
 * sends the current sort order and that order's page, then on a reply handleResponse merges the
 * comments into the adapter and sets the footer text. The loading flag blocks overlapping loads
 * from the last-item listener and the footer. The adapter is created only once the first reply or
 * non-dialog error arrives, so it is null before then.
 */
package com.teldero.view.news.original;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.CommentAdapter3;
import com.teldero.app.R;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsCommentBase;
import com.teldero.bean.NewsCommentData;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.CheckedChangeListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ZanListener;
import com.teldero.config.Constants;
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

public class NewsCommentOriginalLayout extends LinearLayout implements View.OnClickListener, ScrollableView {
    private Context context;
    private Handler handler;
    private NewsCommentListView listView;// 评论
    private CommentAdapter3 adapter;
    private Activity activity;
    private LinearLayout footLayout;
    private View footView;
    /**
     * Each sort order keeps its own 1-based page counter. A counter is reset to 1 when its order
     * is chosen again, and is advanced only after a load that returned comments.
     */
    private int hotPage = 1;
    private int timePage = 1;
    private boolean hasComments;// 是否有评论
    private HttpClient2 httpRequester;
    private boolean requested;// 是否请求过评论
    private boolean loading;
    private NewsEntity newsEntity;
    private ArticleDetailsViewGroup viewGroup;
    private NewsCommentData commentData;
    private NewsContent newsContent;
    private boolean hotListEnded;// 热门评论查询完
    private boolean timeListEnded;// 时间排列的评论查询完

    /**
     * The context must be an Activity, because the cast on the next line throws otherwise. A
     * push-action intent carries the entity as a JSON string, while other intents carry it as a
     * Serializable extra. An empty NewsEntity is the fallback so later newsEntity.getId() calls
     * have an object to work on.
     */
    public NewsCommentOriginalLayout(Context context, ArticleDetailsViewGroup viewGroup) {
        super(context);
        this.context = context;
        activity = (Activity) this.context;
        this.viewGroup = viewGroup;
        Intent data = activity.getIntent();
        String action = data.getAction();
        if ("android.intent.action.oppopush".equals(action)) {
            String mNewEntityJson = data.getStringExtra(Constants.Keys.keyNews);
            newsEntity = GsonUtils.fromJson(mNewEntityJson, NewsEntity.class);

        } else {
            newsEntity = (NewsEntity) data.getSerializableExtra(Constants.Keys.keyNews);
        }
        if (newsEntity == null) {
            newsEntity = new NewsEntity();
        }
        // The handler is created before any adapter exists, because initAdapter hands this same
        // instance to the adapter.
        handler = new CommentHandler();
        initView();
    }

    /**
     * Removes the single entry at index count, not count entries. For example, count 3 on a
     * five-entry list removes the fourth entry. Non-positive counts are ignored, so the entry at
     * index 0 is never removed here.
     */
    public void delAd(int count) {
        if (count <= 0) {
            return;
        }
        if (adapter != null) {
            List<Integer> list = adapter.getList();
            if (CollectionUtils.size(list) > count) {
                list.remove(count);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public NewsContent getNewsContent() {
        return newsContent;
    }

    /**
     * The content is kept for an adapter built later and is also pushed at once to an adapter that
     * already exists.
     */
    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
        if (adapter != null) {
            adapter.setNewsContent(newsContent);
        }
    }

    /**
     * refresh makes the reply replace the list instead of appending to it. showDialog swaps the
     * footer spinner for a blocking progress dialog, which the order-switch listener uses. Before
     * an adapter exists, the request defaults to hot order with hotPage.
     */
    public void getCommentData(final boolean refresh, final boolean showDialog) {
        loading = true;
        if (showDialog) {
            DialogUtils.getInstance().showProgressDialog(activity, "正在切换");
        } else {
            showLoading();
        }
        requested = true;
        final ApiRequestParams parameter = new ApiRequestParams();
        parameter.addPublicParameter("feedback", "cms_list_new");
        parameter.addBodyParameter("aid", newsEntity.getId());
        if (adapter != null) {
            if ("hot".equals(adapter.getCurrentType())) {
                parameter.addBodyParameter("order_type", "hot");
                parameter.addBodyParameter("page", hotPage);
            } else {
                parameter.addBodyParameter("order_type", "time");
                parameter.addBodyParameter("page", timePage);
            }
        } else {
            parameter.addBodyParameter("order_type", "hot");
            parameter.addBodyParameter("page", hotPage);
        }
        httpRequester = new HttpClient2();
        httpRequester.postByVolley(context, parameter, new HttpResponseHandler() {

                    @Override
                    public void onError(HttpException error, String msg) {
                        // With the dialog, a failure only shows a toast and leaves the list as it
                        // was. Without it, the adapter is built so the placeholder row appears,
                        // and the footer shows the default error text, which reloads when tapped.
                        loading = false;
                        hasComments = false;
                        if (showDialog) {
                            DialogUtils.getInstance().dismissProgressDialog();
                            ToastUtils.makeText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
                        } else {
                            initAdapter();
                            showFootMessage(null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (showDialog) {
                            DialogUtils.getInstance().dismissProgressDialog();
                        }
                        // The adapter must exist before handleResponse, which dereferences it.
                        // loading is cleared only after the merge, so last-item events fired
                        // during it are ignored.
                        initAdapter();
                        handleResponse(httpRequester, parameter, response, refresh);
                        loading = false;
                    }
                }

        );
    }

    /**
     * Runs its body once. The list starts with a single -1 placeholder, and the adapter's comment
     * map gets an entry at key 0 with showType 1 to go with it.
     */
    private void initAdapter() {
        if (adapter == null) {
            List<Integer> list = new ArrayList<Integer>();
            list.add(-1); // 占位条目
            adapter = new CommentAdapter3(list, activity, 0, handler, 0);
            adapter.setNewsContent(newsContent);
            Comment comment = new Comment();
            comment.setShowType(1);
            adapter.getCommentsMap().put(0, comment);
            adapter.showHeader = false;
            adapter.setNewsEntity(newsEntity);
            adapter.setActivity(activity);
            adapter.setZanListener(new ZanListener() {

                @Override
                public void onZan(Object obj) {
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setOnListOrderListener(new CheckedChangeListener() {

                @Override
                public void onChange(boolean listOrder) {
                    if (listOrder) {
                        hotPage = 1;
                        hotListEnded = false;
                        getCommentData(true, true);
                    } else {
                        timePage = 1;
                        timeListEnded = false;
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
     * A null or empty tip falls back to the refresh_error2 string. The spinner is hidden, and the
     * text becomes clickable through onClick, which starts another load.
     */
    private void showFootMessage(String tip) {
        String msg = null;
        if (TextUtils.isEmpty(tip)) {
            msg = activity.getResources().getString(R.string.refresh_error2);
        } else {
            msg = tip;
        }
        footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
        TextView tv_loading = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
        tv_loading.setText(msg);
        tv_loading.setOnClickListener(this);
    }

    /**
     * If parsing throws, base stays null and the error branch runs. The base check matters because
     * commentData is a field that may still hold the previous reply.
     */
    private void handleResponse(HttpClient2 httpRequester, ApiRequestParams parameter, String response, boolean refresh) {

        NewsCommentBase base = null;
        try {
            base = JSONObject.parseObject(response, NewsCommentBase.class);
            commentData = base.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (commentData != null && base != null && base.error == 0) {
            // 我的评论集合
            if (commentData.getMyCommentList() != null && commentData.getMyCommentList().size() != 0) {
                CommentUtils.selectComment(commentData.getMyCommentList());
                for (Comment comment : commentData.getMyCommentList()) {
                    comment.setMyNewCom(true);
                }
                adapter.myCommentCount = commentData.getMyCommentList().size();
                if (commentData.getCommentList() == null) {
                    commentData.setCommentList(new ArrayList<Comment>());
                }
                commentData.getCommentList().addAll(0, commentData.getMyCommentList());
                refresh = true;
            }
            // 其他评论
            if (commentData.getCommentList() != null && commentData.getCommentList().size() != 0) {
                CommentUtils.selectComment(commentData.getCommentList());
                // 非刷新 过滤可能重复的评论
                if (!refresh) {
                    CommentUtils.deleteRepeatComment(adapter, commentData);
                }
            }
            if (commentData.getCommentList() != null && commentData.getCommentList().size() != 0) {
                hasComments = true;
                adapter.addCommentListAndNotify(commentData.getCommentList(), refresh);
                // Once comments are shown, the footer gets 15dp padding on every side.
                int p10 = DisplayUtils.dip2px(activity, 15.0f);
                footLayout.setPadding(p10, p10, p10, p10);
                if (refresh) {
                    // The end-of-list text is set here only for a refreshed first page with fewer
                    // than 10 entries. A short page that is appended leaves the end flag clear, so
                    // the next last-item load returns empty and sets it in the branch below.
                    if (commentData.getCommentList().size() < 10) {
                        showFootMessage("没有更多评论了");
                    }
                }
            } else {
                // An empty reply marks only the current order as ended, which stops its last-item
                // loads. Clearing hasComments keeps the page counter from advancing if a load is
                // started again.
                hasComments = false;
                if ("hot".equals(adapter.getCurrentType())) {
                    hotListEnded = true;
                } else {
                    timeListEnded = true;
                }
                if (refresh) {
                    // The list goes back to the single -1 placeholder, as when it was first built.
                    adapter.getList().clear();
                    adapter.getList().add(-1);
                    adapter.notifyDataSetChanged();
                }
                showFootMessage("没有更多评论了");
            }
        } else {
            // Failed or unparseable replies are reported along with the request's parameter string
            // and the raw response, and the footer then shows the default error text.
            if (httpRequester != null && parameter != null) {
                httpRequester.commitErrorResult(activity, httpRequester, "http://api.example/api/apps/index.php?" + parameter.getNameValuesString(), response);
            }
            hasComments = false;
            showFootMessage(null);
        }
    }

    /**
     * When the only row is the -1 placeholder, the footer's top padding is dropped so it sits
     * right under that row. For example, getCount() 1 with item -1 gives padding (p10, 0, p10,
     * p10), and every other case gets p10 on all sides.
     */
    private void showLoading() {
        int p10 = DisplayUtils.dip2px(activity, 15.0f);
        if (adapter != null && adapter.getCount() == 1) {
            if ((Integer) adapter.getItem(0) == -1) {
                footLayout.setPadding(p10, 0, p10, p10);
            } else {
                footLayout.setPadding(p10, p10, p10, p10);
            }
        } else {
            footLayout.setPadding(p10, p10, p10, p10);
        }
        footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
        TextView tv_loading = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
        tv_loading.setText("正在加载评论");

    }

    /**
     * The layout is inflated straight into this LinearLayout. The list's init() runs before any
     * listener or footer is attached.
     */
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.article_list_comment, this, true);
        listView = (NewsCommentListView) findViewById(R.id.mListView);
        listView.init();
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if ("hot".equals(adapter.getCurrentType())) {
                    if (!hotListEnded && !loading) {
                        if (hasComments) {
                            if ("hot".equals(adapter.getCurrentType())) {
                                hotPage = hotPage + 1;
                            } else {
                                timePage = timePage + 1;
                            }
                        }
                        getCommentData(false, false);
                    }
                } else {
                    if (!timeListEnded && !loading) {
                        if (hasComments) {
                            if ("hot".equals(adapter.getCurrentType())) {
                               hotPage = hotPage + 1;
                            } else {
                                timePage = timePage + 1;
                            }
                        }
                        getCommentData(false, false);
                    }
                }
            }
        });
        initFooterView();

    }

    /**
     * A tap anywhere on the footer reloads unless a load is running. The text view's own click
     * goes through onClick instead, which has no loading check.
     */
    private void initFooterView() {
        footView = LayoutInflater.from(activity).inflate(R.layout.news_detail_list_foot_view, null);
        footLayout = (LinearLayout) footView.findViewById(R.id.lin_foot_view);
        listView.addFooterView(footView);
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    getCommentData(false, false);
                }
            }

        });
    }

    /**
     * Both ScrollableView methods pass straight through to the list, so the parent group can
     * coordinate its scrolling with the list's.
     */
    @Override
    public boolean isFirstViewTop() {
        return listView.isFirstViewTop();
    }

    @Override
    public void setIsScroll(boolean b) {
        listView.setIsScroll(b);

    }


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

    public CommentAdapter3 getNewNewsCommentAdapter() {
        return adapter;
    }

    public void setNewNewsCommentAdapter(CommentAdapter3 adapter) {
        this.adapter = adapter;
    }

    public Handler getMhandler() {
        return handler;
    }

    public void setMhandler(Handler mhandler) {
        this.handler = mhandler;
    }

    /**
     * Message 10020 carries a Comment in obj, which is flagged as the user's own, added and
     * counted in myCommentCount. Message 10021 only redraws. Both do nothing until the adapter
     * exists.
     */
    public class CommentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10020:

                    Comment comment = (Comment) msg.obj;
                    comment.setMyNewCom(true);
                    if (adapter != null) {
                        adapter.addComment(comment);
                        adapter.myCommentCount++;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 10021:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Drops every queued message and callback on the handler, so none reach the adapter after
     * release.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

}
