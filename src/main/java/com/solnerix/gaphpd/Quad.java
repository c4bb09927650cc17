package com.solnerix.gaphpd;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.BufferUtils;
import com.solnerix.gaphpd.data.Assets;
import java.nio.FloatBuffer;

/** Draws a region of the play atlas as one textured quad of the race world (world x, y at GL x, height, y). */
final class Quad {
	private static final FloatBuffer vertices = BufferUtils.newFloatBuffer(12), coords = BufferUtils.newFloatBuffer(8);

	static TextureRegion region(String name) {
		return Assets.getAtlas("play").findRegion(name);
	}

	/** Upright, the quad stands at y facing the camera, from height h up by l; else it lies at height h, l long, centred on y. */
	static void draw(GL10 gl, TextureRegion r, float x, float y, float w, float l, float h, boolean upright) {
		float x0 = x - w / 2, x1 = x + w / 2, top = upright ? h + l : h, near = upright ? y : y + l / 2, far = upright ? y : y - l / 2;
		vertices.clear();
		vertices.put(x0).put(h).put(near).put(x1).put(h).put(near).put(x1).put(top).put(far).put(x0).put(top).put(far).flip();
		coords.clear();
		coords.put(r.getU()).put(r.getV2()).put(r.getU2()).put(r.getV2()).put(r.getU2()).put(r.getV()).put(r.getU()).put(r.getV()).flip();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, r.getTexture().getTextureObjectHandle());
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
