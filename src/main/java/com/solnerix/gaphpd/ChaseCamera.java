package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/** The camera drone filming the rider from ahead. A crash launches it; GameScreen then flies it (offset.y, height). */
public class ChaseCamera {
	public final Vector2 velocity = new Vector2(), offset = new Vector2();
	public float height, riseSpeed;
	private final Vector2 position, target;
	private TextureRegion region;

	public ChaseCamera(Vector2 position, Vector2 target) {
		this.position = position;
		this.target = target;
	}

	// Keeps 6 ahead of the rider it films, drifting halfway towards him across the road.
	public void follow(Rider player, float delta) {
		target.set(player.position);
		position.set(target.x / 2, target.y - 6);
		updateTransform(delta);
	}

	public void load() {
		region = Quad.region("drone");
	}

	public void prepare() {
		velocity.set(0, 0);
		height = riseSpeed = 0;
	}

	public void reset() {
		offset.set(0, 0);
		prepare();
	}

	public void render(GL10 gl) {
		Quad.draw(gl, region, position.x + offset.x, position.y + offset.y, 1, .6f, 2 + height, true);
	}

	public void launch(float vx, float vy) {
		velocity.set(vx, vy);
	}

	public void updateTransform(float delta) {
		offset.x += velocity.x * delta;
	}
}
