package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's MoveXModifier. */
public class MoveXModifier extends SingleValueEntityModifier {
	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration, pFromX, pToX);
	}

	/** A fresh copy with the same duration and values, not yet started. */
	public MoveXModifier deepCopy() {
		return new MoveXModifier(this.mDuration, this.mFromValue, this.mToValue);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pValue) {
		pEntity.setX(pValue);
	}
}
