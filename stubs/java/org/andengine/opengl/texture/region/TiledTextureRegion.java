package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine's TiledTextureRegion: a sheet of equal tiles; its size is one tile's. */
public class TiledTextureRegion extends TextureRegion {
	public TiledTextureRegion(final ITexture pTexture, final int pTextureX, final int pTextureY, final float pWidth, final float pHeight,
			final int pTileColumns, final int pTileRows) {
		super(pTexture, pTextureX, pTextureY, pWidth / pTileColumns, pHeight / pTileRows);
	}
}
