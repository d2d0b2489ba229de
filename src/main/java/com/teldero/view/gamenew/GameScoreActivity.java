/*
 * Shows one game's rating breakdown. The header picture, title and game id come from intent
 * extras, and the score details come from a POST to the "Game"/"gradeDetail" endpoint. The
 * response fills the score text, the rating count, a star bar and one progress row per grade. The
 * LoadView shows the loading, error and success states, and tapping its error page sends the
 * request again.
 */
package com.teldero.view.gamenew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.game.GameScoreBean;
import com.teldero.bean.game.GameScoreBeanEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.StringUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.gamenew.view.RatingBarView;
import com.teldero.view.gamenew.view.ScorePorgressView;

import java.util.List;

public class GameScoreActivity extends BaseActivity implements View.OnClickListener {
	private TextView scoreView;
	private RatingBarView ratingBar;
	private TextView titleView;
	private String gameId;
	private TextView commentCountView;
	private LinearLayout starContainer;
	private ImageView headImageView;
	private String imageUrl;
	private String gameTitle;
	private LoadView loadView;
	private View titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageName = "GameScoreActivity";
		Intent it = getIntent();
		// Expects the game id in "parameter1", the title in "parameter2" and the header image in
		// "image_url".
		if (it != null) {
			gameId = it.getStringExtra("parameter1");
			gameTitle = it.getStringExtra("parameter2");
			imageUrl = it.getStringExtra("image_url");
		}

		setContentView(R.layout.activity_gamescore);

		headImageView = (ImageView) findViewById(R.id.civ_headpic);
		titleView = (TextView) findViewById(R.id.tv_game_title);
		scoreView = (TextView) findViewById(R.id.tv_game_score);
		ratingBar = (RatingBarView) findViewById(R.id.rb_game_score);
		commentCountView = (TextView) findViewById(R.id.tv_game_comment_count);
		starContainer = (LinearLayout) findViewById(R.id.star_container);

		ImageLoaderHelper.getInstance().loadBigImage(headImageView, imageUrl);

		titleView.setText(gameTitle);

		// The title bar, taken from another package's resources, is made transparent and given a
		// white back icon to sit over the header picture.
		titleBar = findViewById(com.milavia.ad.R.id.title);
		titleBar.setBackgroundColor(getResources().getColor(
				R.color.transparent));

		((ImageView) findViewById(R.id.page_head_back_video))
				.setImageResource(R.drawable.left_back_click_white_selector);

		findViewById(R.id.driver_video).setVisibility(View.GONE);

		loadView = (LoadView) findViewById(R.id.loadview);
		loadView.setErrorPageClickListener(this);
		loadScore();
	}

	private void loadScore() {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "gradeDetail");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("gameId", gameId);

		HttpClient2.getInstance().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				GameScoreBeanEntity dataEntity = null;
				try {
					dataEntity = JSONObject.parseObject(result,
							GameScoreBeanEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply that cannot be parsed shows the app's data-error text, while a server
				// error shows the server's own msg.
				if (dataEntity == null) {
					loadView.showErrorPage(AppApplication.getApp().getString(
							R.string.data_error));
					return;
				}
				if (!dataEntity.noError()) {
					loadView.showErrorPage(dataEntity.msg);
					return;
				}

				// A reply with no error but no data shows the error page.
				GameScoreBean data = dataEntity.getData();
				if (data == null) {
					loadView.showErrorPage(AppApplication.getApp().getString(
							R.string.data_error));
					return;
				}

				String gradeScore = data.getGradeScore();

				scoreView.setText(gradeScore);

				String perStartNum = data.getPerStartNum();

				// The count text is followed by a fixed suffix, so a count of "120" is shown with
				// the suffix appended.
				commentCountView.setText(perStartNum + "次评分");

				// The score is read as a float, with 0 when it cannot be parsed, and halved for
				// the star bar. For example, "8.6" gives 4.3 stars.
				ratingBar.setStar(StringUtils.toFloat(gradeScore, 0) / 2f);

				List<GameScoreBean.Grade> list = data.getGradeList();

				// Old rows are cleared only when new ones arrive, so a reply with no grade list
				// keeps whatever rows were there.
				if (list != null && !list.isEmpty()) {
					starContainer.removeAllViews();

					for (int i = 0; i < list.size(); i++) {
						GameScoreBean.Grade g = list.get(i);
						// Each ratio is read as a float, with 0 when it cannot be parsed.
						ScorePorgressView spv = new ScorePorgressView(
								GameScoreActivity.this, g.getTitle(),
								StringUtils.toFloat(g.getRatio(), 0));
						starContainer.addView(spv);
					}
				}

				// The content is revealed 200 ms after the views are filled.
				loadView.postDelayed(new Runnable() {

					@Override
					public void run() {
						loadView.showSuccess();
					}
				}, 200);
			}

			@Override
			public void onError(HttpException error, String msg) {
				loadView.showErrorPage();
			};

			@Override
			public void onStart() {
				// Each attempt, including a retry, first shows the loading page.
				loadView.showLoadPage(null);
			};

		});
	}

	@Override
	public void onClick(View v) {
		// A tap on the error page sends the whole score request again.
		if (v.getId() == R.id.error_page) {
			loadScore();
		}
	}

}
