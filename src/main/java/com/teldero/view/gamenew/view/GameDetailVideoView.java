package com.teldero.view.gamenew.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldero.app.R;
import com.teldero.bean.game.GameRaidersContent;
import com.teldero.videoplayer.JCVideoPlayerGame;
import com.teldero.view.gamenew.GameDetailActivity;

/**
 * First page of a game guide video: the player above the article page, reporting its own
 * scrolling so the screen can float the player once it scrolls away. A tap on the screen's
 * download label (it listens to it) opens the game's detail page.
 */
public class GameDetailVideoView extends GameDetailNewsView implements View.OnClickListener {

	public interface OnViewScrollListener {
		void onViewScrolling(int l, int t, int oldl, int oldt);
	}

	public JCVideoPlayerGame videoPlayer;
	private OnViewScrollListener scrollListener;

	public GameDetailVideoView(Activity activity) {
		super(activity);
	}

	@Override
	public void init() {
		super.init();
		videoPlayer = (JCVideoPlayerGame) findViewById(R.id.game_news_video);
		videoPlayer.setVisibility(VISIBLE);
	}

	@Override
	public void setNewsData(GameRaidersContent content) {
		super.setNewsData(content);
		videoPlayer.setUp(content.getVideoCurl(), 0, content.getArticleTitle(), content.getPlotImg());
	}

	/** Scroll offset at which the player has left the page. */
	public int getVideoTinyTop() {
		return videoPlayer.getBottom();
	}

	public void setOnViewScrollListener(OnViewScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onViewScrolling(l, t, oldl, oldt);
		}
	}

	@Override
	public void onClick(View v) {
		if (content == null) {
			return;
		}
		Intent intent = new Intent(activity, GameDetailActivity.class);
		intent.putExtra("parameter1", content.getGameId());
		activity.startActivity(intent);
	}
}
