/*
 * Hosts a GameListFragment in the frameLayout container of this activity, sets the screen title,
 * and asks the fragment to hide its help view.
 */
package com.teldero.view.game;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;

/**
 * 游戏列表
 */

public class GameListActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        setTitleText("游戏中心");
        GameListFragment fragment = new GameListFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frameLayout, fragment);
        // commit() schedules the transaction instead of running it at once, so the fragment is
        // attached later on the main thread.
        ft.commit();
        fragment.setHelpViewGone();
    }


}
