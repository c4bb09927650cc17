package com.solnerix.gaphpd.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.solnerix.gaphpd.anim.FrameEffect;

/** The flying power-up: the rider's height above the road (Rider runs it) and its HUD animation. */
public final class FlyEffect {
	public static FrameEffect animation;
	public static float height;
	public static boolean active;

	public static void draw(SpriteBatch batch, float delta) {
		if (active) animation.draw(batch, delta);
	}
}
