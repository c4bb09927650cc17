/*
 * Draws atlas regions mirrored by moving the start to the far edge and passing a negative size, so
 * SpriteBatch's ordinary draw lays the quad out backwards.
 */
package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A SpriteBatch that also draws regions mirrored: a negative width or height flips the quad. */
public class FlipBatch extends SpriteBatch {
	public void drawFlipX(TextureRegion region, float x, float y) {
		drawFlipX(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	public void drawFlipX(TextureRegion region, float x, float y, float width, float height) {
		// Starting at x + width with the width negated covers the same span, x to x + width,
		// mirrored left to right.
		draw(region, x + width, y, -width, height);
	}

	public void drawFlipY(TextureRegion region, float x, float y) {
		drawFlipY(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	public void drawFlipY(TextureRegion region, float x, float y, float width, float height) {
		draw(region, x, y + height, width, -height);
	}

	public void drawFlipXY(TextureRegion region, float x, float y) {
		// Both axes are flipped at the region's own pixel size, which turns the image half a turn.
		draw(region, x + region.getRegionWidth(), y + region.getRegionHeight(), -region.getRegionWidth(), -region.getRegionHeight());
	}
}
