package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.data.Progress;

final class TrafficAction implements Action {

    @Override
    public final void run() {
        // The menu's toggle turns the race traffic on or off and saves the choice.
        Progress.trafficOff = !Progress.trafficOff;
        Progress.save();
    }
}
