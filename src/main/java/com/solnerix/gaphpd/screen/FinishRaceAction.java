package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.RacingMotoActivity;
import com.solnerix.gaphpd.audio.AudioPlayer;
import com.solnerix.gaphpd.data.GameConfig;
import com.solnerix.gaphpd.data.Progress;

final class FinishRaceAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // Progress is recorded and saved before the achievement reward is added to bonusCoins.
        Progress.saveMeCount--;
        Progress.recordGame(GameConfig.selectedBike);
        Progress.save();
        owner.bonusCoins += Achievements.collectReward();
        // State 6 is the run back in after Save Me; the offer is closed only after continueRace has run.
        owner.raceState = 6;
        RacingMotoActivity.instance.onRaceStopped();
        AudioPlayer.play(AudioPlayer.finishSound);
        owner.continueRace();
        owner.showingOffer = false;
        owner.readyEffect.reset();
    }


    FinishRaceAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
