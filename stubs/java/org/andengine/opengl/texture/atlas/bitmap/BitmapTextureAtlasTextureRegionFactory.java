package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: reads each image's size from
 * its asset (a missing asset fails here) and refuses an image that does not fit its atlas at the
 * given place.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	private static int[] readSize(final AssetManager pAssetManager, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + sAssetBasePath + pAssetPath, e);
		}
		return new int[] { options.outWidth, options.outHeight };
	}

	private static int[] place(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pX, final int pY) {
		final int[] size = readSize(pAssetManager, pAssetPath);
		if (pX < 0 || pY < 0 || pX + size[0] > pAtlas.getWidth() || pY + size[1] > pAtlas.getHeight()) {
			throw new IllegalArgumentException("Supplied source '" + sAssetBasePath + pAssetPath + "' (" + size[0] + "x" + size[1]
					+ ") exceeds the atlas (" + pAtlas.getWidth() + "x" + pAtlas.getHeight() + ") at " + pX + "," + pY + ".");
		}
		return size;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY) {
		return createFromAsset(pAtlas, pContext.getAssets(), pAssetPath, pX, pY);
	}

	/**
	 * The image is not added to the atlas here; AndEngine's factory also adds it as a source whose
	 * pixels are uploaded when the atlas loads.
	 */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pX, final int pY) {
		final int[] size = place(pAtlas, pAssetManager, pAssetPath, pX, pY);
		return new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath,
			final int pX, final int pY, final int pTileColumns, final int pTileRows) {
		final int[] size = place(pAtlas, pAssetManager, pAssetPath, pX, pY);
		return new TiledTextureRegion(pAtlas, pX, pY, size[0], size[1], pTileColumns, pTileRows);
	}

	/** The region is placed when the atlas is built. */
	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath) {
		final int[] size = readSize(pContext.getAssets(), pAssetPath);
		final TextureRegion region = new TextureRegion(pAtlas, 0, 0, size[0], size[1]);
		pAtlas.mRegions.add(region);
		return region;
	}
}
