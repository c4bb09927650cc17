package com.solnerix.gaphpd.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.solnerix.gaphpd.RacingMotoActivity;
import com.solnerix.gaphpd.screen.GameScreen;
import com.solnerix.gaphpd.screen.Screen;
import java.time.Duration;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the Android host's part: Robolectric builds RacingMotoActivity; the test thread does the GL thread's
 * work (surface setup, onDrawFrame per frame). The fake clock drives libGDX's frame time (robolectric.properties
 * instruments the backend): each frame is exactly 1/60 s, and with LoaderWait loading takes fixed frames. Input is
 * in 480x800 world coordinates (origin bottom-left); input methods only deliver events, the next frame sees them.
 */
public class Host {
	static final GL10 gl = NoGL.create();
	static final Duration FRAME = Duration.ofNanos(16_666_667);
	static ActivityController<RacingMotoActivity> controller;
	static AndroidGraphics graphics;
	static SensorManager sensors;

	/** Starts the activity and runs Game.create; skips the caller where libGDX has no natives. */
	public static Host start() {
		String arch = System.getProperty("os.arch");
		Assume.assumeTrue("libGDX 0.9.9 natives are x86_64 only", arch.equals("amd64") || arch.equals("x86_64"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(RacingMotoActivity.class).create();
		sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.start().postCreate(null).resume().visible();
		graphics = (AndroidGraphics) controller.get().getGraphics();
		ReflectionHelpers.callInstanceMethod(graphics, "setupGL", ClassParameter.from(GL10.class, gl));
		graphics.onSurfaceChanged(gl, 480, 800);
		ReflectionHelpers.setField(graphics, "lastFrameTime", ShadowSystem.nanoTime());
		return new Host();
	}

	/** Draws n frames of 1/60 s; each also runs the main looper's due tasks. */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowSystemClock.advanceBy(FRAME);
			shadowOf(Looper.getMainLooper()).idle();
			graphics.onDrawFrame(gl);
		}
	}

	static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 800 - y, 0));
	}

	public static void press(float x, float y) { touch(MotionEvent.ACTION_DOWN, x, y); }
	public static void drag(float x, float y) { touch(MotionEvent.ACTION_MOVE, x, y); }
	public static void release(float x, float y) { touch(MotionEvent.ACTION_UP, x, y); }

	/** A finger held for one frame, then lifted: the next frame sees the release. */
	public static void tap(float x, float y) {
		press(x, y);
		frames(1);
		release(x, y);
	}

	public static void back() {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The accelerometer's x reading (portrait), held until the next tilt. */
	public static void tilt(float accelX) {
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {accelX, 0, 9.8f})
				.setTimestamp(1).build());
	}

	/**
	 * The app goes to the background: onPause, whose AndroidGraphics.pause waits for a frame from another thread;
	 * that frame runs Game.pause after it lets onPause go, so this waits for it too.
	 */
	public static void pause() {
		Thread frame = new Thread(() -> {
			while (!(Boolean) getField(graphics, "pause")) Thread.yield();
			graphics.onDrawFrame(gl);
		});
		boolean running = getField(graphics, "running");
		if (running) frame.start();
		controller.pause();
		if (running) try {
			frame.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app comes back: onResume; the next frame runs Game.resume. */
	public static void resume() {
		controller.resume();
	}

	/** Destroys the activity and starts it again in the same application: saved progress stays. */
	public static Host restart() {
		pause();
		controller.stop().destroy();
		return start();
	}

	public static Screen screen() {
		return getField(RacingMotoActivity.instance.getApplicationListener(), "screen");
	}

	/** The shown screen's state number: GameScreen's raceState, else Screen.state. */
	public static int state() {
		return getField(screen(), screen() instanceof GameScreen ? "raceState" : "state");
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gaphpd", 0);
	}
}
