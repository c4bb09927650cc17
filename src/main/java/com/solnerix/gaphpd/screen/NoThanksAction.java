/*
 * The offer's decline button: it clears the race screen's flag that shows the Save Me offer.
 */
package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;

final class NoThanksAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        owner.showingOffer = false;
    }


    NoThanksAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
