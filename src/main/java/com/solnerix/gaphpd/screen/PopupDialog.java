package com.solnerix.gaphpd.screen;

import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnerix.gaphpd.Button;
import com.solnerix.gaphpd.data.Assets;
import com.solnerix.gaphpd.data.Progress;

/**
 * The popup over a screen: in exitMode it asks to leave the game and its button does; opened from
 * the shop (an unlock, or the results) it shows the player's coin total. The screen that shows it
 * closes it on back.
 */
final class PopupDialog {

	static boolean exitMode, fromShop;
	private static TextureRegion panel;
	private static Button confirmButton;

	static void show() {
		TextureAtlas atlas = Assets.getAtlas("common");
		panel = Assets.findRegion(atlas, "POPUP_PANEL");
		confirmButton = new Button(160, 290, atlas, "POPUP_YES");
		confirmButton.action = new ExitAction();
	}

	static void update() {
		if (exitMode && !fromShop) {
			confirmButton.update();
		}
	}

	/** Draws inside the caller's begun batch. */
	static void draw() {
		Screen.batch.draw(panel, 40, 250);

		if (exitMode && !fromShop) {
			Screen.font.drawMultiLine(Screen.batch, "EXIT THE GAME?", 40, 480, 400, HAlignment.CENTER);
			confirmButton.draw(Screen.batch);
		} else {
			Screen.font.drawMultiLine(Screen.batch, "COINS " + Progress.coins + "\nBACK TO CLOSE", 40, 480, 400, HAlignment.CENTER);
		}
	}
}
