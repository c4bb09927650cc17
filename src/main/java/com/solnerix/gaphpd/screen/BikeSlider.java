package com.solnerix.gaphpd.screen;

import com.badlogic.gdx.math.Rectangle;

/**
 * Swipes the bike cards. A drag that starts inside the bounds moves scroll with the finger; a
 * release past a quarter of the width steps the selection, and scroll then eases back to 0.
 */
final class BikeSlider {

	final float[] offsets = {-480, 0, 480};
	float scroll;
	private final BikeSelectScreen owner;
	private final Rectangle bounds;
	private boolean dragging;
	private float grabX;

	BikeSlider(BikeSelectScreen owner, Rectangle bounds) {
		this.owner = owner;
		this.bounds = bounds;
	}

	void update(float delta) {
		if (Screen.touched && bounds.contains(Screen.touchPoint.x, Screen.touchPoint.y)) {
			dragging = true;
			// Grabbing while the cards settle picks them up where they are.
			grabX = Screen.touchPoint.x - scroll;
		}

		if (dragging && Screen.touching) {
			scroll = Screen.touchPoint.x - grabX;
			owner.slideRequested = true;
			return;
		}

		if (dragging) {
			dragging = false;
			owner.slideRequested = false;

			// selectBike subtracts its argument: dragging left brings in the right neighbour, the
			// next bike. The card moves one slot, so scroll shifts by 480 to keep it in place.
			if (Math.abs(scroll) > 120) {
				owner.selectBike(scroll > 0 ? 1 : -1);
				scroll += scroll > 0 ? -480 : 480;
			}
		}

		// Settles at 2400 pixels per second, 0.2 s from a whole slot away.
		float step = 2400 * delta;
		scroll = scroll > step ? scroll - step : scroll < -step ? scroll + step : 0;
	}
}
