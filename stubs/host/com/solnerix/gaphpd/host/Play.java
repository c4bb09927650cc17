package com.solnerix.gaphpd.host;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (`mvn -q -B test -Dtest=Play -Dsteps=FILE`): starts the game through the Host and plays the
 * steps, printing after each the screen shown, its state and the saved progress. Each step but wait adds one frame.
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
				default: throw new IllegalArgumentException("unknown step: " + line);
			}
			Host.frames(1);
			System.out.println(line.trim() + " -> " + Host.screen().getClass().getSimpleName() + " state " + Host.state()
					+ " | " + new TreeMap<>(Host.prefs().getAll()));
		}
	}
}
