package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's SurfaceScrollDetector: measures the drag on the screen's surface, so a
 * camera that moves with the scroll does not feed back into the distances.
 */
public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}

	@Override
	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getMotionEvent().getX();
	}

	@Override
	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getMotionEvent().getY();
	}
}
