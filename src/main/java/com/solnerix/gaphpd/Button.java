package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.solnerix.gaphpd.screen.Screen;

/** An atlas region at (x, y) that runs its action when a touch on it is released over it. */
public class Button {
	public Action action;
	private final TextureRegion region;
	private final Rectangle bounds;
	private boolean held;

	public Button(float x, float y, TextureAtlas atlas, String regionName) {
		region = atlas.findRegion(regionName);
		bounds = new Rectangle(x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	public void draw(SpriteBatch batch) {
		batch.draw(region, bounds.x, bounds.y);
	}

	public void update() {
		isPressed();
	}

	/** True while a touch holds the button and on the frame it is released over it, which runs the action. */
	public boolean isPressed() {
		boolean over = bounds.contains(Screen.touchPoint.x, Screen.touchPoint.y);
		if (Screen.touching) {
			held = over;
			return over;
		}
		if (!held) return false;
		held = false;
		if (over) action.run();
		return over;
	}
}
