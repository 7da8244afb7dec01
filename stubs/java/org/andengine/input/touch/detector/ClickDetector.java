package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/** Stand-in for AndEngine's ClickDetector: a down and an up within 200 ms make a click. */
public class ClickDetector {
	private static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS = 200;

	private final IClickDetectorListener mClickDetectorListener;
	private long mDownTimeMillis = Long.MIN_VALUE;

	public ClickDetector(final IClickDetectorListener pClickDetectorListener) {
		this.mClickDetectorListener = pClickDetectorListener;
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		final long eventTime = pSceneTouchEvent.getMotionEvent().getEventTime();
		if (pSceneTouchEvent.isActionDown()) {
			this.mDownTimeMillis = eventTime;
			return true;
		}
		// An up from any pointer counts here; AndEngine's detector only clicks for the pointer
		// that went down.
		if (pSceneTouchEvent.isActionUp() && eventTime - this.mDownTimeMillis <= TRIGGER_CLICK_MAXIMUM_MILLISECONDS) {
			this.mDownTimeMillis = Long.MIN_VALUE;
			this.mClickDetectorListener.onClick(this, pSceneTouchEvent.getPointerID(), pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			return true;
		}
		return false;
	}

	public interface IClickDetectorListener {
		void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY);
	}
}
