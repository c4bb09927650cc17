package com.solnerix.gaphpd.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.os.Looper;
import com.solnerix.gaphpd.RacingMotoActivity;
import com.solnerix.gaphpd.Rider;
import com.solnerix.gaphpd.data.GameConfig;
import com.solnerix.gaphpd.data.Progress;
import com.solnerix.gaphpd.screen.BikeSelectScreen;
import com.solnerix.gaphpd.screen.GameScreen;
import com.solnerix.gaphpd.screen.MenuScreen;
import com.solnerix.gaphpd.screen.Screen;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (`mvn -q -B test -Dtest=Play -Dsteps=FILE`): starts the game through the Host and plays the
 * steps, printing after each the screen shown, its state, what it shows and the saved progress. Each step but wait
 * adds one frame.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		Host.start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("steps", "stubs/steps.txt")))) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			switch (w[0]) {
				case "wait": Host.frames(Integer.parseInt(w[1]) - 1); break;
				case "tap": Host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "back": Host.back(); break;
				case "tilt": Host.tilt(Float.parseFloat(w[1])); break;
				case "pause": Host.pause(); break;
				case "resume": Host.resume(); break;
				case "swipe": swipe(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3])); break;
				case "restart": Host.restart(); break;
				default: throw new IllegalArgumentException("unknown step: " + line);
			}
			Host.frames(1);
			shadowOf(Looper.getMainLooper()).idle(); // the UI thread's due tasks, such as the finish that exit posts
			System.out.println(line.trim() + " -> " + Host.screen().getClass().getSimpleName() + " state " + Host.state()
					+ " | " + shows(Host.screen()) + " | " + new TreeMap<>(Host.prefs().getAll()));
		}
	}

	/** The finger goes down at (x1, y), moves to (x2, y) over four frames and is lifted. */
	static void swipe(float x1, float y, float x2) {
		Host.press(x1, y);
		for (int i = 1; i <= 4; i++) {
			Host.frames(1);
			Host.drag(x1 + (x2 - x1) * i / 4, y);
		}
		Host.frames(1);
		Host.release(x2, y);
	}

	/** What the screen shows: its popups, the selected bike, or the race's score, coins, place across and overlays. */
	static String shows(Screen s) {
		String shown;
		if (s instanceof MenuScreen) {
			shown = "exit popup " + open(s, "popupOpen");
		} else if (s instanceof BikeSelectScreen) {
			int bike = GameConfig.selectedBike;
			shown = "bike " + bike + (Progress.unlocked[bike] ? "" : " locked") + ", popup " + open(s, "insufficientFunds");
		} else {
			Rider r = getField(s, "player");
			shown = String.format("score %d, coins %d, x %.2f, Save Me offer %s, shop popup %s, rate prompt %s",
					(long) GameScreen.score, r.coins + (int) getField(s, "bonusCoins"),
					r.position.x, open(s, "showingOffer"), open(s, "showingShop"), open(s, "showingRatePrompt"));
		}
		return RacingMotoActivity.instance.isFinishing() ? shown + " | app closed" : shown;
	}

	static String open(Screen s, String flag) {
		return (Boolean) getField(s, flag) ? "open" : "closed";
	}
}
