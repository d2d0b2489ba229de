/*
 * Shows a paged list of one user's contributed articles and opens the details screen for approved
 * ones. onCreate reads the user id and own-page flag from the arguments. onCreateView builds the
 * list once and requests page 1, and the scroll listener requests the next page when scrolling
 * stops on the last row. loadData posts the request, and its callbacks replace the list (refresh),
 * append to it (load more) or show a one-row status placeholder through showStatus. The scroll
 * listener and the callbacks share currentPage and loading, and the listener only requests a page
 * while no request is pending.
 */
package com.teldero.view.user.homepage.comments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.NewsListAdapter4;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.news.activity.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile tab listing one user's contributed articles, page by page. Items that are not approved
 * (auditState other than 1) are listed but cannot be opened.
 */
public class ContributionsFragment extends BaseFragment {
    private View rootView;
    protected String headIconUrl;
    protected String nickName;
    private boolean isMine;
    private String userId;
    public static String ARG_USER_ID = "intent_mUserId";
    public static String ARG_NICK_NAME = "intent_mNickName";
    public static String ARG_HEAD_ICON_URL = "intent_mHeadIconUrl";
    public static String ARG_IS_MINE = "intent_is_mine";
    /**
     * Page number of the most recent request, starting at 1. It is raised before a load-more
     * request and lowered again when that request fails, returns no items or cannot be parsed, so
     * after page 3 fails the next attempt asks for page 3 again.
     */
    private int currentPage = 1;
    /**
     * True from the moment loadData starts until onError or onSuccess runs. The scroll listener
     * skips loading while it is set, so one scroll to the bottom cannot fire overlapping requests.
     */
    private boolean loading;
    private ListView lv_mine;
    private NewsListAdapter4 newsListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, userId stays null and isMine stays false, so requests carry no
        // to_uid.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isMine = arguments.getBoolean(ARG_IS_MINE);
            userId = arguments.getString(ARG_USER_ID);
            nickName = arguments.getString(ARG_NICK_NAME);
            headIconUrl = arguments.getString(ARG_HEAD_ICON_URL);
            // For the signed-in user's own page, the name and avatar come from the app's user info
            // instead of the arguments.
            if (isMine) {
                nickName = AppApplication.getApp().getUserInfo().getNickname();
                headIconUrl = AppApplication.getApp().getUserInfo().getUserImg();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so the adapter, listeners and first
        // load are set up only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_comment, null);
            newsListAdapter = new NewsListAdapter4(context);
            newsListAdapter.setIsMine(isMine);
            lv_mine = (ListView) rootView.findViewById(R.id.mine_listveiw);
            lv_mine.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
                        // The list is treated as "at the bottom" only once scrolling stops and no
                        // page is loading. A lone status row loads page 1 again instead.
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)//滚动到底部
                        ) {
                            // A single row whose pageState is non-zero is a status placeholder
                            // from showStatus. Scrolling onto it retries currentPage as a refresh
                            // instead of asking for the next page. Because pageState is also read
                            // from each article's "type", a one-article list with a non-zero type
                            // is handled the same way.
                            if (newsListAdapter.getData().size() == 1 && ((NewsListAdapter4.NewsItem) newsListAdapter.getData().get(0)).pageState != 0) {
                                loadData(true);
                                return;
                            }
                            // Otherwise the page number is raised before the request, and the
                            // callbacks lower it again if the new page brings nothing.
                            currentPage = currentPage + 1;
                            loadData(false);

                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            lv_mine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row is read straight from the adapter's data by position. No
                    // header views are added to this list, so the two line up.
                    NewsListAdapter4.NewsItem newsItem = (NewsListAdapter4.NewsItem) newsListAdapter.getData().get(position);
                    // Only items with auditState 1 open details. Clicks on other items, status
                    // placeholders included, are ignored.
                    if(newsItem.auditState != 1){
                        return;
                    }
                    // toNewsEntity copies only the id, comment count, covers, image lists, tag
                    // images, title and time.
                    NewsEntity newsEntity = toNewsEntity(newsItem);
                    Intent intent = new Intent(context, DetailsActivity.class);
                    try {
                        intent.putExtra("news", newsEntity);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);
                }
            });

            lv_mine.setAdapter(newsListAdapter);
            loadData(true);
        }
        return rootView;
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isByClick) {
        // Set before the request is sent, so a scroll that stops while the request is in flight
        // does not start another one.
        loading = true;
        ApiRequestParams params = buildParams();
        HttpClient2 httpClient2 = new HttpClient2();
        params.addPublicParameter("Contribute", "myArticles");
        params.addBodyParameter("page", currentPage);
        // to_uid is only sent when a user id was passed in. from_uid is always added, even if
        // null.
        if (!TextUtils.isEmpty(userId)) {
            params.addBodyParameter("to_uid", userId);
        }
        // The callbacks split on isByClick. True replaces the list and reports problems through a
        // status row. False appends to the list and reports problems through a toast while rolling
        // back currentPage.
        httpClient2.post(params, new HttpResponseHandler() {


            @Override
            public void onStart() {
                super.onStart();
                if (isByClick) {
                    // On the first load the list is empty, so this loading row is the only item
                    // until the response replaces it.
                    showStatus(1);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                // loading is cleared in both callbacks, so later scrolls can load again after any
                // outcome.
                loading = false;
                if (isByClick) {
                    showStatus(3);
                } else {
                    // Rolled back so the next scroll to the bottom retries the page that failed.
                    currentPage = currentPage - 1;
                    ToastUtils.makeText("没有可用网络");
                }
            }

            @Override
            public void onSuccess(String json) {
                loading = false;
                // If the body is not JSON, data stays null and the null-array branch below runs
                // too.
                String data = null;
                try {
                    JSONObject object = new JSONObject(json);
                    // If "data" holds a nested object, optString returns that object's JSON text,
                    // which parseArticleArray parses again.
                    data = object.optString("data");
                } catch (Exception e) {
                    if (isByClick) {
                        showStatus(2);
                    }
                    e.printStackTrace();
                }
                // Null when data is empty, not JSON, or has no "myArticlesList" array.
                JSONArray jsonArray = parseArticleArray(data);
                if(jsonArray != null){
                    // parseData returns null if any element breaks parsing, and an empty list when
                    // no element has title, status and id. Both count as no items below.
                    List<NewsListAdapter4.NewsItem> HNewses = parseData(jsonArray);
                    if (!isByClick) {//加载更多
                        // An empty next page changes nothing on screen and takes currentPage back.
                        if (HNewses != null && HNewses.size() != 0) {
                            newsListAdapter.getData().addAll(HNewses);
                            newsListAdapter.notifyDataSetChanged();
                        } else {
                            currentPage = currentPage - 1;
                        }
                    } else {//刷新
                        if (HNewses != null && HNewses.size() != 0) {
                            newsListAdapter.getData().clear();
                            newsListAdapter.setData(HNewses);
                            newsListAdapter.notifyDataSetChanged();
                            // A successful non-empty refresh replaces the whole list and restarts
                            // paging from page 1.
                            currentPage = 1;
                        } else {
                            if (isByClick) {
                                showStatus(2);//暂无数据
                            } else {
                                ToastUtils.makeText("没有更多数据");
                            }

                        }
                    }
                }else{
                    // If the outer JSON failed to parse, a refresh calls showStatus(2) twice. When
                    // the list holds only the status row, the second call replaces it instead of
                    // adding another.
                    if (isByClick) {
                        showStatus(2);
                    } else {
                        currentPage = currentPage - 1;
                        ToastUtils.makeText("服务器错误");
                    }
                }
            }
        });
    }

    /**
     * @param show
     * 显示状态页面 1:数据加载缓冲中 2:暂无数据 3:网络异常
     */
    private void showStatus(int show) {
        if (newsListAdapter == null) {
            return;
        }
        // A single item with a non-zero pageState is taken as an earlier status placeholder. It is
        // removed so the new status replaces it instead of stacking.
        if (newsListAdapter.getData().size() == 1) {
            if (((NewsListAdapter4.NewsItem) newsListAdapter.getData().get(0)).pageState != 0) {
                newsListAdapter.getData().clear();
            }
        }
        // The new row is appended after any rows already in the list, so with real articles
        // present the status row shows at the end.
        NewsListAdapter4.NewsItem item = new NewsListAdapter4.NewsItem();
        item.pageState = show;
        newsListAdapter.getData().add(item);
        newsListAdapter.notifyDataSetChanged();
    }

    private NewsEntity toNewsEntity(NewsListAdapter4.NewsItem news) {

        NewsEntity entity = new NewsEntity();
        entity.setId(news.newsId);
        // The count is stored as text, so 12 becomes "12".
        entity.setCommentNum("" + news.commentCount);
        // All three cover fields go to addPic in order, empty strings included. setPicList
        // receives imageUrls, which parseData built from only the non-empty covers.
        entity.addPic(news.coverUrl1);
        entity.addPic(news.coverUrl2);
        entity.addPic(news.coverUrl3);
        entity.setPicList(news.imageUrls);
        entity.setTagImgs(news.markImages);
        entity.setTitle(news.title);
        // publishTime holds the "timeAgo" field from parseData, so setTimeAgo gets the relative
        // time string.
        entity.setTimeAgo(news.publishTime);
        return entity;
    }

    /**
     * 构建带有from_uid的请求参数
     */
    private ApiRequestParams buildParams() {
        // from_uid and to_uid are both taken from userId.
        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("from_uid", userId);
        return params;
    }

    /**
     * 解析myArticlesList
     */
    private static JSONArray parseArticleArray(String data) {
        // optString gives "" for a missing "data" key, so that case also returns null here.
        if (TextUtils.isEmpty(data))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getJSONArray throws when the key is missing or not an array, and the catch turns
            // that into null.
            return jsonObject.getJSONArray("myArticlesList");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 解析文章列表
     *
     * @param jsonArray
     */
    public static List<NewsListAdapter4.NewsItem> parseData(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;
        try {
            List<NewsListAdapter4.NewsItem> entities = new ArrayList<NewsListAdapter4.NewsItem>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Any element that is not a JSON object, JSON null included, throws on this cast.
                // The catch below then discards the whole page by returning null instead of
                // skipping that element.
                JSONObject jObject = (JSONObject) jsonArray.get(i);
                if (jObject == null) {
                    continue;
                }
                // Objects missing any of these three keys are skipped. An array of only such
                // objects yields an empty list.
                if (jObject.has("title")
                        && jObject.has("status")
                        && jObject.has("id")) {
                    NewsListAdapter4.NewsItem news = new NewsListAdapter4.NewsItem();
                    // Absent keys fall back to 0, "" or false from the opt getters, so partial
                    // objects still produce items.
                    news.newsId = jObject.optInt("id");
                    news.videoFlag = jObject.optInt("newsCategoryId");
                    news.markIndex = jObject.optInt("mark");
                    news.commentCount = jObject.optInt("commentNum");
                    news.title = jObject.optString("title");
                    news.author = jObject.optString("author");
                    news.tagName = jObject.optString("authorId");
                    news.avatarUrl = jObject.optString("source");
                    news.articleUrl = jObject.optString("source_url");
                    news.abstractText = jObject.optString("summary");
                    news.videoUrl = jObject.optString("newsAbstract");
                    news.category = jObject.optString("comment");
                    news.tagLabel = jObject.optString("local");
                    news.summary = jObject.optString("picListString");
                    news.coverUrl1 = jObject.optString("picOne");//新闻图片1
                    news.coverUrl2 = jObject.optString("picTwo");//新闻图片2
                    news.coverUrl3 = jObject.optString("picThr");//新闻图片3
                    news.publishTime = jObject.optString("timeAgo");
                    news.subtitle = jObject.optString("publishTime");
                    news.source = jObject.optString("praise_count");
                    news.specialTag = jObject.optString("extend_type");
                    news.shareUrl = jObject.optString("extend_url");
                    news.detailUrl = jObject.optString("timestamp");
                    news.channelName = jObject.optString("NewsContent");
                    news.isBigImage = jObject.optBoolean("isLarge");
                    news.isTopic = jObject.optBoolean("isTopic");
                    // An article with a non-zero "type" looks the same as a status row to the
                    // scroll listener and showStatus when it is the only item.
                    news.pageState = jObject.optInt("type");
                    news.markType = jObject.optInt("pic_type");
                    // auditState from "status" decides whether a click opens details. Only the
                    // value 1 does.
                    news.auditState = jObject.optInt("status");

                    // Only non-empty covers are kept, in order. For example, picOne "a", picTwo
                    // "", picThr "c" gives ["a", "c"].
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    if (!TextUtils.isEmpty(news.coverUrl1)) {
                        imageUrls.add(news.coverUrl1);
                    }
                    if (!TextUtils.isEmpty(news.coverUrl2)) {
                        imageUrls.add(news.coverUrl2);
                    }
                    if (!TextUtils.isEmpty(news.coverUrl3)) {
                        imageUrls.add(news.coverUrl3);
                    }
                    news.imageUrls = imageUrls;

                    // markImages is left unset when "tag_imgs" is absent.
                    JSONArray markImageJsonArray = jObject.optJSONArray("tag_imgs");
                    if (markImageJsonArray != null) {
                        List<String> markImages = new ArrayList<String>();
                        for (int j = 0; j < markImageJsonArray.length(); j++) {
                            // A non-string entry, such as a number, throws here and makes the
                            // whole page null through the outer catch.
                            String markImage = (String) markImageJsonArray.get(j);
                            markImages.add(markImage);
                        }
                        news.markImages = markImages;
                    }
                    entities.add(news);
                }
            }
            // Items keep the server's order, and skipped objects leave no gap.
            return entities;
        } catch (Exception e) {
            return null;
        }

    }
}
