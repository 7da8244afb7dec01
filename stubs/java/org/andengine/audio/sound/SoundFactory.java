package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for AndEngine's SoundFactory: opens the asset, so a missing file fails here. */
public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		final InputStream in = pContext.getAssets().open(path);
		in.close();
		return new Sound(path);
	}
}
