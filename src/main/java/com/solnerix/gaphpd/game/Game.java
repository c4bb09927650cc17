package com.solnerix.gaphpd.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.solnerix.gaphpd.KeyState;
import com.solnerix.gaphpd.data.Assets;
import com.solnerix.gaphpd.data.Progress;
import com.solnerix.gaphpd.screen.Achievements;
import com.solnerix.gaphpd.screen.MenuScreen;
import com.solnerix.gaphpd.screen.Screen;

/** The application: loads the saved progress and art, then runs the shown screen each frame. */
public class Game implements ApplicationListener {
	Screen screen;
	// Set by a back key press, consumed by the next frame.
	private boolean backPending;

	public void create() {
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.BACK) backPending = true;
				return false;
			}
		});
		Screen.loadFont();
		Progress.load();
		Achievements.load();
		Assets.load();
		setScreen(new MenuScreen(this));
	}

	public void resize(int width, int height) {}

	public void render() {
		KeyState.backPressed = backPending;
		backPending = false;
		Screen.updateInput();
		float delta = Gdx.graphics.getDeltaTime();
		// screen is read again: update may replace it.
		screen.update(delta);
		screen.render(delta);
	}

	public void pause() { screen.exit(); }

	public void resume() { screen.enter(); }

	public void dispose() {}

	public void setScreen(Screen screen) { this.screen = screen; }
}
