package com.solnerix.gaphpd.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.solnerix.gaphpd.data.Assets;
import com.solnerix.gaphpd.screen.Screen;

/** Plays the menu music and the race's music and sounds, which Assets.queueGameSounds loads under these names. */
public final class AudioPlayer {
	public static final String raceMusic = "race.wav", crashSound = "crash.wav", gameOverSound = "gameover.wav",
			restartSound = "restart.wav", finishSound = "finish.wav", motorSound = "motor.wav";
	public static final String[] sounds = { crashSound, gameOverSound, restartSound, finishSound, motorSound };
	private static boolean motorOn, motorPlaying;

	public static void play(Music music) {
		music.setLooping(true);
		music.play();
	}

	/** The race music replaces the menu music and loops; the others play once. */
	public static void play(String name) {
		if (name.equals(raceMusic)) {
			Screen.music.stop();
			play(Assets.manager.get(raceMusic, Music.class));
		} else {
			Assets.manager.get(name, Sound.class).play();
		}
	}

	/** Leaving the race while it still loads stops what is not loaded yet: nothing plays then. */
	public static void stop(String name) {
		if (name.equals(motorSound)) motorPlaying = false;
		if (!Assets.manager.isLoaded(name)) return;
		if (name.equals(raceMusic)) Assets.manager.get(raceMusic, Music.class).stop();
		else Assets.manager.get(name, Sound.class).stop();
	}

	public static void stopAll() {
		stop(raceMusic);
		for (String name : sounds) stop(name);
	}

	/** Each race frame: restarts the motor loop after stopAll while the motor sound is on. */
	public static void update() {
		if (motorOn && !motorPlaying) {
			Assets.manager.get(motorSound, Sound.class).loop();
			motorPlaying = true;
		}
	}

	public static void setMotorSound(boolean on) {
		motorOn = on;
		stop(motorSound);
	}
}
