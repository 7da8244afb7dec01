package org.andengine.audio.music;

/**
 * Stand-in for AndEngine's Music, written for this game: it plays no sound, but keeps the state
 * that the scenes read (playing, paused, stopped, looping).
 */
public class Music {
	private boolean mPlaying;
	private boolean mLooping;

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void stop() {
		this.mPlaying = false;
	}

	/** Frees the player, stopping the track. */
	public void release() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}
}
