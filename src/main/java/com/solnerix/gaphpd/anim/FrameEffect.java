/*
 * Holds each frame's cumulative end time and picks the first frame whose end the clock has not
 * reached. Drawing also advances the clock, so an effect that is not drawn stands still. A
 * non-looping effect stops drawing once past the last end, while a looping one wraps its clock.
 */
package com.solnerix.gaphpd.anim;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/** Plays a FrameList from atlas regions of the same names; drawing advances the time. */
public class FrameEffect {
	private final TextureRegion[] frames;
	private final float[] ends;
	private final Vector2 position;
	private float time;
	private boolean playing, loop;

	public FrameEffect(FrameList list, TextureAtlas atlas, Vector2 position, boolean playing) {
		frames = new TextureRegion[list.names.size];
		ends = new float[frames.length];
		float t = 0;
		for (int i = 0; i < frames.length; i++) {
			frames[i] = atlas.findRegion(list.names.get(i));
			// Running totals: durations 0.1, 0.2 and 0.1 give ends 0.1, 0.3 and 0.4.
			ends[i] = t += list.durations.get(i);
		}
		this.position = position;
		this.playing = playing;
	}

	public void play() { playing = true; }

	public void reset() {
		time = 0;
		playing = true;
	}

	public void hide() { playing = false; }

	public boolean isFinished() { return !loop && time >= ends[ends.length - 1]; }

	public void enableLoop() { loop = true; }

	public void draw(SpriteBatch batch, float delta) { drawScaled(batch, delta, 1); }

	public void drawScaled(SpriteBatch batch, float delta, float scale) {
		if (!playing || isFinished()) return;
		time += delta;
		if (loop) time %= ends[ends.length - 1];
		int i = 0;
		while (i < ends.length - 1 && time >= ends[i]) i++;
		TextureRegion frame = frames[i];
		batch.draw(frame, position.x, position.y, frame.getRegionWidth() * scale, frame.getRegionHeight() * scale);
	}
}
