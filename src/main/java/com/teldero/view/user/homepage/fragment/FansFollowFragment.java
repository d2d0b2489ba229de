/*
 * Shows a paged, pull-to-refresh list of either the users a given user follows or that user's
 * fans, and lets the viewer follow or unfollow them, open a chat or open their home page. Fragment
 * arguments choose the mode and the target user. onCreateView builds the view once and requests
 * page 1. Each server response is read for "followList" or "fansList", parsed into FollowUser
 * items and de-duplicated, and the result either replaces dataList (refresh) or is appended to it
 * (load more); the inner adapter renders that list. A follow tap posts to the server, and on
 * success moves the item's followStatus to its paired state and redraws the button.
 */
package com.teldero.view.user.homepage.fragment;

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

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.login.YWLoginState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.UserInfo;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.listener.HttpCallback;
import com.teldero.callback.LoginCallback;
import com.teldero.utils.AppImageLoader;
import com.teldero.utils.AppViewUtils;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.im.helper.IMHelper;
import com.teldero.view.user.homepage.HomeItem;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.homepage.activity.MineFansFollowActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansFollowFragment extends BaseFragment {
    private LoadView loadView;
    private View view;// 根view
    private PullToRefreshListView mListView;

    /**
     * Created in onCreateView, then cleared and refilled, or appended to, by initData's success
     * path.
     */
    private List<FollowUser> dataList;
    /**
     * The viewer's id, sent as from_uid. getRequestParams replaces an empty value with "0", and a
     * login started from the follow button overwrites it.
     */
    private String mMyUserId;
    private boolean isMine;
    /**
     * The user whose followers or follows are listed, sent as to_uid.
     */
    private String mUserId;
    protected boolean mIsQueryFollow = true;// 设置是否显示的是关注的人,false则显示粉丝
    /**
     * 1-based page number. It is raised before a load-more request and rolled back when that
     * request fails or returns nothing.
     */
    private int mNowPage = 1;// 当前粉丝+关注列表的页面
    private MyFansFollowAdapter adapter;

    public FansFollowFragment() {
    }

    // =============================================com.teldero.base.BaseFragment============================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default: follow mode, isMine false, and null
        // ids.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMine = bundle.getBoolean(MineFansFollowActivity.EXTRA_IS_MINE);
            mUserId = bundle.getString(MineFansFollowActivity.EXTRA_USER_ID);
            mIsQueryFollow = bundle.getBoolean(MineFansFollowActivity.EXTRA_MIS_QUERY_FOLLOW);

            mMyUserId = AppApplication.getApp().getUserId_2();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView returns the same tree and
        // does not request data again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_fans_follow, null);
            mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
            loadView = (LoadView) view.findViewById(R.id.loadview);
            loadView.setErrorPageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying from the error page restarts from page 1 as a full refresh.
                    mNowPage = 1;
                    initData(true);
                }
            });
            loadView.showLoadPage();
            AppViewUtils.initPullToRefreshListView(activity, mListView);
            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mNowPage = 1;
                    initData(true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The page is advanced before the request. For example, pulling up on page 2
                    // asks for page 3, and if that fails or is empty, initData sets the page back
                    // to 2.
                    mNowPage++;
                    initData(false);
                }
            });

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getView stores each row's FollowUser on the row view under tag_goods. Both
                    // the target id and the viewer id travel to the home page screen.
                    FollowUser follow = (FollowUser) view.getTag(R.id.tag_goods);
                    Intent intent = new Intent();
                    intent.setClass(context, OtherHomePageActivity.class);
                    intent.putExtra("intent_key_str_user_id", follow.userId);
                    intent.putExtra("intent_key_str_my_user_id", mMyUserId);
                    context.startActivity(intent);
                }
            });
            dataList = new ArrayList<>();
            adapter = new MyFansFollowAdapter();
            mListView.setAdapter(adapter);
            initData(true);
        }
        return view;
    }

    /**
     * With isRefresh true the loading page is shown and the results replace the list; with false
     * they are appended. The request carries from_uid, to_uid, page, and the homepage action
     * get_follow or get_fans depending on the mode.
     */
    private void initData(final boolean isRefresh) {
        RequestParams params = getRequestParams();

        if (mIsQueryFollow) {
            params.addPublicParameter("homepage", "get_follow");
        } else {
            params.addPublicParameter("homepage", "get_fans");
        }
        params.addBodyParameter("page", mNowPage);

        HttpPoster poster = new HttpPoster();
        poster.post(params, new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (isRefresh) {
                    loadView.showLoadPage();
                }
            }

            @Override
            public void onError(HttpException e, String msg) {
                // The pull indicator is stopped on both failure and success.
                mListView.onRefreshComplete();
                if (isRefresh) {
                    loadView.showErrorPage(AppApplication.getApp().getString(R.string.refresh_error2));
                } else {
                    // A failed load-more restores the previous page number, so the next pull-up
                    // asks for the same page again.
                    mNowPage--;
                    ToastUtils.makeText("没有可用网络");
                }
            }

            @Override
            public void onSuccess(String json) {
                mListView.onRefreshComplete();
                JSONArray array;
                try {
                    // The "data" value is taken as a string and parsed again by getJSONArray,
                    // which picks the list key for the current mode.
                    String data = new JSONObject(json).optString("data");
                    array = getJSONArray(data);
                } catch (JSONException e) {
                    array = null;
                    noDataError();
                    e.printStackTrace();
                }
                if (array != null) {
                    List<FollowUser> temp = parseData(array);
                    // Only the newly parsed page is passed in. Items already in dataList from
                    // earlier pages are not compared against it.
                    DensityUtils.removeDuplicate(temp);
                    if (temp != null && temp.size() > 0) {
                        loadView.showSuccess();
                        mListView.setVisibility(View.VISIBLE);
                        if (isRefresh) {
                            dataList.clear();

                            dataList.addAll(temp);
                            adapter.notifyDataSetChanged();
                            // A refresh always leaves the list on page 1.
                            mNowPage = 1;
                        } else {
                            dataList.addAll(temp);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (isRefresh) {
                            noDataError();
                        } else {
                            // An empty load-more page rolls the counter back and tells the user
                            // there is no more data.
                            mNowPage--;
                            ToastUtils.makeText("没有更多数据");
                        }
                    }
                } else {
                    if (isRefresh) {
                        noDataError();
                    } else {
                        mNowPage--;
                        ToastUtils.makeText("没有更多数据");
                    }
                }
            }
        });
    }

    /**
     * Entries missing any of userId, nickName, fans, headIconUrl or followStatus are skipped.
     * address is optional, so optString gives an empty string when it is absent. Returns null for
     * a null array or on a JSONException, never a partial list.
     */
    public static List<FollowUser> parseData(JSONArray array) {
        List<FollowUser> returnData = null;
        if (array == null) {
            return null;
        }
        try {
            returnData = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                if (object != null && object.has("userId") && object.has("nickName") && object.has("fans") && object.has("headIconUrl") && object.has("followStatus")) {
                    FollowUser item = new FollowUser();
                    item.userId = object.optString("userId");
                    item.nickName = object.optString("nickName");
                    item.fans = object.optString("fans");
                    item.headIconUrl = object.optString("headIconUrl");
                    item.followStatus = object.optInt("followStatus");
                    item.address = object.optString("address");
                    returnData.add(item);
                }
            }
        } catch (JSONException e) {
            returnData = null;
        }
        return returnData;
    }


    // =============================================bean============================================
    public static class FollowUser extends HomeItem {
        /**
         * userId and nickName are inherited from HomeItem. Identity is based on userId, falling
         * back to nickName, so that de-duplication can collapse repeated users.
         */
        public String fans;

        public int followStatus;
        public String address;

        @Override
        public int hashCode() {
            // Hashes by userId when it is set, otherwise by nickName, otherwise by the inherited
            // identity hash.
            if (userId != null) {
                return userId.hashCode();
            }
            if (nickName != null) {
                return nickName.hashCode();
            }
            return super.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // Objects must be the same class. They are equal when the userIds match; failing that,
            // when the nickNames match. For example, userIds "7" and "9" that both have nickName
            // "Ann" compare equal through the nickName branch.
            if ((o != null) && (getClass() == o.getClass())) {
                boolean result = false;
                FollowUser temp = (FollowUser) o;
                if (userId != null && userId.equals(temp.userId)) {
                    result = true;
                } else if (nickName != null && nickName.equals(temp.nickName)) {
                    result = true;
                }

                return result;
            }
            return false;
        }
    }

    // =============================================ui============================================
    private class ViewHolder {
        /**
         * Caches a row's child views. The holder is kept as the row's plain tag.
         */
        CircleImageView avatar;
        TextView nameText;
        LinearLayout locationLayout;//地址布局
        TextView locationText;
        LinearLayout postFollowLayout;//发帖关注布局
        ImageView chatButton;
        ImageView followButton;

    }

    /**
     * Renders dataList. One instance serves as the click listener for every row's buttons and
     * finds the clicked item through the tag_first tag.
     */
    class MyFansFollowAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Fetched lazily in conversationSMS and reused for later chats.
         */
        private YWIMKit mImKit;

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.fans_follow_item, null);
                holder = new ViewHolder();
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.user_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
                holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
                holder.locationText = (TextView) convertView.findViewById(R.id.tv_loaction);
                holder.chatButton = (ImageView) convertView.findViewById(R.id.iv_chat_btn);
                holder.followButton = (ImageView) convertView.findViewById(R.id.iv_follow_btn);
                holder.postFollowLayout = (LinearLayout) convertView.findViewById(R.id.ll_postfollow);
                // The holder is the plain tag, while the item goes under the tag_goods key on the
                // same view, so the two do not overwrite each other.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final FollowUser follow = dataList.get(position);

            // Listeners and tags are set on every bind, because a recycled row still carries the
            // item it showed before.
            holder.followButton.setOnClickListener(this);
            holder.chatButton.setOnClickListener(this);
            holder.avatar.setOnClickListener(this);
            holder.nameText.setOnClickListener(this);
            holder.followButton.setTag(R.id.tag_first, follow);
            // The follow button stores itself under tag_secong so that onClick can pass it to
            // doFollow.
            holder.followButton.setTag(R.id.tag_secong, holder.followButton);
            holder.chatButton.setTag(R.id.tag_first, follow);
            holder.avatar.setTag(R.id.tag_first, follow);
            holder.nameText.setTag(R.id.tag_first, follow);

            holder.nameText.setText(follow.nickName);

            if (TextUtils.isEmpty(follow.address)) {
                holder.locationText.setText("未知");
            } else {
                holder.locationText.setText(follow.address);
            }


            AppImageLoader.getInstance().loadSmallImage(follow.headIconUrl, holder.avatar);

            // The chat button is passed as well, so that status 4 hides it too.
            updateBtnFollowView(holder.followButton,holder.chatButton,follow.followStatus);

            // Status 4 also hides the whole post/follow layout.
            if (4 == follow.followStatus) {
                holder.postFollowLayout.setVisibility(View.GONE);
            } else {
                holder.postFollowLayout.setVisibility(View.VISIBLE);
            }

            convertView.setTag(R.id.tag_goods, follow);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Every clickable row view carries its FollowUser under tag_first, so item is set for
            // each case below.
            final FollowUser item = (FollowUser) v.getTag(R.id.tag_first);
            switch (v.getId()) {
                case R.id.iv_chat_btn: {
                    if (AppApplication.getApp().isLogin()) {
                        // The chat opens only when the IM auto-login succeeded. Otherwise IM login
                        // is started and the user has to tap again.
                        if (YWLoginState.success == IMHelper.getInstance().getAutoLoginState()) {
                            conversationSMS(item.userId);
                        } else {//IM未登录成功时重新登录IM
                            IMHelper.getInstance().loginIM();
                        }
                    } else {
                        LoginHelper.getInstence().login(v.getContext(), true, new LoginCallback() {
                            @Override
                            public void onLoginSuccess(UserInfo userInfo) {
                                // After a login started from here, the chat is only attempted when
                                // isFlush is true on the returned user.
                                if (userInfo != null && userInfo.isFlush()) {
                                    if (YWLoginState.success == IMHelper.getInstance().getAutoLoginState()) {
                                        conversationSMS(item.userId);
                                    } else {
                                        IMHelper.getInstance().loginIM();
                                    }
                                }

                            }
                        });
                    }
                    break;
                }
                case R.id.iv_follow_btn: {
                    if (AppApplication.getApp().isLogin()) {
                        ImageView button = (ImageView) v.getTag(R.id.tag_secong);
                        doFollow(button, item);
                    } else {
                        // Logging in from the follow button only records the new viewer id. No
                        // follow request is sent until the next tap.
                        LoginHelper.getInstence().login(v.getContext(), true, new LoginCallback() {
                            @Override
                            public void onLoginSuccess(UserInfo userInfo) {
                                if (userInfo != null) {
                                    mMyUserId = userInfo.getId();
                                }
                            }
                        });
                    }
                    break;
                }
                case R.id.user_icon:
                case R.id.user_name: {
                    Intent intent = new Intent();
                    intent.setClass(context, OtherHomePageActivity.class);
                    intent.putExtra("intent_key_str_user_id", item.userId);
                    intent.putExtra("intent_key_str_my_user_id", mMyUserId);
                    context.startActivity(intent);
                    break;
                }
            }
        }

        private void conversationSMS(String otherID) {
            // If the helper has no kit yet, it is initialised for the current user and fetched
            // again. If it is still null, no chat is opened.
            if (mImKit == null) {
                mImKit = IMHelper.getInstance().getIMKit();
                if (mImKit == null) {
                    IMHelper.getInstance().initIMKit(AppApplication.getApp().getUserId_2(), "YOUR_IM_APP_KEY");
                    mImKit = IMHelper.getInstance().getIMKit();
                }
            }
            if (mImKit != null) {
                Intent chattingActivityIntent = mImKit.getChattingActivityIntent(otherID, "YOUR_IM_APP_KEY");
                startActivity(chattingActivityIntent);
            }
        }

        private void doFollow(final ImageView button, final FollowUser item) {
            // Nothing happens unless isRefularArmy(activity, 5) passes. Status 1 or 3 sends
            // cancel_follow, and 0 or 2 sends follow. Any other value, such as 4 or 5, returns
            // before a request or the dialog.
            if (LoginHelper.getInstence().isRefularArmy(activity, 5)) {
                RequestParams para = new RequestParams();
                if (1 == item.followStatus || 3 == item.followStatus) {//取消关注
                    para.addPublicParameter("homepage", "cancel_follow");
                } else if (0 == item.followStatus || 2 == item.followStatus) {//关注
                    para.addPublicParameter("homepage", "follow");
                } else {
                    return;//其他状态不处理
                }
                // The progress dialog shown here is dismissed in both onError and onSuccess.
                showProgressDialog(true);
                para.addBodyParameter("follow_id", item.userId);
                new HttpPoster().post(para, new HttpCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(HttpException e, String msg) {

                        ToastUtils.makeText(activity.getString(R.string.refresh_error));
                        showProgressDialog(false);
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.optInt("error") == 0) {
                                    // When error is 0, the status moves within its pair: 1 becomes
                                    // 0 and 3 becomes 2 (unfollow), while 0 becomes 1 and 2
                                    // becomes 3 (follow). A MineFansFollowActivity host is
                                    // notified through deleteFollow or addFollow.
                                    switch (item.followStatus) {
                                        case 1://取消关注 已关注-->未关注
                                        {
                                            item.followStatus = 0;
                                            if (activity instanceof MineFansFollowActivity) {
                                                ((MineFansFollowActivity) activity).deleteFollow();
                                            }

                                            break;
                                        }
                                        case 0://关注 未关注-->已关注
                                        {
                                            item.followStatus = 1;
                                            if (activity instanceof MineFansFollowActivity) {
                                                ((MineFansFollowActivity) activity).addFollow();
                                            }

                                            break;
                                        }
                                        case 3: {
                                            item.followStatus = 2;
                                            if (activity instanceof MineFansFollowActivity) {
                                                ((MineFansFollowActivity) activity).deleteFollow();
                                            }
                                            break;
                                        }
                                        case 2: {
                                            item.followStatus = 3;
                                            if (activity instanceof MineFansFollowActivity) {
                                                ((MineFansFollowActivity) activity).addFollow();
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    // On a non-zero error the status is left as it was, and the
                                    // server's message is shown, or a fallback when the message is
                                    // empty.
                                    String msg = object.optString("msg");
                                    if (TextUtils.isEmpty(msg)) {
                                        ToastUtils.makeText("网络异常");
                                    } else {
                                        ToastUtils.makeText(msg);
                                    }
                                }
                                // Only the follow button is redrawn, with a null chat button. If
                                // the JSON is invalid this is skipped, but the dialog below is
                                // still dismissed.
                                updateBtnFollowView(button, null, item.followStatus);
                            } catch (JSONException e) {
                            }
                        }
                        showProgressDialog(false);
                    }
                });

            }
        }
    }

    // =============================================工具============================================
    private JSONArray getJSONArray(String jsonData) {
        // Returns null for empty input, unparsable JSON, or a missing key. The key is "followList"
        // in follow mode and "fansList" in fans mode.
        JSONArray data = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                data = new JSONObject(jsonData).getJSONArray(mIsQueryFollow ? "followList" : "fansList");
            } catch (JSONException e) {
                data = null;
            }
        }
        return data;
    }

    private void noDataError() {
        // Hides the list and shows the load view's error page with mode-specific empty text and
        // icon.
        mListView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showErrorPage(mIsQueryFollow ? AppApplication.getApp().getString(R.string.empty_page_no_follow) : AppApplication.getApp().getString(R.string.empty_page_no_fans), R.drawable.page_ic_empty);
    }

    private RequestParams getRequestParams() {
        RequestParams para = new RequestParams();

        // A null or empty viewer id is sent as "0", and that value is kept in the field for later
        // requests and intents.
        if (mMyUserId == null || TextUtils.isEmpty(mMyUserId)) {
            mMyUserId = "0";
        }

        para.addBodyParameter("from_uid", mMyUserId);
        para.addBodyParameter("to_uid", mUserId);
        return para;
    }    // =============================================ui============================================

    private void showProgressDialog(boolean isShow) {

        if (isShow) {
            DialogUtils.getInstance().showProgressDialog(activity);
        } else {
            DialogUtils.getInstance().dismissProgressDialog();
        }

    }

    private void updateBtnFollowView(ImageView button,ImageView chatButton, int followStatus) {
        // Statuses 0 and 2 get the blue follow icon, 1 and 3 the gray followed icon, and 5 the
        // gray mutual icon. Status 4 makes both buttons invisible. Any other value leaves the
        // views as the previous bind left them.
        switch (followStatus) {
            case 0://未关注
            case 2: {
                button.setVisibility(View.VISIBLE);
                if (chatButton!=null) {
                    chatButton.setVisibility(View.VISIBLE);
                }
                button.setBackgroundResource(R.drawable.fansfollow_blue_bg);
                button.setImageResource(R.drawable.user_homepage_list_follow);
                break;
            }
            case 1://已关注
            case 3: {
                button.setVisibility(View.VISIBLE);
                if (chatButton!=null) {
                    chatButton.setVisibility(View.VISIBLE);
                }
                button.setBackgroundResource(R.drawable.fansfollow_gray_bg);
                button.setImageResource(R.drawable.user_homepage_list_followed);
                break;
            }
            case 4: {//隐藏关注和聊天按钮
                button.setVisibility(View.INVISIBLE);
                if (chatButton!=null) {
                    chatButton.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 5: {//互相关注
                button.setVisibility(View.VISIBLE);
                if (chatButton!=null) {
                    chatButton.setVisibility(View.VISIBLE);
                }
                button.setBackgroundResource(R.drawable.fansfollow_gray_bg);
                button.setImageResource(R.drawable.user_homepage_list_followeachother);
                break;
            }
        }
    }
}
