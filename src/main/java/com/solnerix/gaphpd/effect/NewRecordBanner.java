package com.solnerix.gaphpd.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** Shows "New Record" for two seconds the first time the run passes the best score. */
public class NewRecordBanner {
	private final TextureRegion region;
	private boolean shown;
	private float timer;

	public NewRecordBanner(TextureRegion region) { this.region = region; }

	public void update(float delta, boolean newRecord) {
		timer -= delta;
		if (newRecord && !shown) {
			shown = true;
			timer = 2;
		}
	}

	public void draw(SpriteBatch batch) {
		if (timer > 0) batch.draw(region, 240 - region.getRegionWidth() / 2, 520);
	}

	public void reset() {
		shown = false;
		timer = 0;
	}
}
