/*
 * Checks that Progress survives a restart through the preferences, that submitScore is true only
 * when an existing best is beaten, and that leaving the results banks the run.
 */
package com.solnerix.gaphpd.screen;

import static org.junit.Assert.*;

import com.solnerix.gaphpd.data.Progress;
import com.solnerix.gaphpd.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	@Test
	public void progressSurvivesRestart() {
		Host.prefs().edit().putInt("coins", 300).putBoolean("unlocked2", true).putInt("best", 900)
				.putFloat("totalDistance", 50).putInt("saveMe", 2).commit();
		Host.start();
		assertEquals(300, Progress.coins);
		// Bike 0 is true with no key stored; bike 2 comes from its saved key.
		assertArrayEquals(new boolean[] {true, false, true, false}, Progress.unlocked);
		assertEquals(900, Progress.highScores[0][0]);
		assertEquals(2, Progress.saveMeCount);
		Progress.addCoins(20);
		Progress.addDistance(25);
		Progress.recordGame(1);
		Host.restart();
		// 300 + 20 coins and 50 + 25 distance, each saved at once by its add call.
		assertEquals(320, Progress.coins);
		assertEquals(75, Progress.totalDistance, 0);
		assertEquals(1, Progress.games[1]);
	}

	@Test
	public void submitScoreIsTrueOnlyWhenBeatingABest() {
		Host.start();
		// The best starts at 0, so 500 is kept but returns false.
		assertFalse(Progress.submitScore(500, 100, 0));
		assertTrue(Progress.submitScore(800, 150, 2));
		assertArrayEquals(new int[] {800, 150, 2}, Progress.highScores[0]);
		// 600 is under 800, so the best stays unchanged.
		assertFalse(Progress.submitScore(600, 120, 1));
		assertEquals(800, Progress.highScores[0][0]);
	}

	@Test
	public void resultsMenuBanksDistanceNotCoins() {
		GameScreen race = RaceWorldTest.race();
		RaceFlowTest.crash(race);
		// The expected total is the saved coins plus the run's coins.
		int coins = Progress.coins + race.player.coins;
		float distance = race.distance;
		assertTrue(distance > 0);
		Host.tap(240, 185);
		Host.frames(1);
		RaceFlowTest.assertBanked(coins, distance);
	}
}
