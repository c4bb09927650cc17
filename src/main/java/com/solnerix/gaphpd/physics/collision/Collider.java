package com.solnerix.gaphpd.physics.collision;

import com.badlogic.gdx.math.Vector2;
import com.solnerix.gaphpd.Obstacle;
import com.solnerix.gaphpd.Rider;

/** Box test of an obstacle moved by offset against the rider. */
public final class Collider {
	public static HitResult test(Obstacle obstacle, Rider player, Vector2 offset) {
		HitResult result = new HitResult();
		float x = obstacle.position.x - player.position.x, y = obstacle.position.y - player.position.y;
		float w = (obstacle.width + Rider.width) / 2, l = (obstacle.length + Rider.bodyLength) / 2;
		result.hit = Math.abs(x + offset.x) <= w && Math.abs(y + offset.y) <= l;
		if (result.hit) result.fraction = Math.max(entry(x, offset.x, w), entry(y, offset.y, l));
		return result;
	}

	// When the gap c closes to s along a move o that ends inside.
	private static float entry(float c, float o, float s) {
		return Math.abs(c) <= s ? 0 : (Math.abs(c) - s) / Math.abs(o);
	}
}
