package com.solnerix.gaphpd;

/** The frame time averaged over the last five frames. */
public class Smoother {
	private final float[] times = new float[5];
	private int next, count;

	public float update(float delta) {
		times[next] = delta;
		next = (next + 1) % times.length;
		count = Math.min(count + 1, times.length);
		float time = 0;
		for (float t : times) time += t;
		return time / count;
	}
}
