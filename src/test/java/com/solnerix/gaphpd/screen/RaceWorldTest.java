/*
 * Robolectric tests of the race world. race() drives the menu and bike select into a running race,
 * and until steps frames until a condition holds; the RaceFlowTest helpers build on both.
 */
package com.solnerix.gaphpd.screen;

import static org.junit.Assert.*;

import com.solnerix.gaphpd.BeatSequencer;
import com.solnerix.gaphpd.Obstacle;
import com.solnerix.gaphpd.Traffic;
import com.solnerix.gaphpd.host.Host;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaceWorldTest {

	static void until(BooleanSupplier done) {
		// At most 600 frames, ten seconds at 1/60 s each; the assert after the loop fails the test
		// on a timeout.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) Host.frames(1);
		assertTrue(done.getAsBoolean());
	}

	/** Menu, Play, bike 0's Play, then frames until the ready animation has given way to the race. */
	static GameScreen race() {
		Host.start();
		until(() -> Host.state() == 1);
		Host.tap(240, 460);
		until(() -> Host.screen() instanceof BikeSelectScreen && Host.state() == 2);
		Host.tap(365, 245);
		until(() -> Host.screen() instanceof GameScreen && Host.state() == 1);
		return (GameScreen) Host.screen();
	}

	@Test
	public void crashIntoCarReachesResults() {
		GameScreen game = race();
		Obstacle car = new Obstacle(1.4f, 3);
		car.position.set(game.player.position.x, game.player.position.y - 10);
		Traffic.cars.add(car);
		// A car 10 units ahead reaches state 4 within 60 frames and state 3 within 200 more,
		// having saved a positive best.
		Host.frames(60);
		assertEquals(4, Host.state());
		Host.frames(200);
		assertEquals(3, Host.state());
		assertTrue(Host.prefs().getInt("best", 0) > 0);
	}

	@Test
	public void tiltSteersAcrossAndRoadEdgeHolds() {
		GameScreen game = race();
		Host.tilt(-3);
		Host.frames(20);
		assertTrue(game.player.position.x > .5f);
		Host.frames(60);
		// After 60 more frames x stops at exactly 2.5, so steering is clamped there.
		assertEquals(2.5f, game.player.position.x, 0);
	}

	@Test
	public void noCarsWhileTrafficOff() {
		Host.prefs().edit().putBoolean("trafficOff", true).commit();
		race();
		// Density is raised only once traffic is active, so the empty list comes from the
		// trafficOff setting.
		until(() -> BeatSequencer.trafficActive);
		Traffic.density = 100;
		Host.frames(30);
		assertEquals(0, Traffic.cars.size);
	}
}
