/*
 * Shows a channel's news list offline, read from a UTF-8 cache file whose path comes from the
 * channel's news list URL for the current pageNo, with pull-down refresh and load-more switched
 * off. initData reads the title and channel id from the launching intent and wires the header's
 * clear button. loadData parses the cached text, moves its first entry to the end and fills
 * newsList, which both the adapter and the click handler read by position. Confirming the clear
 * dialog empties newsList and clears the cache at that same path.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsList;
import com.teldero.bean.NewsListEntity;
import com.teldero.config.ApiUrls;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.ResponseParser;
import com.teldero.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * APP离线阅读列表清除
 */
public class OffLineReadListActivity extends BaseListActivity {
	
	/**
	 * Set by the adapter's constructor and used by getView to inflate rows; it stays null until a
	 * data load creates the adapter.
	 */
	public LayoutInflater inflater;
	/**
	 * Created lazily by the first loadData that gets past the empty-cache check; it is null before
	 * that, which is why the clear handler checks it.
	 */
	private OffLineAdapter adapter4;
	List<NewsEntity> newsList = new ArrayList<NewsEntity>();//-----显示离线文章列表
	/**
	 * Parsed from the "channel_id" string extra; together with pageNo it selects the cache file
	 * for both loading and clearing.
	 */
	int channelId;
	@Override
	protected void initData() {
		Intent i = getIntent();
		mPageName = i.getStringExtra("title");
		channelId = StringUtils.toInt(i.getStringExtra("channel_id"));
		//显示右侧清除按钮
		TextView textview_appright=(TextView) findViewById(R.id.page_head_function);
		textview_appright.setText("清空");
		textview_appright.setVisibility(View.VISIBLE);
		textview_appright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().showTwoBtnDialog(activity, "清空", "您确定要清除该栏目所有文章么?", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
					@Override
					public void onOkClick() {
						// Only the in-memory rows and the cache for the current pageNo are
						// cleared; the adapter is notified only if a load has already created it.
						newsList.clear();
						//清除栏目总文章页缓存
						AppFileUtils.clearCache(AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(channelId, pageNo)));
						if (adapter4!=null) {
							adapter4.notifyDataSetChanged();
						}
					}
					
					@Override
					public void onCancleClick() {
						DialogUtils.getInstance().dismissDialog();
					}
				});
			}
		});
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// 列表为空时显示的视图
		View empty = View.inflate(activity, R.layout.activity_off_line_read, null);
		// The list shows this inflated layout whenever the adapter reports zero rows, e.g. right
		// after clearing.
		listView.setEmptyView(empty);
		//---取消下拉刷新
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		//---取消加载更多
		listView.setOnLastItemVisibleListener(null);
	}
	
	@Override
	protected void loadData(int type) {
		// The path is derived the same way as in the clear handler, so loading and clearing act on
		// the same file for a given channelId and pageNo.
		String cacheList = AppFileUtils.file2String(AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(channelId, pageNo)), "utf-8");
		// With no cached text the method returns before loadView.showSuccess, so the load view
		// keeps its current state.
		if (TextUtils.isEmpty(cacheList)) {
			return;
		}
		NewsListEntity newsInfo = ResponseParser.parserNewsList(cacheList);
		NewsList newsData = newsInfo.getData();
		List<NewsEntity> data = newsData.getNewsLists();
		// 把第一条移到列表末尾
		if (!data.isEmpty()) {
			// Rotation example: cached entries A, B, C become B, C, A.
			NewsEntity entity  = data.get(0);
			 data.remove(0);
			 data.add(entity);
		}
		// Type 1 replaces the rows and type 9 appends them; for any other type newsList is left
		// unchanged, but the adapter is still created or notified.
		if (type == 1) {
			newsList.clear();
			newsList.addAll(data);
		}else if (9 == type) {
			newsList.addAll(data);
		}
		if (adapter4 == null) {
			adapter4 = new OffLineAdapter();
			listView.setAdapter(adapter4);
		}else {
			adapter4.notifyDataSetChanged();
		}
		loadView.showSuccess();
	}
	
	/**
	 * Keeps a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		LinearLayout infoLayout;
		TextView titleView;
		TextView timeView;
		TextView commentCountView;
		
	}
	class OffLineAdapter extends BaseAdapter{

		public OffLineAdapter() {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			// onItemClick indexes newsList itself instead of going through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.offlinelist_item, null);
				holder = new ViewHolder();
				holder.titleView=(TextView) convertView.findViewById(R.id.item_title);
				holder.timeView=(TextView) convertView.findViewById(R.id.publish_time);
				holder.commentCountView=(TextView) convertView.findViewById(R.id.comment_count);
				holder.infoLayout=(LinearLayout) convertView.findViewById(R.id.info_layout);
				// This is hidden once at inflation and never shown again, so every row, new or
				// recycled, keeps the comment count hidden.
				holder.commentCountView.setVisibility(View.GONE);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(newsList.get(position).getTitle());
			// Both branches set the visibility because a recycled row may still carry the state of
			// a previous item.
			if (TextUtils.isEmpty(newsList.get(position).getTimeAgo())) {
				holder.infoLayout.setVisibility(View.GONE);
			}else {
				holder.infoLayout.setVisibility(View.VISIBLE);
				holder.timeView.setText(newsList.get(position).getTimeAgo());
			}
			return convertView;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity,DetailsActivity.class);
		// Clicked positions are one higher than newsList indexes, so position 1 opens
		// newsList.get(0).
		intent.putExtra("news",newsList.get(position - 1));
		activity.startActivity(intent);
	}

}
