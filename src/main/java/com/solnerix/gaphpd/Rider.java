/*
 * Moves the player's bike from tilt and a speed cap that beats raise, and drives the shared flying
 * and shield flags from its power-up timers. update runs while racing, and updateIntro runs during
 * the run-up until full speed. updateCrash runs once knockBack or a spawner's hit has set crashed.
 * Each update also scores coins through BeatEffects.collect and refreshes the gauge and
 * multiplier.
 */
package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnerix.gaphpd.data.GameConfig;
import com.solnerix.gaphpd.effect.FlyEffect;
import com.solnerix.gaphpd.effect.ShieldEffect;
import com.solnerix.gaphpd.screen.Screen;

/** The player's bike: rides forward (-y), speeds up on beats, steers across the road; thrown and tumbling after a crash. */
public class Rider {
	public static float bodyLength = 2;
	public static final float width = 1;
	// The forward speed the beats have reached (20 = 60 mph).
	private static float speed;
	public final Vector2 position, velocity = new Vector2();
	public int coins, flips;
	public float multiplier = 1, gauge;
	boolean crashed;
	private float angle, spin, flyTime, shieldTime;
	private TextureRegion bike, shadow, shield;

	public Rider(Vector2 position) {
		this.position = position;
		reset();
	}

	public static void accelerate() {
		speed = Math.min(speed + 2, 50);
	}

	public void load() {
		shadow = Quad.region("shadow");
		shield = Quad.region("shield");
		prepare();
	}

	// Picks the selected bike's art.
	public void prepare() {
		bike = Quad.region("bike " + GameConfig.selectedBike);
	}

	public void reset() {
		speed = 20;
		coins = flips = 0;
		multiplier = 1;
		gauge = 0;
		respawnAt(0);
		velocity.y = -20;
	}

	public void update(float delta) {
		velocity.x = -Screen.tilt * 1.5f;
		// Forward speed is negative and builds by 8 a second until it reaches -speed, so going
		// from -10 to -20 takes 1.25 s.
		velocity.y = Math.max(velocity.y - 8 * delta, -speed);
		position.add(velocity.x * delta, velocity.y * delta);
		position.x = MathUtils.clamp(position.x, -2.5f, 2.5f);
		// The gauge fills 0..10 as speed goes past 20, so at 35 it reads 5.
		gauge = MathUtils.clamp((-velocity.y - 20) / 3, 0, 10);
		// A step up adds .4 that falls back to the whole number, so the HUD pops the badge once.
		multiplier = Math.max(multiplier - delta, (int) multiplier);
		flyTime -= delta;
		shieldTime -= delta;
		ShieldEffect.active = shieldTime > 0;
		// Height climbs or sinks 3 a second within 0..3, so flying stays active until the bike has
		// landed after its time runs out.
		FlyEffect.height = MathUtils.clamp(FlyEffect.height + (flyTime > 0 ? 3 : -3) * delta, 0, 3);
		FlyEffect.active = flyTime > 0 || FlyEffect.height > 0;
		BeatEffects.collect(this);
	}

	void powerUp(boolean fly) {
		if (fly) {
			flyTime = 5;
			FlyEffect.animation.reset();
		} else {
			shieldTime = 8;
		}
	}

	public boolean hasCrashed() {
		return crashed;
	}

	public void knockBack(float vx, float vy) {
		crashed = true;
		velocity.set(vx, vy);
		// Spin is in degrees a second and slows by 300 each second. A knock with vy -2 gives 600
		// that winds down over 2 s, turning 600 degrees in all, one flip.
		spin = -vy * 300;
	}

	public void updateCrash(float delta) {
		position.add(velocity.x * delta, velocity.y * delta);
		angle += spin * delta;
		spin = Math.max(0, spin - 300 * delta);
		flips = (int) (angle / 360);
	}

	public void respawnAt(float y) {
		position.set(0, y);
		velocity.set(0, -speed / 2);
		crashed = false;
		angle = spin = flyTime = shieldTime = 0;
		FlyEffect.active = ShieldEffect.active = false;
		FlyEffect.height = 0;
	}

	public boolean updateIntro(float delta) {
		update(delta);
		return velocity.y <= -speed;
	}

	public void render(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(position.x, FlyEffect.height + .8f, position.y);
		gl.glRotatef(angle, 0, 0, 1);
		Quad.draw(gl, bike, 0, 0, 1.2f, 1.6f, -.8f, true);
		gl.glPopMatrix();
	}

	public void renderAlpha(GL10 gl) {
		Quad.draw(gl, shadow, position.x, position.y, 1.2f, bodyLength, .01f, false);
		if (ShieldEffect.active) Quad.draw(gl, shield, position.x, position.y + .1f, 2, 2, 0, true);
	}
}
