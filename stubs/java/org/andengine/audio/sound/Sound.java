package org.andengine.audio.sound;

/** Stand-in for AndEngine's Sound, written for this game: it plays nothing but counts its plays. */
public class Sound {
	private final String mAssetPath;
	private int mPlayCount;

	Sound(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	public void play() {
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
