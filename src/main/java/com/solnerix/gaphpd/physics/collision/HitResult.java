package com.solnerix.gaphpd.physics.collision;

/** hit: the boxes overlap at the end of the tested move; fraction: where along that move (0..1) they first touched. */
public class HitResult {
	public boolean hit;
	public float fraction;
}
