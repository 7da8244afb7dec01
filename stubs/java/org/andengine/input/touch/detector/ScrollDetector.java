package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's ScrollDetector: once a drag has moved more than the trigger distance
 * from its down point, each move reports the distance since the last one, and the up ends it.
 */
public class ScrollDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private float mLastX, mLastY;
	private boolean mTriggering;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = this.getX(pSceneTouchEvent), y = this.getY(pSceneTouchEvent);
		// The pointer id is only passed on, so moves of every pointer feed one drag, unlike
		// AndEngine, which follows only the pointer that went down.
		final int pointerID = pSceneTouchEvent.getPointerID();
		final float distanceX = x - this.mLastX, distanceY = y - this.mLastY;
		if (pSceneTouchEvent.isActionDown()) {
			this.mLastX = x;
			this.mLastY = y;
			this.mTriggering = false;
		} else if (pSceneTouchEvent.isActionMove()) {
			if (!this.mTriggering) {
				if (Math.abs(distanceX) <= TRIGGER_SCROLL_MINIMUM_DISTANCE && Math.abs(distanceY) <= TRIGGER_SCROLL_MINIMUM_DISTANCE) {
					return true;
				}
				this.mTriggering = true;
				this.mScrollDetectorListener.onScrollStarted(this, pointerID, distanceX, distanceY);
			}
			this.mScrollDetectorListener.onScroll(this, pointerID, distanceX, distanceY);
			this.mLastX = x;
			this.mLastY = y;
		} else if (pSceneTouchEvent.isActionUp() && this.mTriggering) {
			this.mTriggering = false;
			this.mScrollDetectorListener.onScrollFinished(this, pointerID, distanceX, distanceY);
		}
		return true;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
