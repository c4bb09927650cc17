/*
 * The rate prompt's later button: it clears the race screen's flag that shows the prompt.
 */
package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;

final class LaterAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        owner.showingRatePrompt = false;
    }


    LaterAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
