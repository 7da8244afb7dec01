package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine's TextureRegion: a rectangle of a texture. */
public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private int mTextureX, mTextureY;
	private final float mWidth, mHeight;

	public TextureRegion(final ITexture pTexture, final int pTextureX, final int pTextureY, final float pWidth, final float pHeight) {
		this.mTexture = pTexture;
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}

	/**
	 * Only stores the position, whereas AndEngine's version also recomputes the UV coordinates.
	 */
	public void setTexturePosition(final int pTextureX, final int pTextureY) {
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}
}
