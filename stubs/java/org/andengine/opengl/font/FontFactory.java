package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine's FontFactory: opens the font asset, so a missing file fails here. */
public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Antialiasing and the stroke only change how glyphs are drawn, so they are not kept. */
	public static Font createStrokeFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath,
			final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		return new Font(pTexture, Typeface.createFromAsset(pAssetManager, sAssetBasePath + pAssetPath), pSize);
	}
}
