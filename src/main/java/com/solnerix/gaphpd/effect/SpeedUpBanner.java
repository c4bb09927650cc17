/*
 * Counts a one-second timer down each frame and restarts it on every beat. draw centres the region
 * on x 240 at y 450 while time is left.
 */
package com.solnerix.gaphpd.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** Shows "Speeding Up" for a second after each speed-up beat. */
public class SpeedUpBanner {
	private final TextureRegion region;
	private float timer;

	public SpeedUpBanner(TextureRegion region) { this.region = region; }

	public void update(float delta, boolean beat) {
		timer = beat ? 1 : timer - delta;
	}

	public void draw(SpriteBatch batch) {
		if (timer > 0) batch.draw(region, 240 - region.getRegionWidth() / 2, 450);
	}

	public void reset() { timer = 0; }
}
