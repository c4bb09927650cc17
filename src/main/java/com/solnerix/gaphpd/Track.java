package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;
import com.solnerix.gaphpd.data.GameConfig;

/** The road: 5-unit tiles along the view; a section marks its 30-unit row tile by tile with a pattern's kinds. */
public final class Track {
	private static final IntMap<int[]> sections = new IntMap<int[]>();
	private static final TextureRegion[] tiles = new TextureRegion[4];

	public static void init() {
		sections.clear();
	}

	public static void load() {
		for (int i = 0; i < tiles.length; i++) tiles[i] = Quad.region("road" + i);
	}

	// Marks the start line's rows and puts the view there.
	public static void start() {
		addSection(0, BeatSequencer.patterns[0]);
		addSection(-1, BeatSequencer.patterns[0]);
		GameConfig.updatePosition(0);
	}

	public static void reset() {
		init();
		start();
	}

	// Drops the section of the row the rider has just left.
	public static void update(float delta, Rider player) {
		sections.remove(Math.round(player.position.y / 30) + 1);
	}

	public static void addSection(int row, int[] pattern) {
		sections.put(row, pattern);
	}

	public static void render(GL10 gl) {
		for (int t = (int) Math.floor(GameConfig.position / 5) + 2; t > GameConfig.position / 5 - 10; t--) {
			float y = t * 5 + 2.5f;
			int row = Math.round(y / 30);
			int[] pattern = sections.get(row);
			// Tile 0 of a row is its near end (the rider rides towards -y).
			Quad.draw(gl, tiles[pattern == null ? 0 : pattern[(int) ((row * 30 + 15 - y) / 5)]], 0, y, 6, 5, 0, false);
		}
	}
}
