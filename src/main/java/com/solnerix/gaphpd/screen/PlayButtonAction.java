/*
 * Button action for the bike selection screen that starts a race by switching to a new GameScreen
 * on the same game.
 */
package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;

final class PlayButtonAction implements Action {

    final BikeSelectScreen owner;


    @Override
    public final void run() {
        owner.game.setScreen(new GameScreen(owner.game));
    }


    PlayButtonAction(BikeSelectScreen bikeSelectScreen) {
        owner = bikeSelectScreen;
    }
}
