/*
 * Shows one user's contributed articles as a paged list loaded by HTTP POST, and opens items whose
 * status is 1 in DetailsActivity. onCreate reads the user id, nickname and avatar from the
 * arguments. onCreateView builds the list once and loads page 1; scrolling to the bottom loads the
 * next page. Responses pass through getJSONArray and parseData, then either replace or extend the
 * adapter's data. mNowPage and mLoading are shared between the scroll listener and the request
 * callbacks, and updateLoadView adds single placeholder rows whose viewState stands for loading
 * (1), empty or bad data (2) and network error (3).
 */
package com.teldero.view.user.homepage.fragment;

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
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.SubmitPieceListAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.NewsEntity;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.news.activity.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineTouGaoFragment extends BaseFragment {

    /**
     * Argument keys read in onCreate; callers must put values under these same strings.
     */
    public static String INTNT_IS_MINE = "intent_is_mine";
    public static String INTENT_MUSERID = "intent_mUserId";
    public static String INTENT_MNICKNAME = "intent_mNickName";
    public static String INTENT_MHEADICONURL = "intent_mHeadIconUrl";

    private SubmitPieceListAdapter mAdapter;
    private ListView mListView;
    private boolean isMine;
    private View view;
    /**
     * Last page loaded with data; 0 means nothing has loaded yet, and initData derives the next
     * page number from it.
     */
    private int mNowPage = 0;
    /**
     * Set true when a request starts and false in onError and onSuccess, so the scroll listener
     * cannot start a second request while one is pending.
     */
    private boolean mLoading;
    private String mMyUserId;
    private String mUserId;
    protected String mNickName;
    protected String mHeadIconUrl;
    private TextView emptyview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMine = bundle.getBoolean(INTNT_IS_MINE);
            mUserId = bundle.getString(INTENT_MUSERID);
            mNickName = bundle.getString(INTENT_MNICKNAME);
            mHeadIconUrl = bundle.getString(INTENT_MHEADICONURL);
            // For the user's own list, the name and avatar come from the app's stored user info
            // and override whatever the arguments held.
            if (isMine) {
                mNickName = AppApplication.getApp().getUserInfo().getNickname();
                mHeadIconUrl = AppApplication.getApp().getUserInfo().getUserImg();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the list, its listeners and the first request are set up
        // only once; later calls return the same view without reloading.
        if (view == null) {

            // 先初始化View， 再处理数据。
            view = inflater.inflate(R.layout.fragment_mine_comment, null);
            mAdapter = new SubmitPieceListAdapter(context);
            mAdapter.setIsMine(isMine);
            mListView = (ListView) view.findViewById(R.id.mine_listveiw);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loads the next page only when scrolling stops with the last row visible; the
                    // page number advances only after a page with data arrives.
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                            && !mLoading) {
                        // While no page has loaded, this refresh path runs instead, so the
                        // placeholder rows show and the result replaces the list.
                        initData(mNowPage == 0);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });


            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the adapter data directly, so a placeholder row from
                    // updateLoadView is looked up here like any article.
                    SubmitPieceListAdapter.PieceItem p = mAdapter.getData().get(position);
                    // Only items whose status is 1 open the detail screen; taps on other rows do
                    // nothing.
                    if (p.auditStatus == 1) {
                        NewsEntity entity = copyToNewsEntity(p);
                        Intent intent = new Intent(context, DetailsActivity.class);
                        try {
                            intent.putExtra("news", entity);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                    }
                }
            });

            mListView.setAdapter(mAdapter);

            initData(true);
        }
        return view;
    }

    private void initData(final boolean isRefresh) {
        RequestParams requestParams = getRequestParams();
        HttpPoster poster = new HttpPoster();
        // Example: after pages 1 and 2 have loaded, mNowPage is 2 and loading more asks for page
        // 3; a refresh always asks for page 1.
        final int page = isRefresh ? 1 : mNowPage + 1;
        mLoading = true;
        requestParams.addPublicParameter("Contribute", "myArticles");
        requestParams.addBodyParameter("page", page);
        // to_uid is sent only for a non-empty user id, while from_uid is always added by
        // getRequestParams, even when null.
        if (!TextUtils.isEmpty(mUserId)) {
            requestParams.addBodyParameter("to_uid", mUserId);
        }
        poster.post(requestParams, new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (isRefresh) {
                    // Only a refresh shows the loading placeholder; loading more gives no visual
                    // cue before the response.
                    updateLoadView(1);
                }
            }

            @Override
            public void onError(HttpException e, String s) {
                // Clearing the flag lets the next scroll to the bottom retry the same page.
                mLoading = false;
                if (isRefresh) {
                    updateLoadView(3);
                } else {
                    ToastUtils.makeText("没有可用网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                mLoading = false;
                JSONArray jsonArray = null;
                String data = null;
                try {
                    // The data field is read as a string and parsed again in getJSONArray; if this
                    // parse fails, data stays null and the null-array branch below runs as well.
                    data = new JSONObject(result).optString("data");
                } catch (Exception e) {
                    if (isRefresh) {
                        updateLoadView(2);
                    }
                    e.printStackTrace();
                }
                jsonArray = getJSONArray(data);
                if (jsonArray != null) {
                    List<SubmitPieceListAdapter.PieceItem> p = parseData(jsonArray);
                    if (!isRefresh) {
                        // 获取更多
                        if (p != null && p.size() != 0) {
                            mAdapter.getData().addAll(p);
                            mAdapter.notifyDataSetChanged();
                            mNowPage = page;
                        }
                    } else {
                        if (p != null && p.size() != 0) {
                            // Clearing first removes any loading or error placeholder rows before
                            // the new items are shown.
                            mAdapter.getData().clear();
                            mAdapter.setData(p);
                            mAdapter.notifyDataSetChanged();
                            mNowPage = 1;
                        } else {
                            if (isRefresh) {
                                updateLoadView(2);
                            } else {
                                ToastUtils.makeText("没有更多数据");
                            }
                        }
                    }

                } else {
                    if (isRefresh) {
                        updateLoadView(2);
                    } else {
                        ToastUtils.makeText("服务器错误");
                    }
                }
            }
        });
    }

    /**
     * Appends a placeholder item whose viewState picks the row look. If the list holds exactly one
     * item with a nonzero viewState, it is removed first, so a loading row (1) is replaced by an
     * error row (3) rather than stacked. A single parsed article whose type field was nonzero is
     * removed in the same way.
     */
    private void updateLoadView(int viewState) {
        if (mAdapter != null) {
            if (mAdapter.getData().size() == 1) {
                if (mAdapter.getData().get(0).viewState != 0) {
                    mAdapter.getData().clear();
                }
            }
            SubmitPieceListAdapter.PieceItem p = new SubmitPieceListAdapter.PieceItem();
            p.viewState = viewState;
            mAdapter.getData().add(p);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only these fields reach DetailsActivity; the author, source, links and the other PieceItem
     * fields are not carried over.
     */
    private NewsEntity copyToNewsEntity(SubmitPieceListAdapter.PieceItem p) {
        NewsEntity entity = new NewsEntity();
        entity.setId(p.itemId);
        entity.setMark(p.altMarkType);
        entity.setCommentNum(p.commentCount);
        entity.setPicOne(p.coverImage);
        entity.setPicTwo(p.secondImageUrl);
        entity.setPicThr(p.thirdImageUrl);
        entity.setPicList(p.imageList);
        entity.setTag_imgs(p.tagList);
        entity.setTitle(p.title);
        entity.setTimeAgo(p.publishTime);
        return entity;
    }

    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        // from_uid holds the same id that initData may also send as to_uid.
        params.addBodyParameter("from_uid", mUserId);
        return params;
    }

    /**
     * Returns the myArticlesList array from the data string, or null when the string is empty, is
     * not a JSON object, or lacks that key as an array.
     */
    private static JSONArray getJSONArray(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject tmp = new JSONObject(jsonStr);
            return tmp.getJSONArray("myArticlesList");
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Builds one PieceItem per usable element and skips elements without title, status or id. An
     * empty array gives an empty list, but any exception while parsing discards the whole page and
     * returns null, which callers treat like an empty page.
     */
    public static List<SubmitPieceListAdapter.PieceItem> parseData(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SubmitPieceListAdapter.PieceItem> list = null;
        try {
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not a JSON object makes this cast throw, so the whole page is
                // discarded.
                JSONObject item = (JSONObject) jsonArray.get(i);
                if (item == null)
                    continue;
                if (!item.has("title") || !item.has("status") || !item.has("id"))
                    continue;
                SubmitPieceListAdapter.PieceItem p = new SubmitPieceListAdapter.PieceItem();
                p.itemId = item.optInt("id");
                p.videoFlag = item.optInt("newsCategoryId");
                p.altMarkType = item.optInt("mark");
                p.commentCount = item.optInt("commentNum");
                p.title = item.optString("title");
                p.author = item.optString("author");
                p.summaryExtra = item.optString("authorId");
                p.subtitle = item.optString("source");
                p.extraUrl = item.optString("source_url");
                p.abstractText = item.optString("summary");

                p.thumbTag = item.optString("newsAbstract");
                p.thumbLabel = item.optString("comment");
                p.thumbKey = item.optString("local");
                p.thumbName = item.optString("picListString");
                // 封面
                p.coverImage = item.optString("picOne");
                p.secondImageUrl = item.optString("picTwo");
                p.thirdImageUrl = item.optString("picThr");
                p.publishTime = item.optString("timeAgo");
                // JSON keys are not mapped to same-named fields: publishTime holds timeAgo,
                // sourceName holds publishTime, and source holds praise_count. The adapter and
                // copyToNewsEntity read these fields as assigned here.
                p.sourceName = item.optString("publishTime");
                p.source = item.optString("praise_count");
                p.specialTag = item.optString("extend_type");
                p.shareUrl = item.optString("extend_url");
                p.jumpUrl = item.optString("timestamp");
                p.linkUrl = item.optString("NewsContent");
                p.isBigImage = item.optBoolean("isLarge");
                p.isTopic = item.optBoolean("isTopic");
                p.viewState = item.optInt("type");
                p.displayType = item.optInt("pic_type");
                p.auditStatus = item.optInt("status");
                // Keeps the non-empty pictures in order; with picOne and picThr set and picTwo
                // empty, the list is [picOne, picThr].
                List<String> imgList = new ArrayList<>();
                if (!TextUtils.isEmpty(p.coverImage))
                    imgList.add(p.coverImage);
                if (!TextUtils.isEmpty(p.secondImageUrl))
                    imgList.add(p.secondImageUrl);
                if (!TextUtils.isEmpty(p.thirdImageUrl))
                    imgList.add(p.thirdImageUrl);
                p.imageList = imgList;
                JSONArray tagList_array = item.optJSONArray("tag_imgs");
                // Without a tag_imgs array, tagList is left as PieceItem's default.
                if (tagList_array != null) {
                    List<String> tagList = new ArrayList<>();
                    for (int k = 0; k < tagList_array.length(); k++) {
                        // A non-string tag makes this cast throw, so one bad tag drops the whole
                        // page.
                        tagList.add((String) tagList_array.get(k));
                    }
                    p.tagList = tagList;
                }
                list.add(p);

            }
        } catch (Exception e) {
            return null;
        }
        return list;
    }
}
