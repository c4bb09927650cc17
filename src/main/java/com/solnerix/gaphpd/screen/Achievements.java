package com.solnerix.gaphpd.screen;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.solnerix.gaphpd.data.GameConfig;
import com.solnerix.gaphpd.data.Progress;

/**
 * Ten fixed achievements, one per check method. Each pays its coins once, banked in Progress at once,
 * the first time its value reaches the threshold; the earned ones are a bit set saved as "earned".
 */
public final class Achievements {
	static final String[] names = {"STUNTMAN", "COLLECTOR", "HIGH SCORER", "LONG RIDE", "ROAD TRIP",
		"REGULAR", "CHAMPION", "LOYAL RIDER", "SAVER", "GARAGE"};
	static final float[] thresholds = {3, 100, 5000, 1000, 10000, 10, 10000, 20, 2000, 2};
	static final int[] rewards = {50, 50, 100, 100, 200, 100, 200, 100, 100, 200};
	static int earned;
	static final Run tracker = new Run();

	/** The run's record: the reward waiting for it and the banner of the last achievement earned. */
	static final class Run {
		int reward, shown;
		float bannerTime;

		void reset() {
			reward = 0;
			bannerTime = 0;
		}
	}

	public static void load() {
		earned = Progress.prefs().getInteger("earned");
	}

	static void save() {
		Preferences p = Progress.prefs();
		p.putInteger("earned", earned);
		p.flush();
	}

	// Pays achievement i when it is not earned yet and value has reached its threshold.
	private static int check(int i, float value) {
		if ((earned & 1 << i) != 0 || value < thresholds[i]) return 0;
		earned |= 1 << i;
		save();
		Progress.addCoins(rewards[i]);
		tracker.shown = i;
		tracker.bannerTime = 3;
		return rewards[i];
	}

	static int checkFlips(int flips) { return check(0, flips); }
	static int checkCoins(int coins) { return check(1, coins); }
	static int checkScore(float score) { return check(2, score); }
	static int checkDistance(float distance) { return check(3, distance); }
	static int checkTotalDistance(float distance) { return check(4, distance); }

	// The results checks read saved progress; their coins are banked already, and wait in the
	// run's record only to be shown in the run's count (bonusCoins) after I'M BACK.
	static void checkRunEnd() {
		int runs = 0;
		for (int g : Progress.games) runs += g;
		tracker.reward += check(5, runs);
	}

	static void checkBestScore() { tracker.reward += check(6, Progress.highScores[0][0]); }
	static void checkGamesPlayed() { tracker.reward += check(7, Progress.games[GameConfig.selectedBike]); }
	static void checkSavedCoins() { tracker.reward += check(8, Progress.coins); }

	static void checkRider() {
		int riders = 0;
		for (boolean u : Progress.unlocked) if (u) riders++;
		tracker.reward += check(9, riders);
	}

	static int collectReward() {
		int reward = tracker.reward;
		tracker.reward = 0;
		return reward;
	}

	static void update() {
		checkRider();
	}

	static void draw(SpriteBatch batch, float delta) {
		if (tracker.bannerTime <= 0) return;
		tracker.bannerTime -= delta;
		Screen.font.draw(batch, names[tracker.shown] + "  +" + rewards[tracker.shown], 40, 770);
	}
}
