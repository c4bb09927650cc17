/*
 * Keeps the player's progress in static fields that load fills from the preferences and save
 * writes back and flushes as a whole. Most add and record methods change one field and then save
 * every field. saveUnlock writes only one key, and submitScore changes only memory.
 */
package com.solnerix.gaphpd.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** The player's saved progress, kept in the "gaphpd" preferences. highScores[0] is the best: score, distance, rider. */
public final class Progress {
	public static int coins;
	public static boolean[] unlocked = new boolean[4];
	public static int[][] highScores = new int[1][3];
	public static float totalDistance;
	public static int saveMeCount, spent;
	public static int[] games = new int[4];
	public static boolean ratePromptShown, trafficOff;

	public static Preferences prefs() {
		return Gdx.app.getPreferences("gaphpd");
	}

	public static void load() {
		Preferences p = prefs();
		coins = p.getInteger("coins");
		// Bike 0 is always unlocked and its key is never stored, which is why the save loop also
		// starts at 1.
		unlocked[0] = true;
		for (int i = 1; i < 4; i++) unlocked[i] = p.getBoolean("unlocked" + i);
		highScores[0][0] = p.getInteger("best");
		highScores[0][1] = p.getInteger("bestDistance");
		highScores[0][2] = p.getInteger("bestRider");
		totalDistance = p.getFloat("totalDistance");
		spent = p.getInteger("spent");
		saveMeCount = p.getInteger("saveMe");
		// One play count per rider, indexed by role 0..3.
		for (int i = 0; i < 4; i++) games[i] = p.getInteger("games" + i);
		ratePromptShown = p.getBoolean("rated");
		trafficOff = p.getBoolean("trafficOff");
	}

	public static void save() {
		Preferences p = prefs();
		p.putInteger("coins", coins);
		for (int i = 1; i < 4; i++) p.putBoolean("unlocked" + i, unlocked[i]);
		p.putInteger("best", highScores[0][0]);
		p.putInteger("bestDistance", highScores[0][1]);
		p.putInteger("bestRider", highScores[0][2]);
		p.putFloat("totalDistance", totalDistance);
		p.putInteger("spent", spent);
		p.putInteger("saveMe", saveMeCount);
		for (int i = 0; i < 4; i++) p.putInteger("games" + i, games[i]);
		p.putBoolean("rated", ratePromptShown);
		p.putBoolean("trafficOff", trafficOff);
		p.flush();
	}

	public static void addCoins(int amount) {
		coins += amount;
		save();
	}

	public static void addSpent(int amount) {
		spent += amount;
		save();
	}

	public static void addDistance(float distance) {
		totalDistance += distance;
		save();
	}

	/**
	 * Writes only this bike's key, so the caller must set unlocked[bike] first.
	 */
	public static void saveUnlock(int bike) {
		Preferences p = prefs();
		p.putBoolean("unlocked" + bike, unlocked[bike]);
		p.flush();
	}

	/** Keeps the run if it is the best; true only when it beats a best that was already there. */
	public static boolean submitScore(int score, int distance, int role) {
		// A tie does not replace the best. With a best of 0, a score of 500 is kept but returns
		// false, and a later 800 returns true.
		if (score <= highScores[0][0]) return false;
		boolean beaten = highScores[0][0] > 0;
		// The row is replaced, not saved; a later save call stores it.
		highScores[0] = new int[] { score, distance, role };
		return beaten;
	}

	public static void recordGame(int role) {
		games[role]++;
		save();
	}

	public static void markRatePromptShown() {
		ratePromptShown = true;
		save();
	}
}
