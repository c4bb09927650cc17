package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.solnerix.gaphpd.data.GameConfig;

/** The cars: spawned out of sight ahead of the rider, slower than him, dropped once behind the view. */
public final class Traffic {
	public static float density;
	public static final Array<Obstacle> cars = new Array<Obstacle>();
	private static TextureRegion[] frames;
	private static TextureRegion shadow;
	private static float time;

	public static void load() {
		frames = new TextureRegion[] {Quad.region("car1"), Quad.region("car2")};
		shadow = Quad.region("shadow");
		reset();
	}

	public static void update(float delta) {
		for (int i = cars.size - 1; i >= 0; i--) {
			Obstacle car = cars.get(i);
			car.position.add(car.velocity.x * delta, car.velocity.y * delta);
			if (car.position.y > GameConfig.position + 10) cars.removeIndex(i);
		}
	}

	// Runs the two-frame blink of the cars' lights.
	public static void animate(float delta) {
		time += delta;
	}

	// About density cars a second; they get faster with the beats.
	public static void spawn(Rider player, float delta, int beatCount) {
		if (MathUtils.random() < density * delta) {
			Obstacle car = new Obstacle(1.4f, 3);
			car.position.set(MathUtils.random(-2f, 2f), player.position.y - 50);
			car.velocity.y = -8 - Math.min(beatCount, 20);
			cars.add(car);
		}
	}

	public static void clear() {
		cars.clear();
	}

	public static void reset() {
		clear();
		density = 0;
	}

	public static void render(GL10 gl) {
		for (int i = 0; i < cars.size; i++) {
			Obstacle car = cars.get(i);
			Quad.draw(gl, frames[(int) (time * 4) % 2], car.position.x, car.position.y, 1.6f, 1.4f, 0, true);
		}
	}

	public static void renderAlpha(GL10 gl) {
		for (int i = 0; i < cars.size; i++) {
			Obstacle car = cars.get(i);
			Quad.draw(gl, shadow, car.position.x, car.position.y, car.width, car.length, .01f, false);
		}
	}
}
