/*
 * Lists news saved for offline reading and drives a download service that fills that cache.
 * loadData reads cached JSON for channels 1 to 5 from files and keeps six items per channel in
 * newsList. The adapter draws those items as groups of six rows: a header, plain rows, and a
 * footer that opens the channel's full list. The header button and a bottom dialog start, pause or
 * resume OffLineDownLoadService through intents with a "state" extra, and the registered receiver
 * takes progress broadcasts, updates the dialog and reloads the list at 100 percent. downState and
 * downloading are shared by the button, dialog, receiver and service calls, and downState is read
 * from preferences in initData and written back on completion and in onDestroy.
 */
package com.teldero.view.news.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.ChannelItem;
import com.teldero.bean.ChannelManage;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsList;
import com.teldero.bean.NewsListEntity;
import com.teldero.config.ApiUrls;
import com.teldero.customview.IndicatorProgressBar;
import com.teldero.service.OffLineDownLoadService;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.ResponseParser;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.http.HttpClient2;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class OffLineReadActivity extends BaseListActivity {

	/**
	 * App config preferences holding "downstate" and the dialog labels saved on pause; assigned in
	 * initData, so the pause handler and onDestroy depend on initData having run.
	 */
	SharedPreferences prefs;

	/**
	 * Created by appendNews the first time a channel is added; after that it is only notified.
	 */
	NewsListAdapter adapter;

	/**
	 * Assigned when the adapter is constructed and used by getView to inflate rows.
	 */
	public LayoutInflater inflater;

	/**
	 * Registered in initData only while null, and unregistered in onDestroy.
	 */
	OffLineDownLoadBroadCast receiver;

	/**
	 * Action the receiver filters on; progress broadcasts reach the dialog only when sent with it.
	 */
	public static String offlineAction = "com.velbenix.offline";

	/**
	 * This and the dialog views below are replaced by every initDownloadDialog call; the receiver
	 * checks progressView and downloadTitleView for null before updating them.
	 */
	private View downloadView;
	private TextView downloadSumView;
	private TextView downloadTitleView;
	private TextView progressView;
	private TextView lineView;
	private TextView stateView;
	private LinearLayout stateLayout;
	private ImageView lineImage;
	private IndicatorProgressBar progressBar;
	/**
	 * Null until a dialog is first built; the header button reuses it once it exists, but
	 * startDownload always builds a new one.
	 */
	private AlertDialog dialog;
	private View blankView;

	private int downState = 0;// 0,1,2,分别为下载结束,已经下载，但是没有下载完成，正在下载

	/**
	 * True while a download is taken to be running; set on start or resume, cleared on pause or
	 * completion, and overwritten by each broadcast from its "count" extra.
	 */
	boolean downloading = false;

	/**
	 * Passed to every cache lookup and never changed in this class.
	 */
	int page = 0;

	/**
	 * 最后加载到数据的频道
	 */
	int currentChannel = 1;

	/**
	 * Gates loadData to one full read; every reload path sets it true and clears newsList first,
	 * otherwise a repeat call only shows a toast.
	 */
	boolean needLoad = true;

	/**
	 * Six entries per listed channel, in channel order; the row layout relies on this grouping by
	 * six.
	 */
	List<NewsEntity> newsList = new ArrayList<NewsEntity>();

	@Override
	protected void initPageName() {

		mPageName="离线阅读";
		TextView right = (TextView) findViewById(R.id.page_head_function);
		right.setText("下载");
		right.setVisibility(View.VISIBLE);

		// In state 0 the button checks the network and storage and then starts a download; in any
		// other state it opens the progress dialog and, if paused (1), resumes.
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (downState == 0) {
					// Network type 0 is handled as no connection here and in
					// checkNetworkAndDownload.
					if (HttpClient2.getNetworkType() == 0) {
						ToastUtils.makeText(AppApplication.getApp().getString(
								R.string.advertorialdetailsactivity_network));
					} else {
						// A download is only offered when external storage is mounted; otherwise a
						// toast is shown.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

							checkNetworkAndDownload();
						} else {
							ToastUtils.makeText(AppApplication.getApp().getString(R.string.userpagefragment_nosd));
						}
					}

				} else {
					if (HttpClient2.getNetworkType() == 0) {
						ToastUtils.makeText(AppApplication.getApp().getString(
								R.string.advertorialdetailsactivity_network));
						return;
					}
					// The existing dialog is shown again with the same bottom, full-width window
					// settings used when it was built.
					if (dialog != null) {
						dialog.show();
						Window window = dialog.getWindow();
						window.setWindowAnimations(R.style.dialogWindowAnim);
						window.setLayout(ScreenUtils.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT); // 设置布局
						window.setGravity(Gravity.BOTTOM);
						window.setContentView(downloadView);
						// Resuming from pause marks the state as downloading and asks the service
						// to continue with "state_goon".
						if (downState == 1) {
							stateView.setText("暂停下载");
							downloading = true;
							downState = 2;
							Intent it = new Intent(activity, OffLineDownLoadService.class);
							it.putExtra("state", "state_goon");
							activity.startService(it);
						}
					} else {
						// No dialog exists yet, for example after the activity was recreated, so
						// it is built here.
						initDownloadDialog();
						if (downloadView == null) {
							return;
						}
						dialog = new AlertDialog.Builder(activity).create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						Window window = dialog.getWindow();
						window.setWindowAnimations(R.style.dialogWindowAnim);
						window.setLayout(ScreenUtils.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT); // 设置布局
						window.setGravity(Gravity.BOTTOM);
						window.setContentView(downloadView);
						if (downState == 1) {
							// Restores labels and progress saved in preferences; the defaults
							// apply when a key is absent.
							if (prefs != null) {
								progressView.setText(prefs.getString("tv_progress", "0"));
								downloadTitleView.setText(prefs.getString("down_title", "推荐"));
								downloadSumView.setText(prefs.getString("tv_download_sum", "0"));
								progressBar.setProgress(prefs.getInt("downloadProgress", 0));
							}

							stateView.setText("暂停下载");
							downloading = true;
							downState = 2;
							Intent it = new Intent(activity, OffLineDownLoadService.class);
							it.putExtra("state", "state_goon");
							activity.startService(it);

						}
					}

				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen re-reads the cache only if items are already listed; an empty
		// list is left alone here.
		if (newsList != null && newsList.size() > 0) {
			needLoad = true;
			newsList.clear();
			loadData(1);
		}
	}

	/** The list exists only once BaseListActivity.initViews (after initData) has run. */
	@Override
	protected void initViews() {
		super.initViews();
		// Layout shown when the list has no rows.
		View empty = View.inflate(activity, R.layout.activity_off_line_read, null);
		listView.setEmptyView(empty);
		// Pull-to-refresh and load-more are turned off because loadData reads the whole cache at
		// once.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnLastItemVisibleListener(null);
	}

	@Override
	protected void initData() {
		super.initData();

		prefs = AppApplication.getApp().getAppConfigFile();
		downState = prefs.getInt("downstate", 0);

		// Guards against registering twice; a failed registration is only logged, after which no
		// progress updates arrive.
		if (receiver == null) {
			receiver = new OffLineDownLoadBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction(offlineAction);
			try {
				activity.registerReceiver(receiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Counts the cache as present as soon as one file for channels 0 to 5 on the current page is
	 * over 100 bytes; smaller files count as empty. Example: only channel 3 has a 2 KB file, so it
	 * returns false.
	 */
	private boolean isOfflineEmpty() {
		File file;
		for (int channel = 0; channel < 6; channel++) {
			String url = ApiUrls.getNewsList(channel, page);
			file = AppFileUtils.getNewOffFileByUrl(url);
			if (file.exists() && file.length() > 100) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void loadData(int pageIndex) {
		if (needLoad) {
			if (isOfflineEmpty()) {// 没有缓存
				// With no cache and no download running, network type 1 (labelled WIFI in the
				// dialog) starts at once; any other type goes through checkNetworkAndDownload,
				// which asks first or reports no network.
				if (HttpClient2.getNetworkType() == 1 && !downloading) {
					startDownload();

				} else if (HttpClient2.getNetworkType() != 1 && !downloading) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						checkNetworkAndDownload();
					} else {
						ToastUtils.makeText(AppApplication.getApp().getString(R.string.userpagefragment_nosd));
					}
				}
			}

			// Reads channels 1 to 5, each on its own, so a missing or unparsable file only skips
			// that channel; currentChannel ends as the last channel that parsed.
			for (int channel = 1; channel < 6; channel++) {
				String url = ApiUrls.getNewsList(channel, page);
				String jsonString = AppFileUtils.file2String(AppFileUtils.getNewOffFileByUrl(url), "utf-8");
				if (!TextUtils.isEmpty(jsonString)) {
					NewsListEntity newsListEntiy = ResponseParser.parserNewsList(jsonString);
					if (newsListEntiy != null) {
						currentChannel = channel;
						appendNews(newsListEntiy.getData(), "" + channel);
					}
				}
			}
			// Cleared even when nothing parsed, so later calls only toast until a reload path
			// resets it.
			needLoad = false;
		} else {
			ToastUtils.makeText("没有更多数据");
		}

	}

	/**
	 * Tags every item with the channel id and name, but lists a channel only if it has at least
	 * six items, adding the first six with the channel's total stored in each. Example: 10 items
	 * give six rows with newsSize 10; 5 items give none.
	 */
	private void appendNews(NewsList newsList, String channelId) {

		List<NewsEntity> newsLists = newsList.getNewsLists();
		for (NewsEntity newsEntity : newsLists) {
			newsEntity.setChannel_id(channelId);
			newsEntity.setChannel_name(getChannelName(channelId));
		}

		if (newsLists.size() < 6) {
			return;
		}
		for (int i = 0; i < 6; i++) {
			newsLists.get(i).setNewsSize(newsLists.size());
			this.newsList.add(newsLists.get(i));
		}
		if (adapter == null) {
			adapter = new NewsListAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Reached only when a channel was added, so the load view shows success only once there
		// are rows.
		loadView.showSuccess();
	}

	/**
	 * Matches the id as a string against the user's channel list; returns null if the list is
	 * null, the id is empty or nothing matches.
	 */
	private String getChannelName(String channelId) {
		ArrayList<ChannelItem> chanelList = ChannelManage.getManage().getUserChannel();
		String channelName = null;
		if (chanelList != null && !TextUtils.isEmpty(channelId)) {
			for (int i = 0; i < chanelList.size(); i++) {
				String id = "" + chanelList.get(i).getId();
				if (channelId.equals(id)) {
					channelName = chanelList.get(i).getName();
					break;
				}
			}
			return channelName;
		} else {
			return null;
		}
	}

	class NewsListAdapter extends BaseAdapter {

		public NewsListAdapter() {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return newsList.size();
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
			ItemViewHolder itemHolder = null;

			int index;

			// Picks the row role from the position within its group of six: 0 is the header, 5 the
			// footer, 1 to 4 plain rows. Example: position 11 gives (11+1)%6 == 0, a footer;
			// position 12 is a header.
			if (position % 6 == 0) {
				index = 1; // 顶部
			} else if ((position + 1) % 6 == 0) {
				index = 3; // 底部
			} else {
				index = 2; // 无图
			}

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.offline_item, null);
				itemHolder = new ItemViewHolder();

				findHolderViews(convertView, itemHolder);

			} else {
				// Recycled rows carry the holder set as a tag in findHolderViews.
				itemHolder = (ItemViewHolder) convertView.getTag();
			}

			// All three sections are set on every call because a recycled row keeps its earlier
			// visibility.
			switch (index) {
			case 1:
				itemHolder.topLayout.setVisibility(View.VISIBLE);
				itemHolder.noImageLayout.setVisibility(View.GONE);
				itemHolder.bottomLayout.setVisibility(View.GONE);
				break;
			case 2:
				itemHolder.topLayout.setVisibility(View.GONE);
				itemHolder.noImageLayout.setVisibility(View.VISIBLE);
				itemHolder.bottomLayout.setVisibility(View.GONE);
				break;
			case 3:
				itemHolder.topLayout.setVisibility(View.GONE);
				itemHolder.noImageLayout.setVisibility(View.GONE);
				itemHolder.bottomLayout.setVisibility(View.VISIBLE);
			default:
				break;
			}

			bindItem(itemHolder, position);

			return convertView;
		}

	}

	/**
	 * Fills every section of the row whatever its role; info is hidden when there is no time text,
	 * and every row's get-more layout is tagged with the same currentChannel.
	 */
	private void bindItem(ItemViewHolder itemHolder, int position) {
		itemHolder.channelNameView.setText(newsList.get(position).getChannel_name());
		itemHolder.newsSumView.setText("" + newsList.get(position).getNewsSize());
		itemHolder.titleView.setText(newsList.get(position).getTitle());
		if (TextUtils.isEmpty(newsList.get(position).getTimeAgo())) {
			itemHolder.infoLayout.setVisibility(View.GONE);
		} else {
			itemHolder.infoLayout.setVisibility(View.VISIBLE);
			itemHolder.publishTimeView.setText(newsList.get(position).getTimeAgo());
		}
		itemHolder.getMoreLayout.setTag(R.id.tag_first, currentChannel);
	}

	private static class ItemViewHolder {
		TextView titleView, publishTimeView, commentCountView, channelNameView, newsSumView;
		RelativeLayout getMoreLayout, topLayout, bottomLayout;
		LinearLayout noImageLayout, infoLayout;

	}

	private void findHolderViews(View convertView, ItemViewHolder itemHolder) {

		itemHolder.channelNameView = (TextView) convertView.findViewById(R.id.tv_title);
		itemHolder.newsSumView = (TextView) convertView.findViewById(R.id.tv_newsSum);
		itemHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
		itemHolder.publishTimeView = (TextView) convertView.findViewById(R.id.publish_time);
		itemHolder.commentCountView = (TextView) convertView.findViewById(R.id.comment_count);
		// The comment count is always hidden in offline rows.
		itemHolder.commentCountView.setVisibility(View.GONE);
		itemHolder.getMoreLayout = (RelativeLayout) convertView.findViewById(R.id.rl_getmore);
		itemHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.rl_topview);
		itemHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_viewbottom);
		itemHolder.noImageLayout = (LinearLayout) convertView.findViewById(R.id.ll_listnoImage);
		itemHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.info_layout);
		convertView.setTag(itemHolder);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The six-row grouping is applied to position minus one: index 0 mod 6 is a header and
		// does nothing, position 0 mod 6 (index 5 mod 6) is a footer that opens the channel list,
		// and others open details. Example: position 6 gives index 5, a footer.
		int index = position - 1;
		int pos = -1;
		if (index % 6 == 0) {
			pos = 1;
		} else if (position % 6 == 0) {
			pos = 3;
		} else {
			pos = 2;
		}
		switch (pos) {
		case 2:
			Intent intent = new Intent(activity, DetailsActivity.class);
			intent.putExtra("news", newsList.get(index));
			activity.startActivity(intent);
			break;
		case 3:
			Intent intentMore = new Intent(activity, OffLineReadListActivity.class);
			intentMore.putExtra("title", newsList.get(index).getChannel_name());
			intentMore.putExtra("channel_id", newsList.get(index).getChannel_id());
			activity.startActivity(intentMore);

			break;

		default:
			break;
		}

	}

	private void initDownloadDialog() {
		// Inflates a new dialog view on each call, replacing the fields set by earlier calls.
		downloadView = getLayoutInflater().inflate(R.layout.dialog_offlinedown, null);
		downloadSumView = (TextView) downloadView.findViewById(R.id.tv_download_sum);
		downloadTitleView = (TextView) downloadView.findViewById(R.id.down_title);
		progressView = (TextView) downloadView.findViewById(R.id.tv_progress);
		lineView = (TextView) downloadView.findViewById(R.id.tv_line);
		stateView = (TextView) downloadView.findViewById(R.id.tv_downstate);
		stateLayout = (LinearLayout) downloadView.findViewById(R.id.ll_downstate);
		lineImage = (ImageView) downloadView.findViewById(R.id.iv_line);
		progressBar = (IndicatorProgressBar) downloadView.findViewById(R.id.downloadProgress);
		blankView = downloadView.findViewById(R.id.kongbai_view);

		// The network label is chosen once, when the dialog view is built.
		if (HttpClient2.getNetworkType() == 1) {
			lineImage.setImageResource(R.drawable.user_offline_ic_wifi);
			lineView.setVisibility(View.VISIBLE);
			lineView.setText("WIFI");
		} else if (HttpClient2.getNetworkType() == 2) {
			lineImage.setImageResource(R.drawable.g4g);
			lineView.setVisibility(View.VISIBLE);
			lineView.setText("流量");

		} else {
			lineImage.setVisibility(View.GONE);
			lineView.setText("没有网络");

		}

		// Tapping the blank area closes the dialog without touching the download.
		blankView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		stateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pausing stops the service, sets state 1 and saves the title and sum for
				// restoring later; otherwise it resumes with "state_goon" and state 2.
				if (downloading) {

					stateView.setText("继续下载");
					downState = 1;
					downloading = false;
					Intent it = new Intent(activity, OffLineDownLoadService.class);
					activity.stopService(it);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("down_title", downloadTitleView.getText().toString());
					editor.putString("tv_download_sum", downloadSumView.getText().toString());
					editor.commit();

				} else {

					stateView.setText("暂停下载");
					downloading = true;
					downState = 2;
					Intent it = new Intent(activity, OffLineDownLoadService.class);
					it.putExtra("state", "state_goon");
					activity.startService(it);

				}

			}

		});
		// The bar starts at 0 and is moved only by the receiver.
		progressBar.setProgress(0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves downState so the next visit knows whether a download was paused or running.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("downstate", downState);
		editor.commit();
		activity.unregisterReceiver(receiver);
	}

	public class OffLineDownLoadBroadCast extends BroadcastReceiver {
		int count;
		int total;
		String channelName;

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing "count" is read as 0, so such a broadcast marks the download as stopped.
			if (intent.getIntExtra("count", 0) == 0) {
				downloading = false;
			} else {
				downloading = true;
			}
			// Each field keeps its previous value when its extra is missing.
			if (intent.hasExtra("count")) {
				count = intent.getIntExtra("count", 0);
			}
			if (intent.hasExtra("total")) {
				total = intent.getIntExtra("total", 0);
			}

			if (intent.hasExtra("channelName")) {
				channelName = intent.getStringExtra("channelName");
			}

			// A progress broadcast while downloading with no dialog yet builds and shows one.
			if (downloading) {
				if (dialog == null) {
					initDownloadDialog();
					if (downloadView == null) {
						return;
					}
					dialog = new AlertDialog.Builder(activity).create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					Window window = dialog.getWindow();
					window.setWindowAnimations(R.style.dialogWindowAnim);
					window.setLayout(ScreenUtils.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT); // 设置布局
					window.setGravity(Gravity.BOTTOM);
					window.setContentView(downloadView);
				}
			}

			// Stops before the percentage when total is 1, where total - 1 would divide by zero.
			if (total - 1 == 0) {
				return;
			}
			NumberFormat nf = new DecimalFormat("0");
			// Percent is count / (total - 1) * 100, capped at 100 and formatted with no decimals.
			// Example: count 3 and total 5 give 75, shown as "75"; count 5 and total 5 give 125,
			// capped to 100.
			Double p = new Double(count * 1.0 / (total - 1) * 100);
			if (p > 100) {
				p = 100.0;
			}

			// Any channel reaching 100 reloads the list from the cache so finished channels
			// appear.
			if (p == 100.0) {
				needLoad = true;
				newsList.clear();
				loadData(5);
			}
			String progressText = nf.format(p);
			if (progressView != null && downloadTitleView != null) {
				progressView.setText(progressText);
				// The sum text shows getChannelIndex for the current channel name.
				downloadSumView.setText(getChannelIndex(channelName) + "");
				downloadTitleView.setText(channelName);
				progressBar.setProgress(Integer.parseInt(progressText));
			}
			// The "历史" channel reaching 100 is treated as the end: toast, dismiss, persist state
			// 0, reload the list and stop the service.
			if ("历史".equals(channelName) && p == 100.0) {
				ToastUtils.makeText("下载完成！");
				dialog.dismiss();

				downState = 0;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("downstate", downState);
				editor.commit();

				if (newsList != null) {
					needLoad = true;
					newsList.clear();
					loadData(1);
				}

				downloading = false;
				Intent it = new Intent(activity, OffLineDownLoadService.class);
				activity.stopService(it);
			}

		}
	}

	/**
	 * Type 1 starts at once, type 0 shows an error toast, and any other type asks for confirmation
	 * and starts only on OK.
	 */
	private void checkNetworkAndDownload() {
		if (HttpClient2.getNetworkType() == 1) {
			startDownload();
		} else if (HttpClient2.getNetworkType() == 0) {
			ToastUtils.makeText("网络连接异常!");
		} else {
			String content =AppApplication.getApp().getString(R.string.drawerview_offlineFlow);
			String title =AppApplication.getApp().getString(R.string.drawerview_offline_wait);
			DialogUtils.getInstance().showTwoBtnDialog(activity, content, title, null, null, new DialogUtils.OnDialogTwoBtnClick() {
				
				@Override
				public void onOkClick() {
					startDownload();
					
				}
				
				@Override
				public void onCancleClick() {
					DialogUtils.getInstance().dismissDialog();
					
				}
			});
		
		}
	}

	private void startDownload() {
		// Dismisses any DialogUtils dialog first, including the confirmation that led here, then
		// starts the service with "state_start" and builds a new progress dialog.
		DialogUtils.getInstance().dismissDialog();
		downloading = true;
		final Intent it = new Intent(activity, OffLineDownLoadService.class);
		it.putExtra("state", "state_start");
		activity.startService(it);
		downState = 2;

		initDownloadDialog();
		if (downloadView == null) {
			return;
		}
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setLayout(ScreenUtils.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT); // 设置布局
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(downloadView);
	}

	private int getChannelIndex(String channelName) {
		// Maps the known channel names to 4 down to 0; an unknown or null name gives 4.
		int operator = 4;
		if (("推荐").equals(channelName)) {
			operator = 4;
		} else if (("热点").equals(channelName)) {

			operator = 3;
		} else if (("头条").equals(channelName)) {

			operator = 2;
		} else if (("环球").equals(channelName)) {

			operator = 1;
		} else if (("历史").equals(channelName)) {
			operator = 0;
		}
		return operator;
	}
}
