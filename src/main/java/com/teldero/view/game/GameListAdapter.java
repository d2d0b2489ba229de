/*
 * Binds GameList items into list rows and keeps each row's download control in step with download
 * callbacks. Rows are inflated from one of two layouts chosen by rankMode. Each row caches a
 * ViewHolder under the tag_first key and stores the item's download URL as its plain tag. The
 * DownloadListener callbacks use that URL tag to find the visible row through the list view given
 * to setListView, then pass the new state to the row's DownLoadProgress. Until setListView is
 * called, or while the item's row is off screen, the callbacks change nothing.
 */
package com.teldero.view.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.customview.DownLoadProgress;
import com.teldero.utils.download.DownloadListener;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends BaseListAdapter<GameList> implements
        View.OnClickListener, DownloadListener {
    /**
     * The callback helpers search this view by download URL tag. It is null until setListView is
     * called, and while it is null each helper returns without touching any row.
     */
    private PullToRefreshListView listView;
    /**
     * Set once per adapter at construction. It decides both which layout is inflated and whether
     * rank badges are bound.
     */
    boolean rankMode = false;

    public GameListAdapter(Context context, boolean rankMode) {
        super(context);
        this.rankMode = rankMode;
        // Replaces the list inherited from the base class with a new empty one, so addNewDatas and
        // clearDatas work on this list.
        this.list = new ArrayList<GameList>();
    }

    public PullToRefreshListView getListView() {
        return listView;
    }


    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    /**
     * Appends in order without notifying, so the caller must call notifyDataSetChanged before the
     * new rows appear.
     */
    public void addNewDatas(List<GameList> list) {
        this.list.addAll(list);
    }

    public void clearDatas() {
        list.clear();
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        GameList entity;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only the rank layout has the badge image and the rank number, so those holder fields
            // stay null in normal mode and are touched only when rankMode is true.
            if (rankMode) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_game_rankview, null);
                holder.rankImageView = (ImageView) convertView.findViewById(R.id.iv_top_img);
                holder.rankNumView = (TextView) convertView.findViewById(R.id.tv_rank_num);
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_gamelistview, null);
            }
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.game_title);
            holder.typeView = (TextView) convertView.findViewById(R.id.game_type);
            holder.downloadProgress = (DownLoadProgress) convertView.findViewById(R.id.down_progress);
            holder.sizeView = (TextView) convertView.findViewById(R.id.game_size);
            // The holder is kept under a keyed tag so the plain tag stays free for the download
            // URL set at the end of each bind.
            convertView.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        entity = list.get(position);
        if (rankMode) {
            // Visibility is reset on every bind because a recycled row may have shown another
            // position. Positions 0 to 2 show one of three badge images, and any later position
            // shows its 1-based rank, so position 3 shows "4".
            holder.rankImageView.setVisibility(View.VISIBLE);
            holder.rankNumView.setVisibility(View.GONE);
            if (position == 0) {
                holder.rankImageView.setImageResource(R.drawable.game_rankinglist_a);
            } else if (position == 1) {
                holder.rankImageView.setImageResource(R.drawable.game_rankinglist_b);
            } else if (position == 2) {
                holder.rankImageView.setImageResource(R.drawable.game_rankinglist_c);
            } else {
                holder.rankImageView.setVisibility(View.GONE);
                holder.rankNumView.setVisibility(View.VISIBLE);
                holder.rankNumView.setText((position + 1) + "");
            }
        }
        LogUtils.e("niuniu2", entity.getLargeIcon());
        loadNormalImage(holder.iconView, entity.getLargeIcon());
        holder.titleView.setText(entity.getName());
        holder.sizeView.setText(entity.getApkSize());
        holder.typeView.setText(entity.getTag());
        holder.downloadProgress.setData(entity);
        holder.downloadProgress.setBtnStyle(1);
        // The row is re-tagged on each bind, so a recycled row answers only for the item it shows
        // now.
        convertView.setTag(entity.getDownloadUrl());
        return convertView;
    }

    /*****
     * 更新与显示进度
     *
     * @param progress
     * @param info
     */
    private void updateProgress(double progress, AppDownloadInfo info) {
        if (listView != null) {
            View convertView = listView.findViewWithTag(info.getDownloadUrl());
            if (convertView == null) return;
            ViewHolder holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            holder.downloadProgress.showProgressView(progress);
        }
    }

    /*******
     * 显示下载成功
     *
     * @param info
     */
    private void showDownloadSuccess(AppDownloadInfo info) {
        if (listView != null) {
            View convertView = listView.findViewWithTag(info.getDownloadUrl());
            if (convertView == null) return;
            ViewHolder holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            holder.downloadProgress.showLoadSuccess(info);
        }
    }

    private void showDownloadError(AppDownloadInfo info) {
        if (listView != null) {
            View convertView = listView.findViewWithTag(info.getDownloadUrl());
            if (convertView == null) return;
            ViewHolder holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            holder.downloadProgress.showLoadError(info);
        }
    }

    private void showDownloadPaused(AppDownloadInfo info) {
        if (listView != null) {
            View convertView = listView.findViewWithTag(info.getDownloadUrl());
            if (convertView == null) return;
            ViewHolder holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            holder.downloadProgress.showLoadOnPause(info);
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart(AppDownloadInfo info) {

    }

    @Override
    public void onLoading(double progress, AppDownloadInfo info) {
        updateProgress(progress, info);
    }

    @Override
    public void onSuccess(AppDownloadInfo info) {
        showDownloadSuccess(info);
    }

    @Override
    public void onError(AppDownloadInfo info) {
        showDownloadError(info);
    }

    /**
     * A cancelled download is shown in the paused state.
     */
    @Override
    public void onCancle(AppDownloadInfo info) {
        showDownloadPaused(info);
    }

    public boolean isInstalled(Context context, String packageName) {
        return false;
    }

    static class ViewHolder {
        ImageView iconView, rankImageView;
        TextView rankNumView, titleView, typeView, sizeView;
        // 下载进度
        DownLoadProgress downloadProgress;
    }
}
