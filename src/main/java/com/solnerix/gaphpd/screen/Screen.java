/*
 * Abstract base for the game's screens, each driven through update, render, enter and exit. The
 * input state, the 480 by 800 camera, the batch and the font are static and shared by every
 * screen. Each constructor re-centres that camera and reapplies its projection to the batch.
 * updateInput is meant to run once per frame and refreshes the touch flags, the touch point in
 * camera space, the smoothed delta and a debounced tilt value from the accelerometer.
 */
package com.solnerix.gaphpd.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Orientation;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.solnerix.gaphpd.FlipBatch;
import com.badlogic.gdx.math.Vector3;
import com.solnerix.gaphpd.Smoother;
import com.solnerix.gaphpd.game.Game;

public abstract class Screen {	
	
	//input
    public static boolean active;
	public static boolean touched, touching;
	public static Vector3 touchPoint;
	public static float smoothDelta, tilt;
	private static float lastAccel, accel, accelDelta, accelSum;
	protected static BitmapFont font;
	/**
	 * Per-screen phase, reset to 0 by every constructor.
	 */
	protected int state;
	protected static OrthographicCamera camera;
	protected static FlipBatch batch;
	public static Music music;
	public static boolean enabled;
	public static float tiltScale;
	private static Smoother smoothing;
	protected Game game;
	protected static boolean loaded, landscape;
	protected GL10 gl;

	static {
		touchPoint = new Vector3();
		camera = new OrthographicCamera(480, 800);
		batch = new FlipBatch();
		// Landscape only when the device is natively landscape and its pixel area is below 384000;
		// for example, 800 by 480 is exactly 384000 and counts as not landscape.
		landscape = Gdx.input.getNativeOrientation() == Orientation.Landscape
				&& Gdx.graphics.getHeight() * Gdx.graphics.getWidth() < 320*1200f;
		smoothing = new Smoother();
		enabled = true;
	}
	
	public Screen(Game game) {	
		state = 0;
		gl = Gdx.app.getGraphics().getGL10();
		this.game = game;	
		loaded = false;		
		camera.position.set(240, 400, 0);
		camera.update();	
		batch.setProjectionMatrix(camera.combined);
		// Worked out again for each new screen, with the same rule as the static block.
		landscape = Gdx.input.getNativeOrientation() == Orientation.Landscape;
		landscape = landscape && Gdx.graphics.getHeight() * Gdx.graphics.getWidth() < 320*1200f;
	}	
	
	public static void loadFont() {
		font = new BitmapFont(Gdx.files.internal("black.fnt"), Gdx.files.internal("black.png"), false);
		loaded = false;
	}	
	
	public abstract void update (float deltaTime);
	public abstract void render (float deltaTime);
	public abstract void enter();
	public abstract void exit();

	public static void updateInput() {
		touched = Gdx.input.justTouched();
		touching = Gdx.input.isTouched();
		// Converts the touch position from pixels into the camera's 480 by 800 world coordinates,
		// stored in touchPoint.
		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		smoothDelta = smoothing.update(Gdx.graphics.getDeltaTime());
		
		// On landscape devices the X axis is negated, so tilting the same way gives the same sign.
		if(landscape) accel = -Gdx.app.getInput().getAccelerometerX();
		else accel = Gdx.app.getInput().getAccelerometerX();
		accelDelta = accel - lastAccel;
		// Changes of 0.05 or less are ignored as noise, and lastAccel does not move, so slow drift
		// builds up until it passes the threshold.
		if (Math.abs(accelDelta) > 0.05f) {
			accelSum += accelDelta;
			lastAccel = accel;
			// Tilt follows the accumulated change only once it goes past 0.25; for example,
			// readings 0.1, 0.2 and 0.3 add up to a sum of 0.3 and set tilt to 0.3.
			if (Math.abs(accelSum) > 0.25f) {
				tilt = accelSum;
			}
		} else {
			if (Math.abs(accelSum) > 0.25f) {
				tilt = accelSum;
			} else {
				// Otherwise tilt eases back toward 0 by 0.015 per call and stops at 0 instead of
				// crossing it.
				if (tilt > 0) {
					tilt -= 0.015f;
					if (tilt < 0) tilt = 0;
				} else if (tilt < 0) {
					tilt += 0.015f;
					if (tilt > 0) tilt = 0;
				}
			}
		}
	}


}
