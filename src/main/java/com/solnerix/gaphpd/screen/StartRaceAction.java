package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.RacingMotoActivity;
import com.solnerix.gaphpd.audio.AudioPlayer;

final class StartRaceAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // State 2 is the pause overlay; it re-enables the input that a restart turned off.
        owner.raceState = 2;
        Screen.active = true;
        AudioPlayer.play(AudioPlayer.raceMusic);
        RacingMotoActivity.instance.onRaceStarted();
    }


    StartRaceAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
