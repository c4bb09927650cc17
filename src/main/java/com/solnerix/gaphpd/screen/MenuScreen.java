package com.solnerix.gaphpd.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.solnerix.gaphpd.Button;
import com.solnerix.gaphpd.KeyState;
import com.solnerix.gaphpd.audio.AudioPlayer;
import com.solnerix.gaphpd.data.Assets;
import com.solnerix.gaphpd.data.Progress;
import com.solnerix.gaphpd.game.Game;

/**
 * The first screen. State 0 waits for queued assets and builds the buttons; state 1 takes Play and
 * the traffic toggle, and back opens the exit popup, which back closes again.
 */
public final class MenuScreen extends Screen {

	private Button playButton, trafficOnButton, trafficOffButton;
	private boolean popupOpen;

	public MenuScreen(Game game) {
		super(game);
		active = true;
		// Assets are only queued here; update state 0 pumps the loading.
		Assets.queueCommon();
		Assets.loadAtlas("menu");
		// Each menu starts its music anew and releases the last one.
		if (music != null) {
			music.dispose();
		}
		music = Gdx.audio.newMusic(Gdx.files.internal("menu.wav"));
		AudioPlayer.play(music);
	}

	@Override
	public final void enter() {
		Assets.loadAtlas("menu");
		state = 0;
	}

	@Override
	public final void exit() {
	}

	@Override
	public final void update(float deltaTime) {
		switch (state) {
			case 0:
				if (Assets.manager.update()) {
					TextureAtlas atlas = Assets.getAtlas("menu");
					playButton = new Button(140, 420, atlas, "MENU_PLAY");
					trafficOnButton = new Button(140, 300, atlas, "MENU_TRAFFIC_ON");
					trafficOffButton = new Button(140, 300, atlas, "MENU_TRAFFIC_OFF");
					playButton.action = new MenuPlayAction(this);
					trafficOnButton.action = trafficOffButton.action = new TrafficAction();
					state = 1;
				}
				break;
			case 1:
				if (popupOpen) {
					PopupDialog.update();

					// Back closes the popup and turns input back on.
					if (KeyState.backPressed) {
						popupOpen = false;
						active = true;
					}
				} else if (KeyState.backPressed) {
					popupOpen = true;
					active = false;
					PopupDialog.exitMode = true;
					PopupDialog.fromShop = false;
					PopupDialog.show();
				} else {
					playButton.update();
					// Only the toggle matching the saved setting is drawn and gets input.
					(Progress.trafficOff ? trafficOffButton : trafficOnButton).update();
				}
		}
	}

	@Override
	public final void render(float deltaTime) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		batch.begin();
		batch.draw(Assets.background, 0, 0);

		if (state == 0) {
			Assets.loadingAnimation.draw(batch, deltaTime);
		} else if (popupOpen) {
			PopupDialog.draw();
		} else {
			playButton.draw(batch);
			(Progress.trafficOff ? trafficOffButton : trafficOnButton).draw(batch);
		}

		batch.end();
	}
}
