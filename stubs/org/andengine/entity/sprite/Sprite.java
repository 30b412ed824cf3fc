/* Stand-in for AndEngine's sprite: its size and texture region, drawn by nothing. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite {
	private final float mWidth;
	private final float mHeight;
	private final ITextureRegion mTextureRegion;

	/**
	 * pX, pY and the buffer manager are dropped here. AndEngine's sprite keeps its position.
	 */
	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureRegion = pTextureRegion;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public ITextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}
}
