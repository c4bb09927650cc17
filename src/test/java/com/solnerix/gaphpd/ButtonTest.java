/*
 * Checks that a button reads pressed while held and on its release frame, that a release over it
 * runs the action once, and that a release after dragging off it does not.
 */
package com.solnerix.gaphpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.solnerix.gaphpd.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {
	int runs;

	@Test
	public void heldIsPressedAndOnlyAReleaseOverItRunsTheAction() {
		Host.start();
		// UI_SELECT_BUTTON_PLAY is 160x70: the button covers x 100..260, y 100..170.
		Button button = new Button(100, 100, new TextureAtlas(Gdx.files.internal("s2.atlas")), "UI_SELECT_BUTTON_PLAY");
		button.action = () -> runs++;
		Host.press(120, 120);
		Host.frames(1);
		assertTrue(button.isPressed());
		Host.release(120, 120);
		Host.frames(1);
		// Pressed lasts through the release frame and clears one frame later.
		assertTrue(button.isPressed());
		Host.frames(1);
		assertFalse(button.isPressed());
		assertEquals(1, runs);

		Host.press(120, 120);
		Host.frames(1);
		button.update();
		// x 300 is past the right edge at 260, so this release is outside the button.
		Host.drag(300, 120);
		Host.release(300, 120);
		Host.frames(1);
		assertFalse(button.isPressed());
		assertEquals(1, runs);
	}
}
