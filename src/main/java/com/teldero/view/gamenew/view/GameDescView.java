package com.teldero.view.gamenew.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.game.GameContent;
import com.teldero.bean.game.GameRaidersEntity;
import com.teldero.bean.game.GameRelated;
import com.teldero.customcomponents.downandupload.LoadingView;
import com.teldero.customview.MyWebView;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.StringUtils;
import com.teldero.videoplayer.JCVideoPlayerGame;
import com.teldero.view.gamenew.GameCommentActivity;
import com.teldero.view.gamenew.GameRaidersListActivity;
import com.teldero.view.gamenew.GameScoreActivity;

import java.util.List;

/**
 * First page of a game's detail: video, the game's head (icon, name, score, download button, which
 * the activity's sticky bar repeats once the head has scrolled away), the comment button
 * row, the description in a web view, its guides and related games. It scrolls on its own and
 * reports that scrolling; taps on the comment buttons open the comment screen (request code 1).
 */
public class GameDescView extends ScrollView implements View.OnClickListener {

	public interface ViewScrollListener {
		void onViewScrolling(int l, int t, int oldl, int oldt);
	}

	private Activity activity;
	private GameContent gameContent;
	private ViewScrollListener scrollListener;
	private JCVideoPlayerGame videoPlayer;
	private View content, sticky, relatedTitle;
	private MyWebView webView;
	private ImageView iconView;
	private LoadingView downloadView;
	private TextView nameText, infoText, scoreText, strategyMore;
	private RatingBarView ratingBar;
	private LinearLayout strategyLayout;

	public GameDescView(Context context) {
		super(context);
	}

	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.game_desc_view, this, true);
		videoPlayer = (JCVideoPlayerGame) findViewById(R.id.game_desc_video);
		content = findViewById(R.id.game_desc_content);
		iconView = (ImageView) findViewById(R.id.game_desc_icon);
		downloadView = (LoadingView) findViewById(R.id.game_desc_download);
		nameText = (TextView) findViewById(R.id.game_desc_name);
		infoText = (TextView) findViewById(R.id.game_desc_info);
		scoreText = (TextView) findViewById(R.id.game_desc_score);
		ratingBar = (RatingBarView) findViewById(R.id.game_desc_star);
		sticky = findViewById(R.id.game_desc_sticky);
		webView = (MyWebView) findViewById(R.id.game_desc_webview);
		strategyLayout = (LinearLayout) findViewById(R.id.game_desc_strategy);
		strategyMore = (TextView) findViewById(R.id.game_desc_strategy_more);
		relatedTitle = findViewById(R.id.game_desc_related);
		findViewById(R.id.game_desc_comment).setOnClickListener(this);
		scoreText.setOnClickListener(this);
		strategyMore.setOnClickListener(this);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public MyWebView getCwvContentWebview() {
		return webView;
	}

	public JCVideoPlayerGame getJcVideoplayer() {
		return videoPlayer;
	}

	/** The head block; it stays hidden until the game's data is set. */
	public View getContent() {
		return content;
	}

	/** Scroll offset at which the comment button row reaches the top. */
	public int getStickyTop() {
		return sticky.getTop();
	}

	/** Scroll offset at which the video has left the page. */
	public int getVideoTinyTop() {
		return videoPlayer.getBottom();
	}

	public void setOnViewScrollListener(ViewScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onViewScrolling(l, t, oldl, oldt);
		}
	}

	public void setGameContentData(GameContent gameContent) {
		this.gameContent = gameContent;
		content.setVisibility(VISIBLE);
		downloadView.setTag(gameContent);
		downloadView.setTag(R.id.tag_four, "游戏详情");
		ImageLoaderHelper.getInstance().loadSmallImage(iconView, gameContent.getAppIcon());
		nameText.setText(gameContent.getAppName());
		infoText.setText(gameContent.getGameType() + "  " + gameContent.getAppSize());
		flushScore();
		webView.loadDataWithBaseURL(null, gameContent.getEditRecommend(), "text/html", "utf-8", null);
	}

	/** Shows the score out of 10 again, e.g. after it was read anew; the stars show half of it. */
	public void flushScore() {
		if (gameContent == null) {
			return;
		}
		scoreText.setText(gameContent.getGradeScore());
		ratingBar.setStar(StringUtils.toFloat(gameContent.getGradeScore(), 0f) / 2);
	}

	public void setAboutStretegyData(List<GameRaidersEntity> list) {
		GameDetailNewsView.addStrategyRows(activity, strategyLayout, list, gameContent.getArticleId());
		strategyMore.setVisibility(gameContent.getShowStrategyMore() ? VISIBLE : GONE);
	}

	/** The related-games block shows only when the game has related games. */
	public void setAboutGameList(List<GameRelated> list) {
		relatedTitle.setVisibility(list == null || list.isEmpty() ? GONE : VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (activity == null || gameContent == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("parameter1", gameContent.getArticleId());
		if (v.getId() == R.id.game_desc_score) {
			intent.putExtra("parameter2", gameContent.getAppName());
			intent.putExtra("image_url", gameContent.getAppIcon());
			intent.setClass(activity, GameScoreActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.game_desc_strategy_more) {
			intent.setClass(activity, GameRaidersListActivity.class);
			activity.startActivity(intent);
		} else {
			intent.setClass(activity, GameCommentActivity.class);
			activity.startActivityForResult(intent, 1);
		}
	}
}
