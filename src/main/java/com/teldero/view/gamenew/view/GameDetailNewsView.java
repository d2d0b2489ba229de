package com.teldero.view.gamenew.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.game.GameRaidersContent;
import com.teldero.bean.game.GameRaidersEntity;
import com.teldero.customview.MyWebView;
import com.teldero.view.gamenew.GameRaidersNewsActivity;
import com.teldero.view.gamenew.GameRaidersVideoActivity;

import java.util.List;

/**
 * First page of a game guide article: title, time, the article in a web view and the related
 * guides; it scrolls on its own.
 */
public class GameDetailNewsView extends ScrollView {

	public MyWebView webView;
	public String pageName;
	protected final Activity activity;
	protected GameRaidersContent content;
	private TextView titleText, timeText;
	private LinearLayout aboutLayout;

	public GameDetailNewsView(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public void init() {
		LayoutInflater.from(activity).inflate(R.layout.game_detail_news_view, this, true);
		titleText = (TextView) findViewById(R.id.game_news_title);
		timeText = (TextView) findViewById(R.id.game_news_time);
		webView = (MyWebView) findViewById(R.id.game_news_webview);
		aboutLayout = (LinearLayout) findViewById(R.id.game_news_about);
	}

	public void setNewsData(GameRaidersContent content) {
		this.content = content;
		titleText.setText(content.getArticleTitle());
		timeText.setText(content.getPublishTime());
		webView.loadDataWithBaseURL(null, content.getArticleContent(), "text/html", "utf-8", null);
	}

	/** Lists the article's related guides; a tap opens one, of the game gameId. */
	public void setAboutData(String gameId) {
		if (content != null) {
			addStrategyRows(activity, aboutLayout, content.getAboutList(), gameId);
		}
	}

	public void destoryWebview() {
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * One title row per guide; type "24" opens the text page, "25" the video page, as in
	 * GameRaidersListActivity.
	 */
	static void addStrategyRows(final Activity activity, LinearLayout layout, List<GameRaidersEntity> list,
			final String gameId) {
		layout.removeAllViews();
		if (list == null) {
			return;
		}
		for (final GameRaidersEntity entity : list) {
			TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_game_strategy, layout, false);
			row.setText(entity.getArticleTitle());
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					it.putExtra("parameter1", entity.getArticleId());
					it.putExtra("parameter2", gameId);
					if (TextUtils.equals(entity.getArticleType(), "24")) {
						it.setClass(activity, GameRaidersNewsActivity.class);
					} else if (TextUtils.equals(entity.getArticleType(), "25")) {
						it.setClass(activity, GameRaidersVideoActivity.class);
					}
					activity.startActivity(it);
				}
			});
			layout.addView(row);
		}
	}
}
