package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A SpriteBatch that also draws regions mirrored: a negative width or height flips the quad. */
public class FlickBatch extends SpriteBatch {
	public void drawFlickX(TextureRegion region, float x, float y) {
		drawFlickX(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	public void drawFlickX(TextureRegion region, float x, float y, float width, float height) {
		draw(region, x + width, y, -width, height);
	}

	public void drawFlickY(TextureRegion region, float x, float y) {
		drawFlickY(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	public void drawFlickY(TextureRegion region, float x, float y, float width, float height) {
		draw(region, x, y + height, width, -height);
	}

	public void drawFlickXY(TextureRegion region, float x, float y) {
		draw(region, x + region.getRegionWidth(), y + region.getRegionHeight(), -region.getRegionWidth(), -region.getRegionHeight());
	}
}
