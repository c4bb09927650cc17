package com.solnerix.gaphpd;

import com.solnerix.gaphpd.effect.ShieldEffect;

/** Spikes: crash the rider unless his shield is up. */
public class SpikeSpawner extends Spawner {
	public static float spawnChance = 0.5f;

	public SpikeSpawner() {
		super("spike", 1, 0);
	}

	void hit(Rider player) {
		if (!ShieldEffect.active) player.crashed = true;
	}
}
