package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;

final class ResumeAction implements Action {

    final GameScreen owner;


    @Override
    public final void run() {
        // Input is turned off while the shop popup is open over the results.
        Screen.active = false;
        GameScreen.openShop(owner);
        PopupDialog.show();
        PopupDialog.exitMode = false;
    }


    ResumeAction(GameScreen gameScreen) {
        owner = gameScreen;
    }
}
