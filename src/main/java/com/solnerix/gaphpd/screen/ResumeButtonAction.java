package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;

final class ResumeButtonAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // State 2 fades the pause overlay out and then returns to nextState.
        owner.pausing = false;
    }


    ResumeButtonAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
