package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's Camera: the visible part of the scene, and its HUD. */
public class Camera {
	private float mXMin, mYMin;
	private final float mWidth, mHeight;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mXMin = pCenterX - this.mWidth / 2;
		this.mYMin = pCenterY - this.mHeight / 2;
	}

	public void offsetCenter(final float pX, final float pY) {
		this.mXMin += pX;
		this.mYMin += pY;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	/** The game only ever clears the chase (null), so the camera stays where it is put. */
	public void setChaseEntity(final IEntity pChaseEntity) {
	}
}
