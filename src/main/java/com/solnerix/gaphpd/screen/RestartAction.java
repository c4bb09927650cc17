/*
 * Restarts the race on the same GameScreen without changing screens.
 */
package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.RacingMotoActivity;
import com.solnerix.gaphpd.Track;
import com.solnerix.gaphpd.audio.AudioPlayer;
import com.solnerix.gaphpd.data.Progress;

final class RestartAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // raceState goes back to 0 with a fresh countdown, and input stays off until
        // StartRaceAction turns it back on.
        owner.raceState = 0;
        GameScreen.resetCountdown(owner);
        Screen.active = false;
        // The run's coins and distance are added to Progress before the player's coins are zeroed,
        // so nothing earned is lost.
        Progress.addCoins(owner.player.coins);
        Progress.addDistance(owner.distance);
        owner.player.coins = 0;
        owner.resetRace();
        owner.readyEffect.reset();
        // The race, the ready effect, the track and the achievement tracker are all reset.
        Track.reset();
        AudioPlayer.stop(AudioPlayer.raceMusic);
        AudioPlayer.play(AudioPlayer.restartSound);
        Achievements.tracker.reset();
        RacingMotoActivity.instance.onRaceStopped();
    }


    RestartAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
