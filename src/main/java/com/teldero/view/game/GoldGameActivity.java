/*
 * Declares a GameList screen on BaseListActivity whose loadData, initData and onItemClick
 * overrides all have empty bodies.
 */
package com.teldero.view.game;

import android.view.View;
import android.widget.AdapterView;

import com.teldero.base.BaseListActivity;
import com.teldero.bean.GameList;

public class GoldGameActivity extends BaseListActivity<GameList>{

    @Override
    protected void loadData(int where) {

    }

    @Override
    protected void initData() {
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
