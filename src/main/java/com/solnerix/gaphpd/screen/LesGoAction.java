/*
 * Buys a Save Me for 1000 coins, adds it to spent and saveMeCount, and sets firstOffer; short of
 * coins, it runs ResumeAction instead.
 */
package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.data.Progress;

final class LesGoAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // A Save Me costs 1000 coins; without them ResumeAction opens the shop popup.
        if(Progress.coins >= 1000) {
            Progress.addCoins(-1000);
            Progress.addSpent(1000);
            Progress.saveMeCount++;
            // The add calls saved already; this stores the raised saveMeCount.
            Progress.save();
            owner.firstOffer = true;
        } else {
            new ResumeAction(owner).run();
        }
    }


    LesGoAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
