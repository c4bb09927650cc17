package com.solnerix.gaphpd;

import com.solnerix.gaphpd.effect.FlyEffect;

/** Finds the car the rider can run into this frame; none while he flies over them. */
public final class ObstacleFinder {
	public static Obstacle findNearest(Rider player, float dt) {
		if (FlyEffect.active) return null;
		Obstacle nearest = null;
		float best = 0;
		for (int i = 0; i < Traffic.cars.size; i++) {
			Obstacle car = Traffic.cars.get(i);
			// The gaps between the boxes, along and across the road, against how far they close in dt.
			float gap = Math.abs(car.position.y - player.position.y) - (car.length + Rider.bodyLength) / 2;
			float side = Math.abs(car.position.x - player.position.x) - (car.width + Rider.width) / 2;
			if (gap <= Math.abs(car.velocity.y - player.velocity.y) * dt && side <= Math.abs(car.velocity.x - player.velocity.x) * dt
					&& (nearest == null || gap < best)) {
				nearest = car;
				best = gap;
			}
		}
		return nearest;
	}
}
