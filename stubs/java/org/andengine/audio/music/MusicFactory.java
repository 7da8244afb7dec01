package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for AndEngine's MusicFactory: opens the asset, so a missing file fails here. */
public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath);
		in.close();
		return new Music();
	}
}
