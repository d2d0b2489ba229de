/*
 * Shows a paged list of NewsEntity items fetched by posting a request with the public parameter
 * nerve set to past and the current pageNo, and opens JianDanDetailActivity for a tapped row.
 * loadData fills the base class's shared items list and adapter from the parsed JianDanBean, and
 * reports progress through showState. Most handled responses also end the pull-to-refresh. For
 * load type 1 it also sets up a header button that opens MyJianDanListActivity, first starting a
 * login when the user is not logged in.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.JianDanAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.JianDanBean;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.utils.LoginManager;
import com.teldero.utils.http.ApiRequestParams;

import java.util.ArrayList;
import java.util.List;

public class JianDanListActivity extends BaseListActivity<NewsEntity> {

    @Override
    protected void initPageName() {
        mPageName = "";
    }

    @Override
    protected void loadData(final int loadType) {
        if (loadType == 1) {
            initRightTitle();
        }
        showState(2, null);
        // items is created lazily because the adapter built below wraps this same list, so later
        // loads must change it in place rather than replace it.
        if (items == null)
            items = new ArrayList<NewsEntity>();
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("nerve", "past");
        params.addBodyParameter("page", pageNo);
        netUtils.post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String arg0) {
                JianDanBean bean = null;
                // A parse failure is only logged; bean stays null and is handled by the branch
                // below.
                try {
                    bean = JSONObject.parseObject(arg0, JianDanBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    showState(0, null);
                    return;
                } else {
                    List<NewsEntity> data = bean.getData();
                    // A response counts as data only when error is 0 and the list is non-empty;
                    // otherwise items is left untouched.
                    if (bean.error == 0 && data != null && data.size() > 0) {
                        // Load types 1 and 5 replace the list contents and 9 appends a page. Any
                        // other type leaves items as is, but still refreshes the adapter and shows
                        // state 3.
                        if (loadType == 1 || loadType == 5) {
                            items.clear();
                            items.addAll(data);
                        } else if (loadType == 9) {
                            items.addAll(data);
                        }
                        // The adapter is created on the first successful load; after that, since
                        // it shares items, it only needs to be notified.
                        if (adapter == null) {
                            adapter = new JianDanAdapter(items, activity);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        showState(3, null);
                    } else {
                        // With rows already on screen, state 1 is shown with no text; with none,
                        // it carries a no-more-data message.
                        if (items.size() > 0) {
                            showState(1, null);
                        } else {
                            showState(1, "没有更多数据了");
                        }
                    }
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onError(HttpException error, String msg) {
                // A network failure shows state 1 with a no-network message and still ends the
                // refresh.
                showState(1, "没有可用网络");
                listView.onRefreshComplete();
            }

        });

    }

    private void initRightTitle() {
        ImageView title_image = (ImageView) findViewById(R.id.title_recent);
        title_image.setVisibility(View.VISIBLE);
        title_image.setImageResource(R.drawable.nav_ic_jiandan);

        TextView view = (TextView) findViewById(R.id.page_head_function);
        view.setTextColor(getResources().getColor(R.color.comment_message));
        view.setText("我的见胆");
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (AppApplication.getApp().isLogin()) {
                    startActivity(new Intent(JianDanListActivity.this, MyJianDanListActivity.class));
                } else {
                    // When not logged in, a login is started, and the user's own list opens only
                    // if the returned user info reports isFlush as true.
                    LoginManager.getInstence().login(JianDanListActivity.this, true, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            if (userInfo.isFlush()) {
                                startActivity(new Intent(JianDanListActivity.this, MyJianDanListActivity.class));

                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long arg3) {
        // The tapped position is shifted down by one and clamped at zero, so positions 0 and 1
        // both open items[0] and position 3 opens items[2].
        position -= 1;
        if (position < 0) {
            position = 0;
        }
        Intent intent = new Intent(activity, JianDanDetailActivity.class);
        intent.putExtra("news", items.get(position));
        intent.putExtra("start", "1");
        startActivity(intent);
    }

}
