/*
 * Reports whether loading the start-screen game cover failed or succeeded.
 */
package com.teldero.view.game.gameconfig;

public interface GameConfigCallback {

    void onLoadFailed();

    void onLoadSuccess();
}
