/*
 * Host-free checks of race rules: the collider's overlap test with its entry fraction, and whether
 * the shield keeps a spike from crashing the rider.
 */
package com.solnerix.gaphpd;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.solnerix.gaphpd.effect.ShieldEffect;
import com.solnerix.gaphpd.physics.collision.Collider;
import com.solnerix.gaphpd.physics.collision.HitResult;
import org.junit.Test;

public class RaceRulesTest {

	@Test
	public void colliderHitsWithContactFractionAndMisses() {
		Rider rider = new Rider(new Vector2());
		Obstacle car = new Obstacle(1.4f, 3);
		car.position.set(.5f, -3);
		// Boxes touch once the 3-unit gap closes to 2.5: halfway along a move of 1.
		HitResult hit = Collider.test(car, rider, new Vector2(0, 1));
		assertTrue(hit.hit);
		// Gap 3 minus the 2.5 half-length sum is 0.5, divided by the move of 1 gives 0.5.
		assertEquals(.5f, hit.fraction, 1e-5f);
		// A move of 0.4 leaves a gap of 2.6, over 2.5, so there is no hit.
		assertFalse(Collider.test(car, rider, new Vector2(0, .4f)).hit);
	}

	@Test
	public void spikeCrashesOnlyWithoutShield() {
		Rider rider = new Rider(new Vector2());
		SpikeSpawner spike = new SpikeSpawner();
		spike.place(0, -1);
		spike.spawned = true;
		// ShieldEffect is static, so the test sets it both ways itself.
		ShieldEffect.active = true;
		spike.update(0, rider);
		assertFalse(rider.hasCrashed());
		ShieldEffect.active = false;
		spike.update(0, rider);
		assertTrue(rider.hasCrashed());
	}
}
