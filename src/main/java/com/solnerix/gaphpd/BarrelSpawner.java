package com.solnerix.gaphpd;

import com.solnerix.gaphpd.effect.FlyEffect;

/** A barrel rolling towards the rider: crashes him unless he flies over it. */
public class BarrelSpawner extends Spawner {
	public static float spawnChance = 0.5f;

	public BarrelSpawner() {
		super("barrel", .9f, 4);
	}

	void hit(Rider player) {
		if (!FlyEffect.active) player.crashed = true;
	}
}
