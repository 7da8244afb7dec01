package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

/** Stand-in for AndEngine's FPSLogger: logs the frames a second, once a second. */
public class FPSLogger implements IUpdateHandler {
	private float mSecondsElapsed;
	private int mFrames;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mFrames++;
		this.mSecondsElapsed += pSecondsElapsed;
		if (this.mSecondsElapsed >= 1) {
			Log.d("AndEngine", "FPS: " + (this.mFrames / this.mSecondsElapsed));
			this.mFrames = 0;
			this.mSecondsElapsed = 0;
		}
	}

	@Override
	public void reset() {
		this.mFrames = 0;
		this.mSecondsElapsed = 0;
	}
}
