/*
 * Defers region placement to build, which here takes only the BlackPawn builder, where AndEngine
 * accepts any ITextureAtlasBuilder.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

/** Stand-in for AndEngine's BuildableBitmapTextureAtlas: regions get their place when it is built. */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	final List<TextureRegion> mRegions = new ArrayList<TextureRegion>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	public BuildableBitmapTextureAtlas build(final BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder)
			throws BlackPawnTextureAtlasBuilder.TextureAtlasBuilderException {
		pBuilder.build(this, this.mRegions);
		return this;
	}
}
