/*
 * Holds one static AssetManager and the regions the screens share. load blocks until the loading
 * atlas is in, so a loading screen has its background and looping animation. The queue methods
 * only enqueue, and the matching setup methods must wait until the manager has finished, since
 * getAtlas reads a loaded asset. enterScreen unloads other screens' atlases but keeps common and
 * loading. The draw helpers place digit regions at fixed screen coordinates.
 */
package com.solnerix.gaphpd.data;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.hvamnt.nspgss.R;
import com.solnerix.gaphpd.anim.FrameEffect;
import com.solnerix.gaphpd.anim.FrameList;
import com.solnerix.gaphpd.audio.AudioPlayer;

/** Loads atlases and sounds through one AssetManager, keeps the regions every screen shares and draws digit text. */
public final class Assets {
	public static AssetManager manager;
	public static TextureRegion background, loadingBackground, bottomBar, headerBar, cardFrame, lowerStripe, upperStripe, ribbon;
	public static TextureRegion[] icons = new TextureRegion[5];
	static TextureRegion[] digits = new TextureRegion[10];
	public static FrameEffect loadingAnimation;

	/** Loads what a screen draws while it waits for the manager. */
	public static void load() {
		manager = new AssetManager();
		loadAtlas("loading");
		// Blocks until the loading atlas is in, since getAtlas below needs it loaded.
		manager.finishLoading();
		TextureAtlas atlas = getAtlas("loading");
		background = atlas.findRegion("background");
		loadingBackground = atlas.findRegion("loadingBackground");
		// Needs RacingMotoActivity.instance to be set, because FrameList reads the animation XML
		// through it.
		loadingAnimation = new FrameEffect(FrameList.load(R.drawable.loading), atlas, new Vector2(200, 380), true);
		loadingAnimation.enableLoop();
	}

	public static void loadAtlas(String name) {
		manager.load(name + ".atlas", TextureAtlas.class);
	}

	public static TextureAtlas getAtlas(String name) {
		return manager.get(name + ".atlas", TextureAtlas.class);
	}

	public static TextureRegion findRegion(TextureAtlas atlas, String name) {
		return atlas.findRegion(name);
	}

	public static void queueCommon() {
		loadAtlas("common");
	}

	public static void setupCommon() {
		TextureAtlas atlas = getAtlas("common");
		lowerStripe = atlas.findRegion("lowerStripe");
		upperStripe = atlas.findRegion("upperStripe");
		ribbon = atlas.findRegion("ribbon");
		for (int i = 0; i < 10; i++) digits[i] = atlas.findRegion("d" + i);
	}

	public static void queueSelect() {
		loadAtlas("s1");
		loadAtlas("s2");
	}

	/** The regions only the select screen draws. */
	public static void setupSelect() {
		// Reads the common atlas rather than the atlases queueSelect adds, so only common must be
		// loaded.
		TextureAtlas atlas = getAtlas("common");
		bottomBar = atlas.findRegion("bottomBar");
		headerBar = atlas.findRegion("headerBar");
		cardFrame = atlas.findRegion("cardFrame");
		for (int i = 0; i < icons.length; i++) icons[i] = atlas.findRegion("icon" + i);
	}

	public static void queueGameAssets() {
		loadAtlas("play");
	}

	/** AudioPlayer looks these up by name when it plays them. */
	public static void queueGameSounds() {
		manager.load(AudioPlayer.raceMusic, Music.class);
		// Each name in AudioPlayer.sounds is queued as a Sound and the race track as Music, the
		// same types AudioPlayer asks for.
		for (String name : AudioPlayer.sounds) manager.load(name, Sound.class);
	}

	/** Unloads the other screens' atlases; each screen queues its own again, so one may be held several times. */
	public static void enterScreen(String name) {
		// The manager counts each load of a file, so one unload can leave it loaded; the inner
		// loop unloads until it is gone.
		for (String file : manager.getAssetNames())
			if (file.endsWith(".atlas") && !file.equals(name + ".atlas") && !file.equals("common.atlas") && !file.equals("loading.atlas"))
				while (manager.isLoaded(file)) manager.unload(file);
	}

	/** The player's coin total, top right. */
	public static void drawHud(SpriteBatch batch) {
		batch.draw(icons[4], 330, 760);
		drawText(batch, 360, 760, "" + Progress.coins);
	}

	public static void drawMoney(SpriteBatch batch, TextureRegion[] regions) {
		batch.draw(regions[0], 260, 752);
		batch.draw(regions[1], 20, 752);
	}

	public static void drawText(SpriteBatch batch, float x, float y, String text) {
		// Each character must be a digit: its offset from '0' picks the region, and digits sit 20
		// pixels apart.
		for (int i = 0; i < text.length(); i++) batch.draw(digits[text.charAt(i) - '0'], x + i * 20, y);
	}

	/** A results line, right-aligned at x 420. */
	public static void drawStat(SpriteBatch batch, float y, String text) {
		// The text ends at x 420, so a three-digit text starts at 360.
		drawText(batch, 420 - text.length() * 20, y, text);
	}

	public static void drawCenteredDigits(SpriteBatch batch, float x, float y, String text) {
		// Shifts left by half the 20-pixel advance per digit, so four digits centred at x 240
		// start at 200.
		drawText(batch, x - text.length() * 10, y, text);
	}

	public static void drawGameOverBanner(SpriteBatch batch, TextureRegion[] regions) {
		batch.draw(regions[0], 90, 730);
		batch.draw(regions[1], 400, 730);
	}
}
