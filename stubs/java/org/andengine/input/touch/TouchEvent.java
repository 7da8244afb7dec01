package org.andengine.input.touch;

import android.view.MotionEvent;

/** Stand-in for AndEngine's TouchEvent: a MotionEvent's action at a point in the receiving scene's coordinates. */
public class TouchEvent {
	private final int mAction;
	private float mX, mY;
	private final MotionEvent mMotionEvent;

	public TouchEvent(final int pAction, final float pX, final float pY, final MotionEvent pMotionEvent) {
		this.mAction = pAction;
		this.mX = pX;
		this.mY = pY;
		this.mMotionEvent = pMotionEvent;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void offset(final float pDeltaX, final float pDeltaY) {
		this.mX += pDeltaX;
		this.mY += pDeltaY;
	}

	/**
	 * Read from the motion event's action index here; AndEngine's TouchEvent stores the pointer id
	 * it was given.
	 */
	public int getPointerID() {
		return this.mMotionEvent.getPointerId(this.mMotionEvent.getActionIndex());
	}

	public MotionEvent getMotionEvent() {
		return this.mMotionEvent;
	}

	public boolean isActionDown() {
		return this.mAction == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionUp() {
		return this.mAction == MotionEvent.ACTION_UP;
	}

	public boolean isActionMove() {
		return this.mAction == MotionEvent.ACTION_MOVE;
	}
}
