/*
 * Shows a user's forum threads as a paged list, with a delete button on each thread when isMine is
 * set. initData posts page and to_uid to the thread API, parses the reply with fastjson into
 * MyArcriesBean, and fills newsList, which the inner MyArcriesAdapter reads directly. newsList
 * also holds a status entry: a ForumEntity of type 1 to 3, which updateLoadView swaps in and the
 * adapter draws as a LoadView. Scrolling to the end loads the next page, and tapping a thread
 * opens its detail screen. A matching result from that screen, or a successful delete, removes the
 * thread from the list.
 */
package com.teldero.view.user.homepage.fragment;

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
import com.teldero.config.ApiUrls;
import com.teldero.base.BaseFragment;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.MyArcriesBean;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.AppImageLoader;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.user.article.ArticleApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 用户的发帖
 */
public class MineMyPostFragment extends BaseFragment implements View.OnClickListener {
	private String mUserId;
	private String mMyUserId;
	private boolean isMine;
	protected String mNickName;
	protected String mHeadIconUrl;
	public static String INTNT_IS_MINE = "intent_is_mine";
	public static String INTENT_MUSERID = "intent_mUserId";
	public static String INTENT_MNICKNAME = "intent_mNickName";
	public static String INTENT_MHEADICONURL = "intent_mHeadIconUrl";
	private TextView emptyview;

	private ListView mListView;

	MyArcriesAdapter mAdapter;

	/**
	 * Page last requested, starting at 1. The scroll listener raises it, and a network error on a
	 * next-page request lowers it again.
	 */
	private int mNowPage = 1;
	/**
	 * Root view cached, so repeated onCreateView calls return the same list without reloading.
	 */
	private View view;
	/**
	 * 我的发帖列表
	 */
	private List<ForumEntity> newsList;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			isMine = bundle.getBoolean(INTNT_IS_MINE);
			mUserId = bundle.getString(INTENT_MUSERID);
			mNickName = bundle.getString(INTENT_MNICKNAME);
			mHeadIconUrl = bundle.getString(INTENT_MHEADICONURL);
			// The logged-in user's name and avatar replace the arguments whenever isMine is set,
			// with no login check here.
			if (isMine) {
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
						// The next page loads only when scrolling stops on the last row. The page
						// number is raised before the request and lowered again if the network fails.
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							mNowPage = mNowPage + 1;
							initData(false);
						}
					}
				}

				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				}
			});
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position indexes newsList directly, as no header views are added. Only
					// thread rows (type 0) open the detail screen; taps on status rows do nothing.
					ForumEntity forumItem = (ForumEntity) newsList.get(position);

					if (forumItem.type == 0) {
						Intent intent = new Intent(activity, CircleDetailActivity.class);
						intent.putExtra("news", ForumEntityFather.getForumFather(forumItem));
						intent.putExtra("isShowHeadCircle", true);
						// onActivityResult below handles request code 601 by dropping the thread
						// whose tid comes back.
						activity.startActivityForResult(intent, 601);
					}
				}

			});
			// Created before the adapter, whose getCount reads it directly.
			newsList = new ArrayList<ForumEntity>();

			mAdapter = new MyArcriesAdapter();
			mListView.setAdapter(mAdapter);
			// 更新数据源，通知listview更新显示数据
			mAdapter.notifyDataSetChanged();
			// No status row is added before this call; the loading row comes from the refresh's
			// onStart.
			initData(true);
		}
		return view;
	}

	/**
	 * With isRefresh true the list is replaced and problems show as a status row. With false a
	 * page is appended and problems show as a toast.
	 */
	private void initData(final boolean isRefresh) {
		RequestParams params = new RequestParams();
		params.addPublicParameter("ThreadList", "getUserThreads");
		params.addBodyParameter("page", mNowPage);
		params.addBodyParameter("to_uid", mUserId);
		HttpPoster poster = new HttpPoster();
		poster.post(params, ApiUrls.THREAD_API_URL, new HttpCallback() {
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
					mNowPage = mNowPage - 1;
					ToastUtils.makeText("没有可用网络");
				}
			}

			@Override
			public void onSuccess(String result) {
				LogUtils.log("TAG==result=" + result);
				MyArcriesBean myArcriesBean = null;
				try {
					myArcriesBean = JSONObject.parseObject(result, MyArcriesBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success needs both a parsed bean and error code 0. Any other reply counts as a
				// failure, and a next-page failure shows the bean's msg when a bean was parsed.
				if (myArcriesBean != null && myArcriesBean.getError() == 0) {
					if (myArcriesBean.getData() == null || myArcriesBean.getData().size() == 0) {
						if (isRefresh) {
							updateLoadView(2);
						} else {
							ToastUtils.makeText("没有更多数据");
						}
					} else {
						// A refresh clears the list first, which also removes any status row,
						// before adding the new page.
						if (isRefresh) {
							newsList.clear();
							newsList.addAll(myArcriesBean.getData());
						} else {
							newsList.addAll(myArcriesBean.getData());

						}
						mAdapter.notifyDataSetChanged();
					}
				} else {
					if (isRefresh) {
						updateLoadView(2);
					} else if (myArcriesBean != null) {
						ToastUtils.makeText(myArcriesBean.getMsg());
					} else {
						ToastUtils.makeText("服务器错误");
					}
				}
			}
		});
	}

	// 1 加载中，2 无数据，3 网络错误
	private void updateLoadView(int state) {
		// A lone non-thread entry is replaced instead of kept, so repeated calls such as a retry's
		// onStart leave one status row. When threads are present, the status row goes after them.
		if (mAdapter != null && newsList != null) {

			if (newsList.size() == 1 && newsList.get(0).type != 0) {
				newsList.clear();
			}

			ForumEntity item = new ForumEntity();
			item.type = state;
			newsList.add(item);

			mAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Removes the first thread whose tid matches the returned one and then stops. Continuing
		// the for-each after remove would throw ConcurrentModificationException.
		if (requestCode == 601 && resultCode == Activity.RESULT_OK) {
			String tid = data.getStringExtra("tid");
			for (ForumEntity item : newsList) {
				if (item.getTid().equals(tid)) {
					newsList.remove(item);
					break;
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 我的发帖列表的adapter
	 */
	class MyArcriesAdapter extends BaseAdapter implements View.OnClickListener {
		LayoutInflater inflater;

		public MyArcriesAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		/**
		 * getItem and getItemId return placeholders; getView and onClick read rows from newsList
		 * by position instead.
		 */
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
			switch (type) {
				case 0:
					ViewHolder holder;
					// A convertView reaching this branch comes from a type 0 row, because the
					// ListView recycles each view type separately. It therefore carries a
					// ViewHolder tag.
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.myarcries_list_item, null);
						holder = new ViewHolder();
						holder.forumTitle = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_title);
						holder.forumDesc = (MyBiaoQinTextView) convertView.findViewById(R.id.forum_desc);
						holder.replySum = (TextView) convertView.findViewById(R.id.replySum);
						holder.llLocation = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
						holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_loaction);
						holder.tvJinghua = (TextView) convertView.findViewById(R.id.tv_jinghua);
						holder.itemNewtopDivider = convertView.findViewById(R.id.item_newtop_divider);
						holder.seeSum = (TextView) convertView.findViewById(R.id.seeSum);
						holder.time = (TextView) convertView.findViewById(R.id.time);
						holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
						holder.picCount = (TextView) convertView.findViewById(R.id.picCount);
						holder.pic1 = (CornerImageView) convertView.findViewById(R.id.pic1);
						holder.pic2 = (CornerImageView) convertView.findViewById(R.id.pic2);
						holder.pic3 = (CornerImageView) convertView.findViewById(R.id.pic3);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}

					final ForumEntity forumEntity = newsList.get(position);
					if (forumEntity == null) {
						return convertView;
					}

					//删除按钮
					if (isMine) {
						// Visibility is set in both branches because a recycled row may keep the
						// previous binding. The entity and position go into tags, and onClick
						// reads the position tag to find the thread in newsList.
						holder.tvDelete.setVisibility(View.VISIBLE);
						holder.tvDelete.setOnClickListener(this);
						holder.tvDelete.setTag(R.id.tag_goods, forumEntity);
						holder.tvDelete.setTag(R.id.tag_three, position);
					} else {
						holder.tvDelete.setVisibility(View.GONE);
					}

					// title
					holder.forumTitle.setVisibility(View.VISIBLE);
					// Title and abstract produce one of four layouts: both shown, the abstract
					// moved up into the title line, the title alone, or neither.
					if (!TextUtils.isEmpty(forumEntity.getTitle1()) && !TextUtils.isEmpty(forumEntity.getNewsAbstract1())) {
						holder.forumTitle.setText(forumEntity.getTitle1());
						holder.forumTitle.setMaxLines(2);
						holder.forumDesc.setText(forumEntity.getNewsAbstract1());
						holder.forumDesc.setVisibility(View.VISIBLE);
					} else if (TextUtils.isEmpty(forumEntity.getTitle1()) && !TextUtils.isEmpty(forumEntity.getNewsAbstract1())) {
						holder.forumTitle.setText(forumEntity.getNewsAbstract1());
						holder.forumTitle.setMaxLines(2);
						holder.forumDesc.setVisibility(View.GONE);
					} else if (!TextUtils.isEmpty(forumEntity.getTitle1()) && TextUtils.isEmpty(forumEntity.getNewsAbstract1())) {
						holder.forumTitle.setText(forumEntity.getTitle1());
						holder.forumTitle.setMaxLines(2);
						holder.forumDesc.setVisibility(View.GONE);
					} else {
						holder.forumTitle.setVisibility(View.GONE);
						holder.forumDesc.setVisibility(View.GONE);
					}

					holder.time.setText(forumEntity.getTimeAgo());

					holder.replySum.setText(forumEntity.getReplies());

					// 位置信息
					if (!TextUtils.isEmpty(forumEntity.getLocation())) {
						holder.tvLocation.setText(forumEntity.getLocation());
						holder.llLocation.setVisibility(View.VISIBLE);
					} else {
						holder.llLocation.setVisibility(View.GONE);
					}


					holder.seeSum.setText(forumEntity.getViews());

					//图片新闻
					if (forumEntity.getPicList().size() == 0) {
						// Every branch sets all three image views and the count label, since a
						// recycled row keeps its earlier visibility.
						holder.pic1.setVisibility(View.GONE);
						holder.pic2.setVisibility(View.GONE);
						holder.pic3.setVisibility(View.GONE);
						holder.picCount.setVisibility(View.GONE);
					} else if (forumEntity.getPicList().size() == 1) {
						AppImageLoader.getInstance().loadBigImage(holder.pic1, forumEntity.getPicList().get(0));
						// A single picture gets a 601 by 450 size through
						// ScreenUtils.changeViewAuto1080. Two or more pictures use 324 by 324
						// squares, and only the first three are shown.
						ScreenUtils.changeViewAuto1080(holder.pic1, 601, 450);
						holder.pic1.setVisibility(View.VISIBLE);
						holder.pic2.setVisibility(View.GONE);
						holder.pic3.setVisibility(View.GONE);
						holder.picCount.setVisibility(View.GONE);
					} else if (forumEntity.getPicList().size() == 2) {
						AppImageLoader.getInstance().loadBigImage(holder.pic1, forumEntity.getPicList().get(0));
						AppImageLoader.getInstance().loadBigImage(holder.pic2, forumEntity.getPicList().get(1));
						ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
						ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
						holder.pic1.setVisibility(View.VISIBLE);
						holder.pic2.setVisibility(View.VISIBLE);
						holder.pic3.setVisibility(View.GONE);
						holder.picCount.setVisibility(View.GONE);
					} else if (forumEntity.getPicList().size() >= 3) {
						AppImageLoader.getInstance().loadBigImage(holder.pic1, forumEntity.getPicList().get(0));
						AppImageLoader.getInstance().loadBigImage(holder.pic2, forumEntity.getPicList().get(1));
						AppImageLoader.getInstance().loadBigImage(holder.pic3, forumEntity.getPicList().get(2));
						ScreenUtils.changeViewAuto1080(holder.pic1, 324, 324);
						ScreenUtils.changeViewAuto1080(holder.pic2, 324, 324);
						ScreenUtils.changeViewAuto1080(holder.pic3, 324, 324);
						holder.pic1.setVisibility(View.VISIBLE);
						holder.pic2.setVisibility(View.VISIBLE);
						holder.pic3.setVisibility(View.VISIBLE);
						holder.picCount.setText(forumEntity.getPicList().size() + "图");
						// The count text is filled in, but the label stays hidden.
						holder.picCount.setVisibility(View.GONE);
					}

					break;

				case 1:
					int state = newsList.get(position).type;
					// A new LoadView is built on every call, so a recycled convertView is never
					// reused for status rows.
					LoadView loadView = new LoadView(context);
					convertView = loadView;

					if (1 == state) {
						loadView.showLoadPage();
					} else if (2 == state) {
						loadView.showErrorPage("暂无发帖", R.drawable.page_ic_no_tougao);
					} else {
						loadView.showErrorPage(null, R.drawable.no_network14);
					}
					// A listener that does nothing makes the whole status row clickable, so taps
					// land on the row itself.
					loadView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});

					// Retry restarts from page 1 as a refresh, and its onStart swaps this row for
					// a loading row.
					loadView.setErrorPageClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							mNowPage = 1;
							initData(true);
						}
					});
					break;
				default:
					break;
			}

			return convertView;
		}

		@Override
		public int getItemViewType(int position) {
			int item_type;
			int type = (newsList.get(position)).type;
			if (type == 0) {
				item_type = 0;
			} else if (1 == type || 2 == type || 3 == type) {
				item_type = 1;
			} else {
				item_type = 0;
			}

			return item_type;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the number of distinct values getItemViewType returns, so the ListView
			// keeps a separate recycle pool for each.
			return 2;
		}

		@Override
		public void onClick(View v) {
			// The position comes from the tag set at binding time, so it is the row's index when
			// last bound.
			int pos = (Integer) v.getTag(R.id.tag_three);

			//删除文章
			final ForumEntity entity = newsList.get(pos);
			deleteArcrires(entity);
		}

		//删除文章
		private void deleteArcrires(final ForumEntity entity) {
			// The thread leaves newsList only after the server reports success. A failure leaves
			// the list unchanged and shows no message.
			new ArticleApi().deleteArticle(activity, entity.getTid(), entity.getFid(), new HttpCallback() {
				@Override
				public void onSuccess(String result) {
					// Removes by the entity captured at click time rather than by position.
					newsList.remove(entity);
					mAdapter.notifyDataSetChanged();
					if (newsList.size() == 0) {
					}
				}

				@Override
				public void onError(HttpException error, String msg) {
				}
			});

		}

		/**
		 * Caches a row's child views, so binding a recycled row skips the findViewById lookups.
		 */
		class ViewHolder {
			MyBiaoQinTextView forumTitle;
			MyBiaoQinTextView forumDesc;
			TextView replySum;
			LinearLayout llLocation;
			TextView tvLocation;
			TextView tvJinghua;
			View itemNewtopDivider;
			TextView seeSum;
			TextView time;
			TextView tvDelete;
			CornerImageView pic1;
			CornerImageView pic2;
			CornerImageView pic3;
			TextView picCount;
		}

	}

}
