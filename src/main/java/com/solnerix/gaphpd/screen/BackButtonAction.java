/*
 * Button action for the bike selection screen that replaces the current screen with a new menu
 * screen on the same game.
 */
package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;

final class BackButtonAction implements Action {

    final BikeSelectScreen owner;


    @Override
    public final void run() {
        owner.game.setScreen(new MenuScreen(owner.game));
    }


    BackButtonAction(BikeSelectScreen bikeSelectScreen) {
        owner = bikeSelectScreen;
    }
}
