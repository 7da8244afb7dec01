package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Stand-in for AndEngine's BitmapTextureAtlas: a fixed-size texture that images are placed in. */
public class BitmapTextureAtlas implements ITexture {
	private final int mWidth, mHeight;
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public void load() {
		// Marks the atlas loaded at once, whereas AndEngine queues it with the texture manager
		// until the next GL upload.
		this.mLoadedToHardware = true;
	}

	@Override
	public void unload() {
		this.mLoadedToHardware = false;
	}

	@Override
	public boolean isLoadedToHardware() {
		return this.mLoadedToHardware;
	}
}
