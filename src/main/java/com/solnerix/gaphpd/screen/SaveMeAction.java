package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.data.Progress;

final class SaveMeAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // The offer uses a Save Me while one is left, otherwise it offers one for coins.
        owner.showingOffer = true;
        owner.firstOffer = Progress.saveMeCount > 0;
    }


    SaveMeAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
