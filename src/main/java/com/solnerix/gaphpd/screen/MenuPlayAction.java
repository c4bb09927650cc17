/*
 * The menu's Play button replaces the shown screen with a new bike select screen on the same game.
 */
package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;

final class MenuPlayAction implements Action {

    final MenuScreen owner;


    @Override
    public final void run() {
        // Opens the bike select screen.
        owner.game.setScreen(new BikeSelectScreen(owner.game));
    }


    MenuPlayAction(MenuScreen menuScreen) {
        owner = menuScreen;
    }
}
