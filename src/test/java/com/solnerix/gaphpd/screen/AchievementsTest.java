package com.solnerix.gaphpd.screen;

import static org.junit.Assert.*;

import com.solnerix.gaphpd.data.Progress;
import com.solnerix.gaphpd.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	/** Bit 1 (coins in a run) was earned before this start; bit 0 (flips) is earned here. */
	@Test
	public void paysOnceAndIsRememberedAfterRestart() {
		Host.prefs().edit().putInt("earned", 2).commit();
		Host.start();
		assertEquals(0, Achievements.checkCoins(999));
		int reward = Achievements.checkFlips(99);
		assertTrue(reward > 0);
		assertEquals(0, Achievements.checkFlips(99));
		Host.restart();
		assertEquals(0, Achievements.checkFlips(99));
		assertEquals(3, Host.prefs().getInt("earned", 0));
		assertEquals(reward, Progress.coins);
	}

	/** The total distance achievement is reached as soon as the race moves. */
	@Test
	public void runRewardEndsInSavedTotalOnce() {
		Host.prefs().edit().putFloat("totalDistance", 9999.9f).commit();
		GameScreen race = RaceWorldTest.race();
		RaceFlowTest.crash(race);
		RaceWorldTest.until(() -> race.player.coins == 0);
		assertTrue(race.bonusCoins >= Achievements.rewards[4]);
		assertEquals(race.bonusCoins + Achievements.tracker.reward, Host.prefs().getInt("coins", -1));
	}

	/** ROAD TRIP is earned as soon as the race moves; the pause overlay's MENU then banks it once. */
	@Test
	public void runRewardSavedOnceWhenLeftByPauseMenu() {
		Host.prefs().edit().putInt("earned", ~(1 << 4)).putFloat("totalDistance", 9999.9f).commit();
		GameScreen race = RaceWorldTest.race();
		RaceWorldTest.until(() -> GameScreen.coinsCollected > 0);
		RaceFlowTest.tap(22, 777);
		int coins = race.player.coins;
		assertTrue(coins >= Achievements.rewards[4]);
		RaceFlowTest.tap(285, 340);
		RaceFlowTest.assertBanked(coins, 9999.9f + race.distance);
	}
}
