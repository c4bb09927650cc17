package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;

final class ResumeAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // Input is turned off and the race paused while the popup dialog is open.
        Screen.active = false;
        GameScreen.pauseRace(owner);
        PopupDialog.show();
        PopupDialog.exitMode = false;
    }


    ResumeAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
