package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Coin markers, one on each new row somewhere across the road. Riding through one (any, while flying) pays coins by
 * the streak of markers taken in a row; every fourth in a row raises the multiplier. Missing one ends the streak.
 */
public final class BeatEffects {
	private static final int[] pay = {10, 10, 10, 10, 20, 30};
	private static final Array<Vector2> markers = new Array<Vector2>();
	private static int streak;
	private static boolean flying;
	private static TextureRegion region;

	public static void init() {
		reset();
	}

	public static void load() {
		region = Quad.region("coin marker");
	}

	public static void prepare() {
		streak = 0;
		flying = false;
	}

	public static void reset() {
		markers.clear();
		prepare();
	}

	public static void setFlying(boolean flying) {
		BeatEffects.flying = flying;
	}

	public static void spawnAt(int row) {
		markers.add(new Vector2(MathUtils.random(-2f, 2f), row * 30));
	}

	static void collect(Rider player) {
		for (int i = markers.size - 1; i >= 0; i--) {
			Vector2 m = markers.get(i);
			if (Math.abs(m.y - player.position.y) < Rider.bodyLength / 2 && (flying || Math.abs(m.x - player.position.x) < 1)) {
				int index = Math.min(streak++, 5);
				ScorePopups.add(index);
				player.coins += pay[index];
				if (streak % 4 == 0 && player.multiplier < 5) player.multiplier = (int) player.multiplier + 1.4f;
				markers.removeIndex(i);
			} else if (m.y > player.position.y + Rider.bodyLength / 2) {
				streak = 0;
				markers.removeIndex(i);
			}
		}
	}

	public static void render(GL10 gl) {
		for (int i = 0; i < markers.size; i++) Quad.draw(gl, region, markers.get(i).x, markers.get(i).y, .8f, .8f, .3f, true);
	}
}
