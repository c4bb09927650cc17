/*
 * The rate prompt's accept button. The market URI is built from the running activity's package
 * name, so RacingMotoActivity.instance must be set.
 */
package com.solnerix.gaphpd.screen;

import com.badlogic.gdx.Gdx;
import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.RacingMotoActivity;

final class RateAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // Opens the app's store page and closes the prompt.
        Gdx.net.openURI("market://details?id=" + RacingMotoActivity.instance.getPackageName());
        owner.showingRatePrompt = false;
    }


    RateAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
