/*
 * Shows a user's comment updates as a paged list. It posts a homepage/getUpdate request carrying
 * from_uid and a page number, pulls the newsUpdate array out of the reply's data field, turns each
 * usable entry into a CommentListAdapter.CommentItem and hands the list to the adapter. pageIndex
 * and isLoading are shared between the scroll listener, which asks for the next page, and the
 * response callbacks, which undo the page step when a later page yields nothing or fails. Loading,
 * empty and network states appear as a single extra item with a nonzero viewType, added through
 * showStatus.
 */
package com.teldero.view.user.homepage.comments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.CommentListAdapter;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsUpdateFragment extends BaseFragment {
    /**
     * Argument keys read in onCreate from the bundle the fragment was created with.
     */
    public static String ARG_IS_MINE = "intent_is_mine";
    public static String ARG_USER_ID = "intent_mUserId";
    public static String ARG_NICK_NAME = "intent_mNickName";
    public static String ARG_HEAD_ICON_URL = "intent_mHeadIconUrl";
    
    /**
     * Passed to the adapter. When true and a user is logged in, onCreate also replaces the passed
     * nickname and avatar with the current account's.
     */
    private boolean isMine;  
    private String userId;

    protected String nickName;
    protected String headIconUrl;
    
    
    private View rootView;
    private ListView listView;
    private CommentListAdapter adapter;
    /**
     * Page number sent with each request, starting at 1. A load-more raises it before the request,
     * and the callbacks lower it again when that page brings nothing.
     */
    private int pageIndex = 1;
    /**
     * Set when a request starts and cleared in both callbacks. While it is true the scroll
     * listener starts no further load.
     */
    private boolean isLoading;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMine = bundle.getBoolean(ARG_IS_MINE);  
            userId = bundle.getString(ARG_USER_ID);

            nickName = bundle.getString(ARG_NICK_NAME);
            headIconUrl = bundle.getString(ARG_HEAD_ICON_URL);
            // On the user's own page the logged-in account's stored nickname and avatar take
            // precedence over the arguments. When nobody is logged in the argument values remain.
            if (isMine && AppApplication.getApp().isLogin()) {
                nickName = AppApplication.getApp().getUserInfo().getNickname();
                headIconUrl = AppApplication.getApp().getUserInfo().getUserImg();
            }
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept in rootView, so a view recreated for this fragment
        // reuses the list and its data without a new first-page request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_comment, null);
            listView = (ListView) rootView.findViewById(R.id.mine_listveiw);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The next page is requested only when scrolling stops with the last row
                    // visible and no request is in flight. A lone status row loads page 1 again.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && 
                            view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoading) {
                        if (adapter.getData().size() == 1 && adapter.getData().get(0).viewType != 0) {
                            loadData(true);
                            return;
                        }
                        // Example: with pages 1 and 2 shown, pageIndex becomes 3 here. If page 3
                        // comes back empty or fails, the callback sets it back to 2, so the next
                        // scroll asks for page 3 again.
                        pageIndex ++;
                        loadData(false);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            adapter = new CommentListAdapter(context);
            adapter.setIsMine(isMine);
            listView.setAdapter(adapter);
            
            // A loading row is shown before the first request, and onStart shows one again for
            // refresh loads. showStatus replaces a lone status row rather than stacking a second
            // one.
            showStatus(1);
            loadData(true);
        }
        return rootView;
    }
    
    /**
     * With refresh, the list is replaced by the returned page and pageIndex is set to 1 once items
     * arrive; otherwise the page is appended. The request carries whatever pageIndex holds at the
     * time of the call.
     */
    private void loadData(final boolean refresh) {
        isLoading = true;
        ApiRequestParams params = buildRequest();
        HttpClient2 client2 = new HttpClient2();
        params.addPublicParameter("homepage", "getUpdate");
        params.addBodyParameter("page", pageIndex);
        client2.post(params, new HttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (refresh) {
                    showStatus(1);
                }
            }
            @Override
            public void onSuccess(String result) {
                isLoading = false;
                String data = null;
                try {
                    // A reply that is not a JSON object is reported here. data then stays null,
                    // and control reaches the final else branch below.
                    data = new JSONObject(result).optString("data");
                } catch (Exception e) {
                    if (refresh) {
						showStatus(2);
					} else {
						ToastUtils.makeText("服务器错误");
					}
                    e.printStackTrace();
                }
                // Null when data is empty or has no newsUpdate array, which sends control to the
                // final else branch.
                JSONArray jsonArray = parseNewsUpdate(data);
                if (jsonArray != null) {
                    List<CommentListAdapter.CommentItem> dataList = parseData(jsonArray);
                    if (!refresh) {
                        if (dataList != null && dataList.size() != 0) {
                            adapter.getData().addAll(dataList);
                            adapter.notifyDataSetChanged();
                        } else {
                            pageIndex--;
                        }
                    } else {
                        if (dataList != null && dataList.size() != 0) {
                            adapter.getData().clear();
                            adapter.setData(dataList);
                            adapter.notifyDataSetChanged();
                            // The list now holds page 1, so the next load-more asks for page 2.
                            pageIndex = 1;
                        } else {
							if (refresh) {
								showStatus(2);
							} else {
								ToastUtils.makeText("没有更多数据");
							}
						}
                    }
                } else {
					if (refresh) {
						showStatus(2);
					} else {
						pageIndex--;
						ToastUtils.makeText("服务器错误");
					}
				}
            }
            @Override
            public void onError(HttpException error, String msg) {
				isLoading = false;
				if (refresh) {
					showStatus(3);
				} else {
					pageIndex--;
					ToastUtils.makeText("没有可用网络");
				}
            }
        });
    }
    
    /**
     * status is stored as the new item's viewType, and any nonzero value marks a status row.
     * Example: with only a loading row present, showStatus(2) clears it and leaves one row of type
     * 2; with ten comments present, the status row is appended after them. Before onCreateView
     * creates the adapter, the call does nothing.
     */
    private void showStatus(int status) {
        if (adapter == null) {
            return;
        }
        if (adapter.getData().size() == 1 && adapter.getData().get(0).viewType != 0 ) {
            adapter.getData().clear();
        }
        CommentListAdapter.CommentItem item = new CommentListAdapter.CommentItem();
        item.viewType = status;
        adapter.getData().add(item);
        adapter.notifyDataSetChanged();        
    }
    
    private ApiRequestParams buildRequest() {
        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("from_uid", userId);
        return params;
    }
    
    /**
     * Reads the newsUpdate array from the JSON text of the data field. Empty text or a parse
     * failure gives null instead of throwing.
     */
    private static JSONArray parseNewsUpdate(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new JSONObject(data).getJSONArray("newsUpdate");
        } catch (JSONException e) {
            return null;
        }
    }
    
    /**
     * Returns null for a null array or any JSONException, and otherwise a list that may be empty.
     * Entries that fail the checks below are skipped silently.
     */
    public static List<CommentListAdapter.CommentItem> parseData(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<CommentListAdapter.CommentItem> itemList = new ArrayList<CommentListAdapter.CommentItem>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                // An entry needs userId, comment, publishTime, arcId and arctitle. The other
                // fields are read with optString and become an empty string when absent.
                if (jsonObject != null && jsonObject.has("userId") && jsonObject.has("comment") && jsonObject.has("publishTime")
                        && jsonObject.has("arcId") && jsonObject.has("arctitle")) {
                    CommentListAdapter.CommentItem item = new CommentListAdapter.CommentItem();
                    item.userId = jsonObject.optString("userId");
                    item.value = jsonObject.optString("nickName");
                    item.extra = jsonObject.optString("headIconUrl");
                    item.time = jsonObject.optString("publishTime");
                    item.content = jsonObject.optString("comment");
                    item.newsId = jsonObject.optString("arcId");
                    item.articleTitle = jsonObject.optString("arctitle");
                    item.commentId = jsonObject.optString("commentId");
                    item.kind = jsonObject.optString("pic_type");
                    item.isCheck = jsonObject.optString("ischeck");
                    // An ischeck other than 0 or 1, including a missing one, drops the entry.
                    if ("0".equals(item.isCheck)) {//若为0，则登录的账号只有是该评论的作者才能看到
                        if (AppApplication.getApp().getLoginUserId().equals(item.userId)) {
                            itemList.add(item);
                        }
                    } else if ("1".equals(item.isCheck)) {//若为1，则全员可见
                        itemList.add(item);
                    }
                }
            }
            return itemList;
        } catch (JSONException e) {
            return null;
        }
    }
}
