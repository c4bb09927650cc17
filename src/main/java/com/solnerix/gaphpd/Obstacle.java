package com.solnerix.gaphpd;

import com.badlogic.gdx.math.Vector2;

/** A box on the road (a car, spike, barrel or pickup): centre, size across (width) and along (length), velocity. */
public class Obstacle {
	public final Vector2 position = new Vector2(), velocity = new Vector2();
	public final float width, length;

	public Obstacle(float width, float length) {
		this.width = width;
		this.length = length;
	}
}
