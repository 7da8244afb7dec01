package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's PhysicsHandler: moves its entity at a steady velocity along x (pixels a second). */
public class PhysicsHandler implements IUpdateHandler {
	private final IEntity mEntity;
	private float mVelocityX;

	public PhysicsHandler(final IEntity pEntity) {
		this.mEntity = pEntity;
	}

	public void setVelocityX(final float pVelocityX) {
		this.mVelocityX = pVelocityX;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mEntity.setX(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed);
	}

	@Override
	public void reset() {
		this.mVelocityX = 0;
	}
}
