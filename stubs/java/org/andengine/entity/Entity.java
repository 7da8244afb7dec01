/*
 * Holds an entity tree and each node's position, anchor, rotation, scale, alpha and visibility.
 * onUpdate walks the tree each frame. The transform helpers map points between a node's local box
 * and the scene, and contains and collidesWith rest on them.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

/**
 * Stand-in for AndEngine's Entity (GLES2 AnchorCenter flavour: y points up, x,y is the point
 * that the anchor sits on, the centre unless setAnchorCenter moves it). It keeps the entity tree,
 * its transforms, update handlers and modifiers; it draws nothing. Rotation is in degrees,
 * clockwise, about the rotation centre; scale is about the centre. Width and height are 0 for a
 * plain entity and the shape's size for sprites and texts.
 */
public class Entity implements IEntity, ITouchArea {
	protected float mX, mY, mWidth, mHeight;
	private float mAnchorCenterX = 0.5f, mAnchorCenterY = 0.5f;
	private float mRotation, mRotationCenterX = 0.5f, mRotationCenterY = 0.5f;
	private float mScaleX = 1, mScaleY = 1;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private Object mUserData;
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setX(final float pX) {
		this.mX = pX;
	}

	public void setY(final float pY) {
		this.mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void setAnchorCenter(final float pAnchorCenterX, final float pAnchorCenterY) {
		this.mAnchorCenterX = pAnchorCenterX;
		this.mAnchorCenterY = pAnchorCenterY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	public Entity getParent() {
		return this.mParent;
	}

	public List<Entity> getChildren() {
		return this.mChildren;
	}

	public void attachChild(final Entity pEntity) {
		if (pEntity.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(pEntity);
		pEntity.mParent = this;
		pEntity.onAttached();
	}

	public boolean detachChild(final Entity pEntity) {
		if (pEntity.mParent != this || !this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.mParent = null;
		return true;
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public void onAttached() {
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	/** Handlers, then modifiers (dropped once finished), then children; each over a copy, so any of them may change the tree. */
	public void onUpdate(final float pSecondsElapsed) {
		// This stub runs update handlers before entity modifiers, while AndEngine's Entity runs
		// its modifiers first. Here a handler reading a value that a modifier changes sees the
		// value from before this frame's step.
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				this.mEntityModifiers.remove(modifier);
			}
		}
		for (final Entity child : new ArrayList<Entity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Called before drawing; nothing is drawn here. */
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}

	// Transforms: local (0..width, 0..height, y up) to the parent's space, and on up to the scene.

	private float[] localToParent(final float pX, final float pY) {
		final float cx = this.mWidth / 2, cy = this.mHeight / 2;
		final float x1 = cx + (pX - cx) * this.mScaleX, y1 = cy + (pY - cy) * this.mScaleY;
		final float rx = this.mRotationCenterX * this.mWidth, ry = this.mRotationCenterY * this.mHeight;
		final double rad = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		final float dx = x1 - rx, dy = y1 - ry;
		return new float[] { rx + dx * cos + dy * sin + this.mX - this.mAnchorCenterX * this.mWidth,
				ry - dx * sin + dy * cos + this.mY - this.mAnchorCenterY * this.mHeight };
	}

	private float[] parentToLocal(final float pX, final float pY) {
		final float rx = this.mRotationCenterX * this.mWidth, ry = this.mRotationCenterY * this.mHeight;
		final float dx = pX - (this.mX - this.mAnchorCenterX * this.mWidth) - rx;
		final float dy = pY - (this.mY - this.mAnchorCenterY * this.mHeight) - ry;
		final double rad = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		final float x1 = rx + dx * cos - dy * sin, y1 = ry + dx * sin + dy * cos;
		final float cx = this.mWidth / 2, cy = this.mHeight / 2;
		return new float[] { cx + (x1 - cx) / this.mScaleX, cy + (y1 - cy) / this.mScaleY };
	}

	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) {
		float[] point = { pX, pY };
		for (Entity entity = this; entity != null; entity = entity.mParent) {
			point = entity.localToParent(point[0], point[1]);
		}
		return point;
	}

	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) {
		final float[] point = this.mParent == null ? new float[] { pX, pY }
				: this.mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return this.parentToLocal(point[0], point[1]);
	}

	public float[] getSceneCenterCoordinates() {
		return this.convertLocalCoordinatesToSceneCoordinates(this.mWidth / 2, this.mHeight / 2);
	}

	private float[] getSceneCorners() {
		final float[] corners = new float[8];
		final float[][] local = { { 0, 0 }, { this.mWidth, 0 }, { this.mWidth, this.mHeight }, { 0, this.mHeight } };
		for (int i = 0; i < 4; i++) {
			final float[] point = this.convertLocalCoordinatesToSceneCoordinates(local[i][0], local[i][1]);
			corners[2 * i] = point[0];
			corners[2 * i + 1] = point[1];
		}
		return corners;
	}

	/** Compares both shapes as turned rectangles in scene coordinates (separating axes). */
	public boolean collidesWith(final Entity pOther) {
		final float[] a = this.getSceneCorners(), b = pOther.getSceneCorners();
		return !hasSeparatingAxis(a, b) && !hasSeparatingAxis(b, a);
	}

	private static boolean hasSeparatingAxis(final float[] pEdges, final float[] pOther) {
		for (int i = 0; i < 4; i++) {
			final int j = (i + 1) % 4;
			final float nx = -(pEdges[2 * j + 1] - pEdges[2 * i + 1]), ny = pEdges[2 * j] - pEdges[2 * i];
			final float[] range = { Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE };
			for (int k = 0; k < 4; k++) {
				final float p = pEdges[2 * k] * nx + pEdges[2 * k + 1] * ny, q = pOther[2 * k] * nx + pOther[2 * k + 1] * ny;
				range[0] = Math.min(range[0], p);
				range[1] = Math.max(range[1], p);
				range[2] = Math.min(range[2], q);
				range[3] = Math.max(range[3], q);
			}
			if (range[1] < range[2] || range[3] < range[0]) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
