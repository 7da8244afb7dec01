package org.andengine.opengl.texture.atlas.bitmap.source;

/** Stand-in for AndEngine's IBitmapTextureAtlasSource: an image placed in an atlas. */
public interface IBitmapTextureAtlasSource {
}
