/*
 * Shows a user's comments as a paged list. onCreateView builds the list once, and initData posts
 * the user id and page number, reads the reply through getJSONArray and parseData, and fills a
 * CommentListAdapter. The adapter's data list also holds a status row: a CommentItem whose
 * viewType is not 0, which updateLoadView swaps in for loading, empty and error states. mNowPage
 * is shared by the scroll listener and the request callbacks; it is raised before a next-page
 * request and reset to 1 after a successful refresh. When isMine is set, the name and avatar come
 * from the logged-in user instead of the arguments.
 */
package com.teldero.view.user.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.customview.CommentListAdapter;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineCommentFragment extends BaseFragment {
	private String mUserId;
	protected String mNickName;
	protected String mHeadIconUrl;
	public static String INTNT_IS_MINE = "intent_is_mine";
	public static String INTENT_MUSERID = "intent_mUserId";
	public static String INTENT_MNICKNAME = "intent_mNickName";
	public static String INTENT_MHEADICONURL = "intent_mHeadIconUrl";
	private boolean isMine;

	private TextView emptyview;
	private CommentListAdapter mAdapter;
	private ListView mListView;
	/**
	 * Page last requested, starting at 1. The scroll listener raises it before loading more, and
	 * the network error callback lowers it again.
	 */
	private int mNowPage = 1;
	/**
	 * Root view cached across onCreateView calls, so the list, adapter and loaded rows are built
	 * only once per fragment instance.
	 */
	private View view;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			isMine = bundle.getBoolean(INTNT_IS_MINE);
			mUserId = bundle.getString(INTENT_MUSERID);
			mNickName = bundle.getString(INTENT_MNICKNAME);
			mHeadIconUrl = bundle.getString(INTENT_MHEADICONURL);
			// On the user's own page, the logged-in account's nickname and avatar replace the
			// argument values. Without a login the argument values stay.
			if (isMine && AppApplication.getApp().isLogin()) {
				mNickName = AppApplication.getApp().getUserInfo().getNickname();
				mHeadIconUrl = AppApplication.getApp().getUserInfo().getUserImg();
			}
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_mine_comment, null);
			mListView = (ListView) view.findViewById(R.id.mine_listveiw);

			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == SCROLL_STATE_IDLE) {
						// The next page loads only when scrolling stops with the last row on
						// screen. The page number is raised before the request and lowered again
						// if the request fails. A lone error status row retries page 1 instead.
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							// Exactly one row with a viewType other than 0 means only a status row
							// is on screen. A loading row (viewType 1) is left alone, so no second
							// request is sent; any other status retries page 1 as a refresh.
							if (mAdapter.getData().size() == 1 && ((CommentListAdapter.CommentItem) mAdapter.getData().get(0)).viewType != 0) {
								if (((CommentListAdapter.CommentItem) mAdapter.getData().get(0)).viewType != 1) {
									mNowPage = 1;
									initData(true);
								}
							} else {
								mNowPage = mNowPage + 1;
								initData(false);
							}
						}
					}
				}

				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				}
			});

			mAdapter = new CommentListAdapter(context);
			mAdapter.setIsMine(isMine);
			mListView.setAdapter(mAdapter);

			// Shows a loading row at once. The refresh's onStart adds one again, and
			// updateLoadView replaces a lone status row instead of stacking a second.
			updateLoadView(1);

			initData(true);
		}
		return view;
	}

	/**
	 * With isRefresh true the whole list is replaced and problems show as a status row. With false
	 * a page is appended and problems show as a toast.
	 */
	private void initData(final boolean isRefresh) {
		RequestParams params = getRequestParams();
		HttpPoster poster = new HttpPoster();
		params.addPublicParameter("homepage", "getUpdate");
		params.addBodyParameter("page", mNowPage);
		poster.post(params, new HttpCallback() {
			@Override
			public void onStart() {
				super.onStart();
				if (isRefresh) {
					updateLoadView(1);
				}
			}

			@Override
			public void onError(HttpException error, String msg) {
				if (isRefresh) {
					updateLoadView(3);
				} else {
					// Undoes the scroll listener's increment, so the same page is asked for again.
					// For example, a failed request for page 3 leaves mNowPage at 2.
					mNowPage = mNowPage - 1;
					ToastUtils.makeText("没有可用网络");
				}
			}

			@Override
			public void onSuccess(String result) {
				JSONArray data = null;
				try {
					String dataStr = new JSONObject(result).optString("data");
					// The data field is itself JSON text, parsed a second time to reach its
					// newsUpdate array. A missing field yields an empty string and so a null
					// array.
					data = getJSONArray(dataStr);
				} catch (Exception e) {
					if (isRefresh) {
						updateLoadView(2);
					} else {
						ToastUtils.makeText("服务器错误");
					}
					e.printStackTrace();
				}
				if (data != null) {
					List<CommentListAdapter.CommentItem> list = parseData(data);
					if (!isRefresh) {
						if (list != null && list.size() != 0) {
							mAdapter.getData().addAll(list);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						if (list == null || list.size() == 0) {
							if (isRefresh) {
								updateLoadView(2);
							} else {
								ToastUtils.makeText("没有更多数据");
							}
						} else {
							// Clearing first removes any status row before the new list is set.
							// The page goes back to 1, so the next scroll asks for page 2.
							mAdapter.getData().clear();
							mAdapter.setData(list);
							mAdapter.notifyDataSetChanged();
							mNowPage = 1;
						}
					}
				} else {
					if (isRefresh) {
						updateLoadView(2);
					} else {
						mNowPage = mNowPage - 1;
						ToastUtils.makeText("服务器错误");
					}
				}
			}
		});
	}

	/**
	 * Replaces a lone status row with one of the given state. When real rows are present, the
	 * status row is appended after them. Callers pass 1 while loading, 2 when nothing usable came
	 * back and 3 after a network error. Does nothing before the adapter exists.
	 */
	private void updateLoadView(int state) {
		if (mAdapter != null) {

			if (mAdapter.getData().size() == 1 && ((CommentListAdapter.CommentItem) mAdapter.getData().get(0)).viewType != 0) {
				mAdapter.getData().clear();
			}

			CommentListAdapter.CommentItem item = new CommentListAdapter.CommentItem();
			item.viewType = state;
			mAdapter.getData().add(item);

			mAdapter.notifyDataSetChanged();

		}

	}

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("from_uid", mUserId);
		return params;
	}

	/**
	 * Returns null for an empty string, for text that is not a JSON object, or for an object
	 * without a newsUpdate array. The parse error is swallowed.
	 */
	private static JSONArray getJSONArray(String resultStr) {
		JSONArray result = null;
		if (!TextUtils.isEmpty(resultStr)) {
			JSONObject resultObject;
			try {
				resultObject = new JSONObject(resultStr);
				result = resultObject.getJSONArray("newsUpdate");
			} catch (JSONException e) {
			}
		}
		return result;
	}

	/**
	 * Returns null for a null array, or when reading an element throws JSONException. Otherwise
	 * returns a list, which may be empty.
	 */
	public static List<CommentListAdapter.CommentItem> parseData(JSONArray jsonArray) {
		List<CommentListAdapter.CommentItem> data = null;

		if (jsonArray == null) {
		} else {
			try {
				data = new ArrayList<CommentListAdapter.CommentItem>();
				JSONObject itemJson = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					itemJson = (JSONObject) jsonArray.get(i);

					// Entries lacking any of these five keys are skipped. The other fields read
					// below are optional and become empty strings when absent.
					if (itemJson == null || !itemJson.has("userId") || !itemJson.has("comment")
							|| !itemJson.has("publishTime") || !itemJson.has("arcId") || !itemJson.has("arctitle")) {
						continue;
					}

					CommentListAdapter.CommentItem item = new CommentListAdapter.CommentItem();
					item.userId = itemJson.optString("userId");
					item.value = itemJson.optString("nickName");
					item.extra = itemJson.optString("headIconUrl");
					item.time = itemJson.optString("publishTime");
					item.content = itemJson.optString("comment");
					item.newsId = itemJson.optString("arcId");
					item.articleTitle = itemJson.optString("arctitle");
					item.commentId = itemJson.optString("commentId");
					item.kind = itemJson.optString("pic_type");
					item.isCheck = itemJson.optString("ischeck");
					// Entries with ischeck "0" are kept only when the logged-in user id equals
					// their userId. Entries with "1" are always kept, and any other value is
					// dropped. Example: with login id "7", entries (ischeck "0", userId "5") and
					// (ischeck "1") give a one-item list.
					if ("0".equals(item.isCheck)) {
						if (AppApplication.getApp().getLoginUserId().equals(item.userId)) {
							data.add(item);
						}
					} else if ("1".equals(item.isCheck)) {
						data.add(item);
					}
				}
			} catch (JSONException e) {
				data = null;
			}

		}
		return data;

	}

}
