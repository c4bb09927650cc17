/*
 * Button action that unlocks the selected bike when the player has enough coins, and otherwise
 * opens the popup dialog.
 */
package com.solnerix.gaphpd.screen;

import com.solnerix.gaphpd.Action;
import com.solnerix.gaphpd.data.GameConfig;
import com.solnerix.gaphpd.data.Progress;

final class UnlockButtonAction implements Action {

    final BikeSelectScreen owner;


    @Override
    public final void run() {
        // The button is polled only while the selected bike is locked, so the toggle below turns
        // it to unlocked, and bike 0's price of 0 always passes.
        if(Progress.coins >= owner.prices[GameConfig.selectedBike]) {
            Progress.unlocked[GameConfig.selectedBike] = !Progress.unlocked[GameConfig.selectedBike];
            // Charges the price, saves the unlock, records the spending and refreshes the
            // achievements.
            Progress.addCoins(-owner.prices[GameConfig.selectedBike]);
            Progress.saveUnlock(GameConfig.selectedBike);
            Progress.addSpent(owner.prices[GameConfig.selectedBike]);
            Achievements.update();
            Achievements.save();
        } else {
            // Opens the shop popup, which BikeSelectScreen draws instead of the carousel while
            // input is turned off.
            owner.insufficientFunds = true;
            PopupDialog.fromShop = true;
            Screen.active = false;
            PopupDialog.show();
        }

    }


    UnlockButtonAction(BikeSelectScreen bikeSelectScreen) {
        owner = bikeSelectScreen;
    }
}
