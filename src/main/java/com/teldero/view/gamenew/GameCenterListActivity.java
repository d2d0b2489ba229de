/*
 * Sets up the game center list screen entirely in onCreate. It sets the layout and title, wires
 * the title-bar download shortcut, and then attaches the list fragment.
 */
package com.teldero.view.gamenew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.view.game.GameListFragment;

/**
 * Shows GameListFragment in mall_fragment_content. The right title image opens
 * GameDownloadActivity, and it is made visible only after its image and click handler are set.
 */
public class GameCenterListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_faxian);
		this.setTitleText("游戏中心");
		ImageView image = (ImageView) findViewById(R.id.image_title_right);
		image.setImageResource(R.drawable.game_ranking_download);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, GameDownloadActivity.class));
			}
		});
		image.setVisibility(View.VISIBLE);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		GameListFragment gameListFragment = new GameListFragment();
		// The fragment is added only when the container holds none. After the activity is
		// recreated, the restored fragment stays and no second copy is stacked on it. In that case
		// the GameListFragment built above is never used.
		if (getSupportFragmentManager().findFragmentById(R.id.mall_fragment_content) == null) {
			transaction.add(R.id.mall_fragment_content, gameListFragment);
			transaction.commit();
		}
	}
}
