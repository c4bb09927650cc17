package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.RacingMotoActivity;
import com.solnerix.gaphpd.audio.Sounds;
import com.solnerix.gaphpd.data.Progress;

final class FinishRaceAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // Progress is recorded and saved before the achievement reward is added to bonusCoins.
        Progress.playsLeft--;
        Progress.recordRace();
        Progress.save();
        owner.bonusCoins += Achievements.collectReward();
        // State 6 marks the finished race; running is cleared only after endRace has run.
        owner.state2 = 6;
        RacingMotoActivity.instance.onRaceStopped();
        Sounds.play(Sounds.finishSound);
        GameScreen.endRace(owner);
        owner.running = false;
        owner.readyEffect.reset();
    }


    FinishRaceAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
