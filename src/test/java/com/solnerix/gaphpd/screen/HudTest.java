/*
 * Checks the race's ready countdown timing, the frame list read for it, and that the looping
 * loading animation never reports finished.
 */
package com.solnerix.gaphpd.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hvamnt.nspgss.R;
import com.solnerix.gaphpd.anim.FrameList;
import com.solnerix.gaphpd.data.Assets;
import com.solnerix.gaphpd.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HudTest {

	@Test
	public void readyAnimationEndsThenRaceStarts() {
		MenuSelectTest.select(0, 0);
		MenuSelectTest.tap(365, 245);
		RaceWorldTest.until(() -> Host.screen() instanceof GameScreen && Host.state() == 0);
		// ready: 3 frames of 0.6 s = 108 frames
		Host.frames(100);
		// After 100 frames the 108-frame countdown still runs.
		assertEquals(0, Host.state());
		Host.frames(10);
		// By 110 frames it has ended and the race is in state 1.
		assertEquals(1, Host.state());
	}

	@Test
	public void frameListReadsReadyFrames() {
		Host.start();
		FrameList ready = FrameList.load(R.drawable.ready);
		assertEquals("[ready1, ready2, ready3]", ready.names.toString());
		assertArrayEquals(new float[] {.6f, .6f, .6f}, ready.durations.toArray(), 0);
	}

	@Test
	public void loopingEffectNeverFinishes() {
		Host.start();
		SpriteBatch batch = new SpriteBatch();
		batch.begin();
		// Five one-second steps drive it forward; a looping effect stays unfinished however far it
		// runs.
		for (int i = 0; i < 5; i++) Assets.loadingAnimation.draw(batch, 1);
		batch.end();
		assertFalse(Assets.loadingAnimation.isFinished());
	}
}
