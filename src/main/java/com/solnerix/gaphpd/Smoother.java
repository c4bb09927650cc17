package com.solnerix.gaphpd;

import com.badlogic.gdx.Gdx;
import java.util.Arrays;

/** The finger's horizontal speed in world units (480 across) per second, over the last five frames. */
public class Smoother {
	private final float[] moves = new float[5], times = new float[5];
	private int next;

	/** 0 when nothing touches. */
	public float update(float delta) {
		if (!Gdx.input.isTouched()) {
			Arrays.fill(moves, 0);
			Arrays.fill(times, 0);
			return 0;
		}
		moves[next] = Gdx.input.getDeltaX() * 480f / Gdx.graphics.getWidth();
		times[next] = delta;
		next = (next + 1) % moves.length;
		float move = 0, time = 0;
		for (int i = 0; i < moves.length; i++) {
			move += moves[i];
			time += times[i];
		}
		return move / time;
	}
}
