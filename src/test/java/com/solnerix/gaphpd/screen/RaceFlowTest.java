/*
 * Robolectric tests that drive a race through Host's simulated frames and taps, checking the pause
 * overlay, the results with Save Me, the rate prompt and the progress saved when a run ends. The
 * helpers chain: race seeds the preferences and then rides into a race, crash puts a car in the
 * player's path and waits for the results, and tap and back each add a frame so the next assertion
 * sees the input's effect. Expected saved totals are worked out from Progress and GameScreen
 * statics just before the step that banks them.
 */
package com.solnerix.gaphpd.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import com.solnerix.gaphpd.Obstacle;
import com.solnerix.gaphpd.Traffic;
import com.solnerix.gaphpd.data.Progress;
import com.solnerix.gaphpd.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaceFlowTest {

	/** Starts with these saved coins and Save Me (every achievement earned: none pays) and rides a race. */
	static GameScreen race(int coins, int saveMe) {
		// Committed before race starts the activity, so the game reads these values when it loads.
		Host.prefs().edit().putInt("coins", coins).putInt("saveMe", saveMe).putInt("earned", -1).commit();
		return RaceWorldTest.race();
	}

	/** A car right ahead; frames until the results have faded in. */
	static void crash(GameScreen race) {
		Obstacle car = new Obstacle(1.4f, 3);
		car.position.set(race.player.position.x, race.player.position.y - 10);
		Traffic.cars.add(car);
		// until fails the test if state 3 is not reached within 600 frames.
		RaceWorldTest.until(() -> Host.state() == 3);
		Host.frames(31);
	}

	static void tap(float x, float y) {
		Host.tap(x, y);
		// Host.tap leaves the release for the next frame, so this frame lets the screen act on it
		// before the caller asserts.
		Host.frames(1);
	}

	static void back() {
		Host.back();
		Host.frames(1);
	}

	/** Menu banks the run: what Progress holds plus the run's coins and distance. */
	static void assertBanked(int coins, float distance) {
		assertTrue(Host.screen() instanceof MenuScreen);
		SharedPreferences p = Host.prefs();
		assertEquals(coins, p.getInt("coins", -1));
		assertEquals(distance, p.getFloat("totalDistance", -1), .01f);
	}

	@Test
	public void pauseOverlayResumesRestartsAndLeaves() {
		GameScreen race = race(0, 0);
		Host.pause();
		assertEquals(2, race.raceState);
		Host.resume();
		tap(350, 570);
		Host.frames(40);
		assertEquals(1, race.raceState);
		back();
		assertEquals(2, race.raceState);
		tap(135, 460);
		assertEquals(0, race.raceState);
		RaceWorldTest.until(() -> Host.state() == 1);
		Host.frames(30);
		tap(22, 777);
		assertEquals(2, race.raceState);
		// Fixing the run's coins makes the banked total exact: Progress.coins + 7, with the run's
		// distance added the same way.
		race.player.coins = 7; // the run's coins
		int coins = Progress.coins + 7;
		float distance = Progress.totalDistance + race.distance;
		assertTrue(race.distance > 0);
		tap(285, 340);
		assertBanked(coins, distance);
	}

	@Test
	public void resultsCountCoinsAndSaveMeRidesOn() {
		GameScreen race = race(1500, 1);
		race.player.coins = 20;
		crash(race);
		RaceWorldTest.until(() -> race.player.coins == 0);
		// Counting the 20 run coins into the 1500 saved gives 1520.
		assertEquals(1520, Host.prefs().getInt("coins", 0));
		tap(330, 700);
		assertTrue(race.showingShop);
		back();
		assertFalse(race.showingShop);
		tap(211, 345);
		assertTrue(race.showingOffer && race.firstOffer);
		back();
		assertFalse(race.showingOffer);
		tap(211, 345);
		tap(235, 177);
		assertFalse(race.showingOffer);
		tap(211, 345);
		float score = GameScreen.score;
		// With one Save Me held, this tap spends it: raceState becomes 6, the score is kept and
		// the saved count drops from 1 to 0.
		tap(340, 265);
		assertEquals(6, race.raceState);
		assertEquals(score, GameScreen.score, 0);
		assertEquals(0, Host.prefs().getInt("saveMe", -1));
		RaceWorldTest.until(() -> Host.state() == 1);
		crash(race);
		RaceWorldTest.until(() -> race.player.coins == 0);
		// No Save Me is left now, so the tap below buys one for 1000 coins, which shows in the
		// saved count going back to 1.
		int coins = Progress.coins - 1000;
		tap(211, 345);
		assertFalse(race.firstOffer);
		tap(335, 265);
		assertEquals(1, Host.prefs().getInt("saveMe", -1));
		assertEquals(coins, Host.prefs().getInt("coins", -1));
		assertTrue(race.firstOffer);
		tap(235, 177);
		race.player.coins = 9;
		coins = Progress.coins + 9;
		float distance = Progress.totalDistance + race.distance;
		back();
		assertBanked(coins, distance);
	}

	/** Crashes and restarts from the results until the fifth crash of the screen shows the rate prompt. */
	static GameScreen fifthCrash() {
		GameScreen race = race(999, 0);
		for (int i = 1; i < 5; i++) {
			crash(race);
			assertFalse(race.showingRatePrompt);
			// Restarting from the results sets raceState to 0; each pass adds one crash on the
			// same screen.
			tap(350, 270);
			assertEquals(0, race.raceState);
			RaceWorldTest.until(() -> Host.state() == 1);
		}
		crash(race);
		assertTrue(race.showingRatePrompt);
		return race;
	}

	@Test
	public void rateOpensStorePageAndAsksOnce() {
		GameScreen race = fifthCrash();
		tap(345, 260);
		assertFalse(race.showingRatePrompt);
		assertEquals("market://details?id=com.hvamnt.nspgss",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		tap(350, 270);
		RaceWorldTest.until(() -> Host.state() == 1);
		// A sixth crash after rating shows no prompt.
		crash(race);
		assertFalse(race.showingRatePrompt);
	}

	@Test
	public void laterClosesPromptAndLesGoWithoutCoinsOpensShop() {
		GameScreen race = fifthCrash();
		tap(235, 175);
		assertFalse(race.showingRatePrompt);
		tap(211, 345);
		// With 999 coins, under the 1000 a Save Me costs here, the buy tap opens the shop and
		// leaves both coins and Save Me unchanged.
		tap(335, 265);
		assertTrue(race.showingShop);
		assertEquals(999, Host.prefs().getInt("coins", -1));
		assertEquals(0, Progress.saveMeCount);
	}

	@Test
	public void appPausedAndResumedWhileLoadingStillStartsRace() {
		MenuSelectTest.select(0, 0);
		MenuSelectTest.tap(365, 245);
		assertEquals(5, Host.state());
		// Pausing while state 5 holds checks that loading still reaches the race.
		Host.pause();
		Host.resume();
		RaceWorldTest.until(() -> Host.state() == 1);
	}
}
