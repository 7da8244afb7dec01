/*
 * Declares only texture, width and height, where AndEngine's interface also has position and
 * texture-coordinate getters.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine's ITextureRegion. */
public interface ITextureRegion {
	ITexture getTexture();

	float getWidth();

	float getHeight();
}
