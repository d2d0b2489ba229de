/*
 * Shows a paged list of either the users a given person follows or that person's fans, and lets
 * the viewer follow or unfollow a listed user or open that user's homepage. Fragment arguments
 * choose the target user and the tab. loadData posts from_uid, to_uid and page, pulls followList
 * or fansList out of the response's data object, and parses it into UserItem rows. On a refresh
 * those rows replace the shared users list that FansAdapter reads; otherwise they are appended.
 * The pageIndex field is shared by the refresh, load-more and failure paths, and a follow toggle
 * changes a row's followStatus in place and repaints its button.
 */
package com.teldero.view.user.homepage.comments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.user.homepage.NewsBaseItem;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.homepage.activity.MineFansFollowActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds its view once and keeps all list state in fields, so the list survives view recreation
 * while the fragment instance lives.
 */
public class FansFollowFragment extends BaseFragment {

    private boolean fromMine;
    private String targetUserId;
    /**
     * True selects the follow list and false the fans list; it stays true only when no arguments
     * bundle is given, because with a bundle a missing flag reads as false.
     */
    protected boolean isFollowTab = true;
    private List<UserItem> users;

    private View rootView;
    private PullToRefreshListView listView;
    private FansAdapter listAdapter;
    private LoadView loadView;

    /**
     * 1-based page number: a refresh resets it to 1, a load-more raises it before the request, and
     * a failed or empty load-more lowers it again.
     */
    private int pageIndex = 1;

    /**
     * Viewer's id. buildRequestParams turns null or empty into "0", and a login started from a
     * follow tap replaces it.
     */
    private String myUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle every field keeps its default, including myUserId, which
        // stays null until buildRequestParams replaces it.
        Bundle arg = getArguments();
        if (arg != null) {
            fromMine = arg.getBoolean(MineFansFollowActivity.EXTRA_IS_MINE);
            targetUserId = arg.getString(MineFansFollowActivity.EXTRA_USER_ID);
            isFollowTab = arg.getBoolean(MineFansFollowActivity.EXTRA_MIS_QUERY_FOLLOW);
            myUserId = AppApplication.getApp().getUserIdString();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is created only on the first call and returned as is afterwards, so
        // listeners, the adapter and the first load are set up once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fans_follow, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
            loadView = (LoadView) rootView.findViewById(R.id.loadview);
            loadView.setErrorPageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the error page restarts from page 1 as a full refresh, the same as
                    // pulling down.
                    pageIndex = 1;
                    loadData(true);
                }
            });
            loadView.showLoadPage();

            PullToRefreshUtils.initPullToRefreshListView(activity, listView);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    pageIndex = 1;
                    loadData(true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The page is incremented before the request and is decremented again if the
                    // request fails or returns nothing.
                    pageIndex += 1;
                    loadData(false);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's UserItem is read from the tag getView sets on each row view, not
                    // looked up by position, so header rows of the pull-to-refresh list cannot
                    // shift the lookup.
                    UserItem userItem = (UserItem) view.getTag(R.id.tag_goods);
                    Intent intent = new Intent();
                    intent.setClass(context, OtherHomePageActivity.class);
                    // label carries the userId parsed from the response.
                    intent.putExtra("intent_key_str_user_id", userItem.label);
                    intent.putExtra("intent_key_str_my_user_id", myUserId);
                    context.startActivity(intent);
                }
            });
            // The users list must exist before the adapter is attached, since getCount reads its
            // size.
            users = new ArrayList<UserItem>();
            listAdapter = new FansAdapter();
            listView.setAdapter(listAdapter);
            loadData(true);
        }
        return rootView;
    }

    /**
     * refresh true replaces the list and uses the full-page loader and error or empty pages; false
     * appends, reports problems with a toast and rolls pageIndex back.
     */
    private void loadData(final boolean refresh) {
        ApiRequestParams params = buildRequestParams();
        boolean isFollowTab = this.isFollowTab;
        if (isFollowTab) {
            params.addPublicParameter("homepage", "get_follow");
        } else {
            params.addPublicParameter("homepage", "get_fans");
        }
        // Sends the current pageIndex, which the pull-up handler has already raised for a
        // load-more.
        params.addBodyParameter("page", pageIndex);
        HttpClient2 client = new HttpClient2();
        client.post(params, new HttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (refresh)
                    loadView.showLoadPage();
            }

            @Override
            public void onError(HttpException error, String msg) {
                // The pull indicator is stopped first on both failure and success.
                listView.onRefreshComplete();
                if (refresh)
                    loadView.showErrorPage(AppApplication.getApp().getString(R.string.refresh_error2));
                else {
                    // Undoes the pull-up increment so the next pull-up asks for the same page
                    // again; a failed request for page 3 leaves pageIndex at 2.
                    pageIndex -= 1;
                    ToastUtils.makeText("没有可用网络");
                }
            }

            @Override
            public void onSuccess(String data) {
                listView.onRefreshComplete();
                JSONArray array = null;
                try {
                    // The list sits one level down: the data string is parsed again as an object
                    // holding followList or fansList. Malformed outer JSON shows the empty page
                    // here whatever refresh is, and the null array then also takes the branch
                    // below.
                    String json = new JSONObject(data).optString("data");
                    array = extractList(json);
                } catch (JSONException e1) {
                    showEmptyPage();
                    e1.printStackTrace();
                }
                if (array != null) {
                    List<UserItem> userList = parseData(array);
                    // DisplayUtils.removeDuplicate is applied to the parsed rows; UserItem's
                    // equals and hashCode key on label first, then on value.
                    DisplayUtils.removeDuplicate(userList);
                    if (userList != null && userList.size() > 0) {
                        loadView.showSuccess();
                        listView.setVisibility(View.VISIBLE);
                        if (refresh) {
                            users.clear();
                            users.addAll(userList);
                            listAdapter.notifyDataSetChanged();
                            // After a successful refresh the list holds exactly page 1, so the
                            // counter is set back to match.
                            pageIndex = 1;
                        } else {
                            users.addAll(userList);
                            listAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page means no data on a refresh, but on a load-more it means
                        // the end was reached, so the page counter is rolled back.
                        if (refresh)
                            showEmptyPage();
                        else {
                            pageIndex -= 1;
                            ToastUtils.makeText("没有更多数据");
                        }
                    }
                } else {
                    if (refresh)
                        showEmptyPage();
                    else {
                        pageIndex -= 1;
                        ToastUtils.makeText("没有更多数据");
                    }
                }
            }
        });
    }

    /**
     * Static, so it needs no fragment state. It returns null for a null array or when reading an
     * element throws JSONException. Objects missing any of userId, nickName, fans, headIconUrl or
     * followStatus are skipped, while address is optional and becomes an empty string when absent.
     */
    public static List<UserItem> parseData(JSONArray array) {
        if (array == null) {
            return null;
        }
        try {
            List<UserItem> list = new ArrayList<UserItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                if (object == null || !object.has("userId") ||
                        !object.has("nickName") || !object.has("fans") ||
                        !object.has("headIconUrl") || !object.has("followStatus"))
                    continue;
                UserItem item = new UserItem();
                item.label = object.optString("userId");
                item.value = object.optString("nickName");
                item.fansCount = object.optString("fans");
                item.extra = object.optString("headIconUrl");
                item.followStatus = object.optInt("followStatus");
                item.address = object.optString("address");
                list.add(item);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null for empty input, for input that does not parse as an object, and when the tab's
     * key is missing or is not an array, since getJSONArray throws in those cases.
     */
    private JSONArray extractList(String user_array) {
        if (TextUtils.isEmpty(user_array))
            return null;
        try {
            JSONObject object = new JSONObject(user_array);
            if (isFollowTab)
                return object.getJSONArray("followList");
            else
                return object.getJSONArray("fansList");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The list is hidden and the load view shows an empty-page message chosen by the current tab,
     * with the empty icon.
     */
    private void showEmptyPage() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showErrorPage(isFollowTab ? AppApplication.getApp().getString(R.string.empty_page_no_follow)
                : AppApplication.getApp().getString(R.string.empty_page_no_fans), R.drawable.page_ic_empty);
    }

    /**
     * 构造请求参数
     */
    private ApiRequestParams buildRequestParams() {
        ApiRequestParams params = new ApiRequestParams();

        // The "0" fallback is written back to the field, so once the first request has been built,
        // the homepage intents also carry "0" for a guest.
        if (myUserId == null || TextUtils.isEmpty(myUserId)) {
            myUserId = "0";
        }
        params.addBodyParameter("from_uid", myUserId);
        params.addBodyParameter("to_uid", targetUserId);
        return params;
    }

    /**
     * Shows or dismisses the shared progress dialog around a follow request.
     */
    private void toggleProgress(boolean show) {
        if (show) {
            DialogUtils.getInstance().showProgressDialog(activity);
        } else {
            DialogUtils.getInstance().dismissProgressDialog();
        }
    }

    /**
     * Reuses NewsBaseItem's fields: label holds the userId, value the nickname and extra the
     * avatar URL.
     */
    public static class UserItem extends NewsBaseItem {
        public String fansCount;
        public String address;
        public int followStatus;

        @Override
        public int hashCode() {
            // Hashes on label when present, then on value, and otherwise falls back to the
            // inherited hash.
            if (label != null) return label.hashCode();
            if (value != null) return value.hashCode();
            return super.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            } else if (getClass() == o.getClass()) {
                UserItem comparee = (UserItem) o;
                if (label != null && label.equals(comparee.label)) {
                    return true;
                } else if (value != null && value.equals(comparee.value)) {
                    return true;
                }
            }
            return false;
        }
    }

    class FansAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // Row count follows the shared users list that loadData fills.
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no convertView to recycle; otherwise the
            // holder stored as its plain tag is reused.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.fans_follow_item, null);
                holder = new ViewHolder();
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.user_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
                holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
                holder.locationText = (TextView) convertView.findViewById(R.id.tv_loaction);
                holder.followButton = (ImageView) convertView.findViewById(R.id.iv_follow_btn);
                holder.followLayout = (LinearLayout) convertView.findViewById(R.id.ll_postfollow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserItem user = users.get(position);
            // Listeners and keyed tags are set again on every bind because a recycled row may
            // still carry the previous user; the follow button also tags itself so onClick can
            // hand it to requestFollow.
            holder.followButton.setOnClickListener(this);
            holder.avatar.setOnClickListener(this);
            holder.nameView.setOnClickListener(this);
            holder.followButton.setTag(R.id.tag_first, user);
            holder.followButton.setTag(R.id.tag_secong, holder.followButton);
            holder.avatar.setTag(R.id.tag_first, user);
            holder.nameView.setTag(R.id.tag_first, user);

            holder.nameView.setText(user.value);
            if (TextUtils.isEmpty(user.address)) {
                holder.locationText.setText("未知");
            } else {
                holder.locationText.setText(user.address);
            }
            ImageLoaderHelper.getInstance().loadSmallImage(user.extra, holder.avatar);
            updateFollowButton(holder.followButton, user.followStatus);
            // Status 4 hides the whole follow area, while updateFollowButton on its own only makes
            // the button invisible.
            if (4 == user.followStatus) {
                holder.followLayout.setVisibility(View.GONE);
            } else {
                holder.followLayout.setVisibility(View.VISIBLE);
            }
            // This tag is what the list's item-click listener reads to find the row's user.
            convertView.setTag(R.id.tag_goods, user);
            return convertView;
        }

        @Override
        public void onClick(final View v) {
            // All three click targets carry the user under tag_first, as set in getView.
            final UserItem user = (UserItem) v.getTag(R.id.tag_first);
            int id = v.getId();
            if (id == R.id.iv_follow_btn) {
                // Guests are sent to login instead; the callback only stores the new user id and
                // does not repeat the follow request, so the user must tap again.
                if (AppApplication.getApp().isLogin()) {
                    ImageView follow = (ImageView) v.getTag(R.id.tag_secong);
                    requestFollow(follow, user);
                } else {
                    LoginManager.getInstence().login(v.getContext(), true, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo info) {
                            if (info != null)
                                myUserId = info.getId();
                        }
                    });
                }
            } else if (id == R.id.user_icon || id == R.id.user_name) {
                Intent intent = new Intent();
                intent.setClass(context, OtherHomePageActivity.class);
                intent.putExtra("intent_key_str_user_id", user.label);
                intent.putExtra("intent_key_str_my_user_id", myUserId);
                context.startActivity(intent);
            }
        }

        private void requestFollow(final ImageView button, final UserItem user) {
            // When the isRefularArmy check returns false, the method ends before any progress
            // dialog or request.
            if (!LoginManager.getInstence().isRefularArmy(activity, 5)) {
                return;
            }
            ApiRequestParams params = new ApiRequestParams();
            // Status 1 or 3 sends cancel_follow and 0 or 2 sends follow; 4, 5 and any other value
            // send nothing, so tapping a status-5 row's button has no effect.
            if (user.followStatus == 1 || user.followStatus == 3) {
                params.addPublicParameter("homepage", "cancel_follow");
            } else if (user.followStatus == 0 || user.followStatus == 2) {
                params.addPublicParameter("homepage", "follow");
            } else {
                return;
            }
            // The progress dialog is dismissed on error and at the end of onSuccess.
            toggleProgress(true);
            params.addBodyParameter("follow_id", user.label);
            new HttpClient2().post(params, new HttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(HttpException error, String msg) {
                    ToastUtils.makeText(activity.getString(R.string.refresh_error));
                    toggleProgress(false);
                }

                @Override
                public void onSuccess(String data) {
                    JSONObject jobj = null;
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            jobj = new JSONObject(data);
                            int iError = jobj.optInt("error");
                            // An error of 0 flips the status within its pair: 0 and 1 swap, 2 and
                            // 3 swap. When the host is a MineFansFollowActivity, its addFollow or
                            // deleteFollow is called to match.
                            if (iError == 0) {
                                switch (user.followStatus) {
                                    case 0:
                                        user.followStatus = 1;
                                        if (activity instanceof MineFansFollowActivity) {
                                            ((MineFansFollowActivity) activity).addFollow();
                                        }
                                        break;
                                    case 1:
                                        user.followStatus = 0;
                                        if (activity instanceof MineFansFollowActivity) {
                                            ((MineFansFollowActivity) activity).deleteFollow();
                                        }
                                        break;
                                    case 2:
                                        user.followStatus = 3;
                                        if (activity instanceof MineFansFollowActivity) {
                                            ((MineFansFollowActivity) activity).addFollow();
                                        }
                                        break;
                                    case 3:
                                        user.followStatus = 2;
                                        if (activity instanceof MineFansFollowActivity) {
                                            ((MineFansFollowActivity) activity).deleteFollow();
                                        }
                                        break;
                                }
                            } else {
                                // The server's msg is shown when present, otherwise a generic
                                // network message.
                                String msg = jobj.optString("msg");
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtils.makeText("网络异常");
                                } else {
                                    ToastUtils.makeText(msg);
                                }
                            }
                            // The button is repainted after either outcome, so it always matches
                            // the row's current followStatus.
                            updateFollowButton(button, user.followStatus);

                        } catch (JSONException e) {
                        }
                    }
                    // Reached for empty data, JSON errors and every handled response, so the
                    // dialog never stays open after a success callback.
                    toggleProgress(false);
                }
            });
        }
    }

    /**
     * Caches a row's views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        CircleImageView avatar;
        TextView nameView;
        TextView locationText;
        LinearLayout followLayout;
        LinearLayout locationLayout;
        ImageView followButton;
    }

    /**
     * Statuses 0 and 2 share the follow look and 1 and 3 the followed look; 4 hides the button but
     * keeps its space, 5 draws the mutual-follow icon, and any other value leaves the button
     * unchanged.
     */
    private void updateFollowButton(ImageView button, int followStatus) {
        switch (followStatus) {
            case 0://0为没关注
            case 2:
                button.setVisibility(View.VISIBLE);
                button.setBackgroundResource(R.drawable.fansfollow_blue_bg);
                button.setImageResource(R.drawable.user_homepage_list_follow);
                break;
            case 1:
            case 3://1为已关注
                button.setVisibility(View.VISIBLE);
                button.setBackgroundResource(R.drawable.fansfollow_gray_bg);
                button.setImageResource(R.drawable.user_homepage_list_followed);
                break;
            case 4://4为不能关注, 隐藏关注按钮
                button.setVisibility(View.INVISIBLE);
                break;
            case 5://5为相互关注
                button.setVisibility(View.VISIBLE);
                button.setBackgroundResource(R.drawable.fansfollow_gray_bg);
                button.setImageResource(R.drawable.user_homepage_list_followeachother);
                break;
        }
    }
}
