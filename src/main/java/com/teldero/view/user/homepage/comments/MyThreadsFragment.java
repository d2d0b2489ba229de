/*
 * Lists the forum threads one user has posted, page by page, from the forum index endpoint, and
 * lets the owner delete them. loadData posts ThreadList/getUserThreads with to_uid and page,
 * parses the reply into MyArcriesBean and fills threads. That single list is what the inner
 * ThreadsAdapter renders and what the scroll, click, delete and activity-result handlers change.
 * An entry with type 0 is a real thread; types 1, 2 and 3 are placeholder rows for loading, empty
 * and network-error states, added by showStatus and drawn with LoadView. Opening a thread uses
 * request code 601, and onActivityResult drops the thread whose tid comes back with RESULT_OK.
 */
package com.teldero.view.user.homepage.comments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.MyArcriesBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.user.article.ArticleApi;
import com.teldero.image.loader.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class MyThreadsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreate from the fragment's arguments bundle.
     */
    public static String ARG_IS_MINE = "intent_is_mine";
    public static String ARG_USER_ID = "intent_mUserId";
    public static String ARG_NICK_NAME = "intent_mNickName";
    public static String ARG_HEAD_ICON_URL = "intent_mHeadIconUrl";

    /**
     * When true, each thread row shows a delete button.
     */
    private boolean isMine;  
    private String userId;

    protected String nickName;
    protected String headIconUrl;

    private View rootView;
    private ListView listView;
    ThreadsAdapter adapter;
    /**
     * Page sent with each request. loadData(true) resets it to 1, a load-more raises it first, and
     * an empty or failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Blocks a second load-more while a request is in flight. Both callbacks clear it.
     */
    private boolean loading;
    /**
     * Shared by the fragment and ThreadsAdapter. It is created in onCreateView and is null until
     * then, which showStatus checks for.
     */
    private List<ForumEntity> threads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMine = bundle.getBoolean(ARG_IS_MINE);
            userId = bundle.getString(ARG_USER_ID);

            nickName = bundle.getString(ARG_NICK_NAME);
            headIconUrl = bundle.getString(ARG_HEAD_ICON_URL);
            // On the user's own page, stored account info, when present, replaces the nickname and
            // avatar passed in.
            if (isMine && AppApplication.getApp().getUserInfo() != null) {
                nickName = AppApplication.getApp().getUserInfo().getNickname();
                headIconUrl = AppApplication.getApp().getUserInfo().getUserImg();
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and kept, so a view recreated for the same fragment reuses the loaded list
        // without another first-page request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_comment, null);

            listView  = (ListView) rootView.findViewById(R.id.mine_listveiw);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Load-more starts only when scrolling stops at the last row, no request is
                    // running and that last row is a real thread. While a loading, empty or error
                    // row ends the list, scrolling does nothing; the error row's own tap handler
                    // retries instead.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading &&
                            view.getLastVisiblePosition() == (view.getCount() - 1) &&
                            threads.size() > 0 && threads.get(threads.size() - 1).type == 0) {
                        pageIndex++;

                        loadData(false);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes threads directly because no header rows are added. Only
                    // type 0 rows open the detail screen.
                    ForumEntity obj = threads.get(position);
                    switch (obj.type) {
                        case 0:
                            Intent intent = new Intent(activity, CircleDetailActivity.class);
                            intent.putExtra("news", ForumEntityFather.getForumFather(obj));
                            intent.putExtra("isShowHeadCircle", true);
                            // Started from the host activity with request code 601, the same code
                            // onActivityResult checks before removing a thread.
                            activity.startActivityForResult(intent, 601);
                            break;
                    }
                }
            });
            // threads must exist before the adapter is attached and loadData runs, since getCount
            // reads its size.
            threads = new ArrayList<>();
            adapter = new ThreadsAdapter();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            loadData(true);
        }
        return rootView;
    }
    /**
     * Renders threads using two row kinds from getItemViewType. It also acts as the click listener
     * for each row's delete button.
     */
    class ThreadsAdapter extends BaseAdapter implements View.OnClickListener{
        LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            return threads.size();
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
            int type = getItemViewType(position);
            View view;
            switch (type) {
                case 0:
                    view = convertView;
                    ThreadViewHolder holder;
                    if (view == null) {
                        view = inflater.inflate(R.layout.myarcries_list_item, null);
                        holder = new ThreadViewHolder();
                        holder.title = (MyBiaoQinTextView) view.findViewById(R.id.forum_title);
                        holder.desc = (MyBiaoQinTextView) view.findViewById(R.id.forum_desc);

                        holder.replyCount = (TextView) view.findViewById(R.id.replySum);
                        holder.locationLayout = (LinearLayout) view.findViewById(R.id.ll_loaction);
                        holder.location = (TextView) view.findViewById(R.id.tv_loaction);
                        //加精华标识
                        holder.essenceTag = (TextView) view.findViewById(R.id.tv_jinghua);
                        holder.viewCount = (TextView) view.findViewById(R.id.seeSum);
                        holder.time = (TextView) view.findViewById(com.milavia.ad.R.id.time);

                        holder.deleteButton = (TextView) view.findViewById(R.id.tv_delete);

                        holder.picCount = (TextView) view.findViewById(R.id.picCount);
                        holder.pic1 = (CornerImageView) view.findViewById(R.id.pic1);
                        holder.pic2 = (CornerImageView) view.findViewById(R.id.pic2);
                        holder.pic3 = (CornerImageView) view.findViewById(R.id.pic3);
                        view.setTag(holder);
                    } else {
                        holder = (ThreadViewHolder) view.getTag();
                    }

                    ForumEntity entity = threads.get(position);
                    if(entity==null){
                        return view;
                    }
                    // The delete button stores the entity under tag_goods and the row's position
                    // under tag_three; onClick uses the position to find the entity.
                    if (MyThreadsFragment.this.isMine) {
                        holder.deleteButton.setVisibility(View.VISIBLE);
                        holder.deleteButton.setOnClickListener(this);
                        holder.deleteButton.setTag(R.id.tag_goods,entity);
                        holder.deleteButton.setTag(R.id.tag_three, position);
                    } else {
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    holder.title.setVisibility(View.VISIBLE);
                    // Four cases. With both title and abstract, both are shown; with only an
                    // abstract, it goes into the title view and desc is hidden; with only a title,
                    // desc is hidden; with neither, both views are hidden.
                    if (!TextUtils.isEmpty(entity.getTitle1()) && !TextUtils.isEmpty(entity.getNewsAbstract1())) {
                        holder.title.setText(entity.getTitle1());
                        holder.title.setMaxLines(2);
                        holder.desc.setText(entity.getNewsAbstract1());
                        holder.desc.setVisibility(View.VISIBLE);
                    } else if(TextUtils.isEmpty(entity.getTitle1())&& !TextUtils.isEmpty(entity.getNewsAbstract1())){
                        holder.title.setText(entity.getNewsAbstract1());
                        holder.title.setMaxLines(2);
                        holder.desc.setVisibility(View.GONE);
                    }else if(!TextUtils.isEmpty(entity.getTitle1())&& TextUtils.isEmpty(entity.getNewsAbstract1())){
                        holder.title.setText(entity.getTitle1());
                        holder.title.setMaxLines(2);
                        holder.desc.setVisibility(View.GONE);
                    }else{
                        holder.title.setVisibility(View.GONE);
                        holder.desc.setVisibility(View.GONE);
                    }
                    holder.time.setText(entity.getTimeAgo());
                    holder.replyCount.setText(entity.getReplies());
                    if (!TextUtils.isEmpty(entity.getLocation())) {
                        holder.location.setText(entity.getLocation());
                        holder.locationLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.locationLayout.setVisibility(View.GONE);
                    }
                    holder.viewCount.setText(entity.getViews());
                    // With no pictures, all three image views are hidden. One picture is sized
                    // 601x450 through changeViewAuto1080. Two or more use 324x324 squares, and at
                    // most three are shown. With five pictures the count view is set to "5图" but
                    // stays GONE.
                    if (entity.getPicList().size() == 0) {
                        holder.pic1.setVisibility(View.GONE);
                        holder.pic2.setVisibility(View.GONE);
                        holder.pic3.setVisibility(View.GONE);
                        holder.picCount.setVisibility(View.GONE);
                    } else if (entity.getPicList().size() == 1) {
                        AvatarLoader.loadImageView(getContext(), entity.getPicList().get(0), holder.pic1);
                        ScreenUtils.changeViewAuto1080(holder.pic1, 601, 450);
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.GONE);
                        holder.pic3.setVisibility(View.GONE);
                        holder.picCount.setVisibility(View.GONE);
                    } else if (entity.getPicList().size() == 2) {
                        AvatarLoader.loadImageView(getContext(), entity.getPicList().get(0), holder.pic1);
                        AvatarLoader.loadImageView(getContext(), entity.getPicList().get(1), holder.pic2);
                        ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
                        ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.GONE);
                        holder.picCount.setVisibility(View.GONE);
                    } else if (entity.getPicList().size() >= 3) {
                        AvatarLoader.loadImageView(getContext(), entity.getPicList().get(0), holder.pic1);
                        AvatarLoader.loadImageView(getContext(), entity.getPicList().get(1), holder.pic2);
                        AvatarLoader.loadImageView(getContext(), entity.getPicList().get(2), holder.pic3);
                        ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
                        ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
                        ScreenUtils.changeViewAuto1080(holder.pic3, 324, 324);
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.VISIBLE);
                        holder.picCount.setText(entity.getPicList().size() + "图");
                        holder.picCount.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // A status row gets a fresh LoadView each time. Type 1 shows the loading page,
                    // 2 the no-posts page, and 3 or any other value the network image.
                    int statue = threads.get(position).type;
                    view = new LoadView(context);
                    if (1 == statue) {
                        ((LoadView)view).showLoadPage();
                    } else if (2 == statue) {
                        ((LoadView)view).showErrorPage("暂无发帖", R.drawable.page_ic_no_tougao);
                    } else {
                        ((LoadView)view).showErrorPage(null, R.drawable.no_network14);
                    }
                    // Giving the row its own click listener makes it take taps itself, so the
                    // list's item click listener never sees status rows. Only the error page's
                    // retry below acts.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    ((LoadView)view).setErrorPageClickListener(new View.OnClickListener() {
                        // Retry reloads from page 1. onStart then swaps the error row for a
                        // loading row.
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                    break;
                // getItemViewType returns only 0 or 1, so this branch is not reached.
                default:
                    view = convertView;
                    break;
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: type 0 maps to 0, types 1 to 3 map to 1, and any other value, such as 5,
            // falls back to the thread layout 0.
            ForumEntity obj = threads.get(position);
            int type = obj.type;
            if (type == 0) {
                return type;
            } else if (1 == type || 2 == type || 3 == type) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored in getView and takes the entity from threads at that
            // index.
            int position = (int) v.getTag(R.id.tag_three);
            ForumEntity post = threads.get(position);
            deleteThread(post);
        }
        class ThreadViewHolder {
            MyBiaoQinTextView title, desc;
            TextView replyCount;
            TextView viewCount;
            LinearLayout locationLayout;
            TextView location;
            TextView time;
            TextView deleteButton;
            TextView picCount;
            CornerImageView pic1;
            CornerImageView pic2;
            CornerImageView pic3;
            TextView essenceTag;
        }
        /**
         * Deletes on the server using the thread's tid and fid. Only a successful reply removes
         * the entity from threads; an error leaves the list unchanged.
         */
        private void deleteThread(final ForumEntity entity) {
            ArticleApi api = new ArticleApi();
            api.deleteArticle(activity, entity.getTid(), entity.getFid(), new HttpResponseHandler() {

                @Override
                public void onSuccess(String data) {
                    threads.remove(entity);
                    adapter.notifyDataSetChanged();
                    threads.size();
                }

                @Override
                public void onError(HttpException error, String msg) {
                }

            });
        }
    }
	/**
	 * A refresh resets pageIndex to 1 before sending, so it always asks for page 1. A load-more
	 * sends the page already raised by the scroll listener.
	 */
	private void loadData(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        loading = true;
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("ThreadList", "getUserThreads");
        params.addBodyParameter("page", pageIndex);
        params.addBodyParameter("to_uid", userId);
        HttpClient2 client2 = new HttpClient2();
        client2.post(params, ApiUrls.bbsIndexUrl, new HttpResponseHandler() {

            @Override
            public void onSuccess(String result) {
                loading = false;
                MyArcriesBean jsonObject = null;
                try {
                    // fastjson parses the whole reply. A failure leaves the bean null, which the
                    // else branch below handles as a server error.
                    jsonObject = JSONObject.parseObject(result, com.teldero.bean.MyArcriesBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success means error 0 with a non-empty data list. A refresh clears threads
                // first, which also removes any status row; a load-more appends after the existing
                // threads.
                if (jsonObject != null && jsonObject.getError() == 0){
                    if(jsonObject.getData() != null && jsonObject.getData().size() > 0){
						if (refresh) {
							threads.clear();
							threads.addAll(jsonObject.getData());
						} else {
							threads.addAll(jsonObject.getData());
						}
                        adapter.notifyDataSetChanged();
                    } else {
						// For an empty page, a refresh shows the no-posts row, while a load-more
						// steps pageIndex back so the same page is requested next time.
						if (refresh) {
							showStatus(2);
						} else {
							pageIndex--;
							ToastUtils.makeText("没有更多数据");
						}
					}
                }else {
					// An error code or a parse failure undoes a load-more's page step. A refresh
					// shows the no-posts row; otherwise the server's msg is toasted, or a generic
					// server error when there is no bean.
					if (!refresh) {
						pageIndex--;
					}
					if (refresh) {
						showStatus(2);
					} else if (jsonObject != null) {
						ToastUtils.makeText(jsonObject.getMsg());
					} else {
						ToastUtils.makeText("服务器错误");
					}
                }
            }
            @Override
            public void onError(HttpException error, String msg) {
				loading = false;
				// On a network failure, a refresh shows the type 3 row, while a load-more steps
				// the page back and shows a no-network toast.
				if (refresh) {
					showStatus(3);
				} else {
					pageIndex--;
					ToastUtils.makeText("没有可用网络");
				}
            }
            @Override
            public void onStart() {
                super.onStart();
                // Only refreshes show a loading row; load-more requests show nothing while
                // running.
                if (refresh) {
                    showStatus(1);
                }
            }
        });
    }

    /**
     * status becomes the placeholder's type. A lone placeholder is replaced; otherwise the row is
     * appended. For example, with ten threads shown, a refresh's loading row becomes the eleventh
     * row until the reply clears the list.
     */
    private void showStatus(int status) {
        if (adapter == null || threads == null) {
            return;
        }
        if (threads.size() == 1 && threads.get(0).type != 0 ) {
            threads.clear();
        }
        ForumEntity item = new ForumEntity();
        item.type = status;
        threads.add(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the detail screen to return the thread's tid as an extra. The first thread with
        // that tid is removed.
        if (requestCode == 601 && resultCode == Activity.RESULT_OK) {
            String forumId = data.getStringExtra("tid");
            for (ForumEntity threadsObj : threads) {
                if (threadsObj.getTid().equals(forumId)) {
                    threads.remove(threadsObj);
                    // Stopping right after the removal keeps the for-each loop from stepping on a
                    // list it has just changed, which could throw ConcurrentModificationException.
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

}
