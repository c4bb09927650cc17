package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** Says which rows are beats: one every 3 rows at first, down to every row. Traffic runs from the first beat on. */
public class BeatSequencer {
	// Road marks for the six tiles of a section, calm to wild: 0 plain, 1 dashes, 2 chevrons, 3 stripes.
	public static final int[][] patterns = {{0, 1, 0, 1, 0, 1}, {1, 1, 2, 1, 1, 2}, {2, 1, 2, 2, 1, 2}, {3, 2, 3, 3, 2, 3}};
	public static boolean trafficActive;
	private static TextureRegion line, glow;
	private int rows, beats;

	public static void load() {
		line = Quad.region("beat");
		glow = Quad.region("beat glow");
	}

	public void init() {
		reset();
	}

	public void reset() {
		rows = beats = 0;
		trafficActive = false;
	}

	private static int gap(int beats) {
		return Math.max(1, 3 - beats / 4);
	}

	public boolean isBeat(int n) {
		beats = n;
		if (++rows < gap(n)) return false;
		rows = 0;
		beats++;
		trafficActive = true;
		return true;
	}

	// The boundary where the next beat fires: beatIndex changes halfway between rows.
	private float nextBeatY(int beatIndex) {
		return (beatIndex - gap(beats) + rows + .5f) * 30;
	}

	public void render(GL10 gl, int beatIndex) {
		Quad.draw(gl, line, 0, nextBeatY(beatIndex), 6, 1, .02f, false);
	}

	public void renderAlpha(GL10 gl, int beatIndex) {
		Quad.draw(gl, glow, 0, nextBeatY(beatIndex), 6, 1.5f, 0, true);
	}
}
