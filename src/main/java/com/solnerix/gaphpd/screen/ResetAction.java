/*
 * Button action that ends the race to the menu, first adding the player's coins minus
 * GameScreen.coinsCollected and the run's distance to Progress.
 */
package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.audio.AudioPlayer;
import com.solnerix.gaphpd.data.Progress;

final class ResetAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        Progress.addCoins(owner.player.coins - GameScreen.coinsCollected);
        Progress.addDistance(owner.distance);
        // The coins are cleared only after they are added to Progress, and the music is stopped
        // before the screen changes.
        owner.player.coins = 0;
        AudioPlayer.stop(AudioPlayer.raceMusic);
        owner.game.setScreen(new MenuScreen(owner.game));
    }


    ResetAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
