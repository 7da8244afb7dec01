package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Scene: an entity tree with a background, touch areas, a touch
 * listener and an optional child scene. A touch goes to the child scene first (the parent gets it
 * too unless the child takes it or its touch is modal), then to the touch areas from the last
 * registered down to the first, each with its local coordinates, then to the listener.
 */
public class Scene extends Entity {
	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Background mBackground;
	private boolean mBackgroundEnabled = true;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch;

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) {
		this.mOnSceneTouchListener = pListener;
	}

	/** Binding matters only to an area that takes a down event, and no area in this game does. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
	}

	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public void setChildScene(final Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final Scene child = this.mChildScene;
		if (child == null || !this.mChildSceneModalUpdate) {
			super.onUpdate(pSecondsElapsed);
		}
		if (child != null) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene child = this.mChildScene;
		if (child != null && (child.onSceneTouchEvent(pSceneTouchEvent) || this.mChildSceneModalTouch)) {
			return true;
		}
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		final List<ITouchArea> areas = new ArrayList<ITouchArea>(this.mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			final ITouchArea area = areas.get(i);
			if (area.contains(x, y)) {
				final float[] local = area.convertSceneCoordinatesToLocalCoordinates(x, y);
				if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
