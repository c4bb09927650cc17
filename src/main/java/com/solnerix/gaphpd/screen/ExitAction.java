package com.solnerix.gaphpd.screen;

import com.badlogic.gdx.Gdx;
import com.solnerix.gaphpd.Action;

final class ExitAction implements Action {

    @Override
    public final void run() {
        // The exit popup's confirm button leaves the app.
        Gdx.app.exit();
    }
}
