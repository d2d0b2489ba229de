package com.teldero.view.gamenew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.game.GameRaidersEntity;
import com.teldero.utils.ImageLoaderHelper;

import java.util.List;

/**
 * Rows of a game's guide articles: first thumbnail, title and summary.
 */
public class GameListAdapter extends BaseListAdapter<GameRaidersEntity> {

	public GameListAdapter(List<GameRaidersEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_game_raiders, null);
		}
		GameRaidersEntity info = list.get(position);
		ImageView thumb = (ImageView) convertView.findViewById(R.id.raiders_thumb);
		if (info.getArticleThumb() != null && !info.getArticleThumb().isEmpty()) {
			ImageLoaderHelper.getInstance().loadSmallImage(thumb, info.getArticleThumb().get(0));
		} else {
			ImageLoaderHelper.getInstance().loadSmallImage(thumb, null);
		}
		((TextView) convertView.findViewById(R.id.raiders_title)).setText(info.getArticleTitle());
		((TextView) convertView.findViewById(R.id.raiders_summary)).setText(info.getArticleSummary());
		return convertView;
	}
}
