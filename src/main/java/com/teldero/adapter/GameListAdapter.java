/*
 * Shows a list of games, each with an icon, name, size, tag and a DownLoadProgress control. The
 * list starts empty and is filled or emptied through addNewDatas and clearDatas. On each bind, the
 * row stores its holder under tag_first and the item's download URL as its default tag. Download
 * callbacks use that URL to find the visible row in the list view and update its progress control.
 * Callbacks do nothing until setListView is called, and do nothing for a row that findViewWithTag
 * does not find.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.callback.DeleteIndexListener;
import com.teldero.customview.DownLoadProgress;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.download.DownloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述： 游戏列表adapter
 */

public class GameListAdapter extends BaseListAdapter<GameList> implements View.OnClickListener, DownloadListener {

	/**
	 * Searched by tag in the download callbacks; it stays null until setListView is called.
	 */
	private PullToRefreshListView listView;

	public GameListAdapter(Context context) {
		super(context);
		// Starts with an empty list so that addNewDatas and clearDatas work before any data
		// arrives.
		list = new ArrayList<GameList>();
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	public void setListView(PullToRefreshListView listView) {
		this.listView = listView;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must refresh the list after adding items.
	 */
	public void addNewDatas(List<GameList> datas) {
		this.list.addAll(datas);
	}

	public void clearDatas() {
		this.list.clear();
	}

	
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		GameViewHolder holder = null;
		View rootView = convertView;
		if (convertView == null) {
			holder = new GameViewHolder();
			rootView = LayoutInflater.from(context).inflate(R.layout.item_gamelistview, null);
			holder.icon = (ImageView) rootView.findViewById(R.id.iv_item);
			holder.title = (TextView) rootView.findViewById(R.id.game_title);
			holder.type = (TextView) rootView.findViewById(R.id.game_type);
			holder.progress = (DownLoadProgress) rootView.findViewById(R.id.down_progress);
			holder.size = (TextView) rootView.findViewById(R.id.game_size);
			// 删除后移除该项并刷新
			holder.progress.setOnDeleteListener(new DeleteIndexListener() {
				@Override
				public void onDelete(int index) {
					if (index < 0 || index >= list.size()) {
						return;
					}
					list.remove(index);
					notifyDataSetChanged();
				}
			});
			// A keyed tag keeps the default tag free for the download URL set below.
			rootView.setTag(R.id.tag_first, holder);
		} else {
			holder = (GameViewHolder) rootView.getTag(R.id.tag_first);
		}
		GameList data = list.get(position);
		// Records the item's current row position before the item is passed to the progress
		// control.
		data.setPosition(position);
		// 图片
		ImageLoaderHelper.getInstance().loadSmallImage(holder.icon, data.getLargeIcon());
		holder.title.setText(data.getName());
		holder.size.setText(data.getApkSize());
		holder.type.setText(data.getTag());
		// 使用默认progress对应显示
		holder.progress.setData(data, true);
		holder.progress.setView(rootView);
		holder.progress.setBtnStyle(1);
		// Set again on every bind, so a recycled row always carries the URL of the item it now
		// shows. findViewWithTag in the callbacks relies on this to match a download to its row.
		rootView.setTag(data.getDownloadUrl());
		return rootView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	static class GameViewHolder {
		ImageView icon;
		TextView title;
		TextView type;
		TextView size;
		DownLoadProgress progress;
	}

	/**
	 * If the row for this download is not found by its URL, the progress update is skipped.
	 */
	private void updateProgress(double progress, AppDownloadInfo download) {
		if (listView == null) {
			return;
		}
		View view = listView.findViewWithTag(download.getDownloadUrl());
		if (view != null) {
			GameViewHolder holder = (GameViewHolder) view.getTag(R.id.tag_first);
			holder.progress.showProgressView(progress);
		}
	}

	private void showSuccess(AppDownloadInfo download) {
		if (listView == null) {
			return;
		}
		View view = listView.findViewWithTag(download.getDownloadUrl());
		if (view != null) {
			GameViewHolder holder = (GameViewHolder) view.getTag(R.id.tag_first);
			holder.progress.showLoadSuccess(download);
		}
	}

	private void showError(AppDownloadInfo download) {
		if (listView == null) {
			return;
		}
		View view = listView.findViewWithTag(download.getDownloadUrl());
		if (view != null) {
			GameViewHolder holder = (GameViewHolder) view.getTag(R.id.tag_first);
			holder.progress.showLoadError(download);
		}
	}

	private void showPause(AppDownloadInfo download) {
		if (listView == null) {
			return;
		}
		View view = listView.findViewWithTag(download.getDownloadUrl());

		if (view != null) {
			GameViewHolder holder = (GameViewHolder) view.getTag(R.id.tag_first);

			holder.progress.showLoadOnPause(download);

		}
	}

	@Override
	public void onLoading(double progress, AppDownloadInfo download) {
		updateProgress(progress, download);
	}

	@Override
	public void onSuccess(AppDownloadInfo download) {
		showSuccess(download);
	}

	@Override
	public void onError(AppDownloadInfo download) {
		showError(download);
	}

	@Override
	public void onCancle(AppDownloadInfo download) {
		showPause(download);
	}

	@Override
	public void onStart(AppDownloadInfo download) {
	}

}
