package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnerix.gaphpd.data.Assets;

/** The tilt-to-steer hint: a phone rocking left and right for three seconds after the race starts. */
public final class HintOverlay {
	private static TextureRegion region;
	private static float timer;

	// The play atlas is not loaded yet: nothing shows until the race starts.
	public static void init() { timer = 0; }

	// Called once the play atlas has loaded.
	public static void reset() {
		region = Assets.findRegion(Assets.getAtlas("play"), "Hint Tilt");
		timer = 0;
	}

	public static void start() { timer = 3; }

	public static void draw(SpriteBatch batch, float delta) {
		if (timer <= 0) return;
		timer -= delta;
		float w = region.getRegionWidth(), h = region.getRegionHeight();
		batch.draw(region, 240 - w / 2, 250, w / 2, 0, w, h, 1, 1, 20 * MathUtils.sin(timer * MathUtils.PI * 2));
	}
}
