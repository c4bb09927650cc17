package com.solnerix.gaphpd;

/** A power-up: taking it pays +25 and gives flying or the shield. */
public class PickupSpawner extends Spawner {
	public static float spawnChance = 0.5f;

	public PickupSpawner() {
		super("pickup", .8f, 0);
	}

	void hit(Rider player) {
		spawned = false;
		player.coins += 25;
		ScorePopups.add(6);
		player.powerUp(Math.random() < .5);
	}
}
