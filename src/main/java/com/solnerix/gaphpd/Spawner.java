package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnerix.gaphpd.physics.collision.Collider;

/** One object of a kind on the road, placed by GameScreen on a beat; offset is how far it has rolled since. */
public abstract class Spawner {
	public final Vector2 offset = new Vector2();
	public boolean spawned;
	private final Obstacle body;
	private final String name;
	private final float roll;
	private TextureRegion region, shadow;

	Spawner(String name, float size, float roll) {
		body = new Obstacle(size, size);
		this.name = name;
		this.roll = roll;
	}

	/** What running into it does. */
	abstract void hit(Rider player);

	public void load() {
		region = Quad.region(name);
		shadow = Quad.region("shadow");
	}

	public void prepare() {
		spawned = false;
		offset.set(0, 0);
	}

	// Frees the slot once the object is behind the rider.
	public void update(float delta, Rider player) {
		if (!spawned) return;
		offset.y += roll * delta;
		if (body.position.y + offset.y > player.position.y + Rider.bodyLength) spawned = false;
		else if (Collider.test(body, player, offset).hit) hit(player);
	}

	public void place(float x, float y) {
		body.position.set(x, y);
	}

	public void render(GL10 gl) {
		if (spawned) Quad.draw(gl, region, body.position.x + offset.x, body.position.y + offset.y, body.width, body.width, 0, true);
	}

	public void renderAlpha(GL10 gl) {
		if (spawned) Quad.draw(gl, shadow, body.position.x + offset.x, body.position.y + offset.y, body.width, body.length, .01f, false);
	}
}
