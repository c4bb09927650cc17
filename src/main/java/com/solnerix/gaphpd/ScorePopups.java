/*
 * Keeps up to eight fading score images in a ring. add writes the next slot, overwriting the
 * oldest once all are used. update ages each image by the frame time and clears it at one second,
 * and draw lifts it 80 pixels and fades its alpha over that second.
 */
package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.Arrays;

/** Bonus popups (+10, +20, ...) rising from the score HUD and fading over a second. */
public final class ScorePopups {
	private static TextureRegion[] bonus;
	private static TextureRegion plus25;
	private static final TextureRegion[] shown = new TextureRegion[8];
	private static final float[] age = new float[8];
	private static int next;

	public static void setRegions(TextureRegion[] bonusRegions, TextureRegion plus25Region) {
		bonus = bonusRegions;
		plus25 = plus25Region;
	}

	public static void prepare() { reset(); }

	public static void reset() {
		Arrays.fill(shown, null);
		next = 0;
	}

	// 0..5 shows bonus[index], 6 shows +25.
	public static void add(int index) {
		shown[next] = index < 6 ? bonus[index] : plus25;
		age[next] = 0;
		// Wraps to slot 0 after slot 7, so a ninth popup within one second replaces the first.
		next = (next + 1) % shown.length;
	}

	public static void update(float delta) {
		for (int i = 0; i < shown.length; i++) {
			if (shown[i] != null && (age[i] += delta) >= 1) shown[i] = null;
		}
	}

	public static void draw(SpriteBatch batch) {
		for (int i = 0; i < shown.length; i++) {
			if (shown[i] == null) continue;
			batch.setColor(1, 1, 1, 1 - age[i]);
			batch.draw(shown[i], 330, 620 + 80 * age[i]);
		}
		batch.setColor(Color.WHITE);
	}
}
